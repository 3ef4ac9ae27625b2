/*
 * Drives HomeActivity against a real HideService that Robolectric hands to its bind call, covering
 * the start/stop toggle, the overlay-permission detour, the ripple keeping in step with the
 * service on resume and on connection, the help shake, and the back-to-exit flow. Each test begins
 * from start(), which registers the service before the activity is built and then idles so the
 * connection callback runs. Analytics are read through TestSupport.events and overlay windows
 * through TestSupport.window.
 */
package com.fenvotor.hidescreenapp.ui;

import static com.fenvotor.hidescreenapp.TestSupport.events;
import static com.fenvotor.hidescreenapp.TestSupport.idle;
import static com.fenvotor.hidescreenapp.TestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.fenvotor.hidescreenapp.App;
import com.fenvotor.hidescreenapp.R;
import com.fenvotor.hidescreenapp.TestSupport;
import com.fenvotor.hidescreenapp.service.HideService;
import com.fenvotor.hidescreenapp.view.RippleBackgroundPro;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private HideService mService;
    private ActivityController<HomeActivity> mHomeController;
    private HomeActivity mHome;
    private RippleBackgroundPro mRipple;

    @Before
    public void start() {
        // Must come before building the activity: the binder is registered with the shadow
        // application here, and a bind made earlier would find nothing.
        mService = TestSupport.bindableHideService().get();
        mHomeController = Robolectric.buildActivity(HomeActivity.class).setup();
        mHome = mHomeController.get();
        // Runs posted work, including the service connection callback, before any test reads
        // state.
        idle(0);
        mRipple = mHome.findViewById(R.id.start_stop_ripple);
    }

    @Test
    public void startShowsTheToggleBindsTheServiceAndLogsTheEnter() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // Expects HideService to be started as well as bound, with exactly one bound connection.
        assertEquals(HideService.class.getName(),
                shadowOf(mHome).getNextStartedService().getComponent().getClassName());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        for (int id : new int[]{R.id.start_stop_ripple, R.id.start_stop, R.id.settings, R.id.help}) {
            assertTrue(mHome.findViewById(id).isShown());
        }
        assertTrue(events().contains("home_enter home_enter=event"));
    }

    @Test
    public void toggleWithoutOverlayPermissionOpensThePermissionScreen() {
        // No overlay permission is granted in this test, so the click must open the system
        // permission screen for this package and leave the button hidden.
        mHome.findViewById(R.id.start_stop).performClick();

        Intent intent = shadowOf(mHome).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        assertEquals(Uri.parse("package:com.fenvotor.hidescreenapp"), intent.getData());
        assertFalse(mService.isFloatingButtonShowing());
        assertNull(window(R.id.float_button));
        assertTrue(events().contains("home_taichi_click home_taichi_click=fail"));
    }

    @Test
    public void toggleShowsTheButtonAndGoesHomeThenHidesIt() {
        // Grants overlay permission so the click reaches the service.
        ShadowSettings.setCanDrawOverlays(true);
        View toggle = mHome.findViewById(R.id.start_stop);

        toggle.performClick();
        assertTrue(mService.isFloatingButtonShowing());
        assertNotNull(window(R.id.float_button));
        assertNotNull(window(R.id.at_cancel_view));
        assertTrue(mRipple.isSelected());
        assertTrue(mRipple.isRippleAnimationRunning());
        // Showing the button also starts an activity in CATEGORY_HOME, the launcher.
        assertTrue(shadowOf(mHome).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(events().contains("home_taichi_click home_taichi_click=start"));

        toggle.performClick();
        assertFalse(mService.isFloatingButtonShowing());
        assertNull(window(R.id.float_button));
        assertNull(window(R.id.at_cancel_view));
        assertFalse(mRipple.isRippleAnimationRunning());
        assertTrue(events().contains("home_taichi_click home_taichi_click=stop"));
    }

    @Test
    public void resumeAndConnectionBringTheRippleInLineWithTheService() {
        // Changes the service state behind the activity's back; onResume must read it, set the
        // ripple to match and, while the button shows, start the launcher again.
        mService.showFloatingButton();
        mHome.onResume();
        assertTrue(mRipple.isRippleAnimationRunning());
        assertTrue(shadowOf(mHome).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        mService.hideFloatingButton();
        mHome.onResume();
        assertFalse(mRipple.isRippleAnimationRunning());

        // A Home that binds while the button shows starts its ripple on connecting.
        mService.showFloatingButton();
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Delivers the new Home's connection callback, the point at which its ripple is set.
        idle(0);
        RippleBackgroundPro ripple = again.findViewById(R.id.start_stop_ripple);
        assertTrue(ripple.isSelected());
        assertTrue(ripple.isRippleAnimationRunning());
    }

    @Test
    public void helpShakesTheToggleOnlyWhileTheButtonIsOff() {
        // Frames then follow the clock in steps, so the shake can be seen half way through.
        ShadowChoreographer.setPaused(true);
        // The ripple's last child is drawn on top; its rotation is what the shake changes.
        View top = mRipple.getChildAt(mRipple.getChildCount() - 1);
        mHome.findViewById(R.id.help).performClick();
        for (int step = 0; step < 6; step++) {
            idle(10);
        }
        // Six 10 ms steps, about 60 ms in, the rotation must differ from 0 by more than 1 degree.
        assertNotEquals(0f, top.getRotation(), 1f);
        assertTrue(events().contains("home_help_click home_help_click=1"));

        // Lets the first shake run out before the button is shown.
        idle(1000);
        mService.showFloatingButton();
        mHome.findViewById(R.id.help).performClick();
        for (int step = 0; step < 6; step++) {
            idle(10);
        }
        // With the button showing, help does not shake: rotation stays exactly 0 and the logged
        // value becomes 0 instead of 1.
        assertEquals(0f, top.getRotation(), 0f);
        assertTrue(events().contains("home_help_click home_help_click=0"));
    }

    @Test
    public void backOpensTheExitScreenAndOnlyItsQuitFinishesHome() {
        mHome.onBackPressed();
        // Back does not finish Home; it starts FinishAdActivity for a result.
        Intent exit = shadowOf(mHome).getNextStartedActivityForResult().intent;
        assertEquals(FinishAdActivity.class.getName(), exit.getComponent().getClassName());

        // Only RESULT_OK finishes Home; a cancelled exit screen leaves it running.
        shadowOf(mHome).receiveResult(exit, Activity.RESULT_CANCELED, null);
        assertFalse(mHome.isFinishing());
        shadowOf(mHome).receiveResult(exit, Activity.RESULT_OK, null);
        assertTrue(mHome.isFinishing());

        // The finished Home lets go of the service it bound.
        mHomeController.pause().stop().destroy();
        // Destroying Home must unbind, leaving the application with no connections.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }
}
