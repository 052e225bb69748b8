/*
 * Shows a list of videos as rows with a thumbnail, name, date taken and duration, and gives each
 * row a menu to play, inspect, share, rename or delete the file. Tapping a row, or the menu's play
 * entry, first calls the host's OnClickDialogDismiss callback and then hands a file Uri to the
 * context, which must be a VideoPlayerActivity. The adapter shares its VideoDetails list with the
 * caller, and rename and delete change that list in place before calling notifyDataSetChanged.
 * Rename and delete also change files on disk and ask Utils.scanMedia to rescan the paths
 * involved.
 */
package com.example.aspiration_pc11.videoplayer.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.aspiration_pc11.videoplayer.R;
import com.example.aspiration_pc11.videoplayer.model.VideoDetails;
import com.example.aspiration_pc11.videoplayer.utils.Utils;
import com.example.aspiration_pc11.videoplayer.utils.VideoThumbLoader;
import com.example.aspiration_pc11.videoplayer.activity.VideoPlayerActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class BottomListAdapter extends RecyclerView.Adapter<BottomListAdapter.ViewHolder> {


    private Context mContext;
    /**
     * Optional callback; when null, a row tap starts playback without closing anything first.
     */
    private OnClickDialogDismiss bottomDialogDismiss;
    /**
     * The caller's list, not a copy: rename and delete change and remove its entries directly.
     */
    private ArrayList<VideoDetails> arrayVideoDetails;
    private VideoThumbLoader thumbLoader;

    private int itemWidth = 100;
    Typeface semiBoldTypeface, regularTypeface, boldTypeface;

    /**
     * One field shared by every row; onBindViewHolder resets it before each bind.
     */
    String hms = "";
    private LayoutInflater inflater;

    public BottomListAdapter(Context mContext, ArrayList<VideoDetails> arrayVideoDetails, OnClickDialogDismiss bottomDialogDismiss) {
        this.mContext = mContext;
        this.arrayVideoDetails = arrayVideoDetails;
        this.bottomDialogDismiss = bottomDialogDismiss;
        thumbLoader = new VideoThumbLoader(mContext);
        // Inflates the menu sheet, which has no parent view at that point.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Looks up each row's child views once per inflated row, so rebinding a recycled row skips the
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mediaPhotoImage, videoImg;
        TextView albumName, albumCount, videoDurationTxt;
        LinearLayout bottomLin, llview;
        ImageView menu;

        public ViewHolder(View view) {
            super(view);
            mediaPhotoImage = view.findViewById(R.id.media_photo_image);
            videoImg = view.findViewById(R.id.videoImg);
            videoDurationTxt = view.findViewById(R.id.video_duration_txt);
            albumName = view.findViewById(R.id.album_name);
            albumCount = view.findViewById(R.id.album_count);
            bottomLin = view.findViewById(R.id.bottom_lin);
            llview = view.findViewById(R.id.llview);
            menu = view.findViewById(R.id.menu);

        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.photo_picker_album_layout, parent, false);
        // The typefaces are reloaded from assets each time a holder is created. Because
        // onCreateViewHolder always runs before the first bind, the fields are set by the time
        // onBindViewHolder and the dialogs use them.
        semiBoldTypeface = Typeface.createFromAsset(mContext.getAssets(), "Exo2-SemiBold.ttf");
        regularTypeface = Typeface.createFromAsset(mContext.getAssets(), "Exo2-Regular.ttf");
        boldTypeface = Typeface.createFromAsset(mContext.getAssets(), "Exo2-Bold.ttf");

        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        // The listeners below capture this position. notifyDataSetChanged rebinds the visible
        // rows, so after a removal their listeners capture the new positions.
        final VideoDetails mVideoDetails = arrayVideoDetails.get(position);

        final String videoPath = mVideoDetails.path;


        // The numeric image id is turned into a string key for the thumbnail loader, which loads
        // the image into this holder's view.
        thumbLoader.DisplayImage("" + mVideoDetails.imageId, mContext, holder.mediaPhotoImage, null);


        holder.albumName.setText(mVideoDetails.displayname);
        holder.albumName.setTypeface(semiBoldTypeface);

        // Without this reset, a row whose duration is null would show the previous row's duration
        // text.
        hms = "";
        if (mVideoDetails.duration != null) {
            // The duration is kept as a string of milliseconds. A value that is not a whole number
            // makes parseLong throw NumberFormatException out of the bind.
            long timeInMilliseconds = Long.parseLong(mVideoDetails.duration);
            // Minutes and seconds, with the hours in front from one hour on. For example,
            // 3,725,000 ms (1 h 2 min 5 s) gives "1:02:05".
            hms = Utils.getDurationString(timeInMilliseconds, false);
        }

        long dateTaken = mVideoDetails.dateTaken;
        // dateTaken is read as milliseconds since the epoch and shown as a two-digit day, a
        // two-digit month and a four-digit year, in the device's time zone.
        String date = DateFormat.format("dd/MM/yyyy", new Date(dateTaken)).toString();
        holder.albumCount.setText(date);
        holder.albumCount.setTypeface(regularTypeface);


        holder.videoDurationTxt.setText(hms);

        holder.llview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A row without a path does nothing, and the host's dialog stays open.
                    if (videoPath == null) return;

                    if (bottomDialogDismiss != null) bottomDialogDismiss.bottomDialogDismiss();

                    File videoFile = new File(videoPath);

                    Uri videoUri = Uri.fromFile(videoFile);
                    ((VideoPlayerActivity) mContext).getVideoOnClick(videoUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each menu tap builds a fresh sheet. The actions below close it themselves,
                // because none of them relies on the sheet closing on its own.
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mContext);
                View sheetView = inflater.inflate(R.layout.dialog_video_detail, null);
                mBottomSheetDialog.setContentView(sheetView);
                mBottomSheetDialog.show();

                LinearLayout llplay = sheetView.findViewById(R.id.llplay);
                LinearLayout llinfo = sheetView.findViewById(R.id.llinfo);
                LinearLayout llshare = sheetView.findViewById(R.id.llshare);
                LinearLayout llrename = sheetView.findViewById(R.id.llrename);
                LinearLayout lldelete = sheetView.findViewById(R.id.lldelete);

                llplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mBottomSheetDialog.dismiss();
                        // Reuses the row's own click listener, so play from the menu follows the
                        // same dismiss-then-play path as tapping the row.
                        holder.llview.performClick();
                    }
                });

                llinfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mBottomSheetDialog.dismiss();
                        // The info dialog shows the stored fields as they are. Duration here is
                        // the raw millisecond string, not the formatted text the row shows.
                        final Dialog dialog = new Dialog(mContext, R.style.ThemeWithCorners2);
                        dialog.setContentView(R.layout.video_info_dialog);
                        dialog.setCancelable(true);

                        TextView fileTitle = dialog.findViewById(R.id.fileTitle);
                        TextView fileName = dialog.findViewById(R.id.fileName);
                        TextView fileLocation = dialog.findViewById(R.id.fileLocation);
                        TextView fileSize = dialog.findViewById(R.id.fileSize);
                        TextView fileResolution = dialog.findViewById(R.id.fileResolution);
                        TextView fileDuration = dialog.findViewById(R.id.fileDuration);
                        TextView ok = dialog.findViewById(R.id.ok);

                        fileTitle.setText(arrayVideoDetails.get(position).displayname);
                        fileTitle.setTypeface(boldTypeface);
                        fileName.setText(arrayVideoDetails.get(position).displayname);
                        fileName.setTypeface(semiBoldTypeface);
                        fileLocation.setText(arrayVideoDetails.get(position).path);
                        fileLocation.setTypeface(semiBoldTypeface);
                        fileResolution.setText(arrayVideoDetails.get(position).resolution);
                        fileResolution.setTypeface(semiBoldTypeface);
                        fileSize.setText(arrayVideoDetails.get(position).size);
                        fileSize.setTypeface(semiBoldTypeface);
                        fileDuration.setText(arrayVideoDetails.get(position).duration);
                        fileDuration.setTypeface(semiBoldTypeface);

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    }
                });

                llshare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        ArrayList<Uri> imageUris = new ArrayList<Uri>();
                        // A one-element list is used because ACTION_SEND_MULTIPLE expects its
                        // stream extra as an ArrayList of Uris.
                        imageUris.add(Uri.parse("file:///" + arrayVideoDetails.get(position).path));
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        // The MIME type is fixed to video/mp4 whatever the file's real extension
                        // is.
                        shareIntent.setType("video/mp4");
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                        // Starts the chooser target from the adapter's context, then closes the
                        // sheet.
                        mContext.startActivity(shareIntent);
                        mBottomSheetDialog.dismiss();
                    }
                });


                llrename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mBottomSheetDialog.dismiss();
                        final Dialog dialog = new Dialog(mContext, R.style.ThemeWithCorners2);
                        dialog.setContentView(R.layout.rename_dialog);
                        dialog.setCancelable(true);
                        // May be null, which is why the rename handler checks it before hiding the
                        // keyboard.
                        final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        final EditText editVideoName = dialog.findViewById(R.id.editVideoName);
                        TextView cancel = dialog.findViewById(R.id.txtCancle);
                        TextView rename = dialog.findViewById(R.id.txtRename);
                        rename.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (imm != null) {
                                    // Hides the keyboard before the dialog closes, so it does not
                                    // stay on screen over the list.
                                    imm.hideSoftInputFromWindow(editVideoName.getWindowToken(), 0);
                                }
                                String newFileName = editVideoName.getText().toString();

                                // The file is renamed in its folder, keeping its extension, and
                                // never over another file. Only a done rename changes the entry;
                                // the old path is scanned so that its entry goes.
                                if (Environment.getExternalStorageDirectory().exists()) {
                                    File filePath = new File(arrayVideoDetails.get(position).path);
                                    // The new file stays in the old file's folder. Its name is the
                                    // typed text followed by whatever Utils.getExtension returns
                                    // for the old file.
                                    File filePathNew = new File(filePath.getParent(), newFileName + Utils.getExtension(filePath));
                                    if (filePath.exists() && !filePathNew.exists() && filePath.renameTo(filePathNew)) {
                                        arrayVideoDetails.get(position).setDisplayname(newFileName);
                                        arrayVideoDetails.get(position).path = filePathNew.getPath();
                                        Utils.scanMedia(filePath.getPath(), mContext);
                                    }
                                }

                                // After a successful rename this scans the new path. Otherwise the
                                // entry's path is unchanged and its file is rescanned.
                                Utils.scanMedia(arrayVideoDetails.get(position).path, mContext);
                                dialog.dismiss();
                                // A full refresh shows the new display name on the row.
                                notifyDataSetChanged();

                            }
                        });

                        cancel.setOnClickListener(new View.OnClickListener() {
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
                        // String.valueOf turns a null path into the text "null" instead of
                        // throwing here.
                        File fileToDelete = new File(String.valueOf(arrayVideoDetails.get(position).path));
                        // A file that cannot be deleted keeps its row.
                        if (fileToDelete.exists() && !fileToDelete.delete()) {
                            mBottomSheetDialog.dismiss();
                            return;
                        }

                        // Rescans the old path so the media index can drop the deleted file.
                        Utils.scanMedia(arrayVideoDetails.get(position).path, mContext);
                        // Removing shifts every later entry down by one. The full refresh below
                        // rebinds the rows so their listeners use the shifted positions.
                        arrayVideoDetails.remove(position);
                        mBottomSheetDialog.dismiss();
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    // getItemCount() - Return the size of dataset
    @Override
    public int getItemCount() {
        // Follows the shared list directly, so removals made by delete are counted after the
        // refresh.
        return arrayVideoDetails.size();
    }


    /**
     * Lets the host close its own bottom dialog before a tapped video is handed to the activity.
     */
    public interface OnClickDialogDismiss {
        void bottomDialogDismiss();
    }
}
