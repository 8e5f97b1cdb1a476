package com.melsafen.skxcpt.ui.module.main_activity.patrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.melsafen.skxcpt.Home;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.ServerTest;
import com.melsafen.skxcpt.bigjin.view.MyLoadingMoreFooter;
import com.melsafen.skxcpt.ui.activity.ActivityDoList;
import com.melsafen.skxcpt.ui.activity.ActivityMain;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.PatrolingActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

public class PatrolFragmentTest extends ServerTest {

    /** Waits until the list holds n orders, laid out. */
    private static Callable<Boolean> holds(ActivityDoList list, int n) {
        return () -> ((RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == n + 2
                && Home.rows(list).size() > 0;
    }

    private static String opened(ActivityDoList list, String title) throws Exception {
        Home.row(list, title).performClick();
        return shadowOf(list).getNextStartedActivity().getComponent().getClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void cardOneListsTodaysDailyOrdersAndATapOpensThePatrol() throws Exception {
        ActivityDoList list = Home.card(Home.signIn("zhangwei", "123456"), 1);
        waitFor(holds(list, 2));
        assertEquals("[唐徕渠日常巡河 待巡河, 典农河日常巡河 巡河中]", Home.rows(list).keySet().toString());

        Home.row(list, "唐徕渠日常巡河").performClick();
        Intent patrol = shadowOf(list).getNextStartedActivity();
        assertEquals(PatrolingActivity.class.getName(), patrol.getComponent().getClassName());
        assertEquals("1001", patrol.getStringExtra(PatrolingActivity.EXTRA_workId));
        assertEquals("0", patrol.getStringExtra(PatrolingActivity.EXTRA_status));
    }

    @Test
    public void aTapRoutesBySourceAndStatus() throws Exception {
        Home.restartWith(this, Home.order("1101", 0, "2", "已巡日常"));
        ActivityMain main = Home.signIn("zhangwei", "123456");
        ActivityDoList daily = Home.card(main, 1);
        assertEquals("PatrolingActivity", opened(daily, "典农河日常巡河"));
        assertEquals("ActivityHistoryDetial", opened(daily, "已巡日常"));
        assertEquals("ActivityCprlInfoDetail", opened(Home.card(main, 2), "唐徕渠投诉：渠内漂浮垃圾"));
        assertEquals("ActivityEventWorkInfoDetail", opened(Home.card(main, 3), "典农河临时巡查：排污口异味"));
    }

    private static void loadMore(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void loadsMorePagesRefreshesOnPullAndSaysWhenThereIsNone() throws Exception {
        JsonObject[] more = new JsonObject[38];
        for (int i = 0; i < more.length; i++) more[i] = Home.order(String.valueOf(1200 + i), 0, "0", "加派日常巡河" + i);
        Home.restartWith(this, more);
        ActivityDoList list = Home.card(Home.signIn("zhangwei", "123456"), 1);
        waitFor(holds(list, 20));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview);
        loadMore(rows);
        waitFor(holds(list, 40));
        loadMore(rows);
        waitFor(() -> {
            // Scrolled to the end, the footer shows "no more": no spinner.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            if (rows.getChildCount() == 0) return false;
            ViewGroup footer = (ViewGroup) ((ViewGroup) rows.getChildAt(rows.getChildCount() - 1)).getChildAt(0);
            return footer instanceof MyLoadingMoreFooter && footer.getVisibility() == View.VISIBLE
                    && footer.getChildAt(0).getVisibility() == View.GONE;
        });
        assertEquals(42, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.tv_info).getVisibility());

        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 500; y += 50) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 500, 0));
        waitFor(holds(list, 20));

        ActivityDoList none = Home.card(Home.signIn("lina", "abc123"), 2);
        waitFor(() -> none.findViewById(R.id.tv_info).getVisibility() == View.VISIBLE);
        assertEquals(2, ((RecyclerView) none.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }
}
