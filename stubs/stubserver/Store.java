// Stand-in for the app's two servers (job-seeker and HR API): the state the server stand-in keeps,
// all in memory, in plain maps. What no screen of the app creates comes from data.json beside
// this file (read from the class path, else from stubs/stubserver/data.json under the working
// directory).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {
    /** userType of a job seeker and of an HR account. */
    public static final String PERSON = "1";
    public static final String HR = "2";

    public static class Account {
        public String id;
        public String type;
        /** The name the account was registered with: a phone (person) or an e-mail (HR). */
        public String login;
        /** secretConst and the stored md5(md5(password)+secretConst), both as the client sent them. */
        public String secret;
        public String password;
        /** The token of the current login; null when logged out. */
        public String token;
        public String userName = "";
        public String userIcon = "";
        public String userPosition = "";
        public String userEmail = "";
        public String userMobile = "";
        public String inviteCode = "";
        /** HR: the uniqueId of its company in table("companies"). */
        public String companyId = "";
        /** Money: only a test's own call (AccountApi.giveBalance) adds to it. */
        public int balance;
    }

    /** Accounts by uniqueId. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
    /** Verification codes by phone. */
    public final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    /** Uploaded bytes by saved path ("/file/20240101/x.jpg"), served under /files/<path>. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    /** The form-API secret handed out with the bucket. */
    public final String upyunSecret = UUID.randomUUID().toString().replace("-", "");
    /** data.json. */
    public final JsonObject data;
    private final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<String, List<JsonObject>>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    public Store() throws IOException {
        InputStream in = Store.class.getResourceAsStream("data.json");
        if (in == null) {
            in = Files.newInputStream(new File("stubs/stubserver/data.json").toPath());
        }
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        try {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
    }

    /** A new uniqueId, unique across everything the server creates. */
    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** The rows of a named table ("resumes", "companies", ...), created empty on first use. */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<JsonObject>()));
    }

    /** The row of the table whose uniqueId is id, or null. */
    public JsonObject find(String table, String id) {
        for (JsonObject row : table(table)) {
            if (row.has("uniqueId") && row.get("uniqueId").getAsString().equals(id)) {
                return row;
            }
        }
        return null;
    }

    /** The account of that type registered under, or reachable by, this phone or e-mail. */
    public Account account(String type, String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (account.type.equals(type) && (name.equals(account.login) || name.equals(account.userMobile)
                    || name.equals(account.userEmail))) {
                return account;
            }
        }
        return null;
    }

    /** The account with this login name (person or HR), or null. */
    public Account account(String name) {
        Account account = account(PERSON, name);
        return account != null ? account : account(HR, name);
    }

    /** A dictionary of data.json: "1".."5", "11", "12", or a named list such as "workStatus". */
    public JsonArray dictionary(String type) {
        JsonArray out = new JsonArray();
        JsonElement list = data.getAsJsonObject("dictionary").get(type);
        if (list == null) {
            return out;
        }
        for (JsonElement element : list.getAsJsonArray()) {
            JsonObject entry = element.getAsJsonObject().deepCopy();
            if (!entry.has("id")) {
                entry.addProperty("id", entry.get("key").getAsString());
            }
            if (!entry.has("parentId")) {
                entry.addProperty("parentId", "0");
            }
            out.add(entry);
        }
        return out;
    }

    /** {"key":key,"value":label} of that dictionary; the label is the key when it is not listed. */
    public JsonObject item(String type, String key) {
        JsonObject item = new JsonObject();
        item.addProperty("key", key);
        item.addProperty("value", key);
        for (JsonElement entry : dictionary(type)) {
            if (entry.getAsJsonObject().get("key").getAsString().equals(key)) {
                item.add("value", entry.getAsJsonObject().get("value"));
            }
        }
        return item;
    }

    /** The UserInfo JSON the app parses after login and GetUserDetail. */
    public JsonObject userInfo(Account account) {
        JsonObject info = new JsonObject();
        info.addProperty("uniqueId", account.id);
        info.addProperty("userName", account.userName);
        info.addProperty("userEmail", account.userEmail);
        info.addProperty("userMobile", account.userMobile);
        info.addProperty("userToken", account.token);
        info.addProperty("userPosition", account.userPosition);
        info.addProperty("userIcon", account.userIcon);
        info.addProperty("inviteQRCode", "");
        info.addProperty("inviteCode", account.inviteCode);
        info.addProperty("userType", account.type);
        JsonObject label = new JsonObject();
        label.addProperty("alias", account.id);
        JsonArray tags = new JsonArray();
        tags.add(PERSON.equals(account.type) ? "person" : "hr");
        label.add("tag", tags);
        info.addProperty("userMessageLabel", label.toString());
        return info;
    }

    /** The field of a row as text; "" when the row or the field is absent, null or not a plain value. */
    public static String text(JsonObject row, String field) {
        JsonElement value = row == null ? null : row.get(field);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    /** The current time as the servers write times. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
