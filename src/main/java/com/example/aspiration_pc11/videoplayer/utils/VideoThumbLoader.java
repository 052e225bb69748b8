package com.example.aspiration_pc11.videoplayer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import com.example.aspiration_pc11.videoplayer.MyApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads MediaStore's thumbnail of a video id off the main thread into an ImageView, with a memory
 * cache. A recycled row keeps only the thumbnail of the id it was last given.
 */
public class VideoThumbLoader {

    private static final LruCache<String, Bitmap> cache = new LruCache<>(64);
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Context context;

    public VideoThumbLoader(Context context) {
        this.context = context;
    }

    /**
     * The placeholder, when given, shows until the thumbnail is there, and stays when there is
     * none.
     */
    public void DisplayImage(String id, Context context, ImageView imageView, Drawable placeholder) {
        imageView.setTag(id);
        Bitmap cached = cache.get(id);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        if (placeholder != null) {
            imageView.setImageDrawable(placeholder);
        }
        executor.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(this.context.getContentResolver(),
                        Long.parseLong(id), MediaStore.Video.Thumbnails.MINI_KIND, null);
            } catch (Exception e) {
                // no thumbnail for this id
            }
            if (bitmap == null) {
                return;
            }
            cache.put(id, bitmap);
            final Bitmap thumbnail = bitmap;
            MyApplication.applicationHandler.post(() -> {
                if (id.equals(imageView.getTag())) {
                    imageView.setImageBitmap(thumbnail);
                }
            });
        });
    }
}
