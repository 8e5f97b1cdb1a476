package com.melsafen.skxcpt.ui.fragment;

import static com.melsafen.skxcpt.HomeScreen.signIn;
import static com.melsafen.skxcpt.HomeScreen.tab;
import static com.melsafen.skxcpt.HomeScreen.text;

import android.view.View;

import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.ServerTest;
import com.melsafen.skxcpt.ui.activity.ActivityMain;

import org.junit.Test;

import java.util.concurrent.Callable;

public class FragmentMainTest extends ServerTest {

    private static Callable<Boolean> shows(View tab, String daily, String complaint, String temporary) {
        return () -> text(tab, R.id.tv_1).equals(daily) && text(tab, R.id.tv_2).equals(complaint) && text(tab, R.id.tv_3).equals(temporary);
    }

    @Test
    public void showsTodaysCountsPerSourceAndRefreshesThemWhenTheTabIsSelectedAgain() throws Exception {
        ActivityMain main = signIn("zhangwei", "123456");
        View tab = tab(main, 0);
        waitFor(shows(tab, "2个", "1个", "1个"));

        restartServer(true, adding(order("1101", 0, "0", "新派日常巡河"), order("1102", 2, "0", "新派临时巡查")));
        tab(main, 1);
        tab(main, 0);
        waitFor(shows(tab, "3个", "1个", "2个"));
    }
}
