/*
 * Binds a list of AdsModel entries to grid cells inflated from R.layout.rv_ads_layout: each cell
 * shows the name, loads imgurl with Picasso and opens playurl with ACTION_VIEW when tapped. The
 * holder finds its three views once, when a cell is inflated, and onBindViewHolder refills them
 * each time a cell is reused for another position. The list is kept by reference, so changes to it
 * show only after the caller notifies the adapter.
 */
package com.brilevel.light.border.led.scrolling.texttovideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevel.light.border.led.scrolling.texttovideo.Ad_Helper.AdsModel;
import com.brilevel.light.border.led.scrolling.texttovideo.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid cell of a promoted app: its icon and name; a tap opens its store link. The context is the
 * application's, so the link opens in a new task.
 */
public class SplashAdImageAdapter extends RecyclerView.Adapter<SplashAdImageAdapter.MyViewHolder> {

    private final Context mContext;
    private final List<AdsModel> mList;

    public SplashAdImageAdapter(Context mContext, List<AdsModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the cell's layout params resolve against
        // the RecyclerView while leaving the attaching to it.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_ads_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        AdsModel model = mList.get(position);
        holder.appName.setText(model.name);
        // The spinner stays until the icon has loaded.
        Picasso.with(mContext).load(model.imgurl).into(holder.imgAppIcon, new Callback() {
            @Override
            public void onSuccess() {
                // Only a successful load hides the spinner; onError does nothing, so a failed icon
                // keeps it showing.
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
            }
        });
        // FLAG_ACTIVITY_NEW_TASK is required because the context may be the application's, which
        // has no task to start the store link in.
        holder.itemView.setOnClickListener(v -> mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(model.playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAppIcon;
        ProgressBar progressBar;
        TextView appName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgAppIcon = itemView.findViewById(R.id.imgAppIcon);
            progressBar = itemView.findViewById(R.id.progressBar);
            appName = itemView.findViewById(R.id.appName);
        }
    }
}
