/*
 * Turns a stream of samples into each sample's absolute change from the one before, giving 0 on
 * the first call; all state lives in the instance, which the static filter advances.
 */
package kr.teltevex.vibration;

final class DeltaFilter {

    float[] history = new float[4]; // set to size 4
    int index = 0;
    float output;
    boolean first = true;

    static float filter(DeltaFilter deltaFilter, float input) { // absolute change from the previous sample
        if (deltaFilter.first) {
            deltaFilter.output = 0;
            deltaFilter.first = false;
        } else
            deltaFilter.output = Math.abs (deltaFilter.history[deltaFilter.index] - input);

        deltaFilter.index++;
        if (deltaFilter.index > deltaFilter.history.length - 1)
            deltaFilter.index = 0;

        // Storing at the new index means the next call reads this input, so inputs 9.8 then 10.8
        // give 0 then 1.0.
        deltaFilter.history[deltaFilter.index] = input;

        return deltaFilter.output;
    }

}
