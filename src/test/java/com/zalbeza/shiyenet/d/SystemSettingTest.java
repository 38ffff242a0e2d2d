/*
 * Exercises the system-settings screen D13 and the feedback screen under Robolectric against the
 * stub server. It covers the two toggles kept as preferences, Wi-Fi-only playback on a simulated
 * mobile network, clearing the image cache, the update check, the about and help pages, logout and
 * feedback. Tests that need an account log in through Personal; the others only start the server.
 * onAMobileNetwork makes a connected mobile network the active one, so whether a video plays
 * depends only on the is_show_img preference.
 */
package com.zalbeza.shiyenet.d;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennevan.applib.MainApp;
import com.zalbeza.hrshiyenet.All_Login_Activity;
import com.zalbeza.dao.ServerDaoImpl;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.c.Star_videoList;
import com.zalbeza.shiyenet.cache.ResumeCacheUtil;
import com.zalbeza.shiyenet.util.UpYunKeyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 系统设置 (D13) and 意见反馈 (D13_FeedBackActivity). */
@RunWith(AppTestRunner.class)
public class SystemSettingTest {

    @Test
    public void togglesAreKeptAndWifiOnlyOffPlaysVideoOnAMobileNetwork() {
        // Only the server is needed; no login happens in this test.
        TestSupport.server();
        D13_SysSetting_Activity d13 = Robolectric.buildActivity(D13_SysSetting_Activity.class).setup().get();
        CheckBox remind = (CheckBox) d13.findViewById(R.id.cb_remind);
        CheckBox wifiOnly = (CheckBox) d13.findViewById(R.id.cb_img_show);
        // A fresh install starts with both toggles on.
        assertTrue(remind.isChecked() && wifiOnly.isChecked());
        remind.performClick();
        wifiOnly.performClick();
        // Each toggle is written at once as the string false, with no save button.
        assertEquals("false", MainApp.getPref("is_msg_remind", ""));
        assertEquals("false", MainApp.getPref("is_show_img", ""));
        D13_SysSetting_Activity again = Robolectric.buildActivity(D13_SysSetting_Activity.class).setup().get();
        // A second D13 instance reads the toggle back from the preferences.
        assertFalse(((CheckBox) again.findViewById(R.id.cb_img_show)).isChecked());

        // With Wi-Fi-only off, a star company's video plays on a mobile network; turned on, it does not.
        onAMobileNetwork();
        Star_videoList stars = Robolectric.buildActivity(Star_videoList.class).setup().get();
        ListView list = ((PullToRefreshListView) stars.findViewById(R.id.swipe_layout)).getRefreshableView();
        // The star list loads asynchronously; at least two rows must be laid out before row 1 is
        // clicked.
        TestSupport.waitFor("star companies", () -> list.getAdapter() != null && list.getChildCount() >= 2);
        // Cleared so that a null toast below means no Wi-Fi warning was shown.
        ShadowToast.reset();
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertNull(ScreenSteps.toast());
        ((CheckBox) again.findViewById(R.id.cb_img_show)).performClick();
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertEquals("当前系统设置仅在Wi-Fi下播放视频", ScreenSteps.toast());
    }

    @Test
    public void wifiOnlyOffPlaysMyResumeVideoOnAMobileNetwork() throws Exception {
        String phone = Personal.login();
        ServerDaoImpl dao = new ServerDaoImpl(RuntimeEnvironment.getApplication());
        // A video of one uploaded clip, registered as the video screens do.
        UpYunKeyUtils.getUpYunParams(dao);
        TestSupport.waitFor("UpYun keys", () -> !MainApp.getPref("UPYUN_API_KEY", "").isEmpty());
        // An empty temporary file is enough, since only the upload path and the registered video
        // are checked.
        File clip = File.createTempFile("clip", ".mp4");
        String info = UpYunKeyUtils.uploadImg(clip.getPath(), "video").toString();
        String url = StubServer.FILE_HOST + info.substring(info.lastIndexOf("url=") + 4, info.length() - 1);
        TestSupport.Answer<String> made = new TestSupport.Answer<String>();
        dao.doCreateOrModifyVideoResume("0", "我的视频", "", "8", "1", "", "[{\"materialValue\":\"自我介绍\",\"children\":"
                + "[{\"materialType\":\"4\",\"materialValue\":\"" + url + "\",\"timeLength\":\"8\"}]}]", made);
        made.await("video");
        List<JsonObject> videos = StubServer.current().store.table("videos");
        // The last row of the videos table is taken as the video just made.
        String videoId = videos.get(videos.size() - 1).get("uniqueId").getAsString();
        String resumeId = Personal.resumes(phone).get(0).get("uniqueId").getAsString();
        TestSupport.Answer<String> chosen = new TestSupport.Answer<String>();
        // Only the video id argument is filled, attaching that video to the account's first
        // resume.
        dao.doCreateOrModifyResume(resumeId, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                videoId, "", chosen);
        chosen.await("video chosen for the resume");

        // The preference is set before D4 opens, so D4 starts with Wi-Fi-only off.
        MainApp.savePref("is_show_img", "false");
        onAMobileNetwork();
        D4_ResumeBase_Activity d4 = Robolectric.buildActivity(D4_ResumeBase_Activity.class).setup().get();
        // Playback needs the cached resume with its video, which D4's load fills in.
        TestSupport.waitFor("resume video", () -> ResumeCacheUtil.getResume(resumeId) != null
                && ResumeCacheUtil.getResume(resumeId).getVideoInfo() != null);
        ScreenSteps.tap(d4, R.id.tv_play);
        Intent play = shadowOf(d4).getNextStartedActivity();
        assertEquals("video/mp4", play.getType());
        // The played address is the clip's address with FILE_HOST replaced by the server's base
        // URL plus /files.
        assertEquals(url.replace(StubServer.FILE_HOST, StubServer.current().baseUrl() + "/files"), play.getDataString());
    }

    @Test
    public void clearsTheImageCacheAndOpensUpdateCheckAboutAndHelp() throws Exception {
        TestSupport.server();
        D13_SysSetting_Activity d13 = Robolectric.buildActivity(D13_SysSetting_Activity.class).setup().get();
        File cached = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "picture");
        // A 2048-byte file in the image disk cache folder, which clearing must remove.
        Files.write(cached.toPath(), new byte[2048]);
        ScreenSteps.tap(d13, R.id.layoutClearCache);
        assertFalse(cached.exists());
        assertEquals("缓存清理成功", ScreenSteps.toast());

        assertEquals("1.0", ((TextView) d13.findViewById(R.id.tv_current_apk)).getText().toString());
        ScreenSteps.tap(d13, R.id.rl_update);
        TestSupport.waitFor("version checked", () -> "已是最新版本".equals(ScreenSteps.toast()));

        ScreenSteps.tap(d13, R.id.rl_about);
        AboutUs_SystemSetingActivity about = TestSupport.next(d13, AboutUs_SystemSetingActivity.class);
        // The about screen is opened with flag 1.
        assertEquals("1", about.getIntent().getStringExtra("flag"));
        ViewPager pager = (ViewPager) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking the pager's first page closes the about screen.
        pager.getChildAt(0).performClick();
        assertTrue(about.isFinishing());

        // The view with id tv_feedback opens the help page in a browser, not the feedback screen.
        ScreenSteps.tap(d13, R.id.tv_feedback);
        Intent help = shadowOf(d13).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("http://www.careers.example/help.htm", help.getDataString());
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() {
        String phone = Personal.login();
        D13_SysSetting_Activity d13 = Robolectric.buildActivity(D13_SysSetting_Activity.class).setup().get();
        ScreenSteps.tap(d13, R.id.btn_logout);
        // Logout asks for confirmation; the positive button sends it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("logged out", d13::isFinishing);
        assertEquals("退出成功", ScreenSteps.toast());
        Intent login = shadowOf(d13).getNextStartedActivity();
        assertEquals(All_Login_Activity.class.getName(), login.getComponent().getClassName());
        // The login screen starts as a new task that clears the old one, so no back navigation
        // leads into the app.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertEquals("", MainApp.getPref("user_login", ""));
        // The server also dropped the session token for this account.
        assertNull(Personal.account(phone).token);
    }

    private static void onAMobileNetwork() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network becomes the active one; the rest of the network state stays
        // as Robolectric set it.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void feedbackIsSentOnlyWithText() {
        String phone = Personal.login();
        D13_FeedBackActivity feedback = Robolectric.buildActivity(D13_FeedBackActivity.class).setup().get();
        assertEquals("意见反馈", ScreenSteps.title(feedback));
        ScreenSteps.tap(feedback, R.id.tv_right);
        // Sending with no text is refused before any request, and no wait is needed.
        assertEquals("您还没有输入内容哦", ScreenSteps.toast());

        ScreenSteps.type(feedback, R.id.etContent, "希望增加夜班岗位");
        // The 8 typed characters leave 242, so the limit is 250.
        assertEquals("您还可以输入242个字", ((TextView) feedback.findViewById(R.id.tvLimit)).getText().toString());
        ScreenSteps.tap(feedback, R.id.tv_right);
        TestSupport.waitFor("sent", feedback::isFinishing);
        assertEquals("提交成功", ScreenSteps.toast());
        List<JsonObject> sent = StubServer.current().store.table("feedback");
        // The last feedback row is the one just sent, tied to this account's id.
        JsonObject last = sent.get(sent.size() - 1);
        assertEquals("希望增加夜班岗位", last.get("feedbackText").getAsString());
        assertEquals(Personal.account(phone).id, last.get("ownerId").getAsString());
    }
}
