/*
 * Stand-in for the MediaPlayer-Extended library's DASH source, which no registry here serves.
 * It is not a DASH engine: the manifest URI is handed on as it is to Android's own player.
 */
package net.protyposis.android.mediaplayer.dash;

import android.content.Context;
import android.net.Uri;

import net.protyposis.android.mediaplayer.UriSource;

public class DashSource extends UriSource {

    public DashSource(Context context, Uri uri, SimpleRateBasedAdaptationLogic adaptationLogic) {
        super(context, uri);
    }
}
