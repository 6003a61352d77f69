package app.device;

import android.graphics.Path;

import java.util.ArrayDeque;

/**
 * Timed readings for the chart. Times are chart times, milliseconds since startTime, so a pause
 * that moves startTime forward is left out of the chart.
 */
public final class VibrationStats {

    public long startTime = 0;
    public long beginTime = 0;
    public long pausedTime = 0;

    private final ArrayDeque<long[]> samples = new ArrayDeque<>();
    private int maxValue = 1;
    private int duration = 600;

    public final void add(int value) {
        long time = System.currentTimeMillis() - startTime;
        samples.addLast(new long[]{time, value});
        // Readings older than one span are no longer drawn.
        while (samples.peekFirst()[0] < time - 200L * duration)
            samples.removeFirst();
    }

    public final void clear() {
        samples.clear();
    }

    public final void setMaxValue(int value) {
        maxValue = value;
    }

    public final void setDuration(int value) {
        duration = value;
    }

    /**
     * The chart spans 200 × duration ms across width, starting at left; once more than one span has
     * passed it shows the latest span. Values rise from bottom, maxValue reaching height, and
     * larger values stay at the top.
     */
    public final Path getPath(float width, float height, float left, float bottom) {
        Path path = new Path();
        long span = 200L * duration;
        long from = Math.max(0, System.currentTimeMillis() - startTime - span);
        boolean first = true;
        for (long[] sample : samples) {
            if (sample[0] < from)
                continue;
            float x = left + (sample[0] - from) * width / span;
            float y = bottom - Math.min(sample[1], maxValue) * height / maxValue;
            if (first)
                path.moveTo(x, y);
            else
                path.lineTo(x, y);
            first = false;
        }
        return path;
    }
}
