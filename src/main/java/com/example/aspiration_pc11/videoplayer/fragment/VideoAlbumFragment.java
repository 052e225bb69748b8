/*
 * Lists the phone's video albums in a one-column GridView and opens an album's videos when one is
 * tapped. Loading goes through PhoneVideoAlbumController: this fragment registers itself as the
 * controller's static listener and starts a load. The result arrives in loadAlbum, which sorts it
 * by the saved sort type and redraws. A tap checks connectivity, stores the album's bucket id in
 * Constant.bucketid and passes a BucketVideoActivity intent to the full-screen ad sequence, or
 * else shows a blocking no-internet dialog.
 */
package com.example.aspiration_pc11.videoplayer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.aspiration_pc11.videoplayer.MyApplication;
import com.example.aspiration_pc11.videoplayer.R;
import com.example.aspiration_pc11.videoplayer.activity.BucketVideoActivity;
import com.example.aspiration_pc11.videoplayer.ads.manage.AdsCallMethod;
import com.example.aspiration_pc11.videoplayer.model.VideoAlbum;
import com.example.aspiration_pc11.videoplayer.utils.Constant;
import com.example.aspiration_pc11.videoplayer.utils.PhoneVideoAlbumController;
import com.example.aspiration_pc11.videoplayer.utils.Preferenc;
import com.example.aspiration_pc11.videoplayer.utils.VideoThumbLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VideoAlbumFragment extends Fragment implements PhoneVideoAlbumController.loadAllVideoAlbumMediaInterface {


    private static final String TAG = VideoAlbumFragment.class.getSimpleName();
    /**
     * Set in onCreateView and cleared in onDestroy only if it still points at this instance, so a
     * newer fragment's reference survives an older one's destruction.
     */
    public static VideoAlbumFragment albumFragment;

    private Context mContext;
    /**
     * Null until the first loadAlbum, during which the adapter reports zero rows; temp later
     * refers to the same list object.
     */
    private ArrayList<VideoAlbum> arrayVideoAlbum = null;
    private ArrayList<VideoAlbum> temp = null;
    private GridView mView;
    private ListAdapter listAdapter;
    private int itemWidth;
    private String folderName;
    private String bucket_id;
    Preferenc preferenc;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The statics let go of this fragment, and with it its activity.
        if (albumFragment == this) albumFragment = null;
        if (PhoneVideoAlbumController.loadallvideoalbummediainterface == this) PhoneVideoAlbumController.setLoadallvideomediainterface(null);
    }

    private Activity getLifecycleActivity() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getLifecycleActivity();
        View rootView = inflater.inflate(R.layout.fragment_gallery, null);
        preferenc = new Preferenc(getLifecycleActivity());
        albumFragment = this;
        init(rootView);
        return rootView;
    }

    private void init(View view) {
        mView = view.findViewById(R.id.grid_view);
        mView.setAdapter(listAdapter = new ListAdapter(mContext));
        // Read before any data exists, so this is normally 0; setSelection below puts the grid
        // back at that position after the redraw.
        int index = mView.getFirstVisiblePosition();
        mView.setNumColumns(1);
        // One column spanning the screen minus 4 dp on each side: for example, a display 1080 wide
        // with MyApplication.dp(4.0f) returning 12 gives 1080 - 24 = 1056.
        itemWidth = (MyApplication.displaySize.x - 2 * MyApplication.dp(4.0f)) / 1;
        mView.setColumnWidth(itemWidth);
        listAdapter.notifyDataSetChanged();
        mView.setSelection(index);
        loadData();
    }

    private void loadData() {
        // The constructed controller is discarded; the listener and load calls below are static.
        new PhoneVideoAlbumController();
        // The listener is registered before the load starts so the result can be delivered to
        // loadAlbum.
        PhoneVideoAlbumController.setLoadallvideomediainterface(this);
        PhoneVideoAlbumController.loadAllVideoAlbum(mContext);
    }

    @Override
    public void loadAlbum(ArrayList<VideoAlbum> arraylist) {
        // Sorting happens in place on the list passed in, so arrayVideoAlbum, temp and the
        // caller's list all point to the same sorted object.
        this.arrayVideoAlbum = arraylist;

        // Each sort method already redraws; if the saved type matches none of the three constants,
        // the albums keep the order they arrived in.
        if (preferenc.getString(Constant.sort_type).equals(Constant.sort_by_name)) {
            SortByName();
        } else if (preferenc.getString(Constant.sort_type).equals(Constant.sort_by_date)) {
            SortByDate();
        } else if (preferenc.getString(Constant.sort_type).equals(Constant.sort_by_size)) {
            SortBySize();
        }

        temp = arraylist;

        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads from scratch; the new list replaces the old one when loadAlbum is called again.
     */
    public void refresh() {
        loadData();
    }


    private void SortBySize() {
        Collections.sort(arrayVideoAlbum, new SortSize());
        listAdapter.notifyDataSetChanged();
    }

    private void SortByDate() {
        Collections.sort(arrayVideoAlbum, new SortDate());
        listAdapter.notifyDataSetChanged();
    }


    private void SortByName() {
        Collections.sort(arrayVideoAlbum, new SortName());
        listAdapter.notifyDataSetChanged();
    }

    class SortName implements Comparator<VideoAlbum> {
        public int compare(VideoAlbum file1, VideoAlbum file2) {
            // The flag is read on every comparison. With it set, folder names run A to Z ignoring
            // case; otherwise they run Z to A. The name is the last segment of folderPath, e.g.
            // Camera for a path ending in /Camera.
            if (preferenc.getBoolean(Constant.Ascending, false))
                return new File(file1.folderPath).getName().compareToIgnoreCase(new File(file2.folderPath).getName());
            else
                return new File(file2.folderPath).getName().compareToIgnoreCase(new File(file1.folderPath).getName());
        }
    }

    /**
     * Without the Ascending flag the newest folder comes first; with it the oldest, as names go
     * from A to Z.
     */
    class SortDate implements Comparator<VideoAlbum> {
        public int compare(VideoAlbum file1, VideoAlbum file2) {
            if (!preferenc.getBoolean(Constant.Ascending, false))
                return new Date(new File(file2.folderPath).lastModified()).compareTo(new Date(new File(file1.folderPath).lastModified()));
            else
                return new Date(new File(file1.folderPath).lastModified()).compareTo(new Date(new File(file2.folderPath).lastModified()));
        }
    }

    /**
     * An album's size is that of all its videos. Sizes are cut to whole thousands of bytes before
     * comparing, so 1000 and 1999 bytes both become 1 and count as equal. Without the Ascending
     * flag the largest comes first.
     */
    class SortSize implements Comparator<VideoAlbum> {
        public int compare(VideoAlbum file1, VideoAlbum file2) {
            if (!preferenc.getBoolean(Constant.Ascending, false))
                return Integer.valueOf((int) (size(file2) / 1000)).compareTo(Integer.valueOf((int) (size(file1) / 1000)));
            else
                return Integer.valueOf((int) (size(file1) / 1000)).compareTo(Integer.valueOf((int) (size(file2) / 1000)));
        }

        /**
         * Summed once per album and sort, not on every comparison.
         */
        private final Map<VideoAlbum, Long> sizes = new HashMap<>();

        private long size(VideoAlbum album) {
            return sizes.computeIfAbsent(album, key -> {
                long size = 0;
                // Each album's file lengths are summed on first use; a path whose file does not
                // exist adds 0, since File.length returns 0 for it.
                for (String path : key.pathlist) {
                    size += new File(path).length();
                }
                return size;
            });
        }
    }

    private class ListAdapter extends mFragmentAdapter {
        private Context mContext;
        private LayoutInflater inflater;
        private VideoThumbLoader thumbLoader;

        public ListAdapter(Context context) {
            this.mContext = context;
            thumbLoader = new VideoThumbLoader(mContext);
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arrayVideoAlbum != null ? arrayVideoAlbum.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            // getItem returns null, so rows are read from arrayVideoAlbum directly; ids are plain
            // positions, declared stable by hasStableIds.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            View v = view;
            // A new row is inflated, and its holder stored as the tag, only when no recycled view
            // is offered; the width is set once here, since recycled views keep it.
            if (v == null) {
                holder = new ViewHolder();
                v = inflater.inflate(R.layout.album_layout, viewGroup, false);
                holder.album_name = v.findViewById(R.id.album_name);
                holder.album_size = v.findViewById(R.id.album_size);
                // Inflating with the parent but without attaching gives the row layout params,
                // which the width is then written into.
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.width = itemWidth;
                v.setLayoutParams(layoutParams);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            VideoAlbum mVideoAlbum = arrayVideoAlbum.get(i);
            final String folderPath = mVideoAlbum.folderPath;
            holder.album_name.setText(mVideoAlbum.foldername);
            // Shows the album's path count, e.g. "3 Videos" for three paths.
            holder.album_size.setText((mVideoAlbum.pathlist.size() + " Videos"));

            // A new listener is attached on every bind so a recycled row opens the album it now
            // shows, not the one it held before.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // An album with no folder path ignores the tap.
                        if (folderPath == null)
                            return;
                        bucket_id = mVideoAlbum.bucket_id;
                        folderName = mVideoAlbum.foldername;
                        if (AdsCallMethod.isConnected(getLifecycleActivity())) {
                            Intent bucketVideo = new Intent(getLifecycleActivity(), BucketVideoActivity.class);
                            // bucket_id is parsed to an int into the static Constant.bucketid; a
                            // non-numeric id throws, is caught below, and nothing opens.
                            Constant.bucketid = Integer.parseInt(bucket_id);
                            bucketVideo.putExtra(Constant.BUCKET_ID, bucket_id);
                            bucketVideo.putExtra(Constant.INTENT_EXTRA_ALBUM, folderName);
                            // The intent is handed to the ad sequence instead of being started
                            // here.
                            AdsCallMethod.loadSequnceFullscreenAd(getLifecycleActivity(), bucketVideo);
                        } else {
                            showNoInternetDialog(getLifecycleActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return v;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }


        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int i) {
            return true;
        }

        private class ViewHolder {
            TextView album_name;
            TextView album_size;
            TextView txtCount;
        }
    }

    public void showNoInternetDialog(final Activity activity) {
        // Back and outside taps cannot cancel the dialog; the close button is the only way out,
        // and it also finishes the given activity.
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.no_internt_dialog);
        // A transparent window background leaves only the layout's own drawing visible, and the
        // window spans the full screen width.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageView btnClose = dialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.show();
    }

}
