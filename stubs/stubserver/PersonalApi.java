// Stand-in for the app's job-seeker server: the personal centre's lists and settings. The caller's
// saved positions (Personal/GetStoreUpList, DeleteStoreUp) from table "collections" that
// Position/StorePosition fills, its applications (GetPostRecordList) from table "applications"
// that Resume/PostResume fills, the companies that viewed its resumes (GetViewRecordList) from
// table "viewRecords" that the HR side fills, its privacy setting (GetPrivacy, SetPrivacy) in table
// "privacy" (ownerId, privacyStatus "true"/"false", privacyText: ";"-joined company names) and
// feedback (Feedback.sdo) kept in table "feedback".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.AccountApi.page;
import static stubserver.Store.now;
import static stubserver.Store.text;

public class PersonalApi {

    public static void install(final StubServer server) {
        final Store store = server.store;
        final String personal = StubServer.APP + "/Personal";

        server.route(personal + "/GetStoreUpList.json", r -> {
            String owner = r.user().id;
            JsonArray rows = new JsonArray();
            for (JsonObject collection : newestFirst(store, "collections")) {
                if (owner.equals(text(collection, "userInfoId"))) {
                    JsonObject row = collection.deepCopy();
                    JsonObject position = store.find("positions", text(collection, "storeUpDestId"));
                    if (position != null) {
                        row.add("data", PositionApi.view(store, position));
                    }
                    rows.add(row);
                }
            }
            return page(rows, r);
        });

        server.route(personal + "/DeleteStoreUp.json", r -> {
            JsonObject collection = store.find("collections", r.get("storeUpId"));
            if (collection == null || !r.user().id.equals(text(collection, "userInfoId"))) {
                throw new StubServer.Fail("收藏不存在");
            }
            store.table("collections").remove(collection);
            return "";
        });

        server.route(personal + "/GetPostRecordList.json", r -> {
            String owner = r.user().id;
            JsonArray rows = new JsonArray();
            for (JsonObject application : newestFirst(store, "applications")) {
                if (owner.equals(text(application, "personId"))) {
                    JsonObject record = new JsonObject();
                    record.addProperty("uniqueId", text(application, "uniqueId"));
                    record.addProperty("positionId", text(application, "positionId"));
                    record.addProperty("companyInfoId", text(application, "companyId"));
                    record.addProperty("interviewStatus", text(application, "status"));
                    record.addProperty("firstTime", text(application, "postTime"));
                    record.addProperty("lastTime", text(application, "postTime"));
                    JsonObject position = store.find("positions", text(application, "positionId"));
                    if (position != null) {
                        JsonObject info = PositionApi.view(store, position);
                        for (String field : new String[]{"positionName", "companyInfoName", "hireSalary", "workCity",
                                "workLocation", "benefit"}) {
                            record.addProperty(field, text(info, field));
                        }
                        record.add("positionInfo", info);
                    }
                    rows.add(record);
                }
            }
            return page(rows, r);
        });

        server.route(personal + "/GetViewRecordList.json", r -> {
            String owner = r.user().id;
            JsonArray rows = new JsonArray();
            for (JsonObject view : newestFirst(store, "viewRecords")) {
                JsonObject resume = store.find("resumes", text(view, "resumeId"));
                if (resume != null && owner.equals(text(resume, "ownerId"))) {
                    rows.add(view);
                }
            }
            return page(rows, r);
        });

        server.route(personal + "/GetPrivacy.json", r -> {
            JsonObject privacy = privacy(store, r.user());
            JsonObject answer = new JsonObject();
            answer.addProperty("privacyStatus", text(privacy, "privacyStatus"));
            answer.addProperty("privacyText", text(privacy, "privacyText"));
            return answer;
        });

        server.route(personal + "/SetPrivacy.json", r -> {
            JsonObject privacy = privacy(store, r.user());
            privacy.addProperty("privacyStatus", r.get("privacyStatus"));
            privacy.addProperty("privacyText", r.get("privacyText"));
            return "";
        });

        server.route(personal + "/Feedback.sdo", r -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("ownerId", r.user().id);
            feedback.addProperty("feedbackText", r.get("feedbackText"));
            feedback.addProperty("time", now());
            store.table("feedback").add(feedback);
            return "";
        });
    }

    /** The account's privacy row, made on first use: resume visible, no company blocked. */
    public static synchronized JsonObject privacy(Store store, Store.Account account) {
        for (JsonObject row : store.table("privacy")) {
            if (account.id.equals(text(row, "ownerId"))) {
                return row;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("ownerId", account.id);
        row.addProperty("privacyStatus", "true");
        row.addProperty("privacyText", "");
        store.table("privacy").add(row);
        return row;
    }

    private static List<JsonObject> newestFirst(Store store, String table) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject row : store.table(table)) {
            rows.add(0, row);
        }
        return rows;
    }
}
