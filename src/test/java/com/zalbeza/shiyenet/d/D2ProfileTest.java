/*
 * Exercises the profile screen's avatar, nickname and position changes, checking the views, the
 * toasts and the job-seeker's account in the server store. Before each test, open logs in through
 * VideoSteps and builds a new D2 screen. choose taps the avatar row, picks an item in the dialog
 * that opens and returns the activity request it started. output reads the file that request asks
 * to have written, so a test can put a picture there and feed the result back with receiveResult.
 */
package com.zalbeza.shiyenet.d;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.android.common.recorder.R;
import com.rennevan.applib.MainApp;
import com.zalbeza.shiyenet.PositionListActivity;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.c.VideoSteps;
import com.zalbeza.shiyenet.fragment.ContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;
import stubserver.Store;

import static com.zalbeza.shiyenet.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 个人资料: avatar from the album and the camera, nickname, position. */
@RunWith(AppTestRunner.class)
public class D2ProfileTest {
    private String phone;
    private D2_PsersonDatum_Activity d2;

    @Before
    public void open() {
        phone = VideoSteps.login(); // the avatar upload needs the UpYun keys that login asks for
        d2 = Robolectric.buildActivity(D2_PsersonDatum_Activity.class).setup().get();
    }

    @Test
    public void avatarFromAlbumThenCameraIsUploadedEachTimeAndShowsOnMyPage() throws Exception {
        final Store.Account account = Personal.account(phone);
        // Item 0 of the dialog is the album, and the screen asks for it with request code 102.
        ShadowActivity.IntentForResult album = choose(0);
        assertEquals(102, album.requestCode);
        // Writes a single-colour picture to the file named by the request, as the chosen image
        // would be.
        TestSupport.picture(output(album), 0xFF0000);
        shadowOf(d2).receiveResult(album.intent, Activity.RESULT_OK, new Intent());
        // The upload runs asynchronously; the toast marks its end, after which the account holds
        // the new icon address.
        TestSupport.waitFor("first upload", () -> "修改头像成功".equals(ScreenSteps.toast()));
        assertFalse(account.userIcon.isEmpty());
        // Kept so that the second upload can be detected when the icon value changes.
        final String first = account.userIcon;
        // The message argument prints the actual icon value if it does not start with the server's
        // /icon/ path.
        assertTrue(first, first.startsWith(StubServer.FILE_HOST + "/icon/"));

        // The second change goes through the camera and the crop screen, and is uploaded too.
        ShadowActivity.IntentForResult camera = choose(1);
        assertEquals(101, camera.requestCode);
        // A different colour makes a picture different from the first one.
        TestSupport.picture(output(camera), 0x00FF00);
        shadowOf(d2).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // The camera result is not uploaded directly: it starts a crop request with code 103, and
        // the crop result leads to the upload.
        ShadowActivity.IntentForResult crop = shadowOf(d2).getNextStartedActivityForResult();
        assertEquals(103, crop.requestCode);
        shadowOf(d2).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        TestSupport.waitFor("second upload", () -> !first.equals(account.userIcon));
        // Removing the host leaves the store's file key, which shows that the file itself was
        // stored.
        String path = account.userIcon.substring(StubServer.FILE_HOST.length());
        assertTrue(StubServer.current().store.files.containsKey(path));

        // My page loads the new avatar from the stand-in.
        Activity content = Robolectric.buildActivity(ContentActivity.class,
                new Intent().putExtra("viewType", "myFragment")).setup().get();
        // The image loads asynchronously; the wait ends when the view holds a BitmapDrawable.
        final ImageView avatar = (ImageView) content.findViewById(R.id.iv_user_img);
        TestSupport.waitFor("avatar", () -> avatar.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void nicknameAndPositionAreSavedAndShownByName() {
        ScreenSteps.tap(d2, R.id.ll_modify_nick);
        // pick runs the block on the edit screen that the tap opened; waiting for it to finish
        // ensures the save came back before D2 is checked.
        ScreenSteps.pick(d2, D_Edit_UserInfo_Activity.class, edit -> {
            ScreenSteps.type(edit, R.id.et_input, "小王");
            ScreenSteps.tap(edit, R.id.tv_right);
            TestSupport.waitFor("nickname saved", edit::isFinishing);
        });
        assertEquals("小王", text(d2, R.id.tv_name));
        assertEquals("小王", Personal.account(phone).userName);

        // Clears toasts so that the 修改成功 wait below can only match the position save.
        ShadowToast.reset();
        ScreenSteps.tap(d2, R.id.ll_setting_position);
        ScreenSteps.pick(d2, PositionListActivity.class, list -> {
            // Waits until the preference "3" has content, and then until the screen settles,
            // before picking the first entry.
            TestSupport.waitFor("positions", () -> !MainApp.getPref("3", "").isEmpty());
            ScreenSteps.settle();
            list.onClickPosition(0, 0, 0);
        });
        assertEquals("Java开发工程师", text(d2, R.id.tv_position));
        TestSupport.waitFor("position saved", () -> "修改成功".equals(ScreenSteps.toast()));
        // The account stores the position's code, while the screen shows its name.
        assertEquals("1001", Personal.account(phone).userPosition);

        // Opened again, the screen shows the position's name, not its code.
        D2_PsersonDatum_Activity again = Robolectric.buildActivity(D2_PsersonDatum_Activity.class).setup().get();
        assertEquals("Java开发工程师", text(again, R.id.tv_position));
        assertEquals("小王", text(again, R.id.tv_name));
    }

    @Test
    public void emptyNicknameIsRefused() {
        ScreenSteps.tap(d2, R.id.ll_modify_nick);
        D_Edit_UserInfo_Activity edit = TestSupport.next(d2, D_Edit_UserInfo_Activity.class);
        // A nickname of only spaces is refused in the same way as an empty one.
        ScreenSteps.type(edit, R.id.et_input, "  ");
        ScreenSteps.tap(edit, R.id.tv_right);
        assertEquals("昵称不能为空", ScreenSteps.toast());
        assertTrue(!edit.isFinishing());
        // The registered name stays in place because nothing was saved.
        assertNotEquals("", Personal.account(phone).userName);
    }

    /** Taps the avatar row and picks the dialog's item (0 album, 1 camera); returns the request. */
    private ShadowActivity.IntentForResult choose(int item) {
        ScreenSteps.tap(d2, R.id.rl_modify_header);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(d2).getNextStartedActivityForResult();
    }

    private static File output(ShadowActivity.IntentForResult request) {
        // Reads the EXTRA_OUTPUT uri that the screen put on the request; getPath gives the file to
        // write.
        return new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
    }
}
