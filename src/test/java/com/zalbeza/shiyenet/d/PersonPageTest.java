/*
 * Checks the older personal page D1. Opened from B1, it shows the nickname and the position name
 * saved beforehand, and its message row opens D7. When the session has ended on the server, it
 * finishes and opens the login screen. The nickname and position are saved directly through
 * ServerDaoImpl and awaited before any screen is built.
 */
package com.zalbeza.shiyenet.d;

import android.content.Intent;

import com.android.common.recorder.R;
import com.zalbeza.dao.ServerDaoImpl;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.a.A1_Login_Activity;
import com.zalbeza.shiyenet.b.B1_Index_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zalbeza.shiyenet.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 个人主页 (D1, the older My page): opened from the older home B1, it shows what My page shows. */
@RunWith(AppTestRunner.class)
public class PersonPageTest {

    @Test
    public void openedFromTheOldHomeItShowsMyNameAndPosition() {
        Personal.login();
        ServerDaoImpl dao = new ServerDaoImpl(RuntimeEnvironment.getApplication());
        TestSupport.Answer<String> nick = new TestSupport.Answer<String>();
        dao.doModifyNick("老张", nick);
        nick.await("nickname");
        TestSupport.Answer<String> position = new TestSupport.Answer<String>();
        // The position is saved as code 2001, and D1 must show its name, 销售代表.
        dao.setPosition("2001", position);
        position.await("position");

        B1_Index_Activity home = Robolectric.buildActivity(B1_Index_Activity.class).setup().get();
        ScreenSteps.tap(home, R.id.ll_main_right);
        // Tapping the right tab replaces B1: it finishes as D1 starts.
        assertTrue(home.isFinishing());
        D1_PersonPage_Activity d1 = TestSupport.next(home, D1_PersonPage_Activity.class);
        assertEquals("个人主页", ScreenSteps.title(d1));
        TestSupport.waitFor("name", () -> "老张".equals(text(d1, R.id.tv_name)));
        // The position's name comes once the dictionaries are fetched; D1 then asks again.
        TestSupport.waitFor("position", () -> "销售代表".equals(text(d1, R.id.tv_position)));

        ScreenSteps.tap(d1, R.id.ll_message);
        // The message row starts D7.
        assertEquals(D7_Messagee_Activity.class.getName(), shadowOf(d1).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpiredLoginSendsMeToLogin() {
        Personal.login();
        // The session ends on the server (as when it times out) while the app still holds it.
        TestSupport.Answer<String> out = new TestSupport.Answer<String>();
        new ServerDaoImpl(RuntimeEnvironment.getApplication()).doLogout(out);
        out.await("session ended");

        D1_PersonPage_Activity d1 = Robolectric.buildActivity(D1_PersonPage_Activity.class).setup().get();
        // Finishing marks the redirect, and the next started intent shows where it went.
        TestSupport.waitFor("sent to login", d1::isFinishing);
        Intent next = shadowOf(d1).getNextStartedActivity();
        assertEquals(A1_Login_Activity.class.getName(), next.getComponent().getClassName());
    }
}
