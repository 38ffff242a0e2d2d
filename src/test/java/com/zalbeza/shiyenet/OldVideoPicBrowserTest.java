/*
 * Opens the picture browser on two generated PNG files, starting at position 0, and checks the
 * page counter. It presses the shown photo long enough to get the save dialog and confirms it. The
 * toast must then name a file in the external storage root whose decoded width is 40. Last, it
 * pages to the second photo and checks that the counter follows.
 */
package com.zalbeza.shiyenet;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.c.VideoSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** PicBrowserActivity as C12 opens it on its certificate photos: paging, and saving the shown one. */
@RunWith(AppTestRunner.class)
public class OldVideoPicBrowserTest {

    @Test
    public void theShownPhotoIsSaved() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        ArrayList<String> photos = new ArrayList<String>();
        // The two files get different colours, so the two pages show different pictures.
        photos.add(TestSupport.picture(new File(dir, "one.png"), 0x2E86C1).getPath());
        photos.add(TestSupport.picture(new File(dir, "two.png"), 0xE53935).getPath());
        PicBrowserActivity browser = Robolectric.buildActivity(PicBrowserActivity.class, new Intent()
                .putStringArrayListExtra("list", photos).putExtra("position", 0)).setup().get();
        VideoSteps.settle();
        TextView page = (TextView) browser.findViewById(R.id.tv_page_num);
        assertEquals("1/2", page.getText().toString());

        ViewPager pager = (ViewPager) browser.findViewById(R.id.pager);
        // Pages are tagged with their index, so tag 0 is the photo now shown.
        View shown = pager.findViewWithTag(0);
        long now = SystemClock.uptimeMillis();
        // The down and the up share the down time now, which makes them one gesture; pass(1)
        // between them lets the press last before the up, and the dialog it opens is read next.
        shown.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        VideoSteps.pass(1);
        shown.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, 20, 0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        VideoSteps.settle();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("保存到："));
        // The saved file's path is the toast text after the 保存到： prefix.
        File saved = new File(toast.substring("保存到：".length()));
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), saved.getParent());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only reads the size into the options and decodes
        // no pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        assertEquals(40, size.outWidth);

        // Moving to index 1 must update the counter to 2/2.
        pager.setCurrentItem(1);
        VideoSteps.settle();
        assertEquals("2/2", page.getText().toString());
    }
}
