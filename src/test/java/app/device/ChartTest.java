package app.device;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartTest {

    private static RectF bounds(android.graphics.Path path) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        return bounds;
    }

    @Test
    public void chartSpansTwoHundredTimesDurationThenSlidesAndLeavesPausesOut() {
        VibrationStats stats = new VibrationStats();
        stats.startTime = ShadowSystem.currentTimeMillis();
        stats.setMaxValue(50);
        stats.setDuration(600); // 120 s across 120 px
        stats.add(25);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        stats.add(100); // above maxValue: stays at the top
        assertEquals(new RectF(0, 0, 60, 5), bounds(stats.getPath(120, 10, 0, 10)));

        // A 30 s pause moves startTime, so chart time goes on from 60 s.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        stats.startTime += 30_000;
        stats.add(0);
        assertEquals(new RectF(0, 0, 60, 10), bounds(stats.getPath(120, 10, 0, 10)));

        // After 150 s of chart time the chart shows the latest 120 s.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(90));
        stats.add(50);
        assertEquals(new RectF(30, 0, 120, 10), bounds(stats.getPath(120, 10, 0, 10)));
    }

    @Test
    public void curveEndsAtTheNeedleOnItsScale() {
        CurveBuilder curve = new CurveBuilder();
        curve.add(0);
        curve.add(100);
        // 100 stands 100/120 x 0.375 x h above cy, at the needle's x of cx + 0.345 w.
        RectF bounds = bounds(curve.getPath(1000, 1200, 500, 600));
        assertEquals(845, bounds.right, 0.01f);
        assertEquals(600 - 375, bounds.top, 0.01f);
        assertEquals(600, bounds.bottom, 0.01f);
    }
}
