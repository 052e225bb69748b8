package com.example.aspiration_pc11.videoplayer.fragment;

import android.widget.BaseAdapter;

/**
 * The base of the video and folder list adapters.
 */
public abstract class mFragmentAdapter extends BaseAdapter {
}
