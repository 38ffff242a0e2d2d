/*
 * Connects Hr_activateEmail_Fragment to its inflated layout. bind looks up four required views by
 * id and stores them in the fragment's fields. Clicks on the back button and on the login text go
 * to the fragment's onClick(View) through a debouncing listener, which drops repeated clicks that
 * arrive close together. The returned InnerUnbinder keeps the two clickable views, so unbind can
 * detach their listeners and clear every field bind set. An unbinder can be used only once.
 */
package com.zalbeza.hrshiyenet.hrfragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.common.recorder.R;

// Generated code from Butter Knife. Do not modify!
public class Hr_activateEmail_Fragment$$ViewBinder<T extends Hr_activateEmail_Fragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted description names
    // the field and method in the message, so a layout without btn_left fails during binding
    // rather than later.
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onClick'");
    target.btnLeft = finder.castView(view, R.id.btn_left, "field 'btnLeft'");
    // Kept only so unbind can remove the listener; the display-only views are not stored.
    unbinder.btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_prompt, "field 'tvPrompt'");
    target.tvPrompt = finder.castView(view, R.id.tv_prompt, "field 'tvPrompt'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    unbinder.tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends Hr_activateEmail_Fragment> implements Unbinder {
    private T target;

    View btnLeftView;

    View tvLoginView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A cleared target marks the unbinder as used, so a second unbind call is rejected instead
      // of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      btnLeftView.setOnClickListener(null);
      target.btnLeft = null;
      target.tvTitle = null;
      target.tvPrompt = null;
      tvLoginView.setOnClickListener(null);
      target.tvLogin = null;
    }
  }
}
