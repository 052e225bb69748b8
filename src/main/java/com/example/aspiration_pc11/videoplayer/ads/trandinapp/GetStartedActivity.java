/*
 * Shows a start screen with a banner ad, a three-column grid of trending apps from the ad
 * response, and a start button that routes the MainActivity intent through the full-screen ad
 * sequence. onCreate binds the views before the grid and the click listener use them. It then
 * starts DataFlairService when the ad response turns notifications on.
 */
package com.example.aspiration_pc11.videoplayer.ads.trandinapp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aspiration_pc11.videoplayer.R;
import com.example.aspiration_pc11.videoplayer.activity.BaseActivity;
import com.example.aspiration_pc11.videoplayer.activity.MainActivity;
import com.example.aspiration_pc11.videoplayer.ads.manage.AdsCallMethod;
import com.example.aspiration_pc11.videoplayer.ads.notification.DataFlairService;
import com.example.aspiration_pc11.videoplayer.ads.notification.MyReceiver;

public class GetStartedActivity   extends BaseActivity {

    private static final String TAG = "GetStartedActivity";
    private RecyclerView recyclerView;
    private LinearLayout adsLayout;
    private TextView btnStartApp;
    TradingAppAdapter tradingAppAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_started_activity);
        // Views must be bound first, since setAppListAdapter and the click listener below
        // dereference them.
        findViews();


        AdsCallMethod.showAllTypeBannerAd(GetStartedActivity.this);
        setAppListAdapter();

        btnStartApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GetStartedActivity.this, MainActivity.class);
                // The intent is not started here; it is handed to
                // AdsCallMethod.loadSequnceFullscreenAd with FINISH_SCREEN set to true.
                intent.putExtra(AdsCallMethod.FINISH_SCREEN, true);
                AdsCallMethod.loadSequnceFullscreenAd(GetStartedActivity.this, intent);

            }
        });

        /*ads*/
        if (AdsCallMethod.getAdResponse() != null) {
            // The service starts only when is_notification is exactly "1"; a null ad response, or
            // a null, empty or different value, leaves it off.
            if (AdsCallMethod.getAdResponse().getIs_notification() != null && AdsCallMethod.getAdResponse().getIs_notification().length() > 0) {
                if (AdsCallMethod.getAdResponse().getIs_notification().length() > 0 && AdsCallMethod.getAdResponse().getIs_notification().equals("1")) {
                    startService(new Intent(this, DataFlairService.class));
                }
            }
        }
    }

    public void setNotification() {
        Intent myIntent = new Intent(this, MyReceiver.class);
        // A fixed request code with FLAG_UPDATE_CURRENT makes repeated calls reuse one
        // PendingIntent for MyReceiver, so setRepeating replaces the earlier alarm rather than
        // adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1122, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10, 10, pendingIntent);
    }

    private void findViews() {
        adsLayout = findViewById(R.id.adsLayout);
        recyclerView = findViewById(R.id.recyclerView);
        btnStartApp = findViewById(R.id.btnStartApp);
    }

    public void setAppListAdapter() {
        recyclerView.setLayoutManager(new GridLayoutManager(GetStartedActivity.this, 3));
        tradingAppAdapter = new TradingAppAdapter(GetStartedActivity.this);
        recyclerView.setAdapter(tradingAppAdapter);
        // Reads the static AdsCallMethod.adResponse with no null check, so the ad response must
        // already be loaded when onCreate runs.
        tradingAppAdapter.setData(AdsCallMethod.adResponse.getTrending_Apps());
    }

}
