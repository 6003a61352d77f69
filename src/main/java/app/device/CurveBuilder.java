package app.device;

import android.graphics.Path;

/**
 * Recent readings traced across the meter, newest at the needle.
 */
public final class CurveBuilder {

    private final float[] values = new float[60];
    private int count = 0;
    private int next = 0;

    /**
     * The oldest reading drops out once 60 are held.
     */
    public final void add(float value) {
        values[next] = value;
        next = (next + 1) % values.length;
        if (count < values.length)
            count++;
    }

    /**
     * The trace runs from 0.345·w left of cx to the needle at 0.345·w right of it. Each point sits
     * value/120 × 0.375·h above cy, the needle's scale, so 100 reaches the 10.0 tick.
     */
    public final Path getPath(float w, float h, float cx, float cy) {
        Path path = new Path();
        float step = w * 0.69f / (values.length - 1);
        for (int i = 0; i < count; i++) {
            float value = values[(next - count + i + values.length) % values.length];
            float x = cx + w * 0.345f - (count - 1 - i) * step;
            float y = cy - value / 120f * h / 2f * 0.75f;
            if (i == 0)
                path.moveTo(x, y);
            else
                path.lineTo(x, y);
        }
        return path;
    }
}
