/*
 * Shows a full-screen page with the same three-column trending-app grid as the start screen, a
 * close button and a banner ad. onCreate binds the views, fills the grid from the loaded ad
 * response, then attaches the close handler and the banner.
 */
package com.example.aspiration_pc11.videoplayer.ads.trandinapp;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aspiration_pc11.videoplayer.R;
import com.example.aspiration_pc11.videoplayer.activity.BaseActivity;
import com.example.aspiration_pc11.videoplayer.ads.manage.AdsCallMethod;

public class TradingAppActivity extends BaseActivity {

    private static final String TAG = "TradingAppActivity";
    private RecyclerView recyclerView;
    private ImageView btnClose;
    private LinearLayout adsLayout;
    TradingAppAdapter tradingAppAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and setContentView so full-screen mode
        // applies when the content is first laid out.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trading_activity);
        findViews();
        setAppListAdapter();
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing delegates to exitApp rather than a plain finish().
                exitApp();
            }
        });
        AdsCallMethod.showAllTypeBannerAd(TradingAppActivity.this);
    }

    private void findViews() {
        btnClose = findViewById(R.id.btnClose);
        recyclerView = findViewById(R.id.recyclerView);
        adsLayout = findViewById(R.id.adsLayout);
    }

    public void setAppListAdapter() {
        recyclerView.setLayoutManager(new GridLayoutManager(TradingAppActivity.this, 3));
        tradingAppAdapter = new TradingAppAdapter(TradingAppActivity.this);
        recyclerView.setAdapter(tradingAppAdapter);
        // As on the start screen, AdsCallMethod.adResponse must already hold a response, since its
        // trending-app list is read directly.
        tradingAppAdapter.setData(AdsCallMethod.adResponse.getTrending_Apps());
    }
}
