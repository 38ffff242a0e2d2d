package com.zalbeza.hrshiyenet;

import android.os.Bundle;
import android.view.KeyEvent;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.personfragment.Person_Register_Fragment;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.constants.Constants;

/**
 * Host of the login, registration and password fragments. It starts with the login chooser in
 * id_fragment_; the fragments swap each other in and route their own results.
 */
public class All_Login_Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_all_activity);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.id_fragment_, new All_Login_Fragment()).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the registration fragment is showing, Back returns to person login through the
        // fragment's own handler instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && Constants.interiorFragment != null
                && Constants.interiorFragment.isVisible()) {
            Person_Register_Fragment.onKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
