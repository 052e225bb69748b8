/*
 * Assigns and clears the six LinearLayout fields of an mBottomSheetDialog by finding each id under
 * a root view. Constructing an instance binds the fields, and unbind releases them. unbind must
 * come after binding and may be called only once.
 */
package com.example.aspiration_pc11.videoplayer.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.aspiration_pc11.videoplayer.R;

public class mBottomSheetDialog_ViewBinding implements Unbinder {
    private mBottomSheetDialog target;

    public mBottomSheetDialog_ViewBinding(mBottomSheetDialog target) {
        // With no root given, the lookups search the dialog window's decor view, so the content
        // view must already be set; the dialog's constructor does this through Create.
        this(target, target.getWindow().getDecorView());
    }

    public mBottomSheetDialog_ViewBinding(mBottomSheetDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a LinearLayout,
        // and the quoted text names the field in that error.
        target.llplay = Utils.findRequiredViewAsType(source, R.id.llplay, "field 'llplay'", LinearLayout.class);
        target.llinfo = Utils.findRequiredViewAsType(source, R.id.llinfo, "field 'llinfo'", LinearLayout.class);
        target.fragmentHistoryMenuBottom = Utils.findRequiredViewAsType(source, R.id.fragment_history_menu_bottom, "field 'fragmentHistoryMenuBottom'", LinearLayout.class);
        target.llshare = Utils.findRequiredViewAsType(source, R.id.llshare, "field 'llshare'", LinearLayout.class);
        target.llrename = Utils.findRequiredViewAsType(source, R.id.llrename, "field 'llrename'", LinearLayout.class);
        target.lldelete = Utils.findRequiredViewAsType(source, R.id.lldelete, "field 'lldelete'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        mBottomSheetDialog target = this.target;
        // target also serves as the bound flag, so a second unbind finds it null and throws rather
        // than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the dialog's references to the views, so they can be released
        // even if the dialog object lives on.
        target.llplay = null;
        target.llinfo = null;
        target.fragmentHistoryMenuBottom = null;
        target.llshare = null;
        target.llrename = null;
        target.lldelete = null;
    }
}
