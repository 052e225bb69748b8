/*
 * Loads, on a background thread, every video in external storage whose bucket id equals
 * Constant.bucketid and hands the list to one registered listener through
 * MyApplication.applicationHandler. Callers set Constant.bucketid and register the listener with
 * setLoadallvideomediainterface before calling loadBucketVideoMedia. The id is copied into the
 * shared static BucketId when loading starts. The listener field is read only when the posted
 * runnable runs, so replacing or clearing it in the meantime decides who gets the result. A failed
 * query still delivers the rows collected before the failure, which may be none.
 */
package com.example.aspiration_pc11.videoplayer.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.example.aspiration_pc11.videoplayer.MyApplication;
import com.example.aspiration_pc11.videoplayer.model.VideoDetails;

import java.util.ArrayList;

public class BucketVideoController {

    private static Context context;
    /**
     * The worker thread reads this static for each row, so a second load started before the first
     * ends also changes the filter the first one uses.
     */
    static int BucketId;
    /**
     * Column positions are looked up by name below, so the order of this array does not matter.
     */
    private static final String[] projectionVideos = {MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.RESOLUTION
            , MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION};
    /**
     * When this is null, a finished load is dropped without notice.
     */
    public static loadFolderVideoMediaInterface loadfoldervideomediainterface;

    public interface loadFolderVideoMediaInterface {
        void loadVideo(ArrayList<VideoDetails> videoDetails);
    }

    /**
     * The context is stored, but the query uses MyApplication.applicationContext instead.
     */
    public static void loadBucketVideoMedia(Context cont) {
        context = cont;
        BucketId=Constant.bucketid;


        new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;

                final ArrayList<VideoDetails> arrVideoDetails = new ArrayList<>();
                try {
                    // No selection is passed, so every video row comes back and the bucket filter
                    // runs in Java, row by row.
                    cursor = MediaStore.Video.query(MyApplication.applicationContext.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projectionVideos);
                    if (cursor != null) {
                        int idIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                        int bucketIndex = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
                        int nameIndex = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                        int pathIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                        int datetakenIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
                        int resolutionIndex = cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION);
                        int sizeIndex = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);
                        int nameNoExtIndex = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
                        int durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                        // With an empty cursor the loop is skipped, and the listener still gets an
                        // empty list.
                        if (cursor.getCount() >= 1) {
                            while (cursor.moveToNext()) {
                                int _id = cursor.getInt(idIndex);
                                int bucketid = cursor.getInt(bucketIndex);
                                String bucketName = cursor.getString(nameIndex);
                                String path = cursor.getString(pathIndex);
                                long dateTaken = cursor.getLong(datetakenIndex);

                                String resolution = cursor.getString(resolutionIndex);
                                String Size = cursor.getString(sizeIndex);
                                String Name = cursor.getString(nameNoExtIndex);
                                String Duration = cursor.getString(durationIndex);

                                // The MediaStore bucket id is read as an int so it can be compared
                                // directly with the int copied from Constant.
                                if (BucketId == bucketid) {
                                    // The extension is compared case-sensitively, so ".gif" is
                                    // skipped but ".GIF" is kept, as is a name without one.
                                    if (!path.endsWith(".gif")) {
                                        VideoDetails video = new VideoDetails(_id, bucketid, bucketName, path, dateTaken, resolution, Size, Name, Duration, null, 0);
                                        arrVideoDetails.add(video);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends the scan early, and the videos added before it are still
                    // delivered.
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception ignore) {
                            Log.e("tmessages", ignore.toString());
                        }
                    }
                }
                // The post comes after the finally block, so the cursor is already closed when the
                // listener runs, on success and on failure alike.
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadfoldervideomediainterface != null) {
                            loadfoldervideomediainterface.loadVideo(arrVideoDetails);
                        }
                    }
                });
            }
        }).start();
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    /**
     * A delay of 0 uses post, which queues the runnable at once; any other value is passed to
     * postDelayed in milliseconds.
     */
    public static void runOnUIThread(Runnable runnable, long delay) {
        if (delay == 0)
            MyApplication.applicationHandler.post(runnable);
        else
            MyApplication.applicationHandler.postDelayed(runnable, delay);
    }


    public static loadFolderVideoMediaInterface getLoadallvideomediainterface() {
        return loadfoldervideomediainterface;
    }

    /**
     * Only one listener is held at a time, so each call replaces the last one.
     */
    public static void setLoadallvideomediainterface(loadFolderVideoMediaInterface loadallvideomediainterface) {
        BucketVideoController.loadfoldervideomediainterface = loadallvideomediainterface;
    }


}
