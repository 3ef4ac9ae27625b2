/*
 * Main screen that starts and binds the hide service and toggles its floating button from one
 * start/stop control, whose ripple animation mirrors whether the button is shown. The service
 * reference arrives asynchronously through the ServiceConnection, so every action checks it for
 * null first. Showing needs the overlay permission; when it is missing, the permission screen
 * opens and the toggle reports failure. After a start, the user is sent to the launcher. Back, or
 * a "goto_finish" intent, opens the exit screen, and an OK result from it finishes this activity
 * too.
 */
package com.fenvotor.hidescreenapp.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.fenvotor.hidescreenapp.R;
import com.fenvotor.hidescreenapp.service.HideService;
import com.fenvotor.hidescreenapp.utils.Constant;
import com.fenvotor.hidescreenapp.utils.FirebaseAnalyticsUtils;
import com.fenvotor.hidescreenapp.view.RippleBackgroundPro;

public class HomeActivity extends Activity {
    private static final String TAG = "HomeActivity";
    private RippleBackgroundPro mStartStopRipple;
    private View mStartStop;
    private Context mContext;
    private HideService mHideService;
    private Handler mHandler = new Handler();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setStatusBar();
        mContext = this;
        // The connection callback is delivered on the main thread only after onCreate returns, so
        // mStartStopRipple is already set when it runs.
        bindService();
        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the binding has usually not completed, so this block is skipped and
        // onServiceConnected sets the ripple state instead.
        if (mHideService != null) {
            if (mHideService.isFloatingButtonShowing()) {
                // A running animation means the screen already shows the started state, so this
                // returns early, avoiding another trip to the launcher and also skipping the
                // home_enter event.
                if (mStartStopRipple.isRippleAnimationRunning()) {
                    return;
                }
                mStartStopRipple.setSelected(true);
                mStartStopRipple.startRippleAnimationWithRotation();
                gotoHome();

            } else {
                // Stops a ripple left running after the button was hidden elsewhere; if it is
                // already stopped, this returns early and skips the home_enter event.
                if (!mStartStopRipple.isRippleAnimationRunning()) {
                    return;
                }
                mStartStopRipple.stopRippleAnimation();

            }
        }
        FirebaseAnalyticsUtils.logEvent("home_enter");
    }

    @Override
    protected void onDestroy() {
        // Unbinding does not stop the service, because bindService also started it.
        unbindService(mMainConnection);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && "goto_finish".equals(intent.getAction())) {
            gotoFinish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close this screen directly; it opens the exit screen, and this activity
        // finishes only if that screen returns RESULT_OK.
        gotoFinish();
        FirebaseAnalyticsUtils.logEvent("home_back_click");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.FINISH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    private ServiceConnection mMainConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            // The cast holds only because the service hands out its MainBinder in the same
            // process.
            mHideService = ((HideService.MainBinder) service).getService();
            if (mHideService != null && mHideService.isFloatingButtonShowing()) {
                mStartStopRipple.setSelected(true);
                // Uses the plain animation, without rotation and without going to the launcher,
                // unlike a start from a click or from onResume.
                mStartStopRipple.startRippleAnimation();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");
            mHideService = null;
        }
    };

    private void bindService() {
        Intent intent = new Intent(HomeActivity.this, HideService.class);
        bindService(intent, mMainConnection, Context.BIND_AUTO_CREATE);
        // Starting as well as binding keeps the service alive after this activity unbinds, so the
        // floating button survives leaving this screen.
        startService(intent);
    }

    private void initViews() {
        mStartStopRipple = findViewById(R.id.start_stop_ripple);
        mStartStop = findViewById(R.id.start_stop);
        mStartStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w(TAG, "onclick mStartStop");
                // toggleFloatingButton returns false when the service is not bound or when showing
                // is refused for lack of permission; once the service is bound, hiding always
                // returns true.
                boolean result = toggleFloatingButton();
                if (result && mHideService != null) {
                    // The state is read after the toggle, so true here means the button was just
                    // shown.
                    boolean isStart = mHideService.isFloatingButtonShowing();
                    if (isStart) {
                        FirebaseAnalyticsUtils.logEventWithValue("home_taichi_click", "start");
                        mStartStopRipple.setSelected(isStart);
                        mStartStopRipple.startRippleAnimationWithRotation();
                        gotoHome();
                    } else {
                        FirebaseAnalyticsUtils.logEventWithValue("home_taichi_click", "stop");
                        mStartStopRipple.stopRippleAnimation();
                    }
                } else {
                    Log.d(TAG, "onclick error");
                    FirebaseAnalyticsUtils.logEventWithValue("home_taichi_click", "fail");
                }
            }
        });
        ImageView setting = findViewById(R.id.settings);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalyticsUtils.logEvent("home_setting_click");
                gotoSettings();
            }
        });
        ImageView help = findViewById(R.id.help);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shake hint runs only when the service is bound and the button is hidden;
                // otherwise only the event is logged, with "0".
                if (mHideService != null && !mHideService.isFloatingButtonShowing()) {
                    mStartStopRipple.startShake();
                    FirebaseAnalyticsUtils.logEventWithValue("home_help_click", "1");
                } else {
                    FirebaseAnalyticsUtils.logEventWithValue("home_help_click", "0");
                }
            }
        });
    }

    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Android 6.0 and later the next call replaces these flags, dropping LAYOUT_STABLE
            // and adding the light status bar flag.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private boolean toggleFloatingButton() {
        boolean result = false;
        if (mHideService != null) {
            if (mHideService.isFloatingButtonShowing()) {
                result = hideFloatingButton();
            } else {
                result = showFloatingButton();
            }
        }
        return result;
    }

    private boolean showFloatingButton() {
        boolean result = false;
        if (mHideService != null) {
            int allow = 0;
            if (isAllowWriteSettings()) {
                allow++;
            }
            if (isAllowOverlaySettings()) {
                allow++;
            }
            // Both checks must pass to reach 2; the write-settings check returns true, so the
            // overlay permission alone decides.
            if (allow == 2) {
                mHideService.showFloatingButton();
                result = true;
            }
        }
        return result;
    }

    private boolean hideFloatingButton() {
        boolean result = false;
        if (mHideService != null) {
            mHideService.hideFloatingButton();
            result = true;
        }
        return result;
    }

    private boolean isAllowWriteSettings() {
        return true;
    }

    private boolean isAllowOverlaySettings() {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without the overlay permission, this opens the system permission screen for this
            // package and returns false; nothing retries afterwards, so the user must tap the
            // control again.
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                result = false;
            }
        }
        return result;
    }

    private void gotoHome() {
        // Opening the launcher puts this app in the background.
        Intent i = new Intent(Intent.ACTION_MAIN,null);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    private void gotoSettings() {
        Intent intent = new Intent(HomeActivity.this, SettingsActivity.class);
        startActivity(intent);
    }

    private void gotoFinish() {
        Intent intent = new Intent(HomeActivity.this, FinishAdActivity.class);
        // The request code lets onActivityResult recognise the exit screen's result.
        startActivityForResult(intent, Constant.FINISH_REQUEST_CODE);
    }
}
