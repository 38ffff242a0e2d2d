package com.zalbeza.shiyenet.b;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.data.UserInfoData;

import org.robolectric.Robolectric;

import java.util.UUID;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** What the browsing-jobs tests share: positions released by HR accounts, pulling a list. */
public final class Jobs {
    private Jobs() {
    }

    /** A word no other position holds, to find the positions of one test. */
    public static String token() {
        return "T" + UUID.randomUUID().toString().substring(0, 6);
    }

    /**
     * A new HR account (registered and logged in as the HR screens do) releases these positions
     * (TestSupport.release specs). The app is logged out again afterwards. Returns the company's id.
     */
    public static String release(String... specs) {
        TestSupport.server();
        String email = token().toLowerCase() + "@hr.example";
        TestSupport.registerHr(email, "hr123456", "星辰科技" + email.substring(1, 7));
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TestSupport.loginHr(host, email, "hr123456");
        for (String spec : specs) {
            TestSupport.release(host, spec);
        }
        UserInfoData.clearUserInfo();
        host.finish();
        return StubServer.current().store.account(Store.HR, email).companyId;
    }

    /** Drags the list down from its top (refresh) or, scrolled to its end, up (next page). */
    public static void pull(final PullToRefreshListView view, boolean down) {
        TestSupport.waitFor("the last refresh to end", () -> !view.isRefreshing());
        ListView list = view.getRefreshableView();
        for (int i = 0; i < 100 && (down ? list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0
                : list.getLastVisiblePosition() < list.getCount() - 1); i++) {
            list.scrollListBy(down ? -list.getHeight() / 2 : list.getHeight() / 2);
        }
        list.scrollListBy(down ? -list.getHeight() : list.getHeight());
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        float step = down ? 40 : -40;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, y + 10 * step, 0));
        assertTrue("not refreshing", view.isRefreshing());
    }

    /** The rows a pull-to-refresh list shows (its header row not counted). */
    public static int rows(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
