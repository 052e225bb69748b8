/*
 * Checks read access to external storage first. If it is granted, the lists are built at once;
 * otherwise it asks for read and write access and builds them only when the reply grants the first
 * one. Both list fragments are added to one container with the all-videos list hidden, and the two
 * tabs swap which one shows. The options menu stores the sort type, the sort direction and the
 * resume choice in Preferenc. The sort items then make any live list reload through the fragments'
 * static instance fields.
 */
package com.example.aspiration_pc11.videoplayer.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.aspiration_pc11.videoplayer.R;
import com.example.aspiration_pc11.videoplayer.ads.trandinapp.TradingAppActivity;
import com.example.aspiration_pc11.videoplayer.fragment.VideoAlbumFragment;
import com.example.aspiration_pc11.videoplayer.fragment.VideoDetailsFragment;
import com.example.aspiration_pc11.videoplayer.utils.Constant;
import com.example.aspiration_pc11.videoplayer.utils.Preferenc;

/**
 * Once storage may be read, shows the video folders or all videos, one at a time, with the two
 * tabs to switch; its menu writes the sort and resume settings.
 */
public class MainActivity extends BaseActivity {

    /**
     * Both stay null until showLists runs, and the tab listeners that read them are only set
     * there, so no click can reach showList with nulls.
     */
    private Fragment albumFragment, videoFragment;
    Preferenc preferenc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferenc = new Preferenc(this);
        // Without the grant nothing is added to the container and the tabs have no listeners, so
        // the screen stays empty until the permission reply arrives.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showLists();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constant.MY_PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is READ_EXTERNAL_STORAGE in the request above; a
        // denial leaves the screen without lists, and nothing asks again.
        if (requestCode == Constant.MY_PERMISSIONS_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showLists();
        }
    }

    private void showLists() {
        albumFragment = new VideoAlbumFragment();
        videoFragment = new VideoDetailsFragment();
        // Both fragments are added once and stay alive; switching tabs only shows or hides them,
        // so neither is rebuilt when the user moves between tabs.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, albumFragment)
                .add(R.id.container, videoFragment)
                .hide(videoFragment)
                .commit();
        findViewById(R.id.tabFolders).setOnClickListener(view -> showList(albumFragment, videoFragment));
        findViewById(R.id.tabVideos).setOnClickListener(view -> showList(videoFragment, albumFragment));
    }

    private void showList(Fragment shown, Fragment hidden) {
        getSupportFragmentManager().beginTransaction().show(shown).hide(hidden).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The check mark mirrors the stored direction and is unchecked when the key was never
        // written.
        menu.findItem(R.id.sort_ascending).setChecked(preferenc.getBoolean(Constant.Ascending, false));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.sort_name) {
            sortBy(Constant.sort_by_name);
        } else if (id == R.id.sort_date) {
            sortBy(Constant.sort_by_date);
        } else if (id == R.id.sort_size) {
            sortBy(Constant.sort_by_size);
        } else if (id == R.id.sort_ascending) {
            // The menu does not toggle a checkable item by itself, so the new state is set here
            // first and then stored, keeping the check mark and the setting equal.
            item.setChecked(!item.isChecked());
            preferenc.putBoolean(Constant.Ascending, item.isChecked());
            refreshLists();
        } else if (id == R.id.play_ask) {
            // The three play items only store the choice; unlike the sort items, they reload no
            // list.
            preferenc.putString(Constant.Video_Play_Setting, Constant.Video_Play_Ask);
        } else if (id == R.id.play_resume) {
            preferenc.putString(Constant.Video_Play_Setting, Constant.Video_Play_Resume);
        } else if (id == R.id.play_start_over) {
            preferenc.putString(Constant.Video_Play_Setting, Constant.Video_Play_StartOver);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void sortBy(String sortType) {
        preferenc.putString(Constant.sort_type, sortType);
        refreshLists();
    }

    /**
     * Each fragment publishes itself in a static field; one that does not exist yet is skipped,
     * since there is nothing to refresh.
     */
    private void refreshLists() {
        if (VideoAlbumFragment.albumFragment != null) {
            VideoAlbumFragment.albumFragment.refresh();
        }
        if (VideoDetailsFragment.videoFragment != null) {
            VideoDetailsFragment.videoFragment.refresh();
        }
    }

    /**
     * Back opens the exit screen, whose close button ends the app.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, TradingAppActivity.class));
    }
}
