/*
 * Connects every annotated view field and click handler of the position-posting screen to the
 * inflated layout, and later undoes it. bind looks up each id in the source through the Finder,
 * casts it into the target's field, and for clickable ids installs a listener that forwards to
 * target.onClick. Each view that received a listener is also kept in an InnerUnbinder, so unbind
 * can detach those listeners after nulling the fields. bind must run once before unbind, and
 * unbind can run only once per binder.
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

/**
 * The generic bound lets the same binder serve the activity or any subclass of it, since only
 * fields and onClick declared on the activity are touched.
 */
public class Hr_My_ReleasePosition_Activity$$ViewBinder<T extends Hr_My_ReleasePosition_Activity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created first so each clickable view can be recorded in it as soon as
        // its listener is set.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The same local view variable is reused for every lookup, so each listener is attached
        // right after its own lookup, before the variable is reassigned.
        view = finder.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onClick'");
        // castView checks the found view against the field's declared type, here ImageView, before
        // it is assigned.
        target.btnLeft = finder.castView(view, R.id.btn_left, "field 'btnLeft'");
        // Recorded so unbind can later call setOnClickListener(null) on this exact view, even
        // after the target's field has been cleared.
        unbinder.btnLeftView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap on
        // back or save reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without a click handler are only cast and stored; nothing for them is kept in the
        // unbinder.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
        target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
        target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
        unbinder.tvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_positionname, "field 'etPositionname'");
        target.etPositionname = finder.castView(view, R.id.et_positionname, "field 'etPositionname'");
        // The id is et_positioncategory but it is cast to a TextView field; the cast succeeds as
        // long as the layout's view is a TextView or a subclass.
        view = finder.findRequiredView(source, R.id.et_positioncategory, "field 'tvPositioncategory'");
        target.tvPositioncategory = finder.castView(view, R.id.et_positioncategory, "field 'tvPositioncategory'");
        // The row container, not its text, receives the click, so the whole row is tappable while
        // the text view only shows the chosen value.
        view = finder.findRequiredView(source, R.id.rl_positioncategory, "field 'rlPositioncategory' and method 'onClick'");
        target.rlPositioncategory = finder.castView(view, R.id.rl_positioncategory, "field 'rlPositioncategory'");
        unbinder.rlPositioncategoryView = view;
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
        unbinder.rlNatureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_education, "field 'tvEducation'");
        target.tvEducation = finder.castView(view, R.id.tv_education, "field 'tvEducation'");
        view = finder.findRequiredView(source, R.id.rl_education, "field 'rlEducation' and method 'onClick'");
        target.rlEducation = finder.castView(view, R.id.rl_education, "field 'rlEducation'");
        unbinder.rlEducationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_experience, "field 'tvExperience'");
        target.tvExperience = finder.castView(view, R.id.tv_experience, "field 'tvExperience'");
        view = finder.findRequiredView(source, R.id.rl_experience, "field 'rlExperience' and method 'onClick'");
        target.rlExperience = finder.castView(view, R.id.rl_experience, "field 'rlExperience'");
        unbinder.rlExperienceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_salary, "field 'tvSalary'");
        target.tvSalary = finder.castView(view, R.id.tv_salary, "field 'tvSalary'");
        view = finder.findRequiredView(source, R.id.rl_salary, "field 'rlSalary' and method 'onClick'");
        target.rlSalary = finder.castView(view, R.id.rl_salary, "field 'rlSalary'");
        unbinder.rlSalaryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_duties, "field 'tvDuties'");
        target.tvDuties = finder.castView(view, R.id.tv_duties, "field 'tvDuties'");
        // The duties and request rows are bound as fields only, with no listener, so tapping them
        // does nothing.
        view = finder.findRequiredView(source, R.id.rl_duties, "field 'rlDuties'");
        target.rlDuties = finder.castView(view, R.id.rl_duties, "field 'rlDuties'");
        view = finder.findRequiredView(source, R.id.tv_request, "field 'tvRequest'");
        target.tvRequest = finder.castView(view, R.id.tv_request, "field 'tvRequest'");
        view = finder.findRequiredView(source, R.id.rl_request, "field 'rlRequest'");
        target.rlRequest = finder.castView(view, R.id.rl_request, "field 'rlRequest'");
        view = finder.findRequiredView(source, R.id.tv_welfare, "field 'tvWelfare'");
        target.tvWelfare = finder.castView(view, R.id.tv_welfare, "field 'tvWelfare'");
        view = finder.findRequiredView(source, R.id.rl_welfare, "field 'rlWelfare' and method 'onClick'");
        target.rlWelfare = finder.castView(view, R.id.rl_welfare, "field 'rlWelfare'");
        unbinder.rlWelfareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
        target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
        view = finder.findRequiredView(source, R.id.rl_city, "field 'rlCity' and method 'onClick'");
        target.rlCity = finder.castView(view, R.id.rl_city, "field 'rlCity'");
        unbinder.rlCityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ev_address, "field 'evAddress'");
        target.evAddress = finder.castView(view, R.id.ev_address, "field 'evAddress'");
        view = finder.findRequiredView(source, R.id.et_duties, "field 'etDuties'");
        target.etDuties = finder.castView(view, R.id.et_duties, "field 'etDuties'");
        view = finder.findRequiredView(source, R.id.et_request, "field 'etRequest'");
        target.etRequest = finder.castView(view, R.id.et_request, "field 'etRequest'");
        // Cast to the project's MyGridView, so the layout must declare that class at this id.
        view = finder.findRequiredView(source, R.id.gv_welfare, "field 'gvWelfare'");
        target.gvWelfare = finder.castView(view, R.id.gv_welfare, "field 'gvWelfare'");
        view = finder.findRequiredView(source, R.id.rl_video_f_down, "field 'rlVideoFDown'");
        target.rlVideoFDown = finder.castView(view, R.id.rl_video_f_down, "field 'rlVideoFDown'");
        view = finder.findRequiredView(source, R.id.rl_video_t_down, "field 'rlVideoTDown'");
        target.rlVideoTDown = finder.castView(view, R.id.rl_video_t_down, "field 'rlVideoTDown'");
        // This id has a handler but no field, so the view is kept only in the unbinder and never
        // assigned to the target.
        view = finder.findRequiredView(source, R.id.rl_video_f, "method 'onClick'");
        unbinder.rlVideoFView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Like rl_video_f, a click-only binding; these two views form the yes/no video choice
        // handled in onClick.
        view = finder.findRequiredView(source, R.id.rl_video_t, "method 'onClick'");
        unbinder.rlVideoTView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The returned unbinder holds the target and the eleven clickable views until unbind is
        // called.
        return unbinder;
    }

    /**
     * Overridable factory so a subclass binder can supply its own InnerUnbinder with extra
     * cleanup.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    /**
     * Holds what unbinding needs: the target, plus each view that got a click listener.
     */
    protected static class InnerUnbinder<T extends Hr_My_ReleasePosition_Activity> implements Unbinder {
        /**
         * Null after a successful unbind; that null is what marks the bindings as already cleared.
         */
        private T target;
        /**
         * Package-visible so bind can assign it directly; these fields are set during bind and
         * read only in unbind.
         */
        View btnLeftView;
        View tvRightView;
        View rlPositioncategoryView;
        View rlNatureView;
        View rlEducationView;
        View rlExperienceView;
        View rlSalaryView;
        View rlWelfareView;
        View rlCityView;
        View rlVideoFView;
        View rlVideoTView;
        protected InnerUnbinder(T target) {
            this.target = target;
        }
        @Override
        public final void unbind() {
            // A second unbind call throws instead of touching fields a second time.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            // The protected overload does the actual clearing; this final wrapper only enforces
            // the call-once rule.
            unbind(target);
            // Dropping the reference lets the activity be collected even while the unbinder is
            // still held.
            target = null;
            
        }

        /**
         * Order pairs each listener removal with the field it belongs to; removing listeners stops
         * later clicks from calling onClick on a torn-down activity.
         */
        protected void unbind(T target) {
            btnLeftView.setOnClickListener(null);
            target.btnLeft = null;
            target.tvTitle = null;
            target.ivRight = null;
            tvRightView.setOnClickListener(null);
            target.tvRight = null;
            target.etPositionname = null;
            target.tvPositioncategory = null;
            rlPositioncategoryView.setOnClickListener(null);
            target.rlPositioncategory = null;
            target.tvNature = null;
            rlNatureView.setOnClickListener(null);
            target.rlNature = null;
            target.tvEducation = null;
            rlEducationView.setOnClickListener(null);
            target.rlEducation = null;
            target.tvExperience = null;
            rlExperienceView.setOnClickListener(null);
            target.rlExperience = null;
            target.tvSalary = null;
            rlSalaryView.setOnClickListener(null);
            target.rlSalary = null;
            target.tvDuties = null;
            target.rlDuties = null;
            target.tvRequest = null;
            target.rlRequest = null;
            target.tvWelfare = null;
            rlWelfareView.setOnClickListener(null);
            target.rlWelfare = null;
            target.tvCity = null;
            rlCityView.setOnClickListener(null);
            target.rlCity = null;
            target.evAddress = null;
            target.etDuties = null;
            target.etRequest = null;
            target.gvWelfare = null;
            // The two indicator images have plain fields and are nulled like the others.
            target.rlVideoFDown = null;
            target.rlVideoTDown = null;
            // The two video rows have no fields, so only their listeners are removed here.
            rlVideoFView.setOnClickListener(null);
            rlVideoTView.setOnClickListener(null);
        }
    }
}
