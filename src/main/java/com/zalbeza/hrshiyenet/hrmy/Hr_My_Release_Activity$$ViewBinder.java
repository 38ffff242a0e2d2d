/*
 * Wires the release-list screen's views to its fields. bind looks up the back button, the title
 * text and the list view in the given source and stores them on the target. It also gives the back
 * button a debounced click listener that calls the target's onClick. The returned InnerUnbinder
 * keeps the back button view so that unbind can detach that listener and null all three fields.
 * unbind works once per bind: a second call finds the target cleared and throws.
 */
package com.zalbeza.hrshiyenet.hrmy;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.common.recorder.R;

public class Hr_My_Release_Activity$$ViewBinder<T extends Hr_My_Release_Activity> implements ViewBinder<T> {

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder =  createUnbinder(target);
    View view;

    // findRequiredView fails instead of returning null when the id is absent, so a layout without
    // btn_left stops binding at this step.
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onClick'");
    target.btnLeft = finder.castView(view, R.id.btn_left, "field 'btnLeft'");
    // The view is kept here so unbind can still remove its listener after target.btnLeft has been
    // set to null.
    unbinder.btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });

    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");

    view = finder.findRequiredView(source, R.id.lv_container, "field 'lvContainer'");
    target.lvContainer = finder.castView(view, R.id.lv_container, "field 'lvContainer'");

    return unbinder;
  }

  protected static class InnerUnbinder<T extends Hr_My_Release_Activity> implements Unbinder  {
    private T target;

    View btnLeftView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The cleared target reference doubles as the already-unbound flag.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);

      target = null;
    }

    protected void unbind(T target) {
      btnLeftView.setOnClickListener(null);
      target.btnLeft = null;
      target.tvTitle = null;
      target.lvContainer = null;
    }
  }
}
