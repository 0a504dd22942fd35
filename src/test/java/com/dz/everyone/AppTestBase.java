package com.dz.everyone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.helper.UserInfoHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.view.CircleProgressButton;
import com.dz.everyone.view.InputView;
import com.dz.everyone.view.InputWithCountDownView;
import com.dz.everyone.server.FrontServer;
import com.dz.everyone.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Starts the replacement server on 127.0.0.1 for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected FrontServer server;

    @Before
    public void startServer() throws Exception {
        server = new FrontServer().start(0);
        System.setProperty(RestHelper.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets pending network calls finish and their answers reach the screen. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Lets answers still on their way reach the screen without moving the clock, so no animation
     * (a pull header's, say) runs meanwhile.
     */
    protected static void deliver() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        return c.setup().get();
    }

    /** The activity the given one started last, or null. */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks as a person would, after the double-click guard's interval. */
    protected static void click(View v) throws InterruptedException {
        Thread.sleep(NoDoubleClickListener.MIN_CLICK_DELAY_TIME + 10);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view as a finger would: the nearest clickable view that holds it takes the click. */
    protected static void tap(View v) throws InterruptedException {
        View target = v;
        while (target != null && !target.isClickable()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        org.junit.Assert.assertNotNull("a tap on it reaches nothing", target);
        click(target);
    }

    protected static void click(Activity a, int id) throws InterruptedException {
        click(a.findViewById(id));
    }

    /** Types into an InputView, an InputWithCountDownView or an EditText. */
    protected static void type(Activity a, int id, String text) {
        View v = a.findViewById(id);
        if (v instanceof InputWithCountDownView) {
            ((InputWithCountDownView) v).getInputView().setContentText(text);
        } else if (v instanceof InputView) {
            ((InputView) v).setContentText(text);
        } else {
            ((EditText) v).setText(text);
        }
    }

    /** Scrolls a list to its last row and lets it come to rest there, as a fling to the end does. */
    protected static void scrollToEnd(RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at a position of a list, laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The colour a view stands on: the nearest plain-colour background of it or its parents, white where none. */
    protected static int ground(View v) {
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at.getBackground() instanceof ColorDrawable) {
                return ((ColorDrawable) at.getBackground()).getColor();
            }
        }
        return Color.WHITE;
    }

    /** Whether a text view is wide enough for its whole text on one line. */
    protected static boolean fits(TextView v) {
        return v.getPaint().measureText(v.getText().toString()) <= v.getWidth() - v.getTotalPaddingLeft() - v.getTotalPaddingRight();
    }

    /** How many shown TextViews under root contain the text. */
    protected static int shown(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return 0;
        }
        int n = root instanceof TextView && ((TextView) root).getText().toString().contains(text) ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                n += shown(((ViewGroup) root).getChildAt(i), text);
            }
        }
        return n;
    }

    /**
     * Pulls a list down to refresh it: the header enters its refreshing state and the screen's
     * handler starts the refresh, as after a finger's pull (the pull's own animation never ends
     * on the paused test clock).
     */
    protected static void pull(in.srain.cube.views.ptr.PtrFrameLayout frame) throws Exception {
        java.lang.reflect.Field status = in.srain.cube.views.ptr.PtrFrameLayout.class.getDeclaredField("mStatus");
        status.setAccessible(true);
        status.setByte(frame, in.srain.cube.views.ptr.PtrFrameLayout.PTR_STATUS_LOADING);
        java.lang.reflect.Field start = in.srain.cube.views.ptr.PtrFrameLayout.class.getDeclaredField("mLoadingStartTime");
        start.setAccessible(true);
        start.setLong(frame, System.currentTimeMillis());
        java.lang.reflect.Field handler = in.srain.cube.views.ptr.PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((in.srain.cube.views.ptr.PtrHandler) handler.get(frame)).onRefreshBegin(frame);
        settle();
    }

    /** Pulls a list with the network off: the screen ends the pull at once. */
    protected static void pullOffline(in.srain.cube.views.ptr.PtrFrameLayout frame, String what) throws Exception {
        network(false);
        pull(frame);
        org.junit.Assert.assertFalse(what, frame.isRefreshing());
        network(true);
    }

    private static android.net.NetworkInfo connected;

    /** Turns the device's network off, or back on. */
    protected static void network(boolean on) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null) {
            connected = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(on ? connected : null);
    }

    /** Taps a submit button with the network off: the screen says so and the button can be tapped again. */
    protected static void tapOffline(CircleProgressButton button, String what) throws InterruptedException {
        CharSequence label = button.getText();
        network(false);
        click(button);
        org.junit.Assert.assertEquals(what, button.getContext().getString(R.string.toast_no_net_work), toast());
        org.junit.Assert.assertTrue(what, button.isClickable());
        org.junit.Assert.assertEquals(what, label, button.getText());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the activity to start another, and returns that intent. */
    protected static Intent awaitNext(Activity a) throws Exception {
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a);
    }

    protected static void assertOpens(Class<?> cls, Intent intent) {
        org.junit.Assert.assertNotNull("nothing started", intent);
        org.junit.Assert.assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    /** A user registered on the server and logged in on the device. */
    protected Store.User login(String cell) {
        Store.User u = new Store.User();
        u.id = "U" + server.store.nextId();
        u.cell = cell;
        u.loginPwd = "abc123";
        server.store.users.put(u.id, u);
        UserInfoHelper.saveUserId(RuntimeEnvironment.getApplication(), u.id);
        UserInfoHelper.saveUserTel(RuntimeEnvironment.getApplication(), cell);
        return u;
    }
}
