// Stand-in for the app's two servers (job-seeker and HR API): positions and what job-seekers do
// with them. HR accounts release and edit their company's positions (company/position/edit.json,
// as HrServerDaoImpl.editPosition sends it; positionId 0 creates); job-seekers search them
// (Position/SearchPositionList), open one (GetPositionDetail) or a company's list
// (GetPositionList), collect one (StorePosition) and apply with a resume (Resume/PostResume);
// Company/GetCompanyDetail shows the company that enterprise/register created.
//
// Table "positions": the fields edit.json was sent, plus uniqueId, companyId, status (STATUS_RELEASED
// or STATUS_STOPPED, the values the HR screens ask company/position/getPositions.json for: 0 released,
// 1 stopped), releaseTime and lastTime. view() turns a row into the PositionInfo JSON the app parses.
// Table "collections": uniqueId, storeUpDestId (position), storeUpDestName, storeUpType "1",
// storeUpTime, userInfoId (the job-seeker). Table "applications": uniqueId, positionId, resumeId,
// personId, companyId, postTime, status "0" (new), snapshot (the resume as it stood when sent).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static stubserver.AccountApi.page;
import static stubserver.Store.now;
import static stubserver.Store.text;

public class PositionApi {
    public static final String STATUS_RELEASED = "0";
    public static final String STATUS_STOPPED = "1";
    /** The fields edit.json takes over as sent. */
    private static final String[] FIELDS = {"benefit", "educationRequired", "hireSalary", "occupation",
            "positionDescr", "positionName", "positionRequired", "positionType", "showHireSalary", "videoRequired",
            "workCity", "workLocation", "workRequired"};

    public static void install(final StubServer server) {
        final Store store = server.store;

        server.route(StubServer.API + "/company/position/edit.json", r -> {
            Store.Account hr = r.user();
            if (!Store.HR.equals(hr.type) || hr.companyId.isEmpty()) {
                throw new StubServer.Fail("无权操作");
            }
            JsonObject position;
            if ("0".equals(r.get("positionId"))) {
                position = new JsonObject();
                position.addProperty("uniqueId", store.newId());
                position.addProperty("companyId", hr.companyId);
                position.addProperty("status", STATUS_RELEASED);
                position.addProperty("releaseTime", now());
                store.table("positions").add(position);
            } else {
                position = store.find("positions", r.get("positionId"));
                if (position == null || !hr.companyId.equals(position.get("companyId").getAsString())) {
                    throw new StubServer.Fail("职位不存在");
                }
            }
            for (String field : FIELDS) {
                if (r.params.containsKey(field)) {
                    position.addProperty(field, r.get(field));
                }
            }
            position.addProperty("lastTime", now());
            return view(store, position);
        });

        server.route(StubServer.APP + "/Position/SearchPositionList.json", r -> {
            JsonArray hits = new JsonArray();
            for (JsonObject position : released(store)) {
                JsonObject company = store.find("companies", position.get("companyId").getAsString());
                String text = r.get("searchText");
                if (matches(r, "areaName", position, "workCity") && matches(r, "positionTypeName", position, "occupation")
                        && matches(r, "hireSalary", position, "hireSalary")
                        && matches(r, "degree", position, "educationRequired")
                        && matches(r, "workExperience", position, "workRequired")
                        && matches(r, "industryName", company, "industry")
                        && (text.isEmpty() || text(position, "positionName").contains(text)
                        || text(company, "name").contains(text))) {
                    hits.add(view(store, position));
                }
            }
            if ("true".equals(r.get("isRock"))) {
                Collections.shuffle(hits.asList());
            }
            return page(hits, r);
        });

        server.route(StubServer.APP + "/Position/GetPositionDetail.json", r -> view(store, position(store, r)));

        server.route(StubServer.APP + "/Position/GetPositionList.json", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject position : released(store)) {
                if (position.get("companyId").getAsString().equals(r.get("companyId"))) {
                    list.add(view(store, position));
                }
            }
            return page(list, r);
        });

        server.route(StubServer.APP + "/Company/GetCompanyDetail.json", r -> {
            JsonObject company = store.find("companies", r.get("companyId"));
            if (company == null) {
                throw new StubServer.Fail("企业不存在");
            }
            return company;
        });

        server.route(StubServer.APP + "/Position/StorePosition.json", r -> {
            Store.Account account = r.user();
            JsonObject position = position(store, r);
            String positionId = position.get("uniqueId").getAsString();
            for (JsonObject collection : store.table("collections")) {
                if (account.id.equals(text(collection, "userInfoId")) && positionId.equals(text(collection, "storeUpDestId"))) {
                    return "";
                }
            }
            JsonObject collection = new JsonObject();
            collection.addProperty("uniqueId", store.newId());
            collection.addProperty("storeUpDestId", positionId);
            collection.addProperty("storeUpDestName", text(position, "positionName"));
            collection.addProperty("storeUpType", "1");
            collection.addProperty("storeUpTime", now());
            collection.addProperty("userInfoId", account.id);
            store.table("collections").add(collection);
            return "";
        });

        server.route(StubServer.APP + "/Resume/PostResume.json", r -> {
            Store.Account account = r.user();
            JsonObject position = position(store, r);
            JsonObject resume = null;
            if ("0".equals(r.get("resumeId"))) {
                for (JsonObject own : store.table("resumes")) {
                    if (account.id.equals(text(own, "ownerId")) && (resume == null || "true".equals(text(own, "isDefault")))) {
                        resume = own;
                    }
                }
                if (resume == null) {
                    throw new StubServer.Fail("请先创建简历");
                }
            } else {
                resume = AccountApi.ownResume(store, r, r.get("resumeId"));
            }
            String positionId = position.get("uniqueId").getAsString();
            for (JsonObject application : store.table("applications")) {
                if (account.id.equals(text(application, "personId")) && positionId.equals(text(application, "positionId"))) {
                    throw new StubServer.Fail("您已投递过该职位");
                }
            }
            JsonObject application = new JsonObject();
            application.addProperty("uniqueId", store.newId());
            application.addProperty("positionId", positionId);
            application.addProperty("resumeId", text(resume, "uniqueId"));
            application.addProperty("personId", account.id);
            application.addProperty("companyId", text(position, "companyId"));
            application.addProperty("postTime", now());
            application.addProperty("status", "0");
            application.add("snapshot", resume.deepCopy());
            store.table("applications").add(application);
            return "";
        });
    }

    /** The PositionInfo JSON of a position row: its fields, the dictionary items and its company. */
    public static JsonObject view(Store store, JsonObject row) {
        JsonObject view = row.deepCopy();
        view.addProperty("showHireSalary", "true".equals(text(row, "showHireSalary")));
        view.addProperty("videoRequired", "true".equals(text(row, "videoRequired")));
        view.add("hireSalaryItem", store.item("salary", text(row, "hireSalary")));
        view.add("educationRequiredItem", store.item("degree", text(row, "educationRequired")));
        view.add("workRequiredItem", store.item("workExperience", text(row, "workRequired")));
        view.add("workCityItem", store.item("city", text(row, "workCity")));
        view.addProperty("positionStatus", text(row, "status"));
        JsonObject company = store.find("companies", text(row, "companyId"));
        if (company != null) {
            view.add("companyInfo", company);
            view.addProperty("companyInfoName", text(company, "name"));
        }
        view.addProperty("companyInfoId", text(row, "companyId"));
        return view;
    }

    /** The released position named by the parameter positionId; fails when there is none. */
    private static JsonObject position(Store store, StubServer.Request r) {
        JsonObject position = store.find("positions", r.get("positionId"));
        if (position == null || !STATUS_RELEASED.equals(text(position, "status"))) {
            throw new StubServer.Fail("职位不存在");
        }
        return position;
    }

    /** The released positions, newest first. */
    private static List<JsonObject> released(Store store) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject position : store.table("positions")) {
            if (STATUS_RELEASED.equals(text(position, "status"))) {
                list.add(0, position);
            }
        }
        return list;
    }

    /** True when the filter parameter is absent or empty, or equals the row's field. */
    private static boolean matches(StubServer.Request r, String param, JsonObject row, String field) {
        return r.get(param).isEmpty() || r.get(param).equals(text(row, field));
    }
}
