package com.zalbeza.shiyenet;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.zalbeza.dao.ServerDaoImpl;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.common.CommonCallback;
import com.zalbeza.shiyenet.util.MD5;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import stubserver.AccountApi;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the server stand-in in this JVM, waiting for answers, and accounts. */
public final class TestSupport {
    private static StubServer server;
    private static Object lastApp;

    private TestSupport() {
    }

    /**
     * The server stand-in, started once for the JVM; the app is pointed at it. Also forgets the
     * app's static login state, which outlives a test in Robolectric's class loader.
     */
    public static synchronized StubServer server() {
        if (lastApp != RuntimeEnvironment.getApplication()) {
            lastApp = RuntimeEnvironment.getApplication();
            drain();
            com.zalbeza.shiyenet.data.UserInfoData.clearUserInfo();
            com.zalbeza.shiyenet.constants.Constants.userInfo = null;
        }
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

    /** Lets answers still on their way arrive and be handled, dropping what they throw (AppTestRunner, server()). */
    public static void drain() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            } catch (Throwable ignored) {
            }
        }
    }

    /** Runs the main looper until the condition holds, as answers arrive from the server. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        waitFor(what, 15000, () -> shadowOf(Looper.getMainLooper()).idle(), condition);
    }

    /** Takes a step (the device runs) until the condition holds, at most ms long. */
    public static void waitFor(String what, long ms, Runnable step, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + ms;
        try {
            while (System.currentTimeMillis() < end) {
                step.run();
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
        login("login", done -> com.zalbeza.shiyenet.data.UserInfoData.doLogin(host.serverDao, host, phone, password, done));
    }

    /** Registers a new job-seeker and logs it in (registerPerson, loginPerson); returns its phone. */
    public static String newPerson(String password) {
        server();
        String phone = newPhone();
        registerPerson(phone, password);
        loginPerson(org.robolectric.Robolectric.buildActivity(BaseActivity.class).setup().get(), phone, password);
        return phone;
    }

    /** Runs a login call until its callback answers; it must succeed. */
    private static void login(String what, Consumer<CommonCallback> call) {
        final boolean[] done = new boolean[2];
        call.accept(new CommonCallback() {
            public void success() {
                done[0] = true;
                done[1] = true;
            }

            public void fail() {
                done[0] = true;
            }
        });
        waitFor(what, () -> done[0]);
        assertTrue(what + " failed", done[1]);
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

    /**
     * Registers an HR account and its company through the app's own HrServerDaoImpl, as the HR
     * registration screen does (city 4401, nature 1, scale 2, industry 1).
     */
    public static void registerHr(String email, String password, String companyName) {
        server();
        com.zalbeza.dao.HrServerDaoImpl dao = new com.zalbeza.dao.HrServerDaoImpl(RuntimeEnvironment.getApplication());
        String secret = UUID.randomUUID().toString().replaceAll("-", "");
        Answer<String> registered = new Answer<String>();
        dao.HrRegister("4401", companyName, "1", "张经理", "1", MD5.md5(MD5.md5(password) + secret), "2", secret,
                "02012345678", email, registered);
        registered.await("register hr");
    }

    /** Logs an HR account in through UserInfoData.hrDoLogin, as the HR login screen does. */
    public static void loginHr(BaseActivity host, String email, String password) {
        login("hr login", done -> com.zalbeza.shiyenet.data.UserInfoData.hrDoLogin(host.serverDao, host.hrServerDao, host,
                email, password, done));
    }

    /**
     * The HR account logged in on host releases a position through HrServerDaoImpl.editPosition, as
     * the release screen sends it: spec is "name;city;degree;experience;salary" (dicData.json codes),
     * category 1001, benefits 五险一金;双休, at 天河路1号. Returns the position's id.
     */
    public static String release(BaseActivity host, String spec) {
        String[] f = spec.split(";");
        Answer<String> released = new Answer<String>();
        new com.zalbeza.dao.HrServerDaoImpl(host).editPosition("五险一金;双休", f[2], Integer.parseInt(f[4]), "1001",
                "负责" + f[0], 0, f[0], "熟悉Java", "1", true, false, f[1], "天河路1号", f[3], released);
        return JsonParser.parseString(released.await("release " + f[0])).getAsJsonObject().get("uniqueId").getAsString();
    }

    /** Writes a small one-colour PNG (40 px square), as the camera or the album leaves a picture. */
    public static File picture(File file, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file;
    }
}
