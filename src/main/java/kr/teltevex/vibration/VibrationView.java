/*
 * Draws a vibration meter as a custom Android View and handles taps on its on-screen buttons. The
 * meter is a scaled dial bitmap with a curve, needles and value text, shown with either a list of
 * level labels or a time chart. Readings arrive through setValue, which updates the current,
 * maximum and mean values and feeds CurveBuilder and VibrationStats; onDraw then renders from
 * those fields. Layout is computed lazily: refreshLayout or refreshCompactLayout set
 * isDataChanged, and the next onDraw recomputes sizes, rescales the meter bitmaps and clears the
 * chart statistics. Static SmartVibration state (chart mode, alarm flag, chart duration, device
 * width) chooses what is drawn, and onTouch flips those flags, stores them in default
 * SharedPreferences and requests a redraw.
 */
package kr.teltevex.vibration;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.device.CurveBuilder;
import app.device.VibrationStats;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * The view registers itself as its own touch listener in the constructor, so onTouch sees every
 * touch delivered to it.
 */
public class VibrationView extends View implements View.OnTouchListener {

    /**
     * Latest reading, shown divided by 10; it also picks the needle offset, the highlighted label
     * row and the label text, and drawLabels may clamp it.
     */
    float value = 0;
    float maxValue = 0;
    /**
     * Running mean over readings of 3 or more only; sampleCount is how many such readings it
     * covers.
     */
    float meanValue = 0;
    int sampleCount = 0;

    /**
     * Time stamp marking where a pause span starts; updateTimer and setTimerRunning subtract it
     * from the current time to get the span to skip.
     */
    private long lastTime = 0;
    /**
     * True while the chart advances; toggled by the play/pause taps and used to pick the pause or
     * play icon.
     */
    protected boolean running = true;

    private boolean brightnessFull = true;
    CurveBuilder curveBuilder = new CurveBuilder();
    VibrationStats stats = new VibrationStats();

    private float scale = 1f;
    private boolean landscape = false;
    private int adHeight = 0;
    /**
     * Starts true so the first onDraw runs the layout pass; any later true value makes the next
     * frame redo layout and reset the chart.
     */
    private boolean isDataChanged = true;

    private String[] label;
    /**
     * Only row 0 is read here: its entries divided by 10 give the chart's y-axis labels 0 to 5,
     * and index[0][5] = 50 is passed to stats as the chart maximum.
     */
    int[][] index = {{0, 10, 20, 30, 40, 50},
            {0, 20, 40, 60, 80, 100}};
    /**
     * Vertical position of each of the six y-axis labels in units of one fifth of the chart
     * height, from the top: 4.90 puts "0" near the bottom, 0.44 puts "5" near the top.
     */
    private final float[] factor = {4.90f, 4.13f, 3.16f, 2.17f, 1.20f, 0.44f};
    /**
     * ydpi / 25.4 turns dots per inch into pixels per millimetre; onDraw replaces it with a size
     * derived from SmartVibration.deviceWidth when that is above 1.
     */
    private float unitSize = getContext().getResources().getDisplayMetrics().ydpi / 25.4f;
    private int buttonSize;
    private float offsetX = unitSize * 3f;
    private float offsetY;
    private int marginY;
    private float marginX = unitSize * 6f;
    private float bottomOffset;
    private float textSize;
    private float cx;
    private float cy;
    /**
     * w and h hold the scaled meter bitmap size; w2 and h2 below hold the whole view size. All
     * positions are derived from these four.
     */
    private int w;
    private int h;
    private float padding;
    private float textWidth;
    private int w2;
    private int h2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Context mContext;
    private ValueListener mValueListener;
    private final int black;
    private final int textColor1, textColor2;
    private final int textMask;
    private Bitmap meterImage;
    private Bitmap needleImage;
    private Bitmap refreshImage;
    private Bitmap textImage;
    private Bitmap chartImage;
    private Bitmap playImage;
    private Bitmap pauseImage;
    private Bitmap bwImage;
    private Bitmap bwOffImage;
    private Bitmap soundOnImage;
    private Bitmap soundOffImage;

    /**
     * Reads the 13 level labels, the colours and the bitmaps. An OutOfMemoryError while decoding
     * is printed and leaves the remaining bitmaps null.
     */
    public VibrationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        label = new String[13];
        label[0] = mContext.getString(R.string.vib1_msg);
        label[1] = mContext.getString(R.string.vib2_msg);
        label[2] = mContext.getString(R.string.vib3_msg);
        label[3] = mContext.getString(R.string.vib4_msg);
        label[4] = mContext.getString(R.string.vib5_msg);
        label[5] = mContext.getString(R.string.vib6_msg);
        label[6] = mContext.getString(R.string.vib7_msg);
        label[7] = mContext.getString(R.string.vib8_msg);
        label[8] = mContext.getString(R.string.vib9_msg);
        label[9] = mContext.getString(R.string.vib10_msg);
        label[10] = mContext.getString(R.string.vib11_msg);
        label[11] = mContext.getString(R.string.vib12_msg);
        label[12] = mContext.getString(R.string.vib13_msg);

        Resources r = getResources();
        black = r.getColor(R.color.black_color);
        textColor1 = r.getColor(R.color.text_color1);
        textColor2 = r.getColor(R.color.text_color2);
        textMask = r.getColor(R.color.mask_color);

        try {
            meterImage = BitmapFactory.decodeResource(getResources(), R.drawable.meter_vib);
            needleImage = BitmapFactory.decodeResource(getResources(), R.drawable.needle_vib);
            refreshImage = BitmapFactory.decodeResource(getResources(), R.drawable.button_refresh);
            textImage = BitmapFactory.decodeResource(getResources(), R.drawable.button_text);
            chartImage = BitmapFactory.decodeResource(getResources(), R.drawable.button_chart);
            playImage = BitmapFactory.decodeResource(getResources(), R.drawable.button_play);
            pauseImage = BitmapFactory.decodeResource(getResources(), R.drawable.button_pause);
            bwImage = BitmapFactory.decodeResource(getResources(), R.drawable.button_bw);
            bwOffImage = BitmapFactory.decodeResource(getResources(), R.drawable.button_bw_off);
            soundOnImage = BitmapFactory.decodeResource(getResources(), R.drawable.button_sound_on);
            soundOffImage = BitmapFactory.decodeResource(getResources(), R.drawable.button_sound_off);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // Every button position and touch box is sized from this one width.
        buttonSize = refreshImage.getWidth();
        setOnTouchListener(this);
        setFocusable(true);
        requestFocus();
    }

    // sets the sample count back to one
    static void resetSampleCount(VibrationView view) {
        view.sampleCount = 1;
    }

    // stroke width of the chart lines, by chart duration and screen size
    private static float getStrokeWidth(int duration, int size) {
        // Worked values: duration 0 on a 2400 px screen gives 3.5 + 1.0 = 4.5; duration 600 on
        // 1700 px gives 3.0; duration 3000 or more on 1000 px gives 1.5.
        float width = 1.5f;
        if (duration >= 3000) {
            if (size >= 2336)
                return 2.0f;
            return 1.5f;
        }
        if (size >= 2336)
            width = 3.5f;
        else if (size >= 1608)
            width = 3.0f;
        return duration == 0 ? width + 1.0f : width;
    }

    /**
     * Posting through a Handler on the main Looper runs the DelayedTask on the UI thread one
     * second later, whatever thread calls this.
     */
    private void postDelayedRedraw() {
        (new Handler(Looper.getMainLooper())).postDelayed(new DelayedTask(this,3),1000);
    }

    /**
     * Called right after running was flipped. A pause stamps lastTime; a resume moves
     * stats.startTime forward by the paused span, so the chart's elapsed time skips it.
     */
    private void updateTimer() {
        if (!running)
            lastTime = System.currentTimeMillis();
        else {
            stats.pausedTime = (System.currentTimeMillis() - lastTime);
            stats.startTime += stats.pausedTime;
        }
    }

    /**
     * Casts the context to Activity, so the view must be inflated in an Activity. A
     * screenBrightness of -1 hands brightness back to the user setting; 0.1 dims the window. The
     * background change uses View.findViewById, which searches this view and its descendants.
     */
    private void applyBrightness(boolean full) {
        Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (full) {
            params.screenBrightness = -1.0f;
            findViewById(R.id.vibview_view).setBackgroundColor(
                    getResources().getColor(R.color.whitelight_color));
        } else {
            params.screenBrightness = 0.1f;
            findViewById(R.id.vibview_view).setBackgroundColor(
                    getResources().getColor(R.color.frame_white));
        }
        window.setAttributes(params);
    }

    /**
     * Draws the chart frame whose top-left corner is (x1, y1), barHeight wide and marginY tall. It
     * adds a ten-column grid between a left and a right label strip, the 0-5 MMI labels on both
     * sides, three time labels under the frame and the clock span above it.
     */
    private void drawScale(Canvas canvas, float x1, float y1) {
        final float x2 = x1 + barHeight;
        final float y2 = y1 + marginY;
        // Width of one of the ten grid columns once both label strips are taken out; e.g.
        // barHeight 1000 and textWidth = padding = 60 give 88.
        final float size = (barHeight - textWidth - padding) / 10;
        final float h = marginY / 5f;

        paint.setTextSize(1.8f * unitSize * scale);
        paint.setColor(textMask);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getStrokeWidth(0, Math.max(w2, h2)));
        canvas.drawRect(x1, y1, x2, y2, paint);
        paint.setStrokeWidth(getStrokeWidth(0, Math.max(w2, h2)) - .5f);
        // The two thicker lines mark the left and right edges of the plotting area, where the
        // strips meet the grid.
        canvas.drawLine(x1 + padding - 1, y1 + 1, x1
                + padding - 1, y2 - 1, paint);
        canvas.drawLine(x1 + padding + size * 10 + 1, y1 + 1, x1 + padding + size * 10 + 1,
                y2 - 1, paint);
        paint.setStrokeWidth(getStrokeWidth(0, Math.max(w2, h2)) / 2.3f);
        // Nine inner column lines plus the two edges make ten columns; the loop below adds four
        // row lines, giving five rows of height h.
        for (int i = 1; i < 10; i++) {
            canvas.drawLine(x1 + padding + size * i, y1 + 1, x1 + padding + size * i, y2 - 1,
                    paint);
        }
        for (int i = 1; i < 5; i++) {
            canvas.drawLine(x1 + padding, y1 + h * i, x2 - textWidth - 1, y1 + h * i, paint);
        }

        //draw text
        paint.setColor(textColor1);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText("(MMI)", x2 - padding - paint.measureText("(MMI) "),
                y1 + h * 0.5f, paint);

        // The same number is drawn centred in both the left and the right strip, at the height
        // given by factor[i].
        for (int i = 0; i < index[0].length; i++) {
            String t = Integer.toString(index[0][i] / 10);
            canvas.drawText(t, x1 + textWidth / 2f - paint.measureText(t) / 2,
                    y1 + factor[i] * h, paint);
            canvas.drawText(t, x2 - textWidth / 2f - paint.measureText(t) / 2,
                    y1 + factor[i] * h, paint);
        }

        String chartUnit = "";
        final int dms = SmartVibration.durationMs;
        final long cms = System.currentTimeMillis();
        final String[] s = {"", "", ""};
        float elapsed;

        // The chart spans 200 * durationMs milliseconds. Until that much time has passed since
        // stats.startTime, elapsed stays 0 and the labels show 0, the mid point and the full span.
        // After that they slide so the right-hand label is the current elapsed time.
        switch (dms) {
            case 150:
            case 600:
                chartUnit = " " + mContext.getString(R.string.unit_sec);
                // Seconds case: span is dms / 5 s. For dms 150 the span is 30 s; at 45 s elapsed,
                // elapsed = 45 - 30 = 15 and the labels read 15, 30, 45.
                if ((cms - stats.startTime) / 200 > dms)
                    elapsed = (cms - stats.startTime) / 1e3f - dms / 5.0f;
                else
                    elapsed = 0;
                s[0] = Integer.toString((int) elapsed);
                s[1] = Integer.toString((int) (elapsed + dms / 10.0f));
                s[2] = Integer.toString((int) (elapsed + dms / 5.0f));
                break;
            case 1500:
            case 3000:
            case 9000:
            case 18000:
                chartUnit = " " + mContext.getString(R.string.unit_min);
                // Minutes case: span is dms / 300 min, so dms 3000 gives a 10 minute window and
                // labels elapsed, +5 and +10.
                if ((cms - stats.startTime) / 200 > dms)
                    elapsed = (cms - stats.startTime) / 60e3f - dms / 300.0f;
                else
                    elapsed = 0;
                s[0] = Integer.toString((int) elapsed);
                s[1] = Integer.toString((int) (elapsed + dms / 600.0f));
                s[2] = Integer.toString((int) (elapsed + dms / 300.0f));
                break;
            default:
                DecimalFormat sf = new DecimalFormat("00");
                sf.setRoundingMode(RoundingMode.DOWN);
                String hourUnit = " " + mContext.getString(R.string.unit_hour);
                // Hours case: span is dms / 18000 h and the midpoint is dms / 36000 h. Fractions
                // are shown as hours:minutes with minutes rounded down, e.g. 1.5 h becomes "1:30".
                if ((cms - stats.startTime) / 200 > dms)
                    elapsed = (cms - stats.startTime) / 3600e3f - dms / 18000.0f;
                else
                    elapsed = 0;
                // The hour unit is added to all three labels only when the left label is a whole
                // number of hours; otherwise chartUnit stays empty.
                if (elapsed == (int) elapsed) {
                    s[0] = Integer.toString((int) elapsed);
                    chartUnit = hourUnit;
                } else {
                    s[0] = (int) elapsed + ":" +
                            sf.format(60 * (elapsed - (int) elapsed));
                }

                if ((elapsed + dms / 36000f) == (int) (elapsed + dms / 36000f)) {
                    s[1] = Integer.toString((int) (elapsed + dms / 36000f));
                } else {
                    s[1] = (int) (elapsed + dms / 36000f) + ":" +
                            sf.format(60 * (elapsed + dms / 36000f - (int) (elapsed + dms / 36000f)));
                }
                if ((elapsed + dms / 18000f) == (int) (elapsed + dms / 18000f)) {
                    s[2] = Integer.toString((int) (elapsed + dms / 18000f));
                } else {
                    s[2] = (int) (elapsed + dms / 18000f) + ":" +
                            sf.format(60 * (elapsed + dms / 18000f - (int) (elapsed + dms / 18000f)));
                }
                break;
        }

        paint.setTextSize(2.6f * unitSize * scale);
        // The three time labels are left-aligned, centred and right-aligned on the frame's width,
        // one line below its bottom edge.
        canvas.drawText(s[0] + chartUnit, x1, y1 + marginY + 1.2f * paint.measureText("M"), paint);
        canvas.drawText(s[1] + chartUnit, x1 + (barHeight - paint.measureText(s[1] + chartUnit)) / 2,
                y1 + marginY + 1.2f * paint.measureText("M"), paint);
        canvas.drawText(s[2] + chartUnit, x1 + barHeight - paint.measureText(s[2] + chartUnit),
                y1 + marginY + 1.2f * paint.measureText("M"), paint);
        // The kk pattern gives a 24-hour clock from 01 to 24. The span runs from stats.beginTime,
        // set in the layout pass and not moved by pauses, to now.
        final String t1 = (String) DateFormat.format("kk:mm:ss", stats.beginTime);
        final String t2 = (String) DateFormat.format("kk:mm:ss", cms);
        paint.setTextSize((scale + 1) * (unitSize * 2.9f) / 2);
        if (t1 != null && t2 != null)
            canvas.drawText("※ " + t1 + " - " + t2, x1, y1 - paint.measureText("M") * 0.5f, paint);
    }

    /**
     * Lists the first rows labels bottom-up and marks the row for the current value with a ▶
     * cursor in textColor2.
     */
    private void drawLabels(Canvas canvas) {
        // Keeps value inside the drawn rows; with 13 rows any value of 140 or more becomes 139.
        if (value >= 10 * rows + 10)
            value = 10 * rows + 10 - 1;
        paint.setColor(textColor1);
        paint.setTextSize(offsetY);

        for (int i = 0; i < rows; i++) {

            //draw cursor
            if ((int) ((value - 10) / 10) == i) {
                paint.setColor(textColor2);
                if (landscape) {
                    canvas.drawText("▶ ", offsetX + w2 / 2.1f, cy + h / 1.6f
                            - offsetY * (2 + rows) * i / rows, paint);
                } else {
                    // Portrait rows are stacked upward from the bottom edge, above the ad area and
                    // bottomOffset.
                    canvas.drawText("▶", offsetX, h2 - (adHeight
                            + offsetY * (1 + rows) * i / rows +
                            bottomOffset), paint);
                }
            }

            //draw text
            if (landscape) {
                // Only the last label, reached when rows is 13, gets the narrower "▶" prefix and a
                // larger vertical step.
                if (i == 12) {
                    canvas.drawText(label[i], offsetX + w2 / 2.1f + paint.measureText("▶"),
                            cy + h / 1.6f - offsetY * (2.5f + rows) * i / rows, paint);
                } else {
                    canvas.drawText(label[i], offsetX + w2 / 2.1f + paint.measureText("▶ "),
                            cy + h / 1.6f - offsetY * (2f + rows) * i / rows, paint);
                }
            } else {
                if (i == 12) {
                    canvas.drawText(label[i], offsetX + paint.measureText("▶"), h2
                            - (adHeight + offsetY * (1.4f + rows) * i / rows + bottomOffset), paint);
                } else {
                    canvas.drawText(label[i], offsetX + paint.measureText("▶ "), h2
                            - (adHeight + offsetY * (1 + rows) * i / rows + bottomOffset), paint);
                }
            }
            // Restores the normal colour so only the cursor row is drawn in textColor2.
            if ((int) ((value - 10) / 10) == i)
                paint.setColor(textColor1);
        }
    }

    /**
     * Setting isDataChanged makes the next frame redo the layout, which also clears the chart
     * statistics and restarts its clock.
     */
    protected final void refreshLayout() {
        adHeight = ViewHelper.getAdHeight(mContext,SmartVibration.adMode,landscape);
        isDataChanged = true;
        postInvalidate();
    }

    protected final void refreshCompactLayout() {
        // Same as refreshLayout but reserves one third of the ad height.
        adHeight = ViewHelper.getAdHeight(mContext,SmartVibration.adMode,landscape) / 3;
        isDataChanged = true;
        postInvalidate();
    }

    /**
     * Example: with meanValue 4 over sampleCount 2, a level of 7 gives (4 * 2 + 7) / 3 = 5 and a
     * count of 3. Readings below 3 still set value and maxValue and reach both builders, but leave
     * the mean alone.
     */
    protected final void setValue(float level) {
        value = level;
        if (level > maxValue)
            maxValue = level;
        if (level >= 3) {
            meanValue = (meanValue * sampleCount + level) / (sampleCount +1);
            sampleCount++;
        }
        curveBuilder.add(level);
        // The chart statistics take the reading rounded to a whole number, while the curve gets
        // the raw float.
        stats.add(Math.round(level));
    }

    protected final void setListener(ValueListener valueListener) {
        // The listener is only used to play tap sounds; every call checks it for null first.
        mValueListener = valueListener;
    }

    /**
     * A pause window opens only when run and running are both true. Any other call shifts
     * startTime by the time since lastTime and restamps lastTime, so each span is left out once.
     */
    protected final void setTimerRunning(boolean run) {
        if (run && running)
            lastTime = System.currentTimeMillis();
        else {
            stats.pausedTime = (System.currentTimeMillis() - lastTime);
            stats.startTime += stats.pausedTime;
            lastTime = System.currentTimeMillis();
        }
    }

    /**
     * Number of label rows: 13 in landscape, 6 to 13 in portrait depending on free height.
     */
    private int rows;
    /**
     * Used as the horizontal length of the chart frame, x1 to x1 + barHeight in drawScale.
     */
    private int barHeight;

    /**
     * Runs the layout pass when isDataChanged is set, then draws the meter, its text and needles.
     * Unless calibration is requested, it then draws either the chart with its buttons or the
     * label list, followed by the refresh and sound buttons.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        try {
            if (isDataChanged) {

                //정보 갱신 및 기본적인 변수들 계산 수행
                w2 = getWidth();
                h2 = getHeight();
                landscape = w2 > h2;
                int bannerHeight = ViewHelper.getBannerHeightDp(mContext,landscape);
                // With a known deviceWidth, unitSize becomes the longer side, plus the banner
                // height in portrait, divided by that width.
                if (SmartVibration.deviceWidth > 1)
                    unitSize = (Math.max(w2, h2) +
                            (landscape ? 0 : bannerHeight)) / SmartVibration.deviceWidth;
                if (adHeight == 0)
                    adHeight = ViewHelper.getAdHeight(mContext,SmartVibration.adMode,landscape);
                // Widths in (150, 170] give 1.35 and above 170 give 1.7. In the else branch the
                // width is at most 150, so only a negative width with isSensor30 gives 1.7;
                // otherwise scale keeps its previous value, 1 at first.
                if (SmartVibration.deviceWidth > 150 && SmartVibration.deviceWidth <= 170) {
                    scale = 1.35f;
                } else if (SmartVibration.deviceWidth > 170) {
                    scale = 1.7f;
                } else {
                    if (SmartVibration.isSensor30 && (SmartVibration.deviceWidth > 150 || SmartVibration.deviceWidth < 0)) {
                        scale = 1.7f;
                    }
                }

                float total;
                // Factor that makes the meter fill a share of the shorter side, by width in
                // portrait and by height in landscape. E.g. a 1000 px short side, a 500 px wide
                // meter and scale 1.7 in portrait give 1.48, a 740 px meter. It is computed from
                // the current bitmap, so later layout passes aim for the same size again.
                if (scale == 1.7f) {
                    if (!landscape)
                        total = Math.min(w2, h2) * 0.74f / meterImage.getWidth();
                    else
                        total = Math.min(w2, h2) * 0.51f / meterImage.getHeight();
                } else {
                    if (!landscape)
                        total = Math.min(w2, h2) * 0.84f / meterImage.getWidth();
                    else
                        total = Math.min(w2, h2) * 0.58f / meterImage.getHeight();
                }
                // The scaled bitmaps replace the originals. If scaling fails, the old bitmaps stay
                // and w and h are read from them.
                try {
                    meterImage = Bitmap.createScaledBitmap(meterImage,
                            (int) (meterImage.getWidth() * total),
                            (int) (meterImage.getHeight() * total), false);
                    needleImage = Bitmap.createScaledBitmap(needleImage,
                            (int) (needleImage.getWidth() * total),
                            (int) (needleImage.getHeight() * total), false);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    System.gc();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                w = meterImage.getWidth();
                h = meterImage.getHeight();

                //시각화창 가로/세로 모드 체크
                if (landscape) {
                    cx = w2 / 3.9f;
                    cy = h2 / 2.0f - adHeight / 2.9f;
                } else {
                    cx = w2 / 1.96f;
                    cy = (h - adHeight) * 0.2f + h / 1.90f;
                    bottomOffset = 2.6f * unitSize * scale * scale;
                }

                //미터 및 눈금이 들어갈 공간 계산
                if (landscape) {
                    float adSize = ViewHelper.getAdHeight(mContext,SmartVibration.adMode,landscape);
                    float canvasSize = h2 - (adSize + bannerHeight) * (scale == 1.7f ? 2.8f : 1.8f) / 2f;
                    // Landscape always lists all 13 labels. The free height is split into 15.4
                    // steps, capped at 5.3 or 4.2 unitSize depending on scale.
                    rows = 13;
                    canvasSize = canvasSize / (13 + 2.4f);
                    offsetY = canvasSize;
                    if (scale == 1.7f) {
                        if (canvasSize > 5.3f * unitSize)
                            offsetY = 5.3f * unitSize;
                    } else {
                        if (canvasSize > 4.2f * unitSize)
                            offsetY = 4.2f * unitSize;
                    }
                } else {
                    float adSize = ViewHelper.getAdHeight(mContext,SmartVibration.adMode,landscape);
                    float canvasSize = h2 - (h + adSize + bottomOffset)
                            - (adSize + bannerHeight) * (scale == 1.7f ? 1.4f : 0.8f) / 2f;
                    // Portrait fits as many 2.9-unit rows as the free height allows, kept between
                    // 6 and 13. E.g. 30 units of height give 10 rows with a step of 30 / 11, about
                    // 2.73 units.
                    rows = (int) (canvasSize / (2.9f * unitSize));
                    rows = rows > 13 ? 13 : Math.max(6, rows);
                    offsetY = canvasSize / (1 + rows);
                    if (scale == 1.7f && offsetY > 6.2f * unitSize)
                        offsetY = 6.2f * unitSize;
                }

                //시각화창 각종 좌표 및 위치 계산
                paint.setTextSize(offsetY);
                if (!landscape) {
                    int start = rows > 7 ? 0 : 1;
                    float maxWidth = 0;
                    for (int i = 0; i < rows; i++)
                        maxWidth = Math.max(maxWidth, paint.measureText((i + start >= 8 ?
                                "▶" : "▶ ") + label[i + start]));
                    float wRatio = (w2 - unitSize * 4f) / maxWidth;
                    // When the widest label does not fit, text shrinks by wRatio and the meter
                    // moves down. E.g. wRatio 0.75 gives scaleValue 25 * 0.05 = 1.25, so cy drops
                    // by 1.25 * bottomOffset and bottomOffset grows to 2.25 times its size.
                    if (wRatio < 1) {
                        offsetY *= wRatio;
                        offsetX = unitSize * 2;
                        float scaleValue = (int) (100 * (1 - wRatio)) * 0.05f;
                        cy += bottomOffset * scaleValue;
                        bottomOffset *= 1 + scaleValue;
                    } else {
                        offsetX = (w2 - maxWidth) / 2f;
                    }
                } else {
                    float maxWidth = 0;
                    for (int i = 0; i < rows; i++)
                        maxWidth = Math.max(maxWidth, paint.measureText(
                                (i >= 8 ? "▶" : "▶ ") + label[i]));
                    offsetX = 0;
                    // Landscape labels get the right half of the width; when they fit, the spare
                    // room is split into a left inset and a shift of the meter.
                    float wRatio = (w2 * 0.5f) / maxWidth;
                    if (wRatio < 1) {
                        offsetY *= wRatio;
                    } else {
                        offsetX = (w2 / 2.1f - maxWidth) / 2.5f;
                        cx += offsetX / 2f;
                    }
                }
                if (landscape) {
                    // Both branches keep the chart's level text at least 2.6 to 2.7 units high. In
                    // portrait, marginX centres the widest of the first six labels, or falls back
                    // to offsetX when less than one unit would remain.
                    textSize = Math.max(2.6f * unitSize * scale, offsetY * 0.83f);
                } else {
                    paint.setTextSize(textSize = Math.max(2.7f * unitSize, offsetY * 0.85f));
                    float margin = 0;
                    for (int i = 0; i <= 5; i++)
                        margin = Math.max(margin, paint.measureText(label[i]));
                    float marginRatio = w2 - margin;
                    if (marginRatio > unitSize)
                        marginX = marginRatio / 2f;
                    else
                        marginX = offsetX;
                }
                paint.setTextSize(unitSize * 2f * scale);
                if (landscape) {
                    // The chart takes half the width beside the buttons in landscape, or nearly
                    // the full width in portrait.
                    barHeight = (int) ((w2 - buttonSize) / 2f);
                    marginY = (int) (h / 1.8f);
                } else {
                    barHeight = (int) (w2 / (scale == 1.7f ? 1.09f : 1.05f));
                    marginY = (int) ((h2 - bannerHeight - adHeight * 1.2f) / 3.8f);
                }
                // textWidth and padding are set from the width of "000" at this text size, so each
                // side strip of the chart fits three digits.
                textWidth = paint.measureText("000");
                padding = textWidth;
                // A new layout empties the chart and restarts both its sliding clock and the clock
                // shown in drawScale.
                stats.clear();
                stats.startTime = stats.beginTime = System.currentTimeMillis();
                stats.setMaxValue(index[0][5]);
                isDataChanged = false;
            }

            //draw bitmap
            canvas.drawBitmap(meterImage, cx - w / 2, cy - h / 2, null);
            paint.setColor(textColor2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(curveBuilder.getPath(w, h, cx, cy), paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(black);

            paint.setTextSize(unitSize * 6.5f * scale);
            // The reading is divided by 10 before formatting, so a value of 35 shows as 3.5; max
            // and mean use the same scaling.
            canvas.drawText(ViewHelper.decimalFormat.format(value / 10), cx -
                    paint.measureText("0.0") / 1.6f, cy + h / 3f, paint);
            paint.setTextSize(unitSize * 3.3f * scale);
            paint.setColor(textColor1);
            canvas.drawText(mContext.getString(R.string.pref_max) + " : "
                    + ViewHelper.decimalFormat.format(maxValue / 10), cx - w / 2.8f, cy - h / 2, paint);
            canvas.drawText(mContext.getString(R.string.pref_mean) + " : "
                    + ViewHelper.decimalFormat.format(meanValue / 10), cx + w / 11.6f, cy - h / 2, paint);
            paint.setTextSize(unitSize * 2.2f * scale);
            // Fixed dial labels at set fractions of the meter height right of the centre; they do
            // not depend on the reading.
            canvas.drawText(ViewHelper.decimalFormat.format(10.0), cx + w * 0.33f
                    - paint.measureText("10.0"), cy - h * 0.315f, paint);
            canvas.drawText(ViewHelper.decimalFormat.format(7.5), cx + w * 0.33f
                    - paint.measureText("7.5"), cy - h * 0.23f, paint);
            canvas.drawText(ViewHelper.decimalFormat.format(5.0), cx + w * 0.33f
                    - paint.measureText("5.0"), cy - h * 0.15f, paint);
            canvas.drawText(ViewHelper.decimalFormat.format(2.5), cx + w * 0.33f
                    - paint.measureText("2.5"), cy - h * 0.065f, paint);
            canvas.drawText("0", cx + w * 0.33f - paint.measureText("0"),
                    cy + h * 0.02f, paint);

            // The needle rises value / 120 * h / 2 * 0.75 above centre; e.g. value 60 lifts it
            // 0.1875 h. Above 3 a second needle is drawn mirrored below centre.
            canvas.drawBitmap(needleImage, cx + w * 0.345f - needleImage.getWidth(),
                    cy - needleImage.getHeight() / 2 - value / 120f * h / 2f * 0.75f - 1, null);
            if (value > 3)
                canvas.drawBitmap(needleImage, cx + w * 0.345f - needleImage.getWidth(),
                        cy - needleImage.getHeight() / 2 + value / 120f * h / 2f * 0.75f - 1, null);

            // During calibration only the meter is drawn, with no buttons, chart or labels.
            if (SmartVibration.calibrationRequested)
                return;

            if (SmartVibration.vibrationChart) {
                canvas.drawBitmap(textImage, cx + w * 0.41f - buttonSize / 2f,
                        cy + Math.max(h / 2.9f, buttonSize * 1.6f) - buttonSize, null);
                if (landscape) {
                    canvas.drawBitmap(running ? pauseImage : playImage, w2 - buttonSize * 1.5f,
                            cy + h / 2f - marginY - padding / 2 - (scale * 0.2f + 1) * buttonSize, null);
                    canvas.drawBitmap(brightnessFull ?
                                    bwImage : bwOffImage, w2 - buttonSize * 2.8f,
                            cy + h / 2f - marginY - padding / 2 - (scale * 0.2f + 1) * buttonSize, null);
                } else {
                    canvas.drawBitmap(running ? pauseImage : playImage, w2 - buttonSize * (1 + 0.3f * scale),
                            h2 - adHeight - bottomOffset * 1.4f - marginY - (scale * 0.2f + 1) * buttonSize, null);
                    canvas.drawBitmap(brightnessFull ?
                                    bwImage : bwOffImage, w2 - buttonSize * (2.3f + 0.3f * scale),
                            h2 - adHeight - bottomOffset * 1.4f - marginY - (scale * 0.2f + 1) * buttonSize, null);
                }
                paint.setColor(black);
                paint.setTextSize(textSize);

                // The level label for the current reading is drawn only on wide landscape or tall
                // portrait views.
                if (landscape && w2 > 800) {
                    // Level index is (value - 5) / 10 truncated and clamped to 0-12; e.g. 35 gives
                    // 3, 200 gives 12.
                    int n = (int) ((value - 5) / 10);
                    n = n > 12 ? 12 : (n < 0 ? 0 : n);
                    canvas.drawText(label[n], w2 / 1.8f, cy / 2.4f, paint);
                }
                if (!landscape && h2 >= 716) {
                    int n = (int) ((value - 5) / 10);
                    n = n > 12 ? 12 : (n < 0 ? 0 : n);
                    canvas.drawText(label[n], marginX,
                            (h2 + cy + h / 2 - buttonSize - adHeight - bottomOffset * 2.1f - marginY) / 2, paint);
                }

                // Top-left corner of the chart frame, also used by the touch boxes for play/pause
                // and brightness.
                float x1 = landscape ? w2 - barHeight - buttonSize / 2 : (w2 - barHeight) / 2f;
                float y1 = landscape ? cy + h / 2 - marginY - padding / 2f : h2 - adHeight - bottomOffset * 1.4f - marginY;
                drawScale(canvas, x1, y1);

                paint.setColor(textColor2);
                paint.setStyle(Paint.Style.STROKE);
                // The curve's stroke width depends on the chosen duration, while the grid in
                // drawScale always uses the duration-0 width.
                paint.setStrokeWidth(getStrokeWidth(SmartVibration.durationMs,
                        Math.max(w2, h2)));

                Path path;
                if (landscape) {
                    stats.setDuration(SmartVibration.durationMs);
                    // The path is sized to the plotting area between the two label strips, with
                    // its origin at the area's left edge and its baseline at the frame's bottom.
                    path = stats.getPath(barHeight - (padding + textWidth),
                            marginY, w2 - barHeight - buttonSize * 0.5f + padding + 2, cy + h / 2f - padding / 2);
                } else {
                    stats.setDuration(SmartVibration.durationMs);
                    path = stats.getPath(barHeight - (padding + textWidth),
                            marginY, w2 / 2 - (barHeight - (padding + textWidth)) / 2f + 1, h2 - adHeight - bottomOffset * 1.4f);
                }
                canvas.drawPath(path, paint);
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.FILL);
            } else {
                // Without the chart, the chart button and the level list are drawn instead.
                canvas.drawBitmap(chartImage, cx + w * 0.41f - buttonSize / 2f,
                        cy + Math.max(h / 2.9f, buttonSize * 1.6f) - buttonSize, null);
                drawLabels(canvas);
            }
            // The refresh and sound buttons are drawn in both modes, stacked in the same column as
            // the chart button.
            canvas.drawBitmap(refreshImage,cx + w * 0.41f - buttonSize / 2f,
                    cy - buttonSize / 2f, null);
            canvas.drawBitmap(SmartVibration.alarmVibration ? soundOnImage : soundOffImage,
                    cx + w * 0.41f - buttonSize / 2f,
                    cy - Math.max(h / 2.9f, buttonSize * 1.6f), null);
            if (SmartVibration.alarmVibration) {
                paint.setColor(Color.RED);
                // With the alarm on, the beep threshold, divided by 10 like the readings, is drawn
                // in red above the sound button.
                canvas.drawText(ViewHelper.decimalFormat.format(SmartVibration.beepLevel / 10.0f) + "+", cx + w * 0.41f - buttonSize * 0.4f,
                        cy - Math.max(h / 2.9f, buttonSize * 1.6f) - buttonSize * 0.8f, paint);
            }

        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        int action = e.getAction();
        float ex = e.getX(), ey = e.getY();
        if (action == MotionEvent.ACTION_DOWN) {

            //알람 진동 On Off
            if (ex > cx + w *0.41f - buttonSize * 0.7f &&
                    ex < cx + w *0.41f + buttonSize * 0.7f &&
                    ey > cy - Math.max(h / 2.9f, buttonSize * 1.6f) - buttonSize * 0.2f &&
                    ey < cy - Math.max(h / 2.9f, buttonSize * 1.6f) + buttonSize * 1.1f) {
                if (SmartVibration.effectSound && mValueListener != null)
                    mValueListener.playSound(0);
                SmartVibration.alarmVibration = !SmartVibration.alarmVibration;
                postInvalidate();
                // Stores the new flag with apply, which writes in the background, so the choice
                // survives a restart.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
                editor.putBoolean("alarm_vib", SmartVibration.alarmVibration);
                editor.apply();
                return true;
            }

            //진동 차트 On Off
            if (ex > cx + w *0.41f - buttonSize * 0.7f &&
                    ex < cx + w *0.41f + buttonSize * 0.7f &&
                    ey > cy + Math.max(h / 2.9f, buttonSize * 1.6f) - buttonSize * 1.1f &&
                    ey < cy + Math.max(h / 2.9f, buttonSize * 1.6f) + buttonSize * 0.2f) {
                if (SmartVibration.effectSound && mValueListener != null)
                    mValueListener.playSound(0);
                SmartVibration.vibrationChart = !SmartVibration.vibrationChart;
                postInvalidate();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
                editor.putBoolean("isvibrationchart", SmartVibration.vibrationChart);
                editor.apply();
                return true;
            }

            //갱신 기능 실행
            if (ex > cx + w *0.41f - buttonSize * 0.7f &&
                    ex < cx + w *0.41f + buttonSize * 0.7f &&
                    ey > cy - buttonSize * 0.65f &&
                    ey < cy + buttonSize * 0.65f) {
                if (SmartVibration.effectSound && mValueListener != null)
                    mValueListener.playSound(6);
                postDelayedRedraw();
                return true;
            }

            //미터 영역 터치 시에도 갱신 실행
            if (ex > cx - w /3f && ex < cx + w /4f &&
                    ey > cy - h /4f && ey < cy + h /3.8f) {
                postDelayedRedraw();
                return true;
            }
            //재생/일시정지 (세로)
            if (SmartVibration.vibrationChart && !landscape &&
                    ex > w2 - buttonSize * (1.1f + 0.3f * scale) && ex < w2 - buttonSize * (-0.1f + 0.3f * scale) &&
                    ey > h2 - adHeight - bottomOffset * 1.4f - marginY - buttonSize * (1.2f + 0.2f * scale) &&
                    ey < h2 - adHeight - bottomOffset * 1.4f - marginY - buttonSize * (-0.2f + 0.2f * scale)) {
                running = !running;
                if (SmartVibration.effectSound && mValueListener != null)
                    mValueListener.playSound(0);
                postInvalidate();
                // updateTimer reads the already flipped flag, so the flip must happen first.
                updateTimer();
                return true;
            }
            //재생/일시정지 (가로)
            if (SmartVibration.vibrationChart && landscape &&
                    ex > w2 - buttonSize * 1.6f && ex < w2 - buttonSize * 0.4f &&
                    ey > cy + h /2f - marginY - padding / 2f - buttonSize * (1.2f + 0.2f * scale) &&
                    ey < cy + h /2f - marginY - padding / 2f - buttonSize * (-0.2f + 0.2f * scale)) {
                running = !running;
                if (SmartVibration.effectSound && mValueListener != null)
                    mValueListener.playSound(0);
                postInvalidate();
                updateTimer();
                return true;
            }
            // Brightness boxes for portrait and landscape sit one button width left of the
            // play/pause boxes, following the bw icon positions in onDraw.
            if (SmartVibration.vibrationChart && !landscape &&
                    ex > w2 - buttonSize * (2.4f + 0.3f * scale) && ex < w2 - buttonSize * (1.2f + 0.3f * scale) &&
                    ey > h2 - adHeight - bottomOffset * 1.4f - marginY - buttonSize * (1.2f + 0.2f * scale) &&
                    ey < h2 - adHeight - bottomOffset * 1.4f - marginY - buttonSize * (-0.2f + 0.2f * scale)) {
                brightnessFull = !brightnessFull;
                if (SmartVibration.effectSound && mValueListener != null)
                    mValueListener.playSound(0);
                applyBrightness(brightnessFull);
                return true;
            }
            if (SmartVibration.vibrationChart && landscape && ex > w2 - buttonSize * 2.9f && ex < w2 - buttonSize * 1.7f &&
                    ey > cy + h /2f - marginY - padding / 2f - buttonSize * (1.2f + 0.2f * scale) &&
                    ey < cy + h /2f - marginY - padding / 2f - buttonSize * (-0.2f + 0.2f * scale)) {
                brightnessFull = !brightnessFull;
                if (SmartVibration.effectSound && mValueListener != null)
                    mValueListener.playSound(0);
                applyBrightness(brightnessFull);
                return true;
            }
        }
        // Events other than ACTION_DOWN, and taps outside every box, are also consumed.
        return true;
    }

}
