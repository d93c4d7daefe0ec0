/*
 * Shows a row of round colour swatches from a list of colour ints, with a thinner stroke than the
 * background picker, and keeps one swatch ringed as the current choice. A tap redraws the
 * previously chosen holder plain, rings the tapped swatch, reports its colour to the listener, and
 * records that holder and colour. Binding draws every swatch plain, and a rebound holder stops
 * counting as selected. The selection fields are shared by all rows.
 */
package com.brilevel.light.border.led.scrolling.texttovideo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevel.light.border.led.scrolling.texttovideo.R;

import java.util.ArrayList;

public class ColorAdapterShadow extends RecyclerView.Adapter<ColorAdapterShadow.MyViewHolder> {

    private ArrayList<Integer> mColors;
    private Context mContext;
    private setOnItemClickListener mListener;

    public ColorAdapterShadow(ArrayList<Integer> mColors, Context mContext, setOnItemClickListener mListener) {
        this.mColors = mColors;
        this.mContext = mContext;
        this.mListener = mListener;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null parent means the row's root layout attributes are not applied against the
        // RecyclerView.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_color_shape, null));
    }

    /**
     * The ringed holder, or null when no ring is shown; it is cleared when that holder is rebound.
     */
    private MyViewHolder LastSelectedView;
    /**
     * Stored colour of the ringed swatch, used to redraw it plain on the next tap.
     */
    private int LastSelectedItem;

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        // A holder rebound for another item is drawn plain below, so it no longer holds the ring.
        if (myViewHolder == LastSelectedView) LastSelectedView = null;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(mColors.get(position));
        drawable.setCornerRadius(12);

        // A 4-pixel stroke in colour 0 is transparent, so plain and ringed swatches keep the same
        // size.
        drawable.setStroke(4, 0);
        myViewHolder.imgColor.setBackground(drawable);
        myViewHolder.imgColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LastSelectedView != null) {
                    GradientDrawable drawable1 = new GradientDrawable();
                    drawable1.setShape(GradientDrawable.OVAL);
                    drawable1.setColor(LastSelectedItem);
                    drawable1.setCornerRadius(12);

                    drawable1.setStroke(4, 0);
                    // The old holder still shows the stored colour, because rebinding it would
                    // have cleared LastSelectedView.
                    LastSelectedView.imgColor.setBackground(drawable1);
                }
                GradientDrawable drawable2 = new GradientDrawable();
                drawable2.setShape(GradientDrawable.OVAL);
                drawable2.setColor(mColors.get(position));
                drawable2.setCornerRadius(12);

                drawable2.setStroke(4, Color.parseColor("#52D7D9"));
                myViewHolder.imgColor.setBackground(drawable2);
                // The callback runs before the selection fields change, so they still describe the
                // previous choice during it.
                mListener.OnItemClicked(mColors.get(position));
                LastSelectedView = myViewHolder;
                LastSelectedItem = mColors.get(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mColors.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageButton imgColor;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            imgColor = itemView.findViewById(R.id.imgColor);
        }
    }

    public interface setOnItemClickListener {
        void OnItemClicked(int color);
    }


}
