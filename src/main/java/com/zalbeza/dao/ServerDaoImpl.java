/*
 * Turns each data request the app makes into an HTTP call to one remote service, then hands the
 * reply to a callback supplied by the caller. Most methods build their parameters through
 * getRequestParams, which signs the request with a hash of the logged-in user's id and token, the
 * endpoint path and a timestamp. The login, registration, code-request and password-reset calls
 * build plain, unsigned parameters instead. Requests go through the shared NetHttpClient, mostly
 * as POST, each with an anonymous MyResponse whose getContent either passes the JSON text through
 * or parses its datas array and paging counts with org.json and Gson. Login state is read from
 * UserInfoData each time a request is signed, so the result depends on who is logged in at the
 * moment of the call.
 */
package com.zalbeza.dao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalbeza.net.NetHttpClient;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.data.UserInfoData;
import com.zalbeza.shiyenet.entity.Collect;
import com.zalbeza.shiyenet.entity.CompanyInfo;
import com.zalbeza.shiyenet.entity.Dictionary;
import com.zalbeza.shiyenet.entity.Findinfo;
import com.zalbeza.shiyenet.entity.Look;
import com.zalbeza.shiyenet.entity.LookListInfo;
import com.zalbeza.shiyenet.entity.Message;
import com.zalbeza.shiyenet.entity.PositionInfo;
import com.zalbeza.shiyenet.entity.Record;
import com.zalbeza.shiyenet.entity.RecordListInfo;
import com.zalbeza.shiyenet.entity.Resume;
import com.zalbeza.shiyenet.entity.SearchPositions;
import com.zalbeza.shiyenet.entity.StarCompanyInfo;
import com.zalbeza.shiyenet.entity.StarCompanyList;
import com.zalbeza.shiyenet.entity.Template;
import com.zalbeza.shiyenet.entity.UpdateInfo;
import com.zalbeza.shiyenet.entity.VideoInfo;
import com.zalbeza.shiyenet.util.MD5;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.rennevan.applib.MainApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ServerDaoImpl implements ServerDao {

	/**
	 * Passed to every MyResponse created below, and used at construction to build the HTTP client
	 * and the LocalDao.
	 */
	private Context context;
	/**
	 * A single client shared by all requests of this instance. It is built with the service base
	 * URL, which is the same prefix getRequestParams cuts off to get the path it signs.
	 */
	private NetHttpClient httpClient;
	private LocalDao localDao;

	/**
	 * Each instance builds its own client and LocalDao from the given context. Nothing is sent
	 * until one of the request methods runs.
	 */
	public ServerDaoImpl(Context context) {
		this.context = context;
		this.httpClient = new NetHttpClient(context, "http://www.jobsite.example/m-app");
		this.localDao = new LocalDao(context);
	}

	/**
	 * Returns the current user's unique id, or an empty string when no one is logged in.
	 * getRequestParams relies on that empty string: it then leaves uniqueId out and hashes without
	 * an id.
	 */
	@Override
	public String getUserId() {
		if (UserInfoData.isLogin()) {
			return UserInfoData.getCurrentUser().getUniqueId();
		} else {
			return "";
		}
	}

	/**
	 * Uses the same login check as getUserId. In the shown code the raw token is never sent
	 * anywhere. It only feeds the hash in getRequestParams, so an empty string here just drops out
	 * of the hashed text.
	 */
	@Override
	public String getUserToken() {
		if (UserInfoData.isLogin()) {
			return UserInfoData.getCurrentUser().getUserToken();
		} else {
			return "";
		}
	}

	/**
	 * Builds plain RequestParams instead of calling getRequestParams, so this request carries no
	 * uniqueId, userToken or userRequestTime. The reply goes to callBack unparsed, and reading the
	 * login result out of it is left to the caller.
	 */
	@Override
	public void doLogin(String mobile, String pwd, String random,
			RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Personal/userLogin.json";
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("password", pwd);
		params.put("random", random);
		// This anonymous MyResponse returns the body unchanged, so callBack receives the raw JSON
		// string. Every later getContent that simply returns json works the same way.
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * Same three unsigned fields and the same raw-text handling as doLogin, but posted to the
	 * enterprise login path.
	 */
	@Override
	public void doHrLogin(String mobile, String pwd, String random,
			RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/enterprise/userLogin.json";
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("password", pwd);
		params.put("random", random);
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * Unsigned like the login calls. It sends mobile, random and randomConst exactly as given,
	 * with no empty-field checks.
	 */
	@Override
	public void getCode(String mobile, String random, String randomConst,
			RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Personal/GetActivateCode.json";
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("random", random);
		params.put("randomConst", randomConst);
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * Same parameter set and handling as getCode, posted to the registration-code path instead.
	 */
	@Override
	public void getRegisterCode(String mobile, String random,
			String randomConst, RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Personal/GetRegisterCode.json";
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("random", random);
		params.put("randomConst", randomConst);
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * Unsigned. All four values are put as given, with no empty checks, so an empty activateCode
	 * or secretConst goes out as an empty field.
	 */
	@Override
	public void setPwd(String mobile, String activateCode, String password,
			String secretConst, RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Personal/resetPassword.json";
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("activateCode", activateCode);
		params.put("password", password);
		params.put("secretConst", secretConst);
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * Unsigned registration. It sends the activation code, password and secretConst together with
	 * the user name, each put as given.
	 */
	@Override
	public void Register(String userName, String activateCode, String password,
			String secretConst, RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Personal/Register.json";
		RequestParams params = new RequestParams();
		params.put("userName", userName);
		params.put("activateCode", activateCode);
		params.put("password", password);
		params.put("secretConst", secretConst);
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * Posts ten unsigned fields to the enterprise registration path, each one put as given. Only
	 * the field names tie each value to its key, so swapping two arguments of the same type at a
	 * call site goes unnoticed.
	 */
	@Override
	public void HrRegister(String companyCity, String companyName,
			String industry, String legalPerson, String nature,
			String password, String scale, String secretConst,
			String telephone, String userName, RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/enterprise/register.json";
		RequestParams params = new RequestParams();
		params.put("companyCity", companyCity);
		params.put("companyName", companyName);
		params.put("industry", industry);
		params.put("legalPerson", legalPerson);
		params.put("nature", nature);
		params.put("password", password);
		params.put("scale", scale);
		params.put("secretConst", secretConst);
		params.put("telephone", telephone);
		params.put("userName", userName);
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * The only fields sent are the uniqueId, userToken and userRequestTime added by
	 * getRequestParams. If no one is logged in, uniqueId is missing from the request.
	 */
	@Override
	public void getUserInfo(String uniqueId, String userToken,
			RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Personal/GetUserDetail.json";
		RequestParams params = getRequestParams(url);
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * Adds secretConst and the new password to the signed fields. The password travels exactly as
	 * given, without being hashed here.
	 */
	@Override
	public void doModifyPwd(String secretConst, String newPassword,
			RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Personal/setUserPassword.json";
		RequestParams params = getRequestParams(url);
		params.put("secretConst", secretConst);
		params.put("password", newPassword);
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * Posts to the shared Modify path with only userName beyond the signature fields. setPosition,
	 * doIconUrl and doModifyIcon post to the same path, each with one field of its own.
	 */
	@Override
	public void doModifyNick(String userName,
			RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Personal/Modify.json";
		RequestParams params = getRequestParams(url);
		params.put("userName", userName);
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * Same Modify path as doModifyNick. The only added field is userPosition.
	 */
	@Override
	public void setPosition(String userPosition, RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Personal/Modify.json";
		RequestParams params = getRequestParams(url);
		params.put("userPosition", userPosition);
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * Fetches a page of dictionary entries of one type. It caches the raw array text in app
	 * preferences under the dictionaryType key, then parses it for the callback.
	 */
	@Override
	public void getDictionaryList(String pageSize, String pageRead,
			final String dictionaryType,
			RequestCallBack<List<Dictionary>> callBack) {
		String url = "http://www.jobsite.example/m-app/Dictionary/GetDictionaryList.json";
		RequestParams params = getRequestParams(url);
		// An empty pageSize is sent as "0" and an empty pageRead as "1", so both keys are always
		// present. For example, arguments ("", null) go out as pageSize=0 and pageRead=1.
		if (TextUtils.isEmpty(pageSize)) {
			params.put("pageSize", "0");
		} else {
			params.put("pageSize", pageSize);
		}
		if (TextUtils.isEmpty(pageRead)) {
			params.put("pageRead", "1");
		} else {
			params.put("pageRead", pageRead);
		}
		// dictionaryType is declared final so the anonymous response below can read it as the
		// preference key.
		params.put("dictionaryType", dictionaryType);
		httpClient.post(url, params,
				new MyResponse<List<Dictionary>>(context, callBack) {
					@Override
					public List<Dictionary> getContent(String json) {
						List<Dictionary> list;
						try {
							// If the reply has no datas array, optJSONArray gives null and
							// toString throws. That lands in the catch, which returns an empty
							// list without touching the preference.
							String data = new JSONObject(json).optJSONArray(
									"datas").toString();
							// Saving comes before parsing. A reply whose array Gson cannot map
							// therefore still overwrites the cached copy, while the callback gets
							// an empty list.
							MainApp.savePref(dictionaryType, data);
							list = new Gson().fromJson(data,
									new TypeToken<List<Dictionary>>() {
									}.getType());
						} catch (Exception e) {
							// Any failure, from invalid JSON to a type mismatch, gives an empty
							// list rather than an error. The callback cannot tell a failed parse
							// from an empty page by the result alone.
							list = new ArrayList<Dictionary>();
						}
						return list;
					}
				});
	}

	@Override
	public void getResumeDetail(String resumeId,
			RequestCallBack<String> callBack) {
		// Signed request with resumeId as its only extra field. The detail comes back as raw JSON
		// text for the caller to read.
		String url = "http://www.jobsite.example/m-app/Resume/GetResumeDetail.json";
		RequestParams params = getRequestParams(url);
		params.put("resumeId", resumeId);
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * pageSize and pageRead are put as given here, with no defaults, unlike getDictionaryList.
	 */
	@Override
	public void getResumeList(String pageSize, String pageRead,
			RequestCallBack<List<Resume>> callBack) {
		String url = "http://www.jobsite.example/m-app/Resume/GetResumeList.json";
		RequestParams params = getRequestParams(url);
		params.put("pageSize", pageSize);
		params.put("pageRead", pageRead);
		httpClient.post(url, params,
				new MyResponse<List<Resume>>(context, callBack) {
					@Override
					public List<Resume> getContent(String json) {
						List<Resume> list;
						try {
							// Same parse pattern as the dictionary list, minus the cache. It takes
							// datas and maps it with a TypeToken so Gson keeps the element type,
							// falling back to an empty list on any failure.
							String data = new JSONObject(json).optJSONArray(
									"datas").toString();
							list = new Gson().fromJson(data,
									new TypeToken<List<Resume>>() {
									}.getType());
						} catch (Exception e) {
							list = new ArrayList<Resume>();
						}
						return list;
					}

				});
	}

	/**
	 * Builds exactly the same request as doCreateOrModifyResume. resumeId is always sent; every
	 * other field is sent only when non-empty, so a blank input is left out of the request rather
	 * than sent as an empty string.
	 */
	@Override
	public void changeModifyResume(String resumeId,
			String resumeName, String userIcon, String eduCate,
			String selfDescr, String birthPalce, String userIDCardNumber,
			String userName, String userSex, String userBirth,
			String userMarried, String userPoliticalLandspace,
			String userMobile, String userEmail, String userWorkDate,
			String userLocation, String userApplyLocation,
			String userApplyPosition, String userApplyIndustry,
			String userApplyWorkType, String userApplySalary,
			String videoInfoId, String userWorkStatus,
			RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Resume/CreateOrModifyResume.json";
		RequestParams params = getRequestParams(url);
		params.put("resumeId", resumeId);
		if (!TextUtils.isEmpty(resumeName)) {
			params.put("resumeName", resumeName);
		}
		if (!TextUtils.isEmpty(userIcon)) {
			params.put("userIcon", userIcon);
		}
		if (!TextUtils.isEmpty(eduCate)) {
			// eduCate goes out under the key educate. Further down, birthPalce is sent as
			// birthPlace and userPoliticalLandspace as userPoliticalLandscape.
			params.put("educate", eduCate);
		}
		if (!TextUtils.isEmpty(selfDescr)) {
			params.put("selfDescr", selfDescr);
		}
		if (!TextUtils.isEmpty(birthPalce)) {
			params.put("birthPlace", birthPalce);
		}
		if (!TextUtils.isEmpty(userIDCardNumber)) {
			params.put("userIDCardNumber", userIDCardNumber);
		}
		if (!TextUtils.isEmpty(userName)) {
			params.put("userName", userName);
		}
		if (!TextUtils.isEmpty(userSex)) {
			params.put("userSex", userSex);
		}
		if (!TextUtils.isEmpty(userBirth)) {
			params.put("userBirth", userBirth);
		}
		if (!TextUtils.isEmpty(userMarried)) {
			params.put("userMarried", userMarried);
		}
		if (!TextUtils.isEmpty(userPoliticalLandspace)) {
			params.put("userPoliticalLandscape", userPoliticalLandspace);
		}
		if (!TextUtils.isEmpty(userMobile)) {
			params.put("userMobile", userMobile);
		}
		if (!TextUtils.isEmpty(userEmail)) {
			params.put("userEmail", userEmail);
		}
		if (!TextUtils.isEmpty(userWorkDate)) {
			params.put("userWorkDate", userWorkDate);
		}
		if (!TextUtils.isEmpty(userLocation)) {
			params.put("userLocation", userLocation);
		}
		if (!TextUtils.isEmpty(userApplyLocation)) {
			params.put("userApplyLocation", userApplyLocation);
		}
		if (!TextUtils.isEmpty(userApplyPosition)) {
			// A non-empty value equal to the fixed label compared here is replaced with an empty
			// string. Any other value is passed through unchanged. equals is case- and
			// character-exact, so a label with extra spaces is sent as is.
			if (userApplyPosition.equals("全部职位")) {
				params.put("userApplyPosition", "");
			} else {
				params.put("userApplyPosition", userApplyPosition);
			}
		}
		if (!TextUtils.isEmpty(userApplyIndustry)) {
			// Same substitution as for the position: the fixed label becomes an empty
			// userApplyIndustry, and any other non-empty value passes through.
			if (userApplyIndustry.equals("全部行业")) {
				params.put("userApplyIndustry", "");
			} else {
				params.put("userApplyIndustry", userApplyIndustry);
			}
		}
		if (!TextUtils.isEmpty(videoInfoId)) {
			params.put("videoInfoId", videoInfoId);
		}
		// Salary, work type and work status follow the same rule as the fields above: each is sent
		// only when non-empty.
		if (!TextUtils.isEmpty(userApplySalary)) {
            params.put("userApplySalary", userApplySalary);
        }
        if (!TextUtils.isEmpty(userApplyWorkType)) {
            params.put("userApplyWorkType", userApplyWorkType);
        }
        if (!TextUtils.isEmpty(userWorkStatus)) {
            params.put("userWorkStatus", userWorkStatus);
        }
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}


	/**
	 * Field rules and parameter order are identical to changeModifyResume. A change to how any
	 * resume field is sent has to be made in both methods to keep the two requests the same.
	 */
	@Override
	public void doCreateOrModifyResume(String resumeId, String resumeName,
			String userIcon, String eduCate, String selfDescr,
			String birthPalce, String userIDCardNumber, String userName,
			String userSex, String userBirth, String userMarried,
			String userPoliticalLandspace, String userMobile,
			String userEmail, String userWorkDate, String userLocation,
			String userApplyLocation, String userApplyPosition,
            String userApplyIndustry, String userApplyWorkType, String userApplySalary,
            String videoInfoId, String userWorkStatus, RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Resume/CreateOrModifyResume.json";
		RequestParams params = getRequestParams(url);
		params.put("resumeId", resumeId);
		if (!TextUtils.isEmpty(resumeName)) {
			params.put("resumeName", resumeName);
		}
		if (!TextUtils.isEmpty(userIcon)) {
			params.put("userIcon", userIcon);
		}
		if (!TextUtils.isEmpty(eduCate)) {
			params.put("educate", eduCate);
		}
		if (!TextUtils.isEmpty(selfDescr)) {
			params.put("selfDescr", selfDescr);
		}
		if (!TextUtils.isEmpty(birthPalce)) {
			params.put("birthPlace", birthPalce);
		}
		if (!TextUtils.isEmpty(userIDCardNumber)) {
			params.put("userIDCardNumber", userIDCardNumber);
		}
		if (!TextUtils.isEmpty(userName)) {
			params.put("userName", userName);
		}
		if (!TextUtils.isEmpty(userSex)) {
			params.put("userSex", userSex);
		}
		if (!TextUtils.isEmpty(userBirth)) {
			params.put("userBirth", userBirth);
		}
		if (!TextUtils.isEmpty(userMarried)) {
			params.put("userMarried", userMarried);
		}
		if (!TextUtils.isEmpty(userPoliticalLandspace)) {
			params.put("userPoliticalLandscape", userPoliticalLandspace);
		}
		if (!TextUtils.isEmpty(userMobile)) {
			params.put("userMobile", userMobile);
		}
		if (!TextUtils.isEmpty(userEmail)) {
			params.put("userEmail", userEmail);
		}
		if (!TextUtils.isEmpty(userWorkDate)) {
			params.put("userWorkDate", userWorkDate);
		}
		if (!TextUtils.isEmpty(userLocation)) {
			params.put("userLocation", userLocation);
		}
		if (!TextUtils.isEmpty(userApplyLocation)) {
			params.put("userApplyLocation", userApplyLocation);
		}
		if (!TextUtils.isEmpty(userApplyPosition)) {
			// Same fixed-label substitution as in changeModifyResume; only exact equality triggers
			// the empty value.
			if (userApplyPosition.equals("全部职位")) {
				params.put("userApplyPosition", "");
			} else {
				params.put("userApplyPosition", userApplyPosition);
			}

		}
		if (!TextUtils.isEmpty(userApplyIndustry)) {
			if (userApplyIndustry.equals("全部行业")) {
				params.put("userApplyIndustry", "");
			} else {
				params.put("userApplyIndustry", userApplyIndustry);
			}
		}
		if (!TextUtils.isEmpty(videoInfoId)) {
			params.put("videoInfoId", videoInfoId);
		}
		if (!TextUtils.isEmpty(userApplySalary)) {
            params.put("userApplySalary", userApplySalary);
        }
        if (!TextUtils.isEmpty(userApplyWorkType)) {
            params.put("userApplyWorkType", userApplyWorkType);
        }
        if (!TextUtils.isEmpty(userWorkStatus)) {
            params.put("userWorkStatus", userWorkStatus);
        }
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * Signed, paged message fetch. The msgType argument is sent under the key recordType, and the
	 * datas array is mapped to Message objects, with an empty list on any failure.
	 */
	@Override
	public void getMessageList(String pageSize, String pageRead,
			String msgType, RequestCallBack<List<Message>> callBack) {
		String url = "http://www.jobsite.example/m-app/Message/GetMessageRecordList.json";
		RequestParams params = getRequestParams(url);
		params.put("pageSize", pageSize);
		params.put("pageRead", pageRead);
		params.put("recordType", msgType);
		httpClient.post(url, params,
				new MyResponse<List<Message>>(context, callBack) {
					@Override
					public List<Message> getContent(String json) {
						List<Message> list;
						try {
							String data = new JSONObject(json).optJSONArray(
									"datas").toString();
							list = new Gson().fromJson(data,
									new TypeToken<List<Message>>() {
									}.getType());
						} catch (Exception e) {
							list = new ArrayList<Message>();
						}
						return list;
					}

				});
	}

	/**
	 * Same paged list pattern as getResumeList, posted to the stored-items path and mapped to
	 * Collect objects.
	 */
	@Override
	public void getCollectList(String pageSize, String pageRead,
			RequestCallBack<List<Collect>> callBack) {
		String url = "http://www.jobsite.example/m-app/Personal/GetStoreUpList.json";
		RequestParams params = getRequestParams(url);
		params.put("pageSize", pageSize);
		params.put("pageRead", pageRead);
		httpClient.post(url, params,
				new MyResponse<List<Collect>>(context, callBack) {
					@Override
					public List<Collect> getContent(String json) {
						List<Collect> list;
						try {
							String data = new JSONObject(json).optJSONArray(
									"datas").toString();
							list = new Gson().fromJson(data,
									new TypeToken<List<Collect>>() {
									}.getType());
						} catch (Exception e) {
							list = new ArrayList<Collect>();
						}
						return list;
					}

				});
	}

	/**
	 * The RecordListInfo is created before parsing starts, so the callback always gets an object,
	 * even when the reply is unusable. Fields are filled in the order total, pages, records, and
	 * the first failure leaves the rest unset.
	 */
	@Override
	public void getRecordList(String pageSize, String pageRead,
			RequestCallBack<RecordListInfo> callBack) {
		String url = "http://www.jobsite.example/m-app/Personal/GetPostRecordList.json";
		RequestParams params = getRequestParams(url);
		params.put("pageSize", pageSize);
		params.put("pageRead", pageRead);
		httpClient.post(url, params,
				new MyResponse<RecordListInfo>(context, callBack) {
					@Override
					public RecordListInfo getContent(String json) {
						RecordListInfo recordListInfos = new RecordListInfo();
						try {
							JSONObject object = new JSONObject(json);
							// total and pages are read as strings and converted with
							// Integer.valueOf, so a non-numeric value throws into the empty catch.
							// Example: total "12" and pages "x" give totals 12, with pages and the
							// record list never set.
							recordListInfos.setRecordTotals(Integer
									.valueOf(object.getString("total")));
							recordListInfos.setRecordPages(Integer
									.valueOf(object.getString("pages")));
							// Logs the full reply body at error level under the tag search before
							// the array is parsed.
							Log.e("search", json);
							String data = object.optJSONArray("datas")
									.toString();
							List<Record> ll = new Gson().fromJson(data,
									new TypeToken<List<Record>>() {
									}.getType());
							// Reached only when total, pages and datas were all read, so a set
							// record list implies that both counts were set too.
							recordListInfos.setRecordsInfo(ll);
						} catch (Exception e) {
						}
						return recordListInfos;
					}

				});
	}

	/**
	 * Same paged structure and partial-fill behaviour as getRecordList, read into LookListInfo
	 * from the view-record path.
	 */
	@Override
	public void getLookList(String pageSize, String pageRead,
			RequestCallBack<LookListInfo> callBack) {
		String url = "http://www.jobsite.example/m-app/Personal/GetViewRecordList.json";
		RequestParams params = getRequestParams(url);
		params.put("pageSize", pageSize);
		params.put("pageRead", pageRead);
		httpClient.post(url, params,
				new MyResponse<LookListInfo>(context, callBack) {
					@Override
					public LookListInfo getContent(String json) {
						LookListInfo lookListInfos = new LookListInfo();
						try {
							JSONObject object = new JSONObject(json);
							// A missing total throws at once, leaving the LookListInfo with no
							// counts and no list.
							lookListInfos.setLookTotals(Integer.valueOf(object
									.getString("total")));
							lookListInfos.setLookPages(Integer.valueOf(object
									.getString("pages")));
							Log.e("search", json);
							String data = object.optJSONArray("datas")
									.toString();
							List<Look> ll = new Gson().fromJson(data,
									new TypeToken<List<Look>>() {
									}.getType());
							lookListInfos.setLooksInfo(ll);
						} catch (Exception e) {
						}
						return lookListInfos;
					}

				});
	}

	/**
	 * resumeId is optional. When it is empty, the request carries only the signature fields.
	 */
	@Override
	public void getPrivacyInfo(String resumeId,
			RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Personal/GetPrivacy.json";
		RequestParams params = getRequestParams(url);
		if (!TextUtils.isEmpty(resumeId)) {
			params.put("resumeId", resumeId);
		}
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * privacyStatus and privacyText are always put as given, while resumeId is added only when
	 * non-empty, as in getPrivacyInfo.
	 */
	@Override
	public void doModifyPrivacy(String privacyStatus, String privacyText,
			String resumeId, RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Personal/SetPrivacy.json";
		RequestParams params = getRequestParams(url);
		params.put("privacyStatus", privacyStatus);
		params.put("privacyText", privacyText);
		if (!TextUtils.isEmpty(resumeId)) {
			params.put("resumeId", resumeId);
		}
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * Only sends the signed request and passes the reply through. This method does not change
	 * UserInfoData, so getUserId keeps returning the same id after the call.
	 */
	@Override
	public void doLogout(RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Personal/Logout.json";
		RequestParams params = getRequestParams(url);
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * The callback sits between hireSalary and degree in the argument list. isRock, pageSize,
	 * pageRead and areaName are always put; degree, workExperience, searchText, industryName,
	 * positionTypeName and hireSalary only when non-empty.
	 */
	@Override
	public void doSearchPosition(String isRock, String pageSize,
			String pageRead, String searchText, String areaName,
			String industryName, String positionTypeName, String hireSalary,
			RequestCallBack<SearchPositions> callBack, String degree,
			String workExperience) {
		String url = "http://www.jobsite.example/m-app/Position/SearchPositionList.json";
		RequestParams params = getRequestParams(url);
		params.put("isRock", isRock);
		params.put("pageSize", pageSize);
		params.put("pageRead", pageRead);

		if (!TextUtils.isEmpty(degree)) {
			params.put("degree", degree);
		}
		if (!TextUtils.isEmpty(workExperience)) {
			params.put("workExperience", workExperience);
		}
		if (!TextUtils.isEmpty(searchText)) {
			params.put("searchText", searchText);
		}
		if (!TextUtils.isEmpty(industryName)) {
			params.put("industryName", industryName);
		}
		if (!TextUtils.isEmpty(positionTypeName)) {
			params.put("positionTypeName", positionTypeName);
		}
		if (!TextUtils.isEmpty(hireSalary)) {
			params.put("hireSalary", hireSalary);
		}
		// areaName is put without an empty check, so an empty area still goes out as a field.
		params.put("areaName", areaName);
		httpClient.post(url, params,
				new MyResponse<SearchPositions>(context, callBack) {
					@Override
					public SearchPositions getContent(String json) {
						// Same paged shape as getRecordList, read into SearchPositions. Unlike it,
						// a failure is printed with printStackTrace before the partly filled
						// object is returned.
						SearchPositions positions = new SearchPositions();
						try {
							JSONObject object = new JSONObject(json);
							positions.setPositionsTotals(Integer
									.valueOf(object.getString("total")));
							positions.setPositionsPages(Integer
									.valueOf(object.getString("pages")));
							Log.e("search", json);
							String data = object.optJSONArray("datas")
									.toString();
							List<PositionInfo> ll = new Gson().fromJson(data,
									new TypeToken<List<PositionInfo>>() {
									}.getType());
							positions.setPositionsInfo(ll);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return positions;
					}

				});
	}

	/**
	 * One of two GET requests in this class. The int id joins the signed parameters, and the
	 * signature is still computed over the bare path, without the query string.
	 */
	@Override
	public void doFindItem(int id, RequestCallBack<Findinfo> callBack) {
		String url = "http://www.jobsite.example/m-app/paper/getPaper.json";
		RequestParams params = getRequestParams(url);
		params.put("id", id);
		httpClient.get(url, params, new MyResponse<Findinfo>(context, callBack) {
			@Override
			public Findinfo getContent(String json) {
				// Fields are copied one by one in a fixed order. getString, getBoolean and getInt
				// throw on a missing key, so the first absent field stops the copy and every later
				// setter is skipped.
				Findinfo findinfo = new Findinfo();
				try {
					JSONObject object = new JSONObject(json);
					findinfo.setTitle(object.getString("title"));
					findinfo.setType(object.getString("type"));
					findinfo.setAuthor(object.getString("author"));
					findinfo.setOrigin(object.getString("origin"));
					findinfo.setContent(object.getString("content"));
					findinfo.setFirstTime(object.getString("firstTime"));
					findinfo.setImage(object.getString("image"));
					findinfo.setIndexed(object.getBoolean("indexed"));
					findinfo.setLastTime(object.getString("lastTime"));
					findinfo.setRemoved(object.getBoolean("removed"));
					findinfo.setSummary(object.getString("summary"));
					findinfo.setUiLayout(object.getString("uiLayout"));
					// uniqueId is read with getInt, so a value that is neither a number nor a
					// numeric string throws here, after all the other fields have been set.
					findinfo.setUniqueId(object.getInt("uniqueId"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return findinfo;
			}

		});
	}

	/**
	 * Unlike the code requests, this one is signed. When logged out it still carries a userToken
	 * hash and a timestamp, but no uniqueId.
	 */
	@Override
	public void getSecret(String mobile, RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Personal/GetSecretConst.json";
		RequestParams params = getRequestParams(url);
		params.put("mobile", mobile);
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * Same as getSecret but posted to the enterprise path. It is signed as well.
	 */
	@Override
	public void getHrSecret(String mobile, RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/enterprise/GetSecretConst.json";
		RequestParams params = getRequestParams(url);
		params.put("mobile", mobile);
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * When getUserId is empty, no request is sent and callBack is never called. A caller waiting
	 * on it for a logged-out user gets no reply at all.
	 */
	@Override
	public void getUpYunParams(String destType,
			RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Personal/GetCloudStoreAccessKey.json";
		if (!TextUtils.isEmpty(getUserId())) {
			RequestParams params = getRequestParams(url);
			params.put("destType", destType);
			httpClient.post(url, params, new MyResponse<String>(context,
					callBack) {
				@Override
				public String getContent(String json) {
					return json;
				}
			});
		}
	}

	/**
	 * workedId is always sent, as "0" when none is given; resumeId is always sent as given. Every
	 * other field is sent only when non-empty. Example: workedId "" and companyName "X" send
	 * workedId=0 and companyName=X, with no time fields.
	 */
	@Override
	public void doCreateOrModifyWorked(String resumeId, String workedId,
			String beginTime, String endTime, String companyName,
			String companyScale, String companyNature, String positionName,
			String workIndustry, String workSalary, String workDescr,
			String foreign, String teamManager, RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Resume/CreateOrModifyWorked.json";
		RequestParams params = getRequestParams(url);
		params.put("resumeId", resumeId);
		if (!TextUtils.isEmpty(workedId)) {
			params.put("workedId", workedId);
		} else {
			params.put("workedId", "0");
		}
		if(!TextUtils.isEmpty(companyScale))
		{
			params.put("companyScale", companyScale);
		}
		if(!TextUtils.isEmpty(companyNature))
		{
			params.put("companyNature",companyNature);
		}
		if(!TextUtils.isEmpty(workIndustry))
		{
			params.put("workIndustry",workIndustry);
		}
		if(!TextUtils.isEmpty(foreign))
		{
			params.put("foreign",foreign);
		}
		if(!TextUtils.isEmpty(teamManager))
		{
			params.put("teamManager",teamManager);
		}
		if (!TextUtils.isEmpty(beginTime)) {
			params.put("beginTime", beginTime);
		}
		if (!TextUtils.isEmpty(endTime)) {
			params.put("endTime", endTime);
		}
		if (!TextUtils.isEmpty(companyName)) {
			params.put("companyName", companyName);
		}
		if (!TextUtils.isEmpty(positionName)) {
			params.put("positionName", positionName);
		}
		if (!TextUtils.isEmpty(workDescr)) {
			params.put("workDescr", workDescr);
		}
		if (!TextUtils.isEmpty(workSalary)) {
			params.put("workSalary", workSalary);
		}
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * Same shape as doCreateOrModifyWorked: projectId becomes "0" when empty, and the remaining
	 * fields are sent only when non-empty.
	 */
	@Override
	public void doCreateOrModifyProjected(String resumeId, String projectId,
			String beginTime, String endTime, String companyName,
			String projectName, String projectDescr,
			RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Resume/CreateOrModifyProject.json";
		RequestParams params = getRequestParams(url);
		params.put("resumeId", resumeId);
		if (!TextUtils.isEmpty(projectId)) {
			params.put("projectId", projectId);
		} else {
			params.put("projectId", "0");
		}
		if (!TextUtils.isEmpty(beginTime)) {
			params.put("beginTime", beginTime);
		}
		if (!TextUtils.isEmpty(endTime)) {
			params.put("endTime", endTime);
		}
		if (!TextUtils.isEmpty(companyName)) {
			params.put("companyName", companyName);
		}
		if (!TextUtils.isEmpty(projectName)) {
			params.put("projectName", projectName);
		}
		if (!TextUtils.isEmpty(projectDescr)) {
			params.put("workDescr", projectDescr);
		}
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * versionName is sent under the key appVersion. Only the first element of the reply's datas
	 * array is mapped to UpdateInfo.
	 */
	@Override
	public void getUpdateDetail(String appType, String versionName,
			RequestCallBack<UpdateInfo> callBack) {
		String url = "http://www.jobsite.example/m-app/AppManager/AppVersionCheck.json";
		RequestParams params = getRequestParams(url);
		params.put("appType", appType);
		params.put("appVersion", versionName);
		httpClient.post(url, params, new MyResponse<UpdateInfo>(context,
				callBack) {
			@Override
			public UpdateInfo getContent(String json) {
				UpdateInfo pi = new UpdateInfo();
				try {
					// The json parameter is reassigned to the first element's text before Gson
					// reads it. An empty or missing array throws here, and the callback then gets
					// the blank UpdateInfo created above.
					json = new JSONObject(json).getJSONArray("datas")
							.getJSONObject(0).toString();
					Gson gson = new Gson();
					pi = gson.fromJson(json, new TypeToken<UpdateInfo>() {
					}.getType());
				} catch (Exception e) {
				}
				return pi;
			}
		});
	}

	/**
	 * Maps the whole reply body, not a datas element, and has no try block. A Gson parse error
	 * therefore escapes getContent to MyResponse instead of turning into a default object.
	 */
	@Override
	public void getPositionDetail(String positionId,
			RequestCallBack<PositionInfo> callBack) {
		String url = "http://www.jobsite.example/m-app/Position/GetPositionDetail.json";
		RequestParams params = getRequestParams(url);
		params.put("positionId", positionId);
		httpClient.post(url, params, new MyResponse<PositionInfo>(context,
				callBack) {
			@Override
			public PositionInfo getContent(String json) {
				Gson gson = new Gson();
				PositionInfo pi = gson.fromJson(json, PositionInfo.class);
				return pi;
			}
		});
	}

	/**
	 * Same direct whole-body mapping and same lack of error handling as getPositionDetail,
	 * producing a CompanyInfo.
	 */
	@Override
	public void getCompanyDetail(String companyId,
			RequestCallBack<CompanyInfo> callBack) {
		String url = "http://www.jobsite.example/m-app/Company/GetCompanyDetail.json";
		RequestParams params = getRequestParams(url);
		params.put("companyId", companyId);
		httpClient.post(url, params, new MyResponse<CompanyInfo>(context,
				callBack) {
			@Override
			public CompanyInfo getContent(String json) {
				Gson gson = new Gson();
				CompanyInfo ci = gson.fromJson(json, CompanyInfo.class);
				return ci;
			}
		});
	}

	/**
	 * 收藏职位
	 */
	@Override
	public void doCollectPosition(String positionId,
			RequestCallBack<String> callBack) {
		// Signed request whose only extra field is positionId. The reply is passed through as raw
		// text.
		String url = "http://www.jobsite.example/m-app/Position/StorePosition.json";
		RequestParams params = getRequestParams(url);
		params.put("positionId", positionId);
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * pageSize is fixed at "100" whatever the caller wants, so only pageRead and companyId vary
	 * between calls. Parse failures give an empty list.
	 */
	@Override
	public void getPositionList(String companyId, String pageRead,
			RequestCallBack<List<PositionInfo>> callBack) {
		String url = "http://www.jobsite.example/m-app/Position/GetPositionList.json";
		RequestParams params = getRequestParams(url);
		params.put("companyId", companyId);
		params.put("pageSize", "100");
		params.put("pageRead", pageRead);
		httpClient.post(url, params,
				new MyResponse<List<PositionInfo>>(context, callBack) {
					@Override
					public List<PositionInfo> getContent(String json) {
						List<PositionInfo> list;
						try {
							String data = new JSONObject(json).optJSONArray(
									"datas").toString();
							list = new Gson().fromJson(data,
									new TypeToken<List<PositionInfo>>() {
									}.getType());
						} catch (Exception e) {
							list = new ArrayList<PositionInfo>();
						}
						return list;
					}
				});
	}

	/**
	 * Sends both ids signed. Neither is checked for emptiness, so an empty resumeId goes out as an
	 * empty field.
	 */
	@Override
	public void doPostResume(String positionId, String resumeId,
			RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Resume/PostResume.json";
		RequestParams params = getRequestParams(url);
		params.put("positionId", positionId);
		params.put("resumeId", resumeId);
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * Signed request with resumeId alone. The reply text goes straight to the callback.
	 */
	@Override
	public void doSetDefault(String resumeId, RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Resume/SetDefaultResume.json";
		RequestParams params = getRequestParams(url);
		params.put("resumeId", resumeId);
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * workId goes out under the key workedId, the same key doCreateOrModifyWorked uses for an
	 * existing entry.
	 */
	@Override
	public void doDeleteWorkInfo(String resumeId, String workId,
			RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Resume/DeleteWorked.json";
		RequestParams params = getRequestParams(url);
		params.put("resumeId", resumeId);
		params.put("workedId", workId);
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	@Override
	public void doDeleteProjectInfo(String resumeId, String projectId,
			RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Resume/DeleteProject.json";
		RequestParams params = getRequestParams(url);
		params.put("resumeId", resumeId);
		params.put("projectId", projectId);
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * educationId becomes "0" when empty. The times, school, major, description and degree are
	 * each sent only when non-empty.
	 */
	@Override
	public void doCreateOrModifyEducation(String resumeId, String educationId,
			String beginTime, String endTime, String schoolName,
			String majorName, String educationDescr, String degree,
			RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Resume/CreateOrModifyEducation.json";
		RequestParams params = getRequestParams(url);
		params.put("resumeId", resumeId);
		if (!TextUtils.isEmpty(educationId)) {
			params.put("educationId", educationId);
		} else {
			params.put("educationId", "0");
		}
		if (!TextUtils.isEmpty(beginTime)) {
			params.put("beginTime", beginTime);
		}
		if (!TextUtils.isEmpty(endTime)) {
			params.put("endTime", endTime);
		}
		if (!TextUtils.isEmpty(schoolName)) {
			params.put("schoolName", schoolName);
		}
		if (!TextUtils.isEmpty(majorName)) {
			params.put("majorName", majorName);
		}
		if (!TextUtils.isEmpty(educationDescr)) {
			params.put("educationDescr", educationDescr);
		}
		if (!TextUtils.isEmpty(degree)) {
            params.put("degree", degree);
        }
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * Both ids are put as given, with no defaults, unlike the create path, where an empty
	 * educationId becomes "0".
	 */
	@Override
	public void doDeleteEducationInfo(String resumeId, String educationId,
			RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Resume/DeleteEducation.json";
		RequestParams params = getRequestParams(url);
		params.put("resumeId", resumeId);
		params.put("educationId", educationId);
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * Same empty-id rule as the other create-or-modify calls, with the branches written the other
	 * way round: an empty otherId sends "0".
	 */
	@Override
	public void doEditOtherInfo(String resumeId, String otherId,
			String otherName, String otherValue, String otherDescr,
			RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Resume/CreateOrModifyOther.json";
		RequestParams params = getRequestParams(url);
		params.put("resumeId", resumeId);
		if (TextUtils.isEmpty(otherId)) {
			params.put("otherId", "0");
		} else {
			params.put("otherId", otherId);
		}
		if (!TextUtils.isEmpty(otherName)) {
			params.put("otherName", otherName);
		}
		if (!TextUtils.isEmpty(otherValue)) {
			params.put("otherValue", otherValue);
		}
		if (!TextUtils.isEmpty(otherDescr)) {
			params.put("otherDescr", otherDescr);
		}
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * Only videoInfoId gets a default ("0" when empty). The six remaining fields are put exactly
	 * as given, with no empty checks.
	 */
	@Override
	public void doCreateOrModifyVideoResume(String videoInfoId,
			String videoName, String videoPreviewPic, String timeLength,
			String templateId, String musicUrl, String origMaterials,
			RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Video/CreateOrModifyVideo.json";
		RequestParams params = getRequestParams(url);
		if (!TextUtils.isEmpty(videoInfoId)) {
			params.put("videoInfoId", videoInfoId);
		} else {
			params.put("videoInfoId", "0");
		}
		params.put("videoName", videoName);
		params.put("videoPreviewPic", videoPreviewPic);
		params.put("timeLength", timeLength);
		params.put("templateId", templateId);
		params.put("musicUrl", musicUrl);
		params.put("origMaterials", origMaterials);
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * Posts to the Modify path with the key iconurl, whereas doModifyIcon uses the key userIcon on
	 * the same path. The two are not interchangeable at the field level.
	 */
	@Override
	public void doIconUrl(String iconurl, RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Personal/Modify.json";
		RequestParams params = getRequestParams(url);
		params.put("iconurl", iconurl);
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * Posts to a path ending in .sdo rather than .json. Because the path still starts with the
	 * base URL, getRequestParams signs it the same way.
	 */
	@Override
	public void feedBack(String content, RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Personal/Feedback.sdo";
		RequestParams params = getRequestParams(url);
		params.put("feedbackText", content);
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {

			@Override
			public String getContent(String json) {
				return json;
			}
		});

	}

	/**
	 * Sends a single userIcon field to the shared Modify path and returns the reply text
	 * untouched.
	 */
	@Override
	public void doModifyIcon(String userIcon,
			RequestCallBack<String> requestCallBack) {
		String url = "http://www.jobsite.example/m-app/Personal/Modify.json";
		RequestParams params = getRequestParams(url);
		params.put("userIcon", userIcon);
		httpClient.post(url, params, new MyResponse<String>(context,
				requestCallBack) {

			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * Same paging defaults as getDictionaryList: an empty pageSize becomes "0" and an empty
	 * pageRead becomes "1". There is no preference cache.
	 */
	@Override
	public void getVideoList(String pageSize, String pageRead,
			RequestCallBack<List<VideoInfo>> callBack) {
		String url = "http://www.jobsite.example/m-app/Video/GetVideoList.json";
		RequestParams params = getRequestParams(url);
		if (TextUtils.isEmpty(pageSize)) {
			params.put("pageSize", "0");
		} else {
			params.put("pageSize", pageSize);
		}
		if (TextUtils.isEmpty(pageRead)) {
			params.put("pageRead", "1");
		} else {
			params.put("pageRead", pageRead);
		}
		httpClient.post(url, params,
				new MyResponse<List<VideoInfo>>(context, callBack) {
					@Override
					public List<VideoInfo> getContent(String json) {
						List<VideoInfo> list;
						try {
							String data = new JSONObject(json).optJSONArray(
									"datas").toString();
							list = new Gson().fromJson(data,
									new TypeToken<List<VideoInfo>>() {
									}.getType());
						} catch (Exception e) {
							list = new ArrayList<VideoInfo>();
						}
						return list;
					}

				});
	}

	/**
	 * Signed removal of one stored item, identified by storeUpId. The reply is passed through raw.
	 */
	@Override
	public void doDeleteCollect(String storeUpId,
			RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Personal/DeleteStoreUp.json";
		RequestParams params = getRequestParams(url);
		params.put("storeUpId", storeUpId);
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});

	}

	/**
	 * Signed video removal, identified by videoInfoId, with the reply passed through raw.
	 */
	@Override
	public void doDeleteVideo(String videoInfoId,
			RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Video/DeleteVideo.json";
		RequestParams params = getRequestParams(url);
		params.put("videoInfoId", videoInfoId);
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * sections is an int and is put unconditionally. After it come the same paging defaults, "0"
	 * and "1", used by the other list calls.
	 */
	@Override
	public void getTemplateList(String pageSize, String pageRead, int sections,
			RequestCallBack<List<Template>> callBack) {
		String url = "http://www.jobsite.example/m-app/Video/GetTemplateList.json";
		RequestParams params = getRequestParams(url);
		params.put("sections", sections);
		if (TextUtils.isEmpty(pageSize)) {
			params.put("pageSize", "0");
		} else {
			params.put("pageSize", pageSize);
		}
		if (TextUtils.isEmpty(pageRead)) {
			params.put("pageRead", "1");
		} else {
			params.put("pageRead", pageRead);
		}
		httpClient.post(url, params, new MyResponse<List<Template>>(context,
				callBack) {
			@Override
			public List<Template> getContent(String json) {
				List<Template> list;
				try {
					String data = new JSONObject(json).optJSONArray("datas")
							.toString();
					list = new Gson().fromJson(data,
							new TypeToken<List<Template>>() {
							}.getType());
				} catch (Exception e) {
					list = new ArrayList<Template>();
				}
				return list;
			}

		});
	}

	/**
	 * Both ids are put as given, mirroring doDeleteEducationInfo.
	 */
	@Override
	public void doDeleteOther(String resumeId, String otherId,
			RequestCallBack<String> callBack) {
		String url = "http://www.jobsite.example/m-app/Resume/DeleteOther.json";
		RequestParams params = getRequestParams(url);
		params.put("resumeId", resumeId);
		params.put("otherId", otherId);
		httpClient.post(url, params, new MyResponse<String>(context, callBack) {
			@Override
			public String getContent(String json) {
				return json;
			}
		});
	}

	/**
	 * Sent as GET to the paper list path. Empty inputs default to pageSize 0, pageRead 1 and
	 * activityType 1. The reply is read into StarCompanyList in the same total, pages, datas order
	 * as getRecordList, and errors are swallowed silently.
	 */
	@Override
	public void GetCompanyList(String pageSize, String pageRead,
			String activityType, RequestCallBack<StarCompanyList> callBack) {
		String url = "http://www.jobsite.example/m-app/paper/getPapers.json";
		RequestParams params = getRequestParams(url);
		if (TextUtils.isEmpty(pageSize)) {
			params.put("pageSize", "0");
		} else {
			params.put("pageSize", pageSize);
		}
		if (TextUtils.isEmpty(pageRead)) {
			params.put("pageRead", "1");
		} else {
			params.put("pageRead", pageRead);
		}
		if (TextUtils.isEmpty(activityType)) {
			params.put("activityType", "1");
		} else {
			params.put("activityType", activityType);
		}
		httpClient.get(url, params,
				new MyResponse<StarCompanyList>(context, callBack) {
					@Override
					public StarCompanyList getContent(String json) {
						StarCompanyList starCompanyList = new StarCompanyList();
						try {
							JSONObject object = new JSONObject(json);
							starCompanyList.setRecordTotals(Integer
									.valueOf(object.getString("total")));
							starCompanyList.setRecordPages(Integer
									.valueOf(object.getString("pages")));
							String data = object.optJSONArray("datas")
									.toString();
							List<StarCompanyInfo> ll = new Gson().fromJson(
									data, new TypeToken<List<StarCompanyInfo>>() {
									}.getType());
							starCompanyList.setRecordsInfo(ll);
						} catch (Exception e) {
						}
						return starCompanyList;
					}

				});
	}

	/**
	 * Same defaults and parsing as GetCompanyList, but sent as POST to the company list path.
	 */
	@Override
	public void PostVideoList(String pageSize, String pageRead,
			String activityType, RequestCallBack<StarCompanyList> callBack) {
		String url = "http://www.jobsite.example/m-app/Company/GetCompanyList.json";
		RequestParams params = getRequestParams(url);
		if (TextUtils.isEmpty(pageSize)) {
			params.put("pageSize", "0");
		} else {
			params.put("pageSize", pageSize);
		}
		if (TextUtils.isEmpty(pageRead)) {
			params.put("pageRead", "1");
		} else {
			params.put("pageRead", pageRead);
		}
		if (TextUtils.isEmpty(activityType)) {
			params.put("activityType", "1");
		} else {
			params.put("activityType", activityType);
		}
		httpClient.post(url, params,
				new MyResponse<StarCompanyList>(context, callBack) {
					@Override
					public StarCompanyList getContent(String json) {
						StarCompanyList starCompanyList = new StarCompanyList();
						try {
							JSONObject object = new JSONObject(json);
							starCompanyList.setRecordTotals(Integer
									.valueOf(object.getString("total")));
							starCompanyList.setRecordPages(Integer
									.valueOf(object.getString("pages")));
							String data = object.optJSONArray("datas")
									.toString();
							List<StarCompanyInfo> ll = new Gson().fromJson(
									data, new TypeToken<List<StarCompanyInfo>>() {
									}.getType());
							starCompanyList.setRecordsInfo(ll);
						} catch (Exception e) {
						}
						return starCompanyList;
					}

				});
	}

	// Signs the request: MD5 over user id, user token, path relative to the base URL and timestamp
	private RequestParams getRequestParams(String url) {
		// Every signed request starts from here, so each call gets its own timestamp and hash; a
		// RequestParams is never reused between calls.
		RequestParams params = new RequestParams();
		// Precondition: url must start with the base URL passed to NetHttpClient. The prefix is
		// removed by length only, so for the logout request the hashed path is
		// /Personal/Logout.json.
		String newUrl = url.substring("http://www.jobsite.example/m-app".length());
		// Millisecond timestamp. The same string is both hashed and sent as userRequestTime, so
		// the sent time always matches the one inside the hash.
		String timeStamp = String.valueOf(System.currentTimeMillis());
		// When logged out, both id and token are empty strings, so the hash covers only the path
		// followed by the timestamp digits.
		String newToken = MD5.md5(getUserId() + getUserToken() + newUrl
				+ timeStamp);
		// uniqueId is added only for a logged-in user. A logged-out request carries just the hash
		// and the time.
		if (!"".equals(getUserId())) {
			params.put("uniqueId", getUserId());
		}
		// userToken carries the hash rather than the stored token, so the token itself never
		// leaves the device through this method.
		params.put("userToken", newToken);
		params.put("userRequestTime", timeStamp);
		return params;
	}

}
