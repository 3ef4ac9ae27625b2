/*
 * Checks the exit screen: it logs its show event, has hidden its progress bar by the time setup()
 * has brought it to resumed, keeps quit disabled for a second, and finishes with RESULT_OK on quit
 * or RESULT_CANCELED on back.
 */
package com.fenvotor.hidescreenapp.ui;

import static com.fenvotor.hidescreenapp.TestSupport.events;
import static com.fenvotor.hidescreenapp.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.fenvotor.hidescreenapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinishAdActivityTest {
    private FinishAdActivity mExit;

    @Before
    public void open() {
        mExit = Robolectric.buildActivity(FinishAdActivity.class).setup().get();
    }

    @Test
    public void theAdLoadsAndQuitIsEnabledAfterASecondAndReturnsOk() {
        // setup() has already run the activity to resumed, so the progress bar must be INVISIBLE
        // by now.
        assertEquals(View.INVISIBLE, mExit.findViewById(R.id.ad_progressBar).getVisibility());
        assertTrue(events().contains("finish_ad_show finish_ad_show=event"));
        View quit = mExit.findViewById(R.id.ad_finish);
        assertFalse(quit.isEnabled());

        // Advances the main looper clock by 1000 ms so the delayed enabling of quit runs.
        idle(1000);
        assertTrue(quit.isEnabled());
        quit.performClick();
        assertTrue(mExit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mExit).getResultCode());
    }

    @Test
    public void backReturnsCancelled() {
        mExit.onBackPressed();
        assertTrue(mExit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(mExit).getResultCode());
    }
}
