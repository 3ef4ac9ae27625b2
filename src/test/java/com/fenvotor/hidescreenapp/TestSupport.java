package com.fenvotor.hidescreenapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenvotor.hidescreenapp.service.HideService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the tests share: the bound service, the overlay windows and the analytics log. */
public final class TestSupport {
    private TestSupport() {
    }

    /** A real HideService, handed to whoever binds it, as Android would. */
    public static ServiceController<HideService> bindableHideService() {
        ServiceController<HideService> controller = Robolectric.buildService(HideService.class).create();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, HideService.class), controller.get().onBind(null));
        return controller;
    }

    /** The views the app has added to the window manager, oldest first. */
    public static List<View> windows() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowWindowManagerImpl manager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return manager.getViews();
    }

    /** The first window whose root has the given id, or null. */
    public static View window(int id) {
        for (View view : windows()) {
            if (view.getId() == id) {
                return view;
            }
        }
        return null;
    }

    /** The analytics events sent so far, each as "name key=value". */
    public static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        return events;
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
