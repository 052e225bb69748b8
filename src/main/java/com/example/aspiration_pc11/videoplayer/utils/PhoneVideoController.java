/*
 * loadAllVideo queries every external video row on a new thread, builds a VideoDetails for each
 * row, then posts the list to the main thread for the single static listener. Because the listener
 * is static, one registration serves every caller and a later registration replaces the earlier
 * one. A list goes to whichever listener is set when the post runs, not the one set when the load
 * began. Each call starts its own thread, so overlapping loads each deliver their own list.
 */
package com.example.aspiration_pc11.videoplayer.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.example.aspiration_pc11.videoplayer.MyApplication;
import com.example.aspiration_pc11.videoplayer.model.VideoDetails;

import java.util.ArrayList;

/**
 * Loads every external video on a background thread, then hands the list to the listener on the
 * main thread. The sibling of BucketVideoController, without its bucket filter.
 */
public class PhoneVideoController {

    /**
     * getColumnIndex below finds only columns listed here; for any other column it returns -1, the
     * read throws, and the load ends with the rows read so far.
     */
    private static final String[] projectionVideos = {MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION};
    public static loadAllVideoMediaInterface loadallvideomediainterface;

    public interface loadAllVideoMediaInterface {
        void loadVideo(ArrayList<VideoDetails> videoDetails);
    }

    public static void loadAllVideo(Context context) {
        new Thread(() -> {
            final ArrayList<VideoDetails> arrVideoDetails = new ArrayList<>();
            // No sort order is given, so rows come in the provider's default order and any
            // ordering is left to the listener.
            try (Cursor cursor = MyApplication.applicationContext.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projectionVideos, null, null, null)) {
                // A null cursor yields an empty list, which is still delivered.
                while (cursor != null && cursor.moveToNext()) {
                    // The last two arguments, a null thumbnail and 0, fill parameters that
                    // VideoDetails does not keep.
                    arrVideoDetails.add(new VideoDetails(
                            cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID)),
                            cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID)),
                            cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)),
                            cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)),
                            cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN)),
                            cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION)),
                            cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)),
                            cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)),
                            cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)), null, 0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Delivered even after an exception, with the rows read before it.
            MyApplication.applicationHandler.post(() -> {
                // Checked on the main thread at delivery time, so a listener cleared in the
                // meantime means the list is discarded.
                if (loadallvideomediainterface != null) {
                    loadallvideomediainterface.loadVideo(arrVideoDetails);
                }
            });
        }).start();
    }

    /**
     * Passing null stops delivery; loads still in progress finish and their lists are discarded.
     */
    public static void setLoadallvideomediainterface(loadAllVideoMediaInterface loadallvideomediainterface) {
        PhoneVideoController.loadallvideomediainterface = loadallvideomediainterface;
    }
}
