/*
 * Plays a local video full screen and lets the user move through a list of videos with gestures,
 * buttons and menus. onCreate reads the path, name, list position and list from the intent, wires
 * the touch, seek-bar and completion listeners, then calls initializePlayer, which builds a
 * MediaSource from the path and starts over, resumes or asks, depending on the stored play
 * setting. Resume points live in preferences as two parallel lists, paths under Video_List and
 * positions under Video_Duration; check_same_video reads them, and the previous and next buttons
 * write the position of the video being left. Previous, next and repeat-all walk the static list
 * of VideoDetailsFragment or of BucketVideoActivity, chosen by from_video_list, while the bottom
 * sheet shows arrayVideoDetails. One touch listener tells taps, double taps, horizontal drags and
 * vertical drags apart; they toggle the controls, jump 10 seconds, scrub, or change volume and
 * brightness.
 */
package com.example.aspiration_pc11.videoplayer.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.aspiration_pc11.videoplayer.R;
import com.example.aspiration_pc11.videoplayer.adapter.BottomListAdapter;
import com.example.aspiration_pc11.videoplayer.fragment.VideoDetailsFragment;
import com.example.aspiration_pc11.videoplayer.model.VideoDetails;
import com.example.aspiration_pc11.videoplayer.utils.Constant;
import com.example.aspiration_pc11.videoplayer.utils.Preferenc;
import com.example.aspiration_pc11.videoplayer.utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.takwolf.android.aspectratio.AspectRatioLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import net.protyposis.android.mediaplayer.MediaSource;
import net.protyposis.android.mediaplayer.UriSource;
import net.protyposis.android.mediaplayer.VideoView;
import net.protyposis.android.mediaplayer.dash.DashSource;
import net.protyposis.android.mediaplayer.dash.SimpleRateBasedAdaptationLogic;

/**
 * Implements OnClickDialogDismiss so that BottomListAdapter, which gets this activity as its
 * listener in openVideoList, can close the video-list sheet through bottomDialogDismiss.
 */
public class VideoPlayerActivity extends BaseActivity implements BottomListAdapter.OnClickDialogDismiss {

    /**
     * Preference key for the last brightness set by a vertical drag, stored on the 0..100 scale
     * used by onMove.
     */
    private static final String BETTER_VIDEO_PLAYER_BRIGHTNESS = "BETTER_VIDEO_PLAYER_BRIGHTNESS";
    /**
     * Milliseconds that define a double tap: a second tap whose finger lifts within this time
     * after the first counts as a double tap. A single tap also waits this long before it toggles
     * the controls.
     */
    private static final long DOUBLE_TAP_THRESHOLD = 250;
    /**
     * Static, so it can be reached without an instance of the activity; onCreate assigns it from
     * the layout.
     */
    public static VideoView videoPlayer;
    /**
     * Static list that onCreate replaces with the intent's "ArrayList" extra. The bottom sheet
     * shows it and getVideoOnClick searches it, while previous, next and repeat-all use the lists
     * of other classes.
     */
    public static ArrayList<VideoDetails> arrayVideoDetails = new ArrayList<VideoDetails>();
    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null until that call.
     */
    @BindView(R.id.main_view)
    RelativeLayout mainView;
    @BindView(R.id.menu_option)
    ImageView menuOption;
    @BindView(R.id.position)
    TextView positionText;
    @BindView(R.id.duration)
    TextView duration;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.btnPlayPause)
    ImageView btnPlayPause;
    @BindView(R.id.video_previous)
    ImageView videoPrevious;
    @BindView(R.id.video_next)
    ImageView videoNext;
    @BindView(R.id.screen_rotate)
    ImageView screenRotate;
    @BindView(R.id.img_lock)
    ImageView imgLock;
    @BindView(R.id.video_title)
    TextView videoTitle;
    @BindView(R.id.video_toolbar)
    RelativeLayout videoToolbar;
    @BindView(R.id.control)
    LinearLayout control;
    @BindView(R.id.video_control)
    LinearLayout videoControl;
    @BindView(R.id.crop)
    ImageView crop;
    @BindView(R.id.screen_rotate1)
    ImageView screenRotate1;
    @BindView(R.id.screen_lock1)
    ImageView screenLock1;
    @BindView(R.id.videoList)
    ImageView videoList;
    @BindView(R.id.video_view_control)
    LinearLayout videoPlayerControl;
    @BindView(R.id.mPositionTextView)
    TextView mPositionTextView;
    @BindView(R.id.frameLayout)
    AspectRatioLayout frameLayout;
    @BindView(R.id.cropInfo)
    TextView cropInfo;
    @BindView(R.id.view_backward)
    TextView viewBackward;
    @BindView(R.id.view_forward)
    TextView viewForward;
    @BindView(R.id.videoplay_control)
    LinearLayout videoplayControl;
    /**
     * Brightness is handled on a 0..100 scale; onBeforeMove sets this to 100 at the start of each
     * vertical drag.
     */
    int maxBrightness;
    /**
     * Snapshot taken in onBeforeMove when a vertical drag starts. onMove adds the drag to this
     * start value rather than to the current volume, so dragging back undoes the change.
     */
    int startVolume, maxVolume;
    /**
     * Brightness on the 0..100 scale at the start of a vertical drag, the base that onMove adds
     * to.
     */
    int startBrightness;
    /**
     * mHandler processes the timeouts sent by showInfo and also carries the delayed single-tap
     * runnable. mSeekbarUpdateHandler runs mUpdateSeekbar, which reposts itself every 50 ms.
     */
    Handler mHandler, mSeekbarUpdateHandler;
    Runnable mUpdateSeekbar;
    String language;
    /**
     * Saved position in milliseconds of the video matched by check_same_video. Previous and next
     * also use it to hold the current position before writing it to the history.
     */
    int resume_duration;
    /**
     * Index into played_video_path and played_video_duration of the last match found by
     * check_same_video; a call with no match leaves the previous value in place.
     */
    int played_video_position;
    //Check if player was playing previously
    private boolean mWasPlaying;
    /**
     * Holds the latest sheet opened by openVideoList, so bottomDialogDismiss can close it.
     */
    BottomSheetDialog mBottomSheetDialog;
    BottomListAdapter listAdapter;
    private MediaSource mMediaSource;
    /**
     * Screen size in pixels, read once in onCreate and not updated in onConfigurationChanged.
     * Drags and double taps use the width to find the screen halves and the scrub scale, and the
     * height to scale volume and brightness.
     */
    private int mInitialTextureWidth;
    private int mInitialTextureHeight;
    Uri mVideoUri;
    /**
     * True while the toolbar and controls are shown. toggleControls flips it, and
     * onConfigurationChanged rearranges the controls only when it is true.
     */
    Boolean control_visible = true;
    ImageView imgBack;
    /**
     * Parallel lists loaded from preferences: entry i of the paths belongs with entry i of the
     * positions, in milliseconds.
     */
    ArrayList<String> played_video_path = new ArrayList<String>();
    ArrayList<Integer> played_video_duration = new ArrayList<Integer>();
    /**
     * While true, toggleControls keeps the controls hidden, and seekTo drops the seeks from drags
     * and double taps.
     */
    Boolean lock_video = false;
    Window window;
    private ProgressDialog mProgressDialog;
    /**
     * True when the intent's Intent_From equals Constant.Video. Then previous, next and repeat-all
     * use VideoDetailsFragment.arrayVideoDetails; otherwise they use
     * BucketVideoActivity.arrayVideoDetails.
     */
    Boolean from_video_list;
    private AudioManager am;
    /**
     * Index of the current video in the list picked by from_video_list.
     */
    int video_position;
    String video_path;
    String video_name;
    /**
     * Index of the speed chosen from the menu: 0 is 0.5x, 1 is 0.75x, 2 is 1.0x, 3 is 1.5x and 4
     * is 2.0x.
     */
    int selected_speed = 2;
    /**
     * Set only in onConfigurationChanged, so it stays false until the first orientation change
     * reaches this activity.
     */
    Boolean landscape = false;
    Preferenc preferenc;
    /**
     * Player duration, recorded in onConfigurationChanged and in onPause.
     */
    int videoDuration;
    /**
     * initialGesture stays NO_GESTURE until a drag passes SWIPE_THRESHOLD. It then becomes
     * SWIPE_GESTURE for a horizontal drag and DOUBLETAP_GESTURE for a vertical one. mGestureType
     * and mDoubleTap compare against the same constants as switches.
     */
    private static final int NO_GESTURE = 0;     // Initial
    private static final int SWIPE_GESTURE = 1;
    private static final int DOUBLETAP_GESTURE = 2;
    /**
     * Jump length of a double tap in milliseconds; onDoubleTap shows it as 10 seconds.
     */
    private int mDoubleTapSeekDuration = 10000;
    private final boolean doubleTapEnabled = true;
    /**
     * Time in ms of the last tap that did not complete a double tap. It is 0 until the first tap,
     * and that 0 keeps the first tap from counting as a double tap.
     */
    private long lastClick = 0;
    private int initialGesture;
    /**
     * Where the finger went down. initialX also chooses volume (right half) or brightness (left
     * half) for a vertical drag.
     */
    protected float initialX;
    protected float initialY;
    /**
     * Visibility to apply when a fade ends. All fades share it, so it holds the value of the
     * latest animateViewFade call.
     */
    private int viewVisibility;
    /**
     * Point where the drag was classified; after that, movement is measured from here rather than
     * from initialX and initialY.
     */
    private float decidedX, decidedY;
    /**
     * Pixels a finger must move along one axis before a touch becomes a drag instead of a tap.
     */
    private static final int SWIPE_THRESHOLD = 100;
    /**
     * Seek target of a horizontal drag and its offset from the current position, in ms. A
     * finalTime of -1 means there is nothing to seek to when the finger lifts.
     */
    float diffTime = -1;
    float finalTime = -1;
    /**
     * onBeforeMove and onMove act only while this equals SWIPE_GESTURE.
     */
    private int mGestureType = SWIPE_GESTURE;
    public int itemWidth = 100;
    /**
     * 0 until a copy has been started, then 1. A failed copy sets it back to 0, so the next
     * request copies again.
     */
    private int oneTimeSave = 0;
    /**
     * Records the last choice made in the audio-track dialog: true after muting.
     */
    boolean disableFlag = false;
    private static final String TAG="VideoPlayerActivity";

    /**
     * onDoubleTap seeks only while this equals DOUBLETAP_GESTURE.
     */
    private int mDoubleTap = DOUBLETAP_GESTURE;

    /**
     * Current crop mode, cycled from 0 to 6 by resizeVideo.
     */
    private int mCurrentSize = 0;
    private int mOverlayTimeout = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video_player);
        // Hides the status bar so the video fills the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ButterKnife.bind(this);
        imgBack = findViewById(R.id.backActivity);
        videoPlayer = findViewById(R.id.video_player);
        preferenc = new Preferenc(this);
        Intent in = getIntent();
        if (in != null) {
            video_path = in.getStringExtra(Constant.Video_Path);
            video_name = in.getStringExtra(Constant.Video_Name);
            video_position = in.getIntExtra(Constant.Video_Position, 0);
            // The list arrives as a Serializable extra and is cast back to the list type. A
            // missing extra gives null, which openVideoList checks for.
            arrayVideoDetails = (ArrayList<VideoDetails>) in.getSerializableExtra("ArrayList");
            // Decides which static list the previous, next and repeat-all code walks.
            if (in.getStringExtra(Constant.Intent_From).equals(Constant.Video)) {
                from_video_list = true;
            } else {
                from_video_list = false;
            }
        }

        // A file URI made from the path; initializePlayer builds its own URI from video_path
        // again.
        mVideoUri = Uri.fromFile(new File(video_path));

        final DisplayMetrics metrics = new DisplayMetrics();
        // Screen size in pixels in the orientation at start-up, kept as the gesture scales in
        // mInitialTextureWidth and mInitialTextureHeight.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        mInitialTextureWidth = width;
        mInitialTextureHeight = height;
        // Message 4, sent by showInfo, hides the crop name again.
        mHandler = new Handler(msg -> {
            if (msg.what == 4) cropInfo.setVisibility(View.GONE);
            return true;
        });

        // Shows the gesture hint over the video on the first start only. The flag is stored at
        // once, so the hint does not come back even if the activity closes before the hint is
        // dismissed. landscape is still false here, so the portrait hint is picked.
        if (!preferenc.getBoolean(Constant.First_Time, false)) {
            mainView.setVisibility(View.VISIBLE);
            if (landscape) {
                mainView.setBackground(getResources().getDrawable(R.drawable.video_play_hint));
            } else {
                mainView.setBackground(getResources().getDrawable(R.drawable.video_play_hint_portrait));
            }
            preferenc.putBoolean(Constant.First_Time, true);
        }

        // Any touch on the hint clears and hides it, and the touch is consumed so it does not
        // reach the player.
        mainView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mainView.setBackground(null);
                mainView.setVisibility(View.GONE);
                return true;
            }
        });

        mSeekbarUpdateHandler = new Handler();
        // Keeps the seek bar in step with playback. Each run sets the progress, which calls
        // onProgressChanged with fromUser false, so the position label updates without a seek. The
        // run then reposts itself after 50 ms until onPause removes it.
        mUpdateSeekbar = new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(videoPlayer.getCurrentPosition());
                mSeekbarUpdateHandler.postDelayed(this, 50);
            }
        };

        // Runs at the end of a video and rereads Video_Replay_Setting each time, so a change made
        // in the menu applies at the next end. Repeat_Once restarts the same video from 0 at every
        // end. Repeat_All moves to the next entry of the chosen list. Any other value leaves the
        // player stopped at the end.
        videoPlayer.setOnCompletionListener(new net.protyposis.android.mediaplayer.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(net.protyposis.android.mediaplayer.MediaPlayer mp) {
                if (preferenc.getString(Constant.Video_Replay_Setting).equals(Constant.Video_Repeat_Once)) {
                    mp.seekTo(0);
                    mp.start();
                } else if (preferenc.getString(Constant.Video_Replay_Setting).equals(Constant.Video_Repeat_All)) {
                    if (from_video_list) {
                        video_position++;
                        // Past the last entry, video_position goes back to the last index and
                        // playback stays paused. Example: with 3 entries, index 2 becomes 3; 3 is
                        // not below 3, so it returns to 2.
                        if (VideoDetailsFragment.arrayVideoDetails.size() > video_position) {
                            VideoDetails videoDetails = VideoDetailsFragment.arrayVideoDetails.get(video_position);
                            video_path = videoDetails.path;
                            video_name = videoDetails.displayname;
                            initializePlayer();
                        } else {
                            video_position = VideoDetailsFragment.arrayVideoDetails.size() - 1;
                            videoPlayer.pause();
                        }
                    } else {
                        video_position++;
                        if (BucketVideoActivity.arrayVideoDetails.size() > video_position) {
                            VideoDetails videoDetails = BucketVideoActivity.arrayVideoDetails.get(video_position);
                            video_path = videoDetails.path;
                            video_name = videoDetails.displayname;
                            initializePlayer();
                        } else {
                            video_position = BucketVideoActivity.arrayVideoDetails.size() - 1;
                            videoPlayer.pause();
                        }
                    }
                }
            }
        });

        // Kept for the brightness drag, which reads and writes this window's screenBrightness.
        window = getWindow();
//device volume
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // A single tap is not acted on at once. This runnable is posted DOUBLE_TAP_THRESHOLD ms
        // later, so a second tap within that time can cancel it.
        Runnable futureClick = new Runnable() {
            @Override
            public void run() {
                onClick();
            }
        };

        // Sorts each touch sequence into a tap or a drag. Down records the start point. Move
        // classifies the touch as a horizontal or vertical drag once it passes SWIPE_THRESHOLD on
        // one axis, then reports the distance. Up either finishes the drag or treats the touch as
        // a tap.
        videoPlayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = motionEvent.getX();
                        initialY = motionEvent.getY();
                        // Each new touch starts unclassified, so the previous drag's state does
                        // not carry over.
                        initialGesture = NO_GESTURE;
                        break;

                    case MotionEvent.ACTION_UP:
                        // No drag was recognized, so the touch was a tap.
                        if (initialGesture == NO_GESTURE) {
                            Log.e(TAG, "DoubleTap: first true " );
                            // Example: a tap lifts at 1000 ms, sets lastClick to 1000 and
                            // schedules the toggle for 1250. A tap that lifts at 1200 comes 200 ms
                            // later, within 250, so the toggle is cancelled and the double tap
                            // runs instead. lastClick is not updated on a double tap.
                            if (System.currentTimeMillis() - lastClick <= DOUBLE_TAP_THRESHOLD && lastClick != 0) {
                                Log.e(TAG, "onTouch: second true");
                                mHandler.removeCallbacks(futureClick);
                                onDoubleTap(motionEvent);
                            } else {

                                Log.e(TAG, "Second: second false "+(System.currentTimeMillis() - lastClick)+" "+DOUBLE_TAP_THRESHOLD );
                                lastClick = System.currentTimeMillis();
                                Log.e(TAG, "onTouch: third true");
                                // Because futureClick is posted as a Runnable, it runs by itself;
                                // the handler's callback sees only the what-4 messages that
                                // showInfo sends.
                                mHandler.postDelayed(futureClick, DOUBLE_TAP_THRESHOLD);
                            }
                        } else {
                            // A drag ended. onAfterMove seeks if the drag was horizontal, and the
                            // gesture is reset for the next touch.
                            onAfterMove();
                            initialGesture = NO_GESTURE;
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float changesX, changesY;

                        // Until the drag is classified, movement is measured from the down point;
                        // after that, from the point where it was classified.
                        if (initialGesture == NO_GESTURE) {
                            changesX = motionEvent.getX() - initialX;
                            changesY = motionEvent.getY() - initialY;

                        } else {
                            changesX = motionEvent.getX() - decidedX;
                            changesY = motionEvent.getY() - decidedY;
                        }

                        // The horizontal test comes first, so a move that passes the threshold on
                        // both axes at once, say 120 px across and 150 px down, becomes a
                        // horizontal drag.
                        if (initialGesture == NO_GESTURE && Math.abs(changesX) > SWIPE_THRESHOLD) {
                            initialGesture = SWIPE_GESTURE;
                            decidedX = motionEvent.getX();
                            decidedY = motionEvent.getY();
                            if (changesX > 0) {
                                onBeforeMove(Direction.RIGHT);
                            } else {
                                onBeforeMove(Direction.LEFT);
                            }
                        } else if (initialGesture == NO_GESTURE && Math.abs(changesY) > SWIPE_THRESHOLD) {
                            // Here DOUBLETAP_GESTURE marks a vertical drag, not a double tap.
                            initialGesture = DOUBLETAP_GESTURE;
                            decidedX = motionEvent.getX();
                            decidedY = motionEvent.getY();
                            if (changesY > 0) {
                                onBeforeMove(Direction.DOWN);
                            } else {
                                onBeforeMove(Direction.UP);
                            }
                        }

                        // The distance is passed as a positive value together with its direction:
                        // a finger 200 px to the left of the reference point gives onMove(LEFT,
                        // 200).
                        if (initialGesture == SWIPE_GESTURE) {
                            if (changesX > 0) {
                                onMove(Direction.RIGHT, changesX);
                            } else {
                                onMove(Direction.LEFT, -changesX);
                            }
                        } else if (initialGesture == DOUBLETAP_GESTURE) {
                            if (changesY > 0) {
                                onMove(Direction.DOWN, changesY);
                            } else {
                                onMove(Direction.UP, -changesY);
                            }
                        }
                        break;
                }
                // Every event is consumed, so the video view gets no click or long click of its
                // own.
                return true;

            }
        });

        // Keeps the position label and the player in step with the seek bar.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // "mm:ss", with the hours in front from one hour on: 3725000 ms reads "1:02:05".
                // The label uses the player position, not progress.
                String time = Utils.getDurationString(videoPlayer.getCurrentPosition(), false);

                positionText.setText(time);


                // Only user drags seek. The progress set by mUpdateSeekbar arrives with fromUser
                // false and does not loop back into seekTo.
                if (fromUser) {
                    videoPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        videoPlayer.pause();
        // initializePlayer sets the source and registers the OnPreparedListener before the video
        // is prepared.
        initializePlayer();

    }

    /**
     * Finds the MediaStore content URI of a video from its file path. The path is matched with
     * LIKE, so any % or _ in it acts as a wildcard. At least one row must match: on an empty
     * result moveToFirst returns false and getLong throws. The URI is the external video
     * collection URI plus "/" and the row's _ID.
     */
    public Uri getUriFromPath(String filePath) {
        long photoId;
        Uri photoUri = MediaStore.Video.Media.getContentUri("external");
        String[] projection = {MediaStore.Video.Media._ID};
        Cursor cursor = getContentResolver().query(photoUri, projection, MediaStore.Video.Media.DATA + " LIKE ?",
                new String[] { filePath }, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(projection[0]);
        photoId = cursor.getLong(columnIndex);
        cursor.close();
        return Uri.parse(photoUri.toString() + "/" + photoId);
    }

    /**
     * Receives the result of uriToMediaSourceAsync on the main thread: either the built source or
     * the exception raised while building it.
     */
    public interface MediaSourceAsyncCallbackHandler {
        void onMediaSourceLoaded(MediaSource mediaSource);
        void onException(Exception exception);
    }

    public static void uriToMediaSourceAsync(Context context, Uri uri, MediaSourceAsyncCallbackHandler callbackHandler) {
        // A fresh task is made for each call, because an AsyncTask instance can be executed only
        // once.
        LoadMediaSourceAsyncTask asyncTask = new LoadMediaSourceAsyncTask(context, callbackHandler);

        try {
            // This returns at once; the source is built in the background and reaches the callback
            // through onPostExecute on the main thread. Exceptions thrown by execute are only
            // logged.
            asyncTask.execute(uri);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * A static nested class, so it holds no reference to the enclosing activity beyond the context
     * it is given.
     */
    private static class LoadMediaSourceAsyncTask extends AsyncTask<Uri, Void, MediaSource> {
        private Context mContext;
        private MediaSourceAsyncCallbackHandler mCallbackHandler;
        private MediaSource mMediaSource;
        private Exception mException;

        public LoadMediaSourceAsyncTask(Context context, MediaSourceAsyncCallbackHandler callbackHandler) {
            mContext = context;
            mCallbackHandler = callbackHandler;
        }

        @Override
        protected MediaSource doInBackground(Uri... uris) {
            try {
                mMediaSource = uriToMediaSource(mContext, uris[0]);
                return mMediaSource;
            } catch (Exception e) {
                mException = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(MediaSource mediaSource) {
            // A stored exception takes precedence; otherwise the built source is passed on.
            if (mException != null) {
                mCallbackHandler.onException(mException);
            } else {
                mCallbackHandler.onMediaSourceLoaded(mMediaSource);
            }
        }
    }

    public static MediaSource uriToMediaSource(Context context, Uri uri) {
        MediaSource mediaSource;

        if (uri.toString().endsWith(".mpd") || uri.toString().startsWith("dash://")) {
            if (uri.toString().startsWith("dash://")) {
                uri = Uri.parse(uri.toString().substring(7)); // remove the "dash://" identifier uri scheme
            }
            SimpleRateBasedAdaptationLogic adaptationLogic = new SimpleRateBasedAdaptationLogic(); // creates adaptation logic for selecting the quality of a stream
            mediaSource = new DashSource(context, uri, adaptationLogic);
        } else {
            // try everything else with the default source
            mediaSource = new UriSource(context, uri);
        }
        return mediaSource;
    }

    /**
     * Dismisses the bottom video list dialog if it is showing
     */
    @Override
    public void bottomDialogDismiss() {
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.dismiss();
        }
    }

    /**
     * Plays the video of a bottom list row here, in the running player. Its place in the list
     * becomes the current one, for previous and next.
     */
    public void getVideoOnClick(Uri videoUri) {
        // The row passes a URI. Its path becomes the current video, and the file name serves as
        // the title if the list has no match.
        video_path = videoUri.getPath();
        video_name = new File(video_path).getName();
        // The loop has no break, so if the path occurs twice, the last entry wins. With no match,
        // video_position keeps its old value.
        for (int i = 0; i < arrayVideoDetails.size(); i++) {
            if (arrayVideoDetails.get(i).path.equals(video_path)) {
                video_position = i;
                video_name = arrayVideoDetails.get(i).displayname;
            }
        }
        initializePlayer();
    }

    /**
     * Runs DOUBLE_TAP_THRESHOLD ms after a tap that was not followed by a second one.
     */
    private void onClick() {
        toggleControls();
    }

    /**
     * The path depends on Video_Play_Setting. With Ask, a video already in the saved history opens
     * the start-over/resume dialog. With Resume, it seeks straight to the saved position.
     * Otherwise playback starts from the beginning. Each path registers an OnPreparedListener that
     * starts playback (with the dialog, once it is answered), sets the seek bar maximum to the
     * duration and starts the 50 ms refresh.
     * check_same_video must run before played_video_position is read.
     */
    private void initializePlayer() {
        // Stops the current video before the new source is set.
        videoPlayer.stopPlayback();
        // The source is built from video_path on the main thread. The OnPreparedListener set below
        // decides what happens once the video is prepared.
        videoPlayer.setVideoSource(uriToMediaSource(this, Uri.fromFile(new File(video_path))));
        if (preferenc.getString(Constant.Video_Play_Setting).equals(Constant.Video_Play_Ask)) {
            // check_same_video also loads the history lists and sets played_video_position, which
            // the dialog's resume button reads.
            if (check_same_video(video_path)) {
                // The video may prepare before the user answers: the seek bar and the duration are
                // set up then, and playback waits for the answer.
                videoPlayer.setOnPreparedListener(new net.protyposis.android.mediaplayer.MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(net.protyposis.android.mediaplayer.MediaPlayer mp) {
                        seekBar.setMax(mp.getDuration());
                        mSeekbarUpdateHandler.postDelayed(mUpdateSeekbar, 0);
                        duration.setText(Utils.getDurationString(mp.getDuration(), false));
                    }
                });
                // The dialog's buttons replace this listener with one that also starts playback.
                CreateDialog();
            } else {

                videoTitle.setText(video_name);
                videoPlayer.setOnPreparedListener(new net.protyposis.android.mediaplayer.MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(net.protyposis.android.mediaplayer.MediaPlayer mp) {
                        mp.start();
                        seekBar.setMax(mp.getDuration());

                        mSeekbarUpdateHandler.postDelayed(mUpdateSeekbar, 0);
                        String time = Utils.getDurationString(mp.getDuration(), false);

                        duration.setText(time);

                    }
                });
                videoPlayer.start();
            }
        } else if (preferenc.getString(Constant.Video_Play_Setting).equals(Constant.Video_Play_Resume)) {
            // Same lookup as in the Ask path, but here played_video_position is used at once for
            // the seek.
            if (check_same_video(video_path)) {

                try {
                    videoTitle.setText(video_name);
                    videoPlayer.setOnPreparedListener(new net.protyposis.android.mediaplayer.MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(net.protyposis.android.mediaplayer.MediaPlayer mp) {
                            mp.start();
                            seekBar.setMax(mp.getDuration());

                            mSeekbarUpdateHandler.postDelayed(mUpdateSeekbar, 0);
                            String time = Utils.getDurationString(mp.getDuration(), false);

                            duration.setText(time);
                        }
                    });
                    videoPlayer.start();
                    // Seeks to the saved position right after start; any exception is printed and
                    // ignored.
                    videoPlayer.seekTo(played_video_duration.get(played_video_position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                videoTitle.setText(video_name);
                videoPlayer.setOnPreparedListener(new net.protyposis.android.mediaplayer.MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(net.protyposis.android.mediaplayer.MediaPlayer mp) {
                        mp.start();
                        seekBar.setMax(mp.getDuration());

                        mSeekbarUpdateHandler.postDelayed(mUpdateSeekbar, 0);
                        String time = Utils.getDurationString(mp.getDuration(), false);

                        duration.setText(time);
                    }
                });
                videoPlayer.start();
            }
        } else {

            videoTitle.setText(video_name);
            videoPlayer.setOnPreparedListener(new net.protyposis.android.mediaplayer.MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(net.protyposis.android.mediaplayer.MediaPlayer mp) {
                    mp.start();
                    seekBar.setMax(mp.getDuration());

                    mSeekbarUpdateHandler.postDelayed(mUpdateSeekbar, 0);
                    String time = Utils.getDurationString(mp.getDuration(), false);

                    duration.setText(time);
                }
            });


            videoPlayer.start();
        }
    }

    /**
     * Shown when the video has a saved position and Video_Play_Setting is Ask. The dialog cannot
     * be cancelled, so the user has to press start over or resume.
     */
    private void CreateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_play_setting);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);


        TextView dialog_video_name = dialog.findViewById(R.id.dialog_video_name);
        TextView startover_tv = dialog.findViewById(R.id.start_over);
        TextView resume_tv = dialog.findViewById(R.id.resume);

        dialog_video_name.setText(video_name);
        startover_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start over: a listener that starts playback replaces the one set in
                // initializePlayer, and start is also called directly.
                videoTitle.setText(video_name);
                videoPlayer.setOnPreparedListener(new net.protyposis.android.mediaplayer.MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(net.protyposis.android.mediaplayer.MediaPlayer mp) {
                        mp.start();
                        seekBar.setMax(mp.getDuration());

                        mSeekbarUpdateHandler.postDelayed(mUpdateSeekbar, 0);
                        String time = Utils.getDurationString(mp.getDuration(), false);

                        duration.setText(time);
                    }
                });
                videoPlayer.start();
                dialog.dismiss();
            }
        });

        resume_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resume seeks to the saved entry found by the check_same_video call in
                // initializePlayer. dismiss is inside the try, so if any step fails the dialog
                // stays open.
                try {

                    videoTitle.setText(video_name);
                    videoPlayer.setOnPreparedListener(new net.protyposis.android.mediaplayer.MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(net.protyposis.android.mediaplayer.MediaPlayer mp) {
                            mp.start();
                            seekBar.setMax(mp.getDuration());

                            mSeekbarUpdateHandler.postDelayed(mUpdateSeekbar, 0);
                            String time = Utils.getDurationString(mp.getDuration(), false);

                            duration.setText(time);

                        }
                    });
                    videoPlayer.start();

                    videoPlayer.seekTo(played_video_duration.get(played_video_position));
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dialog.show();
    }

    /**
     * When locked, every call hides everything and marks the controls hidden, then brings back
     * videoPlayerControl in landscape or the lock button in portrait. When unlocked, each call
     * flips between all controls hidden and the controls for the current orientation:
     * screenRotate1 and videoPlayerControl in landscape, screenRotate and imgLock in portrait.
     */
    private void toggleControls() {
        if (lock_video == true) {
            videoToolbar.setVisibility(View.GONE);
            videoControl.setVisibility(View.GONE);
            screenRotate.setVisibility(View.INVISIBLE);
            imgLock.setVisibility(View.GONE);
            videoPlayerControl.setVisibility(View.GONE);
            control_visible = false;

            // In landscape the bar comes back without the button that rotates to portrait.
            if (landscape) {
                videoPlayerControl.setVisibility(View.VISIBLE);
                screenRotate1.setVisibility(View.GONE);

            } else {
                imgLock.setVisibility(View.VISIBLE);
            }

        } else {

            if (control_visible) {
                videoToolbar.setVisibility(View.GONE);
                videoControl.setVisibility(View.GONE);
                screenRotate.setVisibility(View.GONE);
                imgLock.setVisibility(View.GONE);
                videoPlayerControl.setVisibility(View.GONE);
                control_visible = false;
            } else {
                videoToolbar.setVisibility(View.VISIBLE);
                videoControl.setVisibility(View.VISIBLE);
                if (landscape) {
                    screenRotate.setVisibility(View.GONE);
                    imgLock.setVisibility(View.GONE);
                    screenRotate1.setVisibility(View.VISIBLE);
                    videoPlayerControl.setVisibility(View.VISIBLE);

                } else {

                    screenRotate.setVisibility(View.VISIBLE);
                    imgLock.setVisibility(View.VISIBLE);
                    videoPlayerControl.setVisibility(View.GONE);

                }
                control_visible = true;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("tag", "config changed");

        videoDuration = videoPlayer.getDuration();
        // Only a video that was playing plays on after the turn.
        boolean playing = videoPlayer.isPlaying();
        videoPlayer.pause();
        super.onConfigurationChanged(newConfig);

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                Log.d("tag", "Landscape " + duration);
                if (control_visible) {
                    screenRotate.setVisibility(View.GONE);
                    imgLock.setVisibility(View.GONE);
                    if (lock_video) {
                        videoPlayerControl.setVisibility(View.VISIBLE);
                        screenRotate1.setVisibility(View.GONE);
                    } else {
                        videoPlayerControl.setVisibility(View.VISIBLE);
                    }
                }
                landscape = true;
                if (playing) videoPlayer.start();

                break;

            case Configuration.ORIENTATION_PORTRAIT:
                Log.d("tag", "Portrait " + duration);
                if (control_visible) {

                    screenRotate.setVisibility(View.VISIBLE);
                    imgLock.setVisibility(View.VISIBLE);
                    if (lock_video) {
                        videoPlayerControl.setVisibility(View.GONE);
                        screenRotate1.setVisibility(View.GONE);

                    } else {
                        screenRotate.setVisibility(View.VISIBLE);
                        imgLock.setVisibility(View.VISIBLE);
                    }
                }
                landscape = false;
                if (playing) videoPlayer.start();
                break;
            default:
                Log.d("tag", "other: " + newConfig.orientation);
                break;
        }

    }

    /**
     * Reloads both history lists from preferences and looks for path. On the first match it
     * returns true and sets resume_duration and played_video_position from that entry; with no
     * match both keep their old values. Example: paths [a, b] with positions [5000, 12000] and
     * path b give true, resume_duration 12000 and played_video_position 1. The position list needs
     * an entry at the index of any matching path.
     */
    private boolean check_same_video(String path) {
        boolean same_video = false;
        // The old lists are emptied, then the fields are pointed at the lists just read.
        played_video_path.clear();
        played_video_duration.clear();
        played_video_path = preferenc.getListString(Constant.Video_List);
        played_video_duration = preferenc.getListInt(Constant.Video_Duration);

        for (int i = 0; i < played_video_path.size(); i++) {
            if (path.equals(played_video_path.get(i))) {
                same_video = true;
                resume_duration = played_video_duration.get(i);
                played_video_position = i;
                break;
            }
        }
        return same_video;
    }

    /**
     * Called when the finger lifts after a drag. A vertical drag sets finalTime to -1, so only a
     * horizontal drag seeks.
     */
    private void onAfterMove() {
        // Seek only if finished along X axis
        if (finalTime >= 0 && mGestureType == SWIPE_GESTURE) {
            seekTo((int) finalTime);
            // onBeforeMove paused the player, so playback resumes only if it was playing when the
            // drag began.
            if (mWasPlaying) {
                videoPlayer.start();
            }
        }

        mPositionTextView.setVisibility(View.GONE);
    }

    /**
     * Seeks made through here are dropped while the screen is locked. The seek bar and the resume
     * code call videoPlayer.seekTo directly and are not affected.
     */
    private void seekTo(final int i) {

        if (lock_video == false) {
            if (videoPlayer == null) {
                return;
            }
            videoPlayer.seekTo(i);
        }
    }

    /**
     * False when there is no player.
     */
    private boolean isPlaying() {
        return videoPlayer != null && videoPlayer.isPlaying();
    }

    /**
     * Called once per touch, when the drag is classified. A horizontal drag remembers whether the
     * video was playing, pauses it and shows the position label. A vertical drag records the start
     * brightness and volume for onMove.
     */
    private void onBeforeMove(final Direction direction) {
        // Check for gestures
        if (mGestureType != SWIPE_GESTURE) {
            return;
        }

        if (direction == Direction.LEFT || direction == Direction.RIGHT) {
            mWasPlaying = isPlaying();
            videoPlayer.pause();
            mPositionTextView.setVisibility(View.VISIBLE);
        } else {

            maxBrightness = 100;
            if (window != null) {
                // screenBrightness is a 0..1 fraction. A window with no brightness override
                // reports -1: it shows the system brightness (0..255), which is the start then.
                startBrightness = (int) (window.getAttributes().screenBrightness * maxBrightness);
                if (startBrightness < 0) {
                    // Example: a system brightness of 128 gives 128 * 100 / 255 = 50 in integer
                    // arithmetic.
                    startBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) * maxBrightness / 255;
                }
            }
            // The music stream is the one that onMove changes.
            maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            startVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            mPositionTextView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Called for each move event of a classified drag, with the distance from the reference point.
     * A horizontal drag only computes a target and shows it; the seek happens later in
     * onAfterMove. A vertical drag applies the volume or brightness at once.
     */
    private void onMove(final Direction direction, final float change) {

        // Check for gestures
        if (mGestureType != SWIPE_GESTURE) {
            return;
        }

        if (direction == Direction.LEFT || direction == Direction.RIGHT) {

            // A drag across the full screen width spans the whole video if the video lasts 60 s or
            // less, and 60 s otherwise. Example: with a width of 1080, a 540 px drag gives 20000
            // ms for a 40 s video and 30000 ms for a 10-minute video.
            if (videoPlayer.getDuration() <= 60000) {
                diffTime = videoPlayer.getDuration() * change / mInitialTextureWidth;
            } else {
                diffTime = 60000 * change / mInitialTextureWidth;
            }

            if (direction == Direction.LEFT) {
                diffTime *= -1;
            }

            // The player is paused during the drag, so the current position stays fixed and each
            // move measures its target from the same place.
            finalTime = videoPlayer.getCurrentPosition() + diffTime;

            // Validate player position and limit it
            if (finalTime < 0) {
                finalTime = 0;
            } else if (finalTime > videoPlayer.getDuration()) {
                finalTime = videoPlayer.getDuration();
            }

            // diffTime is recomputed after clamping so that the label shows the real jump.
            // Example: at position 5000, a 20000 ms drag to the left clamps the target to 0, and
            // the label shows a change of 5 s.
            diffTime = finalTime - videoPlayer.getCurrentPosition();

            // The label shows the target time, then the signed change in brackets.
            String msg = Utils.getDurationString((long) finalTime, false) + " [" + (direction == Direction.LEFT ? "-" : "+")
                    + Utils.getDurationString((long) Math.abs(diffTime), false) + "]";

            mPositionTextView.setText(msg);
        } else {

            // A vertical drag clears any seek target, so lifting the finger does not seek.
            finalTime = -1;

            // Right half (or no window) changes the volume, left half changes the brightness
            if (initialX >= mInitialTextureWidth / 2 || window == null) {
                // Half the screen height covers the full volume range. Example: with maxVolume 15
                // and a height of 1920, a 480 px drag up adds 15 * 480 / 960 = 7.5, truncated to
                // 7, to startVolume; a drag down subtracts it.
                float delta = maxVolume * change / (mInitialTextureHeight / 2.0f);
                if (direction == Direction.DOWN) {
                    delta = -delta;
                }
                int vol = startVolume + (int) delta;
                if (vol < 0) {
                    vol = 0;
                } else if (vol > maxVolume) {
                    vol = maxVolume;
                }


                String textToShow = String.format(getResources().getString(R.string.volume), vol);
                mPositionTextView.setText(textToShow);
                // Flags of 0 set the volume without showing the system volume panel or playing a
                // sound.
                am.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);

            } else {
                try {

                    // Uses the same scale as volume, on 0..100. Example: from a start of 50 with a
                    // height of 1920, a 480 px drag down gives a delta of -50 and a brightness of
                    // 0.
                    float delta = maxBrightness * change / (mInitialTextureHeight / 2.0f);
                    if (direction == Direction.DOWN) {
                        delta = -delta;
                    }
                    int brightness = startBrightness + (int) delta;
                    if (brightness < 0) {
                        brightness = 0;
                    } else if (brightness > maxBrightness) {
                        brightness = maxBrightness;
                    }

                    String textToShow = String.format(getResources().getString(R.string.brightness), brightness);
                    mPositionTextView.setText(textToShow);

                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    // Window brightness is a 0..1 fraction that applies to this window only; the
                    // 0..100 value is divided by 100, so 50 becomes 0.5.
                    layoutParams.screenBrightness = brightness / (float) maxBrightness;
                    window.setAttributes(layoutParams);
                    // Saved on every move event, asynchronously through apply.
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putInt(BETTER_VIDEO_PLAYER_BRIGHTNESS, brightness).apply();
                } catch (Exception e) {
                    Log.e(TAG, "onMove: "+e );
                }

            }
        }
    }

    /**
     * The side of the screen picks the direction: a tap right of the middle seeks forward by
     * mDoubleTapSeekDuration, and any other tap seeks back. The matching label fades in and fades
     * out 500 ms later. While locked, seekTo drops the jump but the label still shows.
     */
    private void onDoubleTap(MotionEvent e) {
        if (mDoubleTap == DOUBLETAP_GESTURE) {
            // 10000 ms gives the label "10 seconds".
            int seekTime = (mDoubleTapSeekDuration / 1000);

            viewForward.setText(seekTime + " seconds");
            viewBackward.setText(seekTime + " seconds");

            if (e.getX() > mInitialTextureWidth / 2) {
                animateViewFade(viewForward, 1);
                seekTo(getCurrentPosition() + mDoubleTapSeekDuration);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateViewFade(viewForward, 0);
                    }
                }, 500);
            } else {
                animateViewFade(viewBackward, 1);
                seekTo(getCurrentPosition() - mDoubleTapSeekDuration);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateViewFade(viewBackward, 0);
                    }
                }, 500);
            }
        }


    }

    /**
     * Fades the view to the given alpha and sets its visibility when the fade ends: VISIBLE for
     * any alpha above 0, INVISIBLE for 0.
     */
    private void animateViewFade(final View view, int alpha) {
        viewVisibility = alpha > 0 ? View.VISIBLE : View.INVISIBLE;

        view.animate().alpha(alpha).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(viewVisibility);
            }
        });
    }


    /**
     * Returns -1 when there is no player.
     */
    private int getCurrentPosition() {
        if (videoPlayer == null) {
            return -1;
        }
        return videoPlayer.getCurrentPosition();
    }

    @OnClick({R.id.backActivity, R.id.menu_option, R.id.video_previous, R.id.video_next, R.id.btnPlayPause,
            R.id.screen_rotate, R.id.img_lock, R.id.crop, R.id.screen_rotate1, R.id.screen_lock1, R.id.videoList})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backActivity:
                onBackPressed();
                break;

            // Both lock buttons share lock_video and show the same icon; toggleControls then
            // applies the new state.
            case R.id.img_lock:
            case R.id.screen_lock1:
                if (lock_video) {
                    lock_video = false;
                    imgLock.setImageResource(R.drawable.ic_unlock);
                    screenLock1.setImageResource(R.drawable.ic_unlock);
                    toggleControls();
                } else {
                    lock_video = true;
                    imgLock.setImageResource(R.drawable.ic_lock);
                    screenLock1.setImageResource(R.drawable.ic_lock);
                    toggleControls();

                }

                break;

            case R.id.screen_rotate:
                // Fixes the screen in landscape, so it no longer follows the device's rotation
                // after this.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;

            case R.id.screen_rotate1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;

            case R.id.btnPlayPause:
                // The play/pause icon changes only here, not when gestures, completion or rotation
                // change the playback state.
                if (videoPlayer.isPlaying()) {

                    videoPlayer.pause();

                    btnPlayPause.setImageResource(R.drawable.ic_play_video);
                } else {
                    videoPlayer.start();

                    btnPlayPause.setImageResource(R.drawable.ic_pause);

                }
                break;

            case R.id.crop:
                resizeVideo();
                break;

            // Previous moves one step back in the list chosen by from_video_list. Before
            // switching, it writes the position of the video being left to the history: the entry
            // is updated if check_same_video finds it, or a new pair is appended. At index 0
            // nothing changes, and the index is put back to 0.
            case R.id.video_previous:

                if (from_video_list) {
                    video_position--;
                    if (VideoDetailsFragment.arrayVideoDetails.size() > video_position && video_position >= 0) {

                        VideoDetails videoDetails = VideoDetailsFragment.arrayVideoDetails.get(video_position);
                        video_path = videoDetails.path;
                        video_name = videoDetails.displayname;

                        played_video_path.clear();
                        played_video_duration.clear();
                        played_video_path = preferenc.getListString(Constant.Video_List);
                        played_video_duration = preferenc.getListInt(Constant.Video_Duration);

                        if (video_position < VideoDetailsFragment.arrayVideoDetails.size()) {
                            // video_position + 1 is the index of the video being left.
                            // check_same_video runs on its path, so played_video_position points
                            // at that entry for the set calls.
                            VideoDetails videoDetails1 = VideoDetailsFragment.arrayVideoDetails.get(video_position + 1);
                            if (check_same_video(videoDetails1.path)) {
                                // The player still holds the old video, so this is the position to
                                // resume it from.
                                resume_duration = videoPlayer.getCurrentPosition();
                                played_video_path.set(played_video_position, videoDetails1.path);
                                played_video_duration.set(played_video_position, resume_duration);
                                preferenc.putListInt(Constant.Video_Duration, played_video_duration);
                                preferenc.putListString(Constant.Video_List, played_video_path);
                            } else {
                                resume_duration = videoPlayer.getCurrentPosition();
                                played_video_path.add(videoDetails1.path);
                                played_video_duration.add(resume_duration);
                                preferenc.putListInt(Constant.Video_Duration, played_video_duration);
                                preferenc.putListString(Constant.Video_List, played_video_path);
                            }
                        } else {
                            VideoDetails videoDetails1 = VideoDetailsFragment.arrayVideoDetails.get(video_position);
                            if (check_same_video(videoDetails1.path)) {
                                resume_duration = videoPlayer.getCurrentPosition();
                                played_video_path.set(played_video_position, videoDetails1.path);
                                played_video_duration.set(played_video_position, resume_duration);
                                preferenc.putListInt(Constant.Video_Duration, played_video_duration);
                                preferenc.putListString(Constant.Video_List, played_video_path);
                            } else {
                                resume_duration = videoPlayer.getCurrentPosition();
                                played_video_path.add(videoDetails1.path);
                                played_video_duration.add(resume_duration);
                                preferenc.putListInt(Constant.Video_Duration, played_video_duration);
                                preferenc.putListString(Constant.Video_List, played_video_path);
                            }
                        }
                        // The history is written before initializePlayer, because that method
                        // calls check_same_video for the new path and moves played_video_position.
                        videoPlayer.pause();
                        initializePlayer();
                    } else {
                        // The first entry was already playing, so the index returns to 0 and the
                        // video goes on.
                        video_position = 0;
                    }

                } else {
                    // The same steps on BucketVideoActivity's list.
                    video_position--;
                    if (BucketVideoActivity.arrayVideoDetails.size() > video_position && video_position >= 0) {

                        VideoDetails videoDetails = BucketVideoActivity.arrayVideoDetails.get(video_position);
                        video_path = videoDetails.path;
                        video_name = videoDetails.displayname;

                        played_video_path.clear();
                        played_video_duration.clear();
                        played_video_path = preferenc.getListString(Constant.Video_List);
                        played_video_duration = preferenc.getListInt(Constant.Video_Duration);

                        if (video_position < BucketVideoActivity.arrayVideoDetails.size()) {
                            VideoDetails videoDetails1 = BucketVideoActivity.arrayVideoDetails.get(video_position + 1);
                            if (check_same_video(videoDetails1.path)) {
                                resume_duration = videoPlayer.getCurrentPosition();
                                played_video_path.set(played_video_position, videoDetails1.path);
                                played_video_duration.set(played_video_position, resume_duration);
                                preferenc.putListInt(Constant.Video_Duration, played_video_duration);
                                preferenc.putListString(Constant.Video_List, played_video_path);
                            } else {
                                resume_duration = videoPlayer.getCurrentPosition();
                                played_video_path.add(videoDetails1.path);
                                played_video_duration.add(resume_duration);
                                preferenc.putListInt(Constant.Video_Duration, played_video_duration);
                                preferenc.putListString(Constant.Video_List, played_video_path);
                            }
                        } else {
                            VideoDetails videoDetails1 = BucketVideoActivity.arrayVideoDetails.get(video_position);
                            if (check_same_video(videoDetails1.path)) {
                                resume_duration = videoPlayer.getCurrentPosition();
                                played_video_path.set(played_video_position, videoDetails1.path);
                                played_video_duration.set(played_video_position, resume_duration);
                                preferenc.putListInt(Constant.Video_Duration, played_video_duration);
                                preferenc.putListString(Constant.Video_List, played_video_path);
                            } else {
                                resume_duration = videoPlayer.getCurrentPosition();
                                played_video_path.add(videoDetails1.path);
                                played_video_duration.add(resume_duration);
                                preferenc.putListInt(Constant.Video_Duration, played_video_duration);
                                preferenc.putListString(Constant.Video_List, played_video_path);
                            }
                        }
                        videoPlayer.pause();
                        initializePlayer();
                    } else {
                        video_position = 0;
                    }

                }
                break;

            case R.id.videoList:
                openVideoList();
                break;

            // Next mirrors previous one step forward. At the end of the list the index is put back
            // on the last entry and nothing else changes.
            case R.id.video_next:
                if (from_video_list) {
                    video_position++;
                    if (VideoDetailsFragment.arrayVideoDetails.size() > video_position) {

                        VideoDetails videoDetails = VideoDetailsFragment.arrayVideoDetails.get(video_position);
                        video_path = videoDetails.path;
                        video_name = videoDetails.displayname;

                        played_video_path.clear();
                        played_video_duration.clear();
                        played_video_path = preferenc.getListString(Constant.Video_List);
                        played_video_duration = preferenc.getListInt(Constant.Video_Duration);

                        if (video_position > 0) {
                            // video_position - 1 is the index of the video being left; its current
                            // position is saved under its path.
                            VideoDetails videoDetails1 = VideoDetailsFragment.arrayVideoDetails.get(video_position - 1);
                            if (check_same_video(videoDetails1.path)) {
                                resume_duration = videoPlayer.getCurrentPosition();
                                played_video_path.set(played_video_position, videoDetails1.path);
                                played_video_duration.set(played_video_position, resume_duration);
                                preferenc.putListInt(Constant.Video_Duration, played_video_duration);
                                preferenc.putListString(Constant.Video_List, played_video_path);
                            } else {
                                resume_duration = videoPlayer.getCurrentPosition();
                                played_video_path.add(videoDetails1.path);
                                played_video_duration.add(resume_duration);
                                preferenc.putListInt(Constant.Video_Duration, played_video_duration);
                                preferenc.putListString(Constant.Video_List, played_video_path);
                            }
                        } else {
                            VideoDetails videoDetails1 = BucketVideoActivity.arrayVideoDetails.get(video_position);
                            if (check_same_video(videoDetails1.path)) {
                                resume_duration = videoPlayer.getCurrentPosition();
                                played_video_path.set(played_video_position, videoDetails1.path);
                                played_video_duration.set(played_video_position, resume_duration);
                                preferenc.putListInt(Constant.Video_Duration, played_video_duration);
                                preferenc.putListString(Constant.Video_List, played_video_path);
                            } else {
                                resume_duration = videoPlayer.getCurrentPosition();
                                played_video_path.add(videoDetails1.path);
                                played_video_duration.add(resume_duration);
                                preferenc.putListInt(Constant.Video_Duration, played_video_duration);
                                preferenc.putListString(Constant.Video_List, played_video_path);
                            }
                        }
                        videoPlayer.pause();
                        initializePlayer();
                    } else {
                        video_position = VideoDetailsFragment.arrayVideoDetails.size() - 1;
                    }

                } else {
                    video_position++;
                    if (BucketVideoActivity.arrayVideoDetails.size() > video_position) {

                        VideoDetails videoDetails = BucketVideoActivity.arrayVideoDetails.get(video_position);
                        video_path = videoDetails.path;
                        video_name = videoDetails.displayname;

                        played_video_path.clear();
                        played_video_duration.clear();
                        played_video_path = preferenc.getListString(Constant.Video_List);
                        played_video_duration = preferenc.getListInt(Constant.Video_Duration);

                        if (video_position > 0) {
                            VideoDetails videoDetails1 = BucketVideoActivity.arrayVideoDetails.get(video_position - 1);
                            if (check_same_video(videoDetails1.path)) {
                                resume_duration = videoPlayer.getCurrentPosition();
                                played_video_path.set(played_video_position, videoDetails1.path);
                                played_video_duration.set(played_video_position, resume_duration);
                                preferenc.putListInt(Constant.Video_Duration, played_video_duration);
                                preferenc.putListString(Constant.Video_List, played_video_path);
                            } else {
                                resume_duration = videoPlayer.getCurrentPosition();
                                played_video_path.add(videoDetails1.path);
                                played_video_duration.add(resume_duration);
                                preferenc.putListInt(Constant.Video_Duration, played_video_duration);
                                preferenc.putListString(Constant.Video_List, played_video_path);
                            }
                        } else {
                            VideoDetails videoDetails1 = BucketVideoActivity.arrayVideoDetails.get(video_position);
                            if (check_same_video(videoDetails1.path)) {
                                resume_duration = videoPlayer.getCurrentPosition();
                                played_video_path.set(played_video_position, videoDetails1.path);
                                played_video_duration.set(played_video_position, resume_duration);
                                preferenc.putListInt(Constant.Video_Duration, played_video_duration);
                                preferenc.putListString(Constant.Video_List, played_video_path);
                            } else {
                                resume_duration = videoPlayer.getCurrentPosition();
                                played_video_path.add(videoDetails1.path);
                                played_video_duration.add(resume_duration);
                                preferenc.putListInt(Constant.Video_Duration, played_video_duration);
                                preferenc.putListString(Constant.Video_List, played_video_path);
                            }
                        }
                        videoPlayer.pause();
                        initializePlayer();
                    } else {
                        video_position = BucketVideoActivity.arrayVideoDetails.size() - 1;
                    }

                }
                break;

            case R.id.menu_option:

                // The popup is built anew on each press. Replay choices are only stored, and the
                // completion listener reads them at the next end of a video; speed choices apply
                // to the player at once.
                PopupMenu popupMenu = new PopupMenu(VideoPlayerActivity.this, menuOption);
                popupMenu.getMenuInflater().inflate(R.menu.videoplayer_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.audioTrack:
                                openAudioTrack();
                                break;

                            case R.id.none:
                                preferenc.putString(Constant.Video_Replay_Setting, Constant.Video_Repeat_None);
                                break;

                            case R.id.repeat_once:
                                preferenc.putString(Constant.Video_Replay_Setting, Constant.Video_Repeat_Once);
                                break;

                            case R.id.repeat_all:
                                preferenc.putString(Constant.Video_Replay_Setting, Constant.Video_Repeat_All);
                                break;

                            case R.id.slow_2seconds:
                                selected_speed = 0;
                                videoPlayer.setPlaybackSpeed(0.5f);
                                break;

                            case R.id.slow_1seconds:
                                selected_speed = 1;

                                videoPlayer.setPlaybackSpeed(0.75f);
                                break;

                            case R.id.normal:
                                selected_speed = 2;

                                videoPlayer.setPlaybackSpeed(1.0f);
                                break;

                            case R.id.fast_1second:
                                selected_speed = 3;

                                videoPlayer.setPlaybackSpeed(1.5f);
                                break;

                            case R.id.fast_2second:
                                selected_speed = 4;

                                videoPlayer.setPlaybackSpeed(2.0f);
                                break;

                            case R.id.dwdSubtitle:
                                // view here is the menu button that opened the popup, and the save
                                // messages' Snackbars are attached to it.
                                saveFile(view);
                                break;

                        }
                        return true;
                    }
                });

                popupMenu.show();
                break;

        }
    }

    /**
     * Each press moves to the next of seven modes, 0 to 6, wrapping from 6 to 0; modes 4, 5 and 6
     * all fall to the default best-fit case. It shows the mode name for 1000 ms and sets
     * frameLayout's aspect ratio. Example: from mode 3, the next press gives 4, the best-fit label
     * and a ratio of 9:16.
     */
    private void resizeVideo() {

        mCurrentSize = mCurrentSize < 6 ? mCurrentSize + 1 : 0;

        switch (mCurrentSize) {
            case 0:
                showInfo(R.string.surface_fit_vertical, 1000);
                frameLayout.setAspectRatio(9.0f, 16.0f);
                break;
            case 1:
                showInfo(R.string.surface_fill, 1000);
                frameLayout.setAspectRatio(9.0f, 16.0f);
                break;

            case 2:
                showInfo(R.string.surface_original, 1000);
                frameLayout.setAspectRatio(1.0f, 1.0f);
                break;
            case 3:
                showInfo(R.string.fourThree, 1000);
                frameLayout.setAspectRatio(4.0f, 3.0f);

                break;

            default:
                showInfo(R.string.surface_best_fit, 1000);
                frameLayout.setAspectRatio(9.0f, 16.0f);

                break;

        }
        showOverlay();
    }

    /**
     * Removing the pending timeout first restarts the timer. Example: presses at 0 ms and 600 ms,
     * each with 1000 ms, hide the label at 1600 ms, not at 1000 ms.
     */
    private void showInfo(int text, int duration) {
        cropInfo.setVisibility(View.VISIBLE);
        cropInfo.setText(text);

        mHandler.removeMessages(4);
        mHandler.sendEmptyMessageDelayed(4, duration);
    }

    private void showOverlay() {
        showOverlay(false);
    }

    private void showOverlay(boolean forceCheck) {
        if (forceCheck) {
            mOverlayTimeout = 0;
        }
    }

    /**
     * Shows a spinner tinted with colorAccent, then starts the copy unless one was already
     * started. mutate gives this drawable its own state, so the tint does not spread to other
     * progress bars that share the drawable.
     */
    private void saveFile(View view) {

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.loader_message));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);

        Drawable mDrawable = new ProgressBar(this).getIndeterminateDrawable().mutate();
        mDrawable.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent),
                PorterDuff.Mode.SRC_IN);

        mProgressDialog.setIndeterminateDrawable(mDrawable);

        mProgressDialog.show();

        // Only one copy is made per activity instance, unless it fails. Later requests just dismiss
        // the spinner and show a message. The spinner is shown before this check so both paths
        // dismiss it.
        if (oneTimeSave == 0) {
            oneTimeSave = 1;
            saveVideoFile(video_path, view);

        } else {
            mProgressDialog.dismiss();
            Snackbar.make(view, "File Already Saved", Snackbar.LENGTH_LONG).show();
        }
    }

    private void saveVideoFile(String path, View view) {
        new SaveVideoFileTask(path, view).execute("");
    }

    /**
     * An inner class, so it uses the activity's mProgressDialog, oneTimeSave and content resolver.
     * The copy runs in the background, and the result is reported on the main thread.
     */
    private class SaveVideoFileTask extends AsyncTask<String, Void, Boolean> {

        String videoPath;
        View v;
        String savedPath;

        public SaveVideoFileTask(String videoPath, View v) {
            this.videoPath = videoPath;
            this.v = v;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {

                FileInputStream iStream = new FileInputStream(videoPath);

                String folderName = "VideoPlayer";
                String subFolderName = "Video";
                savedPath = makeSubAppFolder(makeAppFolder(folderName), subFolderName)
                        + "/VID_" + System.currentTimeMillis() + ".mp4";

                FileOutputStream oStream = new FileOutputStream(savedPath);
                byte[] buf = new byte[1024];
                int len = 0;
                // read returns -1 at the end of the file, which ends the loop.
                while ((len = iStream.read(buf)) > 0) {
                    oStream.write(buf, 0, len);
                }
                iStream.close();
                oStream.close();
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Video.Media.DATA, savedPath);
                getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // The spinner shown by saveFile is dismissed whatever the result.
            mProgressDialog.dismiss();
            super.onPostExecute(aBoolean);
            // A failed copy may be tried again.
            if (!aBoolean) {
                oneTimeSave = 0;
            }
            Snackbar.make(v, aBoolean ? "Video Saved" : "Video Not Saved", Snackbar.LENGTH_LONG).show();
        }

    }

    /**
     * Lets the user mute or unmute the music stream. Back presses and outside touches cannot
     * cancel the dialog; Cancel closes it without any change.
     */
    private void openAudioTrack() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_audio_track);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setTitle("Audio Track");
        dialog.setCancelable(false);

        RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);
        RadioButton disable = dialog.findViewById(R.id.disable);
        RadioButton track = dialog.findViewById(R.id.track);
        TextView ok = dialog.findViewById(R.id.Ok);

        TextView cancel = dialog.findViewById(R.id.Cancel);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If neither radio button is checked, the else branch runs. Both branches change
                // the device-wide music stream: disable mutes it, and the other choice unmutes it.
                if (disable.isChecked()) {
                    disableFlag = true;
                    am.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    dialog.dismiss();
                } else {
                    disableFlag = false;
                    am.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    dialog.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Creates a new sheet on each press and lists arrayVideoDetails in it. The activity is passed
     * to the adapter both as the context and as the OnClickDialogDismiss listener. With a null
     * list the sheet opens empty.
     */
    private void openVideoList() {
        mBottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_video_list, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();

        RecyclerView ryvVideo = sheetView.findViewById(R.id.recyclerView);
        if (arrayVideoDetails != null) {
            ryvVideo.setLayoutManager(new LinearLayoutManager(this));
            listAdapter = new BottomListAdapter(VideoPlayerActivity.this, arrayVideoDetails, VideoPlayerActivity.this);
            ryvVideo.setAdapter(listAdapter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar);
        if (videoPlayer != null) {
            videoDuration = videoPlayer.getDuration();
        }

        videoPlayer.pause();

    }

    @Override
    public void onBackPressed() {
        // First back press only hides the hint overlay
        if (mainView.getBackground() != null) {
            mainView.setBackground(null);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Direction of a drag from its reference point; DOWN means the finger moved towards larger y,
     * that is, down the screen.
     */
    enum Direction {
        LEFT, RIGHT, UP, DOWN
    }
}
