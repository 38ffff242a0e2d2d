/*
 * Checks what ContentActivity does on start against the test server's version endpoint: it starts
 * UpyUploadService with upType "All" and asks for the current version. When no newer version is
 * offered, no dialog appears. When one is offered, accepting the dialog shows a download progress
 * dialog and then starts an install activity for the downloaded APK, whose bytes must equal the
 * server's file. A failed download shows a retry dialog, and retrying after the file is restored
 * reaches the same install.
 */
package com.zalbeza.shiyenet.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.zalbeza.service.UpyUploadService;
import com.zalbeza.shiyenet.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubserver.InfoApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's start: the update check and the start-up upload trigger. */
@RunWith(AppTestRunner.class)
public class ContentActivityStartTest {
    /**
     * Store key of the APK the update downloads; the failure test removes and restores the entry
     * under it.
     */
    private static final String APK = "/app/shiye.apk";
    /**
     * Kept as a field because the waiting lambdas assign it, which Java does not allow for a local
     * variable.
     */
    private Intent install;

    /**
     * Puts the offered version back to 1.0 with no notes after each test, so a test that offers
     * 9.9 leaves no newer version behind; the plain start test relies on this because it offers
     * nothing itself.
     */
    @After
    public void offerInstalledVersion() {
        InfoApi.offerVersion("1.0", "");
    }

    @Test
    public void plainStartTriggersUploadServiceAndShowsNoUpdate() {
        TestSupport.server();
        // The count is read before the activity starts, so the later wait is satisfied only by a
        // check that this start makes.
        int checks = InfoApi.versionChecks.get();
        Robolectric.buildActivity(ContentActivity.class).setup();
        // Running the main looper lets the start-up work queued during setup run before the
        // started service is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("upload service not started", service);
        assertEquals(UpyUploadService.class.getName(), service.getComponent().getClassName());
        assertEquals("All", service.getStringExtra("upType"));

        TestSupport.waitFor("version check", () -> InfoApi.versionChecks.get() > checks);
        // A further 500 ms gives the version answer time to be handled; without it, the no-dialog
        // assert could pass only because the answer had not yet arrived.
        long end = System.currentTimeMillis() + 500;
        TestSupport.waitFor("answer handled", () -> System.currentTimeMillis() > end);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerVersionIsAskedDownloadedAndInstalled() throws Exception {
        StubServer server = TestSupport.server();
        InfoApi.offerVersion("9.9", "修复已知问题");
        ContentActivity main = Robolectric.buildActivity(ContentActivity.class).setup().get();

        AlertDialog ask = updateDialog("版本更新");
        String text = shadowOf(ask).getMessage().toString();
        assertTrue(text, text.contains("9.9") && text.contains("修复已知问题"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog progress = null;
        // Keeps the last ProgressDialog among all dialogs shown so far.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof ProgressDialog) {
                progress = (ProgressDialog) shown;
            }
        }
        assertEquals("正在下载更新…", shadowOf(progress).getMessage().toString());

        TestSupport.waitFor("install intent", () -> (install = shadowOf(main).getNextStartedActivity()) != null);
        // Once the install has started, the progress dialog must have reached 100 and been
        // dismissed.
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] got = Files.readAllBytes(new File(install.getData().getPath()).toPath());
        assertTrue(Arrays.equals(server.store.files.get(APK), got));
    }

    @Test
    public void failedDownloadOffersRetry() {
        StubServer server = TestSupport.server();
        InfoApi.offerVersion("9.9", "修复已知问题");
        // Removing the APK makes the download fail; the bytes are put back before the retry and
        // again in finally, so the store holds the file even when an assert fails.
        byte[] apk = server.store.files.remove(APK);
        try {
            ContentActivity main = Robolectric.buildActivity(ContentActivity.class).setup().get();
            updateDialog("版本更新").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            AlertDialog failed = updateDialog("提示");
            assertEquals("下载失败，是否重试？", shadowOf(failed).getMessage().toString());
            // A failed download must not start any install.
            assertNull(shadowOf(main).getNextStartedActivity());

            server.store.files.put(APK, apk);
            failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.waitFor("install intent", () -> (install = shadowOf(main).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
        } finally {
            server.store.files.put(APK, apk);
        }
    }

    private static AlertDialog updateDialog(String title) {
        // Polls until the latest alert dialog is showing with the wanted title; String.valueOf
        // turns a null title into text so the comparison cannot throw.
        TestSupport.waitFor("dialog " + title, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
