/*
 * Shows a row of round colour swatches from a list of colour ints and keeps one swatch ringed as
 * the current choice. A tap first redraws the previously chosen holder plain from the stored
 * colour. It then rings the tapped swatch, reports its colour to the listener, and records that
 * holder and colour as the new choice. Binding draws every swatch plain, so a recycled holder
 * drops any ring. The two selection fields are shared by all rows of the adapter.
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

public class BackColorAdapter  extends RecyclerView.Adapter<BackColorAdapter.MyViewHolder> {

    private ArrayList<Integer> mColors;
    private Context mContext;
    private setOnItemClickListener mListener;

    public BackColorAdapter(ArrayList<Integer> mColors, Context mContext, setOnItemClickListener mListener) {
        this.mColors = mColors;
        this.mContext = mContext;
        this.mListener = mListener;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent the inflated row gets no layout params from the RecyclerView, so the
        // row's root layout attributes are not applied.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_color_shape_back_round, null));
    }

    /**
     * The holder that now shows the ring, or null when none does; the next tap uses it to undo the
     * old ring.
     */
    private MyViewHolder LastSelectedView;
    /**
     * Colour int of the ringed swatch, kept so the old swatch can be redrawn without looking up
     * its position.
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

        // A 6-pixel stroke in colour 0, which is fully transparent, keeps a plain swatch the same
        // size as a ringed one while showing no ring.
        drawable.setStroke(6, 0);
        myViewHolder.imgColor.setBackground(drawable);
        myViewHolder.imgColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LastSelectedView != null) {
                    GradientDrawable drawable1 = new GradientDrawable();
                    drawable1.setShape(GradientDrawable.OVAL);
                    drawable1.setColor(LastSelectedItem);
                    drawable1.setCornerRadius(12);

                    drawable1.setStroke(6, 0);
                    // The swatch is redrawn from the stored colour; the holder still shows it,
                    // since a rebind clears LastSelectedView.
                    LastSelectedView.imgColor.setBackground(drawable1);
                }
                GradientDrawable drawable2 = new GradientDrawable();
                drawable2.setShape(GradientDrawable.OVAL);
                drawable2.setColor(mColors.get(position));
                drawable2.setCornerRadius(12);

                // Only the stroke colour differs from the plain drawing, so selecting a swatch
                // does not change its size.
                drawable2.setStroke(6, Color.parseColor("#52D7D9"));
                myViewHolder.imgColor.setBackground(drawable2);
                // The listener runs before the fields are updated, so during the callback
                // LastSelectedView still refers to the previous choice.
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
