package kr.teltevex.vibration;

final class SmoothingFilter {

    float[] history = new float[4]; // set to size 4
    int index = 0;
    float output;
    boolean first = true;

    /**
     * The first call returns 0. Later calls compare with the previous input, for example 9.8 then
     * 10.3 gives 0.5.
     */
    static float filter(SmoothingFilter smoothingFilter, float input) { // absolute change from the previous sample
        if (smoothingFilter.first) {
            smoothingFilter.output = 0;
            smoothingFilter.first = false;
        } else
            smoothingFilter.output = Math.abs (smoothingFilter.history[smoothingFilter.index] - input);

        // The index moves before storing, so history[index] holds the newest input when the next
        // call reads it.
        smoothingFilter.index++;
        if (smoothingFilter.index > smoothingFilter.history.length - 1)
            smoothingFilter.index = 0;

        smoothingFilter.history[smoothingFilter.index] = input;

        return smoothingFilter.output;
    }

}
