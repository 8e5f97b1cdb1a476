/*
 * Drives the history tab's period lists against the stub server. One test seeds 45 completed
 * self-initiated orders and pages through them 20 at a time to the end, refreshes back to the
 * first page, and checks that an empty tile shows its empty text. The other restarts the server so
 * it refuses the signed-in key, and checks that a refresh still ends. The title helper and the
 * KEY_REFUSED seed change are shared with the other fragment tests.
 */
package com.melsafen.skxcpt.ui.fragment;

import static com.melsafen.skxcpt.HomeScreen.data;
import static com.melsafen.skxcpt.HomeScreen.more;
import static com.melsafen.skxcpt.HomeScreen.row;
import static com.melsafen.skxcpt.HomeScreen.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melsafen.skxcpt.HomeScreen;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.ServerTest;
import com.melsafen.skxcpt.ui.activity.ActivityHistoryList;
import com.melsafen.skxcpt.ui.activity.ActivityMain;

import org.junit.Test;

import java.util.function.Consumer;

public class FragmentHistoryCheckTest extends ServerTest {

    /**
     * Reads the title of data item i from row i + 1, because the first order sits at row 1, so
     * title(rows, 0) is the first order.
     */
    static String title(RecyclerView rows, int i) {
        return ((TextView) row(rows, i + 1).findViewById(R.id.tv_taskTitle)).getText().toString();
    }

    @Test
    public void pagesOfTwentyLoadOnToTheEndARefreshStartsOverAndNoneShowTheEmptyText() throws Exception {
        restartServer(true, copiesOf("1008", 44)); // 45 completed self-initiated orders of 5 days ago
        ActivityMain main = HomeScreen.historyTab();
        main.findViewById(R.id.rb_oneWeek).performClick();
        ActivityHistoryList list = HomeScreen.tile(main, R.id.ll_regular);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview);
        // The first load holds one page of 20.
        assertEquals(20, data(rows));
        more(rows);
        waitFor(() -> data(rows) == 40);
        // The copies carry a number after the title, so item 20 is the copy numbered 20.
        assertEquals("自主巡河 20", title(rows, 20));
        more(rows);
        // 45 orders are 20 + 20 + 5, so the third page stops at 45.
        waitFor(() -> data(rows) == 45);
        assertEquals("自主巡河 44", title(rows, 44));
        assertEquals(View.GONE, list.findViewById(R.id.tv_null).getVisibility());
        HomeScreen.pull(rows);
        // A pull-to-refresh drops the loaded pages and loads page one again. The count falls back
        // from 45 to 20, and the first title is again the unnumbered original.
        waitFor(() -> data(rows) == 20);
        assertEquals("自主巡河", title(rows, 0));

        list = HomeScreen.tile(main, R.id.ll_daily); // no temporary order in the last 7 days
        assertEquals(0, data((RecyclerView) list.findViewById(R.id.recyclerview)));
        assertEquals("暂无数据", ((TextView) list.findViewById(R.id.tv_null)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_null).getVisibility());
    }

    /** A seed change: zhangwei's key is no longer the one the app holds, so the server refuses its calls. */
    static final Consumer<JsonObject> KEY_REFUSED = seed -> seed.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("apiKey", "expired");

    @Test
    public void aRefreshTheServerRefusesEnds() throws Exception {
        // The list is opened while the key is still accepted, so only the later refresh meets the
        // refusal.
        final RecyclerView rows = (RecyclerView) HomeScreen.tile(HomeScreen.historyTab(), R.id.ll_my).findViewById(R.id.recyclerview);
        restartServer(false, KEY_REFUSED);
        HomeScreen.pull(rows);
        // The refresh label shows at once, and the wait passes only once the refused reply has
        // ended it.
        assertNotNull(withText(rows, "正在刷新..."));
        waitFor(() -> withText(rows, "正在刷新...") == null);
    }
}
