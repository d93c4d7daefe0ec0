/*
 * Lists font names as rows that each show the same sample label drawn in the typeface the
 * FontProvider returns for that name. A tap reports the row's bind-time position rather than the
 * font name. The caller therefore has to index the same font list to learn which font was picked.
 */
package com.brilevel.light.border.led.scrolling.texttovideo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevel.light.border.led.scrolling.texttovideo.R;
import com.brilevel.light.border.led.scrolling.texttovideo.custom.FontProvider;

import java.util.List;

public class TextStyleAdapter extends RecyclerView.Adapter<TextStyleAdapter.MyViewHolder> {

    private static final String TAG = "TextStyleAdapter";
    private List<String> mFontNames;
    private Context mContext;
    private setOnItemClickListener mListener;
    private String mText;
    private FontProvider fontProvider;

    public TextStyleAdapter(List<String> mFontNames, Context mContext, FontProvider fontProvider, setOnItemClickListener mListener, String text) {
        this.mFontNames = mFontNames;
        this.mContext = mContext;
        this.mListener = mListener;
        this.fontProvider = fontProvider;
        // text must be non-null, since equals is called on it; an empty string is replaced by a
        // default sample.
        if (text.equals("")) {
            this.mText = "Hello";
        } else {
            this.mText = text;
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.rv_recycler_item,parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The typeface is looked up by name on every bind, including rebinds of recycled rows.
        holder.txtFont.setTypeface(fontProvider.getTypeface(mFontNames.get(position)));
        // Every row shows the same label, so only the typeface tells the rows apart.
        holder.txtFont.setText("Text Style");
        Log.d(TAG, "onBindViewHolder: "+holder.txtFont.getText());
        holder.txtFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was bound.
                mListener.OnItemClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFontNames.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgColor;
        private TextView txtFont;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txtFont = itemView.findViewById(R.id.txtFont);
        }
    }

    public interface setOnItemClickListener {
        void OnItemClicked(int pos);
    }
}
