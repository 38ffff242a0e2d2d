/*
 * Edits a company profile. onCreate parses the JSON CompanyInfo passed in the companyString extra
 * and fills the form, and the save button validates the form and sends it through
 * hrServerDao.editCompany. Industry and welfare are chosen in other activities whose results
 * arrive in onActivityResult, while scale and nature are picked from dictionary lists in dialogs;
 * each choice stores its key in industryId, welfares, scaleId or natureId. Logo and publicity
 * images come from the camera or album through showImageDialog, which sets isIcon. The chosen
 * image is previewed locally and uploaded by UploadTask, whose returned URL fills companyIcon or
 * videoUrl for the save request.
 */
package com.zalbeza.hrshiyenet.hrmy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.ToolsActivity.welfare_Activity;
import com.zalbeza.hrshiyenet.customControl.MyGridView;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.NoHeader_DictionaryActivity;
import com.zalbeza.shiyenet.common.DictUtil;
import com.zalbeza.shiyenet.entity.CompanyInfo;
import com.zalbeza.shiyenet.entity.Dictionary;
import com.zalbeza.shiyenet.util.ImageLoaderConfig;
import com.zalbeza.shiyenet.util.MediaUtil;
import com.zalbeza.shiyenet.util.UpYunKeyUtils;
import com.zalbeza.shiyenet.util.ValidateUtil;
import com.zalbeza.shiyenet.util.validate.EmailRule;
import com.zalbeza.shiyenet.util.validate.NotEmptyRule;
import com.zalbeza.shiyenet.util.validate.PhonreOrMobileRule;
import com.zalbeza.shiyenet.util.validate.Rule;
import com.zalbeza.shiyenet.view.RoundedImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.upyun.api.ResultInfo;
import com.rennevan.applib.MainApp;
import com.rennevan.applib.util.NetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description：企业信息编辑 <br/>
 */
public class HrMyEnterpriseinformationActivity extends BaseActivity {


    /**
     * This result code is passed to setResult after a successful save, so the caller receives this
     * value rather than RESULT_OK.
     */
    private static final int enterpriseInformation = 1001;
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.img_usericon)
    RoundedImageView imgUsericon;
    @BindView(R.id.et_companyname)
    EditText etCompanyname;
    @BindView(R.id.rl_companyname)
    RelativeLayout rlCompanyname;
    @BindView(R.id.et_companyurl)
    EditText etCompanyurl;
    @BindView(R.id.rl_companyurl)
    RelativeLayout rlCompanyurl;
    @BindView(R.id.tv_industry)
    TextView tvIndustry;
    @BindView(R.id.rl_industry)
    RelativeLayout rlIndustry;
    @BindView(R.id.rl_scale)
    RelativeLayout rlScale;
    @BindView(R.id.tv_nature)
    TextView tvNature;
    @BindView(R.id.rl_nature)
    RelativeLayout rlNature;
    @BindView(R.id.rl_welfare)
    RelativeLayout rlWelfare;
    @BindView(R.id.tv_scale)
    TextView tvScale;
    @BindView(R.id.rl_brief)
    RelativeLayout rlBrief;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(R.id.et_mailbox)
    EditText etMailbox;
    @BindView(R.id.et_brief)
    EditText et_brief;
    @BindView(R.id.iv_publicity)
    ImageView ivPublicity;
    @BindView(R.id.gv_welfare)
    MyGridView gvWelfare;
    /**
     * 选择行业 返回
     */
    public static final int REQUEST_INDUSTRY = 1002;
    private Context myContext;
    private Dialog dialog;
    /**
     * Path of the image being picked or taken. showImageDialog sets it before launching the camera
     * or album, an album result replaces it with the picked file's path, and UploadTask uploads
     * from it.
     */
    private String temp_photo_filepath;
    /**
     * Holds the local path just before an upload starts, and afterwards the upload result string
     * from which the URL is cut.
     */
    private String fileinfo;
    private String companyIcon;
    /**
     * True when the pending image is the logo and false when it is the publicity image. It is set
     * in showImageDialog and read both when the result arrives and after the upload.
     */
    private Boolean isIcon;
    private String videoUrl;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    /**
     * Keys chosen for scale, nature and industry. These, not the displayed texts, are what save
     * sends.
     */
    private String scaleId;
    private String natureId;
    private String industryId;
    //福利
    private static final String welfare = "welfare";
    public static final int REQUEST_WELFARE = 2001;
    /**
     * Welfare items are held as the keys of this map. Only the key set is read in this class, for
     * the grid and for the joined string; the Boolean values are not read.
     */
    private HashMap<String, Boolean> weMap = new HashMap<>();
    /**
     * Semicolon-joined welfare items sent on save. It stays null until loadData finds welfare data
     * or a welfare result arrives.
     */
    private String welfares = null;//拼接福利数据


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hr_my_edit);
        myContext = this;
        Intent intent = getIntent();
        String companyString = intent.getStringExtra("companyString");
        // Binding has to happen before initView and loadData, because both write to the bound
        // views.
        ButterKnife.bind(this);
        initView();
        loadData(companyString);
    }


    private void loadData(String companyString) {
        Gson gson = new Gson();
        // Only the fields that are present set their keys below, so a missing scale, industry or
        // nature leaves its key null until the user picks one.
        CompanyInfo info = gson.fromJson(companyString, CompanyInfo.class);


        if (!TextUtils.isEmpty(info.getWelfare())) {
            weMap = stringToMap(info.getWelfare());
        }
        ImageLoader.getInstance().displayImage(info.getLogo(), imgUsericon, ImageLoaderConfig.job);
        etCompanyname.setText(info.getName());
        etCompanyurl.setText(info.getWwwUrl());
        if (!TextUtils.isEmpty(info.getScale())) {
            tvScale.setText(info.getScaleItem().getValue());
            scaleId = info.getScaleItem().getKey();
        }
        if (!TextUtils.isEmpty(info.getIndustry())) {
            // The industry text is looked up by key through DictUtil, while scale and nature take
            // their text from the item objects carried in CompanyInfo.
            tvIndustry.setText(DictUtil.showValue( info.getIndustry(), "industry"));
            industryId = info.getIndustry();
        }
        // The grid gets an adapter only when there is at least one welfare item.
        if (weMap.size() != 0) {
            welfareAdapter adapter = new welfareAdapter(weMap);
            gvWelfare.setAdapter(adapter);
        }
        if (!TextUtils.isEmpty(info.getNature())) {
            natureId = info.getNatureItem().getKey();
            tvNature.setText(info.getNatureItem().getValue());
        }
        ImageLoader.getInstance().displayImage(info.getVideoUrl(), ivPublicity, ImageLoaderConfig.add);
        etPhone.setText(info.getTelephone());
        etMailbox.setText(info.getEmail());
        et_brief.setText(info.getDescr());


    }

    /**
     * 将福利字符串拆分后载入到map中去。
     */
    private HashMap<String, Boolean> stringToMap(String welfare) {
        // Also stores the raw string in the welfares field, so a save that never touches welfare
        // sends it unchanged.
        welfares = welfare;
        HashMap<String, Boolean> weMap = new HashMap<>();
        // Splits on either ';' or ','. For example, 'A;B,C' gives the keys A, B and C, and a
        // repeated item collapses into one key.
        String[] welfares = welfare.split(";|,");

        for (String we : welfares) {
            weMap.put(we, true);
        }
        return weMap;

    }


    private void initView() {

        tvTitle.setText("企业信息编辑");
        tvRight.setText("保存");


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch handles only the industry picker. Only a non-empty content extra replaces the
        // shown industry text and its key.
        if (Activity.RESULT_OK == resultCode && data != null) {
            switch (requestCode) {
                case REQUEST_INDUSTRY:
                    if (!TextUtils.isEmpty(data.getStringExtra("content"))) {
                        tvIndustry.setText(data.getStringExtra("content"));
                        industryId = data.getStringExtra("key");
                    }
                    break;
            }

        }
        // 短选择拍照 101
        if (requestCode == 101) {
            // The camera wrote to temp_photo_filepath, so the file is checked there; if no file is
            // found, an error toast is shown instead.
            if (resultCode == Activity.RESULT_OK) {
                File filePhoto = MediaUtil.isFileExists(temp_photo_filepath);
                if (filePhoto != null) {
                    fileinfo = temp_photo_filepath;
                    // isIcon decides which view previews the local file before the upload starts.
                    if (isIcon) {
                        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(
                                temp_photo_filepath), imgUsericon, ImageLoaderConfig.options);
                    } else {
                        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(
                                temp_photo_filepath), ivPublicity, ImageLoaderConfig.options);
                    }
                    uploadImage();
                } else {
                    showMessageByRoundToast(getString(R.string.error_create_photo));
                }
            }
        }
        // 短选择相册 102
        else if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri selectedImage = data.getData();
                // The picked Uri is resolved to a file path that replaces the temp path, so
                // UploadTask uploads the picked file.
                temp_photo_filepath = MediaUtil.getPickedImagePath(this, selectedImage);
                File filePhoto = MediaUtil.isFileExists(temp_photo_filepath);
                if (filePhoto != null) {
                    fileinfo = temp_photo_filepath;
                    if (isIcon) {
                        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(
                                temp_photo_filepath), imgUsericon, ImageLoaderConfig.options);
                    } else {
                        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(
                                temp_photo_filepath), ivPublicity, ImageLoaderConfig.options);
                    }
                    uploadImage();
                } else {
                    showMessageByRoundToast(getString(R.string.error_create_photo));
                }
            }
        }
        // Welfare results are handled whatever the resultCode is, as long as data is present.
        if (requestCode == REQUEST_WELFARE && data != null) {
            weMap = (HashMap<String, Boolean>) data.getSerializableExtra(welfare);
            // An empty selection empties the grid too.
            gvWelfare.setAdapter(new welfareAdapter(weMap));

            Set<String> wes = weMap.keySet();
            // Rebuilds the string by joining the keys with ';'. For example, keys X and Y give
            // 'X;Y;', and the trailing ';' is then cut to leave 'X;Y'. An empty map leaves an
            // empty string, and the order follows the HashMap iteration.
            welfares = "";
            for (String we : wes) {
                welfares += we + ";";
            }
            // 去掉末尾多余的分号
            if (welfares.length() > 0) {
                welfares = welfares.substring(0, welfares.length() - 1);
            }
        }
    }

    /**
     * Also bound to iv_publicity and called right after onClick(View) for that view; it does
     * nothing.
     */
    @OnClick(R.id.iv_publicity)
    public void onClick() {


    }


    @OnClick({R.id.btn_left, R.id.tv_right, R.id.rl_industry, R.id.rl_scale, R.id.rl_nature, R.id.rl_welfare, R.id.iv_publicity,R.id.rl_icon})
    public void onClick(View view) {

        // One Intent is shared by all cases, and the save case reuses it as the result data.
        final Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.rl_icon:
                showImageDialog(true);
                break;
            case R.id.rl_industry:
                // Opens the dictionary screen with type "2". Its reply comes back as
                // REQUEST_INDUSTRY carrying content and key extras.
                intent.setClass(myContext, NoHeader_DictionaryActivity.class);
                intent.putExtra("dictionaryType", "2");
                startActivityForResult(intent, REQUEST_INDUSTRY);
                break;
            case R.id.btn_left:
                finish();
                break;
            //公司规模
            case R.id.rl_scale:
                // Shows the companyScale dictionary in a list dialog. Choosing a row sets tvScale
                // and scaleId and closes the dialog.
                final List<Dictionary> dictionaries = DictUtil.getDicData("companyScale");
                final MapAdapter adapter = new MapAdapter(dictionaries);
                LayoutInflater stateInflater = LayoutInflater.from(myContext);
                ListView viewDialog = (ListView) stateInflater.inflate(R.layout.layout_workproperty_dialog, null);
                viewDialog.setAdapter(adapter);
                viewDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Dictionary workType = (Dictionary) adapter.getItem(position);
                        tvScale.setText(workType.getValue());
                        scaleId = workType.getKey();
                        // dialog is a field, so by the time a row can be clicked it already refers
                        // to the dialog created just below.
                        dialog.dismiss();
                    }
                });
                dialog = new Dialog(myContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(viewDialog);
                dialog.show();
                break;
            //公司性质
            case R.id.rl_nature:
                // Same flow as scale, with the companyNature dictionary filling tvNature and
                // natureId.
                final List<Dictionary> dictionaries2 = DictUtil.getDicData("companyNature");
                final MapAdapter adapter2 = new MapAdapter(dictionaries2);
                LayoutInflater stateInflater2 = LayoutInflater.from(myContext);
                ListView viewDialog2 = (ListView) stateInflater2.inflate(R.layout.layout_workproperty_dialog, null);
                viewDialog2.setAdapter(adapter2);
                viewDialog2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Dictionary workType = (Dictionary) adapter2.getItem(position);
                        tvNature.setText(workType.getValue());
                        natureId = workType.getKey();
                        dialog.dismiss();
                    }
                });
                dialog = new Dialog(myContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(viewDialog2);
                dialog.show();
                break;
            //公司福利
            case R.id.rl_welfare:
                intent.setClass(HrMyEnterpriseinformationActivity.this, welfare_Activity.class);
                intent.putExtra("type", welfare);
                // The current selection is sent so the welfare screen can start from it; the reply
                // arrives as REQUEST_WELFARE.
                intent.putExtra("selected", weMap);
                startActivityForResult(intent, REQUEST_WELFARE);
                break;
            //广告画面的点击事件
            case R.id.iv_publicity:
                showImageDialog(false);
                break;
            //保存
            case R.id.tv_right:
                // Each value is registered with either a message or a list of rules. Phone and
                // email get both an emptiness rule and a format rule. editCompany is called only
                // when validate returns true.
                ValidateUtil validateUtil = new ValidateUtil();
                String companyName = etCompanyname.getText().toString().trim();
                validateUtil.addValidate(companyName, "必须填写公司名称");
                String companyUrl = etCompanyurl.getText().toString().trim();
                validateUtil.addValidate(companyUrl, "必须选择公司网址");
                validateUtil.addValidate(industryId, "必须选择公司行业");
                validateUtil.addValidate(scaleId, "必须选择公司规模");
                validateUtil.addValidate(natureId, "必须选择公司性质");
                String brief = et_brief.getText().toString().trim();
                validateUtil.addValidate(brief, "必须填写公司简介");
                String phone = etPhone.getText().toString().trim();
                validateUtil.addValidate(phone, new Rule[]{NotEmptyRule.errorInfo("必须填写电话号码"), PhonreOrMobileRule.errorInfo("电话格式不正确")});
                String mailBox = etMailbox.getText().toString().trim();
                validateUtil.addValidate(mailBox, new Rule[]{NotEmptyRule.errorInfo("必须填写邮箱"), EmailRule.errorInfo("邮箱格式有误")});
                if (validateUtil.validate(myContext)) {
                    // The arguments are positional: empty strings fill the parameters this screen
                    // does not edit, and the order must match editCompany's parameter order.
                    hrServerDao.editCompany("", "", brief, mailBox, industryId, "", companyIcon, companyName, natureId, ""
                            , scaleId, phone, videoUrl, welfares, companyUrl, new RequestCallBack<String>() {
                                @Override
                                public void start() {

                                }

                                @Override
                                public void finish(NetResponse<String> result) {
                                    // The screen closes only on success, returning
                                    // enterpriseInformation with returnValue 0. On failure it
                                    // stays open, and nothing is shown from this callback.
                                    if (result.netMsg.success) {
                                        intent.putExtra("returnValue", 0);
                                        HrMyEnterpriseinformationActivity.this.setResult(enterpriseInformation, intent);
                                        HrMyEnterpriseinformationActivity.this.finish();
                                    }
                                }
                            });
                }
                break;


        }
    }

    /**
     * Lists dictionary values for the scale and nature dialogs. getItem returns a new Dictionary
     * that copies the key and value at that position.
     */
    private class MapAdapter extends BaseAdapter {
        List<Dictionary> data;
        List<String> keys;

        public MapAdapter(List<Dictionary> mData) {
            this.data = mData;
            this.keys = new ArrayList<>(mData.size());
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            Dictionary dictionary = new Dictionary();
            dictionary.setKey(data.get(position).getKey());
            dictionary.setValue(data.get(position).getValue());
            return dictionary;
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, and the click handlers use the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = View.inflate(myContext, R.layout.adapter_item, null);
//         取出该位置字典项的值,并赋给v中的textview
            TextView tv = (TextView) v.findViewById(R.id.tv);
            tv.setText(data.get(position).getValue());
            return v;
        }
    }

    /**
     * 显示获取图片方式对话框
     */
    private void showImageDialog(Boolean icon) {

        // isIcon is set before the user chooses an option, so the later result and upload know
        // which image is being replaced.
        isIcon = icon;

        final CharSequence[] items = {"从相册选择", "拍照", "取消"};
        AlertDialog dlg = new AlertDialog.Builder(this).setItems(items,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0) { // 点击的是"选择相册"
                            // Both image options first create a temp image path. The album call
                            // receives it as a File and the camera call as a path, and both
                            // results arrive in onActivityResult.
                            temp_photo_filepath = MediaUtil
                                    .createTempImage(temp_photo_filepath);
                            // 取图片
                            MediaUtil.takeAlbum(HrMyEnterpriseinformationActivity.this, new File(temp_photo_filepath));
                        } else if (item == 1) { // 点击的是"拍照"
                            temp_photo_filepath = MediaUtil
                                    .createTempImage(temp_photo_filepath);
                            // 生成temp照片并拍照
                            MediaUtil.takePhoto(HrMyEnterpriseinformationActivity.this, temp_photo_filepath);
                        } else if (item == 2) {
                            dialog.cancel();
                        }
                    }
                }).create();
        dlg.show();
    }

    /**
     * 福利适配
     */
    private class welfareAdapter extends BaseAdapter {
        Map<String, Boolean> mSelected;

        public welfareAdapter(HashMap<String, Boolean> selected) {

            mSelected = selected;

        }

        @Override
        public int getCount() {
            return mSelected.size() <= 9 ? mSelected.size() : 9;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(HrMyEnterpriseinformationActivity.this, R.layout.welfare_item, null);
            }
            TextView tv_welfare = (TextView) convertView.findViewById(R.id.tv_welfare);
            // The key set is copied to an array on each call and indexed by position, which
            // getCount keeps below nine and within the key count.
            Set<String> jnn = mSelected.keySet();
            Object[] ds = jnn.toArray();
            tv_welfare.setText((String) ds[position]);

            return convertView;
        }
    }


    /**
     * 上传图片
     */
    private void uploadImage() {
        // 当前没有网络连接
        if (!NetUtil.isAvailable(this)) {
            showMessageByRoundToast(getString(R.string.error_unnet));
        } else if (!TextUtils.isEmpty(fileinfo)) {
            // fileinfo holds the local path here, set just before by onActivityResult, so an empty
            // path starts no upload.
            new UploadTask().execute();
        }
    }

    /**
     * Uploads off the main thread behind a progress dialog. The result string is then parsed on
     * the main thread into the logo or publicity URL.
     */
    public class UploadTask extends AsyncTask<Void, Handler, String> {

        @Override
        protected void onPreExecute() {
            showDialogByProgressDialog(getString(R.string.loading_upload));
        }

        @Override
        protected String doInBackground(Void... params) {
            String string = null;
            try {
                // Any exception is swallowed and leaves string null, which onPostExecute reports
                // as an upload error.
                ResultInfo upload = UpYunKeyUtils.uploadImg(temp_photo_filepath, "company");
                if (upload != null) {
                    string = upload.toString();
                }
            } catch (Exception e) {

            }
            return string;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!TextUtils.isEmpty(result)) {
                fileinfo = result;
                // Takes the text after the last 'url=' up to, but not including, the final
                // character. For example, a result ending in 'url=/a/b.jpg}' yields '/a/b.jpg'.
                String userIcon = fileinfo.substring(fileinfo.lastIndexOf("url=") + 4,
                        fileinfo.length() - 1);
                // The path is prefixed with a host built from the UPYUN_BUCKET preference, and
                // isIcon picks whether it becomes companyIcon or videoUrl.
                if (isIcon)
                    companyIcon = "http://" + MainApp.getPref("UPYUN_BUCKET", "") + ".b0.upaiyun.com" + userIcon;
                else
                    videoUrl = "http://" + MainApp.getPref("UPYUN_BUCKET", "") + ".b0.upaiyun.com" + userIcon;
            } else {
                showMessageByRoundToast(getString(R.string.error_upload));
            }

            // The progress dialog is dismissed after both success and failure.
            cancelByProgressDialog();
        }
    }


}
