/*
 * Shows the offline interview screen: the layout is inflated once, its views are bound through
 * ButterKnife, the left button is hidden and the title is set.
 */
package com.zalbeza.hrshiyenet.hrcontentfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.contentfragment.BaseFragment;

public class HrInterviewFragment extends BaseFragment {


    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A reused view skips binding again. On the first call, bind must run before btnLeft and
        // tvTitle are used, because until then they are null.
        if (null == view) {
            view = inflater.inflate(R.layout.hr_interview, container, false);
            ButterKnife.bind(this,view);
            btnLeft.setVisibility(View.GONE);
            tvTitle.setText("离线面试");
        }
        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


    }
}
