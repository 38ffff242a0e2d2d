/*
 * Binds the search-result screen's views and click handlers into the target activity at run time,
 * and undoes that binding later. bind looks up each required view by its resource id, casts it to
 * the field's type and stores it in the target. For the seven clickable views, it also keeps the
 * view in an InnerUnbinder and attaches a debouncing listener that forwards to target.onClick. The
 * returned unbinder must be called once, after bind, to null the fields and detach those
 * listeners.
 */
package com.zalbeza.hrshiyenet.hrhome;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.common.recorder.R;

/**
 * The type bound T lets bind and the unbinder write the activity's package-private view fields
 * directly.
 */
public class Hr_home_SearchResult_Activity$$ViewBinder<T extends Hr_home_SearchResult_Activity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so each clickable view can be recorded in it while bind
        // runs; unbind later needs those references to remove the listeners.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Each field takes two steps: findRequiredView throws if the id is absent from source,
        // then castView checks the view against the field's declared type. The message string
        // names the field in that error.
        view = (View) finder.findRequiredView(source, R.id.tv_industry, "field 'tvIndustry'");
        target.tvIndustry = finder.castView(view, R.id.tv_industry, "field 'tvIndustry'");
        view = (View) finder.findRequiredView(source, R.id.line_industry, "field 'lineIndustry'");
        // Separator lines are plain View fields, so they are stored without a cast.
        target.lineIndustry = view;
        // The description names both the field and the method because this view fills a field and
        // also gets a click handler.
        view = (View) finder.findRequiredView(source, R.id.rl_industry, "field 'rlIndustry' and method 'onClick'");
        target.rlIndustry = finder.castView(view, R.id.rl_industry, "field 'rlIndustry'");
        // The unbinder keeps its own reference because unbind nulls target.rlIndustry but must
        // still reach the view to clear its listener.
        unbinder.rlIndustryView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap
        // reaches target.onClick once; doClick passes the tapped view, whose id onClick switches
        // on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
        target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
        view = (View) finder.findRequiredView(source, R.id.line_sex, "field 'lineSex'");
        target.lineSex = view;
        view = (View) finder.findRequiredView(source, R.id.rl_sex, "field 'rlSex' and method 'onClick'");
        target.rlSex = finder.castView(view, R.id.rl_sex, "field 'rlSex'");
        unbinder.rlSexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_video, "field 'tvVideo'");
        target.tvVideo = finder.castView(view, R.id.tv_video, "field 'tvVideo'");
        view = (View) finder.findRequiredView(source, R.id.line_video, "field 'lineVideo'");
        target.lineVideo = view;
        view = (View) finder.findRequiredView(source, R.id.rl_video, "field 'rlVideo' and method 'onClick'");
        target.rlVideo = finder.castView(view, R.id.rl_video, "field 'rlVideo'");
        unbinder.rlVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
        target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
        view = (View) finder.findRequiredView(source, R.id.line_state, "field 'lineState'");
        target.lineState = view;
        view = (View) finder.findRequiredView(source, R.id.rl_state, "field 'rlState' and method 'onClick'");
        target.rlState = finder.castView(view, R.id.rl_state, "field 'rlState'");
        unbinder.rlStateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // tvCancel and tvSearch are clickable but have no separator line, unlike the filter tabs.
        view = (View) finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
        unbinder.tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The list and rlMove below are only stored; they get no listener here.
        view = (View) finder.findRequiredView(source, R.id.hr_home_sousuo, "field 'hrHomeSousuo'");
        target.hrHomeSousuo = finder.castView(view, R.id.hr_home_sousuo, "field 'hrHomeSousuo'");
        view = (View) finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
        target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
        unbinder.tvSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_move, "field 'rlMove'");
        target.rlMove = finder.castView(view, R.id.rl_move, "field 'rlMove'");
        view = (View) finder.findRequiredView(source, R.id.tv_salary, "field 'tvSalary'");
        target.tvSalary = finder.castView(view, R.id.tv_salary, "field 'tvSalary'");
        view = (View) finder.findRequiredView(source, R.id.line_salary, "field 'lineSalary'");
        target.lineSalary = view;
        view = (View) finder.findRequiredView(source, R.id.rl_salary, "field 'rlSalary' and method 'onClick'");
        target.rlSalary = finder.castView(view, R.id.rl_salary, "field 'rlSalary'");
        unbinder.rlSalaryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The caller must keep this unbinder to release the views; bind itself keeps no state.
        return unbinder;
    }

    /**
     * Subclasses can override this to supply their own unbinder for the same target.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target until unbind runs, and the clickable views whose listeners must be removed.
     */
    protected static class InnerUnbinder<T extends Hr_home_SearchResult_Activity> implements Unbinder {
        private T target;

        /**
         * One field per view that got a click listener in bind; the listener-free views need no
         * entry here.
         */
        View rlIndustryView;
        View rlSexView;
        View rlVideoView;
        View rlStateView;
        View tvCancelView;
        View tvSearchView;
        View rlSalaryView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Declared final so the single-use check and the nulling of target cannot be skipped by
         * subclasses, which override unbind(T) instead.
         */
        @Override
        public final void unbind() {
            // target being null means unbind already ran, so a second call throws instead of
            // clearing twice.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            unbind(target);

            // Dropping the reference frees the activity and makes any later unbind call throw.
            target = null;
        }

        /**
         * Each listener is removed through the stored view before the matching target field is
         * nulled, mirroring the order in bind.
         */
        protected void unbind(T target) {

            target.tvIndustry = null;
            target.lineIndustry = null;
            rlIndustryView.setOnClickListener(null);
            target.rlIndustry = null;
            target.tvSex = null;
            target.lineSex = null;
            rlSexView.setOnClickListener(null);
            target.rlSex = null;
            target.tvVideo = null;
            target.lineVideo = null;
            rlVideoView.setOnClickListener(null);
            target.rlVideo = null;
            target.tvState = null;
            target.lineState = null;
            rlStateView.setOnClickListener(null);
            target.rlState = null;
            tvCancelView.setOnClickListener(null);
            target.tvCancel = null;
            target.hrHomeSousuo = null;
            tvSearchView.setOnClickListener(null);
            target.tvSearch = null;
            target.rlMove = null;
            target.tvSalary = null;
            target.lineSalary = null;
            rlSalaryView.setOnClickListener(null);
            target.rlSalary = null;
        }
    }
}
