/*
 * Wires the preview screen's views into a VideoOkActivity and returns an unbinder that undoes that
 * wiring. bind looks up each required view in the source and assigns the seven display fields. It
 * then attaches click listeners to the back button and the confirm view, and both listeners
 * forward to target.onClick. createUnbinder supplies the InnerUnbinder that holds those two
 * clickable views, so a later unbind can clear the fields and the listeners; a second unbind
 * throws.
 */
package com.zalbeza.shiyenet.c;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.common.recorder.R;

public class VideoOkActivity$$ViewBinder<T extends VideoOkActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws an exception naming the field if the layout lacks this id, so every
    // listed view must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_shijian, "field 'tvShijian'");
    target.tvShijian = finder.castView(view, R.id.tv_shijian, "field 'tvShijian'");
    view = finder.findRequiredView(source, R.id.tv_moban, "field 'tvMoban'");
    target.tvMoban = finder.castView(view, R.id.tv_moban, "field 'tvMoban'");
    view = finder.findRequiredView(source, R.id.tv_video, "field 'tvVideo'");
    target.tvVideo = finder.castView(view, R.id.tv_video, "field 'tvVideo'");
    view = finder.findRequiredView(source, R.id.tv_moudle, "field 'tvMoudle'");
    target.tvMoudle = finder.castView(view, R.id.tv_moudle, "field 'tvMoudle'");
    view = finder.findRequiredView(source, R.id.tv_zhaopian, "field 'tvZhaopian'");
    target.tvZhaopian = finder.castView(view, R.id.tv_zhaopian, "field 'tvZhaopian'");
    view = finder.findRequiredView(source, R.id.etVideoName, "field 'etVideoName'");
    target.etVideoName = finder.castView(view, R.id.etVideoName, "field 'etVideoName'");
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    // The clickable view is kept on the unbinder because unbind needs it to remove the listener,
    // and the activity has no field that holds it.
    unbinder.btnLeft = view;
    // The debouncing listener ignores quick repeat taps before calling doClick, so a double tap
    // does not start two saves or two finishes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    unbinder.tvOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends VideoOkActivity> implements Unbinder {
    private T target;

    View btnLeft;

    View tvOk;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is set to null after the first unbind, this check rejects any later call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvTitle = null;
      target.tvShijian = null;
      target.tvMoban = null;
      target.tvVideo = null;
      target.tvMoudle = null;
      target.tvZhaopian = null;
      target.etVideoName = null;

      btnLeft.setOnClickListener(null);
      tvOk.setOnClickListener(null);
    }
  }
}
