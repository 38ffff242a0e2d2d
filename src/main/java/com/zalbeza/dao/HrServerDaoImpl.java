/*
 * Implements HrServerDao by building form parameters for each call and sending them as HTTP GET or
 * POST through one NetHttpClient created with the service base URL. Most calls start from
 * getRequestParams. It adds the user's uniqueId, a request time and an MD5 token computed from the
 * id, the stored token, the endpoint path and that time. Login and registration build bare
 * parameters instead. Each request passes a MyResponse subclass whose getContent turns the string
 * it receives into the callback's type, either unchanged or by parsing paged JSON with org.json
 * and Gson. The logged-in user is read from UserInfoData, so signed calls made before login carry
 * empty credentials.
 */
package com.zalbeza.dao;

import android.content.Context;
import android.text.TextUtils;

import com.zalbeza.net.NetHttpClient;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.data.UserInfoData;
import com.zalbeza.shiyenet.entity.PositionInfo;
import com.zalbeza.shiyenet.entity.ReleaseResumeInfo;
import com.zalbeza.shiyenet.entity.ReleaseResumesInfo;
import com.zalbeza.shiyenet.entity.ResumeInfo;
import com.zalbeza.shiyenet.entity.SearchResumes;
import com.zalbeza.shiyenet.entity.SnapResumeInfo;
import com.zalbeza.shiyenet.entity.SnapResumesInfo;
import com.zalbeza.shiyenet.entity.UpdateInfo;
import com.zalbeza.shiyenet.util.MD5;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HrServerDaoImpl implements HrServerDao {

    /**
     * Handed to every MyResponse, which uses it to show toasts.
     */
    private Context context;
    /**
     * 网络访问类
     */
    private NetHttpClient httpClient;
    private LocalDao localDao;

    public HrServerDaoImpl(Context context) {
        this.context = context;
        // Each method still builds its full URL from this same prefix, and getRequestParams strips
        // exactly this text to get the signed path. All three copies must stay identical.
        httpClient = new NetHttpClient(context, "http://www.hr-portal.example/m-api");
        localDao = new LocalDao(context);
    }

    /**
     * 获取uniqueId
     */
    @Override
    public String getUserId() {
        // Empty rather than null when logged out. getRequestParams concatenates this into the
        // signature, and getHrUpYunParams tests it with TextUtils.isEmpty.
        return UserInfoData.isLogin() ? UserInfoData.getCurrentUser().getUniqueId() : "";
    }

    /**
     * 获取用户token
     */
    @Override
    public String getUserToken() {
        return UserInfoData.isLogin() ? UserInfoData.getCurrentUser().getUserToken() : "";
    }

    @Override
    public void doHrLogin(final String mobile, String password, String random,
                          final RequestCallBack<String> callBack) {
        // Built with a bare RequestParams, so no uniqueId, userToken or userRequestTime fields are
        // attached.
        String url = "http://www.hr-portal.example/m-api"
                + "/enterprise/userLogin.json";
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("random",random);
        // The string given to getContent goes to the callback unchanged. Every String-typed
        // endpoint below repeats this pattern.
        httpClient.post(url, params, new MyResponse<String>(context, callBack) {
            @Override
            public String getContent(String dataStr) {
                return dataStr;
            }
        });
    }

    @Override
    public void HrRegister(String companyCity, String companyName, String industry, String legalPerson, String nature, String password, String scale, String secretConst, String telephone, String userName, RequestCallBack<String> callBack) {


        // Also unsigned. Each argument maps one-to-one onto a request key of the same name.
        String url = "http://www.hr-portal.example/m-api"
                + "/enterprise/register.json";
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
            public String getContent(String dataStr) {
                return dataStr;
            }
        });
    }

    @Override
    public void doLogout(final RequestCallBack<String> callBack) {
        String url = "http://www.hr-portal.example/m-api/Personal/Logout.json";
        // Signed with the current credentials, which are still present at this point.
        RequestParams params = getRequestParams(url);
        httpClient.post(url, params, new MyResponse<String>(context, callBack) {
            @Override
            public String getContent(String dataStr) {
                return dataStr;
            }
        });
    }

    @Override
    public void getHrUpYunParams(String destType, RequestCallBack<String> callBack) {
        String url = "http://www.hr-portal.example/m-api"
                + "/enterprise/GetCloudStoreAccessKey.json";
        // With no logged-in user the request is skipped entirely and the callback is never
        // invoked, so callers get no success or failure notice.
        if(!TextUtils.isEmpty(getUserId())) {
            RequestParams params = getRequestParams(url);
            params.put("destType", destType);
            httpClient.post(url, params, new MyResponse<String>(context, callBack) {
                @Override
                public String getContent(String dataStr) {
                    return dataStr;
                }
            });
        }
    }

    @Override
    public void getUpdateDetail(final String appType, String versionName,
                                final RequestCallBack<UpdateInfo> callBack) {
        String url = "http://www.hr-portal.example/m-api/AppManager/AppVersionCheck.json";
        RequestParams params = getRequestParams(url);
        params.put("appType", appType);
        params.put("appVersion", versionName);
        httpClient.post(url, params, new MyResponse<UpdateInfo>(context, callBack) {
            @Override
            public UpdateInfo getContent(String dataStr) {
                UpdateInfo pi = new UpdateInfo();
                try {
                    JSONObject jsonObject = new JSONObject(dataStr);
                    // Only the first element of the datas array is used. If any step fails,
                    // including an empty array or a missing key, the empty UpdateInfo created
                    // above is returned instead.
                    JSONArray changeReasons = jsonObject.getJSONArray("datas");
                    String changeReason = changeReasons.getJSONObject(0).toString();
                    Gson gson = new Gson();
                    pi = gson.fromJson(changeReason,new TypeToken<UpdateInfo>
                            () {}.getType());
                } catch (Exception ex) {
                    // falls back to an empty UpdateInfo
                }
                return pi;
            }
        });
    }

    @Override
    public void getPositionDetail(final String id, final RequestCallBack<PositionInfo> callBack) {
        String url = "http://www.hr-portal.example/m-api/Position/GetPositionDetail.json";
        RequestParams params = getRequestParams(url);
        params.put("positionId", id);
        httpClient.post(url, params, new MyResponse<PositionInfo>(context, callBack) {
            @Override
            public PositionInfo getContent(String dataStr) {
                Gson gson = new Gson();
                // There is no try/catch here, so a Gson parse exception propagates out of
                // getContent to its caller.
                PositionInfo pi = gson.fromJson(dataStr, PositionInfo.class);
                return pi;
            }
        });
    }


    @Override
    public void getHrSecret(final String telephone, final RequestCallBack<String> callBack) {
        String url = "http://www.hr-portal.example/m-api/enterprise/GetSecretConst"
                + ".json";

        RequestParams params = getRequestParams(url);
        // The telephone argument is sent under the key mobile.
        params.put("mobile", telephone);
        httpClient.post(url, params, new MyResponse<String>(context, callBack) {
            @Override
            public String getContent(String dataStr) {
                return dataStr;
            }
        });
    }

    @Override
    public void getHrSearchResume(String age, String cityName, String day, String degree,
                                  Boolean hasVideo, String industry, String key, int pageRead,
                                  int pageSize, String position, String sex, String userWorkStatus,
                                  String workExperience, RequestCallBack<SearchResumes> callBack) {
        String url = "http://www.hr-portal.example/m-api" +
                "/company/resume/search.json";
        RequestParams params = getRequestParams(url);
        params.put("age", age);
        params.put("cityName",cityName);
        params.put("day",day);
        params.put("degree", degree);
        // hasVideo is unboxed here, so a null argument throws NullPointerException before any
        // request is sent. A value of false simply omits the key.
        if(hasVideo) {
            params.put("hasVideo", hasVideo);
        }
        params.put("industry", industry);
        params.put("key", key);
        params.put("pageRead", pageRead);
        params.put("pageSize", pageSize);
        params.put("position", position);
        params.put("sex", sex);
        params.put("userWorkStatus", userWorkStatus);
        params.put("workExperience", workExperience);

        httpClient.get(url, params, new MyResponse<SearchResumes>(context, callBack) {
            @Override
            public SearchResumes getContent(String dataStr) {
                SearchResumes searchResumes = new SearchResumes();
                try {
                    JSONObject jsonObject = new JSONObject(dataStr);
                    // total and pages are read as strings and converted with Integer.valueOf. For
                    // example, {"total":"45","pages":"5","datas":[...]} gives totals 45, pages 5
                    // and the mapped list. A missing or non-numeric value aborts parsing, leaving
                    // every later field unset.
                    searchResumes.setPositionsTotals(Integer.valueOf(jsonObject.getString("total")));
                    searchResumes.setPositionsPages(Integer.valueOf(jsonObject.getString("pages")));
                    // optJSONArray returns null when datas is absent or not an array. The toString
                    // call then throws, and the catch below keeps the totals and pages already set
                    // but leaves no resume list.
                    String data = jsonObject.optJSONArray("datas").toString();
                    Gson gson = new Gson();
                    List<ResumeInfo> ll = gson.fromJson(data, new TypeToken<List<ResumeInfo>>() {
                    }.getType());
                    searchResumes.setResumesInfo(ll);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return searchResumes;
            }
        });
    }

    @Override
    public void getHrSearchResumeItem(int id, RequestCallBack<String> callBack) {
        String url = "http://www.hr-portal.example/m-api" +
                "/company/resume/show.json";
        RequestParams params = getRequestParams(url);
        params.put("id", id);
        httpClient.get(url, params, new MyResponse<String>(context, callBack) {
            @Override
            public String getContent(String dataStr) {
                return dataStr;
            }
        });
    }

    @Override
    public void getSnapResumes(int pageRead, int pageSize, int status, int type, RequestCallBack<SnapResumesInfo> callBack) {
        String url = "http://www.hr-portal.example/m-api" +
                "/company/resume/getSnapResumes.json";
        RequestParams params = getRequestParams(url);
        params.put("pageRead", pageRead);
        params.put("pageSize", pageSize);
        // -1 means "no filter". For example, getSnapResumes(1, 10, -1, 2, cb) sends pageRead 1,
        // pageSize 10 and type 2 plus the signed fields, with no status key.
        if(status != -1){
            params.put("status", status);
        }
        if(type != -1){
            params.put("type", type);
        }

        httpClient.get(url, params, new MyResponse<SnapResumesInfo>(context, callBack) {
            @Override
            public SnapResumesInfo getContent(String dataStr) {
                SnapResumesInfo snapResumesInfo = new SnapResumesInfo();
                try {
                    JSONObject jsonObject = new JSONObject(dataStr);
                    // Same paged-envelope parsing as getHrSearchResume, mapped into
                    // SnapResumesInfo. A failure midway leaves the fields after the failing step
                    // unset.
                    snapResumesInfo.setPositionsTotals(Integer.valueOf(jsonObject.getString("total")));
                    snapResumesInfo.setPositionsPages(Integer.valueOf(jsonObject.getString("pages")));
                    String data = jsonObject.optJSONArray("datas").toString();
                    Gson gson = new Gson();
                    List<SnapResumeInfo> ll = gson.fromJson(data, new TypeToken<List<SnapResumeInfo>>() {
                    }.getType());
                    snapResumesInfo.setSnapResumeInfos(ll);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return snapResumesInfo;
            }
        });
    }

    @Override
    public void getCompany(final RequestCallBack<String> callBack) {
        String url = "http://www.hr-portal.example/m-api/company"
                + "/companyInfo/getCompany.json";
        // The signed fields are the only parameters on this GET.
        RequestParams params = getRequestParams(url);
        httpClient.get(url, params, new MyResponse<String>(context, callBack) {
            @Override
            public String getContent(String dataStr) {
                return dataStr;
            }
        });
    }

    @Override
    public void editCompany(String address, String companyCity,
                            String descr, String email, String industry, String legalPerson,
                            String logo, String name, String nature, String qq, String scale,
                            String telephone, String videoUrl, String welfare, String wwwUrl,
                            final RequestCallBack<String> callBack) {
        String url = "http://www.hr-portal.example/m-api/company"
                + "/companyInfo/edit.json";
        RequestParams params = getRequestParams(url);
        // All fifteen fields are sent on every call, so a caller changing one field must still
        // pass the current values of the others.
        params.put("address", address);
        params.put("companyCity",companyCity);
        params.put("descr",descr);
        params.put("email", email);
        params.put("legalPerson", legalPerson);
        params.put("logo", logo);
        params.put("name", name);
        params.put("nature", nature);
        params.put("qq", qq);
        params.put("scale", scale);
        params.put("telephone", telephone);
        params.put("videoUrl", videoUrl);
        params.put("welfare", welfare);
        params.put("wwwUrl", wwwUrl);
        params.put("industry", industry);
        httpClient.post(url, params, new MyResponse<String>(context, callBack) {
            @Override
            public String getContent(String dataStr) {
                return dataStr;
            }
        });
    }

    @Override
    public void editPosition(String benefit, String educationRequired, int hireSalary, String occupation,
                             String positionDescr, int positionId, String positionName, String positionRequired, String positionType,
                             boolean showHireSalary, boolean videoRequired, String workCity, String workLocation, String workRequired,
                             RequestCallBack<String> callBack) {
        String url = "http://www.hr-portal.example/m-api" +
                "/company/position/edit.json";
        RequestParams params = getRequestParams(url);
        params.put("benefit", benefit);
        params.put("educationRequired",educationRequired);
        // The primitive hireSalary, positionId, showHireSalary and videoRequired go through
        // RequestParams' typed put overloads.
        params.put("hireSalary",hireSalary);
        params.put("occupation", occupation);
        params.put("positionDescr", positionDescr);
        params.put("positionId", positionId);
        params.put("positionName", positionName);
        params.put("positionRequired", positionRequired);
        params.put("positionType", positionType);
        params.put("showHireSalary", showHireSalary);
        params.put("videoRequired", videoRequired);
        params.put("workCity", workCity);
        params.put("workLocation", workLocation);
        params.put("workRequired", workRequired);
        httpClient.post(url, params, new MyResponse<String>(context, callBack) {
            @Override
            public String getContent(String dataStr) {
                return dataStr;
            }
        });
    }

    @Override
    public void snapShow(int relaId, RequestCallBack<String> callBack) {
        String url = "http://www.hr-portal.example/m-api" +
                "/company/resume/snapshow.json";
        RequestParams params = getRequestParams(url);
        // The relaId argument is sent under the key id.
        params.put("id", relaId);

        httpClient.get(url, params, new MyResponse<String>(context, callBack) {
            @Override
            public String getContent(String dataStr) {
                return dataStr;
            }
        });
    }

    @Override
    public void updateResumeStatus(int resumeId, int status, RequestCallBack<String> callBack) {
        String url = "http://www.hr-portal.example/m-api" +
                "/company/resume/updateResumeStatus.json";
        RequestParams params = getRequestParams(url);
        params.put("resumeId", resumeId);
        params.put("status",status);

        httpClient.post(url, params, new MyResponse<String>(context, callBack) {
            @Override
            public String getContent(String dataStr) {
                return dataStr;
            }
        });
    }

    @Override
    public void loadVideoUrl(String videoId, RequestCallBack<String> callBack) {
        String url = "http://www.hr-portal.example/m-api/Video/GetUrl.json";
        RequestParams params = getRequestParams(url);
        // videoId is sent under the key videoInfoId.
        params.put("videoInfoId", videoId);
        httpClient.post(url, params, new MyResponse<String>(context, callBack) {
            @Override
            public String getContent(String dataStr) {
                return dataStr;
            }
        });
    }

    /**
     * 默认参数附带
     */
    private RequestParams getRequestParams(String url) {
        RequestParams params = new RequestParams();
        // Removes the base URL to leave the endpoint path that gets signed. For example,
        // .../m-api/Personal/Logout.json becomes /Personal/Logout.json. The url must begin with
        // exactly this prefix, or the signature covers the wrong text.
        String newUrl = url.substring("http://www.hr-portal.example/m-api".length());

        // Milliseconds since the epoch as a decimal string. The same string goes into the hash and
        // into userRequestTime.
        String timeStamp = String.valueOf(System.currentTimeMillis());

        // The token is the MD5 of uniqueId, stored token, path and time concatenated with no
        // separators. Only this hash is sent as userToken, never the stored token. While logged
        // out it reduces to MD5(path + time).
        String newToken = MD5.md5(getUserId() + getUserToken() + newUrl + timeStamp);
        params.put("uniqueId", getUserId());
        params.put("userToken", newToken);
        params.put("userRequestTime", timeStamp);
        return params;
    }

    @Override
    public void doModifyPwd( String secretConst,  String newPassword,RequestCallBack<String> callBack ) {
        String url = "http://www.hr-portal.example/m-api/enterprise/setUserPassword.json";
        RequestParams params = getRequestParams(url);
        // Signed request. The new password goes under the key password, the same field name login
        // and registration use.
        params.put("secretConst", secretConst);
        params.put("password", newPassword);

        httpClient.post(url, params, new MyResponse<String>(context, callBack) {
            @Override
            public String getContent(String dataStr) {
                return dataStr;
            }
        });
    }


    @Override
    public void getPositions( int pageSize,  int pageRead, int status, RequestCallBack<ReleaseResumesInfo> callBack) {
        String url = "http://www.hr-portal.example/m-api" +
                "/company/position/getPositions.json";
        RequestParams params = getRequestParams(url);
        params.put("pageRead", pageRead);
        params.put("pageSize", pageSize);
        // status is always sent here, unlike getSnapResumes, where -1 drops the filter.
        params.put("status", status);

        httpClient.get(url, params, new MyResponse<ReleaseResumesInfo>(context, callBack) {
            @Override
            public ReleaseResumesInfo getContent(String dataStr) {
                ReleaseResumesInfo releaseResumesInfo = new ReleaseResumesInfo();
                try {
                    JSONObject jsonObject = new JSONObject(dataStr);
                    // Same paged-envelope parsing as the resume searches, mapped into
                    // ReleaseResumesInfo.
                    releaseResumesInfo.setPositionsTotals(Integer.valueOf(jsonObject.getString("total")));
                    releaseResumesInfo.setPositionsPages(Integer.valueOf(jsonObject.getString("pages")));
                    String data = jsonObject.optJSONArray("datas").toString();
                    Gson gson = new Gson();
                    List<ReleaseResumeInfo> ll = gson.fromJson(data, new TypeToken<List<ReleaseResumeInfo>>() {
                    }.getType());
                    releaseResumesInfo.setReleaseResumeInfo(ll);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return releaseResumesInfo;
            }
        });
    }

    @Override
    public void store( String positionId,  String resumeId,  RequestCallBack<String> callBack) {
        String url = "http://www.hr-portal.example/m-api" +
                "/company/resume/store.json";
        RequestParams params = getRequestParams(url);
        // Both ids are sent as the strings given, with no numeric check.
        params.put("resumeId", resumeId);
        params.put("positionId", positionId);

        httpClient.post(url, params, new MyResponse<String>(context, callBack) {
            @Override
            public String getContent(String dataStr) {
                return dataStr;
            }
        });
    }
}
