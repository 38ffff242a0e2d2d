/*
 * Lets the user keep a list of up to five company names and one on/off flag, both stored on the
 * server as privacy settings. The list is held as a single semicolon-joined string, privacyText.
 * loadData fetches it and splits it into strarray for the ListView adapter. Adding through the
 * input dialog and deleting through a row's delete link both rebuild that string and send it
 * together with privacyStatus through doModifyPrivacy. Every save then calls loadData, so the
 * screen shows the server's copy, and the checkbox uses the same save call, so each request
 * carries both the flag and the full list.
 */
package com.zalbeza.shiyenet.d;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;

import org.json.JSONObject;

public class D12_Privacy_Activity extends BaseActivity {

    private CheckBox cb_look_resume;
    private TextView tv_add;
    private EditText et_input;
    private ListView privacyList;
    private PrivacyInfoAdapter mAdapter;
    /**
     * Sent to the server as the string "true" or "false"; loadData overwrites it with whatever
     * value the server returns.
     */
    private String privacyStatus="false";
    /**
     * Entries joined by ";" with no leading separator when built here, e.g. "A;B;C"; this whole
     * string is what each save sends.
     */
    private String privacyText="";
    /**
     * Entries as shown in the list; its length drives the five-entry limit in the click listener.
     * It starts as one empty string, so the count is 1 before the first load that finds entries.
     */
    String[] strarray={""};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d12_privacy);
        cb_look_resume=(CheckBox)findViewById(R.id.cb_look_resume);
        tv_add=(TextView)findViewById(R.id.tv_add);
        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);

        ((TextView)il_topbar.findViewById(R.id.tv_title)).setText("隐私设置");
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
        ((TextView)il_topbar.findViewById(R.id.tv_right)).setVisibility(View.GONE);
        privacyList=(ListView)findViewById(R.id.tv_Privacy);
        loadData();
        tv_add.setOnClickListener(listener);
        cb_look_resume.setOnClickListener(listener);
    }
    /**
     * Shows a text-input dialog; on confirm, the trimmed input is appended to privacyText and the
     * whole list is saved.
     */
    private void dialog(String title) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LinearLayout layout = (LinearLayout) ((LayoutInflater) this.getSystemService(
                this.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_edit_dialog,
                null);
        dialog.setView(layout);
        dialog.setTitle(title);
        et_input = (EditText) layout.findViewById(R.id.et_input);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String content=et_input.getText().toString().trim();
               // A semicolon is refused because it is the separator; an entry containing one would
               // come back as two entries on the next load.
               if(!content.isEmpty() && !content.contains(";")){

                   // The first entry is stored bare so the joined string does not start with ";".
                   if(privacyText.isEmpty()){
                       privacyText=content;

                   }else{
                       privacyText=privacyText+";"+content;
                   }
                   doaddPrivacy();
               }else{
                   showMessageByRoundToast("输入信息无效，请输入企业信息！");
               }
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fetches the stored settings, sets the checkbox from privacyStatus, and rebuilds strarray and
     * the adapter from privacyText; an unsuccessful response changes nothing on screen.
     */
    private  void loadData(){
        serverDao.getPrivacyInfo("", new RequestCallBack<String>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<String> result) {
                cancelByProgressDialog();
                if (result.netMsg.success) {
                    Log.e("privacy", result.content);
                    try {
                        JSONObject data = new JSONObject(result.content);
                        privacyStatus= data.optString("privacyStatus");
                        privacyText=data.optString("privacyText");
                        // Anything other than exactly "true", including a missing key (optString
                        // gives ""), unchecks the box.
                        if("true".equals(privacyStatus)){
                            cb_look_resume.setChecked(true);
                        }else{
                            cb_look_resume.setChecked(false);
                        }
                        if(!TextUtils.isEmpty(privacyText)) {
                           int numsplit= privacyText.indexOf(";");
                            // A separator after the first character means several entries: "A;B"
                            // gives {"A","B"}, and because split drops trailing empty pieces,
                            // "A;B;" gives the same two.
                            if(numsplit > 0){
                                strarray = privacyText.split(";");
                                mAdapter=new PrivacyInfoAdapter(strarray);
                                privacyList.setAdapter(mAdapter);
                            }else {
                                // With no separator the whole text becomes a one-element array,
                                // e.g. "A" gives {"A"}.
                                String[] strarray1 = {privacyText};
                                strarray=strarray1;
                                mAdapter=new PrivacyInfoAdapter(strarray);
                                privacyList.setAdapter(mAdapter);
                            }
                        }else{
                            // An empty text clears the list view, while strarray keeps the value
                            // from the previous load.
                            privacyList.setAdapter(null);

                        }
                    } catch (Exception e1) {

                        // Parse errors are swallowed: the progress dialog is already closed and
                        // the list and checkbox keep their previous state.
                        e1.getStackTrace();

                    }
                }
            }
        });
    }

    /**
     * Adapter over the array passed in; each row shows one company name and a delete link that
     * removes that index from strarray.
     */
    class PrivacyInfoAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private String [] mData=null;
        public PrivacyInfoAdapter(String[] data) {
            mData = data;
            inflater = LayoutInflater.from(D12_Privacy_Activity.this);
        }

        @Override
        public int getCount() {
            return mData.length;
        }

        @Override
        public Object getItem(int position) {
            return mData[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so a new row is inflated only when there is none to reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_privacy_item, null);
            }
            TextView tv_company_name=(TextView)convertView.findViewById(R.id.ItemTitle);
            TextView tv_delete=(TextView)convertView.findViewById(R.id.tv_delete);
            String item = mData[position];
            try {
                if(!TextUtils.isEmpty(item)) {
                    tv_company_name.setText(item);
                }else{
                    tv_company_name.setText("");
                }
                // The listener is set again on every bind so that a recycled row deletes the index
                // it now shows, not the one it was first created for.
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dodeletePrivacy(position);
                    }
                });

            } catch (Exception ex) {

            }

            return convertView;
        }
    }

    /**
     * Rebuilds privacyText from strarray without the entry at position, then saves it. With
     * {"A","B","C"} and position 1 the result is "A;C"; deleting the only entry sends an empty
     * string.
     */
    private void dodeletePrivacy(int position) {
        String privacyCompany="";
        for (int i=0;i<strarray.length;i++) {
            if(position!=i){
                if(privacyCompany.isEmpty()){
                    privacyCompany=strarray[i];
                }else{
                    privacyCompany=privacyCompany+";"+strarray[i];
                }

            }
        }
        privacyText=privacyCompany;
        serverDao.doModifyPrivacy(privacyStatus,privacyText,"",new RequestCallBack<String>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<String> result) {
                cancelByProgressDialog();
                // Reloading refreshes strarray and the list from the server's copy, also after a
                // failure.
                loadData();
                if (result.netMsg.success) {
                    showMessageByRoundToast("删除成功");
                }
            }
        });
    }

    private void doaddPrivacy() {
        serverDao.doModifyPrivacy(privacyStatus,privacyText,"",new RequestCallBack<String>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<String> result) {
                cancelByProgressDialog();
                // As after a delete, the reload brings the checkbox and the list back to the
                // server's values whether or not the save succeeded.
                loadData();
                if (result.netMsg.success) {
                    showMessageByRoundToast("设置成功");
                }
            }
        });
    }

    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.tv_add:
                    // strarray holds the entries from the last load, so an add is refused once
                    // five are shown.
                    if(strarray.length<5) {
                        dialog("请输入公司名称");
                    }else{
                        showMessageByRoundToast("已达到隐私设置上限");
                    }
                    break;
                case R.id.cb_look_resume:
                    // The checkbox has already toggled when the click arrives, so isChecked gives
                    // the new state that is saved.
                    if(cb_look_resume.isChecked()){
                        privacyStatus="true";
                    }else{
                        privacyStatus="false";
                    }
                    doaddPrivacy();
                    break;
            }
        }
    };

}
