/*
 * Checks the 企业信息编辑 screen opened from the HR My page. The first test fills every field, picks
 * industry, scale, nature and welfare, supplies a logo from the camera and a publicity image from
 * the album, waits for each upload, then saves. It checks both the refreshed My page and the
 * company record in the stub store. The second test walks the validation messages in the order the
 * screen checks them, and confirms that saving without new images or welfare keeps the stored
 * values. The helpers answer the picture dialog, wait on the upload progress dialog and fetch the
 * company record.
 */
package com.zalbeza.hrshiyenet.hrmy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.android.common.recorder.R;
import com.google.gson.JsonObject;
import com.rennevan.applib.MainApp;
import com.zalbeza.hrshiyenet.HrContentActivity;
import com.zalbeza.hrshiyenet.HrWorld;
import com.zalbeza.hrshiyenet.ToolsActivity.welfare_Activity;
import com.zalbeza.shiyenet.NoHeader_DictionaryActivity;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

import stubserver.StubServer;

import static com.zalbeza.hrshiyenet.hrmy.HrMy.cells;
import static com.zalbeza.shiyenet.ScreenSteps.dialogRow;
import static com.zalbeza.shiyenet.ScreenSteps.pick;
import static com.zalbeza.shiyenet.ScreenSteps.tap;
import static com.zalbeza.shiyenet.ScreenSteps.text;
import static com.zalbeza.shiyenet.ScreenSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 企业信息编辑: opened from the My page, its pickers, the two images and saving. */
@RunWith(AppTestRunner.class)
public class HrCompanyInfoTest {

    @Test
    public void companyInformationIsEditedAndTheMyPageShowsIt() throws Exception {
        HrWorld world = new HrWorld();
        HrContentActivity main = HrMy.myPage(world);
        assertEquals("民营", text(main, R.id.hr_property_value));
        assertEquals("20-99人", text(main, R.id.hr_scale_value));
        // The upload keys arrive asynchronously, so the test waits until the preference is filled
        // before opening the editor whose image uploads come later.
        TestSupport.waitFor("UpYun keys", () -> !MainApp.getPref("UPYUN_API_KEY", "").isEmpty());
        tap(main, R.id.img_edit);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // The screen is built by hand from the intent main asked for, which is why its result is
        // later handed back to main manually.
        HrMyEnterpriseinformationActivity edit = Robolectric.buildActivity(HrMyEnterpriseinformationActivity.class,
                asked.intent).setup().get();
        assertEquals("企业信息编辑", ScreenSteps.title(edit));
        assertEquals("星辰科技" + world.tag, text(edit, R.id.et_companyname));
        assertEquals("互联网/IT", text(edit, R.id.tv_industry));

        type(edit, R.id.et_companyname, "晨光网络" + world.tag);
        type(edit, R.id.et_companyurl, "www.shiye.example");
        type(edit, R.id.et_brief, "专注视频招聘");
        type(edit, R.id.et_phone, "02088886666");
        type(edit, R.id.et_mailbox, "jobs@shiye.example");
        tap(edit, R.id.rl_industry);
        pick(edit, NoHeader_DictionaryActivity.class, industry -> ScreenSteps.chooseRow(industry, "金融"));
        tap(edit, R.id.rl_scale);
        dialogRow("100-499人");
        tap(edit, R.id.rl_nature);
        dialogRow("外资");
        tap(edit, R.id.rl_welfare);
        pick(edit, welfare_Activity.class, welfare -> HrMy.chooseWelfare(welfare, "带薪年假", "年终奖"));
        // Opened again, the picker shows the choice just made; 年终奖 is dropped.
        tap(edit, R.id.rl_welfare);
        pick(edit, welfare_Activity.class, welfare -> {
            assertEquals(View.VISIBLE, HrMy.welfareCell(welfare, "年终奖").findViewById(R.id.welfare_button_down).getVisibility());
            HrMy.chooseWelfare(welfare, "年终奖");
        });
        assertEquals("带薪年假", cells(edit.findViewById(R.id.gv_welfare), R.id.tv_welfare));

        // The logo comes from the camera, the publicity image from the album; each is uploaded.
        ShadowActivity.IntentForResult camera = takePicture(edit, R.id.rl_icon, 1);
        assertEquals(101, camera.requestCode);
        TestSupport.picture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0x3366CC);
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        uploaded(edit);
        // Item 0 is the album, with request code 102. The returned content URI is resolved through
        // a RoboCursor whose DATA column points at the temporary picture file.
        ShadowActivity.IntentForResult album = takePicture(edit, R.id.iv_publicity, 0);
        assertEquals(102, album.requestCode);
        File chosen = File.createTempFile("album", ".png");
        TestSupport.picture(chosen, 0xCC6633);
        Uri picked = Uri.parse("content://album.example/images/7");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{chosen.getPath()}});
        shadowOf(edit.getContentResolver()).setCursor(picked, cursor);
        shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        uploaded(edit);

        tap(edit, R.id.tv_right);
        TestSupport.waitFor("saved", edit::isFinishing);
        // The edit screen's result code and intent are forwarded to main, which then reloads the
        // company and shows the new name, nature and scale.
        shadowOf(main).receiveResult(asked.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        TestSupport.waitFor("reloaded", () -> text(main, R.id.hr_my_companyname).equals("晨光网络" + world.tag));
        assertEquals("外资", text(main, R.id.hr_property_value));
        assertEquals("100-499人", text(main, R.id.hr_scale_value));

        JsonObject company = company(world);
        assertEquals("www.shiye.example", company.get("wwwUrl").getAsString());
        assertEquals("专注视频招聘", company.get("descr").getAsString());
        assertEquals("02088886666", company.get("telephone").getAsString());
        assertEquals("jobs@shiye.example", company.get("email").getAsString());
        // The only industry change was choosing 金融, so this is the value stored for that choice.
        assertEquals("2", company.get("industry").getAsString());
        assertEquals("带薪年假", company.get("welfare").getAsString());
        // Each image URL must lie under the file host's /company/ path, and the part after the
        // host must be a key in the store's files. The last check makes sure the two uploads did
        // not share one file.
        for (String image : new String[]{"logo", "videoUrl"}) {
            String url = company.get(image).getAsString();
            assertTrue(url, url.startsWith(StubServer.FILE_HOST + "/company/"));
            assertTrue(StubServer.current().store.files.containsKey(url.substring(StubServer.FILE_HOST.length())));
        }
        assertFalse(company.get("logo").getAsString().equals(company.get("videoUrl").getAsString()));
    }

    @Test
    public void wrongFieldsAreRefusedAndUnchangedImagesAndWelfareAreKept() {
        HrWorld world = new HrWorld();
        JsonObject company = company(world);
        // The record is changed before the My page loads, so the editor starts with a stored logo,
        // welfare and email.
        company.addProperty("logo", StubServer.FILE_HOST + "/company/old.png");
        company.addProperty("welfare", "五险一金;双休");
        company.addProperty("email", "hr@corp.example");
        HrContentActivity main = HrMy.myPage(world);
        tap(main, R.id.img_edit);
        HrMyEnterpriseinformationActivity edit = TestSupport.next(main, HrMyEnterpriseinformationActivity.class);
        assertEquals("五险一金;双休", cells(edit.findViewById(R.id.gv_welfare), R.id.tv_welfare));

        // A single space counts as no company name.
        type(edit, R.id.et_companyname, " ");
        tap(edit, R.id.tv_right);
        assertEquals("必须填写公司名称", ScreenSteps.toast());
        type(edit, R.id.et_companyname, "星辰科技" + world.tag);
        tap(edit, R.id.tv_right);
        assertEquals("必须选择公司网址", ScreenSteps.toast());
        type(edit, R.id.et_companyurl, "www.corp.example");
        type(edit, R.id.et_brief, "简介");
        type(edit, R.id.et_phone, "12ab");
        tap(edit, R.id.tv_right);
        assertEquals("电话格式不正确", ScreenSteps.toast());
        type(edit, R.id.et_phone, "13912345678");
        type(edit, R.id.et_mailbox, "hr-at-corp");
        tap(edit, R.id.tv_right);
        assertEquals("邮箱格式有误", ScreenSteps.toast());
        // None of the refused saves reached the server, so wwwUrl is still empty.
        assertEquals("", company.get("wwwUrl").getAsString());

        type(edit, R.id.et_mailbox, "hr@corp.example");
        tap(edit, R.id.tv_right);
        TestSupport.waitFor("saved", edit::isFinishing);
        assertEquals("13912345678", company.get("telephone").getAsString());
        // The logo and welfare were never touched in the editor, so the saved record keeps their
        // earlier values. No publicity image was picked, so videoUrl stays empty.
        assertEquals(StubServer.FILE_HOST + "/company/old.png", company.get("logo").getAsString());
        assertEquals("五险一金;双休", company.get("welfare").getAsString());
        assertEquals("", company.get("videoUrl").getAsString());
    }

    /** Taps the image and picks item (0 album, 1 camera) of its dialog; returns the request made. */
    private static ShadowActivity.IntentForResult takePicture(Activity edit, int image, int item) {
        // The image tap opens a list dialog. Clicking its item starts the picker for a result,
        // which is returned so the test can answer it.
        tap(edit, image);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(edit).getNextStartedActivityForResult();
    }

    /** Waits until the upload that the picked picture started has answered. */
    private static void uploaded(HrMyEnterpriseinformationActivity edit) {
        // The progress dialog must already be showing once the result arrives. The upload counts
        // as answered when the dialog hides.
        assertTrue(edit.mRoundProgressDialog.isShowing());
        TestSupport.waitFor("upload", () -> !edit.mRoundProgressDialog.isShowing());
    }

    private static JsonObject company(HrWorld world) {
        // Looks the company up by the companyId of the world's HR account.
        return StubServer.current().store.find("companies", world.account().companyId);
    }
}
