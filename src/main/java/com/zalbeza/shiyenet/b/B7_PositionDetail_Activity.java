/*
 * Shows one job position's details. onCreate inflates a header layout into a list, reads the
 * position id from the launching intent and asks the server for that position. When the request
 * succeeds, the header's text views and benefit rows are filled, and configData turns the position
 * into an ordered list of rows. The inner adapter draws each row with one of five layouts, chosen
 * by the row's type code. One shared click listener handles back, collecting, sharing and resume
 * submission, and it sends users who are not logged in to the login screen. The isPosition flag is
 * set only after a successful submission, and it blocks repeat submissions from this screen.
 */
package com.zalbeza.shiyenet.b;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.All_Login_Activity;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.common.DictUtil;
import com.zalbeza.shiyenet.data.UserInfoData;
import com.zalbeza.shiyenet.entity.CompanyInfo;
import com.zalbeza.shiyenet.entity.PositionInfo;
import com.zalbeza.shiyenet.util.UmengShareUtil;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.quanefen.android.util.ActivityUtils;
import com.rennevan.applib.MainApp;

import java.util.ArrayList;

/**
 * 职位详情
 */
public class B7_PositionDetail_Activity extends BaseActivity {

	/**
	 * Created only inside configData, so it stays null and the list shows only its header until
	 * the detail request succeeds.
	 */
	PositionDetailInfoAdpter adpter;
	ListView listView;
	/**
	 * Insertion order is display order: the adapter reads this list by position, and it shares the
	 * list with the activity as an inner class.
	 */
	ArrayList<PositionDetailInfoObject> positionDetailList = new ArrayList<PositionDetailInfoObject>();
	/**
	 * Starts as an empty PositionInfo and is replaced by the server result on a successful load;
	 * the share handler reads it whenever it is tapped.
	 */
	private PositionInfo mData = new PositionInfo();
	/**
	 * 职位名称
	 */
	private TextView tv_position_name;
	/**
	 * 职位薪资
	 */
	private TextView tv_salary;
	/**
	 * 公司名
	 */
	private TextView tv_company_name;
	/**
	 * 工作年限
	 */
	private TextView tv_gznx;
	/**
	 * 工作地点
	 */
	private TextView tv_gzdd;
	/**
	 * 学历
	 */
	private TextView tv_xl;
	/**
	 * 福利第一行
	 */
	private LinearLayout ll_benefit_1;
	/**
	 * 福利第二行
	 */
	private LinearLayout ll_benefit_2;
	/**
	 * 投递简历
	 */
	private Button btn_ok;
	/**
	 * 分享面板
	 */
	private LinearLayout ll_share;
	/**
	 * 收藏
	 */
	private TextView tv_collect;
	/**
	 * 分享
	 */
	private TextView tv_share;

	/**
	 * Filled from the "position_id" intent extra in initView; getStringExtra yields null when that
	 * extra is absent, and the detail, collect and submit requests all send this value.
	 */
	private String position_id = "";
	private String resumeId = "";

	/**
	 * Inflated header holding most of the widgets; btn_ok and the top bar are looked up in the
	 * activity layout instead.
	 */
	private View mHeader;
	/**
	 * Kept only in memory for this activity instance, so reopening the screen allows another
	 * submission attempt.
	 */
	private boolean isPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b7_position_detail_content);
		listView = (ListView) findViewById(R.id.tv_content_listview);

		LayoutInflater inflat = LayoutInflater.from(this);
		mHeader = inflat.inflate(R.layout.activity_b7_position_detail, listView,
				false);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		mHeader.setLayoutParams(params);
		// The header is added here, before configData sets the adapter, because older ListView
		// versions reject addHeaderView after setAdapter. Passing false as isSelectable keeps taps
		// on the header from counting as item clicks.
		listView.addHeaderView(mHeader, null, false);
		// initView must run first: loadData sends position_id, and its callback writes into the
		// views that initView looks up.
		initView();
		loadData();
		isPosition = false;
	}

	private void initView() {
		position_id = getIntent().getStringExtra("position_id");
		// doPostResume overwrites this value with "0" before it sends anything.
		resumeId = MainApp.getPref("default_resume_id", "");

		tv_position_name = (TextView) mHeader.findViewById(R.id.tv_position_name);
		tv_salary = (TextView) mHeader.findViewById(R.id.tv_salary);
		tv_company_name = (TextView) mHeader.findViewById(R.id.tv_company_name);
		tv_gznx = (TextView) mHeader.findViewById(R.id.tv_gznx);
		tv_gzdd = (TextView) mHeader.findViewById(R.id.tv_gzdd);
		tv_xl = (TextView) mHeader.findViewById(R.id.tv_xl);

		ll_benefit_1 = (LinearLayout) mHeader
				.findViewById(R.id.ll_benefit_1);
		ll_benefit_2 = (LinearLayout) mHeader
				.findViewById(R.id.ll_benefit_2);
		btn_ok = (Button) findViewById(R.id.btn_ok);

		ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
		TextView tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);
		tv_title.setText("职位详情");

		ll_share = (LinearLayout) mHeader.findViewById(R.id.ll_share);
		tv_collect = (TextView) mHeader.findViewById(R.id.tv_collect);
		tv_share = (TextView) mHeader.findViewById(R.id.tv_share);

		// Every clickable view shares the one listener, which dispatches on the view id.
		il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);

		ll_share.setOnClickListener(listener);
		tv_share.setOnClickListener(listener);
		tv_collect.setOnClickListener(listener);

		btn_ok.setOnClickListener(listener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**使用SSO授权必须添加如下代码 */
		super.onActivityResult(requestCode, resultCode, data);
		// The SSO handler is looked up by request code; a null result means this activity result
		// did not come from a social login, so nothing more is done.
		UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 投递简历
	 */
	private void doPostResume() {
		resumeId = "0";
		serverDao.doPostResume(position_id, resumeId,
				new RequestCallBack<String>() {
					@Override
					public void start() {
						showDialogByProgressDialog("");
					}
					@Override
					public void finish(NetResponse<String> result) {
						cancelByProgressDialog();
						// On failure the progress dialog is still closed, but no message is shown
						// and isPosition stays false, so the user can tap again.
						if (result.netMsg.success) {
							isPosition = true;
							showMessageByRoundToast("投递简历成功");
							btn_ok.setText("已投递");
						}
					}
				});
	}

	/**
	 * 收藏
	 */
	private void doCollect() {
		serverDao.doCollectPosition(position_id,
				new RequestCallBack<String>() {
					@Override
					public void start() {
						showDialogByProgressDialog("");
					}
					@Override
					public void finish(NetResponse<String> result) {
						cancelByProgressDialog();
						// Collecting sets no flag, so repeated taps send repeated collect
						// requests.
						if (result.netMsg.success) {
							showMessageByRoundToast("收藏成功");
						}
					}
				});
	}

	private void loadData() {
		serverDao.getPositionDetail(position_id,
				new RequestCallBack<PositionInfo>() {
					@Override
					public void start() {
						showDialogByProgressDialog("");
					}
					@Override
					public void finish(NetResponse<PositionInfo> result) {
						cancelByProgressDialog();
						// On failure nothing is filled and no adapter is set, so the header keeps
						// its layout defaults.
						if (result.netMsg.success) {
							mData = result.content;
							// configData appends to positionDetailList rather than replacing it,
							// and it installs a new adapter each time it runs.
							configData(mData);
							tv_position_name.setText(mData.getPositionName());
							// The salary code is shown through the "salary" dictionary only when
							// the position allows it; otherwise the label reads "negotiable".
							if (mData.isShowHireSalary()) {
								tv_salary.setText(DictUtil.showValue(mData
										.getHireSalary(), "salary"));
							} else {
								tv_salary.setText("面议");
							}

							tv_gzdd.setText(mData.getWorkCityItem().getValue());

							CompanyInfo info = mData.getCompanyInfo();
							tv_gznx.setText(mData.getWorkRequiredItem()
									.getValue());
							tv_xl.setText(mData.getEducationRequiredItem()
									.getValue());
							tv_company_name.setText(info.getName());

							if (mData.getBenefit() != null) {
								// Splits on either a semicolon or a comma: "meals;housing,bonus"
								// gives three entries.
								String[] Benefit_arr = mData.getBenefit().split(
										";|,");
								// This check runs after the split because splitting an empty
								// string yields one empty element, which would otherwise produce a
								// blank chip; for empty text both rows are hidden.
								if (TextUtils.isEmpty(mData.getBenefit())) {
									ll_benefit_2.setVisibility(View.GONE);
									ll_benefit_1.setVisibility(View.GONE);
								} else {
									if (Benefit_arr.length > 0) {
										ll_benefit_1.setVisibility(View.VISIBLE);
										ll_benefit_2.setVisibility(View.GONE);
										// Each chip is 64 dp wide, so on a density of 2.0
										// Math.round(64 * 2.0) makes it 128 pixels.
										DisplayMetrics metric = new DisplayMetrics();
										getWindowManager().getDefaultDisplay()
												.getMetrics(metric);
										float density = metric.density;
										// 第一行最多显示 5 项，其余放到第二行
										for (int x = 0; x < Benefit_arr.length && x < 5; x++) {
											TextView view = new TextView(
													B7_PositionDetail_Activity.this);
											view.setText(Benefit_arr[x]);
											view.setTextSize(13);
											view.setTextColor(getResources()
													.getColor(R.color.blue));
											view.setWidth(Math
													.round(64 * density));
											ll_benefit_1.addView(view);
										}
										// With 7 benefits, entries 0 to 4 fill row one and entries
										// 5 and 6 go to row two, which is shown only in this case.
										if (Benefit_arr.length > 5) {
											ll_benefit_2
													.setVisibility(View.VISIBLE);
											for (int x = 5; x < Benefit_arr.length; x++) {
												TextView view = new TextView(
														B7_PositionDetail_Activity.this);
												view.setText(Benefit_arr[x]);
												view.setTextSize(13);
												view.setTextColor(getResources()
														.getColor(R.color.blue));
												view.setWidth(Math
														.round(64 * density));
												ll_benefit_2.addView(view);

											}
										}
									}
								}
							}
						}
					}
				});
	}

	/**
	 * Builds the rows in display order. Type 0 is a section heading, and type 3 is a numbered line
	 * whose number restarts at 1 in each section. Type 4 is an empty spacer, type 1 holds the
	 * company description and type 2 holds the address.
	 */
	private void configData(PositionInfo info) {

		// The first constructor argument is the type code and the second is the number; section
		// headings pass 0 and an empty content string.
		PositionDetailInfoObject object1 = new PositionDetailInfoObject(0, 0,
				"基本情况", "");
		positionDetailList.add(object1);

		PositionDetailInfoObject object2 = new PositionDetailInfoObject(3, 1,
				"综合薪资", info.getHireSalaryItem().getValue());
		positionDetailList.add(object2);

		PositionDetailInfoObject object3 = new PositionDetailInfoObject(3, 2,
				"发薪日", info.getSalaryDay());
		positionDetailList.add(object3);

		PositionDetailInfoObject object4 = new PositionDetailInfoObject(3, 3,
				"底薪", info.getHireSalaryItem().getValue());
		positionDetailList.add(object4);

		PositionDetailInfoObject object5 = new PositionDetailInfoObject(3, 4,
				"薪资构成", info.getSalaryStructure());
		positionDetailList.add(object5);

		PositionDetailInfoObject object6 = new PositionDetailInfoObject(0, 0,
				"食宿介绍", "");
		positionDetailList.add(object6);

		PositionDetailInfoObject object7 = new PositionDetailInfoObject(3, 1,
				"伙食", info.getEating());
		positionDetailList.add(object7);

		PositionDetailInfoObject object8 = new PositionDetailInfoObject(3, 2,
				"住宿", info.getLiving());
		positionDetailList.add(object8);

		PositionDetailInfoObject object9 = new PositionDetailInfoObject(3, 3,
				"交通", info.getTraffic());
		positionDetailList.add(object9);

		PositionDetailInfoObject object10 = new PositionDetailInfoObject(0, 0,
				"合同介绍", "");
		positionDetailList.add(object10);

		PositionDetailInfoObject object11 = new PositionDetailInfoObject(3, 1,
				"合同说明", info.getSignAgreement());
		positionDetailList.add(object11);

		PositionDetailInfoObject object12 = new PositionDetailInfoObject(3, 2,
				"工资说明", info.getPaySalaryMode());
		positionDetailList.add(object12);

		PositionDetailInfoObject object13 = new PositionDetailInfoObject(3, 3,
				"保险说明", info.getInsuranceStatument());
		positionDetailList.add(object13);

		// Spacer row: the adapter inflates its layout but binds no data.
		PositionDetailInfoObject object30 = new PositionDetailInfoObject(4, 0,
				"", "");
		positionDetailList.add(object30);

		PositionDetailInfoObject object14 = new PositionDetailInfoObject(0, 0,
				"岗位状态", "");
		positionDetailList.add(object14);

		PositionDetailInfoObject object16 = new PositionDetailInfoObject(3, 1,
				"工作说明", info.getWorkStatument());
		positionDetailList.add(object16);

		PositionDetailInfoObject object17 = new PositionDetailInfoObject(3, 2,
				"工作环境", info.getWorkEnvironment());
		positionDetailList.add(object17);

		PositionDetailInfoObject object18 = new PositionDetailInfoObject(0, 0,
				"其他信息", "");
		positionDetailList.add(object18);

		PositionDetailInfoObject object19 = new PositionDetailInfoObject(3, 1,
				"体检说明", info.getPhysicalStatument());
		positionDetailList.add(object19);

		PositionDetailInfoObject object20 = new PositionDetailInfoObject(3, 2,
				"身份证复印件", info.getIdCardCount());
		positionDetailList.add(object20);

		PositionDetailInfoObject object21 = new PositionDetailInfoObject(3, 3,
				"毕业证复印件", info.getGraduateCount());
		positionDetailList.add(object21);

		PositionDetailInfoObject object22 = new PositionDetailInfoObject(3, 4,
				"照片", info.getPhotoCount());
		positionDetailList.add(object22);

		PositionDetailInfoObject object23 = new PositionDetailInfoObject(0, 0,
				"录用条件", "");
		positionDetailList.add(object23);

		PositionDetailInfoObject object24 = new PositionDetailInfoObject(3, 1,
				"学历", info.getSchoolingRequired());
		positionDetailList.add(object24);

		PositionDetailInfoObject object25 = new PositionDetailInfoObject(3, 2,
				"年龄", info.getAgeRequired());
		positionDetailList.add(object25);

		PositionDetailInfoObject object26 = new PositionDetailInfoObject(3, 3,
				"掌握技能", info.getGraspSkill());
		positionDetailList.add(object26);

		PositionDetailInfoObject object31 = new PositionDetailInfoObject(4, 0,
				"", "");
		positionDetailList.add(object31);

		PositionDetailInfoObject object27 = new PositionDetailInfoObject(0, 0,
				"企业说明", "");
		positionDetailList.add(object27);

		// The company description is stored in the title slot, because the type 1 layout renders
		// only the title, parsed as HTML.
		PositionDetailInfoObject object29 = new PositionDetailInfoObject(1, 0,
				info.getCompanyInfo().getDescr(), "");
		positionDetailList.add(object29);

		// Address row: type 2 shows the title and the content side by side, with no number.
		PositionDetailInfoObject object28 = new PositionDetailInfoObject(2, 0,
				"企业地址", info.getWorkLocation());
		positionDetailList.add(object28);

		// The adapter reads positionDetailList directly, so it needs no list argument. ListView
		// wraps it with the header, so adapter positions still start at the first data row.
		adpter = new PositionDetailInfoAdpter(this);
		listView.setAdapter(adpter);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The ids iv_right and ll_content are never given this listener in initView, so only
			// the other cases can run from the views wired there.
			switch (v.getId()) {
			case R.id.iv_right:
				if (ll_share.getVisibility() == View.VISIBLE) {
					ll_share.setVisibility(View.GONE);
				} else {
					ll_share.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.ll_content:
				ll_share.setVisibility(View.GONE);
				break;
			// The share panel is hidden before any collect request or login redirect.
			case R.id.tv_collect:
				ll_share.setVisibility(View.GONE);
				if (UserInfoData.isLogin()) {
					doCollect();
				} else {
					startActivity(new Intent(B7_PositionDetail_Activity.this,
							All_Login_Activity.class));
				}
				break;
			case R.id.tv_share:
				// The title joins the company name with a fixed suffix, and the link appends the
				// position's unique id. The values come from mData, so before a load succeeds they
				// come from the empty PositionInfo.
				UmengShareUtil.Share(
						B7_PositionDetail_Activity.this,
						mData.getCompanyInfo().getName()
								+ "  在@优聘网 发布了",
						mData.getPositionName(),
						"http://www.jobsite.example/",
						"http://share.jobsite.example/app/share/job.htm?id="
								+ mData.getUniqueId(), v);
				break;
			case R.id.btn_left:
				finish();
				break;
			// When logged in, the first tap submits; after a success, later taps only show a "no
			// need to submit again" dialog. When not logged in, the user goes to the login screen.
			case R.id.btn_ok:
				if (UserInfoData.isLogin()) {
					if (!isPosition) {
						doPostResume();
					} else {
						ActivityUtils.showAlertDialog(
								B7_PositionDetail_Activity.this, "提示",
								"不需要重复投递！");
					}
				} else {
					startActivity(new Intent(B7_PositionDetail_Activity.this,
							All_Login_Activity.class));
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 职位详情条目
	 */
	public class PositionDetailInfoObject {
		/**
		 * 条目序号
		 */
		private int index;
		/**
		 * 条目类型
		 */
		private int conlums;
		/**
		 * 标题
		 */
		private String title;
		/**
		 * 内容
		 */
		private String content;

		/**
		 * The parameters are in the order type code, number, title, content, which differs from
		 * the field declaration order.
		 */
		public PositionDetailInfoObject(int conlums, int index, String title,
				String content) {
			this.conlums = conlums;
			this.title = title;
			this.index = index;
			this.content = content;
		}

		public int getConlums() {
			return conlums;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public int getIndex() {
			return index;
		}

	}

	/**
	 * Maps each row's type code to its own layout and holder so that recycled views are reused
	 * only for rows of the same type.
	 */
	public class PositionDetailInfoAdpter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context = null;

		public PositionDetailInfoAdpter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public Object getItem(int position) {
			return positionDetailList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; nothing on this screen uses row ids.
			return 0;
		}

		@Override
		public int getCount() {
			return positionDetailList.size();
		}

		@Override
		public int getItemViewType(int position) {
			// The row's type code is returned as the view type, so every code must lie between 0
			// and getViewTypeCount() - 1.
			PositionDetailInfoObject obj = positionDetailList.get(position);
			return obj.getConlums();
		}

		@Override
		public int getViewTypeCount() {
			// Five view types cover codes 0 to 4; a row with a code of 5 or higher would break
			// ListView's view recycling.
			return 5;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PositionDetailType1Holder holder1 = null;
			PositionDetailType2Holder holder2 = null;
			PositionDetailType3Holder holder3 = null;
			PositionDetailType4Holder holder4 = null;
			PositionDetailType5Holder holder5 = null;

			int type = getItemViewType(position);
			inflater = LayoutInflater.from(context);
			// A new view is inflated, and its holder is filled only for its own type; the other
			// holders stay null for this call.
			if (convertView == null) {
				switch (type) {
				case 0:
					convertView = inflater.inflate(
							R.layout.b7_position_detail_item_type4, parent,
							false);

					holder4 = new PositionDetailType4Holder();

					holder4.title = (TextView) convertView
							.findViewById(R.id.tv_title);

					// setTag with a key needs a resource id as the key; each type stores its
					// holder under its own key.
					convertView.setTag(R.id.PositionDetailType4, holder4);
					break;
				case 1:

					convertView = inflater.inflate(
							R.layout.b7_position_detail_item_type3, parent,
							false);
					holder3 = new PositionDetailType3Holder();

					holder3.title = (TextView) convertView
							.findViewById(R.id.tv_title);

					convertView.setTag(R.id.PositionDetailType3, holder3);
					break;
				case 2:
					convertView = inflater.inflate(
							R.layout.b7_position_detail_item_type2, parent,
							false);
					holder2 = new PositionDetailType2Holder();
					holder2.title = (TextView) convertView
							.findViewById(R.id.tv_title);

					holder2.content = (TextView) convertView
							.findViewById(R.id.tv_content);

					convertView.setTag(R.id.PositionDetailType2, holder2);
					break;
				case 3:
					convertView = inflater.inflate(
							R.layout.b7_position_detail_item_type1, parent,
							false);
					holder1 = new PositionDetailType1Holder();
					holder1.index = (TextView) convertView
							.findViewById(R.id.tv_conlume);

					holder1.title = (TextView) convertView
							.findViewById(R.id.tv_title);

					holder1.content = (TextView) convertView
							.findViewById(R.id.tv_content);
					convertView.setTag(R.id.PositionDetailType1, holder1);
					break;
				case 4:
					convertView = inflater.inflate(
							R.layout.b7_position_detail_item_type5, parent,
							false);

					holder5 = new PositionDetailType5Holder();
					convertView.setTag(R.id.PositionDetailType5, holder5);
					break;
				}
			} else {
				// ListView passes back a recycled view only for the same view type, so the tag
				// under this type's key holds a holder of the matching class.
				switch (type) {
				case 0:
					holder4 = (PositionDetailType4Holder) convertView
							.getTag(R.id.PositionDetailType4);
					break;
				case 1:
					holder3 = (PositionDetailType3Holder) convertView
							.getTag(R.id.PositionDetailType3);
					break;
				case 2:
					holder2 = (PositionDetailType2Holder) convertView
							.getTag(R.id.PositionDetailType2);
					break;
				case 3:
					holder1 = (PositionDetailType1Holder) convertView
							.getTag(R.id.PositionDetailType1);
					break;
				case 4:
					holder5 = (PositionDetailType5Holder) convertView
							.getTag(R.id.PositionDetailType5);
					break;
				}
			}

			// Type 4 has no case here because the spacer shows no data.
			switch (type) {
			case 0:
				holder4.title.setText(positionDetailList.get(position)
						.getTitle());
				break;
			case 1:
				String htmlStr = positionDetailList.get(position).getTitle();
				// Html.fromHtml renders any markup in the company description instead of showing
				// it as raw tags.
				holder3.title.setText(Html.fromHtml(htmlStr));
				break;
			case 2:
				holder2.title.setText(positionDetailList.get(position)
						.getTitle());
				holder2.content.setText(positionDetailList.get(position)
						.getContent());
				break;
			case 3:
				// The number is a plain int, so it is converted to a String; passing the int
				// itself to setText would be treated as a resource id.
				holder1.index.setText(Integer.toString(positionDetailList.get(
						position).getIndex()));
				holder1.title.setText(positionDetailList.get(position)
						.getTitle());
				holder1.content.setText(positionDetailList.get(position)
						.getContent());
				break;
			}
			return convertView;
		}
	}

	/**
	 * The holder numbers follow the layout file names, not the type codes: this one serves type 3,
	 * the numbered rows.
	 */
	class PositionDetailType1Holder {
		private TextView index;
		private TextView title;
		private TextView content;
	}

	class PositionDetailType2Holder {
		private TextView title;
		private TextView content;
	}

	class PositionDetailType3Holder {
		private TextView title;
	}

	class PositionDetailType4Holder {
		private TextView title;
	}

	/**
	 * Empty holder stored for spacer rows so that every type follows the same tag pattern.
	 */
	class PositionDetailType5Holder {
	}
}
