/*
 * Shows the phone's videos as a one-column list and lets the user play, inspect, share, rename or
 * delete each one. onCreateView registers the fragment as the listener of PhoneVideoController and
 * asks it to load all videos. The results arrive through loadVideo, which stores them in the
 * static arrayVideoDetails, sorts them by the saved preference and tells ListAdapter to redraw.
 * ListAdapter binds each row from that shared static list, and its click handlers read and change
 * the same list by position, so each change ends with notifyDataSetChanged. The static
 * videoFragment and the controller's listener point at this fragment until onDestroy clears them.
 */
package com.example.aspiration_pc11.videoplayer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.aspiration_pc11.videoplayer.MyApplication;
import com.example.aspiration_pc11.videoplayer.R;
import com.example.aspiration_pc11.videoplayer.activity.BaseActivity;
import com.example.aspiration_pc11.videoplayer.ads.manage.AdsCallMethod;
import com.example.aspiration_pc11.videoplayer.model.VideoDetails;
import com.example.aspiration_pc11.videoplayer.utils.Constant;
import com.example.aspiration_pc11.videoplayer.utils.PhoneVideoController;
import com.example.aspiration_pc11.videoplayer.utils.Preferenc;
import com.example.aspiration_pc11.videoplayer.utils.Utils;
import com.example.aspiration_pc11.videoplayer.utils.VideoThumbLoader;
import com.example.aspiration_pc11.videoplayer.activity.VideoPlayerActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Implements the controller's callback interface, so loaded videos reach this fragment through
 * loadVideo.
 */
public class VideoDetailsFragment extends Fragment implements PhoneVideoController.loadAllVideoMediaInterface {
    private static final String TAG = "VideoDetailsFragment";
    /**
     * Points at the most recently created instance, set in onCreateView. onDestroy clears it only
     * while it still holds this instance, so a newer fragment's reference survives an older one's
     * destroy.
     */
    public static VideoDetailsFragment videoFragment;
    /**
     * Static and shared by every instance and its adapter. loadVideo replaces the whole reference.
     * While it is null, getCount reports 0 rows.
     */
    public static ArrayList<VideoDetails> arrayVideoDetails;
    private GridView mView;
    private Context mContext;
    Typeface typeface;
    /**
     * Starts at 100 and is replaced in init. getView applies it only to newly inflated rows.
     */
    private int itemWidth = 100;
    /**
     * Together with displayName and pos, written by the row handlers just before they build the
     * play intent.
     */
    private String mVideoPath;
    String hms = "";
    private String displayName;
    private int pos;
    File dir;
    /**
     * Target file of the latest rename attempt, set even when that attempt fails.
     */
    File to;
    private TextView emptyView;
    private ListAdapter listAdapter;
    /**
     * loadVideo sets this to the same list object as arrayVideoDetails, not to a copy.
     */
    private ArrayList<VideoDetails> temp = null;
    /**
     * Created in onCreateView. The comparators read the Ascending flag from it on every single
     * comparison.
     */
    Preferenc preferenc;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The statics let go of this fragment, and with it its activity.
        if (videoFragment == this) videoFragment = null;
        // Same identity check for the controller's listener, so a listener that another instance
        // has set stays in place.
        if (PhoneVideoController.loadallvideomediainterface == this) PhoneVideoController.setLoadallvideomediainterface(null);
    }

    /**
     * getActivity returns null while the fragment is not attached, so callers here are only safe
     * during binding and click handling.
     */
    private Activity getLifecycleActivity() {
        return getActivity();
    }


    /**
     * Order matters: mContext and preferenc are set before loadData, because the controller is
     * handed mContext and loadVideo reads preferenc. loadData runs before init, which is why
     * loadVideo checks listAdapter for null before it notifies.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getLifecycleActivity();
        videoFragment = this;
        preferenc = new Preferenc(getLifecycleActivity());
        // Inflated without attaching to container, because the fragment attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        loadData();
        init(view);
        return view;
    }

    private void init(View view) {
        try {
            int columns;
            mView = view.findViewById(R.id.grid_view);
            listAdapter = new ListAdapter(mContext);
            mView.setAdapter(listAdapter);
            // The first visible position is read before the column setup and restored afterwards
            // with setSelection. On a freshly created grid it is 0.
            int index = mView.getFirstVisiblePosition();
            columns = 1;
            mView.setNumColumns(columns);
            // Screen width minus a 4 dp gap on each side of every column, split among the columns.
            // For example, on a 1080 px wide screen where dp(4) gives 12 px, one column is (1080 -
            // 12 * 2) / 1 = 1056 px.
            itemWidth = (MyApplication.displaySize.x - MyApplication.dp(4) * (columns + 1)) / columns;
            mView.setColumnWidth(itemWidth);
            listAdapter.notifyDataSetChanged();
            mView.setSelection(index);
        } catch (Exception e) {
            Log.e(TAG, "initializeView: " + e);
        }
    }

    private void loadData() {
        // The new instance is not kept, and the calls below go through static members.
        new PhoneVideoController();
        // The listener is registered before the load starts, so the results reach loadVideo.
        PhoneVideoController.setLoadallvideomediainterface(this);
        PhoneVideoController.loadAllVideo(mContext);

    }

    /**
     * Callback with the loaded list. The saved sort type picks one of three comparators. If it
     * matches none of them, the list keeps the order in which it arrived.
     */
    public void loadVideo(ArrayList<VideoDetails> videos) {
        arrayVideoDetails = videos;
        if (preferenc.getString(Constant.sort_type).equals(Constant.sort_by_name)) {
            SortByName();
        } else if (preferenc.getString(Constant.sort_type).equals(Constant.sort_by_date)) {
            SortByDate();
        } else if (preferenc.getString(Constant.sort_type).equals(Constant.sort_by_size)) {
            SortBySize();
        }
        this.temp = arrayVideoDetails;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Collections.sort sorts the shared list in place and is stable, so videos that compare equal,
     * such as two under 1000 bytes, keep their earlier relative order.
     */
    private void SortBySize() {
        Collections.sort(arrayVideoDetails, new VideoDetailsFragment.SortSize());
        listAdapter.notifyDataSetChanged();
    }

    private void SortByDate() {
        Collections.sort(arrayVideoDetails, new VideoDetailsFragment.SortDate());
        listAdapter.notifyDataSetChanged();
    }

    private void SortByName() {
        Collections.sort(arrayVideoDetails, new VideoDetailsFragment.SortName());
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Runs the whole load again, and the new results replace arrayVideoDetails through loadVideo.
     */
    public void refresh() {
        loadData();
    }


    /**
     * An inner class because it reads the fragment's preferenc. Each comparison builds File
     * objects and reads their lengths from disk.
     */
    class SortSize implements Comparator<VideoDetails> {
        public int compare(VideoDetails o1, VideoDetails o2) {
            if (!preferenc.getBoolean(Constant.Ascending, false)) {
                // Sizes are compared as whole thousands of bytes, so 2,500,000 bytes counts as
                // 2500, and two files under 1000 bytes compare equal. With the Ascending flag
                // unset, o2 is compared to o1, which puts larger files first. With it set, smaller
                // files come first, as names go from A to Z.
                return Integer.valueOf((int) (new File(o2.path).length() / 1000)).compareTo(Integer.valueOf((int) (new File(o1.path).length() / 1000)));
            } else {
                return Integer.valueOf((int) (new File(o1.path).length() / 1000)).compareTo(Integer.valueOf((int) (new File(o2.path).length() / 1000)));
            }
        }
    }

    /**
     * File.lastModified returns 0 for a path that does not exist, so missing files compare as the
     * oldest. Wrapping the values in Date orders them the same way as the raw longs.
     */
    class SortDate implements Comparator<VideoDetails> {
        public int compare(VideoDetails o1, VideoDetails o2) {
            if (!preferenc.getBoolean(Constant.Ascending, false)) {
                // With the Ascending flag unset, o2 is compared to o1, which puts newer
                // modification times first. With it set, older ones come first.
                return new Date(new File(o2.path).lastModified()).compareTo(new Date(new File(o1.path).lastModified()));
            } else {
                return new Date(new File(o1.path).lastModified()).compareTo(new Date(new File(o2.path).lastModified()));
            }
        }
    }

    /**
     * Unlike the other two comparators, the Ascending branch comes first here. Either way,
     * "apple.mp4" and "Banana.mp4" compare by letter alone, regardless of case.
     */
    class SortName implements Comparator<VideoDetails> {
        public int compare(VideoDetails o1, VideoDetails o2) {
            if (preferenc.getBoolean(Constant.Ascending, false)) {
                // Only the name is compared, ignoring case, and not the folder part of
                // displayname. The Ascending flag gives A to Z.
                return new File(o1.displayname).getName().compareToIgnoreCase(new File(o2.displayname).getName());
            } else {
                return new File(o2.displayname).getName().compareToIgnoreCase(new File(o1.displayname).getName());
            }
        }
    }

    /**
     * The dialog cannot be cancelled by touching outside it or by pressing back. Its close button
     * is the only way out, and it also finishes the given activity, leaving the screen.
     */
    public void showNoInternetDialog(Activity activity) {
        //No internet dialog
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.no_internt_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageView btnClose = dialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.show();

    }

    /**
     * Each call loads the font from assets again and also stores it in typeface. It is called on
     * every row bind.
     */
    public Typeface setCustomSemiBoldFont() {
        typeface = Typeface.createFromAsset(getLifecycleActivity().getAssets(), "Exo2-SemiBold.ttf");
        return typeface;
    }

    public Typeface setRegularFont() {
        typeface = Typeface.createFromAsset(getLifecycleActivity().getAssets(), "Exo2-Regular.ttf");
        return typeface;
    }

    public Typeface setBoldFont() {
        typeface = Typeface.createFromAsset(getLifecycleActivity().getAssets(), "Exo2-Bold.ttf");
        return typeface;
    }

    /**
     * Reads the fragment's static arrayVideoDetails directly rather than a copy, so a change made
     * by a handler shows on the next notifyDataSetChanged.
     */
    public class ListAdapter extends mFragmentAdapter {
        private LayoutInflater inflater;
        private Context mContext;
        private VideoThumbLoader thumbLoader;

        /**
         * Holds one row's views, stored in the row's tag so that recycled rows skip the
         * findViewById lookups.
         */
        public class ViewHolder {
            LinearLayout llview;
            public TextView txtTitle;
            public TextView txtCount, video_duration_txt;
            public ImageView img, menu;
        }

        public ListAdapter(Context context) {
            this.mContext = context;
            this.thumbLoader = new VideoThumbLoader(this.mContext);
            this.inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            if (arrayVideoDetails != null) {
                return arrayVideoDetails.size();
            } else {
                return 0;
            }

        }

        /**
         * Returns null. Row data is read from arrayVideoDetails by position instead.
         */
        public Object getItem(int position) {
            return null;
        }

        /**
         * The id is the position itself, even though hasStableIds reports true.
         */
        public long getItemId(int position) {
            return position;
        }

        public boolean hasStableIds() {
            return true;
        }

        public View getView(final int position, View view, ViewGroup viewgroup) {
            VideoDetailsFragment.ListAdapter.ViewHolder holder;
            // A new row is inflated only when no recycled view is given. The width is set only
            // then, and recycled rows keep the width they already have.
            if (view == null) {
                holder = new VideoDetailsFragment.ListAdapter.ViewHolder();
                view = this.inflater.inflate(R.layout.photo_picker_album_layout, viewgroup, false);
                holder.llview = view.findViewById(R.id.llview);
                holder.img = view.findViewById(R.id.media_photo_image);
                holder.txtTitle = view.findViewById(R.id.album_name);
                holder.video_duration_txt = view.findViewById(R.id.video_duration_txt);
                holder.txtCount = view.findViewById(R.id.album_count);
                holder.menu = view.findViewById(R.id.menu);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = itemWidth;
                view.setLayoutParams(layoutParams);
                view.setTag(holder);
            } else {
                holder = (VideoDetailsFragment.ListAdapter.ViewHolder) view.getTag();
            }
            // position is captured when the row is bound. The handlers below rely on
            // notifyDataSetChanged rebinding rows after any removal, so the position matches the
            // list again.
            final VideoDetails mVideoDetails = arrayVideoDetails.get(position);
            final String videoPath = mVideoDetails.path;
            // The thumbnail is requested by imageId turned into a string, along with the target
            // ImageView.
            this.thumbLoader.DisplayImage("" + mVideoDetails.imageId, this.mContext, holder.img, null);
            holder.txtTitle.setText(mVideoDetails.displayname);
            holder.txtTitle.setTypeface(setCustomSemiBoldFont());

            // hms is a fragment field and is reset on each bind, so a video without a duration
            // shows an empty label rather than the previous row's duration.
            hms = "";
            if (mVideoDetails.duration != null) {

                long millis = Long.parseLong(mVideoDetails.duration);
                // Minutes and seconds, with the hours in front from one hour on: 3,725,000 ms is
                // 1 h 2 min 5 s and shows as "1:02:05".
                hms = Utils.getDurationString(millis, false);
            }
            // dateTaken is treated as milliseconds since the epoch and shown as
            // day/month/four-digit year in the device's time zone.
            long timeStamp = mVideoDetails.dateTaken;

            String date = DateFormat.format("dd/MM/yyyy", new Date(timeStamp)).toString();
            holder.txtCount.setText(date);
            holder.txtCount.setTypeface(setRegularFont());
            holder.video_duration_txt.setText(hms);
            holder.llview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    try {
                        // An entry without a path ignores the tap.
                        if (videoPath == null) return;
                        pos = position;
                        mVideoPath = videoPath;
                        displayName = mVideoDetails.displayname;
                        // Playback depends on a network connection. Without one, the dialog shown
                        // finishes the whole activity once it is closed.
                        if (AdsCallMethod.isConnected(getLifecycleActivity())) {
                            Intent intent = new Intent(getLifecycleActivity(), VideoPlayerActivity.class);
                            // These extra keys are the handoff to VideoPlayerActivity. A key renamed
                            // here alone will not be found on the receiving side.
                            intent.putExtra(Constant.Video_Name, displayName);
                            intent.putExtra(Constant.Intent_From, Constant.Video);
                            intent.putExtra(Constant.Video_Position, pos);
                            intent.putExtra(Constant.Video_Path, mVideoPath);
                            // The whole list goes through the Serializable overload of putExtra,
                            // so every VideoDetails in it must serialize.
                            intent.putExtra("ArrayList", arrayVideoDetails);
                            // The intent is not started here but handed to the ad call, which
                            // decides when the player opens.
                            AdsCallMethod.loadSequnceFullscreenAd(getLifecycleActivity(),intent);
                        } else {
                            showNoInternetDialog(getLifecycleActivity());
                        }

                    } catch (Exception e) {
                        // Any exception is only printed, and the tap then does nothing.
                        e.printStackTrace();
                    }
                }
            });
            // Opens a bottom sheet with five actions. Each handler uses the position and the entry
            // captured when this row was bound.
            holder.menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getLifecycleActivity());
                    View sheetView = getLifecycleActivity().getLayoutInflater().inflate(R.layout.dialog_video_detail, null);
                    mBottomSheetDialog.setContentView(sheetView);
                    mBottomSheetDialog.show();

                    LinearLayout llplay = sheetView.findViewById(R.id.llplay);
                    LinearLayout llinfo = sheetView.findViewById(R.id.llinfo);
                    LinearLayout llshare = sheetView.findViewById(R.id.llshare);
                    LinearLayout llrename = sheetView.findViewById(R.id.llrename);
                    LinearLayout lldelete = sheetView.findViewById(R.id.lldelete);

                    // Builds the same intent as a tap on the row.
                    llplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pos = position;
                            mVideoPath = videoPath;
                            displayName = mVideoDetails.displayname;
                            if (AdsCallMethod.isConnected(getLifecycleActivity())) {
                                Intent intent = new Intent(getLifecycleActivity(), VideoPlayerActivity.class);
                                intent.putExtra(Constant.Video_Name, displayName);
                                intent.putExtra(Constant.Intent_From, Constant.Video);
                                intent.putExtra(Constant.Video_Position, pos);
                                intent.putExtra(Constant.Video_Path, mVideoPath);
                                intent.putExtra("ArrayList", arrayVideoDetails);
                                AdsCallMethod.loadSequnceFullscreenAd(getLifecycleActivity(),intent);
                            } else {
                                showNoInternetDialog(getLifecycleActivity());
                            }
                        }
                    });
                    // Reads each field from the list at click time rather than from mVideoDetails.
                    // Size, resolution and duration are shown as stored, so duration appears as
                    // raw milliseconds and not in the row's h:mm:ss form.
                    llinfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mBottomSheetDialog.dismiss();

                            final Dialog dialog = new Dialog(getLifecycleActivity(), R.style.ThemeWithCorners2);
                            dialog.setContentView(R.layout.video_info_dialog);
                            dialog.setCancelable(true);
                            AdsCallMethod.showAllTypeBannerAd(getLifecycleActivity());
                            TextView fileTitle = dialog.findViewById(R.id.fileTitle);
                            TextView fileName = dialog.findViewById(R.id.fileName);
                            TextView fileLocation = dialog.findViewById(R.id.fileLocation);
                            TextView fileSize = dialog.findViewById(R.id.fileSize);
                            TextView fileResolution = dialog.findViewById(R.id.fileResolution);
                            TextView fileDuration = dialog.findViewById(R.id.fileDuration);
                            TextView ok = dialog.findViewById(R.id.ok);
                            fileTitle.setText(arrayVideoDetails.get(position).displayname);
                            fileTitle.setTypeface(setBoldFont());
                            fileName.setText(arrayVideoDetails.get(position).displayname);
                            fileName.setTypeface(setCustomSemiBoldFont());
                            fileLocation.setText(arrayVideoDetails.get(position).path);
                            fileLocation.setTypeface(setCustomSemiBoldFont());
                            fileResolution.setText(arrayVideoDetails.get(position).resolution);
                            fileResolution.setTypeface(setCustomSemiBoldFont());
                            fileSize.setText(arrayVideoDetails.get(position).size);
                            fileSize.setTypeface(setCustomSemiBoldFont());
                            fileDuration.setText(arrayVideoDetails.get(position).duration);
                            fileDuration.setTypeface(setCustomSemiBoldFont());
                            ok.setTypeface(typeface);

                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });
                    // A single file URI is built from the path and sent as a multiple-send with a
                    // fixed video/mp4 type.
                    llshare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<Uri> uris = new ArrayList<>();
                            uris.add(Uri.parse("file:///" + arrayVideoDetails.get(position).path));
                            Intent share = new Intent();
                            share.setAction(Intent.ACTION_SEND_MULTIPLE);
                            share.setType("video/mp4");
                            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                            startActivity(share);
                            mBottomSheetDialog.dismiss();
                        }
                    });
                    llrename.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mBottomSheetDialog.dismiss();

                            final Dialog dialog = new Dialog(getLifecycleActivity(), R.style.ThemeWithCorners2);
                            dialog.setContentView(R.layout.rename_dialog);
                            dialog.setCancelable(true);
                            AdsCallMethod.showAllTypeBannerAd(getLifecycleActivity());

                            // May be null, which is checked before the keyboard is hidden.
                            final InputMethodManager imm = (InputMethodManager) getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            EditText editVideoName = dialog.findViewById(R.id.editVideoName);
                            TextView txtCancle = dialog.findViewById(R.id.txtCancle);
                            TextView txtRename = dialog.findViewById(R.id.txtRename);

                            txtRename.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (imm != null) {
                                        imm.hideSoftInputFromWindow(editVideoName.getWindowToken(), 0);
                                    }
                                    // Used exactly as typed. An empty entry makes the target just
                                    // the extension, such as ".mp4", in the same folder.
                                    String newName = editVideoName.getText().toString();
                                    // The source is the item's own file, renamed in its folder.
                                    // mkdirs first, so that exists() below only fails when the
                                    // folder cannot be created.
                                    File folder = new File(arrayVideoDetails.get(position).path).getParentFile();

                                    folder.mkdirs();
                                    if (folder.exists()) {
                                        File from = new File(arrayVideoDetails.get(position).path);
                                        // The extension keeps its leading dot. For "clip.mp4"
                                        // renamed to "holiday", ext is ".mp4" and the target is
                                        // "holiday.mp4" in the same folder; a name without a dot
                                        // has none.
                                        String ext = Utils.getExtension(from);
                                        to = new File(folder, newName + ext);
                                        // The rename is done as a copy to the new name, which then
                                        // drops the old file; a file of the new name is never
                                        // written over. Only then do the list entry and the row
                                        // title take the new name, and the path the new file.
                                        if (!to.exists() && copyFile(from.getPath(), to)) {
                                            // displayname takes the name without its extension,
                                            // while path takes the full new path.
                                            arrayVideoDetails.get(position).setDisplayname(newName);
                                            arrayVideoDetails.get(position).path = to.getPath();
                                        }

                                    }
                                    // The dialog closes and the list redraws whether or not the
                                    // rename succeeded.
                                    dialog.dismiss();
                                    notifyDataSetChanged();
                                }
                            });
                            txtCancle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });
                    lldelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // For a null path, String.valueOf gives the text "null". A file that
                            // does not exist skips the delete and still loses its row.
                            File file = new File(String.valueOf(arrayVideoDetails.get(position).path));
                            // A file that cannot be deleted keeps its row.
                            if (file.exists() && !file.delete()) {
                                mBottomSheetDialog.dismiss();
                                return;
                            }
                            // Runs before the removal, because it reads the path from the list at
                            // this position.
                            Utils.scanMedia(arrayVideoDetails.get(position).path, getLifecycleActivity());
                            // Later entries shift down by one. Deleting index 2 of 5 moves the old
                            // index 3 to 2, which is why the rows must be rebound.
                            arrayVideoDetails.remove(position);
                            mBottomSheetDialog.dismiss();
                            notifyDataSetChanged();

                        }
                    });

                }
            });
            return view;
        }

        @Override
        public boolean isEnabled(int arg0) {
            return true;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        /**
         * Copies in 1 MiB chunks until read returns -1. The new file is registered with the
         * gallery after the copy, and the source's MediaStore entry and the source file are
         * dropped afterwards. Returns false on any IOException.
         */
        public boolean copyFile(String from, File to) {
            File copyFrom = new File(from);
            try (InputStream in = new FileInputStream(copyFrom);
                 OutputStream out = new FileOutputStream(to)) {
                byte[] buffer = new byte[1024 * 1024];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
                // The gallery refresh runs after the copy loop but before the streams are closed.
                // The explicit close calls and the later automatic close both act, and closing a
                // file stream twice has no further effect.
                BaseActivity.refreshGallery(getLifecycleActivity(), to.getPath());
                in.close();
                out.close();
                BaseActivity.addImageToGallery(to.getPath(), getLifecycleActivity());
                BaseActivity.deleteFileFromMediaStore(copyFrom, getLifecycleActivity());
                // The result of delete is not checked, so true only means that the copy finished.
                copyFrom.delete();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

    }


}
