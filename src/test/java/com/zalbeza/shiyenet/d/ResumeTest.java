/*
 * Drives the job-seeker's resume screen D4 and the editors it opens under Robolectric against the
 * stub server, checking both what the screens show and what the server's store holds afterward.
 * Before each test, openMyResumes registers a fresh phone number and logs it in through a spare
 * EditDescActivity. It then opens D4 and waits until D4 shows that account's resume. The step
 * helpers act on the latest view or dialog and most of them then idle the main looper, so click
 * callbacks have run before the next assertion. Server-side checks go through resumes(), which
 * keeps only this account's rows of the store's resumes table. Editors finish themselves: giveBack
 * passes their result to the screen that started them, and backToResume pauses and resumes D4 so
 * it redraws from the cached resume.
 */
package com.zalbeza.shiyenet.d;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennevan.applib.MainApp;
import com.zalbeza.dao.ServerDaoImpl;
import com.zalbeza.shiyenet.CitySelectorActivity;
import com.zalbeza.shiyenet.DictionaryActivity;
import com.zalbeza.shiyenet.PositionListActivity;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.cache.ResumeCacheUtil;
import com.zalbeza.shiyenet.entity.Resume;
import com.zalbeza.shiyenet.util.UpYunKeyUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import stubserver.ResumeApi;
import stubserver.Store;
import stubserver.StubServer;

import static com.zalbeza.shiyenet.ScreenSteps.text;
import static com.zalbeza.shiyenet.TestSupport.next;
import static com.zalbeza.shiyenet.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My resumes (D4) and its editors, logged in as a new job-seeker whose account has one default resume. */
@RunWith(AppTestRunner.class)
public class ResumeTest {
    /**
     * Used both to register and to log in each fresh account.
     */
    private static final String PASSWORD = "abc123";

    /**
     * A new number for every test, so each test gets its own account and its own resumes on the
     * server.
     */
    private String phone;
    /**
     * Kept only as a Context: login and the ServerDaoImpl calls the tests make directly run
     * against it.
     */
    private EditDescActivity host;
    /**
     * Kept so backToResume can pause and resume the same D4 instance.
     */
    private ActivityController<D4_ResumeBase_Activity> controller;
    private D4_ResumeBase_Activity d4;

    @Before
    public void openMyResumes() {
        // Obtains the stub server before any registration or login request is made; the returned
        // instance is not needed here.
        TestSupport.server();
        // Covers are named by their UpYun host; the tests look at what was stored, not at pictures.
        ImageLoader.getInstance().denyNetworkDownloads(true);
        phone = TestSupport.newPhone();
        TestSupport.registerPerson(phone, PASSWORD);
        host = Robolectric.buildActivity(EditDescActivity.class).setup().get();
        // Login happens before D4 is built, so the resumes D4 loads on setup belong to this
        // account.
        TestSupport.loginPerson(host, phone, PASSWORD);
        controller = Robolectric.buildActivity(D4_ResumeBase_Activity.class).setup();
        d4 = controller.get();
        // The phone number appearing on D4 shows that the default resume's detail has arrived and
        // been drawn.
        waitFor("the default resume", () -> phone.equals(text(d4, R.id.tv_mobile)));
    }

    @After
    public void settle() throws Exception {
        // Reloads D4 starts after a change land in this test, not in the next one.
        for (int i = 0; i < 25; i++) {
            // Runs whatever the main looper has queued, such as callbacks of replies that have
            // arrived.
            idle();
            // The sleep gives background replies time to arrive; 25 rounds of 20 ms allow about
            // half a second in all.
            Thread.sleep(20);
        }
        // ImageLoader is a process-wide singleton, so downloads are allowed again for later test
        // classes.
        ImageLoader.getInstance().denyNetworkDownloads(false);
    }

    @Test
    public void listsCreatesRenamesAndSetsDefault() {
        assertEquals("我的简历", text(d4, R.id.tv_resume_name));
        assertTrue(text(d4, R.id.tv_resume_).startsWith("简历完整度:"));
        // Tapping the name header opens the resume dropdown together with its overlay view.
        tap(d4, R.id.ll_resume);
        assertEquals(View.VISIBLE, d4.findViewById(R.id.view).getVisibility());

        // After creation D4 switches to the new resume, while the dropdown still lists the first
        // one.
        createResume("实习简历");
        waitFor("created", () -> "创建成功".equals(ScreenSteps.toast()) && rows().contains("我的简历"));
        assertEquals("实习简历", text(d4, R.id.tv_resume_name));
        assertEquals(2, resumes().size());

        // Renaming acts on the resume D4 currently shows, which is the one just created.
        dropdown("修改简历名称");
        answer("暑期实习");
        waitFor("renamed", () -> "暑期实习".equals(text(d4, R.id.tv_resume_name)));
        dropdown("设置为默认简历");
        waitFor("toast", () -> "设置成功".equals(ScreenSteps.toast()));
        // In oldest-first order the created resume is index 1; making it default clears the flag
        // on index 0.
        assertEquals("暑期实习", resumes().get(1).get("resumeName").getAsString());
        assertEquals("true", resumes().get(1).get("isDefault").getAsString());
        assertEquals("false", resumes().get(0).get("isDefault").getAsString());

        dropdown("我的简历");
        waitFor("switched", () -> "我的简历".equals(text(d4, R.id.tv_resume_name)));
    }

    @Test
    public void atMostThreeResumesWithANonEmptyName() {
        // An empty name is refused before any request is sent, so the toast can be checked without
        // waiting.
        createResume("");
        assertEquals("简历名称不能为空", ScreenSteps.toast());
        createResume("二号");
        waitFor("second", () -> rows().contains("我的简历") && "二号".equals(text(d4, R.id.tv_resume_name)));
        createResume("三号");
        waitFor("third", () -> rows().contains("二号") && "三号".equals(text(d4, R.id.tv_resume_name)));
        // With three resumes the create row itself is refused, and the server count below confirms
        // no fourth was made.
        dropdown("创建简历");
        assertEquals("简历个数不能超过3个", ScreenSteps.toast());
        assertEquals(3, resumes().size());
    }

    @Test
    public void theAddScreensOpenOnlyOnceTheResumeDetailHasLoaded() {
        StubServer server = TestSupport.server();
        // Every detail request now fails with this message, which the app shows as a toast.
        server.route(StubServer.APP + "/Resume/GetResumeDetail.json", r -> {
            throw new StubServer.Fail("系统繁忙");
        });
        try {
            createResume("实习简历");
            waitFor("detail refused", () -> "系统繁忙".equals(ScreenSteps.toast()));
        } finally {
            // The normal resume routes are installed again even if the wait fails, so the failure
            // does not reach later steps.
            ResumeApi.install(server);
        }
        tap(d4, R.id.tv_add_job);
        // With no detail loaded, the add-work tap must start no screen at all.
        assertNull(shadowOf(d4).getNextStartedActivity());
    }

    @Test
    public void sharesAndChoosesItsVideo() throws Exception {
        assertTrue(d4.findViewById(R.id.iv_right).isShown());
        tap(d4, R.id.iv_right);
        // The share icon starts a chooser that wraps the actual send intent.
        Intent chooser = shadowOf(d4).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("专注年轻人的视频招聘服务平台~"));

        // The video is registered before the list opens, so the list already includes it.
        String videoId = makeVideo();
        tap(d4, R.id.ll_change_shipin);
        VideoListActivity videos = next(d4, VideoListActivity.class);
        GridView grid = (GridView) videos.findViewById(R.id.lv_container);
        // The grid's adapter must report two items before position 1 is tapped.
        waitFor("my videos", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        ScreenSteps.tapRow(grid, 1);
        tap(videos, R.id.tv_right);
        // The video list's result reaches D4, which saves the chosen video to the resume.
        giveBack(d4, videos);
        waitFor("video saved", () -> videoId.equals(resumes().get(0).get("videoInfoId").getAsString()));
        // Playback reads the video from the cached resume, so the test waits for the reload to put
        // it there.
        waitFor("detail reloaded", () -> ResumeCacheUtil.getResume(resumeId()).getVideoInfo() != null);

        tap(d4, R.id.tv_play);
        Intent play = shadowOf(d4).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        // The play intent points at the server's file path for the clip.
        assertTrue(play.getData().toString().contains("/files/video/"));
    }

    @Test
    public void uploadsACover() throws Exception {
        tap(d4, R.id.ll_change_fengmian);
        // Item 0 of the cover dialog starts the album picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent album = shadowOf(d4).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // The picker intent names the file where the cropped picture is expected; writing that
        // file stands in for the user's choice.
        Uri cropped = album.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(new File(cropped.getPath()), "cover picture");
        shadowOf(d4).receiveResult(album, Activity.RESULT_OK, new Intent());

        waitFor("cover saved", () -> "修改头像成功".equals(ScreenSteps.toast()));
        String icon = resumes().get(0).get("userIcon").getAsString();
        // The saved icon is an address under FILE_HOST, and its path after the host is a key of
        // the store's files map.
        assertTrue(icon, icon.startsWith(StubServer.FILE_HOST + "/icon/"));
        assertTrue(store().files.containsKey(icon.substring(StubServer.FILE_HOST.length())));
    }

    @Test
    public void editsBaseInformationAndKeepsTheWorkType() {
        // The work type chosen in D5 (实习), as D5 saves it.
        TestSupport.Answer<String> expect = new TestSupport.Answer<String>();
        // Saves work type "3" directly through the DAO, so the test can check that a D6 save keeps
        // it rather than clearing it.
        new ServerDaoImpl(host).doCreateOrModifyResume(resumeId(), "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "3", "", "", "", expect);
        // Blocks until the server has answered, so D6 opens on a resume that already has the work
        // type.
        expect.await("work type");

        D6_BaseInfo_Activity d6 = baseInformationWithItsRequiredFields();
        tap(d6, R.id.ll_sex);
        choose(R.id.tv_female);
        tap(d6, R.id.ll_marry);
        // In the marriage dialog the option tapped has the id tv_male; 222 and 231 show what it
        // stores and displays.
        choose(R.id.tv_male);
        tap(d6, R.id.ll_political);
        choose(R.id.tuanyuan);
        type(d6, R.id.tv_identity, "110101199505010021");
        tap(d6, R.id.tv_right);

        // Waits for both the editor closing and the server holding the new name, since the two
        // happen at different moments.
        waitFor("saved", () -> d6.isFinishing() && "张三".equals(resumes().get(0).get("userName").getAsString()));
        JsonObject saved = resumes().get(0);
        assertEquals("2", saved.get("userSex").getAsString());
        // date(1995, 5, 1) passes month 4 to the picker, and the server stores it back as
        // 1995-05-01 00:00:00.
        assertEquals("1995-05-01 00:00:00", saved.get("userBirth").getAsString());
        assertEquals("2", saved.get("educate").getAsString());
        assertEquals("2017-07-01 00:00:00", saved.get("userWorkDate").getAsString());
        assertEquals("1101", saved.get("birthPlace").getAsString());
        assertEquals("3101", saved.get("userLocation").getAsString());
        assertEquals("1", saved.get("userMarried").getAsString());
        assertEquals("3", saved.get("userPoliticalLandscape").getAsString());
        // The work type set at the start survives the base-information save.
        assertEquals("3", saved.get("userApplyWorkType").getAsString());

        backToResume();
        assertEquals("张三", text(d4, R.id.tv_real_name));
        assertEquals("女", text(d4, R.id.tv_sex));
        assertEquals("1995-05-01", text(d4, R.id.tv_birth_year));
        assertEquals("本科", text(d4, R.id.tv_edu));
        assertEquals("未婚", text(d4, R.id.tv_marry));
        assertEquals("团员", text(d4, R.id.tv_political));
        assertEquals("zhangsan@example.com", text(d4, R.id.tv_email));
    }

    @Test
    public void editsExpectations() {
        tap(d4, R.id.ll_d1_1_edit_expect);
        D5_ExpectInfo_Activity d5 = next(d4, D5_ExpectInfo_Activity.class);
        tap(d5, R.id.ll_work_property);
        ScreenSteps.dialogRow("实习");
        tap(d5, R.id.ll_state);
        ScreenSteps.dialogRow("在职，考虑机会");
        tap(d5, R.id.ll_now_city);
        ScreenSteps.pick(d5, CitySelectorActivity.class, row("上海"));
        tap(d5, R.id.ll_salary);
        ScreenSteps.pick(d5, DictionaryActivity.class, row("3k-5k"));
        tap(d5, R.id.ll_position);
        // The position list loads asynchronously, so the test waits for its adapter before picking
        // entry 0 directly.
        ScreenSteps.pick(d5, PositionListActivity.class, positions -> {
            waitFor("positions", () -> ((AdapterView<?>) positions.findViewById(R.id.lv_container)).getAdapter() != null);
            positions.onClickPosition(0, 0, 0);
        });
        tap(d5, R.id.ll_industry);
        ScreenSteps.pick(d5, DictionaryActivity.class, row("金融"));
        tap(d5, R.id.tv_right);

        waitFor("saved", () -> "修改成功".equals(ScreenSteps.toast()));
        JsonObject saved = resumes().get(0);
        assertEquals("3", saved.get("userApplyWorkType").getAsString());
        assertEquals("2", saved.get("userWorkStatus").getAsString());
        assertEquals("3101", saved.get("userApplyLocation").getAsString());
        assertEquals("3", saved.get("userApplySalary").getAsString());
        assertEquals("1001", saved.get("userApplyPosition").getAsString());
        assertEquals("2", saved.get("userApplyIndustry").getAsString());

        backToResume();
        assertEquals("实习", text(d4, R.id.tv_property));
        assertEquals("在职，考虑机会", text(d4, R.id.tv_current));
        assertEquals("3k-5k", text(d4, R.id.tv_salary));
        assertEquals("Java开发工程师", text(d4, R.id.tv_position));
        assertEquals("金融", text(d4, R.id.tv_industry));
        // The status line combines several values, so only the city is checked within it.
        assertTrue(text(d4, R.id.tv_state).contains("上海"));
    }

    @Test
    public void editsTheSelfDescription() {
        tap(d4, R.id.iv_edit_judge);
        D_EditResume_Activity judge = next(d4, D_EditResume_Activity.class);
        type(judge, R.id.etContent, "踏实肯干，热爱技术");
        tap(judge, R.id.tv_right);
        // Closing the editor marks a finished save; the toast is then already shown.
        waitFor("saved", () -> judge.isFinishing());
        assertEquals("修改成功", ScreenSteps.toast());
        assertEquals("踏实肯干，热爱技术", resumes().get(0).get("selfDescr").getAsString());
        backToResume();
        assertEquals("踏实肯干，热爱技术", text(d4, R.id.tv_self_desc));
    }

    @Test
    public void addsEditsAndDeletesWorkExperience() throws Exception {
        tap(d4, R.id.tv_add_job);
        AddWorkInfoActivity add = next(d4, AddWorkInfoActivity.class);
        // A new entry has no delete button; delete() checks that it is visible when an entry is
        // edited.
        assertEquals(View.GONE, add.findViewById(R.id.btn_delete).getVisibility());
        type(add, R.id.tv_company_name, "甲公司");
        type(add, R.id.tv_position, "工程师");
        tap(add, R.id.ll_begin_time);
        date(2016, 7, 1);
        tap(add, R.id.ll_end_time);
        date(2018, 6, 30);
        tap(add, R.id.ll_desc);
        // The description has its own editor, whose result giveBack passes to the work editor.
        EditDescActivity desc = next(add, EditDescActivity.class);
        type(desc, R.id.etContent, "负责接口开发");
        tap(desc, R.id.tv_right);
        giveBack(add, desc);
        assertEquals("负责接口开发", text(add, R.id.tv_desc));
        // The more row reveals the extra fields, team management and company size.
        tap(add, R.id.ll_more);
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_moreitem).getVisibility());
        tap(add, R.id.ll_manage);
        // The team-management option tapped here is saved as teamManager true and shown as 有 when
        // the entry is edited.
        choose(R.id.tv_male);
        tap(add, R.id.ll_company_scale);
        ScreenSteps.pick(add, DictionaryActivity.class, row("20-99人"));
        save(add, "操作成功");
        JsonObject work = entries("workInfos").get(0).getAsJsonObject();
        assertEquals("2016-07-01 00:00:00", work.get("beginTime").getAsString());
        assertEquals("true", work.get("teamManager").getAsString());
        assertEquals("20-99人", work.getAsJsonObject("companyScaleItem").get("value").getAsString());
        backToResume();
        assertEquals("甲公司/工程师", entryText(R.id.ll_job_experience_item, R.id.tv_company));
        assertEquals("2016-07-01~2018-06-30", entryText(R.id.ll_job_experience_item, R.id.tv_job_time));

        // The entry is opened while a reload of the list is on its way; the reload replaces the
        // cached resume before the edit is saved, and D4 still shows the edit.
        entry(R.id.ll_job_experience_item, R.id.iv_edit_job);
        AddWorkInfoActivity edit = next(d4, AddWorkInfoActivity.class);
        assertEquals("有", text(edit, R.id.tv_manage));
        assertEquals("20-99人", text(edit, R.id.tv__company_scale));
        // Keeps the cached Resume object, so the wait below can detect that a reload replaced it.
        Resume before = ResumeCacheUtil.getResume(resumeId());
        pullToRefresh();
        // The check is on object identity: the reload stores a new Resume in the cache.
        waitFor("reloaded", () -> ResumeCacheUtil.getResume(resumeId()) != before);
        type(edit, R.id.tv_company_name, "乙公司");
        save(edit, "操作成功");
        assertEquals("乙公司", entries("workInfos").get(0).getAsJsonObject().get("companyName").getAsString());
        backToResume();
        assertEquals("乙公司/工程师", entryText(R.id.ll_job_experience_item, R.id.tv_company));

        entry(R.id.ll_job_experience_item, R.id.iv_edit_job);
        // The only work entry is deleted, which empties both the server list and D4's container.
        delete(next(d4, AddWorkInfoActivity.class));
        assertEquals(0, entries("workInfos").size());
        backToResume();
        assertEquals(0, ((ViewGroup) d4.findViewById(R.id.ll_job_experience_item)).getChildCount());
    }

    @Test
    public void addsEditsAndDeletesEducationIncludingSeniorHighSchool() {
        tap(d4, R.id.tv_add_edu);
        AddEducateInfoActivity add = next(d4, AddEducateInfoActivity.class);
        type(add, R.id.tv_school_name, "第一中学");
        tap(add, R.id.ll_begin_time);
        date(2010, 9, 1);
        tap(add, R.id.ll_end_time);
        date(2013, 6, 30);
        tap(add, R.id.ll_degree);
        // The senior-high option is stored as degree 5 with the label 高中 in degreeItem.
        choose(R.id.gaozhong);
        assertEquals("高中", text(add, R.id.tv_degree));
        save(add, "操作成功");
        JsonObject school = entries("educationInfos").get(0).getAsJsonObject();
        assertEquals("5", school.get("degree").getAsString());
        assertEquals("高中", school.getAsJsonObject("degreeItem").get("value").getAsString());
        backToResume();
        assertEquals("高中", entryText(R.id.ll_edu_experience_item, R.id.tv_edu_degree));

        entry(R.id.ll_edu_experience_item, R.id.iv_edit_edu);
        AddEducateInfoActivity edit = next(d4, AddEducateInfoActivity.class);
        assertEquals("高中", text(edit, R.id.tv_degree));
        type(edit, R.id.tv_major, "理科");
        save(edit, "操作成功");
        backToResume();
        assertEquals("理科", entryText(R.id.ll_edu_experience_item, R.id.tv_edu_major));

        entry(R.id.ll_edu_experience_item, R.id.iv_edit_edu);
        delete(next(d4, AddEducateInfoActivity.class));
        assertEquals(0, entries("educationInfos").size());
        backToResume();
        assertEquals(0, ((ViewGroup) d4.findViewById(R.id.ll_edu_experience_item)).getChildCount());
    }

    @Test
    public void addsEditsAndDeletesAProject() {
        tap(d4, R.id.tv_add_project);
        AddProjectInfoActivity add = next(d4, AddProjectInfoActivity.class);
        type(add, R.id.tv_project_company_name, "甲公司");
        type(add, R.id.tv_project_name, "招聘平台");
        tap(add, R.id.ll_project_begin_time);
        date(2017, 3, 1);
        tap(add, R.id.ll_project_end_time);
        date(2017, 9, 1);
        tap(add, R.id.ll_project_desc);
        EditDescActivity desc = next(add, EditDescActivity.class);
        type(desc, R.id.etContent, "后端开发");
        tap(desc, R.id.tv_right);
        giveBack(add, desc);
        save(add, "操作成功");
        backToResume();
        assertEquals("招聘平台", entryText(R.id.ll_project_experience_item, R.id.tv_project_name));

        entry(R.id.ll_project_experience_item, R.id.iv_edit_project);
        AddProjectInfoActivity edit = next(d4, AddProjectInfoActivity.class);
        type(edit, R.id.tv_project_name, "视频招聘平台");
        save(edit, "操作成功");
        assertEquals("视频招聘平台", entries("projectInfos").get(0).getAsJsonObject().get("projectName").getAsString());
        backToResume();
        assertEquals("视频招聘平台", entryText(R.id.ll_project_experience_item, R.id.tv_project_name));

        entry(R.id.ll_project_experience_item, R.id.iv_edit_project);
        delete(next(d4, AddProjectInfoActivity.class));
        assertEquals(0, entries("projectInfos").size());
        backToResume();
        assertEquals(0, ((ViewGroup) d4.findViewById(R.id.ll_project_experience_item)).getChildCount());
    }

    @Test
    public void addsEditsAndDeletesAnOtherAbility() {
        tap(d4, R.id.tv_add_other);
        AddOtherInfoActivity add = next(d4, AddOtherInfoActivity.class);
        type(add, R.id.etText, "英语");
        type(add, R.id.etContent, "CET-6");
        // CET-6 has 5 characters and 245 remain, so the counter allows 250 in all.
        assertEquals("您还可以输入245个字", text(add, R.id.tvLimit));
        save(add, "操作成功");
        backToResume();
        assertEquals("英语", entryText(R.id.ll_other_item, R.id.tv_Text));

        entry(R.id.ll_other_item, R.id.iv_edit_other);
        AddOtherInfoActivity edit = next(d4, AddOtherInfoActivity.class);
        type(edit, R.id.etContent, "雅思7分");
        save(edit, "操作成功");
        backToResume();
        assertEquals("雅思7分", entryText(R.id.ll_other_item, R.id.tv_other_desc));

        entry(R.id.ll_other_item, R.id.iv_edit_other);
        delete(next(d4, AddOtherInfoActivity.class));
        assertEquals(0, entries("otherInfos").size());
        backToResume();
        assertEquals(0, ((ViewGroup) d4.findViewById(R.id.ll_other_item)).getChildCount());
    }

    @Test
    public void entriesNeedTheirFieldsAndAnOrderedTime() {
        tap(d4, R.id.tv_add_job);
        AddWorkInfoActivity work = next(d4, AddWorkInfoActivity.class);
        // Saving with no company name is refused before any request, and the editor stays open.
        tap(work, R.id.tv_right);
        assertEquals("必须填写公司名称", ScreenSteps.toast());
        assertFalse(work.isFinishing());

        // D4 still takes the tap while the refused work editor is open, since both activities live
        // in the test.
        tap(d4, R.id.tv_add_project);
        AddProjectInfoActivity project = next(d4, AddProjectInfoActivity.class);
        tap(project, R.id.ll_project_end_time);
        // The end time is set first, so setting a later begin time afterward triggers the order
        // check.
        date(2015, 1, 1);
        tap(project, R.id.ll_project_begin_time);
        date(2016, 1, 1);
        assertEquals("起始时间不能大于结束时间", ScreenSteps.toast());
        // The rejected begin time is left blank rather than kept.
        assertEquals("", text(project, R.id.tv_project_begin_time));
        // Neither editor saved anything to the server.
        assertEquals(0, entries("workInfos").size() + entries("projectInfos").size());
    }

    @Test
    public void aFailedSaveKeepsTheScreenOpen() {
        tap(d4, R.id.iv_edit_judge);
        D_EditResume_Activity judge = next(d4, D_EditResume_Activity.class);
        // Clearing the account's token makes the server refuse the next request with LOGIN_ERROR.
        store().account(Store.PERSON, phone).token = null;
        type(judge, R.id.etContent, "不会保存");
        tap(judge, R.id.tv_right);
        waitFor("refused", () -> StubServer.LOGIN_ERROR.equals(ScreenSteps.toast()));
        assertFalse(judge.isFinishing());
        // The description on the server is still empty after the refusal.
        assertEquals("", resumes().get(0).get("selfDescr").getAsString());
    }

    @Test
    public void aFailedBaseInformationSaveKeepsTheScreenOpenAndTheCacheUnchanged() {
        D6_BaseInfo_Activity d6 = baseInformationWithItsRequiredFields();
        store().account(Store.PERSON, phone).token = null;
        tap(d6, R.id.tv_right);
        waitFor("refused", () -> StubServer.LOGIN_ERROR.equals(ScreenSteps.toast()));
        assertFalse(d6.isFinishing());
        // The cache did not take the typed name, because the save failed.
        assertFalse("张三".equals(ResumeCacheUtil.getResume(resumeId()).getUserName()));
    }

    // ---- steps -------------------------------------------------------------------------------

    /** Opens D6 from D4 and fills what saving needs: name, birth, education, work start, cities, email. */
    private D6_BaseInfo_Activity baseInformationWithItsRequiredFields() {
        // Editing starts from the pencil of D4's base-information block.
        tap(d4, R.id.ll_d1_1_edit);
        D6_BaseInfo_Activity d6 = next(d4, D6_BaseInfo_Activity.class);
        type(d6, R.id.tv_real_name, "张三");
        tap(d6, R.id.ll_birth);
        date(1995, 5, 1);
        tap(d6, R.id.ll_edu);
        choose(R.id.benke);
        tap(d6, R.id.ll_experience);
        date(2017, 7, 1);
        tap(d6, R.id.ll_origin);
        ScreenSteps.pick(d6, CitySelectorActivity.class, row("北京"));
        tap(d6, R.id.ll_now_city);
        ScreenSteps.pick(d6, CitySelectorActivity.class, row("上海"));
        type(d6, R.id.tv_email, "zhangsan@example.com");
        return d6;
    }

    /**
     * Sets the text directly; no key events are sent, so only text-change listeners see it.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void tap(Activity activity, int id) {
        // performClick returns true only when a click listener is set, so tapping a view without
        // one fails here.
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    private static void idle() {
        // Runs every task already queued on the main looper, such as the handlers a click posted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps an option of the choice dialog just shown (sex, education, ...). */
    private static void choose(int id) {
        // Unlike the other steps, this one does not idle the looper afterward.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Taps the row with this label in the list dialog just shown (work type, status). */
    /** Sets the date picker just shown and confirms it. */
    private static void date(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Android date pickers count months from 0, so the month the callers pass (from 1) is
        // lowered by one.
        picker.updateDate(year, month - 1, day);
        // Confirming runs the dialog's date listener, which fills the screen's field or rejects
        // the date.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types into the input dialog just shown and confirms it. */
    private static void answer(String text) {
        // The dialog's input field has the id et_input; its positive button sends the typed name.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A picker step: taps the row of the picker's list whose entry has this label. */
    private static <A extends Activity> Consumer<A> row(String label) {
        // Returns a step for ScreenSteps.pick, which runs it on the picker screen once that screen
        // is open.
        return picker -> ScreenSteps.chooseRow(picker, label);
    }

    /** Taps the row of D4's resume dropdown with this name. */
    private void dropdown(String name) {
        // indexOf returns -1 for a missing name, which the assertion turns into a readable
        // failure.
        int position = rows().indexOf(name);
        assertTrue("no row " + name, position >= 0);
        ScreenSteps.tapRow((ListView) d4.findViewById(R.id.lv_resume_name), position);
        idle();
    }

    /**
     * The names come from the adapter's Resume items, so the list includes the create row
     * alongside the real resumes.
     */
    private List<String> rows() {
        ListView list = (ListView) d4.findViewById(R.id.lv_resume_name);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((Resume) list.getItemAtPosition(i)).getResumeName());
        }
        return names;
    }

    private void createResume(String name) {
        dropdown("创建简历");
        answer(name);
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void giveBack(Activity parent, Activity child) {
        // The child's own starting intent is passed back as the request, with the result code and
        // data it set.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /** Back on D4 after an editor closed: it redraws from the cached resume. */
    private void backToResume() {
        // Pausing and resuming runs D4's onResume, which redraws from the cached resume without a
        // new request.
        controller.pause().resume();
    }

    /** What a pull on D4's list starts. */
    private void pullToRefresh() throws Exception {
        // Reads D4's private onRefresh field by reflection and calls it, as a pull on the list
        // would; renaming the field breaks this step.
        java.lang.reflect.Field listener = D4_ResumeBase_Activity.class.getDeclaredField("onRefresh");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(d4)).onRefresh();
    }

    private void entry(int container, int pencil) {
        // Taps the pencil inside the first entry of the container; the next() that follows picks
        // up the started editor.
        assertTrue(((ViewGroup) d4.findViewById(container)).getChildAt(0).findViewById(pencil).performClick());
    }

    private String entryText(int container, int id) {
        return ((TextView) ((ViewGroup) d4.findViewById(container)).getChildAt(0).findViewById(id)).getText().toString();
    }

    private static void save(Activity editor, String toast) {
        // Clearing old toasts keeps an earlier identical toast from satisfying the wait below.
        ShadowToast.reset();
        tap(editor, R.id.tv_right);
        waitFor(toast, () -> toast.equals(ScreenSteps.toast()) && editor.isFinishing());
    }

    private static void delete(Activity editor) {
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_delete).getVisibility());
        tap(editor, R.id.btn_delete);
        // Deleting needs a confirmation; the positive button sends the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("deleted", () -> "删除成功".equals(ScreenSteps.toast()) && editor.isFinishing());
    }

    /** A video of this account, made and uploaded as the video screens do: one clip, registered. */
    private String makeVideo() throws Exception {
        // Uploading needs the keys the app saved in its preferences, so the test waits until they
        // are non-empty.
        waitFor("UpYun keys", () -> !MainApp.getPref("UPYUN_API_KEY", "").isEmpty());
        File clip = File.createTempFile("clip", ".mp4");
        write(clip, "clip bytes");
        String info = UpYunKeyUtils.uploadImg(clip.getPath(), "video").toString();
        // Keeps the text after the last url= and drops the final character, then prefixes
        // FILE_HOST to form the clip's address.
        String url = StubServer.FILE_HOST + info.substring(info.lastIndexOf("url=") + 4, info.length() - 1);
        // One section holding one child of material type 4, the uploaded clip, 8 long.
        String materials = "[{\"materialValue\":\"自我介绍\",\"children\":[{\"materialType\":\"4\",\"materialValue\":\""
                + url + "\",\"timeLength\":\"8\"}]}]";
        TestSupport.Answer<String> made = new TestSupport.Answer<String>();
        new ServerDaoImpl(host).doCreateOrModifyVideoResume("0", "我的视频", "", "8", "1", "", materials, made);
        made.await("video");
        // The account's video is found by owner id, since the DAO callback does not return its id
        // here.
        for (JsonObject video : store().table("videos")) {
            if (video.get("ownerId").getAsString().equals(store().account(Store.PERSON, phone).id)) {
                return video.get("uniqueId").getAsString();
            }
        }
        throw new AssertionError("no video");
    }

    private static void write(File file, String content) throws Exception {
        // The parent folder may not exist yet, for example for the cropped-picture path.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes("UTF-8"));
        out.close();
    }

    // ---- the stand-in's side -----------------------------------------------------------------

    private static Store store() {
        // The store of whichever stub server instance is current.
        return StubServer.current().store;
    }

    /** This account's resumes on the stand-in, oldest first. */
    private List<JsonObject> resumes() {
        // Owner id of this test's account, used to filter the shared table.
        String owner = store().account(Store.PERSON, phone).id;
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject resume : store().table("resumes")) {
            if (owner.equals(resume.get("ownerId").getAsString())) {
                mine.add(resume);
            }
        }
        return mine;
    }

    private String resumeId() {
        // The first resume of this account, the one D4 opens on.
        return resumes().get(0).get("uniqueId").getAsString();
    }

    /**
     * Reads the named JSON array of entries from the first resume on the server.
     */
    private JsonArray entries(String list) {
        return resumes().get(0).getAsJsonArray(list);
    }
}
