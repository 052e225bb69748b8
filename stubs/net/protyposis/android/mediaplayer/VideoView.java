/*
 * Stand-in for the MediaPlayer-Extended library's VideoView, which no registry here serves: it
 * hands playback on to Android's own android.widget.VideoView, sets the speed through the
 * framework player's playback params and passes its player to the app's listeners wrapped in
 * this package's MediaPlayer.
 */
package net.protyposis.android.mediaplayer;

import android.content.Context;
import android.media.PlaybackParams;
import android.util.AttributeSet;

public class VideoView extends android.widget.VideoView {

    private android.media.MediaPlayer player;
    private float playbackSpeed = 1.0f;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(mp -> {
            player = mp;
            applyPlaybackSpeed();
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(new MediaPlayer(mp));
            }
        });
        super.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(new MediaPlayer(mp));
            }
        });
    }

    public void setVideoSource(MediaSource source) {
        player = null;
        setVideoURI(source.getUri());
    }

    /**
     * Android's VideoView releases its player here; the speed waits for the next one.
     */
    @Override
    public void stopPlayback() {
        player = null;
        super.stopPlayback();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    /**
     * Kept for the next prepared player too, since Android's VideoView makes a new one per video.
     */
    public void setPlaybackSpeed(float speed) {
        playbackSpeed = speed;
        applyPlaybackSpeed();
    }

    private void applyPlaybackSpeed() {
        if (player != null) {
            boolean playing = player.isPlaying();
            player.setPlaybackParams(new PlaybackParams().setSpeed(playbackSpeed));
            // Android's player starts playing when a speed is set, so a paused video stays paused.
            if (!playing) {
                player.pause();
            }
        }
    }
}
