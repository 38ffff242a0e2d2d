/*
 * Binds the activity's position container. bind looks up ll_position in source, throws if it is
 * missing, and stores it in llPosition. No listeners are attached, so InnerUnbinder only nulls
 * that field. A second unbind throws IllegalStateException because the target has already been
 * cleared.
 */
package com.zalbeza.hrshiyenet.hrhome;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.common.recorder.R;

// Generated code from Butter Knife. Do not modify!
public class Hr_Home_sousuo_Activity$$ViewBinder<T extends Hr_Home_sousuo_Activity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ll_position, "field 'llPosition'");
    target.llPosition = finder.castView(view, R.id.ll_position, "field 'llPosition'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends Hr_Home_sousuo_Activity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target is what makes a later unbind call fail the null check above.
      target = null;
    }

    protected void unbind(T target) {
      target.llPosition = null;
    }
  }
}
