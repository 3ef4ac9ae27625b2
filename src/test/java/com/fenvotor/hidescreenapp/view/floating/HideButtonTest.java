/*
 * Runs HideService's floating button on a fixed-size screen and checks its idle collapse into a
 * side tab, the cancel target shown while dragging, the snap to the nearer edge on release,
 * removal and the exit flow after a release near the bottom-right corner, collapse to the left on
 * rotation, and window cleanup when the service is destroyed. Each test starts from showButton(),
 * and the drag tests press at (100, 500) and move once through drag().
 */
package com.fenvotor.hidescreenapp.view.floating;

import static com.fenvotor.hidescreenapp.TestSupport.events;
import static com.fenvotor.hidescreenapp.TestSupport.idle;
import static com.fenvotor.hidescreenapp.TestSupport.touch;
import static com.fenvotor.hidescreenapp.TestSupport.window;
import static com.fenvotor.hidescreenapp.TestSupport.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvotor.hidescreenapp.R;
import com.fenvotor.hidescreenapp.TestSupport;
import com.fenvotor.hidescreenapp.service.HideService;
import com.fenvotor.hidescreenapp.ui.FinishAdActivity;
import com.fenvotor.hidescreenapp.ui.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The floating button as HideService shows it, on a 411 x 731 dp screen (1233 x 2193 px). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class HideButtonTest {
    /**
     * 411 dp at xxhdpi's factor of 3; the edge-snap positions are computed from it.
     */
    private static final int SCREEN_WIDTH = 1233;

    private ServiceController<HideService> mController;
    private HideService mService;

    @Before
    public void showButton() {
        mController = TestSupport.bindableHideService();
        mService = mController.get();
        mService.showFloatingButton();
    }

    private static int x(View view) {
        // The window's x as the window manager places it, read from its layout params.
        return ((WindowManager.LayoutParams) view.getLayoutParams()).x;
    }

    private static int dimen(int id) {
        return RuntimeEnvironment.getApplication().getResources().getDimensionPixelSize(id);
    }

    private static void drag(View button, float toX, float toY) {
        touch(button, MotionEvent.ACTION_DOWN, 100, 500);
        touch(button, MotionEvent.ACTION_MOVE, toX, toY);
        // 400 ms outlasts CancelView's 300 ms grow, so the disc is at full size when checked.
        idle(400);
    }

    private static TextView hint(String text) {
        for (View view : windows()) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return (TextView) view;
            }
        }
        return null;
    }

    @Test
    public void anIdleButtonCollapsesToATabAndATapBringsItBack() {
        assertNotNull(hint("Click to hide Screen"));
        // At 2.9 s the button is still full size; by 4.1 s the collapsed tab has replaced it.
        idle(2900);
        assertNotNull(window(R.id.float_button));

        idle(1200);
        assertNull(window(R.id.float_button));
        assertNull(hint("Click to hide Screen"));
        View tab = window(R.id.float_button_collapsed);
        // The tab is hide_button_collapsed wide and float_button_size high.
        assertEquals(dimen(R.dimen.hide_button_collapsed), tab.getWidth());
        assertEquals(dimen(R.dimen.float_button_size), tab.getHeight());
        assertNotNull(hint("Click to expand the button"));

        tab.performClick();
        assertNotNull(window(R.id.float_button));
        assertNull(window(R.id.float_button_collapsed));
        assertNull(hint("Click to expand the button"));
        assertTrue(events().contains("hb_collapsed_click hb_collapsed_click=event"));

        // Only the first collapse shows its hint.
        idle(4100);
        // After a tap has brought it back, another 4.1 s idle collapses it again, this time
        // without a hint.
        assertNotNull(window(R.id.float_button_collapsed));
        assertNull(hint("Click to expand the button"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDragShowsTheCancelTargetAndAReleaseSlidesTheButtonToTheNearerSide() {
        View button = window(R.id.float_button);
        View cancel = window(R.id.at_cancel_view);
        drag(button, 900, 900);
        // Native graphics mode lets the view really draw into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(cancel.getWidth(), cancel.getHeight(), Bitmap.Config.ARGB_8888);
        cancel.draw(new Canvas(bitmap));
        // The bottom-right pixel is the disc's centre, so after the grow it carries view_color,
        // whose red channel must be 0xE5.
        assertEquals(0xE5, Color.red(bitmap.getPixel(cancel.getWidth() - 1, cancel.getHeight() - 1)));

        touch(button, MotionEvent.ACTION_UP, 900, 900);
        idle(500);
        assertTrue(mService.isFloatingButtonShowing());
        // Released at x 900, past the middle of 1233, the button slides right and its x ends at
        // 1233 minus half the button's size.
        assertEquals(SCREEN_WIDTH - dimen(R.dimen.float_button_size) / 2, x(button));

        // Collapsed on the right, the tab's centre stands on the right edge.
        idle(4100);
        assertEquals(SCREEN_WIDTH - dimen(R.dimen.hide_button_collapsed) / 2,
                x(window(R.id.float_button_collapsed)));
    }

    @Test
    public void aReleaseNearTheCornerRemovesTheButtonAndOpensTheExitScreen() {
        View button = window(R.id.float_button);
        // The point (1100, 2000) lies in the cancel corner of the 1233 x 2193 screen, so the
        // release removes every window.
        drag(button, 1100, 2000);
        touch(button, MotionEvent.ACTION_UP, 1100, 2000);

        assertFalse(mService.isFloatingButtonShowing());
        assertTrue(windows().isEmpty());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The service asks HomeActivity, through the goto_finish action, to open the exit screen.
        assertEquals("goto_finish", intent.getAction());
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Delivering that intent to a running Home must start FinishAdActivity for a result.
        home.newIntent(intent);
        assertEquals(FinishAdActivity.class.getName(),
                shadowOf(home.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void turningToLandscapeCollapsesTheButtonToTheLeftEdge() {
        View button = window(R.id.float_button);
        drag(button, 900, 900);
        touch(button, MotionEvent.ACTION_UP, 900, 900);
        idle(500);

        // "+land" adds landscape to the current qualifiers; the configuration change is then
        // passed to the service directly.
        RuntimeEnvironment.setQualifiers("+land");
        mService.onConfigurationChanged(mService.getResources().getConfiguration());
        idle(500);
        assertNull(window(R.id.float_button));
        // Although the button had snapped right, it collapses to the left: the tab's x is minus
        // half its width, centring it on the left edge.
        assertEquals(-dimen(R.dimen.hide_button_collapsed) / 2, x(window(R.id.float_button_collapsed)));
    }

    @Test
    public void endingTheServiceRemovesTheButtonTheCancelTargetAndTheCover() {
        // With only the button up, destroy must remove both the button and the cancel target.
        mController.destroy();
        assertTrue(windows().isEmpty());

        // A second service, not bound this time; a tap on its button lays the cover, which destroy
        // must remove too.
        mController = Robolectric.buildService(HideService.class).create();
        mController.get().showFloatingButton();
        View button = window(R.id.float_button);
        touch(button, MotionEvent.ACTION_DOWN, 100, 500);
        touch(button, MotionEvent.ACTION_UP, 100, 500);
        idle(0);
        // The cover window exists before destroy.
        assertFalse(windows().isEmpty());
        mController.destroy();
        assertTrue(windows().isEmpty());
    }
}
