/*
 * Connects a GenerateVideoActivity's fields to views in its layout and sends four button clicks to
 * the activity's methods. The constructor finds each view by id, stores it in the activity's
 * field, and keeps each clicked view so its listener can be removed later. unbind reverses this by
 * nulling the activity's view fields and detaching the listeners, and a second call throws. The
 * layout must already be set on the activity when the binding is built.
 */
package com.brilevel.light.border.led.scrolling.texttovideo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilevel.light.border.led.scrolling.texttovideo.R;
import com.brilevel.light.border.led.scrolling.texttovideo.custom.AutoResizeTextView;

public class GenerateVideoActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, set to null by unbind, which lets a repeated unbind be detected.
   */
  private GenerateVideoActivity target;

  /**
   * Kept so unbind can detach the generate-video click listener, and the three fields below do the
   * same for their buttons.
   */
  private View generateVideoClickView;

  private View shareClickView;

  private View exportClickView;

  private View backClickView;

  @UiThread
  public GenerateVideoActivity_ViewBinding(GenerateVideoActivity target) {
    // Uses the window's decor view as the root, so each lookup searches the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GenerateVideoActivity_ViewBinding(final GenerateVideoActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is absent or the view is not of the given
    // class, and the quoted text names the field in that error.
    target.mPreviewLayout = Utils.findRequiredViewAsType(source, R.id.previewLayout, "field 'mPreviewLayout'", ConstraintLayout.class);
    target.first = Utils.findRequiredViewAsType(source, R.id.first, "field 'first'", AutoResizeTextView.class);
    target.second = Utils.findRequiredViewAsType(source, R.id.second, "field 'second'", AutoResizeTextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgress'", ProgressBar.class);
    View view;
    // One lookup serves as both the typed field and the click target, so the message names both
    // uses for a missing id.
    view = Utils.findRequiredView(source, R.id.btnGenerateVideo, "field 'btnGenerateVideo' and method 'generateVideo'");
    target.btnGenerateVideo = Utils.castView(view, R.id.btnGenerateVideo, "field 'btnGenerateVideo'", Button.class);
    generateVideoClickView = view;
    // DebouncingOnClickListener ignores repeat clicks that come in quick succession, so a fast
    // double tap calls generateVideo only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.generateVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'shareVideo'");
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", Button.class);
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnExport, "field 'btnExport' and method 'exportVideo'");
    target.btnExport = Utils.castView(view, R.id.btnExport, "field 'btnExport'", Button.class);
    exportClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exportVideo();
      }
    });
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.imgBtnPlay, "field 'btnPlay'", ImageButton.class);
    target.mVideoContainer = Utils.findRequiredViewAsType(source, R.id.videoContainer, "field 'mVideoContainer'", ConstraintLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ConstraintLayout.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", VideoView.class);
    // No class is given, so the field receives a plain View without a cast check.
    target.mForegroundView = Utils.findRequiredView(source, R.id.foregroundView, "field 'mForegroundView'");
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", Group.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'imgBg'", ImageView.class);
    target.containerView = Utils.findRequiredView(source, R.id.view, "field 'containerView'");
    target.hScroll = Utils.findRequiredViewAsType(source, R.id.hScroll, "field 'hScroll'", HorizontalScrollView.class);
    // The back button is only a click target, and no activity field holds it.
    view = Utils.findRequiredView(source, R.id.imgBtnBack, "method 'back'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GenerateVideoActivity target = this.target;
    // target also serves as the bound flag, so a second unbind fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreviewLayout = null;
    target.first = null;
    target.second = null;
    target.mProgress = null;
    target.btnGenerateVideo = null;
    target.btnShare = null;
    target.btnExport = null;
    target.btnPlay = null;
    target.mVideoContainer = null;
    target.mContainer = null;
    target.mVideoView = null;
    target.mForegroundView = null;
    target.group = null;
    target.imgBg = null;
    target.containerView = null;
    target.hScroll = null;

    // Each anonymous listener captures target, so clearing the listeners stops the views from
    // keeping the activity reachable.
    generateVideoClickView.setOnClickListener(null);
    generateVideoClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    exportClickView.setOnClickListener(null);
    exportClickView = null;
    backClickView.setOnClickListener(null);
    // After this the binding holds no views and no activity, and it cannot be bound again, so a
    // new instance is needed.
    backClickView = null;
  }
}
