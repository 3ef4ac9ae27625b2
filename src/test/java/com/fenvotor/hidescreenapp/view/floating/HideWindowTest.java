/*
 * Checks the cover that a tap on the floating button lays over the screen: its plain or TaiChi
 * background from hide_background, its unlock tip, and unlocking by double tap, triple tap or a C
 * gesture according to unlock_type. hide_background is written after showButton() and still
 * applies, so it is read when the cover is made. An unlock must remove the cover and bring the
 * floating button back.
 */
package com.fenvotor.hidescreenapp.view.floating;

import static com.fenvotor.hidescreenapp.TestSupport.idle;
import static com.fenvotor.hidescreenapp.TestSupport.touch;
import static com.fenvotor.hidescreenapp.TestSupport.window;
import static com.fenvotor.hidescreenapp.TestSupport.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvotor.hidescreenapp.R;
import com.fenvotor.hidescreenapp.TestSupport;
import com.fenvotor.hidescreenapp.service.HideService;
import com.fenvotor.hidescreenapp.view.RippleBackgroundPro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cover that a tap on the floating button lays over the screen, and its unlocks. */
@RunWith(RobolectricTestRunner.class)
public class HideWindowTest {
    private HideService mService;

    private void set(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString(key, value).commit();
    }

    private void showButton() {
        // A device's uptime is far past the tap window; here it starts near zero.
        idle(1000);
        mService = TestSupport.bindableHideService().get();
        mService.showFloatingButton();
    }

    private static ViewGroup cover() {
        View button = window(R.id.float_button);
        touch(button, MotionEvent.ACTION_DOWN, 100, 500);
        touch(button, MotionEvent.ACTION_UP, 100, 500);
        // Runs the work the tap posts, so the cover window exists when it is looked for.
        idle(0);
        return showingCover();
    }

    private static ViewGroup showingCover() {
        for (View view : windows()) {
            if (view.findViewById(R.id.main_cover_tip) != null) {
                return (ViewGroup) view;
            }
        }
        return null;
    }

    private static void tap(View cover) {
        touch(cover, MotionEvent.ACTION_DOWN, 300, 300);
        touch(cover, MotionEvent.ACTION_UP, 300, 300);
    }

    /**
     * An unlock means the cover is gone and the floating button is back, both in the service and
     * as a window.
     */
    private void assertUnlocked() {
        assertNull(showingCover());
        assertTrue(mService.isFloatingButtonShowing());
        assertNotNull(window(R.id.float_button));
    }

    @Test
    public void theFirstCoverIsPlainWithTheUnlockTip() {
        showButton();
        ViewGroup cover = cover();
        assertNotNull(cover);
        // While the cover shows, the button and cancel target windows are removed.
        assertNull(window(R.id.float_button));
        assertNull(window(R.id.at_cancel_view));
        assertTrue(cover.getBackground() instanceof ColorDrawable);
        // With nothing stored, the background is the opaque colour 0xFF101010.
        assertEquals(0xFF101010, ((ColorDrawable) cover.getBackground()).getColor());
        TextView tip = cover.findViewById(R.id.main_cover_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("Unlock with: Double tap", tip.getText().toString());

        tap(cover);
        tap(cover);
        assertUnlocked();
        // A cover laid after one unlock hides the tip.
        assertEquals(View.GONE, cover().findViewById(R.id.main_cover_tip).getVisibility());
    }

    @Test
    public void theTaiChiBackgroundFollowsTheSetting() {
        showButton();
        set("hide_background", "1");
        ViewGroup cover = cover();
        // With TaiChi chosen, the cover's first child is a RippleBackgroundPro.
        assertTrue(cover.getChildAt(0) instanceof RippleBackgroundPro);
    }

    @Test
    public void doubleTapUnlocksOnlyWhenQuick() {
        showButton();
        ViewGroup cover = cover();
        tap(cover);
        // Two taps 600 ms apart are too slow and the cover stays; the next tap 400 ms later pairs
        // with the previous one as a quick double tap.
        idle(600);
        tap(cover);
        assertNotNull(showingCover());
        idle(400);
        tap(cover);
        assertUnlocked();
    }

    @Test
    public void tripleTapUnlocks() {
        set("unlock_type", "1");
        // With unlock_type "1", the tip and the unlock switch to triple tap.
        showButton();
        ViewGroup cover = cover();
        assertEquals("Unlock with: Triple tap", ((TextView) cover.findViewById(R.id.main_cover_tip)).getText().toString());
        tap(cover);
        tap(cover);
        // Two taps are not enough under triple tap.
        assertNotNull(showingCover());
        tap(cover);
        assertUnlocked();
    }

    @Test
    public void theCGestureUnlocksAndNoOtherGesture() {
        set("unlock_type", "2");
        // unlock_type "2" selects the C gesture, which GestureRecognizer reads as "LDR".
        showButton();
        ViewGroup cover = cover();
        // Right, down, left: a backward "C".
        touch(cover, MotionEvent.ACTION_DOWN, 300, 300);
        // Right, down, left reads as "RDL", not the unlock, and the tap that follows must not
        // unlock either.
        touch(cover, MotionEvent.ACTION_MOVE, 600, 300);
        touch(cover, MotionEvent.ACTION_MOVE, 600, 700);
        touch(cover, MotionEvent.ACTION_MOVE, 300, 700);
        touch(cover, MotionEvent.ACTION_UP, 300, 700);
        tap(cover);
        assertNotNull(showingCover());
        assertFalse(mService.isFloatingButtonShowing());

        // Left, down, right from the top right is the "C" read as "LDR", and it unlocks.
        touch(cover, MotionEvent.ACTION_DOWN, 600, 300);
        touch(cover, MotionEvent.ACTION_MOVE, 300, 300);
        touch(cover, MotionEvent.ACTION_MOVE, 300, 700);
        touch(cover, MotionEvent.ACTION_MOVE, 600, 700);
        touch(cover, MotionEvent.ACTION_UP, 600, 700);
        assertUnlocked();
    }
}
