// Stand-in for the app's job-seeker server: the articles of the discover tab (paper/getPapers.json,
// paper/getPaper.json), the logged-in account's messages (Message/GetMessageRecordList.json) and
// the version check with the package download (AppManager/AppVersionCheck.json, /files/app/...).
// Articles, message texts and the offered version come from data.json; each account gets its own
// copy of the message texts in table("messages") (ownerId = account id) the first time it asks.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static stubserver.AccountApi.page;

public class InfoApi {
    /** Accounts whose messages have been handed out. */
    private static final Set<Store.Account> SEEDED = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<Store.Account, Boolean>()));

    /** Test hook: how many version checks the server has answered. */
    public static final AtomicInteger versionChecks = new AtomicInteger();

    /** Test hook: the server now offers this version (with the data file's package) to the version check. */
    public static void offerVersion(String version, String text) {
        JsonObject offered = StubServer.current().store.data.getAsJsonObject("appVersion");
        offered.addProperty("appVersion", version);
        offered.addProperty("appUpdateText", text);
    }

    public static void install(final StubServer server) throws IOException {
        final Store store = server.store;
        final JsonArray articles = store.data.getAsJsonArray("articles");
        int colour = 0;
        for (JsonElement article : articles) {
            for (String image : article.getAsJsonObject().get("image").getAsString().split(";")) {
                if (image.startsWith("/files/")) {
                    store.files.put(image.substring("/files".length()), png(PALETTE[colour++ % PALETTE.length], 120, 80));
                }
            }
        }
        final JsonObject version = store.data.getAsJsonObject("appVersion");
        byte[] apk = packageFile(version.get("appVersion").getAsString());
        store.files.put(version.get("appDownloadUrl").getAsString().substring("/files".length()), apk);
        version.addProperty("appMd5Text", StubServer.md5(apk));

        server.route(StubServer.APP + "/paper/getPapers.json", r -> {
            JsonArray list = new JsonArray();
            String type = r.get("activityType").isEmpty() ? "1" : r.get("activityType");
            for (JsonElement element : articles) {
                JsonObject article = element.getAsJsonObject();
                String own = article.has("activityType") ? article.get("activityType").getAsString() : "1";
                if (own.equals(type) && !article.get("removed").getAsBoolean()) {
                    JsonObject row = absolute(server, article);
                    row.remove("content");
                    list.add(row);
                }
            }
            return page(list, r);
        });
        server.route(StubServer.APP + "/paper/getPaper.json", r -> {
            for (JsonElement element : articles) {
                JsonObject article = element.getAsJsonObject();
                if (article.get("uniqueId").getAsString().equals(r.get("id"))) {
                    return absolute(server, article);
                }
            }
            throw new StubServer.Fail("文章不存在");
        });
        server.route(StubServer.APP + "/Message/GetMessageRecordList.json", r -> {
            Store.Account user = r.user();
            if (SEEDED.add(user)) {
                for (JsonElement text : store.data.getAsJsonArray("messages")) {
                    JsonObject message = text.getAsJsonObject().deepCopy();
                    message.addProperty("uniqueId", store.newId());
                    message.addProperty("ownerId", user.id);
                    store.table("messages").add(message);
                }
            }
            JsonArray list = new JsonArray();
            synchronized (store.table("messages")) {
                for (JsonObject message : store.table("messages")) {
                    if (message.get("ownerId").getAsString().equals(user.id)
                            && message.get("recordType").getAsString().equals(r.get("recordType"))) {
                        list.add(message);
                    }
                }
            }
            return page(list, r);
        });
        server.route(StubServer.APP + "/AppManager/AppVersionCheck.json", r -> {
            JsonArray datas = new JsonArray();
            datas.add(absolute(server, version));
            JsonObject answer = new JsonObject();
            answer.add("datas", datas);
            versionChecks.incrementAndGet();
            return answer;
        });
    }

    /** A copy with the server's own paths ("/files/...") in image and appDownloadUrl made absolute. */
    private static JsonObject absolute(StubServer server, JsonObject row) {
        JsonObject copy = row.deepCopy();
        for (String key : new String[]{"image", "appDownloadUrl"}) {
            if (copy.has(key)) {
                StringBuilder urls = new StringBuilder();
                for (String url : copy.get(key).getAsString().split(";", -1)) {
                    urls.append(urls.length() > 0 ? ";" : "").append(url.startsWith("/") ? server.baseUrl() + url : url);
                }
                copy.addProperty(key, urls.toString());
            }
        }
        return copy;
    }

    private static final Color[] PALETTE = {new Color(0x4a90d9), new Color(0xe67e22), new Color(0x27ae60),
            new Color(0x8e44ad), new Color(0xc0392b)};

    /** A plain one-colour PNG placeholder of that size (also VideoApi's covers). */
    static byte[] png(Color colour, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The package offered for download: a zip standing in for the app's installer file. */
    private static byte[] packageFile(String version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("version.txt"));
        zip.write(version.getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("payload.bin"));
        byte[] payload = new byte[48 * 1024];
        new Random(1).nextBytes(payload);
        zip.write(payload);
        zip.close();
        return bytes.toByteArray();
    }
}
