/*
 * Checks that FirebaseAnalyticsUtils sends each event as one log line and drops calls whose event
 * name or value is empty.
 */
package com.fenvotor.hidescreenapp.utils;

import static com.fenvotor.hidescreenapp.TestSupport.events;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FirebaseAnalyticsUtilsTest {
    @Test
    public void eventsReachTheAnalyticsButEmptyNamesAndValuesDoNot() {
        // Only the first two calls may appear, in order; a plain event carries the value "event".
        FirebaseAnalyticsUtils.logEvent("home_enter");
        FirebaseAnalyticsUtils.logEventWithValue("setting_theme_change", "1");
        FirebaseAnalyticsUtils.logEvent("");
        FirebaseAnalyticsUtils.logEventWithValue("setting_theme_change", "");
        FirebaseAnalyticsUtils.logEventWithValue("", "1");

        assertEquals(Arrays.asList("home_enter home_enter=event", "setting_theme_change setting_theme_change=1"),
                events());
    }
}
