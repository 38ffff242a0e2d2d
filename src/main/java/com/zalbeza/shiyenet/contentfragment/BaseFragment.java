/*
 * Gives subclass fragments a context and two server DAOs, built from the host activity in
 * onAttach, plus one progress dialog to show and hide around requests and a helper that opens a
 * URL through an ACTION_VIEW intent. The context, the DAOs and the dialog exist only after attach.
 */
package com.zalbeza.shiyenet.contentfragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalbeza.dao.HrServerDao;
import com.zalbeza.dao.HrServerDaoImpl;
import com.zalbeza.dao.ServerDao;
import com.zalbeza.dao.ServerDaoImpl;
import com.rennevan.applib.view.RoundProgressDialog;

/**
 * Base for the login and content fragments. The host may be a plain Activity (ContentActivity,
 * HrContentActivity), so the progress dialog is kept here rather than taken from BaseActivity.
 */
public class BaseFragment extends Fragment {

    protected View view;
    protected Context myContext;
    protected ServerDao serverDao;
    protected HrServerDao hrServerDao;

    /**
     * Created on the first show and reused afterwards; later calls only change its message.
     */
    private RoundProgressDialog mRoundProgressDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        myContext = activity;
        serverDao = new ServerDaoImpl(activity);
        hrServerDao = new HrServerDaoImpl(activity);
    }

    public void showDialogByProgressDialog(String msg) {
        // Before onAttach there is no context to build the dialog with, so the call does nothing.
        if (myContext == null) {
            return;
        }
        if (mRoundProgressDialog == null) {
            mRoundProgressDialog = RoundProgressDialog.getInstance(myContext, msg, true, null);
        } else {
            mRoundProgressDialog.setMessage(msg);
        }
        if (!mRoundProgressDialog.isShowing() && !isHostClose()) {
            mRoundProgressDialog.show();
        }
    }

    public void cancelByProgressDialog() {
        if (mRoundProgressDialog != null && mRoundProgressDialog.isShowing() && !isHostClose()) {
            mRoundProgressDialog.dismiss();
        }
    }

    /**
     * Opens the url in the device's browser.
     */
    protected void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * True when the fragment has no activity or its activity is finishing or destroyed; showing or
     * dismissing the dialog is then skipped.
     */
    private boolean isHostClose() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
