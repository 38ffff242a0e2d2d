/*
 * Binds the views of HrMyEnterpriseinformationActivity to its fields and sends clicks on eight of
 * them (btn_left, tv_right, rl_industry, rl_scale, rl_nature, rl_welfare, iv_publicity, rl_icon)
 * to the activity's onClick handlers. bind looks up each view in the source through the Finder and
 * casts it into the matching target field. For each clickable view it also records the view on an
 * InnerUnbinder and attaches a debouncing listener. The InnerUnbinder it returns undoes this by
 * detaching those listeners and nulling the target's fields, and it may be used only once.
 */
package com.zalbeza.hrshiyenet.hrmy;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.customControl.MyGridView;
import com.zalbeza.shiyenet.view.RoundedImageView;

// Generated code from Butter Knife. Do not modify!
public class HrMyEnterpriseinformationActivity$$ViewBinder<T extends com.zalbeza.hrshiyenet.hrmy.HrMyEnterpriseinformationActivity> implements ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from the source, so the layout must contain every
   * id looked up here. The description string only serves to name the field or method in that
   * failure.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded on it
    // as binding proceeds.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onClick'");
    target.btnLeft = finder.castView(view, R.id.btn_left, "field 'btnLeft'");
    // Keeping the view on the unbinder lets unbind clear its listener directly, without going
    // through the target field it also nulls.
    unbinder.view2131558858 = view;
    // DebouncingOnClickListener filters repeated clicks that come in quick succession before it
    // calls doClick, so a fast double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same onClick(View), which decides what to do by switching
        // on the view id.
        target.onClick(p0);
      }
    });
    // Views bound only to a field get no unbinder entry, so unbind just nulls their fields.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    unbinder.view2131559005 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_usericon, "field 'imgUsericon'");
    target.imgUsericon = finder.castView(view, R.id.img_usericon, "field 'imgUsericon'");
    view = finder.findRequiredView(source, R.id.et_companyname, "field 'etCompanyname'");
    target.etCompanyname = finder.castView(view, R.id.et_companyname, "field 'etCompanyname'");
    view = finder.findRequiredView(source, R.id.rl_companyname, "field 'rlCompanyname'");
    target.rlCompanyname = finder.castView(view, R.id.rl_companyname, "field 'rlCompanyname'");
    view = finder.findRequiredView(source, R.id.et_companyurl, "field 'etCompanyurl'");
    target.etCompanyurl = finder.castView(view, R.id.et_companyurl, "field 'etCompanyurl'");
    view = finder.findRequiredView(source, R.id.rl_companyurl, "field 'rlCompanyurl'");
    target.rlCompanyurl = finder.castView(view, R.id.rl_companyurl, "field 'rlCompanyurl'");
    view = finder.findRequiredView(source, R.id.tv_industry, "field 'tvIndustry'");
    target.tvIndustry = finder.castView(view, R.id.tv_industry, "field 'tvIndustry'");
    view = finder.findRequiredView(source, R.id.rl_industry, "field 'rlIndustry' and method 'onClick'");
    target.rlIndustry = finder.castView(view, R.id.rl_industry, "field 'rlIndustry'");
    unbinder.view2131558670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_scale, "field 'rlScale' and method 'onClick'");
    target.rlScale = finder.castView(view, R.id.rl_scale, "field 'rlScale'");
    unbinder.view2131558920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nature, "field 'tvNature'");
    target.tvNature = finder.castView(view, R.id.tv_nature, "field 'tvNature'");
    view = finder.findRequiredView(source, R.id.rl_nature, "field 'rlNature' and method 'onClick'");
    target.rlNature = finder.castView(view, R.id.rl_nature, "field 'rlNature'");
    unbinder.view2131558922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_welfare, "field 'rlWelfare' and method 'onClick'");
    target.rlWelfare = finder.castView(view, R.id.rl_welfare, "field 'rlWelfare'");
    unbinder.view2131558924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_scale, "field 'tvScale'");
    target.tvScale = finder.castView(view, R.id.tv_scale, "field 'tvScale'");
    view = finder.findRequiredView(source, R.id.rl_brief, "field 'rlBrief'");
    target.rlBrief = finder.castView(view, R.id.rl_brief, "field 'rlBrief'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.rl_phone, "field 'rlPhone'");
    target.rlPhone = finder.castView(view, R.id.rl_phone, "field 'rlPhone'");
    view = finder.findRequiredView(source, R.id.et_mailbox, "field 'etMailbox'");
    target.etMailbox = finder.castView(view, R.id.et_mailbox, "field 'etMailbox'");
    view = finder.findRequiredView(source, R.id.et_brief, "field 'et_brief'");
    target.et_brief = finder.castView(view, R.id.et_brief, "field 'et_brief'");
    // This view is bound to both onClick overloads, so its single listener calls the View overload
    // first and then the no-argument one.
    view = finder.findRequiredView(source, R.id.iv_publicity, "field 'ivPublicity', method 'onClick', and method 'onClick'");
    target.ivPublicity = finder.castView(view, R.id.iv_publicity, "field 'ivPublicity'");
    unbinder.view2131558929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.gv_welfare, "field 'gvWelfare'");
    target.gvWelfare = finder.castView(view, R.id.gv_welfare, "field 'gvWelfare'");
    // rl_icon has no field in the target, so only its listener and its unbinder entry are set up.
    view = finder.findRequiredView(source, R.id.rl_icon, "method 'onClick'");
    unbinder.view2131558934 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the clickable views so the bindings can be undone. Nulling target after
   * the first unbind is how a repeated call is detected.
   */
  protected static class InnerUnbinder<T extends com.zalbeza.hrshiyenet.hrmy.HrMyEnterpriseinformationActivity> implements Unbinder {
    private T target;

    /**
     * Each View field here holds one clickable view recorded by bind, and unbind uses it to detach
     * that view's listener.
     */
    View view2131558858;

    View view2131559005;

    View view2131558670;

    View view2131558920;

    View view2131558922;

    View view2131558924;

    View view2131558929;

    View view2131558934;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so callers must unbind exactly once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Does the actual clearing and takes the target as a parameter, because the final unbind nulls
     * the field only after this returns.
     */
    protected void unbind(T target) {
      // The anonymous listeners capture the target, so clearing them stops these views from
      // holding the activity.
      view2131558858.setOnClickListener(null);
      target.btnLeft = null;
      target.tvTitle = null;
      view2131559005.setOnClickListener(null);
      target.tvRight = null;
      target.imgUsericon = null;
      target.etCompanyname = null;
      target.rlCompanyname = null;
      target.etCompanyurl = null;
      target.rlCompanyurl = null;
      target.tvIndustry = null;
      view2131558670.setOnClickListener(null);
      target.rlIndustry = null;
      view2131558920.setOnClickListener(null);
      target.rlScale = null;
      target.tvNature = null;
      view2131558922.setOnClickListener(null);
      target.rlNature = null;
      view2131558924.setOnClickListener(null);
      target.rlWelfare = null;
      target.tvScale = null;
      target.rlBrief = null;
      target.etPhone = null;
      target.rlPhone = null;
      target.etMailbox = null;
      target.et_brief = null;
      view2131558929.setOnClickListener(null);
      target.ivPublicity = null;
      target.gvWelfare = null;
      view2131558934.setOnClickListener(null);
    }
  }
}
