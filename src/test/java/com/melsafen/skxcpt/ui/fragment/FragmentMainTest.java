package com.melsafen.skxcpt.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsafen.skxcpt.Home;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.ServerTest;
import com.melsafen.skxcpt.ui.activity.ActivityMain;

import org.junit.Test;

import java.util.concurrent.Callable;

public class FragmentMainTest extends ServerTest {

    private static Callable<Boolean> shows(View tab, String daily, String complaint, String temporary) {
        return () -> text(tab, R.id.tv_1).equals(daily) && text(tab, R.id.tv_2).equals(complaint) && text(tab, R.id.tv_3).equals(temporary);
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTodaysCountsPerSourceAndRefreshesThemWhenTheTabIsSelectedAgain() throws Exception {
        ActivityMain main = Home.signIn("zhangwei", "123456");
        View tab = Home.tab(main, 0);
        waitFor(shows(tab, "2个", "1个", "1个"));

        Home.restartWith(this, Home.order("1101", 0, "0", "新派日常巡河"), Home.order("1102", 2, "0", "新派临时巡查"));
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tl_Layout);
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        waitFor(shows(tab, "3个", "1个", "2个"));
    }
}
