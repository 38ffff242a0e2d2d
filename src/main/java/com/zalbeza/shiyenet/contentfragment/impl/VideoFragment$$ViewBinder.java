/*
 * Attaches a VideoFragment's fields and click handlers to the views of an inflated layout, and
 * later detaches them. bind looks up each required view id in the source, casts it to the field's
 * widget type and stores it on the target. The two clickable views (tv_right and tv_start) get
 * debounced listeners that forward to target.onClick, and both are kept in the returned
 * InnerUnbinder. Calling unbind on that object nulls the fields and removes the listeners; calling
 * it a second time throws.
 */
package com.zalbeza.shiyenet.contentfragment.impl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.common.recorder.R;

// Generated code from Butter Knife. Do not modify!
public class VideoFragment$$ViewBinder<T extends com.zalbeza.shiyenet.contentfragment.impl.VideoFragment> implements ViewBinder<T> {
  /**
   * A single local view variable is reused for every lookup. Each view is found by id, then cast
   * to the declared field type, before moving on to the next.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = (TextView) finder.castView(view, R.id.tv_right, "field 'tvRight'");
    // The tv_right view is kept so that unbind can later remove the listener set just below.
    unbinder.tvRightView = view;
    // The clicked view is passed through to target.onClick, which tells the two buttons apart by
    // their view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.person_video_bg, "field 'personVideoBg'");
    target.personVideoBg = (ImageView) finder.castView(view, R.id.person_video_bg, "field 'personVideoBg'");
    view = (View) finder.findRequiredView(source, R.id.tv_mokuai, "field 'tvMokuai'");
    target.tvMokuai = (TextView) finder.castView(view, R.id.tv_mokuai, "field 'tvMokuai'");
    view = (View) finder.findRequiredView(source, R.id.upload_item, "field 'uploadItem'");
    target.uploadItem = (TextView) finder.castView(view, R.id.upload_item, "field 'uploadItem'");
    view = (View) finder.findRequiredView(source, R.id.upload_item_layout, "field 'uploadItemLayout'");
    target.uploadItemLayout = (FrameLayout) finder.castView(view, R.id.upload_item_layout, "field 'uploadItemLayout'");
    view = (View) finder.findRequiredView(source, R.id.hsl, "field 'hsl'");
    target.hsl = (HorizontalScrollView) finder.castView(view, R.id.hsl, "field 'hsl'");
    view = (View) finder.findRequiredView(source, R.id.gview, "field 'gview'");
    target.gview = (GridView) finder.castView(view, R.id.gview, "field 'gview'");
    // tv_start has no field on the target. Only its view is kept in the unbinder, for removing the
    // listener later.
    view = (View) finder.findRequiredView(source, R.id.tv_start, "method 'onClick'");
    unbinder.tvStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * A protected hook, so a subclass of this binder can supply its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until it is unbound; a null target marks the bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends com.zalbeza.shiyenet.contentfragment.impl.VideoFragment> implements Unbinder {
    private T target;

    View tvRightView;

    View tvStartView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so the guard cannot be bypassed. The first call clears the bindings and nulls target,
     * and any later call throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Undoes bind in the same order. Each bound field is set back to null, and listeners are
     * removed from the two saved clickable views.
     */
    protected void unbind(T target) {
      target.tvTitle = null;

      tvRightView.setOnClickListener(null);
      target.tvRight = null;

      target.personVideoBg = null;

      target.tvMokuai = null;

      target.uploadItem = null;

      target.uploadItemLayout = null;

      target.hsl = null;

      target.gview = null;

      tvStartView.setOnClickListener(null);
    }
  }
}
