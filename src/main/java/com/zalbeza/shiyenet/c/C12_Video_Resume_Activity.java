/*
 * Builds a video resume from four sections: self-introduction clips, study or internship clips, up
 * to four certificate images, and custom clips. Static fields hold each section's data: local
 * paths, uploaded URLs and durations in parallel lists, plus running totals in milliseconds that
 * enforce the section order and each section's limit. Tapping a filled slot opens a view or delete
 * dialog. Tapping an empty slot starts the recorder, the video picker or a photo source. A
 * returned clip reaches handleIntent, which starts UploadVideoTask; the task's completion callback
 * appends the clip to the section named by the static flag and adds a new empty slot. doPost
 * checks the minimum durations and the chosen template, then sends a JSON material tree through
 * ServerDao, and clearData resets the shared static state.
 */
package com.zalbeza.shiyenet.c;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.recorder.R;
import com.zalbeza.dao.ServerDao;
import com.zalbeza.dao.ServerDaoImpl;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.PicBrowserActivity;
import com.zalbeza.shiyenet.entity.ImageInfo;
import com.zalbeza.shiyenet.util.BitmapUtil;
import com.zalbeza.shiyenet.util.DeviceUtil;
import com.zalbeza.shiyenet.util.MediaUtil;
import com.zalbeza.shiyenet.util.UpYunKeyUtils;
import com.mixin.helper.media.VideoConverter;
import com.upyun.api.ResultInfo;
import com.upyun.api.Uploader;
import com.upyun.listener.CompleteListener;
import com.upyun.listener.ProgressListener;
import com.upyun.main.UploaderManager;
import com.upyun.utils.UpYunUtils;
import com.quanefen.android.activity.ActivityVideoList;
import com.quanefen.android.activity.CamcorderActivity;
import com.quanefen.android.activity.VideoEditActivity;
import com.quanefen.android.app.EgmConstants;
import com.quanefen.android.util.ActivityUtils;
import com.quanefen.android.util.EgmUtil;
import com.quanefen.framework.activity.ActivityBase;
import com.rennevan.applib.MainApp;
import com.rennevan.applib.util.NetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class C12_Video_Resume_Activity extends ActivityBase {
	
	/**
	 * Mode extra written by the two-argument launcher: EXTRA_MODE_VIDEO for video,
	 * EXTRA_MODE_AUDIO otherwise.
	 */
	private static final String EXTRA_MODE = "extra_mode";
    private static final int EXTRA_MODE_VIDEO = 1;
    private static final int EXTRA_MODE_AUDIO = 2;
    
    /**
     * Extras that carry a finished clip; handleIntent reads them back to start an upload.
     */
    private static final String EXTRA_VIDEO = "extra_video";
    private static final String EXTRA_COVER = "extra_cover";
    private static final String EXTRA_DURATION = "extra_duration";
    private static final String EXTRA_CAMERA = "extra_camera";
    private static final String EXTRA_VIDEO_PARAM = "extra_video_param";
    
	public final static int REQUEST_TAKE_PHOTO = 1001;//拍照
	public final static int REQUEST_PICK_PHOTO = 1002;//选照片
	/**
	 * Used by the template button and matched in onActivityResult to read the chosen template.
	 */
	public final static int REQUEST_TEMPLATE = 1003;//选模板

	/**
	 * Static view references are shared with listeners and dialogs, and each onCreate reassigns
	 * them through initView.
	 */
	private static LinearLayout ll_intro_item,ll_experience_item,ll_leave_item,ll_leave,ll_custom_item;
	private static View view_leave;
	private static TextView tv_experiencename,tv_certificatename,tv_customname;

	/**
	 * The section chosen by the last tap. Upload callbacks read it when they finish, so its value
	 * at completion time decides which list receives the new clip or image.
	 */
	private static int flag = 0;	//1.自我介绍，2.经历，4.成果，5.自定义
	/**
	 * The index of the last tapped study slot. The three lists below run in parallel: the same
	 * index holds a clip's local path, its uploaded URL and its duration in milliseconds, so every
	 * removal must hit all three at one index.
	 */
	public static int edu_index = 0;
	public static List<String> mEdu_video = new ArrayList<String>();
	public static List<String> mEdu_local = new ArrayList<String>();
	public static List<Integer> mEdu_time_length = new ArrayList<Integer>();
	
	/**
	 * Self-introduction slot index and parallel lists, kept the same way as the study lists above.
	 */
	public static int intro_index = 0;
	public static List<String> mIntro_video = new ArrayList<String>();
	public static List<String> mIntro_local = new ArrayList<String>();
	public static List<Integer> mIntro_time_length = new ArrayList<Integer>();
	
	/**
	 * Custom-section slot index and parallel lists, kept the same way as the study lists above.
	 */
	public static int custom_index = 0;
	public static List<String> mCustom_video = new ArrayList<String>();
	public static List<String> mCustom_local = new ArrayList<String>();
	public static List<Integer> mCustom_time_length = new ArrayList<Integer>();
	
	
	/**
	 * Path of the photo being taken or picked; it is replaced by the compressed copy and emptied
	 * by UploadTask after its upload attempt.
	 */
	private static String temp_photo_filepath;
	
	private static ImageView iv_result1;
	private static ImageView iv_result2;
	private static ImageView iv_result3;
	private static ImageView iv_result4;
	/**
	 * The four certificate slots in order, so images[n] is the slot that img_index n + 1
	 * addresses.
	 */
	private static ImageView[] images;
	/**
	 * One-based certificate slot last tapped (1 to 4); it is used as img_index - 1 into the image
	 * lists, and submission sets it to 99.
	 */
	private static int img_index = 0;
	/**
	 * Uploaded image URLs in slot order. A failed or offline upload adds "" so positions stay
	 * aligned with img_local.
	 */
	private static ArrayList<String> img_urls = new ArrayList<String>();
	public static ArrayList<String> img_local = new ArrayList<String>();
	public static List<String> img_width = new ArrayList<String>();
	public static List<String> img_height = new ArrayList<String>();
	
	private Button btn_select;
	
	/**
	 * Running totals in milliseconds, raised by each uploaded clip's duration and lowered on
	 * deletion.
	 */
	private static int intro_time = 0;
	private static int experience_time = 0;
	private static int custom_time = 0;
	/**
	 * Image count, refreshed inside getCustomLimitTime and also read by onBackEvent.
	 */
	private static int img_size = 0;
	
	/**
	 * Rebuilt from scratch on every submission in doPost.
	 */
	private static JSONArray upload_urls = new JSONArray();
	
	/**
	 * These values are sent as they stand to doCreateOrModifyVideoResume; templateId is set from
	 * the template picker result.
	 */
	private String musicUrl;
	private String templateId;
	private String origMaterials;
	private String timeLength;
	private ServerDao serverDao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c3_video_resume);
        // Resume name taken from the launching intent and sent with the submission.
        videoName = this.getIntent().getStringExtra("videoName");
		// A launch that already carries a clip starts its upload at once.
		handleIntent(getIntent());
        
        // A failure while creating the DAO or reading the network type is only logged, and the
        // screen is still built.
        try {
			serverDao = new ServerDaoImpl(this);
			String net_type = NetUtil.getNetType(this).toString();
			// On Wi-Fi only a toast is shown. On any other network a dialog appears whose two
			// buttons and cancel action all just dismiss it.
			if(net_type.equals("WIFI")){
				showMessageByRoundToast("当前网络环境:"+net_type);
			}else{
				showConfirmDialog("温馨提示：建议在WIFI环境下使用",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}, false, new DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface dialog) {
								dialog.dismiss();
							}
						});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// initView must run first, because the add methods below work on the static layouts it
		// assigns.
		initView();
		
		getUpYunParams("1");

		// Each add method inflates index + 1 slots, so an index of 0 gives one empty slot per
		// section.
		addIntroInfo(ll_intro_item,intro_index);

		addEducationInfo(ll_experience_item,edu_index);
		
		addCustomInfo(ll_custom_item,custom_index);
		
		
		// These listeners replace the ones introClick just set on the same slots; they skip the
		// filled-slot check and go straight to the limit test.
		for(int i=0; i < ll_intro_item.getChildCount(); i++){
			ImageView iv_item = (ImageView)ll_intro_item.getChildAt(i).findViewById(R.id.iv_add);
			final int position = i;
			iv_item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					flag = 1;
					// Stores the remaining allowance in milliseconds, for example 30000 - 12000 =
					// "18000" after a 12 s clip, before the picker opens.
					MainApp.savePref("intro_time", (30000-intro_time)+"");
					MainApp.savePref("tag", "intro");
					// Adding is refused once 27000 ms are used, because less than 3 s would
					// remain.
					if(intro_time >= 27000){
						showMessageByRoundToast("自我介绍不能超过30秒");
					}else{
						intro_index = position;
						EgmUtil.createEgmMenuDialog(C12_Video_Resume_Activity.this, getString(R.string.send_video),
						        getResources().getStringArray(R.array.send_pub_pic_array), mSelectVideoListener, true)
						        .show();
					}
					
				}
			});
		}
		
		for(int i=0; i < ll_experience_item.getChildCount(); i++){
			ImageView iv_item = (ImageView)ll_experience_item.getChildAt(i).findViewById(R.id.iv_add);
			final int position = i;
			iv_item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Study clips may only be added after at least 15 s of self-introduction.
					if(intro_time < 15000){
						showMessageByRoundToast("请按顺序要求制作视频简历");
					}else{
						flag = 2;
						// Remaining study allowance out of 90 s. Adding is refused once 87000 ms
						// are used.
						MainApp.savePref("edu_time", (90000-experience_time)+"");
						MainApp.savePref("tag", "edu");
						if(experience_time >= 87000){
							showMessageByRoundToast("学习经历不能超过90秒");
						}else{
							edu_index = position;
							EgmUtil.createEgmMenuDialog(C12_Video_Resume_Activity.this, getString(R.string.send_video),
							        getResources().getStringArray(R.array.send_pub_pic_array), mSelectVideoListener, true)
							        .show();
						}
						
					}
					
				}
			});
		}
		
	}
	
	private void initView() {
		ll_intro_item = (LinearLayout)findViewById(R.id.ll_intro_item);
		ll_experience_item = (LinearLayout)findViewById(R.id.ll_experience_item);
		view_leave = (View)findViewById(R.id.view_leave);
		// The leave section and its separator are hidden on this screen.
		view_leave.setVisibility(View.GONE);
		ll_leave_item = (LinearLayout)findViewById(R.id.ll_leave_item);
		ll_leave_item.setVisibility(View.GONE);
		ll_leave = (LinearLayout)findViewById(R.id.ll_leave);
		ll_leave.setVisibility(View.GONE);
		
		tv_experiencename = (TextView) findViewById(R.id.txt_experiencename);
		tv_experiencename.setText("2.学习/实习经历");
		tv_certificatename = (TextView) findViewById(R.id.txt_certificatename);
		tv_certificatename.setText("3.成果/证书");
		tv_customname = (TextView) findViewById(R.id.txt_customname);
		tv_customname.setText("4.自定义");
		ll_custom_item = (LinearLayout)findViewById(R.id.ll_custom_item);

		iv_result1 = (ImageView) findViewById(R.id.iv_result_1);
		iv_result2 = (ImageView) findViewById(R.id.iv_result_2);
		iv_result3 = (ImageView) findViewById(R.id.iv_result_3);
		iv_result4 = (ImageView) findViewById(R.id.iv_result_4);
		// The order matters: the delete path in showImageDialog redraws slots by indexing this
		// array.
		images = new ImageView[] { iv_result1, iv_result2, iv_result3,iv_result4 };
		btn_select = (Button) findViewById(R.id.btn_select);

		ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
		((TextView) il_topbar.findViewById(R.id.tv_title)).setText("应届毕业生");
		// The back button and the confirm text both go to the shared listener, which dispatches on
		// the view id.
		il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
		TextView tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
		tv_right.setText("确定");
		tv_right.setOnClickListener(listener);
		
		iv_result1.setOnClickListener(listener);
		iv_result2.setOnClickListener(listener);
		iv_result3.setOnClickListener(listener);
		iv_result4.setOnClickListener(listener);
		btn_select.setOnClickListener(listener);
		
		// The custom-section hint shows the remaining custom seconds and is refreshed whenever a
		// total changes.
		tvLimitTimeCustom = (TextView) findViewById(R.id.tv_custom_hint);
		updateCustomLimitTime();
	}

	private TextView tvLimitTimeCustom;
    private TextView tv_custom_hint;

    private void updateCustomLimitTime() {
        tvLimitTimeCustom.setText("(" + getCustomLimitTime() + "秒以内)");
    }

    /**
     * Returns the remaining custom time in whole seconds. The base is 40, plus 5 if the intro
     * lasts 15 to 25 s, plus 10 if the study clips last 45 to 80 s, plus 10 if there are at most 2
     * images, minus the custom seconds already used. Example: intro 20000, study 50000, one image,
     * custom 12500 gives 40 + 5 + 10 + 10 - 12 = 53.
     */
    private int getCustomLimitTime() {
        int offset = 0;
        if (intro_time >= 15 * 1000 && intro_time <= 25 * 1000) {
            offset += 5;
        }
        if (experience_time >= 45 * 1000 && experience_time <= 80 * 1000) {
            offset += 10;
        }
        if (img_urls != null) {
            img_size = img_urls.size();
        }
        // The image count times 5000 ms is at most 10000 only for 0, 1 or 2 images.
        int leave = (img_size * 5 * 1000);
        if (leave >= 0 && leave <= 10 * 1000) {
            offset += 10;
        }
        // Integer division drops partial seconds, so 12500 ms counts as 12.
        leave = 40 + offset - (custom_time / 1000);
        return leave;
    }

    /**
     * Appends num + 1 empty slots, then rebinds every slot so each listener captures its current
     * position.
     */
    private void addIntroInfo(LinearLayout ll_item,int num){
		LayoutInflater inflater = getLayoutInflater();
		for(int i=0;i<=num;i++){
			
			LinearLayout ll_intro_item_1 = (LinearLayout) inflater.inflate(R.layout.layout_add_video_item, null);
			ViewGroup.LayoutParams vglp_intro_item_1 = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			ll_item.addView(ll_intro_item_1, vglp_intro_item_1);			
		}
		introClick();
	}
	
	private void introClick(){
		for(int i=0; i < ll_intro_item.getChildCount(); i++){
			ImageView iv_item = (ImageView)ll_intro_item.getChildAt(i).findViewById(R.id.iv_add);
			final int position = i;
			iv_item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A position below the clip count holds a clip and opens the view or delete
					// dialog. The slot at position == size is the trailing empty slot. With no
					// clips, every slot takes the add branch. Example: with two clips, slots 0 and
					// 1 are filled and slot 2 adds.
					if(position != mIntro_local.size() && mIntro_local.size() > 0){
						// Passes section code 1, which showVideoDialog receives as its own flag
						// parameter.
						showVideoDialog(mIntro_local.get(position),position,1);
					}else{
						intro_index = position;
						flag = 1;
						MainApp.savePref("intro_time", (30000-intro_time)+"");
						MainApp.savePref("tag", "intro");
						if(intro_time >= 27000){
							showMessageByRoundToast("自我介绍不能超过30秒");
						}else{
							EgmUtil.createEgmMenuDialog(C12_Video_Resume_Activity.this, getString(R.string.send_video),
									getResources().getStringArray(R.array.send_pub_pic_array), mSelectVideoListener, true)
							.show();
						}
						
					}
					
				}
			});
		}
	}
	
	/**
	 * Same as addIntroInfo, for the study section.
	 */
	private void addEducationInfo(LinearLayout ll_item,int num){
		LayoutInflater inflater = getLayoutInflater();
		for(int i=0;i<=num;i++){
			
			LinearLayout ll_intro_item_1 = (LinearLayout) inflater.inflate(R.layout.layout_add_video_item, null);
			ViewGroup.LayoutParams vglp_intro_item_1 = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			ll_item.addView(ll_intro_item_1, vglp_intro_item_1);	
			
		}
		eduClick();
	}
	
	private void eduClick(){
		for(int i=0; i < ll_experience_item.getChildCount(); i++){
			ImageView iv_item = (ImageView)ll_experience_item.getChildAt(i).findViewById(R.id.iv_add);
			final int position = i;
			iv_item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Filled study slots open the dialog. An empty slot also requires 15 s of
					// self-introduction first.
					if(position != mEdu_local.size() && mEdu_local.size() > 0){
						showVideoDialog(mEdu_local.get(position),position,2);
					}else{
						if(intro_time < 15000){
							showMessageByRoundToast("请按顺序要求制作视频简历");
						}else{
							edu_index = position;
							flag = 2;
							MainApp.savePref("edu_time", (90000-experience_time)+"");
							MainApp.savePref("tag", "edu");
							if(experience_time >= 87000){
								showMessageByRoundToast("学习经历不能超过90秒");
							}else{
								EgmUtil.createEgmMenuDialog(C12_Video_Resume_Activity.this, getString(R.string.send_video),
										getResources().getStringArray(R.array.send_pub_pic_array), mSelectVideoListener, true)
								.show();
							}
						}
						
					}
					
				}
			});
		}
	}

	/**
	 * Same as addIntroInfo, for the custom section.
	 */
	private void addCustomInfo(LinearLayout ll_item, int num) {
		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i <= num; i++) {
			LinearLayout ll_custom_item_1 = (LinearLayout) inflater
					.inflate(R.layout.layout_add_video_item, null);
			ViewGroup.LayoutParams vglp_custom_item_1 = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			ll_item.addView(ll_custom_item_1, vglp_custom_item_1);
		}
		customClick();

	}

	private void customClick() {
		for (int i = 0; i < ll_custom_item.getChildCount(); i++) {
			ImageView iv_item = (ImageView) ll_custom_item.getChildAt(i)
					.findViewById(R.id.iv_add);
			final int position = i;
			iv_item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Filled custom slots open the dialog with section code 5.
					if (position != mCustom_local.size() && mCustom_local.size() > 0) {
						showVideoDialog(mCustom_local.get(position), position, 5);
					} else {
						// Custom clips require both minimums first: 15 s of introduction and 45 s
						// of study clips.
						if(intro_time >= 15000 && experience_time >= 45000){
							custom_index = position;
							flag = 5;
							MainApp.savePref("tag", "custom");
							int customLimitTime = getCustomLimitTime();
							// A limit of 3 seconds or less counts as full, and no picker opens.
							if (customLimitTime <= 3) {
								showMessageByRoundToast("自定义视频时长已满");
							} else {
								// The limit is stored in milliseconds, for example 53 s becomes
								// "53000".
								MainApp.savePref("custom_time", (customLimitTime * 1000) + "");
								EgmUtil.createEgmMenuDialog(
								        C12_Video_Resume_Activity.this,
								        getString(R.string.send_video),
								        getResources().getStringArray(R.array.send_pub_pic_array),
								        mSelectVideoListener, true)
								        .show();
							}
						}else{
							showMessageByRoundToast("请按顺序要求制作视频简历");
						}
						
					}

				}
			});
		}
	}

	
	/**
	 * Back only leaves directly when onBackEvent did not show its confirmation.
	 */
	public void onBackPressed() {
		if (!onBackEvent()) {
			super.onBackPressed();
		}
	}
	
	private boolean onBackEvent() {
		boolean consumeEvent = false;
		// Adds the millisecond totals and the image count, so any clip or image makes the sum
		// positive and triggers the confirmation.
		int leave_time = intro_time + experience_time + custom_time + img_size;
		if (leave_time > 0) {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage(
							"视频简历未制作完成，是否退出?")
					.setNegativeButton("取消", null)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// Leaves, then resets the shared static state so the next
									// launch starts empty.
									finish();
									clearData();
								}
							}).show();
			// Returning true tells the caller the dialog now owns the decision to leave.
			consumeEvent = true;
		}

		return consumeEvent;
	}
	
	/**
	 * The flag parameter hides the static field and carries the section code (1, 2 or 5) fixed
	 * when the dialog was opened.
	 */
	private void showVideoDialog(final String source,final int index,final int flag){
    	CharSequence[] items = { "查看","删除","取消"};
        AlertDialog dlg = new AlertDialog.Builder(C12_Video_Resume_Activity.this).setTitle("提示").setItems(items,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0) {
                        	// Opens the local file as video/mp4 through ACTION_VIEW. Any
                        	// exception, such as no matching app, is only logged.
                        	try {
                        		Intent it = new Intent(Intent.ACTION_VIEW);
                                Uri uri = Uri.fromFile(new File(source));
                                it.setDataAndType(uri , "video/mp4");
                                startActivity(it);
							} catch (Exception e) {
								e.printStackTrace();
							} 
                        } else if (item == 1) {
                        	// 减去被删除视频自身的时长
                        	if(flag == 1){
                        		// The view, path, URL and duration are removed at the same index
                        		// so the slots and the lists stay aligned. remove(int) returns the
                        		// removed Integer, which is subtracted from the total.
                        		ll_intro_item.removeViewAt(index);
                        		mIntro_local.remove(index);
                        		mIntro_video.remove(index);
                                intro_time -= mIntro_time_length.remove(index);
                        		intro_index = 0;
                                // Positions shift after a removal, so every listener is rebound.
                                introClick();
							}else if(flag == 2){
								// The duration is read before the lists shrink, so it belongs to
								// the deleted clip.
								experience_time -= mEdu_time_length.get(index);
								ll_experience_item.removeViewAt(index);
								mEdu_local.remove(index);
								mEdu_video.remove(index);
								mEdu_time_length.remove(index);
								edu_index = 0;
								eduClick();
							}else if(flag == 5){
                                custom_time -= mCustom_time_length.get(index);
                                ll_custom_item.removeViewAt(index);
                                mCustom_local.remove(index);
                                mCustom_video.remove(index);
                                mCustom_time_length.remove(index);
                                custom_index = 0;
                                // The trailing empty slot stays, so every custom slot is only
                                // rebound after the deletion.
                                customClick();
                            }
                        } else if (item == 2) {
                            dialog.cancel();
                        }
                        // Runs for any choice, so the hint reflects totals that a deletion may
                        // have lowered.
                        updateCustomLimitTime();
                    }
                }).create();
        dlg.show();
    }
	
	public static void startActivity(Context context) {
			Intent intent = new Intent(context, C12_Video_Resume_Activity.class);
			context.startActivity(intent);
	}
	
	public static void startActivity(Context context, boolean video) {
			Intent intent = new Intent(context, C12_Video_Resume_Activity.class);
			intent.putExtra(EXTRA_MODE, video ? EXTRA_MODE_VIDEO : EXTRA_MODE_AUDIO);
			context.startActivity(intent);
	}
	
	/**
	 * Launches with a finished clip. FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
	 * instance, and either onCreate or onNewIntent then passes the intent to handleIntent.
	 */
	public static void startActivity(Context context, String video, String cover, long duration, boolean camera, VideoConverter.Params param) {
			Intent intent = new Intent(context, C12_Video_Resume_Activity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(EXTRA_VIDEO, video);
			intent.putExtra(EXTRA_COVER, cover);
			intent.putExtra(EXTRA_DURATION, duration);
			intent.putExtra(EXTRA_CAMERA, camera);
			intent.putExtra(EXTRA_VIDEO_PARAM, param);
			intent.putExtra("flag", 1);
			intent.putExtra(EXTRA_MODE, EXTRA_MODE_VIDEO);
			context.startActivity(intent);
	}
	
	protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			// setIntent makes later getIntent calls return this newest intent.
			setIntent(intent);
			handleIntent(intent);
	}
		
	protected void onResume() {
			super.onResume();
	}
	
	public void onWindowFocusChanged(boolean hasFocus) {
			super.onWindowFocusChanged(hasFocus);
	}
		
	/**
	 * Acts only when a non-empty clip path is present. It stores the clip's cover, duration
	 * (default 0), camera flag and converter params in fields, then starts UploadVideoTask, which
	 * reads those fields.
	 */
	private void handleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		
		String video = intent.getStringExtra(EXTRA_VIDEO);
		
		if(!TextUtils.isEmpty(video)){
			reRecordVideo();
			 
	        mVideoFilePath = video;
	        mVideoParams = intent.getParcelableExtra(EXTRA_VIDEO_PARAM);
	        mVideoCoverFile = intent.getStringExtra(EXTRA_COVER);
	        mVideoDuration = intent.getLongExtra(EXTRA_DURATION, 0);
	        mVideoIsCamera = intent.getBooleanExtra(EXTRA_CAMERA, false);
	        new UploadVideoTask().execute();
		}
	}
	
	/**
	 * The menu item tag picks the source: 0 records with the camera, 1 picks an existing video
	 * with request REQUEST_SELECT_VIDEO.
	 */
	View.OnClickListener mSelectVideoListener = new View.OnClickListener() {
        public void onClick(View v) {
        	int tag = (Integer)v.getTag();
        	switch (tag) {
            case 0:
            	// Both routes first store "1" under the "flag" preference.
            	MainApp.savePref("flag", "1");
                CamcorderActivity.startActivity(C12_Video_Resume_Activity.this);
                break;
            case 1:
            	MainApp.savePref("flag", "1");
            	// The chosen clip returns through onActivityResult under REQUEST_SELECT_VIDEO.
            	ActivityVideoList.startActivityForResult(C12_Video_Resume_Activity.this, EgmConstants.REQUEST_SELECT_VIDEO,
            			EgmConstants.SELEC_VIDEO_TYPE.TYPE_MY_SHOW);
                break;
            default:
                break;
            }
        }
    };
    
    /**
     * Called right after a clip is appended, when the slot count equals the clip count because the
     * former empty slot now holds the new clip. Each slot gets a thumbnail of its clip.
     */
    private void updateIntroViewShow(){
		if(mIntro_video.size() > 0){
			for(int i=0; i < ll_intro_item.getChildCount(); i++){
				ImageView iv_item =(ImageView) ll_intro_item.getChildAt(i).findViewById(R.id.iv_add);
				// The thumbnail side is a quarter of the screen width.
				int width = DeviceUtil.getScreenWidth(this) / 4;
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mIntro_local.get(i), 3);
				int w1 = bitmap.getWidth();
				int h1 = bitmap.getHeight();
				int h2 = h1 * width / w1;
				// The bitmap shown is this square MediaUtil thumbnail. The ThumbnailUtils bitmap
				// above only supplies the width and height that are read.
				bitmap = MediaUtil.getVideoThumbnail(mIntro_local.get(i), width, width,0);
				iv_item.setImageBitmap(bitmap);
			}
			// 末尾追加一个新的添加项
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					addIntroInfo(ll_intro_item, 0);
				}
			});
			mIntroVideoFilePath = "";
		}
	}
	
/**
 * Same as updateIntroViewShow, for the study section.
 */
private void updateEduViewShow(){
		
		if(mEdu_video.size() > 0){
			for(int i=0; i < ll_experience_item.getChildCount(); i++){
				ImageView iv_item =(ImageView) ll_experience_item.getChildAt(i).findViewById(R.id.iv_add);
				int width = DeviceUtil.getScreenWidth(this) / 4;
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mEdu_local.get(i), 3);
				int w1 = bitmap.getWidth();
				int h1 = bitmap.getHeight();
				int h2 = h1 * width / w1;
				bitmap = MediaUtil.getVideoThumbnail(mEdu_local.get(i), width, width,0);
				iv_item.setImageBitmap(bitmap);
				
			}
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					addEducationInfo(ll_experience_item, 0);
				}
			});
			mEduVideoFilePath = "";
		}
	}

	/**
	 * Same as updateIntroViewShow, for the custom section.
	 */
	private void updateCustomViewShow() {
		if (mCustom_video.size() > 0) {
			for (int i = 0; i < ll_custom_item.getChildCount(); i++) {
				ImageView iv_item = (ImageView) ll_custom_item.getChildAt(i)
						.findViewById(R.id.iv_add);
				int width = DeviceUtil.getScreenWidth(this) / 4;
				Bitmap bitmap = ThumbnailUtils
						.createVideoThumbnail(mCustom_local.get(i), 3);
				int w1 = bitmap.getWidth();
				int h1 = bitmap.getHeight();
				int h2 = h1 * width / w1;
				bitmap = MediaUtil.getVideoThumbnail(mCustom_local.get(i),
						width, width, 0);
				iv_item.setImageBitmap(bitmap);
			}
			mHandler.post(new Runnable() {
				public void run() {
					addCustomInfo(ll_custom_item, 0);
				}
			});
			mCustomVideoFilePath = "";
		}
	}
	
	/**
	 * View removal is posted to mHandler, while counters, lists and preferences are reset at once.
	 */
	private void clearData(){
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				ll_intro_item.removeAllViews();
		    	ll_experience_item.removeAllViews();
		    	ll_custom_item.removeAllViews();
			}
		});
		intro_index = 0;
		edu_index = 0;
		img_index = 0;
		custom_index = 0;
		
		intro_time = 0;
		experience_time = 0;
		custom_time = 0;
		
		// Each list is emptied for any code still holding the old object, then replaced by a fresh
		// list. The duration lists are only emptied.
		mIntro_local.clear();
		mIntro_local = new ArrayList<String>();
		mIntro_video.clear();
		mIntro_video = new ArrayList<String>();
		mEdu_local.clear();
		mEdu_local = new ArrayList<String>();
		mEdu_video.clear();
		mEdu_video = new ArrayList<String>();
		mCustom_local.clear();
		mCustom_local = new ArrayList<String>();
		mCustom_video.clear();
		mCustom_video = new ArrayList<String>();
		img_local.clear();
		img_local = new ArrayList<String>();
		img_urls.clear();
		img_urls = new ArrayList<String>();
		
		mIntro_time_length.clear();
		mEdu_time_length.clear();
		mCustom_time_length.clear();
		
		// Empties the stored allowances written before the pickers opened.
		MainApp.savePref("intro_time", "");
		MainApp.savePref("edu_time", "");
		MainApp.savePref("custom_time", "");
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Resets the static state so it does not carry into the next launch of this screen.
		clearData();
	}
	
	/**
	 * Handler() binds to the constructing thread's looper, here the main thread, so posted work
	 * can touch views.
	 */
	private Handler mHandler = new Handler();
		
	/**
	 * The pending clip, filled by handleIntent and read by UploadVideoTask and its completion
	 * callback.
	 */
	private String mVideoFilePath;
    private String mVideoCoverFile;
    private long mVideoDuration;
    private boolean mVideoIsCamera;
    private VideoConverter.Params mVideoParams;

    private String mIntroVideoFilePath;
    private String mEduVideoFilePath;
    private String mCustomVideoFilePath;
    private boolean mVideoUploadFailed;

    private void reRecordVideo() {
        mVideoUploadFailed = false;
    }
	
	/**
	 * Starts an UpYun upload of mVideoFilePath. Progress and the final result arrive through the
	 * listeners built in doInBackground, and completed holds the last percentage.
	 */
	public class UploadVideoTask extends AsyncTask<Void, Void, String> {

        private int completed = 0;
    
        @Override
        protected void onPreExecute() {
        	showDialogByProgressDialog("上传中  "+5+"%");
        }
        
		@Override
		protected String doInBackground(Void... params) {
			File localFile = new File(mVideoFilePath);
			try {
				ProgressListener progressListener = new ProgressListener() {
					@Override
					public void transferred(long transferedBytes, long totalBytes) {
						// Truncated percentage, for example 3,000,000 of 12,000,000 bytes gives
						// 25.
						completed = (int) (((double) transferedBytes / (double) totalBytes) * 100);
						// The dialog text is changed through mHandler, so it updates on the main
						// thread.
						mHandler.post(new Runnable() {
							public void run() {
								showDialogByProgressDialog("上传中 "+completed+"%");
							}
						});
						System.out.println("trans:" + transferedBytes
								+ "; total:" + totalBytes);
					}  
				};
    
				CompleteListener completeListener = new CompleteListener() {
				@Override
				public void result(boolean isComplete, String result, String error) {
						System.out.println("isComplete:" + isComplete + ";result:" + result + ";error:" + error);
						try {			        
							cancelByProgressDialog();
							if(isComplete){
								showMessageByRoundToast("上传成功");
								JSONObject jsonObject = new JSONObject(result);
								fileinfo = jsonObject.optString("path");
								fileinfo = "http://"+MainApp.getPref("UPYUN_BUCKET", "")+".b0.upaiyun.com"+fileinfo;
								// The static flag decides the section here, so a different slot
								// tapped before completion redirects the clip.
								if(flag == 1){
									mIntroVideoFilePath = mVideoFilePath;
							        mIntro_local.add(mIntroVideoFilePath);
							        // The long duration is added through a compound assignment,
							        // which narrows it back to int, in the same milliseconds the
							        // 30000 cap uses.
							        intro_time += mVideoDuration;
							        mIntro_time_length.add((int) mVideoDuration);
									mIntro_video.add(fileinfo);
							        updateIntroViewShow();
								}else if(flag == 2){
									mEduVideoFilePath = mVideoFilePath;
									mEdu_local.add(mEduVideoFilePath);
							        experience_time += mVideoDuration;
									mEdu_time_length.add((int) mVideoDuration);
							        mEdu_video.add(fileinfo);
									
							        updateEduViewShow();
								}else if(flag == 5){
									mCustomVideoFilePath = mVideoFilePath;
									mCustom_local.add(mCustomVideoFilePath);
									custom_time += mVideoDuration;
									mCustom_time_length.add((int) mVideoDuration);
									updateCustomLimitTime();
									mCustom_video.add(fileinfo);
									
									updateCustomViewShow();
								}
							}else{
								ActivityUtils.showAlertDialog(C12_Video_Resume_Activity.this, "提示","上传失败，请重新上传！");
								if(flag == 1){
									introClick();
								}else if(flag == 2) {
									eduClick();
								}else if (flag ==5){
								    customClick();
								}
							}
			        } catch (Exception e) {
			            e.printStackTrace();
			        }
				}
			};
			// Gets the manager for the bucket stored in preferences, with 60 s connect and
			// response timeouts.
			UploaderManager uploaderManager = UploaderManager.getInstance(MainApp.getPref("UPYUN_BUCKET", ""));
			uploaderManager.setConnectTimeout(60);
			uploaderManager.setResponseTimeout(60);
			// Builds the file-info map with the video save key. The policy and the signature,
			// keyed with the stored API key, are derived from that map.
			Map<String, Object> paramsMap = uploaderManager.fetchFileInfoDictionaryWith(localFile,Uploader.getSaveKeyVideo());
			String policyForInitial = UpYunUtils.getPolicy(paramsMap);
			String signatureForInitial = UpYunUtils.getSignature(paramsMap,MainApp.getPref("UPYUN_API_KEY", ""));
							    
			uploaderManager.upload(policyForInitial, signatureForInitial, localFile, progressListener, completeListener);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.post(new Runnable() {
					public void run() {
						cancelByProgressDialog();
						ActivityUtils.showAlertDialog(C12_Video_Resume_Activity.this, "提示","上传失败，请重新上传！");
					}
				});
			}
    	return "result";
		}
    
		@Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Refreshes the custom hint after doInBackground returns.
            updateCustomLimitTime();
        }
	}
	
	  @Override
	  public void onActivityResult(int requestCode, int resultCode, Intent data) {
	      // This check runs whatever the request code is, and before the RESULT_OK switch.
	      if (resultCode == 101 && data != null) {
	          // VideoEditActivity's trimmed clip; "videoduration" is ms * 1000 + orientation.
	          handleIntent(new Intent().putExtra(EXTRA_VIDEO, data.getStringExtra("mVideoPath")).putExtra(EXTRA_DURATION, (long) (data.getIntExtra("videoduration", 0) / 1000)));
	      }
	      // Results with any other code are ignored, except the 101 check above.
	      if (resultCode == RESULT_OK) {
	          switch (requestCode) {
	            case EgmConstants.REQUEST_SELECT_VIDEO:
	            	if (data != null) {
	                    String filePath = data.getStringExtra("chat_video_path");
	                    long duration = data.getLongExtra("chat_video_duration", 0);
	                    
	                    // Sends the picked clip to VideoEditActivity. Request 4103 is not matched
	                    // in this switch, so its result is acted on only through the resultCode
	                    // 101 branch.
	                    Intent intent = new Intent(C12_Video_Resume_Activity.this, VideoEditActivity.class);
	                    intent.putExtra(EXTRA_VIDEO, filePath);
	                    intent.putExtra("flag", 1);
	                    intent.putExtra("duration", String.valueOf(duration));
	                    intent.putExtra("path", filePath);
	                    startActivityForResult(intent, 4103);
	                }
	                break;
	          // Handles a photo written to temp_photo_filepath. It is compressed, its local path
	          // is recorded, and its dimensions are inserted at img_index - 1 so they line up with
	          // the slot.
	          case 101:
	              if (resultCode == RESULT_OK) {
	                  File filePhoto = MediaUtil.isFileExists(temp_photo_filepath);
	                  if (filePhoto != null) {
	                	  temp_photo_filepath = MediaUtil.imageCompress(temp_photo_filepath);
	                	  img_local.add(temp_photo_filepath);
	                	  
	                	  int width = DeviceUtil.getScreenWidth(this) / 4 ;
	                	  if(img_index > 0){
	                		  ImageInfo imgInfo = BitmapUtil.getImageInfo(new File(temp_photo_filepath));
	                		  imgInfos.add(img_index-1, imgInfo);
	                	  }
	                	  
	                      // Shows the preview in the tapped slot within 2w × w bounds and makes
	                      // the next slot visible (0 is View.VISIBLE). Slot 4 has no next slot.
	                      // uploadImage then appends the URL.
	                      if (img_index == 1) {
	                    	  iv_result1.setImageBitmap(BitmapUtil.getBitmapFromFile(filePhoto, 2*width, width));
	                    	  iv_result2.setVisibility(0);
	                    	  uploadImage();
	                      } else if (img_index == 2) {
	                    	  iv_result2.setImageBitmap(BitmapUtil.getBitmapFromFile(filePhoto, 2*width, width));
	                    	  iv_result3.setVisibility(0);
	                    	  uploadImage();
	                      } else if (img_index == 3) {
	                    	  iv_result3.setImageBitmap(BitmapUtil.getBitmapFromFile(filePhoto, 2*width, width));
	                    	  iv_result4.setVisibility(0);
	                    	  uploadImage();
	                      } else if (img_index == 4) {
	                    	  iv_result4.setImageBitmap(BitmapUtil.getBitmapFromFile(filePhoto, 2*width, width));
	                    	  uploadImage();
	                      }
	                  } else {
	                      Toast.makeText(this, getString(R.string.error_create_photo), Toast.LENGTH_SHORT).show();
	                  }
	              }else{
	            	  temp_photo_filepath = "";
	              }
	              break;
	          // Album pick: the returned content URI is resolved to a file path, then handled like
	          // a taken photo, except the local path is recorded after the upload starts.
	          case 102:
	        	  if (resultCode == RESULT_OK) {
	        		  Uri selectedImage = data.getData();
	                  temp_photo_filepath = MediaUtil.getPickedImagePath(this, selectedImage);

	                  final File filePhoto = MediaUtil.isFileExists(temp_photo_filepath);
	                  if (filePhoto != null) {
	                	  temp_photo_filepath = MediaUtil.imageCompress(temp_photo_filepath);
	                	  
	                	  if(img_index > 0){
	                		  ImageInfo imgInfo = BitmapUtil.getImageInfo(new File(temp_photo_filepath));
	                		  imgInfos.add(img_index-1, imgInfo);
	                	  }
	                	  
	                	  int width = DeviceUtil.getScreenWidth(this) / 4 ;
	                      if (img_index == 1) {
	                    	  iv_result1.setImageBitmap(BitmapUtil.getBitmapFromFile(filePhoto, 2*width, width));
	                    	  iv_result2.setVisibility(0);
	                    	  uploadImage();
	                      } else if (img_index == 2) {
	                    	  iv_result2.setImageBitmap(BitmapUtil.getBitmapFromFile(filePhoto, 2*width, width));
	                    	  iv_result3.setVisibility(0);
	                    	  uploadImage();
	                      } else if (img_index == 3) {
	                    	  iv_result3.setImageBitmap(BitmapUtil.getBitmapFromFile(filePhoto, 2*width, width));
	                    	  iv_result4.setVisibility(0);
	                    	  uploadImage();
	                      } else if (img_index == 4) {
	                    	  iv_result4.setImageBitmap(BitmapUtil.getBitmapFromFile(filePhoto, 2*width, width));
	                    	  uploadImage();
	                      }
	                      img_local.add(temp_photo_filepath);
	                  } else {
	                      Toast.makeText(this, getString(R.string.error_create_photo), Toast.LENGTH_SHORT).show();
	                  }  	  
	              }
	              break;
	          case REQUEST_TEMPLATE:
	        		// The template name is shown on the button, and its id is kept for doPost,
	        		// which refuses to submit without it.
	        		if(data != null){
	        			String template = data.getStringExtra("templateName");
	        			btn_select.setText("已选择模板"+"("+template+")");
	        			templateId = data.getStringExtra("templateId");
	        		}
	              break;
	          default:
	              break;
	          }
	      }
	  }
	  
	  @Override
	  protected void onStop() {
		  super.onStop();
	  }
	  
	  /**
	   * hasPic chooses the menu. An empty slot offers album, camera and cancel, and is allowed
	   * only after the 15 s intro and 45 s study minimums. A filled slot offers view, delete and
	   * cancel.
	   */
	  private void showImageDialog(final boolean hasPic) {
		  
		  CharSequence[] items = null;
		  if (!hasPic) {
			  if(intro_time >= 15000 && experience_time >= 45000){
				  items = new CharSequence[] { "相册", "拍照", "取消" };
			  }else{
				  showMessageByRoundToast("请按顺序要求制作视频简历");
				  return;
			  }
		  } else {
			  items = new CharSequence[] { "查看", "删除", "取消" };
		  }

		  AlertDialog dlg = new AlertDialog.Builder(C12_Video_Resume_Activity.this).setTitle("选择图片").setItems(items,
				  new DialogInterface.OnClickListener() {
		              public void onClick(DialogInterface dialog, int item) {
		                  // 未有图片时,拍照的下标为1所以就调用拍照方法
		                  if (item == 0) {
		                	  if (!hasPic) {
		                		  // Item 0 on an empty slot creates a temp file and hands it to
		                		  // the album flow. The result is handled in onActivityResult.
		                		  temp_photo_filepath = MediaUtil.createTempImage(temp_photo_filepath);
		                		  MediaUtil.takeAlbum(C12_Video_Resume_Activity.this, new File(temp_photo_filepath), 1, 1, 1280,
			                                 720);
		                	  }else{
			                	  // Item 0 on a filled slot browses all local images, starting at
			                	  // the tapped one.
			                	  Intent intent = new Intent(C12_Video_Resume_Activity.this, PicBrowserActivity.class);
		                		  intent.putStringArrayListExtra("list", img_local);
		                		  intent.putExtra("position", img_index-1);
		                		  startActivity(intent);
			                	  //查看
		                	  }
		                  } else if (item == 1) {
		                	  if(hasPic){
		                		  //删除
		                		  img_urls.remove(img_index-1);
		                		  // Deletion removes the same index from URLs, local paths and
		                		  // dimensions. Remaining images are redrawn into the first slots
		                		  // in order, the next slot shows the add icon, and later slots
		                		  // are hidden. Example: deleting slot 2 of 3 redraws images 1 and
		                		  // 3 into slots 1 and 2, puts the add icon in slot 3 and hides
		                		  // slot 4.
		                		  img_local.remove(img_index-1);
		                		  imgInfos.remove(img_index-1);
		                		  int width = DeviceUtil.getScreenWidth(C12_Video_Resume_Activity.this) / 4;
		                		  for(int i=0;i<img_urls.size();i++){
		                			  File filePhoto = MediaUtil.isFileExists(img_local.get(i));
		                			  images[i].setImageBitmap(BitmapUtil.getBitmapFromFile(filePhoto, 2*width, width));
		                		  }
		                		  images[img_local.size()].setImageResource(R.drawable.c3_add);
		                		  
		                		  if(img_local.size() == 0){
        		                	  iv_result2.setVisibility(View.INVISIBLE);
        		                	  iv_result3.setVisibility(View.INVISIBLE);
        		                	  iv_result4.setVisibility(View.INVISIBLE);
		                		  }else if(img_local.size() == 1){
        		                	  iv_result3.setVisibility(View.INVISIBLE);
        		                	  iv_result4.setVisibility(View.INVISIBLE);
		                          }else if(img_local.size() == 2){
		                			  iv_result4.setVisibility(View.INVISIBLE);
		                          }
		                	  }else{
		                	  //拍照
			                  temp_photo_filepath = MediaUtil.createTempImage(temp_photo_filepath);
			                  MediaUtil.takePhoto(C12_Video_Resume_Activity.this, temp_photo_filepath);
		                	  }
		                  } else if (item == 2) {
		                      dialog.cancel();
		                  }
		                  updateCustomLimitTime();
		              }
		          }).create();
		  dlg.show();
	  }
	  
	/**
	 * Dispatches topbar and certificate-slot taps by view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_right:
					// Submits the resume.
					img_index = 99;
					doPost();
					break;
				case R.id.btn_left:
					// Back closes at once only when nothing is recorded, clearing state first.
					if(!onBackEvent()){
						clearData();
						finish();
					}
					break;
				case R.id.iv_result_1:
					// Slot N counts as filled when img_urls holds more than N - 1 entries. flag 4
					// marks the image section, which UploadTask requires.
					flag = 4;
					img_index = 1;
					if (img_urls.size() > 0)
						showImageDialog(true);
					else
						showImageDialog(false);
					break;
				case R.id.iv_result_2:
					img_index = 2;
					flag = 4;
					if (img_urls.size() > 1)
						showImageDialog(true);
					else
						showImageDialog(false);
					break;
				case R.id.iv_result_3:
					img_index = 3;
					flag = 4;
					if (img_urls.size() > 2)
						showImageDialog(true);
					else
						showImageDialog(false);
					break;
				case R.id.iv_result_4:
					img_index = 4;
					flag = 4;
					if (img_urls.size() > 3)
						showImageDialog(true);
					else
						showImageDialog(false);
					break;
				case R.id.btn_select:
					// Opens the template picker with "1" as the flag extra, and the choice returns
					// under REQUEST_TEMPLATE.
					Intent intent = new Intent(C12_Video_Resume_Activity.this,C4_Template_Activity.class);
					intent.putExtra("flag", "1");
					startActivityForResult(intent, REQUEST_TEMPLATE);
					break;
				default:
					break;
				}
			}
		};

	/**
	 * Image dimensions in slot order, read by doPost for each image entry.
	 */
	private List<ImageInfo> imgInfos = new ArrayList<ImageInfo>();
	/**
	 * fileinfo is scratch space for the most recent uploaded URL. videoPreviewPic becomes the
	 * first image URL at submission.
	 */
	private String fileinfo,videoPreviewPic="";
	
	private String videoInfoId = "0";
	private String videoName="";
	
	/** Puts a local video's width and height into obj; the player that reads them is always released. */
	private static void putVideoSize(JSONObject obj, String path) throws Exception {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(path);
			// prepare() opens the file synchronously before the size is read, and a file that
			// cannot be opened throws to the caller.
			player.prepare();
			obj.put("width", player.getVideoWidth());
			obj.put("height", player.getVideoHeight());
		} finally {
			player.release();
		}
	}

	private void doPost() {
		try {
			// Checks run in section order, so only the first unmet minimum is reported.
			if(intro_time < 15000){
				showMessageByRoundToast("自我介绍不能少于15秒");
			}else if(experience_time < 45000){
				showMessageByRoundToast("学习经历不能少于45秒");
			}else{
				if(!TextUtils.isEmpty(templateId)){
					
					// Each section becomes an object with materialType 1, its title and a section
					// index (1, 2, 5 or 6). Its children list the items with 1-based
					// materialIndex, materialType 4 for videos and 2 for images, and timeLength in
					// whole seconds, so a 17500 ms clip sends 17.
					upload_urls = new JSONArray();
					JSONObject personalObj = new JSONObject();
					JSONArray personalJsonArray = new JSONArray();
					
					personalObj.put("materialType", 1);
					personalObj.put("materialValue", "自我介绍");
					personalObj.put("materialIndex", 1);
					for(int i=0; i<mIntro_video.size();i++){
						JSONObject introObj = new JSONObject();
						introObj.put("materialIndex", (i+1));
						introObj.put("materialType", 4);
						introObj.put("materialValue", mIntro_video.get(i));
						introObj.put("timeLength", mIntro_time_length.get(i)/1000);
						// Reads the width and height from the local file. Any failure jumps to the
						// outer catch, and nothing is sent.
						putVideoSize(introObj, mIntro_local.get(i));
						personalJsonArray.put(introObj);
					}
					personalObj.put("children", personalJsonArray);
					upload_urls.put(personalObj);
					
					JSONObject workObj = new JSONObject();
					JSONArray workJsonArray = new JSONArray();
					
					workObj.put("materialType", 1);
					workObj.put("materialValue", "学习/实习经历");
					workObj.put("materialIndex", 2);
					for(int i=0; i<mEdu_video.size();i++){
						JSONObject workInfoObj = new JSONObject();
						workInfoObj.put("materialIndex", (i+1));
						workInfoObj.put("materialType", 4);
						workInfoObj.put("materialValue", mEdu_video.get(i));
						workInfoObj.put("timeLength", mEdu_time_length.get(i).intValue()/1000);
						putVideoSize(workInfoObj, mEdu_local.get(i));
						workJsonArray.put(workInfoObj);
					}
					workObj.put("children", workJsonArray);
					upload_urls.put(workObj);
					
					// The image section is included only when at least one image URL exists.
					if(!(img_urls == null) && img_urls.size() > 0){
						JSONObject awardObj = new JSONObject();
						JSONArray awardJsonArray = new JSONArray();
						
						awardObj.put("materialType", 1);
						awardObj.put("materialValue", "成绩/成果/证书");
						awardObj.put("materialIndex", 5);
						for(int i=0; i<img_urls.size();i++){
							JSONObject awardInfoObj = new JSONObject();
							awardInfoObj.put("materialIndex", (i+1));
							awardInfoObj.put("materialType", 2);
							awardInfoObj.put("materialValue", img_urls.get(i));
							// Missing dimensions are only logged, and the image entry is still
							// added without width and height.
							try {
								awardInfoObj.put("width",imgInfos.get(i).width);
								awardInfoObj.put("height",imgInfos.get(i).height);
							} catch (Exception e) {
								e.printStackTrace();
							}
							awardJsonArray.put(awardInfoObj);
						}
						awardObj.put("children", awardJsonArray);
						upload_urls.put(awardObj);
					}
					
					// The custom section is included only when it has clips.
					if(!(mCustom_video == null) && mCustom_video.size() > 0){
						JSONObject customObj = new JSONObject();
						JSONArray customJsonArray = new JSONArray();
						
						customObj.put("materialType", 1);
						customObj.put("materialValue", "自定义");
						customObj.put("materialIndex", 6);
						for(int i=0; i<mCustom_video.size();i++){
							JSONObject customInfoObj = new JSONObject();
							customInfoObj.put("materialIndex", (i+1));
							customInfoObj.put("materialType", 4);
							customInfoObj.put("materialValue", mCustom_video.get(i));
							customInfoObj.put("timeLength", mCustom_time_length.get(i).intValue()/1000);
							putVideoSize(customInfoObj, mCustom_local.get(i));
							customJsonArray.put(customInfoObj);
						}
						customObj.put("children", customJsonArray);
						upload_urls.put(customObj);
					}
					
					// The first image URL becomes the preview picture, and without images the
					// preview stays "".
					if(img_urls.size()>0){
						videoPreviewPic = img_urls.get(0);
					}
					
					origMaterials = upload_urls.toString();
					// Shows a progress dialog while the request runs. On success a toast appears
					// and the screen closes. Otherwise only the dialog is closed.
					serverDao.doCreateOrModifyVideoResume(videoInfoId, videoName, videoPreviewPic, timeLength, templateId, musicUrl, origMaterials, new RequestCallBack<String>() {
						@Override
						public void start() {
							showDialogByProgressDialog("");
						}

						@Override
						public void finish(NetResponse<String> result) {
							cancelByProgressDialog();
							if(result.netMsg.success){
								Toast.makeText(C12_Video_Resume_Activity.this, "简历制作成功", 2000).show();
								C12_Video_Resume_Activity.this.finish();
							}
						}
					});
				}else{
					showMessageByRoundToast("请选择视频模板");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			showMessageByRoundToast(getString(R.string.error_upload));
		}
	}
  
	/**
	 * Offline, "" is appended to img_urls so the slot positions stay aligned, and no upload
	 * starts.
	 */
	private void uploadImage() {
		if(!NetUtil.isAvailable(this)){
			showMessageByRoundToast(getString(R.string.error_unnet));
			img_urls.add("");
		}
		else{
			new UploadTask().execute();
		}
	}
	
	/**
	 * Uploads temp_photo_filepath as an image when flag is 4, then empties the path whatever the
	 * outcome.
	 */
	public class UploadTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			showDialogByProgressDialog("上传中");
		}

		@Override
		protected String doInBackground(Void... params) {
			String rsp = null;
			try {
				if(flag == 4){
					ResultInfo resultInfo = UpYunKeyUtils.uploadImg(temp_photo_filepath,"image");
					if(resultInfo!=null){
						rsp = resultInfo.toString();
					}
				}
				temp_photo_filepath = ""; 
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rsp;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
				cancelByProgressDialog();
				
				// A null or empty result means the upload failed, and an empty URL is added so
				// slot positions stay aligned.
				if(!TextUtils.isEmpty(result)){
					if(flag == 4){
						String str = result;
						// Takes the text after the last "url=" and drops the final character, so a
						// string ending in url=/x/y.jpg} yields /x/y.jpg.
						fileinfo = str.substring(str.lastIndexOf("url=")+4, str.length()-1);
						fileinfo = "http://"+MainApp.getPref("UPYUN_BUCKET", "")+".b0.upaiyun.com"+fileinfo;
						try {
							img_urls.add(fileinfo);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					showMessageByRoundToast("上传成功");
					fileinfo = "";
				}else{
					img_urls.add("");
					showMessageByRoundToast(getString(R.string.error_upload));
				}
	        // Refreshes the hint because the image count may have changed.
	        updateCustomLimitTime();
		}
		
	}
}
