/*
 * Inflates each layout into a bare activity, lays it out at a fixed size, and checks image buttons
 * against the text view found as the second child of each button's parent. Each word must match,
 * fill its square exactly on one line, and let a tap at the parent's centre fire the square's
 * click listener. The second test hides a square, lays the tree out again and expects its word to
 * collapse to zero height.
 */
package com.example.aspiration_pc11.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every image-only button shows its word on its square; the word goes with a square that is hidden, and a touch
 * on the word reaches the button under it.
 */
@RunWith(RobolectricTestRunner.class)
public class ButtonWordsTest {

    /**
     * Built once per test instance; every render call replaces its content view, so only the last
     * rendered layout is attached.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void eachSquareShowsItsWordAndATouchOnItReachesTheButton() {
        View player = render(R.layout.activity_my_video_player);
        int[] ids = {R.id.backActivity, R.id.menu_option, R.id.img_lock, R.id.screen_rotate, R.id.crop,
                R.id.video_previous, R.id.btnPlayPause, R.id.video_next, R.id.videoList};
        String[] words = {"Back", "Menu", "Lock", "Rotate", "Crop", "Previous", "Play", "Next", "Video list"};
        for (int i = 0; i < ids.length; i++) {
            assertShowsWord(player, ids[i], words[i]);
        }
        // video_view_control is made visible and the tree laid out again before screen_lock1 and
        // screen_rotate1 are checked, because assertShowsWord fails on a word height of zero.
        player.findViewById(R.id.video_view_control).setVisibility(View.VISIBLE);
        assertShowsWord(layout(player), R.id.screen_lock1, "Lock");
        assertShowsWord(player, R.id.screen_rotate1, "Rotate");

        View folder = render(R.layout.video_list);
        assertShowsWord(folder, R.id.back, "Back");
        assertShowsWord(folder, R.id.menu, "Menu");
        assertShowsWord(render(R.layout.photo_picker_album_layout), R.id.menu, "Menu");
        assertShowsWord(render(R.layout.trading_activity), R.id.btnClose, "Close");

        View dialog = render(R.layout.no_internt_dialog);
        // Here the word is the dialog root's first child, not a sibling of the button. Only its
        // text, a nonzero height and a right edge at or left of btnClose's left edge are checked,
        // and no touch is sent.
        TextView word = (TextView) ((ViewGroup) dialog).getChildAt(0);
        assertEquals("Close", word.getText().toString());
        assertTrue(word.getHeight() > 0 && word.getRight() <= dialog.findViewById(R.id.btnClose).getLeft());
    }

    @Test
    public void theWordGoesWithItsHiddenSquare() {
        View player = render(R.layout.activity_my_video_player);
        for (int id : new int[]{R.id.img_lock, R.id.screen_rotate}) {
            player.findViewById(id).setVisibility(View.GONE);
            // The relayout after GONE is what lets the word's height drop; wordOf still finds the
            // word through the hidden square's parent.
            TextView word = wordOf(layout(player).findViewById(id));
            assertEquals(0, word.getHeight());
        }
    }

    private View render(int layoutId) {
        // Inflated with no parent; setContentView then attaches it to the activity before the
        // manual layout pass.
        View root = LayoutInflater.from(activity).inflate(layoutId, null);
        activity.setContentView(root);
        return layout(root);
    }

    private static View layout(View root) {
        // Width is exactly 1080 and height at most 1920, so sizes depend on these specs rather
        // than on the emulated display.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return root;
    }

    private static TextView wordOf(View square) {
        // Assumes the word is the parent's child at index 1; any other layout order gives the
        // wrong view or a ClassCastException.
        return (TextView) ((ViewGroup) square.getParent()).getChildAt(1);
    }

    private static void assertShowsWord(View root, int id, String expected) {
        ImageView square = root.findViewById(id);
        TextView word = wordOf(square);
        assertEquals(expected, word.getText().toString());
        // The word must be nonzero in height and exactly as tall and wide as the square, and its
        // text must fit on one line no wider than the view. The expected word serves as the
        // failure message.
        assertTrue(expected, word.getHeight() > 0 && word.getHeight() == square.getHeight()
                && word.getWidth() == square.getWidth() && word.getLayout().getLineCount() == 1
                && word.getLayout().getLineWidth(0) <= word.getWidth());

        // A one-element array, because the lambda can only capture an effectively final variable.
        boolean[] clicked = {false};
        square.setOnClickListener(v -> clicked[0] = true);
        ViewGroup frame = (ViewGroup) square.getParent();
        long now = SystemClock.uptimeMillis();
        // Down then up, both at the same timestamp and at the frame's centre, are sent to the
        // parent frame, so the event has to pass from whatever child lies on top to the square.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(now, now, action, frame.getWidth() / 2f, frame.getHeight() / 2f, 0);
            frame.dispatchTouchEvent(touch);
            touch.recycle();
        }
        // A view posts its click on ACTION_UP instead of running it inline, so the main looper
        // must run before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(expected, clicked[0]);
    }
}
