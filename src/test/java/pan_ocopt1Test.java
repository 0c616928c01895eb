import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.oceanoptics.omnidriver.api.wrapper.Wrapper;

import java.util.ArrayDeque;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class pan_ocopt1Test {

    @Before
    public void detachAll() {
        // The list is static and getSpectrum removes scans, so leftovers would shift later tests.
        Wrapper.spectrometers.clear();
    }

    private static void attach(double[]... scans) {
        Wrapper.spectrometers.add(new ArrayDeque<>(Arrays.asList(scans)));
    }

    @Test
    public void sumsScansOfTheChosenSpectrometerWithoutSaturationCheck() {
        attach(new double[] {100, 100});
        attach(new double[] {1, 2}, new double[] {3, 7000}, new double[] {5, 6});
        long[][] data = new pan_ocopt1().get_data(1, 10, 2, 2, 1, 1);
        // Times 10: 10+30=40 and 20+65535=65555, the 7000 clipped to full scale.
        assertArrayEquals(new long[] {40, 65555}, data[0]);
    }

    @Test
    public void sumsSquaresAndIndexWeightedScans() {
        double[][] scans = {{1, 2}, {3, 4}, {5, 6}};
        attach(scans);
        attach(scans);
        // Row 0 sums counts (10+30+50=90), row 1 sums squares (100+900+2500=3500), row 2 weights
        // by scan index (1*30+2*50=130).
        assertArrayEquals(new long[][] {{90, 120}, {3500, 5600}}, new pan_ocopt1().get_data(0, 10, 3, 2, 2, 1));
        assertArrayEquals(new long[][] {{90, 120}, {3500, 5600}, {130, 160}},
                new pan_ocopt1().get_data(1, 10, 3, 2, 3, 1));
    }

    @Test
    public void saturatedScanStopsTheAcquisitionOnlyWithSatDetection() {
        double[][] scans = {{1}, {2}, {7000}, {3}, {4}};
        for (int i = 0; i < 5; i++) {
            attach(scans);
        }
        // The clipped third scan sets row 1 to -2, while the scans before it still give 10+20=30
        // and 1*20=20.
        assertArrayEquals(new long[][] {{30}, {-2}}, new pan_ocopt1().get_data(0, 10, 5, 1, 2, 1));
        assertArrayEquals(new long[][] {{30}, {-2}, {20}}, new pan_ocopt1().get_data(1, 10, 5, 1, 3, 1));
        // With flag 0 all five scans are summed, clipped one included.
        assertEquals(10 + 20 + 65535 + 30 + 40, new pan_ocopt1().get_data(2, 10, 5, 1, 2, 0)[0][0]);
        // The saturated scan is the last one.
        assertArrayEquals(new long[][] {{30}, {-2}}, new pan_ocopt1().get_data(3, 10, 3, 1, 2, 1));
        assertArrayEquals(new long[][] {{30}, {-2}, {20}}, new pan_ocopt1().get_data(4, 10, 3, 1, 3, 1));
    }

    @Test
    public void reportsMissingSpectrometerAndIndexOutOfRange() {
        // -1 with none attached, -2 for an index past them.
        assertEquals(-1, new pan_ocopt1().get_data(0, 10, 1, 1, 1, 1)[0][0]);
        attach(new double[] {1});
        assertEquals(-2, new pan_ocopt1().get_data(1, 10, 1, 1, 1, 1)[0][0]);
        // Each call closes the spectrometers, so the next call finds them again.
        assertEquals(10, new pan_ocopt1().get_data(0, 10, 1, 1, 1, 1)[0][0]);
    }
}
