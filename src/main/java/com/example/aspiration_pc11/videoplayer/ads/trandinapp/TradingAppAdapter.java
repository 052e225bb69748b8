/*
 * Binds a JSON array of trending apps to grid cells. Each cell shows the app name and a
 * Glide-loaded icon with a pulsing fade, and calls AdsCallMethod.rateApp with the app's id when
 * tapped. Callers replace the whole array through setData, which redraws every cell. Binding reads
 * entries by position and swallows any error for that cell.
 */
package com.example.aspiration_pc11.videoplayer.ads.trandinapp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.aspiration_pc11.videoplayer.R;
import com.example.aspiration_pc11.videoplayer.ads.manage.AdsCallMethod;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradingAppAdapter  extends RecyclerView.Adapter<TradingAppAdapter.ViewHolder> {
    private static final String TAG = "TradingAppAdapter";
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Starts as an empty array so the grid shows zero cells until setData is called.
     */
    private JSONArray data = new JSONArray();

    public TradingAppAdapter(Activity activity) {
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
    }

    /**
     * Replaces the array wholesale rather than merging it; null is accepted, and getItemCount then
     * reports zero.
     */
    public void setData(JSONArray data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAppLogo;
        TextView txtAppTitle, txtadhint;
        RelativeLayout main;
        LinearLayout rowbg;
        ViewHolder(View convertView) {
            super(convertView);
            imgAppLogo = convertView.findViewById(R.id.imgAppLogo);
            txtAppTitle = convertView.findViewById(R.id.txtAppTitle);
            main = convertView.findViewById(R.id.main);
            rowbg = convertView.findViewById(R.id.rowbg);
            txtadhint = convertView.findViewById(R.id.txtadhint);
        }
    }

    @NonNull
    @Override
    public TradingAppAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trading_grid_row, parent, false);
        return new TradingAppAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TradingAppAdapter.ViewHolder holder, int position) {
        try {
            // Each entry must be a JSONObject; an out-of-range index or a non-object entry throws
            // and is logged by the catch below, leaving the recycled cell's old content in place.
            final JSONObject jsonObject = (JSONObject) data.get(position);
            if (jsonObject != null) {
                holder.txtAppTitle.setText(jsonObject.optString("app_name"));
                // The selected state lets the title scroll as a marquee if its layout asks for
                // marquee ellipsizing.
                holder.txtAppTitle.setSelected(true);
                final RequestOptions options = new RequestOptions().centerCrop();
                // The icon URL is plain concatenation with no separator added: the stored BASE_URL
                // preference (empty if unset), then the half_url string resource, then the entry's
                // app_icon value.
                Glide.with(activity).load(AdsCallMethod.readString(activity, "BASE_URL", "") + activity.getResources().getString(R.string.half_url) + jsonObject.optString("app_icon")).apply(options).into(holder.imgAppLogo);
                setFadeAnimation(holder.imgAppLogo);
                holder.main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdsCallMethod.rateApp(activity, jsonObject.optString("app_id"));
                    }
                });
            }
        } catch (Exception e) {
            Log.e(TAG, "onBindViewHolder: ");
        }

    }



    private void setFadeAnimation(View view) {
        // Fades from 0.2 to full opacity over 1000 ms after a 100 ms delay, then reverses; with
        // infinite repeats the icon brightens in one second and dims back in the next, for as long
        // as the view lives.
        Animation anim = new AlphaAnimation(0.2f, 1.0f);
        anim.setDuration(1000);
        anim.setStartOffset(100);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        view.startAnimation(anim);
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        return data.length();
    }


}
