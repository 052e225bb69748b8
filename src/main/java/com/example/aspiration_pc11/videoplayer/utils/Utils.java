package com.example.aspiration_pc11.videoplayer.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.util.Locale;

public class Utils {

    /**
     * Asks the media scanner to bring MediaStore in line with the file at this path: a new file is
     * added, a deleted one dropped.
     */
    public static void scanMedia(String path, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * The file name's extension from its last ".", dot included; "" for a name without one.
     */
    public static String getExtension(File file) {
        String name = file.getName();
        return name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";
    }

    /**
     * "mm:ss", or "h:mm:ss" from one hour on; with negative, a leading "-".
     */
    public static String getDurationString(long millis, boolean negative) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        String time = hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        return (negative ? "-" : "") + time;
    }
}
