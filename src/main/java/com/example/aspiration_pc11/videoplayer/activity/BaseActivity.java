package com.example.aspiration_pc11.videoplayer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.aspiration_pc11.videoplayer.R;
import com.example.aspiration_pc11.videoplayer.utils.Utils;

import java.io.File;

/**
 * What every screen shares: the app fonts, the no-internet dialog, leaving the app, the app's
 * folders and MediaStore upkeep for files the app writes or removes.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The font that the last setBoldFont or setCustomSemiBoldFont call loaded.
     */
    public Typeface typeface;

    public Typeface setBoldFont() {
        typeface = Typeface.createFromAsset(getAssets(), "Exo2-Bold.ttf");
        return typeface;
    }

    public Typeface setCustomSemiBoldFont() {
        typeface = Typeface.createFromAsset(getAssets(), "Exo2-SemiBold.ttf");
        return typeface;
    }

    /**
     * A dialog that only its close button leaves, which also finishes the given activity.
     */
    public void showNoInternetDialog(final Activity activity) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.no_internt_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        ImageView btnClose = dialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(view -> {
            dialog.dismiss();
            activity.finish();
        });
        dialog.show();
    }

    /**
     * Ends the app: finishes this screen and every screen below it in the task.
     */
    public void exitApp() {
        finishAffinity();
    }

    /**
     * The folder of that name under external storage, made if missing; returns its path.
     */
    public String makeAppFolder(String folderName) {
        return makeSubAppFolder(Environment.getExternalStorageDirectory().getPath(), folderName);
    }

    public String makeSubAppFolder(String parentPath, String subFolderName) {
        File folder = new File(parentPath, subFolderName);
        folder.mkdirs();
        return folder.getPath();
    }

    public static void refreshGallery(Context context, String path) {
        Utils.scanMedia(path, context);
    }

    /**
     * Adds a MediaStore video row for the file at this path.
     */
    public static void addImageToGallery(String path, Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, path);
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static void deleteFileFromMediaStore(File file, Context context) {
        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + " = ?", new String[]{file.getAbsolutePath()});
    }
}
