/*
 * Connects Hr_emailAuthentication_Fragment to its layout. bind fetches the back button, title and
 * prompt by id into the fragment's fields and routes back-button clicks to the no-argument onClick
 * through a debouncing listener. InnerUnbinder remembers the back button so unbind can remove that
 * listener and null all three fields. A second unbind call is refused.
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
public class Hr_emailAuthentication_Fragment$$ViewBinder<T extends Hr_emailAuthentication_Fragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // If any of the three ids is missing from source, findRequiredView throws with the quoted
    // description, so a mismatched layout fails during binding.
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onClick'");
    target.btnLeft = finder.castView(view, R.id.btn_left, "field 'btnLeft'");
    unbinder.btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_prompt, "field 'tvPrompt'");
    target.tvPrompt = finder.castView(view, R.id.tv_prompt, "field 'tvPrompt'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends Hr_emailAuthentication_Fragment> implements Unbinder {
    private T target;

    View btnLeftView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // The listener is removed through the stored view, which stays reachable even though the
      // target's field is nulled right after.
      btnLeftView.setOnClickListener(null);
      target.btnLeft = null;
      target.tvTitle = null;
      target.tvPrompt = null;
    }
  }
}
