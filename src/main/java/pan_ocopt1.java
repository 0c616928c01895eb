/*
 * Reads repeated spectra from one spectrometer through the OmniDriver Wrapper and returns
 * per-pixel sums as long arrays. Row 0 holds the plain sum, row 1 the sum of squares and row 2
 * each scan weighted by its zero-based index, depending on how many rows are requested. All
 * spectrometers are opened at the start and closed before each return. In the two- and three-row
 * modes, saturation can stop acquisition early, and this is flagged in row 1.
 */
import com.oceanoptics.omnidriver.api.wrapper.Wrapper;

public class pan_ocopt1 extends Wrapper {

    /*
     * get_data routine takes data from a spectrometer and sends back the summed spectrum,
     * and depending on the number of moments also the summed squares (for the standard deviation)
     * and the scan-index weighted sum (first moment in time).
     * Errors: [0][0] = -1 when no spectrometer was found, -2 when the index is out of range;
     * [1][0] = -(scans taken) when a saturated scan stopped the acquisition.
     */
    public long[][] get_data(int spec_index, int int_time, int scans_avg, int data_len, int moments, int sat_detection) {
        Wrapper wrapper = new Wrapper();

        // The array starts zero-filled, and its row count picks the mode below. Error codes are
        // written into pixel 0 of a row. Rows beyond the third stay zero.
        long[][] spectrum = new long[moments][data_len];
        double[] partial_spectrum;
        int n = 0;

        int num_spectrometers = wrapper.openAllSpectrometers();
        if (num_spectrometers == 0) {
            spectrum[0][0] = -1;
            wrapper.closeAllSpectrometers();
            return spectrum;
        }
        if (num_spectrometers <= spec_index ) {
            spectrum[0][0] = -2;
            wrapper.closeAllSpectrometers();
            return spectrum;
        }
        wrapper.setIntegrationTime(spec_index, int_time);
        // The single-row mode never checks saturation and always sums exactly scans_avg scans.
        if (spectrum.length == 1) {
            for (int scan = 0; scan < scans_avg; scan++) {
                partial_spectrum = wrapper.getSpectrum(spec_index);
                for (int j = 0; j < data_len; j++) {
                    spectrum[0][j] += (long) partial_spectrum[j];
                }
            }
        }
        else if (spectrum.length == 2) { // Calculate standard deviation
            partial_spectrum = wrapper.getSpectrum(spec_index);
            n = 0;            
            // Each scan is fetched before it is added, so a saturated scan is checked but never
            // added. With scans_avg 5 and no saturation, the loop adds four scans and exits with n
            // at 4, and the fifth scan is added below.
            while ((wrapper.isSaturated(spec_index) == false && sat_detection == 1 && n < scans_avg - 1) || (sat_detection == 0 && n < scans_avg - 1)) {
                for(int j = 0; j<data_len; j++){
                    spectrum[0][j] += (long) partial_spectrum[j];
                    // Squares are computed in double and then truncated to long.
                    spectrum[1][j] += (long) Math.pow(partial_spectrum[j],2);
                }
                partial_spectrum = wrapper.getSpectrum(spec_index);
                n++;
            }
            // This also catches saturation on the final scan. A stop at n 2 stores -2 in place of
            // pixel 0's sum of squares, and the pending scan is dropped.
            if (n < scans_avg - 1 || (sat_detection == 1 && wrapper.isSaturated(spec_index))){
                spectrum[1][0] = -n;
            }
            else{
                for(int j = 0; j<data_len; j++){
                    spectrum[0][j] += (long) partial_spectrum[j];
                    spectrum[1][j] += (long) Math.pow(partial_spectrum[j],2);
                }               
            }
        }
        else { // Calculate std deviation and first moment (centroid)
            partial_spectrum = wrapper.getSpectrum(spec_index);
            n = 0;
            while ((wrapper.isSaturated(spec_index) == false && sat_detection == 1 && n < scans_avg - 1) || (sat_detection == 0 && n < scans_avg - 1)) {
                for(int j = 0; j<data_len; j++){
                    spectrum[0][j] += (long) partial_spectrum[j];
                    spectrum[1][j] += (long) Math.pow(partial_spectrum[j],2);
                    // The weight n is the scan's zero-based index, so the final scan added below
                    // is weighted by scans_avg minus 1.
                    spectrum[2][j] += n * (long) partial_spectrum[j];
                }
                partial_spectrum = wrapper.getSpectrum(spec_index);
                n++;
            }
            if (n < scans_avg - 1 || (sat_detection == 1 && wrapper.isSaturated(spec_index))){
                spectrum[1][0] = -n;
            }
            else{
                for(int j = 0; j<data_len; j++){
                    spectrum[0][j] += (long) partial_spectrum[j];
                    spectrum[1][j] += (long) Math.pow(partial_spectrum[j],2);
                    spectrum[2][j] += n * (long) partial_spectrum[j];
                }                                                                
            }
        }
        wrapper.closeAllSpectrometers();
        return spectrum;
    }
}
