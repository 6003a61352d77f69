package kr.teltevex.vibration;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Effect sounds and the vibration alarm, played as tones. The activity creates it before its
 * onCreate, so the tone generator is made on first use, and again after stop().
 */
final class SoundPlayer implements ValueListener {

    // Alarm tones by beepKind, in the order of the settings list.
    private static final int[] alarmTones = { ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD,
            ToneGenerator.TONE_CDMA_HIGH_L, ToneGenerator.TONE_SUP_ERROR };

    private ToneGenerator toneGenerator;
    private int beepKind = 0;

    SoundPlayer( Context context ) {
    }

    @Override
    public final void playSound( int kind ) {
        switch ( kind ) {
            case 1:      // mode change
                play( ToneGenerator.TONE_PROP_ACK, 150 );
                break;
            case 6:      // refresh
                play( ToneGenerator.TONE_PROP_BEEP2, 150 );
                break;
            default:     // control
                play( ToneGenerator.TONE_PROP_BEEP, 100 );
                break;
        }
    }

    final void setBeepKind( int kind ) {
        beepKind = kind;
    }

    /**
     * Sounds the alarm; the listener calls it every 100 ms while the level stays high.
     */
    final void trigger() {
        play( alarmTones[beepKind], 500 );
    }

    final void stop() {
        if ( toneGenerator != null ) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    private void play( int tone, int durationMs ) {
        if ( toneGenerator == null ) toneGenerator = new ToneGenerator( AudioManager.STREAM_MUSIC, 100 );
        toneGenerator.startTone( tone, durationMs );
    }
}
