/*
 * Robolectric tests of the order list opened from a home-screen card. Each test signs in, opens a
 * card and polls until the list's adapter and laid-out rows match an expected count. It then reads
 * the rows as "title status" strings, or taps one and checks which activity the tap started and
 * with what extras. Some tests first restart the server with extra orders, so paging, refresh and
 * failure handling can be driven against a known number of rows. The three helpers share no state
 * and look up the RecyclerView by id on every call.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol;

import static com.melsafen.skxcpt.HomeScreen.card;
import static com.melsafen.skxcpt.HomeScreen.data;
import static com.melsafen.skxcpt.HomeScreen.more;
import static com.melsafen.skxcpt.HomeScreen.pull;
import static com.melsafen.skxcpt.HomeScreen.row;
import static com.melsafen.skxcpt.HomeScreen.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.ServerTest;
import com.melsafen.skxcpt.bigjin.view.MyLoadingMoreFooter;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;
import com.melsafen.skxcpt.ui.activity.ActivityDoList;
import com.melsafen.skxcpt.ui.activity.ActivityMain;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.PatrolingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class PatrolFragmentTest extends ServerTest {

    /** The order rows on screen, as "title status". */
    private static List<String> rows(ActivityDoList list) {
        // Only children the RecyclerView has already laid out are read, not the whole adapter, so
        // orders scrolled off screen are missing from the result.
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = (TextView) rv.getChildAt(i).findViewById(R.id.tv_taskTitle);
            TextView status = (TextView) rv.getChildAt(i).findViewById(R.id.tv_taskStatus);
            // Children without a title view, such as the loading footer, are skipped. A child that
            // has a title is expected to have a status view too, or status.getText() throws a
            // NullPointerException.
            if (title != null) rows.add(title.getText() + " " + status.getText());
        }
        return rows;
    }

    /** Waits until the list holds n orders, laid out. */
    private static Callable<Boolean> holds(ActivityDoList list, int n) {
        // The rows(list).size() > 0 half keeps the condition false until layout has produced
        // children. Without it, a count reached before layout would let a following rows() call
        // return an empty list.
        return () -> data((RecyclerView) list.findViewById(R.id.recyclerview)) == n && rows(list).size() > 0;
    }

    private static String opened(ActivityDoList list, String title) throws Exception {
        row((RecyclerView) list.findViewById(R.id.recyclerview), title).performClick();
        // The regex strips everything up to the last dot, so "a.b.PatrolingActivity" becomes
        // "PatrolingActivity". getNextStartedActivity consumes the recorded intent, so each call
        // needs its own tap.
        return shadowOf(list).getNextStartedActivity().getComponent().getClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void cardOneListsTodaysDailyOrdersAndATapOpensThePatrol() throws Exception {
        ActivityDoList list = card(signIn("zhangwei", "123456"), 1);
        waitFor(holds(list, 2));
        assertEquals("[唐徕渠日常巡河 待巡河, 典农河日常巡河 巡河中]", rows(list).toString());

        // The first row has status "待巡河", and tapping it passes status "0" and the order id as
        // extras.
        row((RecyclerView) list.findViewById(R.id.recyclerview), "唐徕渠日常巡河").performClick();
        Intent patrol = shadowOf(list).getNextStartedActivity();
        assertEquals(PatrolingActivity.class.getName(), patrol.getComponent().getClassName());
        assertEquals("1001", patrol.getStringExtra(PatrolingActivity.EXTRA_workId));
        assertEquals("0", patrol.getStringExtra(PatrolingActivity.EXTRA_status));
    }

    @Test
    public void aTapRoutesBySourceAndStatus() throws Exception {
        // The added order has status "2" in the daily list, so a tap on it leads to the history
        // detail rather than the patrol.
        restartServer(true, adding(order("1101", 0, "2", "已巡日常")));
        ActivityMain main = signIn("zhangwei", "123456");
        ActivityDoList daily = card(main, 1);
        // The same list is tapped twice. Because opened consumes each started intent, the second
        // assertion sees only the second tap.
        assertEquals("PatrolingActivity", opened(daily, "典农河日常巡河"));
        assertEquals("ActivityHistoryDetial", opened(daily, "已巡日常"));
        assertEquals("ActivityCprlInfoDetail", opened(card(main, 2), "唐徕渠投诉：渠内漂浮垃圾"));
        assertEquals("ActivityEventWorkInfoDetail", opened(card(main, 3), "典农河临时巡查：排污口异味"));
    }

    @Test
    public void loadsMorePagesRefreshesOnPullAndSaysWhenThereIsNone() throws Exception {
        // 38 added orders plus the two present by default make 40, which is two pages of 20. The
        // third load-more therefore brings nothing.
        JsonObject[] more = new JsonObject[38];
        for (int i = 0; i < more.length; i++) more[i] = order(String.valueOf(1200 + i), 0, "0", "加派日常巡河" + i);
        restartServer(true, adding(more));
        ActivityDoList list = card(signIn("zhangwei", "123456"), 1);
        waitFor(holds(list, 20));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview);
        more(rows);
        waitFor(holds(list, 40));
        more(rows);
        // The scroll is repeated on every poll, because the footer exists as a child only once the
        // end of the list is laid out.
        waitFor(() -> {
            // Scrolled to the end, the footer shows "no more": no spinner.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            if (rows.getChildCount() == 0) return false;
            // The footer is the first child of the last laid-out item. Its own first child is the
            // spinner, which must be GONE when there is nothing more to load.
            ViewGroup footer = (ViewGroup) ((ViewGroup) rows.getChildAt(rows.getChildCount() - 1)).getChildAt(0);
            return footer instanceof MyLoadingMoreFooter && footer.getVisibility() == View.VISIBLE
                    && footer.getChildAt(0).getVisibility() == View.GONE;
        });
        // The adapter counts 40 orders plus two more items that are not orders.
        assertEquals(42, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.tv_info).getVisibility());

        // A pull reloads from the first page, so the count drops from 40 back to 20.
        pull(rows);
        waitFor(holds(list, 20));

        // Another account's card 2 has no orders. tv_info turns visible, and the adapter holds
        // only its two extra items.
        ActivityDoList none = card(signIn("lina", "abc123"), 2);
        waitFor(() -> none.findViewById(R.id.tv_info).getVisibility() == View.VISIBLE);
        assertEquals(2, ((RecyclerView) none.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void afterAFailedLoadMoreAndAFailedRefreshTheListAsksAgain() throws Exception {
        // 20 extra copies plus the two default orders make 22. The first page fills at 20, and one
        // load-more adds the last 2.
        restartServer(true, copiesOf("1001", 20));
        ActivityDoList list = card(signIn("zhangwei", "123456"), 1);
        waitFor(holds(list, 20));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview);
        // The working address is saved so it can be restored after the two failing calls.
        String up = System.getProperty("skxcpt.server");
        System.setProperty("skxcpt.server", "http://localhost:1");   // no server answers: each call fails
        // The baseline lets each failed call be counted as exactly one new toast.
        int toasts = ShadowToast.shownToastCount();
        more(rows);
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
        pull(rows);
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        System.setProperty("skxcpt.server", up);
        // With the address restored, a load-more must still request and reach 22. The failed calls
        // must not leave the list stuck or believing there is no more data.
        more(rows);
        waitFor(holds(list, 22));
        pull(rows);
        // The refresh goes back to the first page of 20.
        waitFor(holds(list, 20));
    }

    @Test
    public void aTapOnAnOrderThatCameWithoutAStatusOpensThePatrol() throws Exception {
        ActivityDoList list = card(signIn("zhangwei", "123456"), 1);
        waitFor(holds(list, 2));
        // Gson reads this lenient JSON with no status field, so the order reaches the fragment
        // with no status set.
        WorkOrderJson order = new Gson().fromJson("{id:'1301',name:'无状态日常巡河',from:0}", WorkOrderJson.class);
        ((PatrolFragment) list.getSupportFragmentManager().findFragmentById(R.id.fl_content))
                .getWorkOrderJsonsSuccess(Collections.singletonList(order));   // as the presenter hands on a page
        // An order with no status is routed like a pending daily order, to the patrol screen.
        assertEquals("PatrolingActivity", opened(list, "无状态日常巡河"));
    }
}
