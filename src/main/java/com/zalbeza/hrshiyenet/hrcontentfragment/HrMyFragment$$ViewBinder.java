/*
 * Wires HrMyFragment's view fields and click handling to an inflated layout, and later undoes that
 * wiring. bind looks up each required view by its resource id through the Finder and casts it into
 * the matching field of the target. For six of the views it also installs a debouncing click
 * listener that forwards to the target's single onClick method. bind returns an InnerUnbinder that
 * keeps those six views, and calling its unbind clears the fields and listeners again, so bind
 * must run first and unbind may run only once.
 */
package com.zalbeza.hrshiyenet.hrcontentfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.view.RoundedImageView;

public class HrMyFragment$$ViewBinder<T extends HrMyFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded in it as soon as
    // it is found, and a subclass can supply its own unbinder through createUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description in its message when the source lacks the
    // id, so every one of these views must exist in the layout; castView then checks the view
    // against the field's declared type.
    view = finder.findRequiredView(source, R.id.img_usericon, "field 'imgUsericon'");
    target.imgUsericon = finder.castView(view, R.id.img_usericon, "field 'imgUsericon'");
    view = finder.findRequiredView(source, R.id.hr_my_companyname, "field 'hrMyCompanyname'");
    target.hrMyCompanyname = finder.castView(view, R.id.hr_my_companyname, "field 'hrMyCompanyname'");
    view = finder.findRequiredView(source, R.id.hr_property_key, "field 'hrPropertyKey'");
    target.hrPropertyKey = finder.castView(view, R.id.hr_property_key, "field 'hrPropertyKey'");
    view = finder.findRequiredView(source, R.id.hr_property_value, "field 'hrPropertyValue'");
    target.hrPropertyValue = finder.castView(view, R.id.hr_property_value, "field 'hrPropertyValue'");
    view = finder.findRequiredView(source, R.id.hr_scale_key, "field 'hrScaleKey'");
    target.hrScaleKey = finder.castView(view, R.id.hr_scale_key, "field 'hrScaleKey'");
    view = finder.findRequiredView(source, R.id.hr_scale_value, "field 'hrScaleValue'");
    target.hrScaleValue = finder.castView(view, R.id.hr_scale_value, "field 'hrScaleValue'");
    view = finder.findRequiredView(source, R.id.tv_release, "field 'tvRelease' and method 'onClick'");
    target.tvRelease = finder.castView(view, R.id.tv_release, "field 'tvRelease'");
    // The raw view is kept so that unbind can remove the listener even after the target's field
    // has been set to null.
    unbinder.tvReleaseView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, and all six listeners forward to the same onClick, which tells the views apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_edit, "field 'imgEdit' and method 'onClick'");
    target.imgEdit = finder.castView(view, R.id.img_edit, "field 'imgEdit'");
    unbinder.imgEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rlTitle is bound for access only and gets no listener, so it has no slot in the unbinder.
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.ll_my_fabu, "field 'llMyFabu' and method 'onClick'");
    target.llMyFabu = finder.castView(view, R.id.ll_my_fabu, "field 'llMyFabu'");
    unbinder.llMyFabuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_my_tingzhi, "field 'llMyTingzhi' and method 'onClick'");
    target.llMyTingzhi = finder.castView(view, R.id.ll_my_tingzhi, "field 'llMyTingzhi'");
    unbinder.llMyTingzhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_my_xiugai, "field 'llMyXiugai' and method 'onClick'");
    target.llMyXiugai = finder.castView(view, R.id.ll_my_xiugai, "field 'llMyXiugai'");
    unbinder.llMyXiugaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_my_shezhi, "field 'llMyShezhi' and method 'onClick'");
    target.llMyShezhi = finder.castView(view, R.id.ll_my_shezhi, "field 'llMyShezhi'");
    unbinder.llMyShezhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Hook that lets a subclass of this binder return its own InnerUnbinder subclass, for example to
   * clear extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the six clickable views until unbind; the view fields are filled only by
   * bind.
   */
  protected static class InnerUnbinder<T extends HrMyFragment> implements Unbinder {
    private T target;

    View tvReleaseView;

    View imgEditView;

    View llMyFabuView;

    View llMyTingzhiView;

    View llMyXiugaiView;

    View llMyShezhiView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that has already run, so a second call fails instead of
      // clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Overridable step that does the actual clearing: each clickable view loses its listener
     * before its field is set to null, and the other fields are simply set to null.
     */
    protected void unbind(T target) {
      target.imgUsericon = null;
      target.hrMyCompanyname = null;
      target.hrPropertyKey = null;
      target.hrPropertyValue = null;
      target.hrScaleKey = null;
      target.hrScaleValue = null;
      tvReleaseView.setOnClickListener(null);
      target.tvRelease = null;
      imgEditView.setOnClickListener(null);
      target.imgEdit = null;
      target.rlTitle = null;
      llMyFabuView.setOnClickListener(null);
      target.llMyFabu = null;
      llMyTingzhiView.setOnClickListener(null);
      target.llMyTingzhi = null;
      llMyXiugaiView.setOnClickListener(null);
      target.llMyXiugai = null;
      llMyShezhiView.setOnClickListener(null);
      target.llMyShezhi = null;
    }
  }
}
