/*
 * Shows a grid of benefit names from the dictionary array "welfare" and lets the user toggle any
 * number of them. The selection is a HashMap whose keys are the chosen names; it starts from the
 * intent extra "selected" or empty. The activity and the adapter share that one map, so a tap
 * changes what the adapter shows when it next binds a row. "Save" returns the map under "welfare"
 * with result code REQUEST_WELFARE; the back button closes the screen without setting a result.
 */
package com.zalbeza.hrshiyenet.ToolsActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.common.DictUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class welfare_Activity extends BaseActivity {
	/**
	 * Used here as the result code passed to setResult when saving.
	 */
	public static final int REQUEST_WELFARE = 2001;
    /**
     * A name's presence as a key means it is selected; the click handler only ever stores true.
     */
    private HashMap<String, Boolean> welfareData;
    private GridView gview;
    private welfareAdapter welfareAdapter;
    
    


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.welfare_activity);
        gview = (GridView) findViewById(R.id.gview);
        // getData builds welfareAdapter and welfareData, which the click listener below reads.
        getData();
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView downView = (ImageView) view.findViewById(R.id.welfare_button_down);
                // The check image on the tapped row decides the toggle. For example, an unchosen
                // item goes from GONE to VISIBLE and is put with true; a second tap hides it and
                // removes its key.
                if (downView.getVisibility() == View.GONE) {
                    downView.setVisibility(View.VISIBLE);
                    // getItem returns a raw JSONArray element, so this cast assumes each element
                    // is a String.
                    welfareData.put((String) welfareAdapter.getItem(position), true);
                } else {
                    downView.setVisibility(View.GONE);
                    welfareData.remove((String) welfareAdapter.getItem(position));
                }
            }

        });
    }


    public void getData() {
        View il_topbar = findViewById(R.id.il_topbar);
        TextView tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
        tv_right.setText("保存");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
				// HashMap is Serializable, so the whole selection travels as one extra.
				intent.putExtra("welfare", welfareData);
				welfare_Activity.this.setResult(REQUEST_WELFARE, intent);
                finish();
            }
        });
        String typeString = getIntent().getStringExtra("type");
        JSONArray welArray;
        switch (typeString) {
            case "welfare":
                welArray = DictUtil.getJsonArray("welfare");
                // An unchecked cast of the caller's map; a missing extra yields null, which is
                // replaced by an empty map.
                welfareData = (HashMap<String, Boolean>) getIntent().getSerializableExtra("selected");
                if (welfareData == null) {
                    welfareData = new HashMap<>();
                }
                // The adapter gets the same map instance, not a copy.
                welfareAdapter = new welfareAdapter(welArray, welfareData);
                gview.setAdapter(welfareAdapter);
                tv_title.setText("福利待遇");
                break;
            // Any other type leaves the grid without an adapter and welfareData null.
            default:
                break;
        }
    }

    private class welfareAdapter extends BaseAdapter {
		JSONArray mData;
		Map<String, Boolean> mSelected;

		public welfareAdapter(JSONArray data, HashMap<String, Boolean> selected) {
			mData = data;
			mSelected = selected;
		}

		@Override
		public int getCount() {
			return mData.length();
		}

		@Override
		public Object getItem(int position) {
			Object object = null;
			try {
				// An index out of range raises JSONException, which is logged, and null is
				// returned.
				object = mData.get(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(welfare_Activity.this, R.layout.welfare_activity_item, null);
			}
			TextView tv_welfare = (TextView) convertView.findViewById(R.id.tv_welfare);
			ImageView downView = (ImageView) convertView.findViewById(R.id.welfare_button_down);
			try {
				String item = mData.getString(position);
				// The selection is matched on the name string, the same key the click handler puts
				// and removes.
				if (mSelected != null && mSelected.containsKey(item)) {
					// Visibility is set in both branches because a recycled row keeps whatever
					// state it last showed.
					downView.setVisibility(View.VISIBLE);
				} else {
					downView.setVisibility(View.GONE);
				}
				tv_welfare.setText(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}
}
