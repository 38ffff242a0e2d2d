/*
 * Binds the resume screen's views and click handlers into the target activity's fields. bind looks
 * up each required view in the source by id, casts it and stores it in the matching target field.
 * The five clickable views also get a listener that forwards to target.onClick, and each is
 * recorded on an InnerUnbinder. Calling unbind later detaches those listeners and nulls every
 * bound field. Bindings can be cleared only once.
 */
package com.zalbeza.hrshiyenet.hrhome;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.common.recorder.R;

public class Hr_home_Resume_Item$$ViewBinder<T extends Hr_home_Resume_Item> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted text only describes the binding; findRequiredView puts it in the error it throws
    // when the id is absent from the source.
    view = finder.findRequiredView(source, R.id.iv_videoCover, "field 'ivVideoCover'");
    target.ivVideoCover = finder.castView(view, R.id.iv_videoCover, "field 'ivVideoCover'");
    view = finder.findRequiredView(source, R.id.rl_videoview, "field 'rlVideoview'");
    target.rlVideoview = finder.castView(view, R.id.rl_videoview, "field 'rlVideoview'");
    view = finder.findRequiredView(source, R.id.tv_yuyue, "field 'tvYuyue' and method 'onClick'");
    target.tvYuyue = finder.castView(view, R.id.tv_yuyue, "field 'tvYuyue'");
    // Kept on the unbinder because unbind needs the view itself to remove its click listener after
    // the target field is nulled.
    unbinder.yuyueView = view;
    // The debouncing listener drops rapid repeat clicks and hands each accepted click to the
    // activity's single onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fangqi, "field 'tvFangqi' and method 'onClick'");
    target.tvFangqi = finder.castView(view, R.id.tv_fangqi, "field 'tvFangqi'");
    unbinder.fangqiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_daiding, "field 'tvDaiding' and method 'onClick'");
    target.tvDaiding = finder.castView(view, R.id.tv_daiding, "field 'tvDaiding'");
    unbinder.daidingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_luyong, "field 'tvLuyong' and method 'onClick'");
    target.tvLuyong = finder.castView(view, R.id.tv_luyong, "field 'tvLuyong'");
    unbinder.luyongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_operation, "field 'ivOperation' and method 'onClick'");
    target.ivOperation = finder.castView(view, R.id.iv_operation, "field 'ivOperation'");
    unbinder.operationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_operation, "field 'llOperation'");
    target.llOperation = finder.castView(view, R.id.ll_operation, "field 'llOperation'");
    view = finder.findRequiredView(source, R.id.iv_min_right, "field 'ivMinRight'");
    target.ivMinRight = finder.castView(view, R.id.iv_min_right, "field 'ivMinRight'");
    view = finder.findRequiredView(source, R.id.hr_resume_video_, "field 'hrResumeVideo'");
    target.hrResumeVideo = finder.castView(view, R.id.hr_resume_video_, "field 'hrResumeVideo'");
    view = finder.findRequiredView(source, R.id.hr_my_resume_sv, "field 'hrMyResumeSv'");
    target.hrMyResumeSv = finder.castView(view, R.id.hr_my_resume_sv, "field 'hrMyResumeSv'");
    return unbinder;
  }

  /**
   * Protected hook so a subclass can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the five clicked views until unbind runs.
   */
  protected static class InnerUnbinder<T extends Hr_home_Resume_Item> implements Unbinder {
    private T target;

    View yuyueView;

    View fangqiView;

    View daidingView;

    View luyongView;

    View operationView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the first one nulls target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(final T target) {
      target.ivVideoCover = null;
      target.rlVideoview = null;
      // Listeners are removed before the fields are nulled, so no click can reach the activity
      // afterwards.
      yuyueView.setOnClickListener(null);
      target.tvYuyue = null;
      fangqiView.setOnClickListener(null);
      target.tvFangqi = null;
      daidingView.setOnClickListener(null);
      target.tvDaiding = null;
      luyongView.setOnClickListener(null);
      target.tvLuyong = null;
      operationView.setOnClickListener(null);
      target.ivOperation = null;
      target.llOperation = null;
      target.ivMinRight = null;
      target.hrResumeVideo = null;
      target.hrMyResumeSv = null;
    }
  }
}
