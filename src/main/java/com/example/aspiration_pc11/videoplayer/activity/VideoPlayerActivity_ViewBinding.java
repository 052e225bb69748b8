/*
 * Connects VideoPlayerActivity's view fields to the views of its layout and routes clicks on
 * eleven controls to the activity's onViewClicked. The one-argument constructor binds against the
 * window's decor view, so it must run after the activity's content view is set; the two-argument
 * form takes any root. Each lookup throws when the id is missing or the view has another type, and
 * the message names the field or method. unbind reverses all of it: it clears the target, nulls
 * every bound field and removes the click listeners, and it may run only once.
 */
package com.example.aspiration_pc11.videoplayer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.aspiration_pc11.videoplayer.R;
import com.takwolf.android.aspectratio.AspectRatioLayout;

/**
 * ButterKnife's binding of VideoPlayerActivity, kept as source like mBottomSheetDialog_ViewBinding:
 * ButterKnife.bind(activity) finds it by this name.
 */
public class VideoPlayerActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private VideoPlayerActivity target;
    /**
     * Kept so that unbind can remove exactly the listeners set here.
     */
    private View[] clickViews;

    public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
        // The decor view holds the whole window, so an id anywhere in the content view is found.
        this(target, target.getWindow().getDecorView());
    }

    public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
        this.target = target;

        // The quoted string only labels the field in the exception message when the lookup or the
        // type check fails.
        target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainView'", RelativeLayout.class);
        target.menuOption = Utils.findRequiredViewAsType(source, R.id.menu_option, "field 'menuOption'", ImageView.class);
        target.positionText = Utils.findRequiredViewAsType(source, R.id.position, "field 'positionText'", TextView.class);
        target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
        target.btnPlayPause = Utils.findRequiredViewAsType(source, R.id.btnPlayPause, "field 'btnPlayPause'", ImageView.class);
        // Several controls, such as videoPrevious and videoNext here, are both bound to a field
        // and listed below for clicks, so the same view gets a field and a listener.
        target.videoPrevious = Utils.findRequiredViewAsType(source, R.id.video_previous, "field 'videoPrevious'", ImageView.class);
        target.videoNext = Utils.findRequiredViewAsType(source, R.id.video_next, "field 'videoNext'", ImageView.class);
        target.screenRotate = Utils.findRequiredViewAsType(source, R.id.screen_rotate, "field 'screenRotate'", ImageView.class);
        target.imgLock = Utils.findRequiredViewAsType(source, R.id.img_lock, "field 'imgLock'", ImageView.class);
        target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
        target.videoToolbar = Utils.findRequiredViewAsType(source, R.id.video_toolbar, "field 'videoToolbar'", RelativeLayout.class);
        target.control = Utils.findRequiredViewAsType(source, R.id.control, "field 'control'", LinearLayout.class);
        target.videoControl = Utils.findRequiredViewAsType(source, R.id.video_control, "field 'videoControl'", LinearLayout.class);
        target.crop = Utils.findRequiredViewAsType(source, R.id.crop, "field 'crop'", ImageView.class);
        target.screenRotate1 = Utils.findRequiredViewAsType(source, R.id.screen_rotate1, "field 'screenRotate1'", ImageView.class);
        target.screenLock1 = Utils.findRequiredViewAsType(source, R.id.screen_lock1, "field 'screenLock1'", ImageView.class);
        target.videoList = Utils.findRequiredViewAsType(source, R.id.videoList, "field 'videoList'", ImageView.class);
        target.videoPlayerControl = Utils.findRequiredViewAsType(source, R.id.video_view_control, "field 'videoPlayerControl'", LinearLayout.class);
        target.mPositionTextView = Utils.findRequiredViewAsType(source, R.id.mPositionTextView, "field 'mPositionTextView'", TextView.class);
        // AspectRatioLayout comes from the takwolf aspect-ratio library; a view of any other type
        // with this id fails the type check and throws.
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", AspectRatioLayout.class);
        target.cropInfo = Utils.findRequiredViewAsType(source, R.id.cropInfo, "field 'cropInfo'", TextView.class);
        target.viewBackward = Utils.findRequiredViewAsType(source, R.id.view_backward, "field 'viewBackward'", TextView.class);
        target.viewForward = Utils.findRequiredViewAsType(source, R.id.view_forward, "field 'viewForward'", TextView.class);
        target.videoplayControl = Utils.findRequiredViewAsType(source, R.id.videoplay_control, "field 'videoplayControl'", LinearLayout.class);

        // The @OnClick ids all go to onViewClicked.
        clickViews = new View[]{
                Utils.findRequiredView(source, R.id.backActivity, "method 'onViewClicked'"),
                Utils.findRequiredView(source, R.id.menu_option, "method 'onViewClicked'"),
                Utils.findRequiredView(source, R.id.video_previous, "method 'onViewClicked'"),
                Utils.findRequiredView(source, R.id.video_next, "method 'onViewClicked'"),
                Utils.findRequiredView(source, R.id.btnPlayPause, "method 'onViewClicked'"),
                Utils.findRequiredView(source, R.id.screen_rotate, "method 'onViewClicked'"),
                Utils.findRequiredView(source, R.id.img_lock, "method 'onViewClicked'"),
                Utils.findRequiredView(source, R.id.crop, "method 'onViewClicked'"),
                Utils.findRequiredView(source, R.id.screen_rotate1, "method 'onViewClicked'"),
                Utils.findRequiredView(source, R.id.screen_lock1, "method 'onViewClicked'"),
                Utils.findRequiredView(source, R.id.videoList, "method 'onViewClicked'")
        };
        // DebouncingOnClickListener ignores clicks on any bound view until the main thread has run
        // its posted re-enable, so a fast double tap on video_next can act only once.
        for (View view : clickViews) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // Every control goes to the one method, with the clicked view as its argument.
                    target.onViewClicked(p0);
                }
            });
        }
    }

    @Override
    public void unbind() {
        // Read into a local before the field is cleared, so the nulling below still reaches the
        // activity.
        VideoPlayerActivity target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from keeping references to views of a window it
        // no longer uses.
        target.mainView = null;
        target.menuOption = null;
        target.positionText = null;
        target.duration = null;
        target.seekBar = null;
        target.btnPlayPause = null;
        target.videoPrevious = null;
        target.videoNext = null;
        target.screenRotate = null;
        target.imgLock = null;
        target.videoTitle = null;
        target.videoToolbar = null;
        target.control = null;
        target.videoControl = null;
        target.crop = null;
        target.screenRotate1 = null;
        target.screenLock1 = null;
        target.videoList = null;
        target.videoPlayerControl = null;
        target.mPositionTextView = null;
        target.frameLayout = null;
        target.cropInfo = null;
        target.viewBackward = null;
        target.viewForward = null;
        target.videoplayControl = null;

        // Each anonymous listener holds target, so removing the listeners also drops those
        // references to the activity.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        // Nulling the array releases the views themselves, which the binding would otherwise keep
        // alive.
        clickViews = null;
    }
}
