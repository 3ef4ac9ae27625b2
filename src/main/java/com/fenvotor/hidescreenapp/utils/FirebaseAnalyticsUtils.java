/*
 * Defines analytics event names as string constants grouped by screen, and sends them to Firebase
 * Analytics through two static helpers. Each helper gets the Firebase instance from the
 * application context. It drops the call when the event name is null or empty, or when the value
 * is null or empty in the valued variant. Otherwise it sends a Bundle with one entry, keyed by the
 * event name itself.
 */
package com.fenvotor.hidescreenapp.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenvotor.hidescreenapp.App;

public class FirebaseAnalyticsUtils {
    private static final String TAG = FirebaseAnalyticsUtils.class.getSimpleName();
    //------------home--------------------------

    //当用户成功进入主界面时
    public static final String HOME_ENTER = "home_enter";

    //点击左上角TaiChi图标
    public static final String HOME_TAICHI_CLICK = "home_taichi_click";
    //点击右上角的设置图标
    public static final String HOME_SETTING_CLICK = "home_setting_click";
    //点击左下角的帮助图标
    public static final String HOME_HELP_CLICK = "home_help_click";
    public static final String HOME_BACK_CLICK = "home_back_click";


    //-----------Hardware button-------------
    //首次打开时
    public static final String HW_SHOW = "hw_show";
    //点关back或Home键时
    public static final String HW_HIDE = "hw_hide";

    //------------bar button------------
    //彻底隐藏正常显示时
    public static final String HB_NORMAL_SHOW = "hb_normal_show";

    public static final String HB_MOVE_TO_CANCEL = "hb_move_to_cancel";

    public static final String HB_COLLAPSED_SHOW = "hb_collapsed_show";
    //点击恢复正常
    public static final String HB_NORMAL_CLICK = "hb_normal_click";
    //点击最小化
    public static final String HB_COLLAPSED_CLICK = "hb_collapsed_click";
    public static final String HB_ALIGN_SIDE = "hb_align_side";
    //------------finish page----------------
    //当用户显示完成返回结果界面时
    public static final String FINISH_SHOW = "finish_show";
    //点击用户返回home
    public static final String FINISH_BUTTON_CLICK = "finish_button_click";
    //点击手机返回按钮
    public static final String FINISH_BACK_CLICK = "finish_back_click";
    //广告显示
    public static final String FINISH_AD_SHOW = "finish_ad_show";
    //广告点击
    public static final String FINISH_AD_CLICK = "finish_ad_click";
    //广告离开app
    public static final String FINISH_AD_LEFT_APP = "finish_ad_left_app";
    //广告加载失败
    public static final String FINISH_AD_FAILED = "finish_ad_failed";

    //------------setting---------------------
    public static final String SETTING_SHOW="setting_show";
    //设置界面点击theme
    public static final String SETTING_THEME_CLICK="setting_theme_click";
    //theme界面点击其中一个色彩
    public static final String SETTING_THEME_CHANGE="setting_theme_change";
    // 设置界面点击解锁类型
    public static final String SETTING_UNLOCK_TYPE_CLICK="setting_unlock_type_click";
    // 解锁类型界面点击其中一个类型
    public static final String SETTING_UNLOCK_TYPE_CHANGE="setting_unlock_type_change";

    public static final String SETTING_FEEDBACK_CLICK="setting_feedback_click";

    public static final String SETTING_RATE_CLICK="setting_rate_click";

    /**
     * Sends the event with one parameter whose value is the literal "event". For example,
     * logEvent(HOME_ENTER) logs home_enter with {home_enter: "event"}.
     */
    public static void logEvent(String event) {
        // Uses the application context, so App.getInstance() must already be set before any event
        // is logged.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(App.getInstance().getApplicationContext());
        if (firebaseAnalytics != null && !TextUtils.isEmpty(event)) {
            Bundle params = new Bundle();
            // The parameter key is the event name, so it must also fit Firebase's parameter-name
            // rules: up to 40 characters of letters, digits and underscores. The longest constant
            // here, setting_unlock_type_change, has 26.
            params.putString(event,"event");
            firebaseAnalytics.logEvent(event, params);
        }
    }

    /**
     * Works like logEvent but carries the caller's value. For example, (SETTING_THEME_CHANGE,
     * "blue") logs setting_theme_change with {setting_theme_change: "blue"}.
     */
    public static void logEventWithValue(String event,String value) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(App.getInstance().getApplicationContext());
        // A null or empty value drops the whole event instead of logging it without a parameter.
        if (firebaseAnalytics != null && !TextUtils.isEmpty(event) && !TextUtils.isEmpty(value) ) {
            Bundle params = new Bundle();
            params.putString(event,value);
            firebaseAnalytics.logEvent(event, params);
        }
    }

}
