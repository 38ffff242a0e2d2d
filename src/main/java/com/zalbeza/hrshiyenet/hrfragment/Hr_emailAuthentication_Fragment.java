/*
 * Shows a fixed forgotten-password message with a back button. The button replaces this fragment
 * with the login fragment in the id_fragment_ container, using a slide-right animation. It
 * inflates hr_ea_fragment, the same layout the activation screen uses, and binds only the title,
 * prompt and back button from it.
 */
package com.zalbeza.hrshiyenet.hrfragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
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
import com.zalbeza.shiyenet.contentfragment.BaseFragment;

public class Hr_emailAuthentication_Fragment extends BaseFragment {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_left)
    ImageButton btnLeft;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflation and text setup run once, while the inherited view field is null; later calls
        // reuse that view and only rebind the fields.
        if (view == null) {
            // 获取fragment的布局
            view = inflater.inflate(R.layout.hr_ea_fragment, container, false);
            ButterKnife.bind(this, view);
            //标题title
            initView();
        }
        ButterKnife.bind(this, view);
        return view;
    }

    private void initView() {
        tvTitle.setText("忘记密码");
        tvPrompt.setText("该功能尚未实现，请使用电脑登录示例网（www.jobsite.example）找回密码");
    }

    @OnClick(R.id.btn_left)
    public void onClick() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Hr_Login_Fragment hr_login_fragment = new Hr_Login_Fragment();
        // The animations are set before replace so that they apply to this transaction's replace
        // operation.
        transaction.setCustomAnimations(R.animator.fragment_slide_right_enter, R.animator.fragment_slide_right_exit);
        transaction.replace(R.id.id_fragment_,hr_login_fragment);
        transaction.commit();
    }

}
