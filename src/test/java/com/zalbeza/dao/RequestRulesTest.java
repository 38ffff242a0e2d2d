/*
 * Checks that ServerDaoImpl's signed calls succeed only with the exact token of the logged-in
 * user. It also checks that a server error, an empty reply and a failed connection each still
 * deliver a failed result to the callback. setUp calls TestSupport.server() and builds a fresh DAO
 * on the application context. The second test changes the server property and calls
 * TestSupport.server() again in finally, even when an assertion fails.
 */
package com.zalbeza.dao;

import com.zalbeza.hrshiyenet.All_Login_Activity;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.data.UserInfoData;
import com.zalbeza.shiyenet.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules every request rests on: signing, and how an answer or a failure reaches the caller. */
@RunWith(AppTestRunner.class)
public class RequestRulesTest {
    private ServerDaoImpl dao;

    @Before
    public void setUp() {
        TestSupport.server();
        dao = new ServerDaoImpl(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signedCallsPassOnlyWithTheLoggedInToken() {
        String phone = TestSupport.newPhone();
        TestSupport.registerPerson(phone, "secret1");
        BaseActivity host = Robolectric.buildActivity(All_Login_Activity.class).setup().get();
        TestSupport.loginPerson(host, phone, "secret1");

        TestSupport.Answer<String> detail = new TestSupport.Answer<String>();
        dao.getUserInfo("", "", detail);
        // await only returns once the reply has come, and the reply must describe the logged-in
        // user's phone.
        assertTrue(detail.await("user detail").contains(phone));

        UserInfo user = UserInfoData.getCurrentUser();
        // Appending one character changes only the token the next call uses, leaving the rest of
        // the session as it was.
        user.setUserToken(user.getUserToken() + "x");
        TestSupport.Answer<String> forged = new TestSupport.Answer<String>();
        dao.getUserInfo("", "", forged);
        // waitFor polls the stored result instead of using await, because this answer is expected
        // to fail.
        TestSupport.waitFor("forged answer", () -> forged.result != null);
        assertFalse(forged.result.netMsg.success);
        assertEquals("1", forged.result.result);
        // The rejection's desc must also be the latest toast, so the user sees it.
        assertEquals(forged.result.desc, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServerFailureCarriesItsTextAndAFailedRequestStillFinishes() {
        TestSupport.Answer<String> unknown = new TestSupport.Answer<String>();
        dao.getSecret("13000000000", unknown);
        TestSupport.waitFor("failure answer", () -> unknown.result != null);
        assertFalse(unknown.result.netMsg.success);
        assertEquals("该用户不存在", unknown.result.desc);

        TestSupport.Answer<String> empty = new TestSupport.Answer<String>();
        // An anonymous MyResponse is fed a 204 with a null body directly, with no network
        // involved, to show that an empty reply still reaches the Answer as a failure.
        new MyResponse<String>(RuntimeEnvironment.getApplication(), empty) {
            public String getContent(String json) {
                return json;
            }
        }.onSuccess(204, null, null);
        assertFalse(empty.result.netMsg.success);

        // Pointing the server property at a local port where the connection fails makes the
        // request itself fail. The callback must still get a connection-failure desc, while the
        // toast shows a different text.
        System.setProperty("shiye.server", "http://127.0.0.1:1");
        try {
            TestSupport.Answer<String> offline = new TestSupport.Answer<String>();
            dao.getSecret("13000000000", offline);
            TestSupport.waitFor("failed request", () -> offline.result != null);
            assertFalse(offline.result.netMsg.success);
            assertEquals("网络连接失败", offline.result.netMsg.desc);
            assertEquals("网络服务连接失败", ShadowToast.getTextOfLatestToast());
        } finally {
            TestSupport.server();
        }
    }
}
