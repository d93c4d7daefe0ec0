/*
 * Shows a list of ad entries as rows, each with an icon loaded by Glide from the entry's
 * thumb_image URL, the entry's name, and a spinner shown while the icon loads. The caller supplies
 * the context, the list and a click listener at construction. The adapter keeps the list by
 * reference, so changes the caller makes appear once the adapter is notified. Tapping an icon
 * passes the tapped view and the row's bind-time position to the listener.
 */
package com.brilevel.light.border.led.scrolling.texttovideo.adData;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brilevel.light.border.led.scrolling.texttovideo.R;

import java.util.ArrayList;

public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.MyViewHolder> {


    private Context context;


    private static final String TAG = "ShapeAdapter";


    /**
     * Replaced by the constructor's list; a null list there would make getItemCount throw.
     */
    private ArrayList<AdDetailModel> list = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;




    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }




    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgAppIcon;
        RelativeLayout mainButton;
        ProgressBar progressBar;
        TextView appName;
        /**
         * The Glide request now bound to this row, kept so a later bind can clear it before
         * starting a new one; it is null until the first bind.
         */
        CustomTarget<Bitmap> target;

        public MyViewHolder(View view) {
            super(view);
            imgAppIcon = view.findViewById(R.id.imgAppIcon);
            mainButton = view.findViewById(R.id.mainButton);
            progressBar = view.findViewById(R.id.progressBar);
            appName = view.findViewById(R.id.appName);

        }
    }


    public AdsAdapter(Context context, ArrayList<AdDetailModel> list, OnItemClickListener mOnItemClickListener) {
        this.context = context;
        this.list = list;
        this.mOnItemClickListener = mOnItemClickListener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the row's layout params are
        // resolved for the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_ads_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // An empty list gives an item count of zero, so no row is bound then.
        if (list.size() > 0) {


            Log.d(TAG, "onBindViewHolder: " + list.get(position).getFull_thumb_image() + " " + holder.imgAppIcon);
            // The thumb_image URL is loaded as a bitmap, with a one-tenth-size thumbnail pass
            // first. A recycled row's earlier request is cleared first, and the spinner shows
            // until the new request either delivers a bitmap or is cleared.
            Glide.with(context).clear(holder.target);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.target = Glide.with(context)
                    .asBitmap()
                    .load(list.get(position).getThumb_image())
                    .thumbnail(0.1f)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Sets the icon and hides the spinner; with thumbnail(0.1f) this can
                            // run first for the small pass and again for the full image.
                            holder.imgAppIcon.setImageBitmap(resource);
                            holder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    });

            holder.appName.setText(list.get(position).getName());
            // Reads the drawable right after the request starts, so it may still be the row's
            // earlier image.
            Log.d(TAG, "onBindViewHolder: " + holder.imgAppIcon.getDrawable());
            holder.imgAppIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index reported is the one captured when this row was bound, not read
                    // again at click time.
                    mOnItemClickListener.onItemClick(view, position);


                }
            });


        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

}
