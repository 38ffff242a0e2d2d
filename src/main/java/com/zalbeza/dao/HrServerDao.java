/*
 * Declares the asynchronous operations an employer-side client runs against a remote service:
 * login, registration, logout, password change, company and position editing, resume search,
 * resume status changes and update checks. Every method except getUserId and getUserToken returns
 * nothing. Those methods deliver their outcome through a RequestCallBack typed by the parsed
 * result, which is either a raw String payload or an entity such as SearchResumes. The two
 * synchronous getters supply the credentials that HrServerDaoImpl signs into most requests.
 */
package com.zalbeza.dao;

import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.entity.PositionInfo;
import com.zalbeza.shiyenet.entity.ReleaseResumesInfo;
import com.zalbeza.shiyenet.entity.SearchResumes;
import com.zalbeza.shiyenet.entity.SnapResumesInfo;
import com.zalbeza.shiyenet.entity.UpdateInfo;

public interface HrServerDao {

    /**
     * In HrServerDaoImpl this returns an empty string, never null, while nobody is logged in.
     */
    String getUserId();

    /**
     * Same contract as getUserId: empty while logged out. In HrServerDaoImpl this raw value is
     * only hashed and is never sent as-is.
     */
    String getUserToken();

    void doHrLogin(final String mobile, String password,String random, final RequestCallBack<String> callBack);

    void HrRegister( String companyCity,  String companyName,  String industry,  String legalPerson,
             String nature,  String password,  String scale,  String secretConst,
             String telephone,  String userName,  RequestCallBack<String> callBack);

    void doLogout(final RequestCallBack<String> callBack);

    public void getHrUpYunParams(String destType, RequestCallBack<String> callBack);

    void getUpdateDetail(final String appType, String versionName, final RequestCallBack<UpdateInfo> callBack);

    void getPositionDetail(final String positionId, final RequestCallBack<PositionInfo> callBack);

    void getHrSecret(final String mobile, final RequestCallBack<String> callBack);

    /**
     * hasVideo is unboxed by HrServerDaoImpl, so it must be non-null. Passing false leaves the
     * hasVideo filter out of the request.
     */
    void getHrSearchResume(String age, String cityName, String day, String degree,
            Boolean hasVideo, String industry, String key, int pageRead, int pageSize,
            String position, String sex, String userWorkStatus, String workExperience,
            RequestCallBack<SearchResumes> callBack);

    void getHrSearchResumeItem(int id,final RequestCallBack<String> callBack);

    /**
     * In HrServerDaoImpl, passing -1 for status or type omits that filter from the query.
     */
    void getSnapResumes(int pageRead, int pageSize, int status, int type,
                        RequestCallBack<SnapResumesInfo> callBack);
    /**
     * pageSize comes before pageRead here, the reverse of getSnapResumes and getHrSearchResume.
     */
    void getPositions( int pageSize,  int pageRead, int status, RequestCallBack<ReleaseResumesInfo> callBack);

    void getCompany(final RequestCallBack<String> callBack);

    void editCompany( String address,  String companyCity,
                      String descr,  String email,  String industry,  String legalPerson,
                      String logo,  String name,  String nature,  String qq,  String scale,
                      String telephone,  String videoUrl,  String welfare,  String wwwUrl,
                      final RequestCallBack<String> callBack);

    void editPosition( String benefit,  String educationRequired,  int hireSalary,
                       String occupation,  String positionDescr,  int positionId,
                       String positionName,  String positionRequired,  String positionType,
                       boolean showHireSalary,  boolean videoRequired,  String workCity,
                       String workLocation,  String workRequired,  RequestCallBack<String> callBack);

    /**
     * HrServerDaoImpl sends relaId under the key id.
     */
    void snapShow(int relaId, RequestCallBack<String> callBack);

    void updateResumeStatus(int resumeId, int status, RequestCallBack<String> callBack);

    void loadVideoUrl(String videoId, RequestCallBack<String> callBack);

    void doModifyPwd( String secretConst,  String newPassword,RequestCallBack<String> callBack);

    void store( String positionId,  String resumeId,  RequestCallBack<String> callBack);
}
