/*
 * Shows and edits the current user's profile: avatar, nickname and position, plus a link to the
 * password screen. One click listener routes each row: the avatar row opens a picker dialog, while
 * the nickname and position rows start child screens for a result that onActivityResult applies. A
 * picked or cropped photo lives at temp_photo_filepath. UploadTask uploads it to UpYun in the
 * background, and uploadImg parses the returned info string for a url= path and saves it with
 * doModifyIcon. Position changes are sent with setPosition and copied into the cached UserInfoData
 * on success.
 */
package com.zalbeza.shiyenet.d;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.dao.ServerDaoImpl;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.PositionListActivity;
import com.zalbeza.shiyenet.data.UserInfoData;
import com.zalbeza.shiyenet.util.BitmapUtil;
import com.zalbeza.shiyenet.util.DeviceUtil;
import com.zalbeza.shiyenet.util.DictionaryUtil;
import com.zalbeza.shiyenet.util.ImageLoaderConfig;
import com.zalbeza.shiyenet.util.MediaUtil;
import com.zalbeza.shiyenet.util.UpYunKeyUtils;
import com.zalbeza.shiyenet.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.upyun.api.ResultInfo;
import com.rennevan.applib.MainApp;
import com.rennevan.applib.image.ImageUtil;
import com.rennevan.applib.util.NetUtil;

import java.io.File;

/**
 * 个人资料界面
 * 
 */
public class D2_PsersonDatum_Activity extends BaseActivity {

	private RoundedImageView iv_header;
	private LinearLayout ll_nick_name, ll_position, ll_pwd;
	private RelativeLayout rl_header;
	private TextView tv_name, tv_position, tv_pwd;
	/**
	 * Request codes for the child screens; they differ from 101, 102 and 103, which
	 * onActivityResult uses for the photo flow.
	 */
	public static final int REQUEST_NICK = 0X01, REQUEST_POSITION = 0X02;
	private Handler mHandler = new Handler();
	/**
	 * Temp image path shared by the picker dialog, onActivityResult and UploadTask; it is reset to
	 * an empty string when request 101 does not return RESULT_OK.
	 */
	private String temp_photo_filepath;

	// 上传图片后返回的结果信息，其中包含 url=
	private String fileinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_d2_person_datum);
		initView();
		// serverDao is assigned after initView, which does not use it, and before any click or
		// result handler can reach it.
		serverDao = new ServerDaoImpl(this);
		ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
		TextView tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);

		tv_title.setText("个人资料");
		il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
		TextView tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
	}

	/**
	 * Binds views and sends their clicks to the shared listener, then fills avatar, name and
	 * position from the cached current user. A null name or position leaves the layout's text, and
	 * any exception while reading the user is swallowed so the screen still opens.
	 */
	private void initView() {
		rl_header = (RelativeLayout) findViewById(R.id.rl_modify_header);
		ll_nick_name = (LinearLayout) findViewById(R.id.ll_modify_nick);
		ll_position = (LinearLayout) findViewById(R.id.ll_setting_position);
		ll_pwd = (LinearLayout) findViewById(R.id.ll_modify_pwd);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_position = (TextView) findViewById(R.id.tv_position);
		tv_pwd = (TextView) findViewById(R.id.tv_pwd);

		iv_header = (RoundedImageView) findViewById(R.id.iv_header);

		rl_header.setOnClickListener(listener);
		ll_pwd.setOnClickListener(listener);
		ll_nick_name.setOnClickListener(listener);
		ll_position.setOnClickListener(listener);

		try {
			ImageLoader.getInstance().displayImage(
					UserInfoData.getCurrentUser().getUserIcon(), iv_header,
					ImageLoaderConfig.options);
			if (UserInfoData.getCurrentUser().getUserName() != null) {
				tv_name.setText(UserInfoData.getCurrentUser().getUserName());
			}
			if (UserInfoData.getCurrentUser().getUserPosition() != null) {
				tv_position.setText(UserInfoData.getCurrentUser()
						.getUserPosition());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * One listener serves every clickable row and the top bar's back button, dispatching on view
	 * id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.rl_modify_header:// 修改头像

				showImageDialog();
				getUpYunParams("4");
				break;
			case R.id.ll_modify_nick:// 修改昵称
				intent.setClass(D2_PsersonDatum_Activity.this,
						D_Edit_UserInfo_Activity.class);
				startActivityForResult(intent, REQUEST_NICK);
				break;
			case R.id.ll_setting_position:
				intent.setClass(D2_PsersonDatum_Activity.this,
						PositionListActivity.class);
				// dictionaryType 3 matches the "3" passed to DictionaryUtil.getValue in
				// setPosition; the pick comes back under REQUEST_POSITION.
				intent.putExtra("dictionaryType", 3);
				intent.putExtra("flag", 1);
				startActivityForResult(intent, REQUEST_POSITION);

				break;
			case R.id.ll_modify_pwd:
				intent.setClass(D2_PsersonDatum_Activity.this,
						D3_ModifyPwd_Activity.class);
				startActivity(intent);
				break;
			case R.id.btn_left:
				finish();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 显示选择图片对话框
	 */
	private void showImageDialog() {
		// The item indexes 0, 1 and 2 checked below follow this array's order, so reordering it
		// changes which action runs.
		final CharSequence[] items = { "从相册选择", "拍照", "取消" };

		AlertDialog dlg = new AlertDialog.Builder(this).setItems(items,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// 判断是否是从相册取照片
						if (item == 0) {
							// Both photo choices pass the current path to createTempImage and
							// store the returned path for onActivityResult and UploadTask to read.
							temp_photo_filepath = MediaUtil
									.createTempImage(temp_photo_filepath);

							MediaUtil.takeAlbumAndCrop(
									D2_PsersonDatum_Activity.this, new File(
											temp_photo_filepath), 1, 1, 100, 100);
						} else if (item == 1) { // 判断是否是拍照
							temp_photo_filepath = MediaUtil
									.createTempImage(temp_photo_filepath);

							MediaUtil.takePhoto(D2_PsersonDatum_Activity.this,
									temp_photo_filepath);
						} else if (item == 2) { // 取消
							dialog.cancel();
						}
					}
				}).create();

		dlg.show();
	}

	/**
	 * 获取请求的结果信息
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 返回后，临时文件存在则进行裁剪
		if (requestCode == 101) {
			if (resultCode == RESULT_OK) {
				File filePhoto = MediaUtil.isFileExists(temp_photo_filepath);

				// 判断临时文件是否为空
				if (filePhoto != null) {
					startActivityForResult(MediaUtil.getCropImage(filePhoto, 1,
							1, 100, 100), 103);
				} else {
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					iv_header.setImageBitmap(bitmap);
				}
			} else {
				temp_photo_filepath = "";
			}
		}
		// 裁剪返回
		else if (requestCode == 103) {
			if (resultCode == RESULT_OK && data != null) {
				File filePhoto = MediaUtil.isFileExists(temp_photo_filepath);

				if (filePhoto != null) {
					// uploadImage only starts an AsyncTask, so the preview below is set before the
					// upload finishes.
					uploadImage();
					int width = DeviceUtil.getScreenWidth(this) / 4;
					Bitmap bitMap = BitmapUtil.getBitmapFromFile(filePhoto,
							width * 2, width);
					iv_header.setImageBitmap(bitMap);
				} else {
					showMessageByRoundToast(getString(R.string.error_create_photo));
				}
			}
		}
		else if (requestCode == 102) {
			if (resultCode == RESULT_OK && data != null) {
				File filePhoto = MediaUtil.isFileExists(temp_photo_filepath);

				if (filePhoto != null) {
					uploadImage();
					Bitmap bitMap = ImageUtil.getLocalImage(
							temp_photo_filepath, false);
					iv_header.setImageBitmap(bitMap);
				} else {
					showMessageByRoundToast(getString(R.string.error_create_photo));
				}
			}
		} else if (requestCode == REQUEST_NICK && data != null) {
			String userName = data.getStringExtra("content");
			tv_name.setText(userName);
		} else if (requestCode == REQUEST_POSITION && data != null) {
			// "content" is the display text, and "key" is what setPosition sends to the server.
			String content = data.getStringExtra("content");
			final String position = data.getStringExtra("key");
			tv_position.setText(content);
			setPosition(position);
		}
	}

	/**
	 * With no network only a toast is shown, and the preview the caller already set stays in
	 * place.
	 */
	private void uploadImage() {
		if (!NetUtil.isAvailable(this)) {
			showMessageByRoundToast(getString(R.string.error_unnet));
		} else {
			new UploadTask().execute();
		}
	}

	private void uploadImg() {
		String userIcon = "";
		if (fileinfo.contains("url=")) {
			userIcon = fileinfo.substring(
					fileinfo.lastIndexOf("url=") + "url=".length(),
					fileinfo.length() - 1);
			userIcon = "http://" + MainApp.getPref("UPYUN_BUCKET", "")
					+ ".b0.upaiyun.com" + userIcon;
		} else {
			showMessageByRoundToast(getString(R.string.error_upload));
			return;
		}
		// The progress dialog opens in start and closes in finish; a failed request closes it
		// without a message.
		serverDao.doModifyIcon(userIcon, new RequestCallBack<String>() {

			@Override
			public void start() {
				showDialogByProgressDialog("");
			}

			@Override
			public void finish(NetResponse<String> result) {
				cancelByProgressDialog();
				if (result.netMsg.success) {
					showMessageByRoundToast("修改头像成功");
				}
			}
		});
	}

	/**
	 * Uploads the temp image off the main thread, while onPreExecute and onPostExecute run on the
	 * UI thread around it.
	 */
	public class UploadTask extends AsyncTask<Void, Handler, String> {
		@Override
		protected void onPreExecute() {
			showDialogByProgressDialog("");
		}

		@Override
		protected String doInBackground(Void... params) {

			// info stays null when the upload returns null or throws, and onPostExecute treats
			// that as a failed upload.
			String info = null;
			try {
				ResultInfo result = UpYunKeyUtils.uploadImg(
						temp_photo_filepath, "icon");
				if (result != null) {
					info = result.toString();
				}
			} catch (Exception e) {
			}
			return info;
		}

		@Override
		protected void onPostExecute(String info) {
			super.onPostExecute(info);
			if (!TextUtils.isEmpty(info)) {
				File localFile = new File(temp_photo_filepath);
				// fileinfo must be assigned before uploadImg runs, because uploadImg reads it.
				fileinfo = info;
				uploadImg();
			} else {
				showMessageByRoundToast(getString(R.string.error_upload));
			}
			// The dialog from onPreExecute is closed whether or not the upload succeeded.
			cancelByProgressDialog();
		}
	}

	/**
	 * On success, the cached current user gets the value DictionaryUtil maps from the key in
	 * dictionary "3", so later reads of UserInfoData see it. On failure, the label set in
	 * onActivityResult is left as it is.
	 */
	private void setPosition(final String position) {
		serverDao.setPosition(position, new RequestCallBack<String>() {

			@Override
			public void start() {
				showDialogByProgressDialog("");
			}

			@Override
			public void finish(NetResponse<String> result) {
				cancelByProgressDialog();
				if (result.netMsg.success) {
					showMessageByRoundToast("修改成功");
					UserInfoData.getCurrentUser().setUserPosition(DictionaryUtil.getValue(position, "3"));
				}
			}
		});

	}
}
