/*
 * Drives one video row, b.mp4 at position 1, through its tap and every action of its menu sheet,
 * once in a folder's video list and once in the all videos list, through the shared rowActions
 * sequence. The clip field, set before each test, is the file that every check compares against.
 * The steps must run in the written order: the failed renames need the original file, and the
 * later renames and the delete act on the file that each earlier rename left behind.
 */
package com.example.aspiration_pc11.videoplayer;

import static com.example.aspiration_pc11.videoplayer.MediaStoreRule.settle;
import static com.example.aspiration_pc11.videoplayer.VideoListsTest.column;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.aspiration_pc11.videoplayer.activity.MainActivity;
import com.example.aspiration_pc11.videoplayer.activity.VideoPlayerActivity;
import com.example.aspiration_pc11.videoplayer.fragment.VideoDetailsFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A row's tap and its sheet's Play, Info, Share, Rename and Delete, in the folder videos
 * list and in the all videos list.
 */
@RunWith(RobolectricTestRunner.class)
public class RowActionsTest {

    @Rule
    public MediaStoreRule media = new MediaStoreRule();
    /**
     * b.mp4, the second row of both lists; its path, its name and position 1 are what the play
     * intents must carry.
     */
    private File clip;

    @Before
    public void twoVideos() throws Exception {
        // Granted before any activity starts, so the lists load instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        media.video(7, "Camera", "a.mp4", 1000, 0, 0, 1000);
        // Size 3000 and duration 3725000 ms are what the info dialog must show, as raw numbers.
        clip = media.video(7, "Camera", "b.mp4", 3000, 0, 0, 3725000);
    }

    @Test
    public void folderVideoRowActions() throws Exception {
        // The folder list reports its play source as album, and the all videos list as videolist.
        Activity activity = VideoListsTest.bucket(7, "Camera");
        rowActions(activity, activity.findViewById(R.id.grid_view), "album");
    }

    @Test
    public void allVideosRowActions() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        rowActions(main, VideoDetailsFragment.videoFragment.getView().findViewById(R.id.grid_view), "videolist");
    }

    private static Dialog sheet(GridView grid) {
        // A row built without a recycled view is a fresh view, so each call opens a new sheet for
        // row 1.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.menu).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void assertPlays(Activity host, String from) {
        // Taking the next started activity consumes it, so each call checks exactly one start.
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(clip.getPath(), play.getStringExtra("video_path"));
        assertEquals("b.mp4", play.getStringExtra("video_namer"));
        assertEquals(1, play.getIntExtra("Position", -1));
        assertEquals(from, play.getStringExtra("intent_from"));
        // The whole list of both videos goes along with the clicked position.
        assertEquals(2, ((ArrayList<?>) play.getSerializableExtra("ArrayList")).size());
    }

    private void rowActions(Activity host, GridView grid, String from) throws Exception {
        // A tap on the row body plays at once; the sheet's Play must then start the same intent.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.llview).performClick();
        assertPlays(host, from);
        sheet(grid).findViewById(R.id.llplay).performClick();
        assertPlays(host, from);

        sheet(grid).findViewById(R.id.llinfo).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        // Size and duration show unformatted, as stored.
        assertEquals(List.of("b.mp4", clip.getPath(), "640x360", "3000", "3725000"), List.of(text(info, R.id.fileName),
                text(info, R.id.fileLocation), text(info, R.id.fileResolution), text(info, R.id.fileSize), text(info, R.id.fileDuration)));

        sheet(grid).findViewById(R.id.llshare).performClick();
        Intent share = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("video/mp4", share.getType());
        assertEquals(Uri.parse("file:///" + clip.getPath()), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));

        // a copy that fails, or a name that another file has, leaves file and row as they were
        File away = new File(clip.getParent(), "away");
        // With b.mp4 moved away, the rename has no file to copy and fails, and row and files must
        // stay as they were.
        assertTrue(clip.renameTo(away));
        rename(grid, "holiday");
        assertTrue(away.renameTo(clip));
        // Renaming to a, the name of the other file, must not overwrite a.mp4, which keeps its
        // 1000 bytes.
        rename(grid, "a");
        assertEquals(1000, new File(clip.getParent(), "a.mp4").length());
        assertEquals(List.of("a.mp4", "b.mp4"), column(grid, R.id.album_name));

        // New bytes let the test check that the rename carries the content over to the new file.
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        rename(grid, "holiday");
        // The row shows the typed name, while the file on disk gets the .mp4 extension.
        assertEquals(List.of("a.mp4", "holiday"), column(grid, R.id.album_name));
        File renamed = new File(clip.getParent(), "holiday.mp4");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(renamed.toPath()));
        assertFalse(clip.exists());
        // The media store gets a new entry for the new path and loses the entry for the old one.
        assertEquals(renamed.getPath(), MediaStoreRule.inserted.get(0).getAsString("_data"));
        assertEquals(List.of(clip.getAbsolutePath()), MediaStoreRule.deleted);
        // renamed again, from its new file
        rename(grid, "trip");
        File trip = new File(clip.getParent(), "trip.mp4");
        assertTrue(trip.exists());

        // Delete removes the file, passes its path to the media scanner and drops the row, leaving
        // only a.mp4.
        sheet(grid).findViewById(R.id.lldelete).performClick();
        assertFalse(trip.exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(trip.getPath()));
        assertEquals(List.of("a.mp4"), column(grid, R.id.album_name));
    }

    /**
     * Opens row 1's sheet, picks Rename, types the name and confirms; it asserts nothing, so
     * callers check the outcome.
     */
    private static void rename(GridView grid, String name) {
        sheet(grid).findViewById(R.id.llrename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.editVideoName)).setText(name);
        rename.findViewById(R.id.txtRename).performClick();
    }
}
