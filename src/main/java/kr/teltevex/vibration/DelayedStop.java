/*
 * Runnable that stops a SoundPlayer, releasing its tone generator until the next sound makes a new
 * one.
 */
package kr.teltevex.vibration;

final class DelayedStop implements Runnable {

    private final SoundPlayer soundPlayer;

    DelayedStop( SoundPlayer soundPlayer ) {
        this.soundPlayer = soundPlayer;
    }

    @Override
    public final void run() {
        soundPlayer.stop();
    }
}
