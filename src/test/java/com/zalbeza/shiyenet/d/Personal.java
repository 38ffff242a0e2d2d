package com.zalbeza.shiyenet.d;

import com.google.gson.JsonObject;
import com.zalbeza.dao.HrServerDaoImpl;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.data.UserInfoData;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stubserver.StubServer;
import stubserver.Store;

/** Shared by the personal-centre tests: a logged-in job-seeker, HR accounts, what the stand-in keeps. */
public final class Personal {
    public static final String PASSWORD = "abc123";

    private Personal() {
    }

    /** Registers and logs in a new job-seeker; returns its phone. */
    public static String login() {
        return TestSupport.newPerson(PASSWORD);
    }

    /** Logs the job-seeker in (again), as the login screen does. */
    public static BaseActivity loginAgain(String phone) {
        UserInfoData.clearUserInfo();
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TestSupport.loginPerson(host, phone, PASSWORD);
        return host;
    }

    /** The stand-in's account of that job-seeker. */
    public static Store.Account account(String phone) {
        return StubServer.current().store.account(Store.PERSON, phone);
    }

    /** The stand-in's resumes of that job-seeker. */
    public static List<JsonObject> resumes(String phone) {
        List<JsonObject> own = new ArrayList<JsonObject>();
        for (JsonObject resume : StubServer.current().store.table("resumes")) {
            if (account(phone).id.equals(resume.get("ownerId").getAsString())) {
                own.add(resume);
            }
        }
        return own;
    }

    /** An HR account of a new company, as the HR registration screen makes it. */
    public static final class Hr {
        public final String email = UUID.randomUUID().toString().substring(0, 8) + "@hr.example";
        public final String company;

        public Hr(String company) {
            this.company = company;
            TestSupport.registerHr(email, PASSWORD, company);
        }

        /** Releases one position per name (广州, 本科, 1-3年, 5k-8k) through TestSupport.release; returns their ids. */
        public List<String> release(String... names) {
            BaseActivity host = login();
            List<String> ids = new ArrayList<String>();
            for (String name : names) {
                ids.add(TestSupport.release(host, name + ";4401;2;2;5"));
            }
            UserInfoData.clearUserInfo();
            return ids;
        }

        /** Opens a resume through the HR resume screen's call (company/resume/show.json). */
        public void openResume(String resumeId) {
            TestSupport.Answer<String> shown = new TestSupport.Answer<String>();
            new HrServerDaoImpl(login()).getHrSearchResumeItem(Integer.parseInt(resumeId), shown);
            shown.await("hr opens resume");
            UserInfoData.clearUserInfo();
        }

        private BaseActivity login() {
            UserInfoData.clearUserInfo();
            BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
            TestSupport.loginHr(host, email, PASSWORD);
            return host;
        }
    }
}
