/*
 * Plain stand-in for the ad network: no ad network is part of this project. The ad calls show no
 * ad, the fullscreen ad call goes straight on to its intent, and the ad response is empty (no
 * trending apps, no notification) unless a test's own call sets adResponse.
 */
package com.example.aspiration_pc11.videoplayer.ads.manage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.json.JSONArray;

public class AdsCallMethod {

    /**
     * Boolean intent extra: true finishes the calling activity once the intent has started.
     */
    public static final String FINISH_SCREEN = "finish_screen";
    public static AdResponse adResponse = new AdResponse(null, null);

    public static AdResponse getAdResponse() {
        return adResponse;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Shows no ad: starts the intent at once.
     */
    public static void loadSequnceFullscreenAd(Activity activity, Intent intent) {
        activity.startActivity(intent);
        if (intent.getBooleanExtra(FINISH_SCREEN, false)) {
            activity.finish();
        }
    }

    /**
     * Shows no ad.
     */
    public static void showAllTypeBannerAd(Activity activity) {
    }

    public static String readString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    /**
     * Opens the store page of the app id, in the browser where no store app is there.
     */
    public static void rateApp(Activity activity, String appId) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
        }
    }

    /**
     * What the ad network answers: whether to start the notification service ("1") and the
     * trending apps, a JSON array of objects with app_name, app_icon and app_id.
     */
    public static class AdResponse {
        private final String is_notification;
        private final JSONArray Trending_Apps;

        public AdResponse(String is_notification, JSONArray trending_Apps) {
            this.is_notification = is_notification;
            this.Trending_Apps = trending_Apps;
        }

        public String getIs_notification() {
            return is_notification;
        }

        public JSONArray getTrending_Apps() {
            return Trending_Apps;
        }
    }
}
