/*
 * Declares the operations the app sends to its server. Request fields are passed mostly as
 * Strings. Each member except getUserToken and getUserId takes a RequestCallBack whose type
 * parameter fixes the result type: String for most calls, or entity types such as
 * List<PositionInfo>, StarCompanyList, CompanyInfo or UpdateInfo. Only these signatures are shown,
 * so callers depend on them alone. Argument order needs care, because many methods take long runs
 * of String parameters that the compiler cannot tell apart.
 */
package com.zalbeza.dao;

import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.entity.Collect;
import com.zalbeza.shiyenet.entity.CompanyInfo;
import com.zalbeza.shiyenet.entity.Dictionary;
import com.zalbeza.shiyenet.entity.Findinfo;
import com.zalbeza.shiyenet.entity.LookListInfo;
import com.zalbeza.shiyenet.entity.Message;
import com.zalbeza.shiyenet.entity.PositionInfo;
import com.zalbeza.shiyenet.entity.RecordListInfo;
import com.zalbeza.shiyenet.entity.Resume;
import com.zalbeza.shiyenet.entity.SearchPositions;
import com.zalbeza.shiyenet.entity.StarCompanyList;
import com.zalbeza.shiyenet.entity.Template;
import com.zalbeza.shiyenet.entity.UpdateInfo;
import com.zalbeza.shiyenet.entity.VideoInfo;

import java.util.List;

/**
 * 服务器接口
 */
public interface ServerDao {

    /**
     * The phone, new password, key and extra are four adjacent Strings, so passing them in the
     * wrong order still compiles; the result is typed as String.
     */
    void setPwd(String phone, String newPassword, String key, String extra, RequestCallBack<String> callBack);

    /**
     * Same parameter list as doHrLogin (phone, password, extra, callback), so the caller picks the
     * login path only by which method it calls.
     */
    void doLogin(String phone, String password, String extra, RequestCallBack<String> callBack);

    /**
     * HrRegister starts with the same three leading Strings, then adds seven more fields before
     * its callback.
     */
    void Register(String phoneNumber, String password, String verificationCode, String nickName, RequestCallBack<String> callBack);

    /**
     * Takes the same 23 Strings, in the same order, as doCreateOrModifyResume; only the first is
     * named requestCode instead of resumeId. The four section lists are typed as String, so
     * callers must pass them already in text form.
     */
    void changeModifyResume(String requestCode, String resumeName, String jobStatus, String jobSalary, String isPublic,
                            String resumePower, String iconUrl, String workYear, String liveCity, String liveProvince, String resumerJob,
                            String worksInfoList, String educationInfoList, String projectInfoList, String otherInfoList, String infoId,
                            String resumeTemplate, String position, String publicEmail, String publicPhoneNumber, String isSync,
                            String extraParam1, String extraParam2, RequestCallBack<String> callBack);

    void feedBack(String feedback, RequestCallBack<String> callBack);

    void doModifyPwd(String user_id, String oldPassword, RequestCallBack<String> callBack);

    void doIconUrl(String user_id, RequestCallBack<String> callBack);

    /**
     * Paging is given as a String offset; the result type StarCompanyList is shared with
     * PostVideoList.
     */
    void GetCompanyList(String user_id, String userName, String offset, RequestCallBack<StarCompanyList> callBack);

    void doModifyIcon(String iconUrl, RequestCallBack<String> callBack);

    public void getPrivacyInfo(String user_id, RequestCallBack<String> callBack);

    void doModifyNick(String userName, RequestCallBack<String> callBack);

    void doModifyPrivacy(String isPublic, String privacy, String infoId, RequestCallBack<String> callBack);


    void getSecret(String user_id, RequestCallBack<String> callBack);

    /**
     * Page number and page size both travel as Strings rather than ints.
     */
    void getMessageList(String base_user_id, String pageNo, String pageSize,RequestCallBack<List<Message>> callBack);

    /**
     * Same signature as getRegisterCode (picVri, picKey, phoneNumber, callback).
     */
    void getCode(String picVri,String picKey,String phoneNumber,RequestCallBack<String> callBack);

    void getRegisterCode(String picVri,String picKey,String phoneNumber,RequestCallBack<String> callBack);

    void getUserInfo(String password, String nickName,RequestCallBack<String> callBack);

    /**
     * Unlike most list calls, the result arrives as a List<PositionInfo>, not a wrapper entity.
     */
    void getPositionList(String token,String pageNo,RequestCallBack<List<PositionInfo>> callBack);

    void getPositionDetail(String jobId,RequestCallBack<PositionInfo> callBack);

    //职位搜索
    void doSearchPosition(String keyword, String cityId, String categoryId, String salaryRank, String educationRank, String experienceRank, String orderRule, String offset, RequestCallBack<SearchPositions> callBack, String limit, String token);

    /**
     * Takes a token plus a String offset, the same pair used by getCollectList and getLookList.
     */
    void getRecordList(String token, String offset, RequestCallBack<RecordListInfo> callBack);

    void getDictionaryList(String category,String parentId, String offset, RequestCallBack<List<Dictionary>> callBack);

    void getVideoList(String token,String offset, RequestCallBack<List<VideoInfo>> callBack);

    void doCreateOrModifyVideoResume(String videoresumeid, String videoresumename, String templateid, String videoresumestatus, String retry, String uploaddate, String token, RequestCallBack<String> callBack);

    void doDeleteVideo(String videoresumeid, RequestCallBack<String> callBack);

    void doHrLogin(String phone,String password,String extra,RequestCallBack<String> callBack);

    void getCollectList(String token, String offset, RequestCallBack<List<Collect>> callBack);

    void getLookList(String token, String offset, RequestCallBack<LookListInfo> callBack);

    void doDeleteCollect(String id, RequestCallBack<String> callBack);

    void doLogout(RequestCallBack<String> callBack);

    /**
     * limit here is an int, while most other paging arguments in this interface are Strings.
     */
    void getTemplateList(String requestCode,String token,int limit,RequestCallBack<List<Template>> callBack);

    /**
     * pageNo is an int here, unlike the String page arguments of getMessageList and
     * getPositionList.
     */
    void doFindItem(int pageNo, RequestCallBack<Findinfo> callBack);

    void getResumeDetail(String resumeId, RequestCallBack<String> callBack);

    void setPosition(String id, RequestCallBack<String> callBack);

    void doCollectPosition(String id, RequestCallBack<String> callBack);

    void doPostResume(String id, String resumeId, RequestCallBack<String> callBack);

    void doSetDefault(String id, RequestCallBack<String> callBack);

    /**
     * The second argument is named s; the result is a List<Resume>.
     */
    void getResumeList(String loginUserId, String s, RequestCallBack<List<Resume>> callBack);

    void doEditOtherInfo(String otherInfoId, String resumeId, String cardName, String cardInfo, String infoId, RequestCallBack<String> callBack);

    /**
     * Returns its value directly instead of through a callback; getUserId is the only other member
     * that does so.
     */
    String getUserToken();

    void doDeleteOther(String token, String otherInfoId, RequestCallBack<String> callBack);

    void doCreateOrModifyResume(String resumeId, String resumeName, String jobStatus,
                                String jobSalary, String isPublic, String resumePower, String iconUrl, String workYear, String liveCity,
                                String liveProvince, String resumerJob, String worksInfoList, String educationInfoList,
                                String projectInfoList, String otherInfoList,String infoId, String resumeTemplate, String position,
                                String publicEmail, String publicPhoneNumber, String isSync,
                                String extraParam1, String extraParam2, RequestCallBack<String> callBack);

    /**
     * The delete calls for education, project and work items all take resumeId first, then the
     * item id.
     */
    void doDeleteEducationInfo(String resumeId, String id, RequestCallBack<String> callBack);

    /**
     * resumeId comes before educationId here, while the project and work variants put their own
     * item id first.
     */
    void doCreateOrModifyEducation(String resumeId, String educationId, String school, String qualificationsId, String professionalId, String sinceTime, String timeTo, String isStudy, RequestCallBack<String> callBack);

    void doDeleteProjectInfo(String resumeId, String id, RequestCallBack<String> callBack);

    /**
     * projectId precedes resumeId, the reverse of doCreateOrModifyEducation.
     */
    void doCreateOrModifyProjected(String projectId, String resumeId, String projectName, String jobId, String sinceTime, String timeTo, String projectInfo, RequestCallBack<String> callBack);

    void doDeleteWorkInfo(String resumeId, String id, RequestCallBack<String> callBack);

    /**
     * workId precedes resumeId; the eleven Strings after it follow in a fixed order the
     * implementation must match.
     */
    void doCreateOrModifyWorked(String workId, String resumeId,String workName, String jobId, String sinceTime, String jobTime,String tips,String salary,String isSyn,String workProvince,String workCity,String isSolve,String extraParam,RequestCallBack<String> callBack);

    void getCompanyDetail(String companyId, RequestCallBack<CompanyInfo> callBack);

    void getUpYunParams(String token, RequestCallBack<String> callBack);

    void getHrSecret(String token, RequestCallBack<String> callBack);

    /**
     * The result is typed as StarCompanyList, the same as GetCompanyList.
     */
    void PostVideoList(String loginUserId, String i, String pageNo, RequestCallBack<StarCompanyList> callBack);

    /**
     * Both version arguments are Strings; the result is an UpdateInfo entity.
     */
    void getUpdateDetail(String versionNumber, String currentVersion, RequestCallBack<UpdateInfo> callBack);

    void HrRegister(String phoneNumber, String password, String verificationCode,String userName,String companyName,String position,String address,String sex,String account,String detailAddress,RequestCallBack<String> callBack);

    /**
     * Returns a String directly with no callback, like getUserToken.
     */
    String getUserId();

}
