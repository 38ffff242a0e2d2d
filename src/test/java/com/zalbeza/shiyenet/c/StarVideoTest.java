/*
 * Checks the star-company video list of 视频秀. Under the preference the test sets, a tap on a
 * company row plays its video inline only when the active network is Wi-Fi, and a row with no
 * video link refuses with a toast. The network helper swaps the shadowed ConnectivityManager's
 * active network mid-test, and tap clicks a row by adapter position, corrected for scrolling.
 */
package com.zalbeza.shiyenet.c;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.common.recorder.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.applib.MainApp;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.fragment.ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 视频秀: the star companies' videos, played in the list, under the Wi-Fi-only setting. */
@RunWith(AppTestRunner.class)
public class StarVideoTest {

    @Test
    public void starCompanyVideoPlaysInlineOnlyOnWifiWhenSoSet() {
        TestSupport.server();
        // With this preference on, the list plays videos only on Wi-Fi, which the mobile and Wi-Fi
        // taps below check.
        MainApp.savePref("is_show_img", "true");
        network(ConnectivityManager.TYPE_MOBILE);
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class).setup().get();
        VideoSteps.settle();
        ScreenSteps.tap(content, R.id.rb_bottom_video);
        ScreenSteps.tap(content, R.id.tv_right);
        Star_videoList stars = VideoSteps.open(content, Star_videoList.class);
        ListView list = ((PullToRefreshListView) stars.findViewById(R.id.swipe_layout)).getRefreshableView();
        // The adapter count includes the pull-to-refresh header and footer views, so these are
        // subtracted to count the two companies.
        TestSupport.waitFor("star companies", () -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        // Position 1 is the first company because position 0 is a header. The child index is taken
        // relative to the first visible row.
        View first = list.getChildAt(1 - list.getFirstVisiblePosition());
        assertEquals("星辰科技", ((TextView) first.findViewById(R.id.star_name)).getText().toString());

        tap(list, 1);
        assertEquals("当前系统设置仅在Wi-Fi下播放视频", ScreenSteps.toast());
        VideoView player = (VideoView) first.findViewById(R.id.vv);
        // Refused on mobile data, so the inline player stays hidden.
        assertEquals(View.GONE, player.getVisibility());

        network(ConnectivityManager.TYPE_WIFI);
        tap(list, 1);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(StubServer.current().baseUrl() + "/files/star/3.mp4", shadowOf(player).getVideoURIString());
        // On Wi-Fi the same row shows the player, pointed at the stub server's file, and starts
        // it.
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());

        // Scrolls so the second company's row is laid out before it is tapped.
        list.setSelection(2);
        VideoSteps.settle();
        tap(list, 2);
        assertEquals("没有视频连接,不能播放", ScreenSteps.toast());
        // The second company has no video link. Tapping it toasts and hides the first row's player
        // again.
        assertEquals(View.GONE, player.getVisibility());
    }

    private static void tap(ListView list, int position) {
        // The child view index is the adapter position minus the first visible position, so
        // scrolled lists still hit the right row.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        VideoSteps.settle();
    }

    private static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected network of the given type becomes the active one that the list checks before
        // playing.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
