/*
 * Shows a login chooser. The person, army and HR entries each swap a new login fragment into the
 * host's id_fragment_ container, and the casual entry opens ContentActivity with isCasual set to
 * true. One click listener serves all four views by switching on the clicked view's id. The layout
 * is inflated once and cached in the inherited view field, so initView binds the listeners only on
 * the first creation.
 */
package com.zalbeza.hrshiyenet;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.hrfragment.Hr_Login_Fragment;
import com.zalbeza.hrshiyenet.personfragment.Person_Login_Fragment;
import com.zalbeza.shiyenet.contentfragment.BaseFragment;
import com.zalbeza.shiyenet.fragment.ContentActivity;

public class All_Login_Fragment extends BaseFragment {

    private TextView person_login, army_login, hr_login;

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A fresh transaction begins on every click. Only the three login cases commit it; the
            // casual and default cases leave it uncommitted, so the fragment manager is unchanged.
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            switch (v.getId()) {

                case R.id.person_login:
                    Person_Login_Fragment person_login_fragment = new Person_Login_Fragment();
                    // setCustomAnimations must come before replace to apply to it. replace removes
                    // whatever fragment is in id_fragment_ and adds the new one.
                    transaction.setCustomAnimations(
                            R.animator.zoom_from_left_corner_left_in,
                            R.animator.zoom_from_left_corner_left_out);
                    transaction.replace(R.id.id_fragment_, person_login_fragment);
                    transaction.commit();
                    break;

                case R.id.army_login:
                    // army_login opens the same Person_Login_Fragment as person_login; nothing
                    // here tells the two paths apart.
                    Person_Login_Fragment person_login_fragment_1 = new Person_Login_Fragment();
                    transaction.setCustomAnimations(
                            R.animator.zoom_from_left_corner_left_in,
                            R.animator.zoom_from_left_corner_left_out);
                    transaction.replace(R.id.id_fragment_, person_login_fragment_1);
                    transaction.commit();
                    break;

                case R.id.hr_login:
                    Hr_Login_Fragment hr_login_fragment = new Hr_Login_Fragment();
                    transaction.setCustomAnimations(
                            R.animator.zoom_from_left_corner_left_in,
                            R.animator.zoom_from_left_corner_left_out);
                    transaction.replace(R.id.id_fragment_, hr_login_fragment);
                    transaction.commit();
                    break;
                case R.id.tv_casual:
                    Intent intent = new Intent();
                    // myContext comes from BaseFragment; isCasual is the only extra handed to
                    // ContentActivity.
                    intent.setClass(myContext, ContentActivity.class);
                    intent.putExtra("isCasual", true);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached view when it is non-null keeps the first inflated layout and its
        // listeners, and skips initView on later calls.
        if (null == view) {
            view = inflater.inflate(R.layout.login_all, container, false);
            initView();
        }
        return view;
    }

    private void initView() {
        person_login = (TextView) view.findViewById(R.id.person_login);
        army_login = (TextView) view.findViewById(R.id.army_login);
        hr_login = (TextView) view.findViewById(R.id.hr_login);
        view.findViewById(R.id.tv_casual).setOnClickListener(listener);
        person_login.setOnClickListener(listener);
        army_login.setOnClickListener(listener);
        hr_login.setOnClickListener(listener);
        view.findViewById(R.id.tv_casual).setOnClickListener(listener);
    }
}
