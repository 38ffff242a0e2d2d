// Stand-in for the app's job-seeker server: the video resume endpoints. Templates
// (Video/GetTemplateList.json) and star companies (Company/GetCompanyList.json) come from
// data.json, whose "/files/" covers and sample videos are served as placeholders (a one-colour
// picture, a 3 s video). A video resume is registered (Video/CreateOrModifyVideo.json) from the
// materials the app uploaded before through /upyun and is kept in table("videos"), one row per
// video with ownerId = account id; Video/GetVideoList.json lists the caller's own. Nobody composes
// or audits videos here, so a registered video is at once composed and passed (videoStatus "6"):
// its video is its first uploaded clip, its tags are its chapter names.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.TextTrackImpl;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.channels.Channels;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static stubserver.AccountApi.page;

public class VideoApi {
    /** Host part of the URLs the app builds for its uploads: http://<bucket>.b0.upaiyun.com<path>. */
    private static final String UPYUN_HOST = ".b0.upaiyun.com";

    public static void install(final StubServer server) throws IOException {
        final Store store = server.store;
        for (JsonElement element : store.data.getAsJsonArray("starCompanies")) {
            placeholder(store, element.getAsJsonObject().get("enterpriseImage").getAsString());
            placeholder(store, element.getAsJsonObject().get("enterpriseDesc").getAsString());
        }
        for (JsonElement element : store.data.getAsJsonArray("videoTemplates")) {
            placeholder(store, element.getAsJsonObject().get("templateSample").getAsString());
        }

        server.route(StubServer.APP + "/Video/GetTemplateList.json", r -> {
            int sections = r.get("sections").isEmpty() ? 0 : Integer.parseInt(r.get("sections"));
            JsonArray list = new JsonArray();
            for (JsonElement element : store.data.getAsJsonArray("videoTemplates")) {
                JsonObject template = element.getAsJsonObject();
                if (sections == 0 || template.getAsJsonArray("sections").contains(new JsonPrimitive(sections))) {
                    list.add(absolute(server, template, "templateSample"));
                }
            }
            return page(list, r);
        });

        server.route(StubServer.APP + "/Company/GetCompanyList.json", r -> {
            String type = r.get("activityType").isEmpty() ? "1" : r.get("activityType");
            JsonArray list = new JsonArray();
            for (JsonElement element : store.data.getAsJsonArray("starCompanies")) {
                JsonObject company = element.getAsJsonObject();
                if (company.get("activityType").getAsString().equals(type)) {
                    list.add(absolute(server, company, "enterpriseImage", "enterpriseDesc"));
                }
            }
            return page(list, r);
        });

        server.route(StubServer.APP + "/Video/CreateOrModifyVideo.json", r -> {
            Store.Account user = r.user();
            JsonArray sections = JsonParser.parseString(r.get("origMaterials")).getAsJsonArray();
            String firstClip = null;
            String firstPhoto = null;
            int seconds = 0;
            List<String> tags = new ArrayList<String>();
            for (JsonElement section : sections) {
                JsonObject group = section.getAsJsonObject();
                tags.add(group.get("materialValue").getAsString());
                if (!group.has("children")) {
                    continue;
                }
                for (JsonElement child : group.getAsJsonArray("children")) {
                    JsonObject material = child.getAsJsonObject();
                    String url = fileUrl(server, material.get("materialValue").getAsString());
                    if ("4".equals(material.get("materialType").getAsString())) {
                        firstClip = firstClip == null ? url : firstClip;
                        seconds += material.get("timeLength").getAsInt();
                    } else {
                        firstPhoto = firstPhoto == null ? url : firstPhoto;
                        seconds += 5;
                    }
                }
            }
            JsonObject video = store.find("videos", r.get("videoInfoId"));
            boolean created = video == null || !user.id.equals(video.get("ownerId").getAsString());
            if (created) {
                video = new JsonObject();
                video.addProperty("uniqueId", store.newId());
                video.addProperty("ownerId", user.id);
                video.addProperty("userInfoId", user.id);
            }
            video.addProperty("videoName", r.get("videoName"));
            video.addProperty("templateId", r.get("templateId"));
            video.addProperty("musicUrl", r.get("musicUrl"));
            video.addProperty("origMaterials", r.get("origMaterials"));
            video.addProperty("videoPath", firstClip == null ? "" : firstClip);
            video.addProperty("videoPreviewPic", !r.get("videoPreviewPic").isEmpty() ? r.get("videoPreviewPic")
                    : firstPhoto == null ? "" : firstPhoto);
            video.addProperty("timeLength", r.get("timeLength").isEmpty() ? String.valueOf(seconds) : r.get("timeLength"));
            video.addProperty("videoStatus", "6");
            video.addProperty("videoTag", String.join(",", tags.subList(0, Math.min(3, tags.size()))));
            video.addProperty("lastTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            if (created) {
                store.table("videos").add(video);
            }
            return video.get("uniqueId").getAsString();
        });

        server.route(StubServer.APP + "/Video/GetVideoList.json", r -> {
            String owner = r.user().id;
            JsonArray list = new JsonArray();
            List<JsonObject> videos = new ArrayList<JsonObject>(store.table("videos"));
            Collections.reverse(videos);
            for (JsonObject video : videos) {
                if (owner.equals(video.get("ownerId").getAsString())) {
                    list.add(video);
                }
            }
            return page(list, r);
        });
    }

    /**
     * The stand-in's own URL of an uploaded material; fails when the app names a file that was not
     * uploaded.
     */
    private static String fileUrl(StubServer server, String upyunUrl) {
        int host = upyunUrl.indexOf(UPYUN_HOST);
        String path = host < 0 ? "" : upyunUrl.substring(host + UPYUN_HOST.length());
        if (!server.store.files.containsKey(path)) {
            throw new StubServer.Fail("视频素材未上传");
        }
        return server.baseUrl() + "/files" + path;
    }

    /** A copy of the row whose named fields, when server paths ("/files/..."), become full URLs. */
    private static JsonObject absolute(StubServer server, JsonObject row, String... fields) {
        JsonObject copy = row.deepCopy();
        for (String field : fields) {
            if (copy.has(field) && copy.get(field).getAsString().startsWith("/files/")) {
                copy.addProperty(field, server.baseUrl() + copy.get(field).getAsString());
            }
        }
        return copy;
    }

    /** Serves a placeholder at a data file's "/files/..." path: a picture, or a short video. */
    private static void placeholder(Store store, String path) throws IOException {
        if (path.startsWith("/files/")) {
            store.files.put(path.substring("/files".length()),
                    path.endsWith(".mp4") ? mp4(3) : InfoApi.png(new Color(0x3A7BD5), 64, 48));
        }
    }

    /** A video of that many seconds holding one timed text track, one line a second. */
    private static byte[] mp4(int seconds) throws IOException {
        TextTrackImpl track = new TextTrackImpl();
        for (int i = 0; i < seconds; i++) {
            track.getSubs().add(new TextTrackImpl.Line(i * 1000L, (i + 1) * 1000L, String.valueOf(i + 1)));
        }
        Movie movie = new Movie();
        movie.addTrack(track);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new DefaultMp4Builder().build(movie).writeContainer(Channels.newChannel(out));
        return out.toByteArray();
    }
}
