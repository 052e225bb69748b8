/*
 * Builds the video detail sheet on a plain activity and binds it with ButterKnife, checking that
 * each of its six bound fields is the view with the matching id in the built sheet.
 */
package com.example.aspiration_pc11.videoplayer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.example.aspiration_pc11.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import butterknife.ButterKnife;

/**
 * The detail sheet class and its committed ButterKnife binding.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailSheetTest {

    @Test
    public void theBindingFindsTheSixItemsOfTheBuiltSheet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app theme is set before the sheet is built on this activity.
        activity.setTheme(R.style.AppTheme);
        // Arguments: the file name, the MIME type and two dates.
        mBottomSheetDialog sheet = new mBottomSheetDialog(activity, "a.mp4", "video/mp4", "2021/03/05", "2021/03/06");
        ButterKnife.bind(sheet);
        // Checked for null first, so for llplay the equality check below cannot pass with both
        // sides null.
        assertNotNull(sheet.llplay);
        assertEquals(sheet.findViewById(R.id.llplay), sheet.llplay);
        assertEquals(sheet.findViewById(R.id.llinfo), sheet.llinfo);
        assertEquals(sheet.findViewById(R.id.fragment_history_menu_bottom), sheet.fragmentHistoryMenuBottom);
        assertEquals(sheet.findViewById(R.id.llshare), sheet.llshare);
        assertEquals(sheet.findViewById(R.id.llrename), sheet.llrename);
        assertEquals(sheet.findViewById(R.id.lldelete), sheet.lldelete);
    }
}
