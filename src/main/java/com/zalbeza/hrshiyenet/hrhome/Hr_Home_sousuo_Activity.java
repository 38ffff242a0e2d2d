/*
 * Runs the HR search screen, which lists up to six recent search terms and a grid of position
 * names fetched from the server. Picking a history entry, tapping a position or submitting the
 * search box each finishes this activity and opens Hr_home_SearchResult_Activity with the chosen
 * item and the current city id. The city id comes from the launching intent and can be changed
 * through CitySelectorActivity, whose result updates it. Search history lives in the static
 * Constants.hrSearchHistories list, so it outlives this activity; new terms go to its front, and
 * the empty button replaces the list.
 */
package com.zalbeza.hrshiyenet.hrhome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.CitySelectorActivity;
import com.zalbeza.shiyenet.constants.Constants;
import com.zalbeza.shiyenet.entity.ReleaseResumeInfo;
import com.zalbeza.shiyenet.entity.ReleaseResumesInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Hr_Home_sousuo_Activity extends BaseActivity implements View.OnClickListener {


    /**
     * Container that showPositions fills with one horizontal row for every three positions.
     */
    @BindView(R.id.ll_position)
    LinearLayout llPosition;
    private ListView lv_hrsearchhistories;
    private EditText et_search;
    private TextView tv_left;
    private Context myContext = this;
    private searchAdapter searchAdapter;
    /**
     * Request code passed to startActivityForResult for the city picker and matched in
     * onActivityResult.
     */
    public static final int REQUEST_CITY = 1001;
    /**
     * Null until the launching intent or the city picker supplies it; it is passed as cityId on
     * every launch of the results screen.
     */
    private String city_id;
    private List<ReleaseResumeInfo> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hr_home_sousuo);
        ButterKnife.bind(this);
        // initView must run first, because loadData and the focus calls below use
        // lv_hrsearchhistories and et_search, which are only assigned there.
        initView();
        loadData();
        //实现自动弹出输入法
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        et_search.requestFocus();
    }

    private void loadData() {

        // The progress dialog opens in start and closes in finish, after the rows are built; the
        // list from the response replaces mData.
        hrServerDao.getPositions(20, 1, 0, new RequestCallBack<ReleaseResumesInfo>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<ReleaseResumesInfo> result) {
                mData.clear();
                mData = result.content.getReleaseResumeInfo();

                showPositions((ArrayList<ReleaseResumeInfo>) mData);
                cancelByProgressDialog();
            }
        });

        // The static list can be null on first use. Creating it here lets the adapter hold the
        // same instance that the search box later adds terms to.
        if (Constants.hrSearchHistories == null) {
            Constants.hrSearchHistories = new LinkedList<>();
        }
        //设置历史搜索记录
        searchAdapter = new searchAdapter(Constants.hrSearchHistories);
        lv_hrsearchhistories.setAdapter(searchAdapter);
    }

    /**
     * 方法作用:  展示职务信息，每行三个
     */
    private void showPositions(ArrayList<ReleaseResumeInfo> mData) {
        if (mData == null || mData.size() == 0) {
            return;
        } else {
            // Rows of three; the last row holds the rest. For example, 8 positions give 3 rows
            // holding items 0 to 7, at index x*3+y.
            for (int x = 0; x < (mData.size() + 2) / 3; x++) {
                final LinearLayout linear = new LinearLayout(myContext);
                linear.setOrientation(LinearLayout.HORIZONTAL);
                // A weight sum of three lets the row divide its width into thirds among its
                // weighted children.
                linear.setWeightSum(3);
                //添加LinearLayout到大控件
                llPosition.addView(linear);

                for (int y = 0; y < 3 && x * 3 + y < mData.size(); y++) {
                    View view = View.inflate(myContext, R.layout.hr_home_sousuo_position, null);
                    TextView textView = (TextView) view.findViewById(R.id.tv_position);
                    final ReleaseResumeInfo info = mData.get(x * 3 + y);
                    final String position = info.getPositionName();

                    textView.setText(position);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // The clicked entry and the city id are captured for each item, so
                            // each view opens the results screen for its own position.
                            intent.putExtra("123", info);
                            intent.putExtra("cityId", city_id);
                            intent.setClass(myContext, Hr_home_SearchResult_Activity.class);
                            // Finishing before starting the next screen removes this search screen
                            // from the back stack, so going back from the results skips it.
                            finish();
                            startActivity(intent);
                        }
                    });
                    linear.addView(view);
                }

            }
        }
    }

    private void initView() {

        lv_hrsearchhistories = (ListView) findViewById(R.id.lv_hrsearchhistories);
        // item添加点击事件
        lv_hrsearchhistories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // List positions map one to one onto the history list, because the adapter shows
                // the list's first six entries in order.
                intent.putExtra("searchText", (String) searchAdapter.getItem(position));
                intent.putExtra("cityId", city_id);
                intent.setClass(myContext, Hr_home_SearchResult_Activity.class);
                finish();
                startActivity(intent);
            }
        });
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for other actions leaves
                // them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = et_search.getText().toString().trim();
                    //判断有为空的情况
                    if (!TextUtils.isEmpty(search)) {
                        if (Constants.hrSearchHistories == null) {
                            Constants.hrSearchHistories = new LinkedList<>();
                        }
                        // addFirst puts the newest term at index zero, so it becomes the first row
                        // the adapter shows.
                        Constants.hrSearchHistories.addFirst(search);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("searchText", search);
                    intent.putExtra("cityId", city_id);
                    intent.setClass(myContext, Hr_home_SearchResult_Activity.class);
                    finish();
                    startActivity(intent);

                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(this);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        // Both extras are optional. If they are absent, city_id stays null and the label is given
        // null, which shows no text.
        if (getIntent() != null) {
            city_id = getIntent().getStringExtra("cityId");
            tv_left.setText(getIntent().getStringExtra("content"));
        }
        findViewById(R.id.tv_empty).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful city pick that carries data updates the city; a cancelled pick keeps
        // the previous city id and label.
        if (requestCode == REQUEST_CITY && resultCode == RESULT_OK && data != null) {
            city_id = data.getStringExtra("key");
            tv_left.setText(data.getStringExtra("content"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_left:
                intent.setClass(myContext, CitySelectorActivity.class);
                intent.putExtra("flag", 0);
                startActivityForResult(intent, REQUEST_CITY);
                break;
            case R.id.tv_close:
                finish();
                break;

            case R.id.tv_empty:
                // A new empty list replaces the shared one instead of clearing it, and a new
                // adapter is set so the list view shows no rows.
                Constants.hrSearchHistories = new LinkedList<>();
                searchAdapter = new searchAdapter(Constants.hrSearchHistories);
                lv_hrsearchhistories.setAdapter(searchAdapter);
                break;
        }
    }

    //自定义的BaseAdapter，最多显示6条历史记录
    private class searchAdapter extends BaseAdapter {

        /**
         * Holds a reference to the list passed in, not a copy of it.
         */
        private LinkedList<String> mData;

        public searchAdapter(LinkedList<String> data) {
            this.mData = data;
        }

        @Override
        public int getCount() {
            // Caps the rows at six. With ten stored terms, getCount returns 6, so only indexes
            // zero to five, the six newest terms, are shown.
            return mData.size() <= 6 ? mData.size() : 6;
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id zero; the click handler uses the position, not the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is a new TextView in the blue colour, showing the term at that position.
            TextView view = new TextView(myContext);
            view.setTextColor(getResources().getColor(R.color.blue));
            view.setText(mData.get(position));
            return view;
        }
    }
}
