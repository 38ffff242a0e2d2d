package com.zalbeza.hrshiyenet;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.common.recorder.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.applib.MainApp;
import com.zalbeza.dao.ServerDaoImpl;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.util.UpYunKeyUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

import static com.zalbeza.shiyenet.ScreenSteps.text;

/**
 * What the HR tests start from: an HR account with its company and released positions, and
 * job-seekers whose resumes applied to its first position, all made through the app's own DAOs.
 * The HR account is logged in whenever a method returns.
 */
public final class HrWorld {
    public static final String PASSWORD = "hr1234";
    /** Part of every job-seeker name of this world, so a search finds only them. */
    public final String tag = TestSupport.newPhone().substring(5);
    public final String email = "hr" + tag + "@corp.example";
    public final List<String> positionIds = new ArrayList<String>();
    private final BaseActivity host;

    /** An HR account whose company released these positions (广州, 大专, 1-3年, 5k-8k). */
    public HrWorld(String... positions) {
        TestSupport.server();
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TestSupport.registerHr(email, PASSWORD, "星辰科技" + tag);
        TestSupport.loginHr(host, email, PASSWORD);
        for (String position : positions) {
            positionIds.add(TestSupport.release(host, position + ";4401;1;2;5"));
        }
    }

    /**
     * A new job-seeker whose resume (wanting Java开发工程师 in 广州) applied to the first position;
     * returns the resume's id.
     *
     * @param sex      "1" man, "2" woman
     * @param degree   a "degree" key
     * @param workDate the day work began, yyyy-MM-dd
     */
    public String applicant(String name, String sex, String degree, String workDate, boolean video) throws Exception {
        String phone = TestSupport.newPhone();
        TestSupport.registerPerson(phone, "abc123");
        TestSupport.loginPerson(host, phone, "abc123");
        ServerDaoImpl dao = new ServerDaoImpl(host);
        String videoId = video ? video(dao) : "";
        TestSupport.Answer<String> made = new TestSupport.Answer<String>();
        dao.doCreateOrModifyResume("0", "我的简历", "", degree, "热爱编程", "4401", "", name, sex, "1995-06-01", "1", "3",
                phone, phone + "@mail.example", workDate, "4401", "4401", "1001", "1", "1", "5", videoId, "1", made);
        String resumeId = field(made.await("resume"), "uniqueId");
        if (!positionIds.isEmpty()) {
            TestSupport.Answer<String> sent = new TestSupport.Answer<String>();
            dao.doPostResume(positionIds.get(0), resumeId, sent);
            sent.await("apply");
        }
        TestSupport.loginHr(host, email, PASSWORD);
        return resumeId;
    }

    /** A video resume of the logged-in job-seeker, one uploaded clip, as the video screens make it. */
    private String video(ServerDaoImpl dao) throws Exception {
        TestSupport.waitFor("UpYun keys", () -> !MainApp.getPref("UPYUN_API_KEY", "").isEmpty());
        File clip = File.createTempFile("clip", ".mp4");
        FileOutputStream out = new FileOutputStream(clip);
        out.write("clip bytes".getBytes("UTF-8"));
        out.close();
        String info = UpYunKeyUtils.uploadImg(clip.getPath(), "video").toString();
        String url = StubServer.FILE_HOST + info.substring(info.lastIndexOf("url=") + 4, info.length() - 1);
        TestSupport.Answer<String> made = new TestSupport.Answer<String>();
        dao.doCreateOrModifyVideoResume("0", "我的视频", "", "8", "1", "",
                "[{\"materialValue\":\"自我介绍\",\"children\":[{\"materialType\":\"4\",\"materialValue\":\"" + url
                        + "\",\"timeLength\":\"8\"}]}]", made);
        return made.await("video");
    }

    /** The stand-in's HR account. */
    public Store.Account account() {
        return StubServer.current().store.account(Store.HR, email);
    }

    /** The HR main screen, as the HR login opens it. */
    public static HrContentActivity start() {
        HrContentActivity main = Robolectric.buildActivity(HrContentActivity.class).setup().get();
        ScreenSteps.settle();
        return main;
    }

    /** The list inside a pull-to-refresh view. */
    public static ListView list(android.app.Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.swipe_layout)).getRefreshableView();
    }

    /** The names the rows of a resume list show, in order. */
    public static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(text(row(list, i), R.id.tv_resume_name));
        }
        return names;
    }

    /** Row i of a resume list (without the pull-to-refresh header), as drawn. */
    public static View row(ListView list, int i) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter.getView(i, null, list);
    }

    /** Taps the row showing this name, as the user would (the header row counts in a pull list). */
    public static void tapName(ListView list, String name) {
        int i = names(list).indexOf(name);
        if (i < 0) {
            throw new AssertionError("no row " + name);
        }
        int position = list.getAdapter() instanceof HeaderViewListAdapter ? i + 1 : i;
        list.performItemClick(row(list, i), position, position);
    }

    private static String field(String json, String name) throws RuntimeException {
        try {
            return new JSONObject(json).getString(name);
        } catch (Exception e) {
            throw new RuntimeException(json, e);
        }
    }
}
