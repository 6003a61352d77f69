package kr.teltevex.vibration;

/**
 * Code 2 restores the bottom bar of a SmartVibration. Code 3 sets the max and mean of a
 * VibrationView back to its current value and redraws it.
 */
final class DelayedTask implements Runnable {

    private final Object target;
    private final int code;

    DelayedTask( Object target, int code ) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void run() {
        switch ( code ) {
            case 2:
                ( (SmartVibration) target ).updateBottomBar( true );
                break;
            case 3:
                VibrationView view = (VibrationView) target;
                view.maxValue = view.value;
                view.meanValue = view.value;
                VibrationView.resetSampleCount( view );
                view.postInvalidate();
                break;
            default:
                break;
        }
    }
}
