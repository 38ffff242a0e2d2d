/*
 * Opens a job-seeker's resume from the HR home list and checks the detail screen, its paid video,
 * collecting it into a position, and sharing it. HrWorld builds the HR account, its positions and
 * the applicant. open starts HrContentActivity, taps the row and keeps the main activity in a
 * field, so the collecting test can go on to the favourites tab. Effects on the server are read
 * back from StubServer's store: viewRecords shows whether the video was viewed, resumeStores what
 * was collected, and the account shows its balance.
 */
package com.zalbeza.hrshiyenet.hrhome;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.android.common.recorder.R;
import com.google.gson.JsonObject;
import com.zalbeza.hrshiyenet.HrContentActivity;
import com.zalbeza.hrshiyenet.HrWorld;
import com.zalbeza.hrshiyenet.ToolsActivity.listViewActivity;
import com.zalbeza.hrshiyenet.hrresume.Hr_Resume_item_Activity;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.AccountApi;
import stubserver.StubServer;

import static com.zalbeza.shiyenet.ScreenSteps.tap;
import static com.zalbeza.shiyenet.ScreenSteps.text;
import static com.zalbeza.shiyenet.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A resume opened from the HR home: its fields, its paid video, collecting it and sharing it. */
@RunWith(AppTestRunner.class)
public class HrResumeDetailTest {
    /**
     * Set by open and used later to switch tabs on that same main screen.
     */
    private HrContentActivity main;

    @Test
    public void showsTheResumeAndPlaysItsVideoOnlyWithBalance() throws Exception {
        HrWorld world = new HrWorld("Java开发工程师");
        String name = world.tag + "甲";
        // This applicant has a video, so the player area is visible and the photo view is gone.
        String resumeId = world.applicant(name, "1", "2", "2019-07-01", true);
        Hr_home_Resume_Item detail = open(name);
        assertEquals(name + "的简历", ScreenSteps.title(detail));
        assertEquals("本科", shown(detail, R.id.tv_edu));
        assertEquals("广东 · 广州", shown(detail, R.id.tv_now_city));
        assertEquals("热爱编程", shown(detail, R.id.tv_self_desc));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_videoview).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.img_resume_usericon).getVisibility());
        // Opening the resume already creates a view record, with viewVideo still false before
        // anything is paid.
        JsonObject view = viewRecord(resumeId, world);
        assertEquals("false", view.get("viewVideo").getAsString());

        // Before any balance is given, the tap only brings an insufficient-balance alert.
        // Dismissing it leaves the cover visible, so nothing played.
        tap(detail, R.id.iv_videoCover);
        TestSupport.waitFor("unpaid answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("余额不足"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_videoCover).getVisibility());

        // One unit pays for one viewing. After the next tap the cover goes, the player holds an
        // .mp4 URI, the balance is back to 0, and viewVideo turns true.
        AccountApi.giveBalance(world.email, 1);
        tap(detail, R.id.iv_videoCover);
        TestSupport.waitFor("video", () -> detail.findViewById(R.id.iv_videoCover).getVisibility() == View.GONE);
        assertTrue(shadowOf((VideoView) detail.findViewById(R.id.videoView)).getVideoURIString().endsWith(".mp4"));
        assertEquals(0, world.account().balance);
        assertEquals("true", viewRecord(resumeId, world).get("viewVideo").getAsString());

        // Rotating to landscape stretches the player to the full display height and sets the
        // fullscreen flag; turning back to portrait restores the height read before.
        View player = detail.findViewById(R.id.vv_item);
        int normal = player.getLayoutParams().height;
        Configuration turned = new Configuration(detail.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        detail.onConfigurationChanged(turned);
        assertEquals(detail.getResources().getDisplayMetrics().heightPixels, player.getLayoutParams().height);
        assertTrue((detail.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        detail.onConfigurationChanged(turned);
        assertEquals(normal, player.getLayoutParams().height);
    }

    @Test
    public void collectsIntoOneOfMyPositionsAndShares() throws Exception {
        // Two positions give the collect picker a choice; 销售代表 is positionIds entry 1.
        HrWorld world = new HrWorld("Java开发工程师", "销售代表");
        String name = world.tag + "甲";
        String resumeId = world.applicant(name, "1", "2", "2019-07-01", false);
        Hr_home_Resume_Item detail = open(name);

        tap(detail, R.id.iv_right);
        // Sharing starts a chooser that wraps the real send intent, whose text must contain the
        // sentence checked below.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("专注年轻人的视频招聘服务平台~"));

        tap(detail, R.id.iv_min_right);
        // Collecting starts a position picker for a result. Robolectric only records that start,
        // so the picker is built here from the same intent.
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(resumeId, pick.intent.getStringExtra("resumeId"));
        listViewActivity positions = Robolectric.buildActivity(listViewActivity.class, pick.intent).setup().get();
        assertEquals("请选择要收藏到哪个职位", ScreenSteps.title(positions));
        ListView list = (ListView) positions.findViewById(R.id.lv_values);
        TestSupport.waitFor("my positions", () -> list.getAdapter() != null && list.getCount() == 2);
        // The two positions may come back in either order, so the sales row's index is found by
        // its text.
        int sales = "销售代表".equals(text(list.getAdapter().getView(0, null, list), R.id.tv_filter)) ? 0 : 1;
        ScreenSteps.tapRow(list, sales);
        TestSupport.waitFor("stored", positions::isFinishing);
        assertEquals("收藏成功", ScreenSteps.toast());
        // After storing, the picker finishes with result code 101, and the stored row's positionId
        // must be the sales position.
        assertEquals(101, shadowOf(positions).getResultCode());
        JsonObject stored = StubServer.current().store.table("resumeStores").stream()
                .filter(row -> row.get("resumeId").getAsString().equals(resumeId)).findFirst().get();
        assertEquals(world.positionIds.get(1), stored.get("positionId").getAsString());

        // The picker's result is handed back to the detail screen by hand; the collect icon must
        // then switch to its pressed drawable.
        shadowOf(detail).receiveResult(pick.intent, 101, shadowOf(positions).getResultIntent());
        assertEquals(R.drawable.resume_shoucang_down,
                shadowOf(((ImageView) detail.findViewById(R.id.iv_min_right)).getDrawable()).getCreatedFromResId());

        // The collected resume must then appear in the favourites list under the resume tab of the
        // main activity kept by open.
        tap(main, R.id.ll_hr_resume);
        tap(main, R.id.ll_hr_resume_shoucang);
        Hr_Resume_item_Activity favourites = next(main, Hr_Resume_item_Activity.class);
        ListView favourite = (ListView) favourites.findViewById(R.id.ll_hr_resume);
        TestSupport.waitFor("favourites", () -> HrWorld.names(favourite).contains(name));
    }

    @Test
    public void withoutAResumeIdNothingIsAsked() {
        // Without a resumeId extra the detail screen only shows the network-error toast.
        TestSupport.server();
        Robolectric.buildActivity(Hr_home_Resume_Item.class).setup();
        assertEquals("网络连接错误", ScreenSteps.toast());
    }

    /** Opens the job-seeker's resume from the HR home list and waits until it is shown. */
    private Hr_home_Resume_Item open(String name) {
        main = HrWorld.start();
        ListView list = HrWorld.list(main);
        TestSupport.waitFor("resumes", () -> HrWorld.names(list).contains(name));
        HrWorld.tapName(list, name);
        Hr_home_Resume_Item detail = next(main, Hr_home_Resume_Item.class);
        // The detail loads asynchronously, and it counts as shown once the real-name field holds
        // the applicant's name.
        TestSupport.waitFor("resume", () -> name.equals(shown(detail, R.id.tv_real_name)));
        return detail;
    }

    private static String shown(Hr_home_Resume_Item detail, int id) {
        return text(detail.getWindow().getDecorView(), id);
    }

    /** The stand-in's note that this HR account's company opened the resume. */
    private static JsonObject viewRecord(String resumeId, HrWorld world) {
        // The record must match both the resume and this HR account's company, so another
        // company's view of the same resume is never picked; a missing record fails the assertion.
        JsonObject view = StubServer.current().store.table("viewRecords").stream()
                .filter(row -> row.get("resumeId").getAsString().equals(resumeId)
                        && row.get("viewCompanyId").getAsString().equals(world.account().companyId))
                .findFirst().orElse(null);
        assertNotNull(view);
        return view;
    }
}
