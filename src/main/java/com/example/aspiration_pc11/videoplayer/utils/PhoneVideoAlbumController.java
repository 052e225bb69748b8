/*
 * Builds one VideoAlbum for each distinct bucket in the external-storage video table, on a
 * background thread, and posts the list to the registered listener through
 * MyApplication.applicationHandler. The first row seen for a bucket supplies the album's name,
 * cover path, parent folder and id. getBucketVideoPaths then runs a second query to collect every
 * path in that bucket. Later rows from the same bucket are skipped. As with BucketVideoController,
 * the listener is read only when the posted runnable runs.
 */
package com.example.aspiration_pc11.videoplayer.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.example.aspiration_pc11.videoplayer.MyApplication;
import com.example.aspiration_pc11.videoplayer.model.VideoAlbum;

import java.io.File;
import java.util.ArrayList;

public class PhoneVideoAlbumController {

    private static Context context;
    public static loadAllVideoAlbumMediaInterface loadallvideoalbummediainterface;

    public interface loadAllVideoAlbumMediaInterface {
        void loadAlbum(ArrayList<VideoAlbum> albums);
    }

    public static void loadAllVideoAlbum(Context cont) {
        context = cont;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor c = null;

                final ArrayList<VideoAlbum> folderListArray = new ArrayList<>();
                // Holds bucket ids that already have an album. For rows from buckets A, A, B, the
                // first A and the B each create an album and the second A is skipped, giving 2
                // albums.
                ArrayList<String> folderIdList = new ArrayList<>();
                try {
                    c = MyApplication.applicationContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_ID,
                            MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA}, null, null, null);

                    if (c != null) {
                        while (c.moveToNext()) {
                            VideoAlbum videoalbum = new VideoAlbum();
                            videoalbum.bucket_id = c.getString(c.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));

                            if (!(folderIdList.contains(videoalbum.bucket_id))) {
                                videoalbum.foldername = c.getString(c.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                                // No sort order is passed to the query, so the cover is whichever
                                // row of the bucket the provider returns first.
                                videoalbum.coverThumb = c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                                videoalbum.folderPath = GetParentPath(c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                                // MediaStore.Images.Media._ID and Video.Media._ID both come from
                                // BaseColumns as "_id", so this reads the video row's id.
                                videoalbum.id = c.getString(c.getColumnIndex(MediaStore.Images.Media._ID));
                                // This runs one more query per new bucket on this background
                                // thread, so the cost grows with the number of buckets.
                                videoalbum.pathlist = getBucketVideoPaths(videoalbum.bucket_id + "");
                                folderListArray.add(videoalbum);
                                folderIdList.add(videoalbum.bucket_id);
                            }
                        }


                    }
                } catch (Exception e) {
                    // A failure partway through still delivers the albums built so far.
                    e.printStackTrace();
                } finally {
                    if (c != null) {
                        try {
                            c.close();
                        } catch (Exception ignore) {
                            Log.e("messages", ignore.toString());
                        }
                    }
                }
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadallvideoalbummediainterface != null) {
                            loadallvideoalbummediainterface.loadAlbum(folderListArray);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns the file path of every video whose BUCKET_ID equals the given id, in provider order.
     * If nothing matches, the list is empty. The id is passed as a selection argument rather than
     * joined into the SQL.
     */
    public static ArrayList<String> getBucketVideoPaths(String id) {
        ArrayList<String> pathList = new ArrayList<>();
        // Thumbnails.DATA names the same "_data" column that is read below through Media.DATA.
        final String[] projection = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
        final String selection = MediaStore.Video.Media.BUCKET_ID + " = ?";
        final String[] selectionArgs = {id};
        final Cursor cursor = MyApplication.applicationContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, null);
        // moveToFirst returns false on an empty cursor, which leaves the list empty.
        if (cursor.moveToFirst()) {
            final int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            final int bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);

            do {
                final String data = cursor.getString(dataColumn);
                pathList.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return pathList;
    }

    /**
     * The path is made absolute first, so "/storage/emulated/0/Movies/a.mp4" gives
     * "/storage/emulated/0/Movies". A relative name is resolved against the working directory, and
     * a root path with no parent gives null.
     */
    public static String GetParentPath(String path) {
        File file = new File(path);
        file = file.getAbsoluteFile();
        return file.getParent();
    }

    public static loadAllVideoAlbumMediaInterface getLoadallvideoalbummediainterface() {
        return loadallvideoalbummediainterface;
    }

    /**
     * This sets the album listener and replaces any earlier one.
     */
    public static void setLoadallvideomediainterface(loadAllVideoAlbumMediaInterface loadallvideomediainterface) {
        PhoneVideoAlbumController.loadallvideoalbummediainterface = loadallvideomediainterface;
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    /**
     * A delay of 0 posts the runnable at once; any other value is passed to postDelayed in
     * milliseconds.
     */
    public static void runOnUIThread(Runnable runnable, long delay) {
        if (delay == 0)
            MyApplication.applicationHandler.post(runnable);
        else
            MyApplication.applicationHandler.postDelayed(runnable, delay);
    }


}
