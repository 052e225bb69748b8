/*
 * Before each test the temporary media store gets three zero-filled clips in bucket 7, "Camera",
 * and the same list is placed in the static fields of VideoDetailsFragment and
 * BucketVideoActivity. open starts VideoPlayerActivity with the extras a list sends, then takes
 * the Robolectric shadow of the static videoPlayer. Tests fire its prepared and completion
 * listeners with a recording MediaPlayer subclass. Preferences written through Preferenc before
 * opening steer resume, repeat and first-run behaviour, and the tests read back what the player
 * saved. Clicks, menu picks and touches are followed by main-looper idles, and double taps also
 * need real elapsed time.
 */
package com.example.aspiration_pc11.videoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.aspiration_pc11.videoplayer.activity.BucketVideoActivity;
import com.example.aspiration_pc11.videoplayer.activity.VideoPlayerActivity;
import com.example.aspiration_pc11.videoplayer.fragment.VideoDetailsFragment;
import com.example.aspiration_pc11.videoplayer.model.VideoDetails;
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
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The player, opened as the lists open it, with Android's VideoView shadow standing for the
 * playback engine.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Rule
    public MediaStoreRule media = new MediaStoreRule();
    /**
     * Passed both as an intent extra and through the static fields; tests change entries such as
     * duration and read renames back from it.
     */
    private final ArrayList<VideoDetails> list = new ArrayList<>();
    /**
     * Reads and writes the same preferences that the tests expect the player to read and write.
     */
    private final Preferenc preferenc = new Preferenc(RuntimeEnvironment.getApplication());
    private VideoPlayerActivity player;
    /**
     * Both are replaced on each open; video is the shadow of whatever videoPlayer referred to just
     * then.
     */
    private ShadowVideoView video;

    /** A framework player for the prepared and completion listeners that records what it is asked. */
    static class Player extends MediaPlayer {
        /**
         * starts counts start calls; seek stays -1 until seekTo is called; speed holds the last
         * playback-params speed and is 1 until set.
         */
        int starts;
        int seek = -1;
        float speed = 1;

        @Override
        public void start() {
            starts++;
        }

        @Override
        public void seekTo(int msec) {
            seek = msec;
        }

        @Override
        public int getDuration() {
            // 65000 ms, the same duration the media rows report, which formats as 01:05.
            return 65000;
        }

        @Override
        public boolean isPlaying() {
            return false;
        }

        @Override
        public void pause() {
        }

        @Override
        public void setPlaybackParams(PlaybackParams params) {
            speed = params.getSpeed();
        }
    }

    @Before
    public void threeVideos() throws Exception {
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            // Bucket 7, 2000 bytes, modified and taken at 0, 65000 ms long.
            File file = media.video(7, "Camera", name, 2000, 0, 0, 65000);
            // The id list.size() + 1 equals the _id MediaStoreRule assigns, because rows and list
            // grow together, one entry per clip.
            list.add(new VideoDetails(list.size() + 1, 7, "Camera", file.getPath(), 0, "640x360", "2000", name, "65000", null, 0));
        }
        VideoDetailsFragment.arrayVideoDetails = list;
        // Both fields point at the same list; the previous/next test later swaps
        // BucketVideoActivity's list for a two-item one.
        BucketVideoActivity.arrayVideoDetails = list;
        // True keeps the first-run hint out of most tests; the hint test sets it to false.
        preferenc.putBoolean(Constant.First_Time, true);
    }

    private VideoPlayerActivity open(int position, String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("video_path", list.get(position).path).putExtra("video_namer", list.get(position).displayname)
                .putExtra("Position", position).putExtra("intent_from", from).putExtra("ArrayList", list);
        player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // videoPlayer is static, so the shadow must be taken after each open, once the field
        // refers to the new activity's view.
        video = shadowOf((android.widget.VideoView) VideoPlayerActivity.videoPlayer);
        // Gives the shadow the same 65000 ms duration that Player reports.
        video.setDuration(65000);
        return player;
    }

    private Player prepared() {
        Player mp = new Player();
        // Calls the activity's prepared listener as the engine would once the URI is ready.
        video.getOnPreparedListener().onPrepared(mp);
        return mp;
    }

    /** Clicks through ButterKnife's debouncing listener, which needs a looper turn between clicks. */
    private void click(int id) {
        player.findViewById(id).performClick();
        // Idling for 0 ms runs everything already posted without moving the clock forward.
        idle(0);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private void assertPlaying(int index) {
        assertEquals(list.get(index).displayname, text(R.id.video_title));
        // The shadow keeps the last URI set on the view; it must be the file URI of the expected
        // clip.
        assertEquals(Uri.fromFile(new File(list.get(index).path)).toString(), video.getVideoURIString());
    }

    private int image(int id) {
        // The resource id the view's current drawable was created from, used to tell play, pause,
        // lock and unlock apart.
        return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensTheVideoShowsItsDurationAndPlayPauses() {
        open(1, "videolist");
        assertPlaying(1);
        Player mp = prepared();
        // With no resume history, preparing starts playback exactly once.
        assertEquals(1, mp.starts);
        assertEquals(65000, ((SeekBar) player.findViewById(R.id.seekBar)).getMax());
        // 65000 ms is 1 minute 5 seconds, shown as "01:05".
        assertEquals("01:05", text(R.id.duration));

        // Reads the VideoView shadow's state, since Player.isPlaying always returns false.
        assertTrue(VideoPlayerActivity.videoPlayer.isPlaying());
        click(R.id.btnPlayPause);
        assertFalse(VideoPlayerActivity.videoPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_video, image(R.id.btnPlayPause));
        click(R.id.btnPlayPause);
        assertTrue(VideoPlayerActivity.videoPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause, image(R.id.btnPlayPause));
    }

    @Test
    public void previousAndNextMoveThroughTheListAndSaveTheLeftPosition() {
        open(1, "videolist");
        // The shadow's seekTo sets the current position, which the player saves when it moves away
        // from the clip.
        VideoPlayerActivity.videoPlayer.seekTo(4000);
        click(R.id.video_next);
        assertPlaying(2);
        VideoPlayerActivity.videoPlayer.seekTo(7000);
        click(R.id.video_next);
        // At index 2, the last entry, next stays on the same clip.
        assertPlaying(2);
        click(R.id.video_previous);
        assertPlaying(1);
        // b is saved at 4000 ms and c at 7000 ms. c appears once, although both the next at the
        // end of the list and the previous came after the 7000 ms seek.
        assertEquals(List.of(list.get(1).path, list.get(2).path), preferenc.getListString(Constant.Video_List));
        assertEquals(List.of(4000, 7000), preferenc.getListInt(Constant.Video_Duration));
        click(R.id.video_previous);
        click(R.id.video_previous);
        // Two previous clicks go from 1 to 0 and then stay at 0, the start of the list.
        assertPlaying(0);
        click(R.id.video_next);
        assertPlaying(1);

        // not from the all videos list: the folder's list
        BucketVideoActivity.arrayVideoDetails = new ArrayList<>(List.of(list.get(0), list.get(2)));
        // With "album", next moves from index 0 to index 1 of the two-item list, and that entry is
        // list item 2, c.mp4.
        open(0, "album");
        click(R.id.video_next);
        assertPlaying(2);
    }

    private void history(int millis) {
        // Makes b the only clip in the history, saved at millis.
        preferenc.putListString(Constant.Video_List, new ArrayList<>(List.of(list.get(1).path)));
        preferenc.putListInt(Constant.Video_Duration, new ArrayList<>(List.of(millis)));
    }

    @Test
    public void resumeSettingAsksResumesOrStartsOver() {
        history(30000);
        preferenc.putString(Constant.Video_Play_Setting, Constant.Video_Play_Ask);
        open(1, "videolist");
        // prepared before the answer: the seek bar and duration are set, playback waits
        assertEquals(0, prepared().starts);
        assertEquals(65000, ((SeekBar) player.findViewById(R.id.seekBar)).getMax());
        assertEquals("01:05", text(R.id.duration));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("b.mp4", ((TextView) ask.findViewById(R.id.dialog_video_name)).getText().toString());
        // Resume seeks to the saved 30000 ms and closes the question.
        ask.findViewById(R.id.resume).performClick();
        assertEquals(30000, VideoPlayerActivity.videoPlayer.getCurrentPosition());
        assertFalse(ask.isShowing());

        open(0, "videolist");
        // a.mp4 has no history, so opening it shows no new dialog and the latest one is still the
        // earlier question.
        assertEquals(ask, ShadowDialog.getLatestDialog());

        preferenc.putString(Constant.Video_Play_Setting, Constant.Video_Play_Resume);
        open(1, "videolist");
        // The Resume setting seeks to the saved position and plays without asking.
        assertEquals(30000, VideoPlayerActivity.videoPlayer.getCurrentPosition());
        assertTrue(VideoPlayerActivity.videoPlayer.isPlaying());

        preferenc.putString(Constant.Video_Play_Setting, Constant.Video_Play_StartOver);
        open(1, "videolist");
        // The StartOver setting plays from 0 although history exists.
        assertEquals(0, VideoPlayerActivity.videoPlayer.getCurrentPosition());
        assertTrue(VideoPlayerActivity.videoPlayer.isPlaying());
    }

    @Test
    public void completionFollowsTheRepeatSetting() {
        open(1, "videolist");
        Player mp = prepared();
        preferenc.putString(Constant.Video_Replay_Setting, Constant.Video_Repeat_Once);
        // With Repeat Once, completion seeks to 0 and starts again, so starts goes from 1 to 2.
        video.getOnCompletionListener().onCompletion(mp);
        assertEquals(0, mp.seek);
        assertEquals(2, mp.starts);

        preferenc.putString(Constant.Video_Replay_Setting, Constant.Video_Repeat_None);
        // With Repeat None nothing restarts and b stays loaded.
        video.getOnCompletionListener().onCompletion(mp);
        assertEquals(2, mp.starts);
        assertPlaying(1);

        preferenc.putString(Constant.Video_Replay_Setting, Constant.Video_Repeat_All);
        // With Repeat All completion moves to the next clip; at the last clip it stays on c and
        // stops.
        video.getOnCompletionListener().onCompletion(mp);
        assertPlaying(2);
        video.getOnCompletionListener().onCompletion(mp);
        assertPlaying(2);
        assertFalse(VideoPlayerActivity.videoPlayer.isPlaying());
    }

    private void touch(int action, float x, float y) {
        // Sent straight to the VideoView with event time 0.
        VideoPlayerActivity.videoPlayer.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void tap(float x) {
        touch(MotionEvent.ACTION_DOWN, x, 100);
        touch(MotionEvent.ACTION_UP, x, 100);
    }

    @Test
    public void lockHidesControlsAndStopsSeeksRotateAsksForOrientation() {
        open(1, "videolist");
        click(R.id.img_lock);
        assertEquals(View.GONE, player.findViewById(R.id.video_toolbar).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.video_control).getVisibility());
        assertEquals(R.drawable.ic_lock, image(R.id.img_lock));
        // Taps near the right edge, where unlocked double taps seek forward; while locked,
        // position stays 0.
        int width = player.getResources().getDisplayMetrics().widthPixels;
        tap(width - 10);
        tap(width - 10);
        assertEquals(0, VideoPlayerActivity.videoPlayer.getCurrentPosition());

        click(R.id.img_lock);
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_toolbar).getVisibility());
        assertEquals(R.drawable.ic_unlock, image(R.id.img_lock));

        click(R.id.screen_rotate);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        // screen_rotate1 requests portrait after screen_rotate requested landscape.
        click(R.id.screen_rotate1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
    }

    private int measuredHeight(View view) {
        // At most 900 wide, so 1600 is 900 × 16/9, 900 is 900 × 1 and 675 is 900 × 3/4 for the
        // Fill, Original and 4:3 modes.
        view.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        return view.getMeasuredHeight();
    }

    @Test
    public void cropCyclesTheAspectAndShowsItsNameForASecond() {
        open(1, "videolist");
        View frame = player.findViewById(R.id.frameLayout);
        click(R.id.crop);
        assertEquals("Fill", text(R.id.cropInfo));
        assertEquals(1600, measuredHeight(frame));
        click(R.id.crop);
        assertEquals("Original", text(R.id.cropInfo));
        assertEquals(900, measuredHeight(frame));
        click(R.id.crop);
        assertEquals("4:3", text(R.id.cropInfo));
        assertEquals(675, measuredHeight(frame));
        assertEquals(View.VISIBLE, player.findViewById(R.id.cropInfo).getVisibility());
        // The label stays visible until one second of looper time has passed.
        idle(1000);
        assertEquals(View.GONE, player.findViewById(R.id.cropInfo).getVisibility());
    }

    private RecyclerView openList() {
        click(R.id.videoList);
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // An exact 900 by 2000 size lets the RecyclerView attach all three rows, so children 0 to
        // 2 exist.
        rows.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 900, 2000);
        return rows;
    }

    private Dialog rowSheet(int row) {
        // Opens the list dialog again each time and taps the row's menu, which opens that row's
        // sheet.
        openList().getChildAt(row).findViewById(R.id.menu).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theListPlaysATappedRowHereAndItsSheetActs() {
        // 3725000 ms is 3600 + 120 + 5 seconds, which formats with hours as "1:02:05".
        list.get(2).duration = "3725000";
        open(1, "videolist");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("1:02:05", ((TextView) openList().getChildAt(2).findViewById(R.id.video_duration_txt)).getText().toString());
        openList().getChildAt(2).findViewById(R.id.llview).performClick();
        assertPlaying(2);
        // A tapped row plays in this player and closes the list dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        rowSheet(0).findViewById(R.id.llplay).performClick();
        assertPlaying(0);
        click(R.id.video_next);
        // Next follows the row chosen from the sheet, going from 0 to 1.
        assertPlaying(1);

        rowSheet(1).findViewById(R.id.llinfo).performClick();
        assertEquals(list.get(1).path, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.fileLocation)).getText().toString());
        rowSheet(1).findViewById(R.id.llshare).performClick();
        // Share starts an ACTION_SEND_MULTIPLE activity.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shadowOf(player).getNextStartedActivity().getAction());
        rowSheet(1).findViewById(R.id.llrename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((TextView) rename.findViewById(R.id.editVideoName)).setText("holiday");
        rename.findViewById(R.id.txtRename).performClick();
        // Renaming updates the shared list's name and path, and moves the file to holiday.mp4 in
        // the same folder, keeping the extension.
        assertEquals("holiday", list.get(1).displayname);
        assertEquals(new File(media.getRoot(), "Camera/holiday.mp4").getPath(), list.get(1).path);
        assertTrue(new File(list.get(1).path).exists());
        rowSheet(2).findViewById(R.id.lldelete).performClick();
        // Delete removes c.mp4 from disk and leaves two rows in the list.
        assertFalse(new File(media.getRoot(), "Camera/c.mp4").exists());
        assertEquals(2, openList().getAdapter().getItemCount());
    }

    private void menu(int id) {
        click(R.id.menu_option);
        // The popup's content is either a view holding android.R.id.list or the ListView itself,
        // so both shapes are handled.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(android.R.id.list);
        if (items == null) {
            items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        }
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == id) {
                // Clicks every position whose item id matches, passing a null view.
                items.performItemClick(null, i, i);
            }
        }
        idle(0);
    }

    private String snackbar() {
        // Gives the snackbar 100 ms of looper time to show before its text is read.
        idle(100);
        return ((TextView) player.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void menuSetsAudioRepeatSpeedAndSavesACopy() throws Exception {
        open(1, "videolist");
        Player mp = prepared();
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        menu(R.id.audioTrack);
        Dialog track = ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) track.findViewById(R.id.disable)).setChecked(true);
        track.findViewById(R.id.Ok).performClick();
        // Choosing the disable radio and OK mutes the music stream.
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        menu(R.id.audioTrack);
        // After the volume is set to 1, OK with the radios left alone unmutes the stream and keeps
        // the volume at 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.Ok).performClick();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        int[] repeats = {R.id.none, R.id.repeat_once, R.id.repeat_all};
        String[] saved = {Constant.Video_Repeat_None, Constant.Video_Repeat_Once, Constant.Video_Repeat_All};
        for (int i = 0; i < repeats.length; i++) {
            menu(repeats[i]);
            // Each repeat item saves its own constant under Video_Replay_Setting.
            assertEquals(saved[i], preferenc.getString(Constant.Video_Replay_Setting));
        }
        int[] speeds = {R.id.slow_2seconds, R.id.slow_1seconds, R.id.normal, R.id.fast_1second, R.id.fast_2second};
        float[] rates = {0.5f, 0.75f, 1.0f, 1.5f, 2.0f};
        for (int i = 0; i < speeds.length; i++) {
            menu(speeds[i]);
            // Each speed item sets the prepared Player's playback speed, from 0.5 up to 2.0.
            assertEquals(rates[i], mp.speed, 0);
        }

        // a copy that fails says so and may be tried again
        File source = new File(list.get(1).path);
        File away = new File(source.getParent(), "away");
        // With the source moved away the copy fails and reports "Video Not Saved"; once the file
        // is moved back, the next try succeeds.
        assertTrue(source.renameTo(away));
        assertEquals("Video Not Saved", save());
        assertTrue(away.renameTo(source));
        assertEquals("Video Saved", save());
        // The first insert's _data gives the copy's path: in VideoPlayer/Video under external
        // storage, named VID_ followed by digits, .mp4, with the source's bytes.
        File copy = new File(MediaStoreRule.inserted.get(0).getAsString("_data"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "VideoPlayer/Video"), copy.getParentFile());
        assertTrue(copy.getName().matches("VID_\\d+\\.mp4"));
        assertArrayEquals(Files.readAllBytes(new File(list.get(1).path).toPath()), Files.readAllBytes(copy.toPath()));
        // A third save of the same clip reports it is already saved.
        assertEquals("File Already Saved", save());
    }

    private String save() throws InterruptedException {
        idle(5000);
        menu(R.id.dwdSubtitle);
        // Polls for up to 20 × 50 ms of real time, idling each round, while the latest dialog
        // still shows.
        for (int i = 0; i < 20 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            idle(0);
        }
        return snackbar();
    }

    /** Taps further apart than a double tap, which the player times by the wall clock. */
    private static void apart() throws InterruptedException {
        Thread.sleep(300);
        // Sleeps in real time and also advances the looper clock by 300 ms.
        idle(300);
    }

    @Test
    public void gesturesSeekChangeVolumeAndBrightnessAndToggleControls() throws Exception {
        open(1, "videolist");
        int width = player.getResources().getDisplayMetrics().widthPixels;
        int height = player.getResources().getDisplayMetrics().heightPixels;
        VideoPlayerActivity.videoPlayer.seekTo(10000);
        // 101 px decides a horizontal swipe; a further quarter of the width seeks 60 s / 4
        touch(MotionEvent.ACTION_DOWN, 10, 100);
        touch(MotionEvent.ACTION_MOVE, 111, 100);
        touch(MotionEvent.ACTION_MOVE, 111 + width / 4f, 100);
        touch(MotionEvent.ACTION_UP, 111 + width / 4f, 100);
        // 10000 + 60000 / 4 = 25000.
        assertEquals(25000, VideoPlayerActivity.videoPlayer.getCurrentPosition());

        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // past the 101 px, half the height spans the whole volume range
        touch(MotionEvent.ACTION_DOWN, width - 10, height - 10);
        touch(MotionEvent.ACTION_MOVE, width - 10, height - 111);
        touch(MotionEvent.ACTION_MOVE, width - 10, height - 111 - height / 4f);
        touch(MotionEvent.ACTION_UP, width - 10, height - 111 - height / 4f);
        // A quarter of the height from volume 0 reaches half the maximum, by integer division.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // from the window's brightness, or with none set from the system's: 51 of 255 is 20 %
        Settings.System.putInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        // Each start ends at 0.7, since both count as 0.2 and the quarter-height upward swipe adds
        // 0.5.
        for (float start : new float[]{WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, 0.2f}) {
            WindowManager.LayoutParams attributes = player.getWindow().getAttributes();
            attributes.screenBrightness = start;
            player.getWindow().setAttributes(attributes);
            touch(MotionEvent.ACTION_DOWN, 10, height - 10);
            touch(MotionEvent.ACTION_MOVE, 10, height - 111);
            touch(MotionEvent.ACTION_MOVE, 10, height - 111 - height / 4f);
            touch(MotionEvent.ACTION_UP, 10, height - 111 - height / 4f);
            assertEquals(0.7f, player.getWindow().getAttributes().screenBrightness, 0.001f);
        }

        apart();
        tap(width - 10);
        tap(width - 10);
        // A double tap near the right edge adds 10 s, 25000 to 35000; near the left edge it takes
        // 10 s away, back to 25000, and the controls stay visible.
        assertEquals(35000, VideoPlayerActivity.videoPlayer.getCurrentPosition());
        apart();
        tap(10);
        tap(10);
        assertEquals(25000, VideoPlayerActivity.videoPlayer.getCurrentPosition());
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_toolbar).getVisibility());

        apart();
        tap(10);
        idle(300);
        // A single tap followed by 300 ms of looper time hides the toolbar, and the next single
        // tap shows it again.
        assertEquals(View.GONE, player.findViewById(R.id.video_toolbar).getVisibility());
        apart();
        tap(10);
        idle(300);
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_toolbar).getVisibility());
    }

    @Test
    public void theFirstRunHintShowsOnceAndGoesOnTouchOrBack() {
        preferenc.putBoolean(Constant.First_Time, false);
        open(1, "videolist");
        View hint = player.findViewById(R.id.main_view);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // Any touch on the hint hides it.
        hint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, hint.getVisibility());

        open(1, "videolist");
        // Without setting the flag again, the next open does not show the hint.
        assertFalse(player.findViewById(R.id.main_view).isShown());

        preferenc.putBoolean(Constant.First_Time, false);
        open(1, "videolist");
        player.onBackPressed();
        // The first back press while the hint shows clears its background and keeps the activity
        // open; the second finishes it.
        assertNull(player.findViewById(R.id.main_view).getBackground());
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }
}
