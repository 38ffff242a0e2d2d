// Stand-in for the app's two servers (job-seeker and HR API): the account endpoints (secret,
// login, codes, registration, password, user detail, UpYun keys, logout), the dictionaries and
// the resume list/create/modify. Passwords follow the app's scheme: the client sends
// md5(md5(pw)+secretConst) with its secretConst, the server keeps both, and a login sends
// md5(stored+random) with that random.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

public class AccountApi {
    /** The salts the app's code-request screens put into randomConst = md5(random + salt). */
    private static final String[] CODE_SALTS = {"SIGNING_SECRET_PLACEHOLDER", "YOUR_REGISTER_CODE_SALT"};
    /** Resume fields CreateOrModifyResume takes over as sent. */
    private static final String[] RESUME_FIELDS = {"resumeName", "userIcon", "educate", "selfDescr", "birthPlace",
            "userIDCardNumber", "userName", "userSex", "userBirth", "userMarried", "userPoliticalLandscape",
            "userMobile", "userEmail", "userWorkDate", "userLocation", "userApplyLocation", "userApplyPosition",
            "userApplyIndustry", "userApplyWorkType", "userApplySalary", "videoInfoId", "userWorkStatus"};
    /** Fields counted for the completeness percentage. */
    private static final String[] COMPLETED_FIELDS = {"userName", "userSex", "userBirth", "educate", "userMobile",
            "userEmail", "userLocation", "userWorkDate", "selfDescr", "userApplyLocation", "userApplyPosition",
            "userApplyIndustry", "userApplySalary", "userApplyWorkType", "userWorkStatus"};

    /** Test hook: the verification code last sent to this phone, as its owner would read it. */
    public static String codeFor(String phone) {
        return StubServer.current().store.codes.get(phone);
    }

    /** Test hook, the only way money gets onto an account: adds amount to its balance. */
    public static void giveBalance(String account, int amount) {
        Store store = StubServer.current().store;
        Store.Account found = store.account(account);
        if (found == null) {
            found = store.accounts.get(account);
        }
        if (found == null) {
            throw new IllegalArgumentException("no account " + account);
        }
        found.balance += amount;
    }

    public static void install(final StubServer server) {
        final Store store = server.store;
        for (final String[] kind : new String[][]{{StubServer.APP + "/Personal", Store.PERSON},
                {StubServer.API + "/enterprise", Store.HR}}) {
            final String type = kind[1];
            server.route(kind[0] + "/GetSecretConst.json", r -> {
                Store.Account account = store.account(type, r.get("mobile"));
                if (account == null) {
                    throw new StubServer.Fail("该用户不存在");
                }
                return account.secret;
            });
            server.open(kind[0] + "/userLogin.json", r -> {
                Store.Account account = store.account(type, r.get("mobile"));
                if (account == null || !StubServer.md5(account.password + r.get("random")).equalsIgnoreCase(r.get("password"))) {
                    throw new StubServer.Fail("用户名或密码错误");
                }
                account.token = UUID.randomUUID().toString().replace("-", "");
                return store.userInfo(account);
            });
            server.route(kind[0] + "/GetCloudStoreAccessKey.json", r -> {
                r.user();
                JsonObject keys = new JsonObject();
                keys.addProperty("secretAccessKey", store.upyunSecret);
                keys.addProperty("accessKey", StubServer.BUCKET);
                return keys;
            });
            server.route(kind[0] + "/setUserPassword.json", r -> {
                setPassword(r.user(), r.get("password"), r.get("secretConst"));
                return "";
            });
        }
        for (String tree : new String[]{StubServer.APP, StubServer.API}) {
            server.route(tree + "/Personal/Logout.json", r -> {
                r.user().token = null;
                return "";
            });
        }

        server.open(StubServer.APP + "/Personal/GetRegisterCode.json", r -> {
            if (store.account(Store.PERSON, r.get("mobile")) != null) {
                throw new StubServer.Fail("该手机号已注册");
            }
            return sendCode(store, r);
        });
        server.open(StubServer.APP + "/Personal/GetActivateCode.json", r -> {
            if (store.account(Store.PERSON, r.get("mobile")) == null) {
                throw new StubServer.Fail("该手机号未注册");
            }
            return sendCode(store, r);
        });
        server.open(StubServer.APP + "/Personal/Register.json", r -> {
            String phone = r.get("userName");
            checkCode(store, phone, r.get("activateCode"));
            if (store.account(Store.PERSON, phone) != null) {
                throw new StubServer.Fail("该手机号已注册");
            }
            Store.Account account = newAccount(store, Store.PERSON, phone, r);
            account.userMobile = phone;
            JsonObject resume = newResume(store, account);
            resume.addProperty("isDefault", "true");
            resume.addProperty("userMobile", phone);
            refresh(store, resume);
            store.codes.remove(phone);
            return "";
        });
        server.open(StubServer.APP + "/Personal/resetPassword.json", r -> {
            String phone = r.get("mobile");
            checkCode(store, phone, r.get("activateCode"));
            Store.Account account = store.account(Store.PERSON, phone);
            if (account == null) {
                throw new StubServer.Fail("该手机号未注册");
            }
            setPassword(account, r.get("password"), r.get("secretConst"));
            store.codes.remove(phone);
            return "";
        });
        server.route(StubServer.APP + "/Personal/GetUserDetail.json", r -> store.userInfo(r.user()));
        server.route(StubServer.APP + "/Personal/Modify.json", r -> {
            Store.Account account = r.user();
            if (r.params.containsKey("userName")) {
                account.userName = r.get("userName");
            }
            if (r.params.containsKey("userPosition")) {
                account.userPosition = r.get("userPosition");
            }
            if (r.params.containsKey("userIcon")) {
                account.userIcon = r.get("userIcon");
            }
            if (r.params.containsKey("iconurl")) {
                account.userIcon = r.get("iconurl");
            }
            return "";
        });

        server.open(StubServer.API + "/enterprise/register.json", r -> {
            String email = r.get("userName");
            if (email.isEmpty() || store.account(Store.HR, email) != null) {
                throw new StubServer.Fail(email.isEmpty() ? "必须填写邮箱" : "该邮箱已注册");
            }
            Store.Account account = newAccount(store, Store.HR, email, r);
            account.userEmail = email;
            account.userMobile = r.get("telephone");
            JsonObject company = new JsonObject();
            company.addProperty("uniqueId", store.newId());
            company.addProperty("ownerId", account.id);
            company.addProperty("name", r.get("companyName"));
            company.addProperty("companyCity", r.get("companyCity"));
            company.addProperty("legalPerson", r.get("legalPerson"));
            company.addProperty("telephone", r.get("telephone"));
            company.addProperty("nature", r.get("nature"));
            company.add("natureItem", store.item("12", r.get("nature")));
            company.addProperty("scale", r.get("scale"));
            company.add("scaleItem", store.item("11", r.get("scale")));
            company.addProperty("industry", r.get("industry"));
            JsonArray industries = new JsonArray();
            industries.add(store.item("2", r.get("industry")));
            company.add("industryItems", industries);
            for (String empty : new String[]{"email", "logo", "welfare", "wwwUrl", "videoUrl", "descr", "address", "qq"}) {
                company.addProperty(empty, "");
            }
            store.table("companies").add(company);
            account.companyId = company.get("uniqueId").getAsString();
            return "";
        });

        server.route(StubServer.APP + "/Dictionary/GetDictionaryList.json",
                r -> page(store.dictionary(r.get("dictionaryType"))));

        server.route(StubServer.APP + "/Resume/GetResumeList.json", r -> {
            String owner = r.user().id;
            JsonArray resumes = new JsonArray();
            for (JsonObject resume : store.table("resumes")) {
                if (owner.equals(resume.get("ownerId").getAsString())) {
                    resumes.add(resume);
                }
            }
            return page(resumes);
        });
        server.route(StubServer.APP + "/Resume/CreateOrModifyResume.json", r -> {
            String resumeId = r.get("resumeId");
            JsonObject resume = "0".equals(resumeId) ? newResume(store, r.user()) : ownResume(store, r, resumeId);
            for (String field : RESUME_FIELDS) {
                if (r.params.containsKey(field)) {
                    resume.addProperty(field, r.get(field));
                }
            }
            refresh(store, resume);
            return resume;
        });
    }

    /** The caller's resume with that id; fails when it is not there or not the caller's. */
    public static JsonObject ownResume(Store store, StubServer.Request request, String resumeId) {
        Store.Account account = request.user();
        JsonObject resume = store.find("resumes", resumeId);
        if (resume == null || !account.id.equals(resume.get("ownerId").getAsString())) {
            throw new StubServer.Fail("简历不存在");
        }
        return resume;
    }

    /** Brings a resume's derived fields up to date: dates with time, dictionary items, completeness. */
    public static void refresh(Store store, JsonObject resume) {
        for (String date : new String[]{"userBirth", "userWorkDate"}) {
            if (resume.has(date)) {
                String value = resume.get(date).getAsString();
                if (value.isEmpty()) {
                    resume.remove(date);
                } else if (!value.contains(" ")) {
                    resume.addProperty(date, value + " 00:00:00");
                }
            }
        }
        items(store, resume, "userApplyPosition", "userApplyPositionItems", "3");
        items(store, resume, "userApplyIndustry", "userApplyIndustryItems", "2");
        item(store, resume, "userApplyWorkType", "userApplyWorkTypeItem", "jobCategory");
        item(store, resume, "userWorkStatus", "userWorkStatusItem", "workStatus");
        int filled = 0;
        for (String field : COMPLETED_FIELDS) {
            if (resume.has(field) && !resume.get(field).getAsString().isEmpty()) {
                filled++;
            }
        }
        resume.addProperty("completed", filled * 100 / COMPLETED_FIELDS.length);
    }

    private static void items(Store store, JsonObject resume, String field, String itemsField, String type) {
        JsonArray items = new JsonArray();
        String key = resume.get(field).getAsString();
        if (!key.isEmpty()) {
            items.add(store.item(type, key));
        }
        resume.add(itemsField, items);
    }

    private static void item(Store store, JsonObject resume, String field, String itemField, String type) {
        String key = resume.get(field).getAsString();
        if (key.isEmpty()) {
            resume.remove(itemField);
        } else {
            resume.add(itemField, store.item(type, key));
        }
    }

    /** A new empty resume of the account: string fields "", lists empty, no dates. */
    private static JsonObject newResume(Store store, Store.Account account) {
        JsonObject resume = new JsonObject();
        resume.addProperty("uniqueId", store.newId());
        resume.addProperty("ownerId", account.id);
        for (String field : RESUME_FIELDS) {
            if (!field.equals("userBirth") && !field.equals("userWorkDate")) {
                resume.addProperty(field, "");
            }
        }
        resume.addProperty("resumeName", "我的简历");
        resume.addProperty("videoInfoId", "0");
        resume.addProperty("isDefault", "false");
        for (String list : new String[]{"workInfos", "educationInfos", "projectInfos", "otherInfos"}) {
            resume.add(list, new JsonArray());
        }
        refresh(store, resume);
        store.table("resumes").add(resume);
        return resume;
    }

    private static Store.Account newAccount(Store store, String type, String login, StubServer.Request r) {
        Store.Account account = new Store.Account();
        account.id = store.newId();
        account.type = type;
        account.login = login;
        account.userName = login;
        account.inviteCode = account.id;
        setPassword(account, r.get("password"), r.get("secretConst"));
        store.accounts.put(account.id, account);
        return account;
    }

    private static void setPassword(Store.Account account, String password, String secret) {
        if (password.isEmpty() || secret.isEmpty()) {
            throw new StubServer.Fail("密码不能为空");
        }
        account.password = password;
        account.secret = secret;
    }

    /** Checks randomConst = md5(random + salt), then makes and keeps a 6-digit code for the phone. */
    private static Object sendCode(Store store, StubServer.Request r) {
        String phone = r.get("mobile");
        boolean valid = false;
        for (String salt : CODE_SALTS) {
            valid |= StubServer.md5(r.get("random") + salt).equalsIgnoreCase(r.get("randomConst"));
        }
        if (phone.isEmpty() || !valid) {
            throw new StubServer.Fail("验证码请求无效");
        }
        store.codes.put(phone, String.format("%06d", new Random().nextInt(1000000)));
        return "";
    }

    private static void checkCode(Store store, String phone, String code) {
        if (code.isEmpty() || !code.equals(store.codes.get(phone))) {
            throw new StubServer.Fail("验证码错误");
        }
    }

    /** {"datas":[...],"total":n,"pages":m}: the page pageRead (from 1) of pageSize rows; pageSize "0" or none, all. */
    public static JsonObject page(JsonArray all, StubServer.Request r) {
        int size = r.get("pageSize").isEmpty() ? 0 : Integer.parseInt(r.get("pageSize"));
        size = size > 0 ? size : Math.max(all.size(), 1);
        int read = r.get("pageRead").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.get("pageRead")));
        JsonArray datas = new JsonArray();
        for (int i = (read - 1) * size; i < Math.min(all.size(), read * size); i++) {
            datas.add(all.get(i));
        }
        JsonObject page = page(datas);
        page.addProperty("total", all.size());
        page.addProperty("pages", (all.size() + size - 1) / size);
        return page;
    }

    /** {"datas":[...],"total":n,"pages":1}, the list shape the DAOs read. */
    public static JsonObject page(JsonArray datas) {
        JsonObject page = new JsonObject();
        page.add("datas", datas);
        page.addProperty("total", datas.size());
        page.addProperty("pages", 1);
        return page;
    }
}
