/*
 * Shows an exit screen with a banner ad and a quit button, and reports each step to analytics.
 * Quitting returns RESULT_OK, which the launching screen uses to close itself as well. Back falls
 * through to the default finish and so returns the default canceled result. The ad listener hides
 * the loading spinner only once an ad arrives; on failure the spinner stays and the error code is
 * logged. The ad view is released in onDestroy.
 */
package com.fenvotor.hidescreenapp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fenvotor.hidescreenapp.R;
import com.fenvotor.hidescreenapp.utils.FirebaseAnalyticsUtils;

public class FinishAdActivity extends Activity {
    private static final String TAG = "FinishAdActivity";
    private AdView mAdView;
    private Button mQuitButton;
    private ProgressBar mProgressBar;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_ad);
        initViews();
        FirebaseAnalyticsUtils.logEvent("finish_show");
    }

    private void initViews() {
        mProgressBar = findViewById(R.id.ad_progressBar);

        mQuitButton = findViewById(R.id.ad_finish);
        mQuitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalyticsUtils.logEvent("finish_button_click");
                // RESULT_OK is what lets the launching screen finish too; without it the user
                // lands back on that screen.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        // Enables the quit button one second after the views are built; the Handler was created on
        // the main thread, so the runnable runs there.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mQuitButton != null) {
                    mQuitButton.setEnabled(true);
                }
            }
        },1000);



        mAdView = findViewById(R.id.finish_ad_view);
        if (mAdView != null) {
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d(TAG, "onAdLoaded: ");
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                    }
                    FirebaseAnalyticsUtils.logEvent("finish_ad_show");
                }

                @Override
                public void onAdFailedToLoad(int reason) {
                    // The failure reason is an integer error code from the ad library, logged as a
                    // string so it can serve as the event value.
                    Log.d(TAG, "onAdFailedToLoad: " + reason);
                    FirebaseAnalyticsUtils.logEventWithValue("finish_ad_failed", String.valueOf(reason));
                }

                @Override
                public void onAdOpened() {
                    Log.d(TAG, "onAdOpened: ");
                    FirebaseAnalyticsUtils.logEvent("finish_ad_click");
                }

                @Override
                public void onAdLeftApplication() {
                    Log.d(TAG, "onAdLeftApplication: ");
                    FirebaseAnalyticsUtils.logEvent("finish_ad_left_app");
                }

                @Override
                public void onAdClosed() {
                    Log.d(TAG, "onAdClosed: ");
                }
            });
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            // Built with no targeting options; loading runs asynchronously and its outcome arrives
            // through the listener set above.
            mAdView.loadAd(adRequest);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            // Releases the ad view's resources before the activity goes away.
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        FirebaseAnalyticsUtils.logEvent("finish_back_click");
        super.onBackPressed();
    }
}
