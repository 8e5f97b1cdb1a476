/*
 * Checks, against the stub server, the home tab's per-source counts of today's orders and the
 * order list of ActivityMainXuncha. The counts are checked before and after the server is
 * restarted with two more orders, and they reload when the tab is selected again. The list is
 * paged, refreshed, and then refreshed again against a refused key.
 */
package com.melsafen.skxcpt.ui.fragment;

import static com.melsafen.skxcpt.HomeScreen.data;
import static com.melsafen.skxcpt.HomeScreen.more;
import static com.melsafen.skxcpt.HomeScreen.open;
import static com.melsafen.skxcpt.HomeScreen.pull;
import static com.melsafen.skxcpt.HomeScreen.signIn;
import static com.melsafen.skxcpt.HomeScreen.tab;
import static com.melsafen.skxcpt.HomeScreen.text;
import static com.melsafen.skxcpt.HomeScreen.withText;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.ServerTest;
import com.melsafen.skxcpt.entity.bean.User;
import com.melsafen.skxcpt.ui.activity.ActivityMain;
import com.melsafen.skxcpt.ui.activity.ActivityMainXuncha;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class FragmentMainTest extends ServerTest {

    /**
     * Builds a wait condition that is true once tv_1, tv_2 and tv_3 read the given daily,
     * complaint and temporary counts.
     */
    private static Callable<Boolean> shows(View tab, String daily, String complaint, String temporary) {
        return () -> text(tab, R.id.tv_1).equals(daily) && text(tab, R.id.tv_2).equals(complaint) && text(tab, R.id.tv_3).equals(temporary);
    }

    @Test
    public void showsTodaysCountsPerSourceAndRefreshesThemWhenTheTabIsSelectedAgain() throws Exception {
        ActivityMain main = signIn("zhangwei", "123456");
        View tab = tab(main, 0);
        waitFor(shows(tab, "2个", "1个", "1个"));

        // One added order of source 0 and one of source 2 raise daily from 2 to 3 and temporary
        // from 1 to 2, leaving complaint at 1.
        restartServer(true, adding(order("1101", 0, "0", "新派日常巡河"), order("1102", 2, "0", "新派临时巡查")));
        // Switching away and back is what makes the tab reload its counts.
        tab(main, 1);
        tab(main, 0);
        waitFor(shows(tab, "3个", "1个", "2个"));
    }

    @Test
    public void olderOrderListLoadsMoreAndRefreshesFromTheCallOfItsFirstPageAndEndsARefusedRefresh() throws Exception {
        restartServer(true, copiesOf("1001", 20));   // 25 orders today: two pages
        Activity caller = Robolectric.setupActivity(Activity.class);
        ActivityMainXuncha.startActivity(caller, KEY, UID, UID, new User());
        RecyclerView list = (RecyclerView) open(ActivityMainXuncha.class, caller).findViewById(R.id.recyclerview);
        // 25 orders are one page of 20 plus 5, so the first load stops at 20.
        waitFor(() -> data(list) == 20);
        more(list);
        waitFor(() -> data(list) == 25);
        pull(list);
        // The refresh must both end and reset the list to its first page of 20.
        waitFor(() -> withText(list, "正在刷新...") == null && data(list) == 20);
        restartServer(false, FragmentHistoryCheckTest.KEY_REFUSED);
        // The refused key meets only this second refresh, since the list was already loaded.
        pull(list);
        assertNotNull(withText(list, "正在刷新..."));
        waitFor(() -> withText(list, "正在刷新...") == null);
    }
}
