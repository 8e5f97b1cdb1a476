package com.melsafen.skxcpt.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabFragmentTest {

    private TextView show(Bundle args) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        TabFragment fragment = new TabFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return (TextView) fragment.getView();
    }

    @Test
    public void showsTheTitleArgumentOrDefault() {
        Bundle args = new Bundle();
        args.putString("title", "巡河");
        assertEquals("巡河", show(args).getText().toString());
        assertEquals("Default", show(null).getText().toString());
    }
}
