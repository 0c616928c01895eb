// Stand-in for the proprietary OmniDriver Wrapper of Ocean Optics, a USB spectrometer driver; left out of
// the jar. It simulates the attached spectrometers, each a queue of scans of light in counts per microsecond.
// Opening claims them: until closeAllSpectrometers, another open finds none.
package com.oceanoptics.omnidriver.api.wrapper;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Wrapper {

    private static final double FULL_SCALE = 65535;
    // Static: get_data makes its own Wrapper.
    public static final List<Deque<double[]>> spectrometers = new ArrayList<>();
    private static boolean claimed;

    private final Map<Integer, Integer> integrationTimes = new HashMap<>();
    private final Map<Integer, Boolean> saturated = new HashMap<>();

    public int openAllSpectrometers() {
        if (claimed) {
            return 0;
        }
        claimed = true;
        return spectrometers.size();
    }

    public void closeAllSpectrometers() {
        claimed = false;
    }

    public void setIntegrationTime(int spectrometerIndex, int microseconds) {
        integrationTimes.put(spectrometerIndex, microseconds);
    }

    public double[] getSpectrum(int spectrometerIndex) {
        double[] light = spectrometers.get(spectrometerIndex).remove();
        double[] counts = new double[light.length];
        boolean full = false;
        for (int j = 0; j < light.length; j++) {
            counts[j] = Math.min(light[j] * integrationTimes.get(spectrometerIndex), FULL_SCALE);
            full |= counts[j] == FULL_SCALE;
        }
        saturated.put(spectrometerIndex, full);
        return counts;
    }

    public boolean isSaturated(int spectrometerIndex) {
        return saturated.getOrDefault(spectrometerIndex, false);
    }
}
