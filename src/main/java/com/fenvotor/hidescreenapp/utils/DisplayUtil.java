/*
 * Converts density-independent pixel values to whole pixels using the display metrics from the
 * application instance's resources.
 */
package com.fenvotor.hidescreenapp.utils;

import android.util.TypedValue;

import com.fenvotor.hidescreenapp.App;

public class DisplayUtil {
    /**
     * At density 2.0, 10dp returns 20.
     */
    public static int dip2px(float dipValue) {
        // The cast truncates, so 4.5px becomes 4.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, App.getInstance().getResources().getDisplayMetrics());
    }
}
