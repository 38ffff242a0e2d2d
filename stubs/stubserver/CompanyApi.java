// Stand-in for the HR server (http://www.hr-portal.example/m-api): the HR account's own company.
// company/companyInfo/getCompany.json answers the caller's row of the table "companies" (made by
// enterprise/register in AccountApi) in the shape CompanyInfo parses; company/companyInfo/edit.json
// takes over the fields it is sent (HrServerDaoImpl.editCompany leaves out logo, videoUrl and
// welfare when they were not changed: an omitted field keeps its value) and refreshes the
// dictionary items of nature, scale and industry.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class CompanyApi {
    /** The fields edit.json takes over as sent. */
    private static final String[] FIELDS = {"address", "companyCity", "descr", "email", "industry", "legalPerson",
            "logo", "name", "nature", "qq", "scale", "telephone", "videoUrl", "welfare", "wwwUrl"};

    public static void install(final StubServer server) {
        final Store store = server.store;

        server.route(StubServer.API + "/company/companyInfo/getCompany.json", r -> company(store, r));

        server.route(StubServer.API + "/company/companyInfo/edit.json", r -> {
            JsonObject company = company(store, r);
            if (r.params.containsKey("name") && r.get("name").isEmpty()) {
                throw new StubServer.Fail("必须填写公司名称");
            }
            for (String field : FIELDS) {
                if (r.params.containsKey(field)) {
                    company.addProperty(field, r.get(field));
                }
            }
            company.add("natureItem", store.item("12", Store.text(company, "nature")));
            company.add("scaleItem", store.item("11", Store.text(company, "scale")));
            JsonArray industries = new JsonArray();
            industries.add(store.item("2", Store.text(company, "industry")));
            company.add("industryItems", industries);
            return "";
        });
    }

    /** The company of the signed HR caller. */
    private static JsonObject company(Store store, StubServer.Request r) {
        JsonObject company = store.find("companies", HrResumeApi.hr(r).companyId);
        if (company == null) {
            throw new StubServer.Fail("企业不存在");
        }
        return company;
    }
}
