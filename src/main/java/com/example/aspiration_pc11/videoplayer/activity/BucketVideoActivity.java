/*
 * Shows the videos of one media bucket as a one-column list, sorted by a stored preference, with
 * per-row play, details, share, rename and delete actions and a name filter. onCreate registers
 * the activity as BucketVideoController's callback and starts the load. loadVideo receives the
 * list, sorts it in place and keeps it as temp, the unfiltered source. The static
 * arrayVideoDetails is the list the adapter draws, the filter replaces and the player intent
 * carries, so every row action looks up its item there by the row's position. Renaming goes
 * through copyFile, which writes the file under the new name and then removes the original.
 */
package com.example.aspiration_pc11.videoplayer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.aspiration_pc11.videoplayer.MyApplication;
import com.example.aspiration_pc11.videoplayer.R;
import com.example.aspiration_pc11.videoplayer.ads.manage.AdsCallMethod;
import com.example.aspiration_pc11.videoplayer.fragment.mFragmentAdapter;
import com.example.aspiration_pc11.videoplayer.model.VideoDetails;
import com.example.aspiration_pc11.videoplayer.utils.BucketVideoController;
import com.example.aspiration_pc11.videoplayer.utils.Constant;
import com.example.aspiration_pc11.videoplayer.utils.Preferenc;
import com.example.aspiration_pc11.videoplayer.utils.Utils;
import com.example.aspiration_pc11.videoplayer.utils.VideoThumbLoader;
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
 * Implements the controller's load callback, so loadVideo is where the list arrives once loadData
 * has registered this activity.
 */
public class BucketVideoActivity extends BaseActivity implements BucketVideoController.loadFolderVideoMediaInterface {

    /**
     * List the adapter draws from. It starts as the loaded list, the same object as temp, and is
     * swapped for a new list while a filter query is active, so row positions index whatever list
     * is on screen. It stays null until loadVideo runs, and getCount treats null as zero rows.
     */
    public static ArrayList<VideoDetails> arrayVideoDetails;
    private String album;
    private ListAdapter listAdapter;
    private GridView gridView;
    /**
     * Parsed from the BUCKET_ID extra. Integer.parseInt throws NumberFormatException when the
     * extra is absent or not a decimal integer, and that exception ends onCreate.
     */
    private int BucketID;
    Preferenc preferenc;
    ImageView back;
    /**
     * Duration text of the row being bound; getView resets it for every row.
     */
    String hms;
    TextView tool_text;
    /**
     * Target file of the most recent rename attempt.
     */
    File to;
    ImageView menu;
    /**
     * Pixel width given to the single column and to every newly inflated row.
     */
    int itemWidth;
    private String bucketID;
    /**
     * Unfiltered list set by loadVideo; each filter query starts again from this list.
     */
    private ArrayList<VideoDetails> temp = null;
    /**
     * mVideoPath, displayName and pos record the row last chosen for playback and are read back
     * when the player intent is built.
     */
    private String mVideoPath;
    private String displayName;
    private int pos;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list);

        ButterKnife.bind(this);
        AdsCallMethod.showAllTypeBannerAd(this);
        gridView = findViewById(R.id.grid_view);
        preferenc = new Preferenc(this);


        back = findViewById(R.id.back);
        menu = findViewById(R.id.menu);
        tool_text = findViewById(R.id.tool_text);

        back.setVisibility(View.VISIBLE);

        // The load is requested before the adapter exists, which is why loadVideo checks
        // listAdapter for null before refreshing it.
        loadData();

        final Intent intent = getIntent();
        if (intent == null) {
            finish();
        }

        // album becomes the toolbar title. The bucket ID is kept both as the raw string and as its
        // parsed int.
        album = intent.getStringExtra(Constant.INTENT_EXTRA_ALBUM);
        bucketID = intent.getStringExtra(Constant.BUCKET_ID);
        BucketID = Integer.parseInt(bucketID);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tool_text.setText(album);

        // The adapter reads arrayVideoDetails directly, so it shows whatever list loadVideo or the
        // filter stored there last.
        gridView.setAdapter(listAdapter = new ListAdapter(BucketVideoActivity.this));
        // Because the adapter is Filterable, the grid's text filtering passes typed text to
        // ListAdapter.getFilter.
        gridView.setTextFilterEnabled(true);
        gridView.setNumColumns(1);
        // With one column, itemWidth is the display width less a 4 dp margin on each side. For
        // example, if dp(4.0F) returned 12 on a 1080-pixel-wide display, each row would be 1080 -
        // 24 = 1056 pixels wide.
        itemWidth = (MyApplication.displaySize.x - 2 * MyApplication.dp(4.0F)) / 1;
        gridView.setColumnWidth(itemWidth);
    }


    private void loadData() {
        // Both calls below are static, so the instance made here is not kept. The callback is
        // registered before the load starts so that the loaded list has a receiver.
        new BucketVideoController();
        BucketVideoController.setLoadallvideomediainterface(BucketVideoActivity.this);
        BucketVideoController.loadBucketVideoMedia(BucketVideoActivity.this);
    }

    @Override
    public void loadVideo(ArrayList<VideoDetails> videoDetails) {
        arrayVideoDetails = videoDetails;
        if (preferenc.getString(Constant.sort_type).equals(Constant.sort_by_name)) {
            SortByName();
        } else if (preferenc.getString(Constant.sort_type).equals(Constant.sort_by_date)) {
            SortByDate();
        } else if (preferenc.getString(Constant.sort_type).equals(Constant.sort_by_size)) {
            SortBySize();
        }
        // arrayVideoDetails and videoDetails are the same list object, so temp holds the already
        // sorted list. temp is the unfiltered source that getFilter() resets to.
        temp = videoDetails;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each SortBy method sorts arrayVideoDetails in place and refreshes the adapter. The direction
     * comes from the Ascending preference, which the comparator reads on every comparison.
     */
    private void SortBySize() {
        Collections.sort(arrayVideoDetails, new SortSize());
        listAdapter.notifyDataSetChanged();
    }

    private void SortByDate() {
        Collections.sort(arrayVideoDetails, new SortDate());
        listAdapter.notifyDataSetChanged();

    }

    private void SortByName() {
        Collections.sort(arrayVideoDetails, new SortName());
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Compares sizes read from disk at sort time. File.length returns 0 for a missing file, so a
     * missing file sorts as the smallest.
     */
    class SortSize implements Comparator<VideoDetails> {

        @Override
        public int compare(VideoDetails videoDetails, VideoDetails t1) {
            if (!preferenc.getBoolean(Constant.Ascending, false)) {
                // Sizes are compared in whole thousands of bytes, so files of 2,500 and 2,999
                // bytes compare equal and keep their relative order. When the Ascending preference
                // is false, larger files come first.
                return Integer.valueOf((int) (new File(t1.path).length() / 1000)).compareTo
                        (Integer.valueOf((int) (new File(videoDetails.path).length() / 1000)));
            } else {
                // Ascending puts smaller files first: a 5,000-byte file (5) comes before a
                // 12,000-byte file (12).
                return Integer.valueOf((int) (new File(videoDetails.path).length() / 1000)).compareTo
                        (Integer.valueOf((int) (new File(t1.path).length() / 1000)));
            }
        }
    }

    /**
     * Compares modification times read from disk at sort time. A missing file's lastModified is 0,
     * so it sorts as the oldest.
     */
    class SortDate implements Comparator<VideoDetails> {

        @Override
        public int compare(VideoDetails videoDetails, VideoDetails t1) {
            if (!preferenc.getBoolean(Constant.Ascending, false)) {
                // When the Ascending preference is false, the newer file (greater lastModified)
                // comes first.
                return new Date(new File(t1.path).lastModified()).compareTo
                        (new Date(new File(videoDetails.path).lastModified()));
            } else {
                // Ascending puts older files first.
                return new Date(new File(videoDetails.path).lastModified()).compareTo
                        (new Date(new File(t1.path).lastModified()));
            }

        }
    }

    /**
     * Compares only the last path segment of displayname, ignoring case, so "Trip/Day1" compares
     * as "Day1". Here the true branch is the ascending one. With the preference unset (false),
     * names run from Z to A, just as the other two comparators then put the largest and newest
     * files first.
     */
    class SortName implements Comparator<VideoDetails> {

        @Override
        public int compare(VideoDetails videoDetails, VideoDetails t1) {
            if (preferenc.getBoolean(Constant.Ascending, false)) {
                // Case is ignored, so "apple" comes before "Banana" in ascending order.
                return new File(videoDetails.displayname).getName().compareToIgnoreCase
                        (new File(t1.displayname).getName());
            } else {
                return new File(t1.displayname).getName().compareToIgnoreCase
                        (new File(videoDetails.displayname).getName());
            }
        }
    }


    /**
     * Builds each row from arrayVideoDetails, wires the row tap and the menu actions, and supplies
     * the name filter. Rows are identified only by their position in the current list.
     */
    private class ListAdapter extends mFragmentAdapter implements Filterable {
        private Context mContext;
        private LayoutInflater inflater;
        private VideoThumbLoader thumbLoader;

        public ListAdapter(Context context) {
            mContext = context;
            // One thumbnail loader serves every row of this adapter.
            thumbLoader = new VideoThumbLoader(mContext);
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Counts the current list, filtered or not, and gives zero before the first load.
            return arrayVideoDetails != null ? arrayVideoDetails.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int pos) {
            // The id is the row position itself.
            return pos;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder viewHolder;
            View view = convertView;
            // A row view is inflated only when no recycled view is passed in. Its child views are
            // looked up once and cached in a ViewHolder stored as the view's tag.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.photo_picker_album_layout, parent, false);
                viewHolder.llview = view.findViewById(R.id.llview);
                viewHolder.img = view.findViewById(R.id.media_photo_image);
                viewHolder.txtTitle = view.findViewById(R.id.album_name);
                viewHolder.video_duration_txt = view.findViewById(R.id.video_duration_txt);
                viewHolder.txtCount = view.findViewById(R.id.album_count);
                viewHolder.menu = view.findViewById(R.id.menu);

                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // The width is set only on inflation; a recycled view keeps the width it already
                // has.
                layoutParams.width = itemWidth;
                view.setLayoutParams(layoutParams);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // The item is captured as final, so the row tap and the play action work on the item
            // bound now. Handlers that call arrayVideoDetails.get(position) read the list as it is
            // at click time.
            final VideoDetails mVideoDetails = arrayVideoDetails.get(position);
            final String videoPath = mVideoDetails.path;

            // The thumbnail is requested by the video's image id, converted to a string.
            thumbLoader.DisplayImage("" + mVideoDetails.imageId, mContext, viewHolder.img, null);
            viewHolder.txtTitle.setText(mVideoDetails.displayname);

            // Reset on every bind so that a recycled row never keeps the previous row's duration.
            hms = "";
            if (mVideoDetails.duration != null) {
                // duration is stored as a string of milliseconds; Long.parseLong throws
                // NumberFormatException for non-numeric text.
                long duration = Long.parseLong(mVideoDetails.duration);
                // Minutes and seconds, with the hours in front from one hour on: 3,725,000 ms
                // (1 h 2 min 5 s) shows as "1:02:05". A row without a duration shows none.
                hms = Utils.getDurationString(duration, false);
            }

            long dateTaken = mVideoDetails.dateTaken;
            // dateTaken goes to Date as milliseconds since the epoch and shows as a four-digit
            // year, then two-digit month and day, separated by slashes.
            String date = (DateFormat.format("yyyy/MM/dd", new Date(dateTaken))).toString();
            viewHolder.txtCount.setText(date);
            viewHolder.video_duration_txt.setText(hms);

            // A tap opens the player when a network connection is present and shows the
            // no-connection dialog otherwise. A row whose path is null does nothing.
            viewHolder.llview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (videoPath == null) {
                            return;
                        } else {
                            // Position, path and name are stored in fields first, and the intent
                            // is then built from those fields.
                            pos = position;
                            mVideoPath = videoPath;
                            displayName = mVideoDetails.displayname;
                            if (AdsCallMethod.isConnected(BucketVideoActivity.this)) {
                                Intent intentPlay = new Intent(BucketVideoActivity.this, VideoPlayerActivity.class);
                                intentPlay.putExtra(Constant.Video_Name, displayName);
                                intentPlay.putExtra(Constant.Video_Position, pos);
                                intentPlay.putExtra(Constant.Intent_From, Constant.Album);
                                intentPlay.putExtra(Constant.Video_Path, mVideoPath);
                                // The whole current list travels with the intent, so the position
                                // refers to the list as sorted and filtered on screen.
                                intentPlay.putExtra("ArrayList", arrayVideoDetails);
                                // The intent is handed to the ad helper rather than started here.
                                AdsCallMethod.loadSequnceFullscreenAd(BucketVideoActivity.this, intentPlay);
                            } else {
                                showNoInternetDialog(BucketVideoActivity.this);
                            }


                        }
                    } catch (Exception e) {
                        // Any exception while building the intent is printed, and the tap has no
                        // further effect.
                        e.printStackTrace();
                    }

                }
            });

            // The menu icon opens a bottom sheet with play, info, share, rename and delete actions
            // for this row.
            viewHolder.menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(BucketVideoActivity.this);
                    final View sheetView = getLayoutInflater().inflate(R.layout.dialog_video_detail, null);
                    mBottomSheetDialog.setContentView(sheetView);
                    mBottomSheetDialog.show();

                    LinearLayout llplay = sheetView.findViewById(R.id.llplay);
                    LinearLayout llinfo = sheetView.findViewById(R.id.llinfo);
                    LinearLayout llshare = sheetView.findViewById(R.id.llshare);
                    LinearLayout llrename = sheetView.findViewById(R.id.llrename);
                    LinearLayout lldelete = sheetView.findViewById(R.id.lldelete);

                    // Does the same as tapping the row.
                    llplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pos = position;
                            mVideoPath = videoPath;
                            displayName = mVideoDetails.displayname;
                            if (AdsCallMethod.isConnected(BucketVideoActivity.this)) {
                                Intent intentPlay = new Intent(BucketVideoActivity.this, VideoPlayerActivity.class);
                                intentPlay.putExtra(Constant.Video_Name, displayName);
                                intentPlay.putExtra(Constant.Video_Position, pos);
                                intentPlay.putExtra(Constant.Intent_From, Constant.Album);
                                intentPlay.putExtra(Constant.Video_Path, mVideoPath);
                                intentPlay.putExtra("ArrayList", arrayVideoDetails);
                                AdsCallMethod.loadSequnceFullscreenAd(BucketVideoActivity.this, intentPlay);
                            } else {
                                showNoInternetDialog(BucketVideoActivity.this);
                            }
                        }
                    });

                    // Closes the sheet and shows the item's name, path, resolution, size and
                    // duration as stored in VideoDetails. The duration here is the raw stored
                    // text, not the formatted value shown in the row.
                    llinfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mBottomSheetDialog.dismiss();
                            final Dialog dialog = new Dialog(BucketVideoActivity.this, R.style.ThemeWithCorners2);
                            dialog.setContentView(R.layout.video_info_dialog);
                            dialog.setCancelable(true);
                            AdsCallMethod.showAllTypeBannerAd(BucketVideoActivity.this);
                            TextView txtFileTitle = dialog.findViewById(R.id.fileTitle);
                            TextView txtFileName = dialog.findViewById(R.id.fileName);
                            TextView txtFileLocation = dialog.findViewById(R.id.fileLocation);
                            TextView txtSize = dialog.findViewById(R.id.fileSize);
                            TextView txtFileResolution = dialog.findViewById(R.id.fileResolution);
                            TextView txtDuration = dialog.findViewById(R.id.fileDuration);
                            TextView txtOk = dialog.findViewById(R.id.ok);

                            // Every value is read from the list by position at the moment of the
                            // click.
                            txtFileTitle.setText(arrayVideoDetails.get(position).displayname);
                            txtFileTitle.setTypeface(setBoldFont());
                            txtFileName.setText(arrayVideoDetails.get(position).displayname);
                            txtFileName.setTypeface(setCustomSemiBoldFont());
                            txtFileLocation.setText(arrayVideoDetails.get(position).path);
                            txtFileLocation.setTypeface(setCustomSemiBoldFont());
                            txtFileResolution.setText(arrayVideoDetails.get(position).resolution);
                            txtFileResolution.setTypeface(setCustomSemiBoldFont());
                            txtSize.setText(arrayVideoDetails.get(position).size);
                            txtSize.setTypeface(setCustomSemiBoldFont());
                            txtDuration.setText(arrayVideoDetails.get(position).duration);
                            txtDuration.setTypeface(setCustomSemiBoldFont());
                            txtOk.setTypeface(typeface);
                            // OK only closes the dialog; because the dialog is cancelable, the
                            // back key closes it too.
                            txtOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });

                    // Sends the file as a one-item stream list through ACTION_SEND_MULTIPLE with a
                    // file URI, then closes the sheet once the send activity has been started.
                    llshare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<Uri> imageUris = new ArrayList<Uri>();
                            imageUris.add(Uri.parse("file:///" + arrayVideoDetails.get(position).path));
                            Intent share = new Intent();
                            share.setAction(Intent.ACTION_SEND_MULTIPLE);
                            share.setType("video/mp4");
                            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                            startActivity(share);
                            mBottomSheetDialog.dismiss();
                        }
                    });
                    // Closes the sheet and opens a dialog where the typed name replaces the file's
                    // base name.
                    llrename.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mBottomSheetDialog.dismiss();
                            final Dialog dialog = new Dialog(BucketVideoActivity.this, R.style.ThemeWithCorners2);
                            dialog.setContentView(R.layout.rename_dialog);
                            dialog.setCancelable(true);
                            AdsCallMethod.showAllTypeBannerAd(BucketVideoActivity.this);
                            final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            final EditText editVideoName = dialog.findViewById(R.id.editVideoName);
                            TextView txtCancle = dialog.findViewById(R.id.txtCancle);
                            TextView txtRename = dialog.findViewById(R.id.txtRename);
                            txtRename.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The keyboard is hidden before the rename runs; the null
                                    // check covers a missing input service.
                                    if (imm != null) {
                                        imm.hideSoftInputFromWindow(editVideoName.getWindowToken(), 0);
                                    }
                                    // The typed text is used exactly as entered, with no trimming.
                                    // An empty entry makes the target name the extension alone,
                                    // such as ".mp4".
                                    final String strRename = editVideoName.getText().toString();
                                    // The video is renamed in its own folder.
                                    final File folder = new File(arrayVideoDetails.get(position).path).getParentFile();
                                    // mkdirs does nothing for a folder that already exists;
                                    // exists() then confirms the folder before any copying starts.
                                    folder.mkdirs();
                                    if (folder.exists()) {
                                        // Copy the file under the new name, keeping its extension
                                        final File from = new File(arrayVideoDetails.get(position).path);
                                        // The extension is taken from the last "." of the file name
                                        // onward, including the dot; a name without one has none.
                                        final String FileExtensions = Utils.getExtension(from);
                                        // For example, renaming "/sdcard/Movies/a.mp4" to "b"
                                        // targets "/sdcard/Movies/b.mp4".
                                        to = new File(folder, strRename + FileExtensions);
                                        // A file of the new name, the video itself among them, is
                                        // never written over. Only a done rename changes the row:
                                        // the displayed name is set to the typed text without an
                                        // extension, and the path follows the file.
                                        if (!to.exists() && copyFile(from.getPath(), to)) {
                                            arrayVideoDetails.get(position).setDisplayname(strRename);
                                            arrayVideoDetails.get(position).path = to.getPath();
                                        }
                                    }
                                    // The dialog closes and the list redraws whether or not the
                                    // rename took place.
                                    dialog.dismiss();
                                    notifyDataSetChanged();
                                }
                            });
                            // Cancel closes the dialog without renaming.
                            txtCancle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });
                    // Deletes the file, passes its path to Utils.scanMedia, then removes the row
                    // at this position and refreshes the list.
                    lldelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            File file = new File(String.valueOf(arrayVideoDetails.get(position).path));
                            // A missing file is skipped, but its list entry is still removed
                            // below. A file that stays keeps its row.
                            if (file.exists() && !file.delete()) {
                                mBottomSheetDialog.dismiss();
                                return;
                            }
                            // scanMedia runs after the delete attempt and before the row is
                            // removed, while position still points at this item.
                            Utils.scanMedia(arrayVideoDetails.get(position).path, BucketVideoActivity.this);
                            arrayVideoDetails.remove(position);
                            mBottomSheetDialog.dismiss();
                            notifyDataSetChanged();
                        }
                    });
                }
            });
            return view;
        }


        /**
         * Copies inputPath to outputPath in 1 MiB chunks. The new path is then registered with the
         * gallery, and the source entry is removed from the media store and the source file
         * deleted. Returns false on any IOException and true otherwise.
         */
        public boolean copyFile(String inputPath, File outputPath) {
            File copyFrom = new File(inputPath);
            try (InputStream in = new FileInputStream(copyFrom);
                 OutputStream out = new FileOutputStream(outputPath)) {
                byte[] buffer = new byte[1024 * 1024];
                int read;
                // The loop ends when read returns -1 at end of stream. A 2.5 MiB file is written
                // in three chunks of 1,048,576, 1,048,576 and 524,288 bytes.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                refreshGallery(BucketVideoActivity.this, outputPath.getPath());
                // The streams are closed before the source is removed. The try-with-resources
                // closes them again on exit, which has no effect on file streams that are already
                // closed.
                in.close();
                out.close();
                addImageToGallery(outputPath.getPath(), BucketVideoActivity.this);
                deleteFileFromMediaStore(copyFrom, BucketVideoActivity.this);
                copyFrom.delete();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }

        /**
         * Holds a row's child views so that getView does not search for them on every bind.
         */
        private class ViewHolder {
            LinearLayout llview;
            TextView txtCount, txtTitle, video_duration_txt;
            ImageView img, menu;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int i) {
            // No row is ever disabled.
            return true;
        }

        @Override
        public Filter getFilter() {
            // A new Filter is created on each call. Android runs performFiltering on a worker
            // thread and publishResults on the UI thread.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    String query = constraint.toString();
                    // Starting from temp means each query filters the full list rather than the
                    // previous result, and an empty query restores the full list.
                    arrayVideoDetails = temp;
                    if (query.isEmpty()) {
                        arrayVideoDetails = temp;
                    } else {
                        ArrayList<VideoDetails> filteredList = new ArrayList<>();
                        for (VideoDetails row : arrayVideoDetails) {

                            // A case-insensitive substring match on the display name: "BEA" keeps
                            // "Beach.mp4" and "my beach.mp4" but drops "City.mp4".
                            if (row.displayname.toLowerCase().contains(query.toLowerCase())) {
                                filteredList.add(row);
                            }
                        }
                        arrayVideoDetails = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = arrayVideoDetails;
                    return filterResults;
                }


                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    return super.convertResultToString(resultValue);
                }


                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // The results replace the list on screen, and the rows redraw.
                    arrayVideoDetails = (ArrayList<VideoDetails>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }
    }

}
