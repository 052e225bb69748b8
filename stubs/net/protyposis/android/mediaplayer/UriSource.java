/*
 * Stand-in for the MediaPlayer-Extended library's UriSource, which no registry here serves:
 * a file or stream URI for VideoView.
 */
package net.protyposis.android.mediaplayer;

import android.content.Context;
import android.net.Uri;

public class UriSource implements MediaSource {

    private final Uri uri;

    public UriSource(Context context, Uri uri) {
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
