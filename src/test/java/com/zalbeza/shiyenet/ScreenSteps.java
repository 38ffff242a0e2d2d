package com.zalbeza.shiyenet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.All_Login_Activity;
import com.zalbeza.shiyenet.entity.Dictionary;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Consumer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the account screens: type, tap, let fragment swaps end, use a picker. */
public final class ScreenSteps {

    private ScreenSteps() {
    }

    /** The login host as the start leaves it, with the login chooser shown. */
    public static All_Login_Activity openLogin() {
        TestSupport.server();
        All_Login_Activity login = Robolectric.buildActivity(All_Login_Activity.class).setup().get();
        settle();
        return login;
    }

    /** Lets pending work and the fragment animations (300 ms) finish. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the view and lets a fragment swap it starts finish. */
    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), view != null && view.isShown());
        assertTrue(view.performClick());
        settle();
    }

    /** Taps row `position` of a list as the user would. */
    public static void tapRow(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** Waits until a picker's list shows that text, then taps its row. */
    public static void chooseRow(Activity picker, String text) {
        ListView list = (ListView) picker.findViewById(R.id.lv_container);
        TestSupport.waitFor(text + " listed", () -> list.getAdapter() != null && position(list, text) >= 0);
        tapRow(list, position(list, text));
    }

    private static int position(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Dictionary && text.equals(((Dictionary) item).getValue())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the row with this label in the dictionary dialog shown last; the dialog closes. */
    public static void dialogRow(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            if (label.equals(((Dictionary) list.getItemAtPosition(i)).getValue())) {
                tapRow(list, i);
                break;
            }
        }
        assertFalse("dialog still open after " + label, dialog.isShowing());
    }

    /** The text of the title in the top bar. */
    public static String title(Activity activity) {
        return text(activity, R.id.tv_title);
    }

    /** The text the TextView id of the screen shows. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text the TextView id inside view (a row, a card) shows. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, plain or RoundToast. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        if (view != null && view.findViewById(R.id.tv_msg) != null) {
            return ((TextView) view.findViewById(R.id.tv_msg)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Opens the picker that `from` started for a result, lets `choose` act on it, and hands the
     * picker's result back to `from` (or to the fragment that asked).
     */
    public static <A extends Activity> void pick(Activity from, Class<A> picker, Consumer<A> choose) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertTrue("no picker started", request != null);
        assertTrue(picker.getName().equals(request.intent.getComponent().getClassName()));
        shadowOf(from).getNextStartedActivity();
        A screen = Robolectric.buildActivity(picker, request.intent).setup().get();
        choose.accept(screen);
        assertTrue("picker still open", screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        shadowOf(from).receiveResult(request.intent, shadowOf(screen).getResultCode(), result);
        settle();
    }
}
