/*
 * Stand-in for the MediaPlayer-Extended library's MediaPlayer, which no registry here serves:
 * wraps the android.media.MediaPlayer that Android's VideoView prepared, for the members that the
 * app calls on it in its listeners.
 */
package net.protyposis.android.mediaplayer;

public class MediaPlayer {

    private final android.media.MediaPlayer player;

    MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }

    public void start() {
        player.start();
    }

    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    public int getDuration() {
        return player.getDuration();
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }
}
