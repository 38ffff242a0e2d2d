// Stand-in for the HR server (http://www.hr-portal.example/m-api): the resume endpoints of the HR
// side. company/resume/search.json searches the job-seekers' resumes (table "resumes"), leaving out
// those whose owner hid them or blocked the caller's company (PersonalApi.privacy); show.json opens
// one; the resume library is the company's relations to resumes: the applications job-seekers sent
// (table "applications", type 0) and the resumes the HR account collected into one of its positions
// with store.json (table "resumeStores", type "1"), each with a status (0 new, 1 given up,
// 2 pending, 3 appointment, 4 hired) and the snapshot of the resume as it stood then
// (getSnapResumes.json, snapshow.json, updateResumeStatus.json). Opening a resume records a view
// (table "viewRecords", one per company and resume) for its owner.
// Video/GetUrl.json is paid: the company's first view of a resume's video costs VIDEO_PRICE of the
// HR account's balance and answers "余额不足" without it; only a test's own call
// (AccountApi.giveBalance) gives balance.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static stubserver.AccountApi.page;
import static stubserver.Store.now;
import static stubserver.Store.text;

public class HrResumeApi {
    /** What the first view of a resume's video costs. */
    public static final int VIDEO_PRICE = 1;
    private static final String[] RESUME_INFO_NUMBERS = {"uniqueId", "userSex", "userApplySalary", "videoInfoId",
            "userApplyWorkType"};

    public static void install(final StubServer server) {
        final Store store = server.store;
        server.route(StubServer.API + "/company/resume/search.json", r -> {
            String company = text(store.find("companies", hr(r).companyId), "name");
            JsonArray found = new JsonArray();
            List<JsonObject> resumes = new ArrayList<JsonObject>(store.table("resumes"));
            for (int i = resumes.size() - 1; i >= 0; i--) {
                JsonObject resume = resumes.get(i);
                JsonObject privacy = PersonalApi.privacy(store, store.accounts.get(text(resume, "ownerId")));
                if (!text(resume, "userName").isEmpty() && matches(resume, r) && !"false".equals(text(privacy, "privacyStatus"))
                        && !Arrays.asList(text(privacy, "privacyText").split(";")).contains(company)) {
                    found.add(resumeInfo(resume));
                }
            }
            return page(found, r);
        });
        server.route(StubServer.API + "/company/resume/show.json", r -> {
            Store.Account hr = hr(r);
            JsonObject resume = store.find("resumes", r.get("id"));
            if (resume == null) {
                throw new StubServer.Fail("简历不存在");
            }
            recordView(store, hr, text(resume, "uniqueId"), text(resume, "ownerId"));
            return resume(store, resume);
        });
        server.route(StubServer.API + "/company/resume/snapshow.json", r -> {
            Store.Account hr = hr(r);
            JsonObject relation = relation(store, hr, r.get("id"));
            recordView(store, hr, text(relation, "resumeId"), text(relation, "personId"));
            return resume(store, snapshot(relation));
        });
        server.route(StubServer.API + "/company/resume/getSnapResumes.json", r -> {
            Store.Account hr = hr(r);
            JsonArray found = new JsonArray();
            List<JsonObject> relations = relations(store, hr.companyId);
            for (int i = relations.size() - 1; i >= 0; i--) {
                JsonObject relation = relations.get(i);
                String type = "1".equals(text(relation, "type")) ? "1" : "0";
                if ((r.get("status").isEmpty() || r.get("status").equals(String.valueOf(number(relation, "status"))))
                        && (r.get("type").isEmpty() || r.get("type").equals(type))) {
                    found.add(snapResumeInfo(relation));
                }
            }
            return page(found, r);
        });
        server.route(StubServer.API + "/company/resume/updateResumeStatus.json", r -> {
            JsonObject relation = relation(store, hr(r), r.get("resumeId"));
            if (!Arrays.asList("1", "2", "3", "4").contains(r.get("status"))) {
                throw new StubServer.Fail("状态错误");
            }
            relation.addProperty("status", r.get("status"));
            return "";
        });
        server.route(StubServer.API + "/company/resume/store.json", r -> {
            Store.Account hr = hr(r);
            JsonObject position = store.find("positions", r.get("positionId"));
            if (position == null || !hr.companyId.equals(text(position, "companyId"))) {
                throw new StubServer.Fail("职位不存在");
            }
            JsonObject resume = store.find("resumes", r.get("resumeId"));
            if (resume == null) {
                throw new StubServer.Fail("简历不存在");
            }
            for (JsonObject stored : store.table("resumeStores")) {
                if (r.get("positionId").equals(text(stored, "positionId"))
                        && r.get("resumeId").equals(text(stored, "resumeId"))) {
                    return "";
                }
            }
            JsonObject stored = new JsonObject();
            stored.addProperty("uniqueId", store.newId());
            stored.addProperty("positionId", r.get("positionId"));
            stored.addProperty("resumeId", r.get("resumeId"));
            stored.addProperty("personId", text(resume, "ownerId"));
            stored.addProperty("companyId", hr.companyId);
            stored.addProperty("storeTime", now());
            stored.addProperty("status", "0");
            stored.addProperty("type", "1");
            stored.add("snapshot", resume.deepCopy());
            store.table("resumeStores").add(stored);
            return "";
        });
        server.route(StubServer.API + "/Video/GetUrl.json", r -> {
            Store.Account hr = hr(r);
            JsonObject video = store.find("videos", r.get("videoInfoId"));
            if (video == null) {
                throw new StubServer.Fail("视频不存在");
            }
            JsonObject view = null;
            for (JsonObject resume : store.table("resumes")) {
                if (r.get("videoInfoId").equals(text(resume, "videoInfoId"))) {
                    view = recordView(store, hr, text(resume, "uniqueId"), text(resume, "ownerId"));
                }
            }
            if (view == null || !"true".equals(text(view, "viewVideo"))) {
                if (hr.balance < VIDEO_PRICE) {
                    throw new StubServer.Fail("余额不足，请充值后观看视频简历");
                }
                hr.balance -= VIDEO_PRICE;
                if (view != null) {
                    view.addProperty("viewVideo", "true");
                }
            }
            return text(video, "videoPath");
        });
    }

    /** The signed caller, which must be an HR account. */
    static Store.Account hr(StubServer.Request request) {
        Store.Account account = request.user();
        if (!Store.HR.equals(account.type)) {
            throw new StubServer.Fail("请使用企业账号登录");
        }
        return account;
    }

    private static boolean matches(JsonObject resume, StubServer.Request r) {
        String key = r.get("key");
        boolean keyFound = key.isEmpty() || text(resume, "userName").contains(key)
                || text(resume, "resumeName").contains(key) || text(resume, "selfDescr").contains(key);
        JsonElement positions = resume.get("userApplyPositionItems");
        if (positions != null && positions.isJsonArray()) {
            for (JsonElement item : positions.getAsJsonArray()) {
                keyFound |= text(item.getAsJsonObject(), "value").contains(key);
            }
        }
        return keyFound
                && oneOf(r.get("cityName"), text(resume, "userApplyLocation"))
                && oneOf(r.get("industry"), text(resume, "userApplyIndustry"))
                && oneOf(r.get("position"), text(resume, "userApplyPosition"))
                && oneOf(r.get("degree"), text(resume, "educate"))
                && oneOf(r.get("sex"), text(resume, "userSex"))
                && oneOf(r.get("userWorkStatus"), text(resume, "userWorkStatus"))
                && oneOf(r.get("workExperience"), experience(text(resume, "userWorkDate")))
                && (!"true".equals(r.get("hasVideo")) || number(resume, "videoInfoId") > 0);
    }

    /** True when nothing is asked for or the asked key is one of the ";"-separated keys. */
    private static boolean oneOf(String asked, String keys) {
        return asked.isEmpty() || Arrays.asList(keys.split(";")).contains(asked);
    }

    /** The "workExperience" key for a work start date: 1 new graduate, 2 1-3 years, 3 3-5, 4 more. */
    private static String experience(String workDate) {
        if (workDate.length() < 10) {
            return "1";
        }
        Calendar start = Calendar.getInstance();
        start.set(Integer.parseInt(workDate.substring(0, 4)), Integer.parseInt(workDate.substring(5, 7)) - 1,
                Integer.parseInt(workDate.substring(8, 10)));
        long years = (System.currentTimeMillis() - start.getTimeInMillis()) / (365L * 24 * 3600 * 1000);
        return years < 1 ? "1" : years < 3 ? "2" : years < 5 ? "3" : "4";
    }

    /** A resume as ResumeInfo reads it: its numbers typed, the fields the rows split never null. */
    private static JsonObject resumeInfo(JsonObject resume) {
        JsonObject info = resume.deepCopy();
        for (String field : RESUME_INFO_NUMBERS) {
            info.addProperty(field, number(resume, field));
        }
        for (String field : new String[]{"userApplyPosition", "userApplyLocation", "educate"}) {
            info.addProperty(field, text(resume, field));
        }
        for (String list : new String[]{"workInfos", "educationInfos", "projectInfos", "otherInfos"}) {
            info.remove(list);
        }
        return info;
    }

    /** A resume as show.json and snapshow.json answer it: Resume's shape, with its video. */
    private static JsonObject resume(Store store, JsonObject resume) {
        JsonObject shown = resume.deepCopy();
        shown.addProperty("videoInfoId", number(resume, "videoInfoId"));
        shown.addProperty("userApplyPosition", text(resume, "userApplyPosition"));
        for (String list : new String[]{"workInfos", "educationInfos", "projectInfos"}) {
            if (!shown.has(list) || !shown.get(list).isJsonArray()) {
                shown.add(list, new JsonArray());
            }
        }
        JsonObject video = store.find("videos", text(resume, "videoInfoId"));
        if (video != null) {
            JsonObject videoInfo = video.deepCopy();
            videoInfo.addProperty("videoPreviewPic", text(video, "videoPreviewPic"));
            videoInfo.addProperty("videoResumeId", number(video, "videoResumeId"));
            videoInfo.addProperty("templateId", number(video, "templateId"));
            shown.add("videoInfo", videoInfo);
        } else {
            shown.remove("videoInfo");
        }
        return shown;
    }

    /** A library row as SnapResumeInfo reads it. */
    private static JsonObject snapResumeInfo(JsonObject relation) {
        JsonObject info = resumeInfo(snapshot(relation));
        String time = relation.has("postTime") ? text(relation, "postTime") : text(relation, "storeTime");
        info.addProperty("relaId", number(relation, "uniqueId"));
        info.addProperty("origResumeId", number(relation, "resumeId"));
        info.addProperty("snapshotStatus", number(relation, "status"));
        info.addProperty("selfDescr", text(info, "selfDescr"));
        info.remove("positionInfo");
        if (time.contains(" ")) {
            info.addProperty("deliveryTime", time);
            info.addProperty("lastTime", time);
        } else {
            info.remove("lastTime");
        }
        return info;
    }

    /** The resume as it stood when sent or collected. */
    private static JsonObject snapshot(JsonObject relation) {
        JsonElement snapshot = relation.get("snapshot");
        if (snapshot != null && snapshot.isJsonPrimitive()) {
            snapshot = JsonParser.parseString(snapshot.getAsString());
        }
        return snapshot != null && snapshot.isJsonObject() ? snapshot.getAsJsonObject() : new JsonObject();
    }

    /** The company's applications and collected resumes, oldest first. */
    private static List<JsonObject> relations(Store store, String companyId) {
        List<JsonObject> relations = new ArrayList<JsonObject>();
        for (JsonObject application : store.table("applications")) {
            if (companyId.equals(text(application, "companyId"))) {
                relations.add(application);
            }
        }
        for (JsonObject stored : store.table("resumeStores")) {
            if (companyId.equals(text(stored, "companyId"))) {
                relations.add(stored);
            }
        }
        return relations;
    }

    private static JsonObject relation(Store store, Store.Account hr, String relaId) {
        for (JsonObject relation : relations(store, hr.companyId)) {
            if (relaId.equals(text(relation, "uniqueId"))) {
                return relation;
            }
        }
        throw new StubServer.Fail("简历不存在");
    }

    /** Notes that the HR account's company opened this resume; one record per company and resume. */
    private static JsonObject recordView(Store store, Store.Account hr, String resumeId, String personId) {
        String time = now();
        for (JsonObject view : store.table("viewRecords")) {
            if (resumeId.equals(text(view, "resumeId")) && hr.companyId.equals(text(view, "viewCompanyId"))) {
                view.addProperty("lastTime", time);
                return view;
            }
        }
        JsonObject company = store.find("companies", hr.companyId);
        JsonObject view = new JsonObject();
        view.addProperty("uniqueId", store.newId());
        view.addProperty("resumeId", resumeId);
        view.addProperty("personId", personId);
        view.addProperty("viewUserId", hr.id);
        view.addProperty("viewUserName", hr.userName);
        view.addProperty("viewCompanyId", hr.companyId);
        view.addProperty("viewCompanyName", company == null ? "" : text(company, "name"));
        view.addProperty("viewVideo", "false");
        view.addProperty("downloadResume", "false");
        view.addProperty("viewTime", time);
        view.addProperty("lastTime", time);
        store.table("viewRecords").add(view);
        return view;
    }

    /** The field as a whole number, 0 when absent or not a number. */
    static int number(JsonObject row, String field) {
        try {
            return (int) Double.parseDouble(text(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
