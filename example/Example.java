import com.oceanoptics.omnidriver.api.wrapper.Wrapper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

// Attaches the scans on standard input, one a line, as one stand-in spectrometer and prints get_data's rows.
public class Example {
    public static void main(String[] args) {
        Deque<double[]> scans = new ArrayDeque<>();
        new BufferedReader(new InputStreamReader(System.in)).lines().map(String::trim).filter(l -> !l.isEmpty())
                .forEach(l -> scans.add(Arrays.stream(l.split("\\s+")).mapToDouble(Double::parseDouble).toArray()));
        Wrapper.spectrometers.add(scans);
        int[] a = Arrays.stream(args).mapToInt(Integer::parseInt).toArray();
        for (long[] row : new pan_ocopt1().get_data(a[0], a[1], a[2], a[3], a[4], a[5])) {
            System.out.println(Arrays.toString(row));
        }
    }
}
