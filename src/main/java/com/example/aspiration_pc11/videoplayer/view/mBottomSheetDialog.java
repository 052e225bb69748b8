/*
 * Builds a bottom-sheet dialog from the dialog_video_detail layout and keeps the name, type,
 * created and modify strings it is given. The constructor runs Create itself, so the content view
 * is in place as soon as the object exists. The LinearLayout fields are filled and cleared by
 * mBottomSheetDialog_ViewBinding, which looks them up inside the dialog's window.
 */
package com.example.aspiration_pc11.videoplayer.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.example.aspiration_pc11.videoplayer.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class mBottomSheetDialog extends BottomSheetDialog {

    /**
     * Each annotated field pairs a row view with its layout id, and each stays null until the
     * binding class assigns it.
     */
    @BindView(R.id.llplay)
    LinearLayout llplay;
    @BindView(R.id.llinfo)
    LinearLayout llinfo;
    @BindView(R.id.fragment_history_menu_bottom)
    LinearLayout fragmentHistoryMenuBottom;
    @BindView(R.id.llshare)
    LinearLayout llshare;
    @BindView(R.id.llrename)
    LinearLayout llrename;
    @BindView(R.id.lldelete)
    LinearLayout lldelete;
    Context context;
    String name ,type ,created ,modify;

    public mBottomSheetDialog(@NonNull Context context, String name, String type, String created, String modify) {
        super(context);
        this.context = context;
        this.name = name;
        this.type = type;
        this.created = created;
        this.modify = modify;
        // Create runs after super(context), so getLayoutInflater and setContentView act on a
        // dialog that is already set up.
        Create();
    }

    public void Create(){
        View sheetView =  getLayoutInflater().inflate(R.layout.dialog_video_detail, null);
        setContentView(sheetView);
        // The behavior comes from the inflated view's parent, which exists only once
        // setContentView has placed sheetView in the dialog's container; asking any earlier would
        // give a null parent.
        final BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) sheetView.getParent());
        BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
            }
            @Override
            public void onSlide(@NonNull View view, float slideOffset) {
            }
        };
    }
}
