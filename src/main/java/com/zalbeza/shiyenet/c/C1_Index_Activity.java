/*
 * Shows a screen with two buttons that both open C2_MakeVideo_Activity, passing an integer extra
 * "flag" of 1 for btn_a and 2 for btn_b. The top bar's left button closes the screen and its right
 * text is hidden. One listener serves all three clickable views and tells them apart by view id.
 */
package com.zalbeza.shiyenet.c;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.BaseActivity;

public class C1_Index_Activity extends BaseActivity {

    private Button btn_a;
    private Button btn_b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c1_index);

        btn_a = (Button) findViewById(R.id.btn_a);
        btn_b = (Button) findViewById(R.id.btn_b);

        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        TextView tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);

        tv_title.setText("视频制作");
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
        TextView tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);


        btn_a.setOnClickListener(listener);
        btn_b.setOnClickListener(listener);
    }

    /**
     * Dispatches on the clicked view's id; a view whose id matches none of the three branches does
     * nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.btn_left) {
                finish();
            } else if (v.getId() == R.id.btn_a) {
                Intent intent = new Intent(C1_Index_Activity.this, C2_MakeVideo_Activity.class);
                // C2 reads this extra with a default of 1, so flag 1 here and a missing extra
                // follow the same path there.
                intent.putExtra("flag", 1);
                startActivity(intent);
            } else if (v.getId() == R.id.btn_b) {

                Intent intent = new Intent(C1_Index_Activity.this, C2_MakeVideo_Activity.class);
                intent.putExtra("flag", 2);
                startActivity(intent);
            }
        }
    };
}
