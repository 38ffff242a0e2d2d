package com.zalbeza.shiyenet;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.zalbeza.dao.ServerDaoImpl;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.util.MD5;

import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.concurrent.Callable;

import stubserver.AccountApi;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the server stand-in in this JVM, waiting for answers, and accounts. */
public final class TestSupport {
    private static StubServer server;

    private TestSupport() {
    }

    /**
     * The server stand-in, started once for the JVM; the app is pointed at it. Also forgets the
     * app's static login state, which outlives a test in Robolectric's class loader.
     */
    public static synchronized StubServer server() {
        com.zalbeza.shiyenet.data.UserInfoData.clearUserInfo();
        com.zalbeza.shiyenet.constants.Constants.userInfo = null;
        if (server == null) {
            try {
                server = new StubServer(0).start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        System.setProperty("shiye.server", server.baseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds, as answers arrive from the server. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        fail("timed out waiting for " + what);
    }

    /** A unique phone number for a new account. */
    public static String newPhone() {
        return "139" + String.format("%08d", Math.abs(UUID.randomUUID().hashCode()) % 100000000);
    }

    /** Registers a job-seeker account through the app's own DAO, as the registration screen does. */
    public static void registerPerson(String phone, String password) {
        server();
        Context context = RuntimeEnvironment.getApplication();
        ServerDaoImpl dao = new ServerDaoImpl(context);
        String random = UUID.randomUUID().toString().replaceAll("-", "");
        Answer<String> code = new Answer<String>();
        dao.getRegisterCode(phone, random, MD5.md5(random + "SIGNING_SECRET_PLACEHOLDER"), code);
        code.await("register code");
        String secret = UUID.randomUUID().toString().replaceAll("-", "");
        Answer<String> registered = new Answer<String>();
        dao.Register(phone, AccountApi.codeFor(phone), MD5.md5(MD5.md5(password) + secret), secret, registered);
        registered.await("register");
    }

    /** Logs in through UserInfoData.doLogin, as the login screen does. */
    public static void loginPerson(BaseActivity host, String phone, String password) {
        final boolean[] done = new boolean[2];
        com.zalbeza.shiyenet.data.UserInfoData.doLogin(host.serverDao, host, phone, password,
                new com.zalbeza.shiyenet.common.CommonCallback() {
                    public void success() {
                        done[0] = true;
                        done[1] = true;
                    }

                    public void fail() {
                        done[0] = true;
                    }
                });
        waitFor("login", () -> done[0]);
        assertTrue("login failed", done[1]);
    }

    /** A callback that keeps the answer; await() runs the looper until it is there and succeeded. */
    public static class Answer<T> implements RequestCallBack<T> {
        public NetResponse<T> result;

        public void start() {
        }

        public void finish(NetResponse<T> result) {
            this.result = result;
        }

        public T await(String what) {
            waitFor(what, () -> result != null);
            assertTrue(what + ": " + result.desc, result.netMsg.success && "0".equals(result.result));
            return result.content;
        }
    }

    /** The activity that the given one started last, built and shown. */
    public static <A extends Activity> A next(Activity from, Class<A> type) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), type.getName().equals(intent.getComponent().getClassName()));
        return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
    }
}
