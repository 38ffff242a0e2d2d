/*
 * Binds HrInterviewFragment's btnLeft and tvTitle to the views with IDs btn_left and tv_title, and
 * returns an unbinder that later sets both fields back to null.
 */
package com.zalbeza.hrshiyenet.hrcontentfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.common.recorder.R;

public class HrInterviewFragment$$ViewBinder<T extends HrInterviewFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the ID is absent, so both views must exist in the layout being
    // bound.
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btnLeft'");
    target.btnLeft = finder.castView(view, R.id.btn_left, "field 'btnLeft'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends HrInterviewFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first call clears target after setting the fields to
      // null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.btnLeft = null;
      target.tvTitle = null;
    }
  }
}
