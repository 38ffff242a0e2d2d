/*
 * Launches the app as a device launcher would, against a local StubServer, and records the first
 * screen. The test starts the server and sets its base URL as the shiye.server property. It then
 * asks the package manager which activity answers MAIN/LAUNCHER for this package, builds that
 * activity through its full lifecycle and runs the main looper. Next it draws the window's decor
 * view into a PNG and prints every visible non-empty text, then stops the server.
 */
package com.zalbeza.shiyenet;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the server stand-in, then under Robolectric as the host the App and the
 * activity that the manifest's MAIN/LAUNCHER intent resolves to. Writes target/start-screen.png
 * and prints the screen's visible texts.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Port 0 lets the OS choose a free port, and baseUrl() reports the one bound. The property
        // has to be set before the activity is built so that the app's first requests reach this
        // server.
        StubServer server = new StubServer(0).start();
        System.setProperty("shiye.server", server.baseUrl());
        System.out.println("server stand-in: " + server.baseUrl());
        // setPackage keeps resolution to this app's own manifest, so a launcher activity of
        // another package cannot be picked.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        // Runs the work that onCreate and onResume posted, so the screen is drawn in its started
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("started: " + RuntimeEnvironment.getApplication().getClass().getName() + ", " + launcher.getName());

        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, so this depends on setup() having
        // measured and laid out the window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Without a buildDir property the file lands in target/ relative to the working directory.
        File png = new File(System.getProperty("buildDir", "target"), "start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
        if (printTexts(root) == 0) {
            System.out.println("text: (none: the first guide page is a picture)");
        }
        server.stop();
    }

    /**
     * Walks the view tree depth first, in child order, and returns how many texts it printed. For
     * example, a group with two labelled TextViews and one empty one returns 2. isShown also
     * checks every ancestor's visibility, and Buttons are TextViews, so their labels count too.
     */
    private static int printTexts(View view) {
        int count = 0;
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
            count++;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }
}
