package kr.teltevex.vibration;

/**
 * Sounds asked for by the view: 0 for a control, 1 for a mode change, 6 for a refresh.
 */
interface ValueListener {

    void playSound( int kind );
}
