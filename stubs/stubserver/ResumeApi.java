// Stand-in for the app's job-seeker server: the resume endpoints beyond list/create/modify
// (those are in AccountApi): a resume's detail, the default resume, and the four entry lists of
// a resume (work, education, project, other) with create ("0" id), modify and delete. Entries
// live inside their resume row of table("resumes"), in the shapes the app's entities parse:
// every uniqueId a string, dates "yyyy-MM-dd HH:mm:ss", dictionary items as {key, value}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ResumeApi {
    /** The fields each entry list takes over as sent. */
    private static final String[] WORK_FIELDS = {"beginTime", "endTime", "companyName", "companyScale",
            "companyNature", "positionName", "workIndustry", "workSalary", "workDescr", "foreign", "teamManager"};
    private static final String[] EDUCATION_FIELDS = {"beginTime", "endTime", "schoolName", "majorName",
            "educationDescr", "degree"};
    private static final String[] PROJECT_FIELDS = {"beginTime", "endTime", "companyName", "projectName", "workDescr"};
    private static final String[] OTHER_FIELDS = {"otherName", "otherValue", "otherDescr"};

    public static void install(final StubServer server) {
        final Store store = server.store;
        final String resume = StubServer.APP + "/Resume/";

        server.route(resume + "GetResumeDetail.json", r -> {
            JsonObject detail = AccountApi.ownResume(store, r, r.get("resumeId")).deepCopy();
            JsonObject video = store.find("videos", detail.get("videoInfoId").getAsString());
            if (video != null) {
                detail.add("videoInfo", video);
            }
            return detail;
        });
        server.route(resume + "SetDefaultResume.json", r -> {
            JsonObject chosen = AccountApi.ownResume(store, r, r.get("resumeId"));
            for (JsonObject row : store.table("resumes")) {
                if (row.get("ownerId").equals(chosen.get("ownerId"))) {
                    row.addProperty("isDefault", String.valueOf(row == chosen));
                }
            }
            return "";
        });

        entries(server, "Worked", "workInfos", "workedId", WORK_FIELDS);
        entries(server, "Education", "educationInfos", "educationId", EDUCATION_FIELDS);
        entries(server, "Project", "projectInfos", "projectId", PROJECT_FIELDS);
        entries(server, "Other", "otherInfos", "otherId", OTHER_FIELDS);
    }

    /** CreateOrModify<name>.json and Delete<name>.json for one entry list of a resume. */
    private static void entries(StubServer server, String name, final String list, final String idParam,
                                final String[] fields) {
        final Store store = server.store;
        server.route(StubServer.APP + "/Resume/CreateOrModify" + name + ".json", r -> {
            JsonObject resume = AccountApi.ownResume(store, r, r.get("resumeId"));
            String id = r.get(idParam);
            JsonObject entry;
            if ("0".equals(id)) {
                entry = new JsonObject();
                entry.addProperty("uniqueId", store.newId());
                entry.addProperty("resumeInfoId", resume.get("uniqueId").getAsString());
                resume.getAsJsonArray(list).add(entry);
            } else {
                entry = find(resume.getAsJsonArray(list), id);
            }
            // An absent field leaves the entry's value as it was.
            for (String field : fields) {
                if (r.params.containsKey(field)) {
                    entry.addProperty(field, r.get(field));
                }
            }
            for (String date : new String[]{"beginTime", "endTime"}) {
                if (entry.has(date) && entry.get(date).getAsString().length() == 10) {
                    entry.addProperty(date, entry.get(date).getAsString() + " 00:00:00");
                }
            }
            items(store, entry);
            return entry;
        });
        server.route(StubServer.APP + "/Resume/Delete" + name + ".json", r -> {
            JsonObject resume = AccountApi.ownResume(store, r, r.get("resumeId"));
            resume.getAsJsonArray(list).remove(find(resume.getAsJsonArray(list), r.get(idParam)));
            return "";
        });
    }

    private static JsonObject find(JsonArray entries, String id) {
        for (JsonElement entry : entries) {
            if (entry.getAsJsonObject().get("uniqueId").getAsString().equals(id)) {
                return entry.getAsJsonObject();
            }
        }
        throw new StubServer.Fail("记录不存在");
    }

    /** The dictionary items beside the keys, as the entry screens read them. */
    private static void items(Store store, JsonObject entry) {
        String[][] single = {{"companyScale", "companyScaleItem", "11"}, {"companyNature", "companyNatureItem", "12"},
                {"workSalary", "workSalaryItem", "4"}, {"degree", "degreeItem", "degree"}};
        for (String[] item : single) {
            if (entry.has(item[0])) {
                entry.add(item[1], store.item(item[2], entry.get(item[0]).getAsString()));
            }
        }
        if (entry.has("workIndustry")) {
            JsonArray industries = new JsonArray();
            industries.add(store.item("2", entry.get("workIndustry").getAsString()));
            entry.add("workIndustryItems", industries);
        }
    }
}
