/*
 * A DialogFragment that keeps an image path in its arguments and, when its view is created,
 * decodes that file into a full-screen ImageView.
 */
package com.brilevel.light.border.led.scrolling.texttovideo.fullscreendialog;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Shows the image at the given path full screen; a tap closes it, as back does when cancelable.
 */
public class FullscreenDialog extends DialogFragment {

    private static final String PATH = "path";

    /**
     * The fragment manager recreates the dialog through this empty constructor; the path survives
     * because it lives in the arguments bundle.
     */
    public FullscreenDialog() {
    }

    public FullscreenDialog(String path) {
        Bundle args = new Bundle();
        args.putString(PATH, path);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(requireContext());
        // decodeFile returns null for a file it cannot read, which leaves the view blank.
        imageView.setImageBitmap(BitmapFactory.decodeFile(requireArguments().getString(PATH)));
        imageView.setOnClickListener(v -> dismiss());
        return imageView;
    }
}
