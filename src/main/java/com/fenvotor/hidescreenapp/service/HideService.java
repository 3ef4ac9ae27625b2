/*
 * Hosts the floating hide button in a service that clients bind to in the same process and call
 * directly, and that is also started so it outlives its clients. The button is created lazily on
 * the first show request and then reused. Hide, status and orientation calls made before any show
 * find it null and do nothing. An orientation change re-aligns a visible button, and destruction
 * releases it.
 */
package com.fenvotor.hidescreenapp.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.fenvotor.hidescreenapp.view.floating.HideButton;

public class HideService extends Service {
    private static final String TAG = "HideService";
    private MainBinder mMainBinder = new MainBinder();
    private HideButton mHideButton;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns the same binder on every bind; its getService hands back this instance, so a
        // caller must run in the same process to cast it.
        return mMainBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, without
        // redelivering the start intent.
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");
    }

    public class MainBinder extends Binder {
        public HideService getService() {
            return HideService.this;
        }
    }

    public void showFloatingButton() {
        if (mHideButton == null) {
            mHideButton = new HideButton(this);
        }
        mHideButton.showButton();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mHideButton != null && mHideButton.isShowing()) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait passes true and landscape false; any other orientation value leaves the
                // button untouched.
                mHideButton.startAlignAnimator(true);
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mHideButton.startAlignAnimator(false);
            }
        }
    }

    public void hideFloatingButton() {
        if (mHideButton == null) {
            return;
        }
        mHideButton.hideButton();
    }

    public boolean isFloatingButtonShowing() {
        return mHideButton != null && mHideButton.isShowing();
    }

    @Override
    public void onDestroy() {
        // The button exists only after the first show call.
        if (mHideButton != null) {
            mHideButton.destroy();
        }
        super.onDestroy();
    }
}
