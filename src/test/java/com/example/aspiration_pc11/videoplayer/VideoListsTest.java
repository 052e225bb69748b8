/*
 * Checks the main screen's two lists, folders and all videos, and a folder's own video list,
 * against media entries set up in each test: permission handling, offline behaviour, sort and
 * filter rules, and date and duration formats. Most tests add entries through the MediaStoreRule,
 * build the activity, call settle() and then read each row's text through column(). Sort choices
 * go through the options menu into Preferenc. Some state is static, such as the fragments and
 * Constant.bucketid, so tests set or clear it before building activities.
 */
package com.example.aspiration_pc11.videoplayer;

import static com.example.aspiration_pc11.videoplayer.MediaStoreRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.example.aspiration_pc11.videoplayer.activity.BucketVideoActivity;
import com.example.aspiration_pc11.videoplayer.activity.MainActivity;
import com.example.aspiration_pc11.videoplayer.ads.trandinapp.TradingAppActivity;
import com.example.aspiration_pc11.videoplayer.fragment.VideoAlbumFragment;
import com.example.aspiration_pc11.videoplayer.fragment.VideoDetailsFragment;
import com.example.aspiration_pc11.videoplayer.utils.Constant;
import com.example.aspiration_pc11.videoplayer.utils.Preferenc;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen, the folders, a folder's videos and all videos, with the sort,
 * filter and format rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {

    /** Noon UTC of 2021-03-05, so the date is that day in any time zone of the tests. */
    static final long MARCH_5_2021 = 1614945600000L;
    /**
     * Milliseconds in a day, 24 × 60 × 60 × 1000.
     */
    static final long DAY = 86400000L;

    @Rule
    public MediaStoreRule media = new MediaStoreRule();

    @Before
    public void grant() {
        // Every test except the permission one needs the lists loaded at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Bucket 7 "Camera": b.mp4 (3 kB, oldest), a.mp4 (1 kB), c.gif; bucket 8 "Movies": z.mp4 (2 kB, newest). */
    private void twoBuckets() throws Exception {
        // Arguments: bucket id, bucket name, file name, size, the date the date sort uses, the
        // date the rows show, then duration in ms; 3725000 ms is 1 h 2 min 5 s.
        media.video(7, "Camera", "b.mp4", 3000, MARCH_5_2021, MARCH_5_2021, 3725000);
        media.video(7, "Camera", "a.mp4", 1000, MARCH_5_2021 + DAY, MARCH_5_2021, 65000);
        // c.gif sits in Camera so the tests can check that a folder's list leaves GIFs out, while
        // the folder count and the all videos list keep them.
        media.video(7, "Camera", "c.gif", 500, MARCH_5_2021 + DAY / 2, MARCH_5_2021, 1000);
        // The only entry in bucket 8; its shown date is a day later than the others, 06/03/2021.
        media.video(8, "Movies", "z.mp4", 2000, MARCH_5_2021 + 2 * DAY, MARCH_5_2021 + DAY, 5000);
    }

    private static MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    private static GridView grid(androidx.fragment.app.Fragment fragment) {
        return fragment.getView().findViewById(R.id.grid_view);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The text of that view in every row, in list order. */
    static List<String> column(GridView grid, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            texts.add(text(grid.getAdapter().getView(i, null, grid), id));
        }
        return texts;
    }

    private static void select(MainActivity main, int id) throws Exception {
        // A throwaway PopupMenu supplies an empty Menu for the activity to fill, since the test
        // has no toolbar to open.
        Menu menu = new PopupMenu(main, null).getMenu();
        main.onCreateOptionsMenu(menu);
        // Selecting the item as the toolbar would runs the activity's own handler, which saves the
        // choice.
        main.onOptionsItemSelected(menu.findItem(id));
        // settle() lets the lists re-sort before the caller reads them.
        settle();
    }

    @Test
    public void mainScreenSwitchesListsSavesSortAndResumeAndBackOpensExitScreen() throws Exception {
        twoBuckets();
        MainActivity main = main();
        GridView folders = grid(VideoAlbumFragment.albumFragment);
        assertTrue(folders.isShown());
        assertFalse(grid(VideoDetailsFragment.videoFragment).isShown());

        main.findViewById(R.id.tabVideos).performClick();
        // Runs the fragment switch that the tab click queued.
        shadowOf(main.getMainLooper()).idle();
        assertTrue(grid(VideoDetailsFragment.videoFragment).isShown());
        assertFalse(folders.isShown());

        // Name, then ascending: saved as sort_by_name with Ascending true, which gives A to Z in
        // both lists.
        select(main, R.id.sort_name);
        select(main, R.id.sort_ascending);
        Preferenc preferenc = new Preferenc(main);
        assertEquals(Constant.sort_by_name, preferenc.getString(Constant.sort_type));
        assertTrue(preferenc.getBoolean(Constant.Ascending, false));
        assertEquals(List.of("a.mp4", "b.mp4", "c.gif", "z.mp4"), column(grid(VideoDetailsFragment.videoFragment), R.id.album_name));
        // The folder list follows the same sort.
        assertEquals(List.of("Camera", "Movies"), column(folders, R.id.album_name));

        select(main, R.id.play_resume);
        assertEquals(Constant.Video_Play_Resume, preferenc.getString(Constant.Video_Play_Setting));

        main.onBackPressed();
        // Back opens the exit screen instead of simply closing.
        assertEquals(TradingAppActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutPermissionAsksAndShowsListsOnceGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // albumFragment is static and outlives earlier tests, so it is cleared here to show that
        // no folder list is made while permission is missing.
        VideoAlbumFragment.albumFragment = null;
        MainActivity main = main();
        assertEquals(Constant.MY_PERMISSIONS_REQUEST_CODE, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(null, VideoAlbumFragment.albumFragment);

        main.onRequestPermissionsResult(Constant.MY_PERMISSIONS_REQUEST_CODE,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        // The fragments come through the main looper, so it runs before the check.
        shadowOf(main.getMainLooper()).idle();
        assertTrue(grid(VideoAlbumFragment.albumFragment).isShown());
    }

    @Test
    public void foldersShowOneRowPerBucketAndATapOpensItsVideos() throws Exception {
        twoBuckets();
        MainActivity main = main();
        GridView folders = grid(VideoAlbumFragment.albumFragment);
        assertEquals(List.of("Camera", "Movies"), column(folders, R.id.album_name));
        // The count includes c.gif, so Camera reads 3 Videos, and the word stays plural for one.
        assertEquals(List.of("3 Videos", "1 Videos"), column(folders, R.id.album_size));

        // Row 1 is Movies, bucket 8.
        folders.getAdapter().getView(1, null, folders).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(BucketVideoActivity.class.getName(), open.getComponent().getClassName());
        // The bucket id travels as a string, and the tap also stores it in the static
        // Constant.bucketid.
        assertEquals("8", open.getStringExtra("bucketid"));
        assertEquals("Movies", open.getStringExtra("album"));
        assertEquals(8, Constant.bucketid);
    }

    @Test
    public void offlineAFolderTapShowsTheNoInternetDialogWhoseCloseFinishes() throws Exception {
        twoBuckets();
        MainActivity main = main();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device is offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GridView folders = grid(VideoAlbumFragment.albumFragment);

        folders.getAdapter().getView(0, null, folders).performClick();
        // Offline, the tap starts nothing and shows a dialog instead.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
        // Closing the dialog also finishes the main screen.
        assertTrue(main.isFinishing());
    }

    static BucketVideoActivity bucket(int id, String album) throws Exception {
        // Set the way a folder tap sets it, since here the activity opens without that tap.
        Constant.bucketid = id;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BucketVideoActivity.class)
                .putExtra("bucketid", String.valueOf(id)).putExtra("album", album);
        BucketVideoActivity activity = Robolectric.buildActivity(BucketVideoActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void folderVideosListOnlyThatBucketWithoutGifsAndFilterByTypedName() throws Exception {
        twoBuckets();
        // a name without an extension is listed too
        media.video(7, "Camera", "clip", 100, MARCH_5_2021, MARCH_5_2021, 1000);
        // Written before the activity opens, with Ascending unset, so rows run largest first:
        // 3000, 1000, 100.
        new Preferenc(RuntimeEnvironment.getApplication()).putString(Constant.sort_type, Constant.sort_by_size);
        BucketVideoActivity activity = bucket(7, "Camera");
        assertEquals("Camera", ((TextView) activity.findViewById(R.id.tool_text)).getText().toString());
        GridView grid = activity.findViewById(R.id.grid_view);
        // Only bucket 7, without c.gif; z.mp4 is in bucket 8, and clip stays although it has no
        // extension.
        assertEquals(List.of("b.mp4", "a.mp4", "clip"), column(grid, R.id.album_name));
        // This list puts the year first; all three rows show the shown date MARCH_5_2021.
        assertEquals(List.of("2021/03/05", "2021/03/05", "2021/03/05"), column(grid, R.id.album_count));
        // 65 s shows as 01:05; 1 h 2 min 5 s shows its hours
        assertEquals(List.of("1:02:05", "01:05", "00:01"), column(grid, R.id.video_duration_txt));

        // Upper case B. still matches b.mp4, so the filter ignores case; neither a.mp4 nor clip
        // contains b. at all.
        grid.setFilterText("B.");
        settle();
        assertEquals(List.of("b.mp4"), column(grid, R.id.album_name));
        // Clearing the filter brings all three rows back in the same size order.
        grid.clearTextFilter();
        settle();
        assertEquals(List.of("b.mp4", "a.mp4", "clip"), column(grid, R.id.album_name));

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void allVideosListEveryVideoWithDayMonthYearDates() throws Exception {
        twoBuckets();
        main();
        GridView videos = grid(VideoDetailsFragment.videoFragment);
        // Both buckets and c.gif appear, in the order the entries were added.
        assertEquals(List.of("b.mp4", "a.mp4", "c.gif", "z.mp4"), column(videos, R.id.album_name));
        // Day first here; z.mp4's shown date, a day after the others, reads 06/03/2021.
        assertEquals(List.of("05/03/2021", "05/03/2021", "05/03/2021", "06/03/2021"), column(videos, R.id.album_count));
        // Under an hour the duration shows as mm:ss, so 5000 ms is 00:05.
        assertEquals(List.of("1:02:05", "01:05", "00:01", "00:05"), column(videos, R.id.video_duration_txt));
    }

    @Test
    public void anEmptyMediaStoreGivesEmptyLists() throws Exception {
        // No entries are added, so each list, folders, all videos and a folder's videos, has zero
        // rows.
        main();
        assertEquals(0, grid(VideoAlbumFragment.albumFragment).getAdapter().getCount());
        assertEquals(0, grid(VideoDetailsFragment.videoFragment).getAdapter().getCount());
        GridView grid = bucket(7, "Camera").findViewById(R.id.grid_view);
        assertEquals(0, grid.getAdapter().getCount());
    }

    /**
     * Each comparator in both directions, in every list that has its own: ascending is A to Z, the
     * oldest and the smallest first; a folder's size is that of its videos.
     */
    @Test
    public void sortRulesInBothDirections() throws Exception {
        twoBuckets();
        MainActivity main = main();
        BucketVideoActivity camera = bucket(7, "Camera");
        // Folders sort by date on their directories' modification times, so Movies, a day newer,
        // comes first in descending order.
        new java.io.File(media.getRoot(), "Camera").setLastModified(MARCH_5_2021);
        new java.io.File(media.getRoot(), "Movies").setLastModified(MARCH_5_2021 + DAY);
        // Each case holds the menu item, then the expected all videos list, Camera's list and the
        // folder list, all written for descending order. By size, Camera comes first: b.mp4 and
        // a.mp4 alone make 4000 bytes against Movies' 2000.
        Object[][] cases = {
                {R.id.sort_name, List.of("z.mp4", "c.gif", "b.mp4", "a.mp4"), List.of("b.mp4", "a.mp4"), List.of("Movies", "Camera")},
                {R.id.sort_date, List.of("z.mp4", "a.mp4", "c.gif", "b.mp4"), List.of("a.mp4", "b.mp4"), List.of("Movies", "Camera")},
                {R.id.sort_size, List.of("b.mp4", "z.mp4", "a.mp4", "c.gif"), List.of("b.mp4", "a.mp4"), List.of("Camera", "Movies")},
        };
        for (boolean ascending : new boolean[]{false, true}) {
            // Set before the menu selection, which sorts with the stored direction.
            new Preferenc(main).putBoolean(Constant.Ascending, ascending);
            for (Object[] sort : cases) {
                select(main, (Integer) sort[0]);
                // The folder activity is reloaded from a copy of its static list, so it sorts
                // under the new settings too.
                camera.loadVideo(new ArrayList<>(BucketVideoActivity.arrayVideoDetails));
                List<String> all = new ArrayList<>((List<String>) sort[1]);
                List<String> inBucket = new ArrayList<>((List<String>) sort[2]);
                List<String> folders = new ArrayList<>((List<String>) sort[3]);
                // Ascending is the reverse of each descending list: by name, a.mp4 first and z.mp4
                // last.
                if (ascending) {
                    java.util.Collections.reverse(all);
                    java.util.Collections.reverse(inBucket);
                    java.util.Collections.reverse(folders);
                }
                assertEquals(folders, column(grid(VideoAlbumFragment.albumFragment), R.id.album_name));
                assertEquals(all, column(grid(VideoDetailsFragment.videoFragment), R.id.album_name));
                assertEquals(inBucket, column(camera.findViewById(R.id.grid_view), R.id.album_name));
            }
        }
    }
}
