/*
 * Checks, against the stub server, the plan tab's list of upcoming orders and the plan screen an
 * order opens. planTab opens tab 2 and waits for the first orders, and each test starts with it.
 * One test follows an order to its route map and expandable check-item tree. One pages through the
 * default horizon, then switches to a one-week horizon and pages to its end. One checks that a
 * refused horizon change and a refused refresh still end.
 */
package com.melsafen.skxcpt.ui.fragment;

import static com.melsafen.skxcpt.HomeScreen.data;
import static com.melsafen.skxcpt.HomeScreen.dialogWith;
import static com.melsafen.skxcpt.HomeScreen.idle;
import static com.melsafen.skxcpt.HomeScreen.more;
import static com.melsafen.skxcpt.HomeScreen.open;
import static com.melsafen.skxcpt.HomeScreen.row;
import static com.melsafen.skxcpt.HomeScreen.withText;
import static com.melsafen.skxcpt.ui.fragment.FragmentHistoryCheckTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.melsafen.skxcpt.HomeScreen;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.ServerTest;
import com.melsafen.skxcpt.ui.activity.ActivityMain;
import com.melsafen.skxcpt.ui.activity.ActivityPlanTask;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.PatrolingLocationService;

import org.junit.Test;

public class FragmentPlanTest extends ServerTest {

    /** Opens the tab 计划 and waits for its first orders. */
    static View planTab(ActivityMain main) throws Exception {
        View tab = HomeScreen.tab(main, 2);
        final RecyclerView rows = (RecyclerView) tab.findViewById(R.id.recyclerview);
        waitFor(() -> data(rows) > 0);
        idle();
        return tab;
    }

    @Test
    public void plannedOrdersOpenTheirRouteAndCheckItems() throws Exception {
        // The map binds the location service, as the system would: with the service's own binder.
        HomeScreen.bound(PatrolingLocationService.class);
        ActivityMain main = HomeScreen.signIn("zhangwei", "123456");
        RecyclerView rows = (RecyclerView) planTab(main).findViewById(R.id.recyclerview);
        assertEquals(3, data(rows)); // tomorrow, in 7 and in 20 days
        // Data item 1 is the order in 7 days; it sits at row 2, which the next line taps.
        assertEquals("典农河日常巡河", title(rows, 1));
        row(rows, 2).performClick();
        final ActivityPlanTask plan = open(ActivityPlanTask.class, main);
        final RecyclerView tree = (RecyclerView) plan.findViewById(R.id.xRecyclerView);
        // The check-item tree gets its adapter only once the plan has been loaded, so the wait
        // keys on that.
        waitFor(() -> tree.getAdapter() != null);
        idle();
        assertEquals("08:30-10:30", ((TextView) plan.findViewById(R.id.tv_time)).getText().toString());
        AMap map = ((MapView) plan.findViewById(R.id.map)).getMap();
        assertEquals(3, map.getPolylines().get(0).getPoints().size()); // 典农河
        // Marker 0 is the route's start and marker 1 its end; joining their coordinates into one
        // string compares all four at once.
        LatLng start = map.getMarkers().get(0).getPosition(), end = map.getMarkers().get(1).getPosition();
        assertEquals("38.462 106.24 38.479 106.252", start.latitude + " " + start.longitude + " " + end.latitude + " " + end.longitude);
        assertEquals(4, tree.getAdapter().getItemCount());
        assertEquals("水面状况", ((TextView) row(tree, 0).findViewById(R.id.tv_name)).getText().toString());
        row(tree, 0).performClick();
        idle();
        // Tapping the first item unfolds its two children, taking the tree from 4 to 6 rows.
        assertEquals(6, tree.getAdapter().getItemCount());
    }

    @Test
    public void aHorizonStartsAtItsFirstPageAndEndsAtItsLastDay() throws Exception {
        restartServer(true, copiesOf("1010", 44)); // 45 orders tomorrow, one in 7 and one in 20 days
        View tab = planTab(HomeScreen.signIn("zhangwei", "123456"));
        final RecyclerView rows = (RecyclerView) tab.findViewById(R.id.recyclerview);
        assertEquals(20, data(rows));
        more(rows);
        waitFor(() -> data(rows) == 40);
        assertEquals("唐徕渠日常巡河 20", title(rows, 20));
        // Changing the horizon restarts at page one, so the 40 loaded rows fall back to 20.
        tab.findViewById(R.id.rb_oneWeek).performClick();
        waitFor(() -> data(rows) == 20);
        assertEquals("唐徕渠日常巡河", title(rows, 0));
        more(rows);
        waitFor(() -> data(rows) == 40);
        more(rows);
        // A week covers the 45 orders of tomorrow and the one in 7 days, 46 in all. The third page
        // stops there, its last row is that order, and the order in 20 days is left out.
        waitFor(() -> data(rows) == 46);
        assertEquals("典农河日常巡河", title(rows, 45));
        HomeScreen.pull(rows);
        // The refresh returns to page one of the same horizon, starting again with the unnumbered
        // original.
        waitFor(() -> title(rows, 0).equals("唐徕渠日常巡河") && data(rows) == 20);
    }

    @Test
    public void aHorizonOrRefreshTheServerRefusesEnds() throws Exception {
        View tab = planTab(HomeScreen.signIn("zhangwei", "123456"));
        final RecyclerView rows = (RecyclerView) tab.findViewById(R.id.recyclerview);
        // The restart comes after the tab has loaded, so the refusal meets only the horizon change
        // and the refresh.
        restartServer(false, FragmentHistoryCheckTest.KEY_REFUSED);
        tab.findViewById(R.id.rb_oneWeek).performClick();
        assertNotNull(dialogWith("正在加载"));
        waitFor(() -> dialogWith("正在加载") == null);
        HomeScreen.pull(rows);
        assertNotNull(withText(rows, "正在刷新..."));
        waitFor(() -> withText(rows, "正在刷新...") == null);
    }
}
