package com.example.aspiration_pc11.videoplayer;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.WindowManager;

/**
 * Holds the application context, a main-thread handler for the media loaders and the display
 * size that the lists use for their row width.
 */
public class MyApplication extends Application {

    public static Context applicationContext;
    public static Handler applicationHandler;
    public static Point displaySize = new Point();
    private static float density = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        applicationHandler = new Handler(getMainLooper());
        density = getResources().getDisplayMetrics().density;
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(displaySize);
    }

    /**
     * Pixels for the given dp, rounded up.
     */
    public static int dp(float value) {
        return (int) Math.ceil(density * value);
    }
}
