/*
 * Stand-in for the MediaPlayer-Extended library's MediaSource, which no registry here serves:
 * a media location that VideoView.setVideoSource hands on to Android's own VideoView.
 */
package net.protyposis.android.mediaplayer;

import android.net.Uri;

public interface MediaSource {
    Uri getUri();
}
