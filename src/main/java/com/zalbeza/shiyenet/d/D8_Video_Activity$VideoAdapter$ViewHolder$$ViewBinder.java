/*
 * Fills the twenty view fields of the video list's ViewHolder from an item layout, and later
 * clears them again. bind looks up each required view by resource id in source through the Finder,
 * casts it to the field's type and stores it on the target. It then returns an unbinder that holds
 * that target. Calling unbind on that unbinder nulls every one of those fields and drops the
 * target reference, so a second call fails. createUnbinder is the hook that decides which unbinder
 * class does the clearing.
 */
package com.zalbeza.shiyenet.d;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.common.recorder.R;

public class D8_Video_Activity$VideoAdapter$ViewHolder$$ViewBinder<T extends D8_Video_Activity.VideoAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup but is only returned after all lookups
        // succeed; if one throws, the caller never receives it.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Each pair looks the view up by id and then casts it. The quoted text names the field and
        // goes into the exception message when the id is missing from source or the view has
        // another type. Lookups run in this order, so the first failing id stops binding and
        // leaves the later fields unset.
        view = finder.findRequiredView(source, R.id.iv_conver, "field 'ivConver'");
        target.ivConver = finder.castView(view, R.id.iv_conver, "field 'ivConver'");
        view = finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay'");
        target.ivPlay = finder.castView(view, R.id.iv_play, "field 'ivPlay'");
        view = finder.findRequiredView(source, R.id.ivMask, "field 'ivMask'");
        target.ivMask = finder.castView(view, R.id.ivMask, "field 'ivMask'");
        view = finder.findRequiredView(source, R.id.tvMask, "field 'tvMask'");
        target.tvMask = finder.castView(view, R.id.tvMask, "field 'tvMask'");
        view = finder.findRequiredView(source, R.id.rlMask, "field 'rlMask'");
        target.rlMask = finder.castView(view, R.id.rlMask, "field 'rlMask'");
        view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
        target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.rl_biaoqian, "field 'rlBiaoqian'");
        target.rlBiaoqian = finder.castView(view, R.id.rl_biaoqian, "field 'rlBiaoqian'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tv_audit, "field 'tvAudit'");
        target.tvAudit = finder.castView(view, R.id.tv_audit, "field 'tvAudit'");
        view = finder.findRequiredView(source, R.id.img_1, "field 'img1'");
        target.img1 = finder.castView(view, R.id.img_1, "field 'img1'");
        view = finder.findRequiredView(source, R.id.tv_1, "field 'tv1'");
        target.tv1 = finder.castView(view, R.id.tv_1, "field 'tv1'");
        view = finder.findRequiredView(source, R.id.img_3, "field 'img3'");
        target.img3 = finder.castView(view, R.id.img_3, "field 'img3'");
        view = finder.findRequiredView(source, R.id.tv_3, "field 'tv3'");
        target.tv3 = finder.castView(view, R.id.tv_3, "field 'tv3'");
        view = finder.findRequiredView(source, R.id.img_2, "field 'img2'");
        target.img2 = finder.castView(view, R.id.img_2, "field 'img2'");
        view = finder.findRequiredView(source, R.id.tv_2, "field 'tv2'");
        target.tv2 = finder.castView(view, R.id.tv_2, "field 'tv2'");
        view = finder.findRequiredView(source, R.id.tv_tishi, "field 'tvTishi'");
        target.tvTishi = finder.castView(view, R.id.tv_tishi, "field 'tvTishi'");
        view = finder.findRequiredView(source, R.id.ivRetry, "field 'ivRetry'");
        target.ivRetry = finder.castView(view, R.id.ivRetry, "field 'ivRetry'");
        view = finder.findRequiredView(source, R.id.rlRetry, "field 'rlRetry'");
        target.rlRetry = finder.castView(view, R.id.rlRetry, "field 'rlRetry'");
        view = finder.findRequiredView(source, R.id.iv_video_time, "field 'ivVideoTime'");
        target.ivVideoTime = finder.castView(view, R.id.iv_video_time, "field 'ivVideoTime'");
        return unbinder;
    }

    /**
     * Protected factory that bind always goes through, so a subclass binder can return its own
     * InnerUnbinder subclass that clears extra fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends D8_Video_Activity.VideoAdapter.ViewHolder>
            implements Unbinder {
        /**
         * Holds the bound target until unbind runs; null marks that the bindings were already
         * cleared.
         */
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Guards against unbinding twice: the first call nulls target, so any later call
            // reaches this throw.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Clears exactly the fields that bind assigned, so the holder stops referencing its views.
         * Override it together with createUnbinder to clear more.
         */
        protected void unbind(T target) {
            target.ivConver = null;
            target.ivPlay = null;
            target.ivMask = null;
            target.tvMask = null;
            target.rlMask = null;
            target.tvState = null;
            target.tvName = null;
            target.rlBiaoqian = null;
            target.tvTime = null;
            target.tvAudit = null;
            target.img1 = null;
            target.tv1 = null;
            target.img3 = null;
            target.tv3 = null;
            target.img2 = null;
            target.tv2 = null;
            target.tvTishi = null;
            target.ivRetry = null;
            target.rlRetry = null;
            target.ivVideoTime = null;
        }
    }
}
