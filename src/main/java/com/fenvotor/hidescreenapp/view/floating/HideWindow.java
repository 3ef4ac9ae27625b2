/*
 * Puts a full-screen cover over the display and takes it down again when the user unlocks it.
 * showCover hides the floating HideButton and adds the cover view to the WindowManager. Touches on
 * the cover reach onTouch, which follows the "unlock_type" preference: it either counts quick taps
 * through clickEnough or feeds a GestureRecognizer, whose listener looks up the finished gesture
 * in mLetters. Both paths end in hideCover, which removes the view and shows the button again. The
 * cover layout comes from the "hide_background" preference and is rebuilt in showCover when that
 * preference has changed.
 */
package com.fenvotor.hidescreenapp.view.floating;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvotor.hidescreenapp.R;
import com.fenvotor.hidescreenapp.utils.FirebaseAnalyticsUtils;
import com.fenvotor.hidescreenapp.view.GestureRecognizer;

import java.util.HashMap;

class HideWindow implements View.OnTouchListener {

    private static final String TAG = "HideWindow";

    private static final String PREF_FIRST_COVER_SHOW = "first_cover_show";

    private WindowManager mWm;
    private WindowManager.LayoutParams mLayoutParams; // create in HideWindow
    private ViewGroup mMainForShow; // 顶层容器，展示背景和提示
    private View mMainForGesture; // 手势盖在mMainForShow上
    private Context mContext;
    private LayoutInflater mInflater;
    private HideButton mButton;
    private TextView mTipView;

    // variables about setting
    private SharedPreferences mSp;

    // gesture for the gesture unlock mode
    private GestureRecognizer mGesture;
    private GestureRecognizer.GestureCompleteListener mGestureCompleteListener;
    /**
     * Maps a gesture string reported by mGesture to a letter; the listener acts only on 'C'.
     */
    private HashMap<String, Character> mLetters;

    /**
     * True from addView in showCover until removeView in hideCover or destroy; it is checked
     * before each, so the view is never added twice or removed while absent.
     */
    private boolean mIsShowing = false;

    // 0: simple; 1: taiji
    private int mCurrentBg = 0;

    /**
     * Order matters: mSp must be set before initViews reads the background and tip preferences,
     * and mLayoutParams must exist before initLayoutParams fills it.
     */
    HideWindow(Context context, WindowManager wm, HideButton button) {
        mContext = context;
        mWm = wm;
        mButton = button;
        mLayoutParams = new WindowManager.LayoutParams();
        mSp = PreferenceManager.getDefaultSharedPreferences(mContext);
        initLetters();
        initGestureRecognizer();
        initViews();
        initLayoutParams();
    }

    private void initGestureRecognizer() {
        mGesture = new GestureRecognizer(3f);
        mGestureCompleteListener = new GestureRecognizer.GestureCompleteListener() {
            @Override
            public void onGestureCompleted(String gesture) {
                // A gesture missing from mLetters gives null and is ignored; only one mapped to
                // 'C' (here "LDR") hides the cover.
                Character c = mLetters.get(gesture);
                if (c != null) {
                    if (c == 'C') {
                        Log.d(TAG, "C, hide the cover");
                        hideCover();
                    }
                }
            }
        };
        mGesture.registerGestureCompleteListener(mGestureCompleteListener);
    }

    private void initViews() {
        // 每次创建新视图，先获取手势的母视图
        mInflater = LayoutInflater.from(mContext);
        // The gesture layer is inflated again on every call and added below to the container
        // chosen for this call.
        mMainForGesture = mInflater.inflate(R.layout.hide_screen_base, null);
        if (mMainForShow != null) {
            if (mMainForShow.indexOfChild(mMainForGesture) != -1) {
                mMainForShow.removeView(mMainForShow);
            }
        }
        // 根据设置创建相应的子一级视图，如有手势母视图则添加在其上
        if (mSp != null) {
            // Example: "1" picks the taiji layout and is stored in mCurrentBg so showCover can
            // detect a later change; any other number leaves mMainForShow as it was.
            int type = Integer.valueOf(mSp.getString("hide_background", "0"));
            mCurrentBg = type;
            switch (type) {
                case 0:
                    Log.d(TAG, "config: 0");
                    mMainForShow = (ViewGroup) mInflater.inflate(R.layout.hide_screen_simple, null);
                    break;
                case 1:
                    Log.d(TAG, "config: 1");
                    mMainForShow = (ViewGroup) mInflater.inflate(R.layout.hide_screen_taiji, null);
                    break;
                default:
                    break;
            }
            // 如果顶层容器不为空（即以上步骤成功了）
            if (mMainForShow != null) {
                mMainForShow.addView(mMainForGesture);
                mMainForShow.setOnTouchListener(this);
                // 判断是否是首次创建盖屏
                if (mSp != null) {
                    // The flag defaults to true and is cleared before the tip is built, so only
                    // the first cover shows the tip, even if building it throws.
                    if (mSp.getBoolean(PREF_FIRST_COVER_SHOW, true)) {
                        try {
                            // 设置为否
                            mSp.edit().putBoolean(PREF_FIRST_COVER_SHOW, false).apply();

                            // 寻找提示文本控件并做相应处理
                            mTipView = mMainForShow.findViewById(R.id.main_cover_tip);
                            if (mTipView != null) {
                                mTipView.setVisibility(View.VISIBLE);
                                // The unlock_type value indexes the unlock_type string array to
                                // name the current mode in the tip; a bad number or index lands in
                                // the catch, and the tip text stays unset.
                                String tipString = String.format(
                                        mContext.getString(R.string.unlock_tip),
                                        mContext.getResources().
                                                getStringArray(R.array.unlock_type)[
                                                Integer.valueOf(mSp.getString("unlock_type", "0"))]
                                );
                                mTipView.setText(tipString);
                            }
                        } catch (Exception e) {
                            Log.d(TAG, "PREF_FIRST_COVER_SHOW err");
                        }
                    }
                }
            }
        } else {
            // mSp为空，使用默认设置
            Log.d(TAG, "mSp is null");
            mMainForShow = (ViewGroup) mInflater.inflate(R.layout.hide_screen_simple, null);
            mMainForShow.addView(mMainForGesture);
        }
    }

    private void initLayoutParams() {
        mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // From Android O on, app overlays must use TYPE_APPLICATION_OVERLAY, so older versions
        // take the TYPE_SYSTEM_ERROR path; FLAG_NOT_FOCUSABLE is set only on the newer path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND |
                    WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
        }
        // MATCH_PARENT on both sides plus top-left gravity makes the cover span the whole screen
        // from its origin.
        mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        mLayoutParams.alpha = 1f;
        mLayoutParams.format = PixelFormat.RGBA_8888;
    }

    /**
     * The button is hidden even when the cover is already showing; the views are rebuilt only when
     * the stored background differs from mCurrentBg.
     */
    public void showCover() {
        if (mButton != null)
            mButton.hideButton();
        // 如果新显示的盖屏背景和当前不一致，新建一个视图
        if (mCurrentBg != Integer.valueOf(mSp.getString("hide_background", "0"))) {
            Log.d(TAG, "showcover, background sp changed");
            initViews();
        }
        if (!mIsShowing) {
            mIsShowing = true;
            // Guarded by mIsShowing, because WindowManager rejects a view that has already been
            // added.
            mWm.addView(mMainForShow, mLayoutParams);
            FirebaseAnalyticsUtils.logEvent("hw_show");
        }
    }

    private void hideCover() {
        if (mIsShowing) {
            mIsShowing = false;
            // The tip is hidden and dropped after its first display; initViews finds it again only
            // while the first-show flag is still true.
            if (mTipView != null) {
                mTipView.setVisibility(View.GONE);
                mTipView = null;
            }
            mWm.removeView(mMainForShow);
            if (mButton != null) {
                mButton.showButton();
            }
            FirebaseAnalyticsUtils.logEvent("hw_hide");
        }
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * Removes the cover if it is shown and clears every reference; the other methods rely on these
     * fields, so this instance must not be used afterwards.
     */
    public void destroy() {
        if (mIsShowing) {
            mWm.removeView(mMainForShow);
        }
        mIsShowing = false;
        mLetters = null;
        mLayoutParams = null;
        mWm = null;
        // Unregistered before mGesture is cleared, since the recognizer holds the listener and the
        // listener refers back to this window.
        mGesture.unregisterGestureCompleteListener(mGestureCompleteListener);
        mGestureCompleteListener = null;
        mGesture = null;
        mMainForGesture = null;
        mMainForShow = null;
        mSp = null;
        mButton = null;
        mContext = null;
        mInflater = null;
    }

    // 2-click / 3-click unlock mode 记录点击时间的数组
    private long[] mDoubleHits = new long[2];
    /**
     * Each array holds the uptimes of the last two or three ACTION_UP events, oldest first; a zero
     * means no tap has been recorded in that slot.
     */
    private long[] mTripleHits = new long[3];

    /**
     * Shifts the taps one slot left, stores the current uptime last and unlocks if the oldest tap
     * is within 500 ms. Example with two slots: [0,0] and a tap at 1000 gives [0,1000], and 0 <
     * 500, so nothing happens. A tap at 1300 gives [1000,1300], and 1000 >= 800, so the cover
     * hides.
     */
    private void clickEnough(long[] hits) {
        if (hits != null && hits.length >= 2) {
            // 依次把后边的值赋给前边
            System.arraycopy(hits, 1, hits, 0, hits.length - 1);
            for (long hit : hits) {
                Log.d(TAG, "l" + hit);
            }
            // 记录最后一个值
            hits[hits.length - 1] = SystemClock.uptimeMillis();
            // 在规定时间内连击
            if (hits[0] >= (SystemClock.uptimeMillis() - 500)) {
                // Replacing the array clears the old taps, so the next unlock needs a full new
                // series of taps.
                if (hits.length == 2) {
                    mDoubleHits = new long[2];
                } else if (hits.length == 3) {
                    mTripleHits = new long[3];
                }
                hideCover();
            }
        }
    }

    /**
     * Receives all touches on the cover container, which initViews registered when it built the
     * view from preferences.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (mSp != null) {
            Log.d(TAG, "pengtian...");
            int unlockType;
            try {
                // Parsed on each touch, so a changed setting takes effect at once; a value that
                // cannot be parsed falls back to 0, the double-tap mode.
                unlockType = Integer.valueOf(mSp.getString("unlock_type", "0"));
            } catch (NumberFormatException e) {
                unlockType = 0;
            }
            switch (unlockType) {
                case 0:
                    // 双击模式 2-click unlock mode
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        clickEnough(mDoubleHits);
                    }
                    break;
                case 1:
                    // 三击模式 3-click unlock mode
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        clickEnough(mTripleHits);
                    }
                    break;
                case 2:
                    // 手势模式 gesture unlock mode
                    mGesture.touchEvent(motionEvent);
                    break;
                default:
                    break;
            }
        } else {
            // 使用默认设置
            mGesture.touchEvent(motionEvent);
        }
        // Returns true for every event, so the cover consumes its touches in every mode, including
        // unknown ones.
        return true;
    }

    private void initLetters() {
        mLetters = new HashMap<>();
        // "LDR" is the only gesture mapped, so it is the only gesture that unlocks.
        mLetters.put("LDR", 'C');

    }
}
