package com.fenvotor.hidescreenapp.utils;

import android.util.TypedValue;

import com.fenvotor.hidescreenapp.App;

public class DisplayUtil {
    public static int dip2px(float dipValue) {
        // Unit 1 is COMPLEX_UNIT_DIP. The cast truncates, so 4.5px becomes 4.
        return (int)TypedValue.applyDimension(1, dipValue, App.getInstance().getResources().getDisplayMetrics());
    }
}
