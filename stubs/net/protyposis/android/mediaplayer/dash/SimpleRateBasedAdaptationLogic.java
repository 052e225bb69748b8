/*
 * Stand-in for the MediaPlayer-Extended library's DASH quality selection, which no registry here
 * serves. The DashSource stand-in plays one stream, so there is nothing to choose.
 */
package net.protyposis.android.mediaplayer.dash;

public class SimpleRateBasedAdaptationLogic {
}
