/*
 * Shows the email-activation screen, whose prompt names the email passed in the fragment
 * arguments. The back button swaps the login fragment into the id_fragment_ container with a
 * slide-right animation. The login text signs in with the registered email and password from the
 * same arguments, and on success it opens HrContentActivity and finishes the host activity. The
 * arguments bundle must therefore hold registerEmail and registerPwd before this fragment is
 * shown.
 */
package com.zalbeza.hrshiyenet.hrfragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.HrContentActivity;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.common.CommonCallback;
import com.zalbeza.shiyenet.contentfragment.BaseFragment;
import com.zalbeza.shiyenet.data.UserInfoData;

public class Hr_activateEmail_Fragment extends BaseFragment {

    @BindView(R.id.btn_left)
    ImageButton btnLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated layout is kept in the inherited view field, so inflation and text setup
        // happen only on the first call; later calls reuse the same view tree.
        if (view == null) {
            // 获取fragment的布局
            view = inflater.inflate(R.layout.hr_ea_fragment, container, false);
            ButterKnife.bind(this, view);
            System.gc();
            //标题title
            initView();
        }
        // Binding on every call points the fields at the kept view, even when inflation was
        // skipped.
        ButterKnife.bind(this, view);
        return view;
    }

    private void initView() {
        tvTitle.setText("激活邮箱");
        // A missing registerEmail is concatenated as the text null inside the prompt.
        tvPrompt.setText("请登录邮箱" + getArguments().getString("registerEmail") + "进行验证并激活帐号");
        tvLogin.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.btn_left, R.id.tv_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                FragmentManager fm = getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                Hr_Login_Fragment hr_login_fragment = new Hr_Login_Fragment();
                transaction.setCustomAnimations(R.animator.fragment_slide_right_enter, R.animator.fragment_slide_right_exit);
                transaction.replace(R.id.id_fragment_,hr_login_fragment);
                transaction.commit();
                break;

            case R.id.tv_login:
                // myContext is cast to BaseActivity, so the host must be one. The fail callback
                // does nothing, so after a failed login the screen stays as it is.
                UserInfoData.hrDoLogin(serverDao, hrServerDao, (BaseActivity) myContext, getArguments().getString("registerEmail"), getArguments().getString("registerPwd"), new CommonCallback() {

                    @Override
                    public void success() {
                        startActivity(new Intent(myContext, HrContentActivity.class));
                        ((BaseActivity) myContext).finish();
                    }

                    @Override
                    public void fail() {

                    }
                });
                break;

        }
    }
}
