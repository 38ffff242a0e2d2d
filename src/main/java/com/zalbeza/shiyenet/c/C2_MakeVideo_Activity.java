/*
 * Asks for a name and routes on the integer "flag" extra received from C1. Flag 1 sends the
 * trimmed name as "videoName" to C12_Video_Resume_Activity. Flag 2 first opens
 * C4_Template_Activity for a result with request code 2; once that returns RESULT_OK,
 * onActivityResult opens C3_Make_Video_Activity with the chosen "templateId" and the name. On both
 * paths this screen finishes after handing off, so pressing back from the next screen skips it.
 */
package com.zalbeza.shiyenet.c;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.BaseActivity;

public class C2_MakeVideo_Activity extends BaseActivity {

    private Button btn_make;
    private EditText et_name;

    /**
     * Starts at 1 and is replaced in onCreate by the "flag" extra, which also falls back to 1 when
     * the extra is absent.
     */
    private int flag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c2_make_video);


        flag = getIntent().getIntExtra("flag", 1);

        et_name = (EditText) findViewById(R.id.et_name);
        btn_make = (Button) findViewById(R.id.btn_make);

        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        TextView tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);

        tv_title.setText("编辑视频名称");
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
        TextView tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);


        btn_make.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Created before the switch but used only on the flag 1 path; the flag 2 path builds
            // its own intent inline.
            Intent intent = new Intent();

            switch (v.getId()) {

                case R.id.btn_left:
                    finish();
                    break;
                case R.id.btn_make:

                    // A field that is empty or holds only spaces is rejected,
                    // and the trimmed value is sent below.
                    if (et_name.getText().toString().trim().length() == 0) {
                        showMessageByRoundToast("简历名称不能为空");
                        break;
                    }

                    if ( flag == 1 ) {
                        intent.setClass(C2_MakeVideo_Activity.this, C12_Video_Resume_Activity.class);
                    } else if ( flag == 2 ) {
                        // C3 parses a template id: it is chosen in C4 first (flag "2", 5 sections).
                        startActivityForResult(new Intent(C2_MakeVideo_Activity.this, C4_Template_Activity.class).putExtra("flag", "2"), 2);
                        break;
                    }

                    // The name travels under "videoName" here, whereas the flag 2 path passes it
                    // to C3 as "video_template_name".
                    intent.putExtra("videoName", et_name.getText().toString().trim());
                    startActivity(intent);
                    finish();
                    et_name.setText("");
                    break;
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK continues. A cancelled template choice leaves this
        // screen open with the typed name still in et_name, which is where the name is read again
        // below.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            startActivity(new Intent(this, C3_Make_Video_Activity.class).putExtra("video_template_id", data.getStringExtra("templateId"))
                    .putExtra("video_template_name", et_name.getText().toString().trim()));
            finish();
        }
    }
}
