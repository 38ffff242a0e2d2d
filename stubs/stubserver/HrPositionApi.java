// Stand-in for the HR server (http://www.hr-portal.example/m-api): the HR account's own positions.
// company/position/getPositions.json lists the positions of the caller's company from the table
// "positions" (PositionApi: status "0" released, "1" stopped, the values the app asks with) in the
// shape ReleaseResumeInfo parses.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class HrPositionApi {

    public static void install(final StubServer server) {
        final Store store = server.store;
        server.route(StubServer.API + "/company/position/getPositions.json", r -> {
            String companyId = HrResumeApi.hr(r).companyId;
            JsonArray found = new JsonArray();
            for (JsonObject position : store.table("positions")) {
                if (companyId.equals(Store.text(position, "companyId"))
                        && r.get("status").equals(Store.text(position, "status"))) {
                    found.add(releaseInfo(store, position));
                }
            }
            return AccountApi.page(found, r);
        });
    }

    /** A position row as ReleaseResumeInfo reads it: numbers and flags typed, resumes counted. */
    static JsonObject releaseInfo(Store store, JsonObject position) {
        JsonObject info = position.deepCopy();
        String id = Store.text(position, "uniqueId");
        info.addProperty("uniqueId", HrResumeApi.number(position, "uniqueId"));
        info.addProperty("hireSalary", HrResumeApi.number(position, "hireSalary"));
        info.addProperty("positionStatus", HrResumeApi.number(position, "status"));
        info.addProperty("companyInfoId", HrResumeApi.number(position, "companyId"));
        info.addProperty("showHireSalary", "true".equals(Store.text(position, "showHireSalary")));
        info.addProperty("videoRequired", "true".equals(Store.text(position, "videoRequired")));
        int count = 0;
        for (JsonObject application : store.table("applications")) {
            if (id.equals(Store.text(application, "positionId"))) {
                count++;
            }
        }
        info.addProperty("resumeCount", count);
        JsonObject company = store.find("companies", Store.text(position, "companyId"));
        info.addProperty("companyInfoName", company == null ? "" : Store.text(company, "name"));
        return info;
    }
}
