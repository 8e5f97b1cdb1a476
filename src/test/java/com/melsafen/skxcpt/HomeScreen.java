package com.melsafen.skxcpt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melsafen.skxcpt.ui.activity.ActivityDoList;
import com.melsafen.skxcpt.ui.activity.ActivityHistoryList;
import com.melsafen.skxcpt.ui.activity.ActivityLogin;
import com.melsafen.skxcpt.ui.activity.ActivityMain;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** Steps a user takes from the sign-in screen on: the home screen, its tabs, lists, dialogs and the screens they open. */
public class HomeScreen {

    /** Opens the sign-in screen, types the name and password and taps 登录 (the reply comes later). */
    public static ActivityLogin tapSignIn(String name, String password) {
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        ((EditText) login.findViewById(R.id.et_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Signs in through ActivityLogin (which keeps the UserDb row) and opens the four-tab home it starts. */
    public static ActivityMain signIn(String name, String password) throws Exception {
        ActivityLogin login = tapSignIn(name, password);
        ServerTest.waitFor(login::isFinishing);
        return open(ActivityMain.class, login);
    }

    /** Signs in as zhangwei and opens the tab 历史, waiting for both replies of its first load (all time): the counts and the hours tile. */
    public static ActivityMain historyTab() throws Exception {
        final ActivityMain main = signIn("zhangwei", "123456");
        tab(main, 1);
        final TextView count = (TextView) main.findViewById(R.id.tv_myNumber);
        final View hours = main.findViewById(R.id.waterWaveProgress_time);
        ServerTest.waitFor(() -> !count.getText().toString().equals("0") && ReflectionHelpers.getField(hours, "mContent") != null);
        return main;
    }

    /** Taps a source tile of the tab 历史 and waits for the list of completed orders it opens. */
    public static ActivityHistoryList tile(ActivityMain main, int tileId) throws Exception {
        main.findViewById(tileId).performClick();
        ActivityHistoryList list = open(ActivityHistoryList.class, main);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview);
        final View empty = list.findViewById(R.id.tv_null);
        ServerTest.waitFor(() -> rows.getAdapter().getItemCount() > 2 || empty.getVisibility() == View.VISIBLE);
        idle();
        return list;
    }

    /** Taps the bottom tab at position (0 巡河, 1 历史, 2 计划, 3 设置); returns that tab's page. */
    public static View tab(ActivityMain main, int position) {
        ((ViewGroup) main.findViewById(R.id.tl_Layout)).getChildAt(position).performClick();
        idle();
        return ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPage)).getAdapter()).getItem(position).getView();
    }

    /** Taps card 1–3 on tab 巡河 and opens the list of today's orders it starts. */
    public static ActivityDoList card(ActivityMain main, int card) {
        tab(main, 0).findViewById(new int[]{R.id.cv_1, R.id.cv_2, R.id.cv_3}[card - 1]).performClick();
        return open(ActivityDoList.class, main);
    }

    /** Builds the activity that `from` started last, checking its class. */
    public static <T extends Activity> T open(Class<T> cls, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, next).setup().get();
        idle();
        return activity;
    }

    /** Creates the service and hands its own binder to whoever binds it (Robolectric runs no service on bindService). */
    public static <S extends Service> ServiceController<S> bound(Class<S> cls) {
        ServiceController<S> service = Robolectric.buildService(cls).create();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), service.get().onBind(null));
        return service;
    }

    /** A GPS fix reaching every listener of the phone, taken at `elapsedNanos` (spaced past the client's interval). */
    public static void fix(double lat, double lng, long elapsedNanos) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(elapsedNanos);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        idle();
    }

    /** Lets laid-out frames and posted work run. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Scrolls a list to its end and lets it come to rest, as a user asking for more does. */
    public static void more(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Pulls a list down from its top and lets go, as a user asking for a refresh does. */
    public static void pull(RecyclerView list) {
        list.scrollToPosition(0);
        idle();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 800; y += 50) list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 800, 0));
    }

    /** Data rows of an XRecyclerView with its refresh header and load-more footer. */
    public static int data(RecyclerView list) {
        return list.getAdapter().getItemCount() - 2;
    }

    /** Data row i of a list (inside an XRecyclerView row 0 is the refresh header: pass i + 1). */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the row that shows this text, scrolled to where it is not on screen, and returns it. */
    public static View row(RecyclerView list, String text) throws Exception {
        View[] row = new View[1];
        ServerTest.waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount() && row[0] == null; i++) {
                RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(i);
                if (shown == null) {
                    list.scrollToPosition(i);
                    idle();
                    shown = list.findViewHolderForAdapterPosition(i);
                }
                if (shown != null && withText(shown.itemView, text) != null) row[0] = shown.itemView;
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** The view under root, shown, with exactly this text (dialog buttons have no ids), or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The title in a screen's title bar. */
    public static String title(Activity screen) {
        return text(screen.getWindow().getDecorView(), R.id.header_title);
    }

    /** The dialog now showing this text, the latest first, or null. */
    public static Dialog dialogWith(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null) return d;
        }
        return null;
    }

    /** Taps the button (or other view) with this text in the dialog showing it. */
    public static void clickInDialog(String text) {
        withText(dialogWith(text).getWindow().getDecorView(), text).performClick();
    }
}
