/*
 * Binds the seven views of one row layout onto an adapter ViewHolder. bind finds each id in the
 * source view, casts it to the field's type where needed, and assigns it to the holder. No
 * listeners are attached, so the returned InnerUnbinder only has to null the same seven fields. A
 * second unbind throws because the first one clears its target reference.
 */
package com.zalbeza.hrshiyenet.hrmy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.common.recorder.R;

public class Hr_My_Release_Activity$CollectAdapter$ViewHolder$$ViewBinder<T extends Hr_My_Release_Activity.CollectAdapter.ViewHolder> implements ViewBinder<T> {

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder =  createUnbinder(target);
    View view;

    // Every id below must exist in the row layout, because findRequiredView fails instead of
    // returning null.
    view = finder.findRequiredView(source, R.id.v_line, "field 'vLine'");
    // vLine is declared as a plain View, so it is assigned without a castView call.
    target.vLine = view;

    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");

    view = finder.findRequiredView(source, R.id.tv_salary, "field 'tvSalary'");
    target.tvSalary = finder.castView(view, R.id.tv_salary, "field 'tvSalary'");

    view = finder.findRequiredView(source, R.id.sousuo_qydd, "field 'sousuoQydd'");
    target.sousuoQydd = finder.castView(view, R.id.sousuo_qydd, "field 'sousuoQydd'");

    view = finder.findRequiredView(source, R.id.tv_resumenum, "field 'tvResumenum'");
    target.tvResumenum = finder.castView(view, R.id.tv_resumenum, "field 'tvResumenum'");

    view = finder.findRequiredView(source, R.id.img_time, "field 'imgTime'");
    target.imgTime = finder.castView(view, R.id.img_time, "field 'imgTime'");

    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");

    return unbinder;
  }

  protected static class InnerUnbinder<T extends Hr_My_Release_Activity.CollectAdapter.ViewHolder> implements Unbinder  {
    private T target;


    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks bindings that were already cleared, which turns a repeated unbind into
      // an IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);

      target = null;
    }

    /**
     * This nulls only the holder's fields; the row views themselves are left as they are.
     */
    protected void unbind(T target) {
      target.vLine = null;
      target.tvTitle = null;
      target.tvSalary = null;
      target.sousuoQydd = null;
      target.tvResumenum = null;
      target.imgTime = null;
      target.tvTime = null;
    }
  }
}
