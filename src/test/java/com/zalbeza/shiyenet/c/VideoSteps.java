package com.zalbeza.shiyenet.c;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.TextTrackImpl;
import com.zalbeza.database.DatabaseHelper;
import com.zalbeza.service.UpyUploadService;
import com.zalbeza.shiyenet.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video screens' tests: a logged-in job-seeker, and what the device does for them: the back
 * camera, clips written where the recorder put them (a tiny MP4 of one timed text track, which
 * the trimmer can cut) with their media facts, and the media store listing album photos and videos.
 */
public final class VideoSteps {
    public static final String PASSWORD = "video123";
    /** Clips are 96 px square. */
    private static final int SIDE = 96;
    private static final Map<Uri, Map<String, Object>> ROWS = new LinkedHashMap<Uri, Map<String, Object>>();

    private VideoSteps() {
    }

    /** Registers and logs in a new job-seeker, with the UpYun keys fetched; returns the phone. */
    public static String login() {
        String phone = TestSupport.newPerson(PASSWORD);
        TestSupport.waitFor("upyun keys", () -> !com.rennevan.applib.MainApp.getPref("UPYUN_BUCKET", "").isEmpty());
        return phone;
    }

    /** The device has one camera, on the back, mounted turned by 90 degrees as on phones. */
    public static void backCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** Writes a clip of that many seconds at path, as the camera would, and its media facts. */
    public static String clip(String path, int seconds) throws Exception {
        TextTrackImpl track = new TextTrackImpl();
        for (int i = 0; i < seconds; i++) {
            track.getSubs().add(new TextTrackImpl.Line(i * 1000L, (i + 1) * 1000L, "第" + i + "秒"));
        }
        Movie movie = new Movie();
        movie.addTrack(track);
        new File(path).getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(path);
        try {
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        } finally {
            out.close();
        }
        facts(path, seconds * 1000L);
        return path;
    }

    /** The media framework's facts about a clip, by path and by file URI: length, size, a frame. */
    public static void facts(String path, long ms) {
        DataSource[] sources = {DataSource.toDataSource(path),
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(new File(path)))};
        for (DataSource source : sources) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(SIDE));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(SIDE));
        }
        ShadowMediaMetadataRetriever.addFrame(path, ms * 1000 / 2, Bitmap.createBitmap(SIDE, SIDE, Bitmap.Config.ARGB_8888));
    }

    /** Registers the device's media store, holding what the test puts in with row(), albumPhoto, deviceVideo. */
    public static void mediaStore() {
        ROWS.clear();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** An item of the media store at uri: column name, value, ... */
    public static void row(Uri uri, Object... columnsAndValues) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        ROWS.put(uri, row);
    }

    /** A photo of the album "Camera". */
    public static File albumPhoto(File file) throws Exception {
        TestSupport.picture(file, 0x4CAF50);
        long id = ROWS.size() + 1L;
        row(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id)),
                MediaStore.Images.Media._ID, id, MediaStore.Images.Media.BUCKET_ID, "1",
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera", MediaStore.Images.Media.DATA, file.getPath(),
                MediaStore.Images.Media.ORIENTATION, 0);
        return file;
    }

    /** A video on the device, that many seconds long. */
    public static File deviceVideo(File file, int seconds) throws Exception {
        clip(file.getPath(), seconds);
        long id = ROWS.size() + 1L;
        row(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(id)),
                MediaStore.Video.Media._ID, id, MediaStore.Video.Media.DATA, file.getPath(),
                MediaStore.Video.Media.DURATION, seconds * 1000L, MediaStore.Video.Media.SIZE, file.length(),
                MediaStore.Video.Media.WIDTH, SIDE, MediaStore.Video.Media.HEIGHT, SIDE);
        return file;
    }

    /**
     * A resume as "生成视频简历" leaves it in the local database, one chapter 自我介绍 with one clip
     * of that many seconds, in the given upload state (an upload that failed three times is left
     * 'FAILED' with retry 3 and its materials back at 'NO_UPLOAD').
     */
    public static void localResume(int id, String name, String status, int retry, int seconds) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "resume" + id + ".mp4");
        clip(file.getPath(), seconds);
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("insert into TB_VIDEORESUME(videoresumeid, videoresumename, templateid, videoresumestatus, retry)"
                + " values(?, ?, 1, ?, ?)", new Object[]{id, name, status, retry});
        db.execSQL("insert into TB_VIDEORESUMESECTION(resumesectiontime, resumesectionid, videoresumeid, videosectiontype,"
                + " videosectionname, videosectionindex, videosectionstatus) values(?, ?, ?, 1, '自我介绍', 1, 'NO_UPLOAD')",
                new Object[]{seconds, id, id});
        db.execSQL("insert into TB_VIDEORESUMEMATERIALS(resumematerialsid, resumesectionid, videoresumeid, videomaterialtype,"
                + " videomaterialitemindex, videomaterialthumbPath, videomateriallocalPath, videomaterialindex,"
                + " videomaterialwidth, videomaterialheight, videomaterialduration, videomaterialstatus, videomaterialsize)"
                + " values(?, ?, ?, 4, 1, 'null', ?, 1, ?, ?, ?, 'NO_UPLOAD', ?)",
                new Object[]{id, id, id, file.getPath(), SIDE, SIDE, seconds, String.valueOf(file.length())});
        db.close();
    }

    /** Runs the upload service as the system does for that start, until the server has the video. */
    public static JsonObject upload(Intent start, String phone) {
        Robolectric.buildService(UpyUploadService.class, start).create().startCommand(0, 1);
        Store store = StubServer.current().store;
        String owner = store.account(Store.PERSON, phone).id;
        String name = start.getStringExtra("videoResumeName");
        JsonObject[] video = new JsonObject[1];
        TestSupport.waitFor("video registered", () -> {
            for (JsonObject row : store.table("videos")) {
                if (row.has("videoName") && owner.equals(row.get("ownerId").getAsString())
                        && name.equals(row.get("videoName").getAsString())) {
                    video[0] = row;
                }
            }
            return video[0] != null;
        });
        return video[0];
    }

    /** The next start of the upload service for one resume, skipping the start-up "All" ones. */
    public static Intent uploadStart() {
        Intent start;
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertTrue("upload service not started", start != null);
        } while (start.getIntExtra("videoResumeId", 0) == 0);
        return start;
    }

    /** Lets the main looper run what is due within the next moment (layout passes, posts). */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Lets that much time pass on the device. */
    public static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Taps cell `position` of an adapter view. */
    public static void tapItem(AdapterView<?> view, int position) {
        assertTrue("no cell " + position, position < view.getAdapter().getCount());
        view.performItemClick(view.getAdapter().getView(position, null, view), position, view.getAdapter().getItemId(position));
        settle();
    }

    /** Builds and shows the screen that `from` started last, as the host would. */
    public static <A extends Activity> A open(Activity from, Class<A> type) {
        A screen = TestSupport.next(from, type);
        settle();
        return screen;
    }

    /** The media store: a table lists its items, an item's URI gives that item. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map.Entry<Uri, Map<String, Object>> row : ROWS.entrySet()) {
                if (row.getKey().equals(uri) || row.getKey().toString().startsWith(uri + "/")) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        values[i] = row.getValue().get(projection[i]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
