/*
 * Hides the window title bar before inflating the activity layout, then builds a ContentActivity
 * instance and commits an empty fragment transaction; clicks on this activity are accepted but
 * ignored.
 */
package com.zalbeza.shiyenet.d;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.fragment.ContentActivity;

public class MainActivity extends Activity implements View.OnClickListener {

    private ContentActivity contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置成无标题栏, 这段代码一定要放在contentview设置的前面
        setContentView(R.layout.activity);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        contentFragment = new ContentActivity();
        transaction.commit();
    }


    @Override
    public void onClick(View v) {
    }
}
