/*
 * Shows a draggable floating button in a system overlay window that covers the screen with a
 * HideWindow when tapped. Touches on the normal button go through down, move and up, which
 * separate a drag (more than 30 px on either axis) from a click or long press. Releasing a drag
 * near the bottom-right cancel view hides the button and opens HomeActivity with the action
 * "goto_finish"; any other drag slides the button to a screen edge. A handler poll collapses the
 * button to an edge tab after 3 s without touches, and tapping the tab restores the normal button.
 * One shared LayoutParams object positions the button and any tip view, and
 * mFloatingButtonNormalPoint remembers the last top-left position.
 */
package com.fenvotor.hidescreenapp.view.floating;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvotor.hidescreenapp.R;
import com.fenvotor.hidescreenapp.ui.HomeActivity;
import com.fenvotor.hidescreenapp.utils.DisplayUtil;
import com.fenvotor.hidescreenapp.utils.FirebaseAnalyticsUtils;
import com.fenvotor.hidescreenapp.utils.ScreenUtils;
import com.fenvotor.hidescreenapp.view.CancelView;

/**
 * Only the normal-size view gets this class as its touch listener; the collapsed views get a click
 * listener instead, so onTouch runs only for the normal button.
 */
public class HideButton implements View.OnTouchListener {

    private static final String TAG = "HideButton";

    /**
     * Each key is both a preference flag (true until its tip is first shown) and the tag on that
     * tip view, so handlers remove only the tip whose tag matches.
     */
    private static final String PREF_FIRST_BUTTON_SHOW = "first_button_show";

    private static final String PREF_FIRST_COLLAPSED_SHOW = "first_collapsed_show";

    /**
     * Message codes for HideButtonHandler; up posts click and long click, and the idle check
     * re-posts itself.
     */
    private static final int WHAT_VIEW_CLICK = 1;
    private static final int WHAT_VIEW_LONG_CLICK = 2;
    private static final int WHAT_CHECK_UNTOUCHED_TIME = 3;

    /**
     * A click whose raw x lies within 10 px of the left or right screen edge is dropped.
     */
    private static final float DISTANCE_10 = 10.0f;
    /**
     * Half-side of the square around the down point. For example, down at (500,500) and a pointer
     * at (520,540) counts as a drag because dy = 40 > 30.
     */
    private static final float DISTANCE = 30f;

    /**
     * Selects the layout and the size that updateFloatLocation uses to turn a center point into a
     * top-left.
     */
    public enum STATE {
        COLLAPSED, NORMAL, HIDE_SCREEN
    };

    /**
     * move acts only while the state is DOWN, so a move that runs after up is ignored.
     */
    private enum EVENT_STATE {
        NOTHING, DOWN, UP
    }

    /**
     * A press held longer than 1200 ms is a long click; 3000 ms without a touch collapses the
     * normal button.
     */
    private static final long LONG_CLICK_TIME = 1200;
    private static final long COLLAPSED_TIME = 3000;

    /**
     * Delay between idle checks while the button is not collapsed.
     */
    private static final long CHECK_NORMAL_UNTOUCHED_TIME = 1000;


    private Context mContext;
    private WindowManager mWm;
    private View mHideButtonView;
    private STATE mState = STATE.NORMAL;

    /**
     * Last touch or expand time of the non-collapsed button; the idle check compares it with
     * COLLAPSED_TIME.
     */
    private long mNormalActiveTime = System.currentTimeMillis();

    /**
     * Normal button size in pixels; getDimension returns a float, which the cast truncates.
     */
    private int mWidth;
    /**
     * Picks the collapsed layout and the sign of the collapse offset; alignAnimator sets it when
     * it builds an animator, not when the animator starts.
     */
    private boolean mInRight = false;

    private boolean mIsShowing = false;
    /**
     * Shared by the button window and the tip windows; the tip code changes it temporarily and
     * then restores x, y and flags.
     */
    private WindowManager.LayoutParams mLayoutParams;
    private CancelView mCancelView;
    private WindowManager.LayoutParams mCancelLayoutParams;

    private HideWindow mHideWindow;

    private LayoutInflater mInflater;

    private long mDownTimeMillis;
    private float mDownX, mDownY;
    //是否正在拖动
    private boolean mIsDragging = false;
    /**
     * Ensures startAnim(true) and startAnim(false) each run once per drag.
     */
    private boolean mIsCancelViewShowing = false;
    //是否应该取消Button
    private boolean mShouldRemoveButton = false;

    /**
     * While true, down, up and move return at once, so an animation in progress cannot be
     * interrupted by touch.
     */
    private boolean mIsAnimationRunning = false;

    private EVENT_STATE mCurrentEventState = EVENT_STATE.NOTHING;

    /**
     * Filled with the display width and height, i.e. the bottom-right corner, which
     * isRemoveAllView measures against.
     */
    private Point mCancelCenterPoint = new Point();
    /**
     * Top-left of the button window, saved on every position update and used by normalFloatButton
     * to put the expanded button back in place.
     */
    private Point mFloatingButtonNormalPoint = new Point();

    private Handler mHandler;

    /**
     * The one tip currently attached, if any; its tag tells which first-time hint it is.
     */
    private View mTipView;

    private SharedPreferences mSp;

    /**
     * The handler must exist before initView posts to it, and it binds to the looper of the
     * calling thread, so construct this on a thread with a Looper. The idle poll starts here, even
     * before showButton.
     */
    public HideButton(Context context) {
        mContext = context;
        mWm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        mCancelLayoutParams = new WindowManager.LayoutParams();
        mHandler = new HideButtonHandler();
        initVariables();
        initView();
        initLayoutParams();
        initMainPanel();
    }

    private void initVariables() {
        mWidth = (int) mContext.getResources().getDimension(R.dimen.float_button_size);
        // Stores the display size, not a center point.
        mWm.getDefaultDisplay().getSize(mCancelCenterPoint);
        mSp = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    private void initView() {
        mInflater = LayoutInflater.from(mContext);
        mHideButtonView = mInflater.inflate(R.layout.layout_hide_button_normal, null);
        mHideButtonView.setOnTouchListener(this);
        mCancelView = mInflater
                .inflate(R.layout.layout_cancel_view, null)
                .findViewById(R.id.at_cancel_view);
        // Starts the idle poll; it re-posts itself every second until the button collapses.
        mHandler.sendEmptyMessage(WHAT_CHECK_UNTOUCHED_TIME);
    }

    private void initLayoutParams() {
        // Touches outside the button pass to windows below, the button never takes focus, and it
        // is still told about outside touches.
        mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        mLayoutParams.dimAmount = 0.2f;

        // TYPE_APPLICATION_OVERLAY is required from Android O; older versions use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.gravity = Gravity.START | Gravity.TOP;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.alpha = 1;
        mLayoutParams.x = 0;
        // Default spot: left edge, a quarter of the way down the screen; gotoFinishPage resets to
        // the same spot.
        mLayoutParams.y = ScreenUtils.getScreenHeight(mContext) / 4;

        onNormalPointChanged();

        // Cancel view window: a 200 dp square anchored to the bottom-right corner.
        mCancelLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mCancelLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mCancelLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mCancelLayoutParams.width = DisplayUtil.dip2px(200);
        mCancelLayoutParams.height = DisplayUtil.dip2px(200);
        mCancelLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mCancelLayoutParams.format = PixelFormat.RGBA_8888;
    }

    private void initMainPanel() {
        mHideWindow = new HideWindow(mContext, mWm, this);
    }

    /**
     * The animated argument is not read; this always moves the button to the left side and
     * collapses it, and the collapse runs its own align animation.
     */
    public void startAlignAnimator(boolean animated) {
        mInRight = false;
        collapseFloatButton();
    }

    /**
     * Builds an animator but does not start it; x and y are the button's center in raw screen
     * coordinates. In portrait 1080 px wide, x = 700 > 540 moves the center to (1080, y); in
     * landscape it always goes to x = 0.
     */
    private ValueAnimator alignAnimator(float x, float y) {
        ValueAnimator animator;
        // Slide to the nearest side of the screen

        if (ScreenUtils.getScreenWidth(mContext) > ScreenUtils.getScreenHeight(mContext)) {
            mInRight = false;
            animator = ValueAnimator.ofObject(new PointEvaluator(), new Point((int) x, (int) y), new Point(0, (int) y));
        } else {
            if (x <= ScreenUtils.getScreenWidth(mContext) / 2) {
                mInRight = false;
                animator = ValueAnimator.ofObject(new PointEvaluator(), new Point((int) x, (int) y), new Point(0, (int) y));
            } else {
                mInRight = true;
                animator = ValueAnimator.ofObject(new PointEvaluator(), new Point((int) x, (int) y), new Point(ScreenUtils.getScreenWidth(mContext), (int) y));
            }
        }

        // Each frame treats the interpolated point as the center and moves the window.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point point = (Point) animation.getAnimatedValue();
                updateFloatLocation(point.x, point.y);
            }
        });

        // Keeps mIsAnimationRunning true from start to end or cancel so touch handling pauses.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsAnimationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimationRunning = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mIsAnimationRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        FirebaseAnalyticsUtils.logEventWithValue("hb_align_side", mInRight ? "1" : "0");
        animator.setDuration(400);
        return animator;
    }

    /**
     * Copies the current window top-left so a later expand can restore it.
     */
    private void onNormalPointChanged() {
        mFloatingButtonNormalPoint.x = mLayoutParams.x;
        mFloatingButtonNormalPoint.y = mLayoutParams.y;
    }

    /**
     * Turns a raw center point into the window's top-left. Example: rawX 500, rawY 800, normal
     * size 120 and status bar 60 give x = 440 and y = 800 - 60 - 60 = 680.
     */
    private void updateFloatLocation(int rawX, int rawY) {
        int width, height;
        if (mState == STATE.COLLAPSED) {
            width = mContext.getResources().getDimensionPixelSize(R.dimen.hide_button_collapsed);
            height = mWidth;
        } else if (mState == STATE.NORMAL) {
            width = mWidth;
            height = mWidth;
        } else {
            // For any state other than COLLAPSED or NORMAL, the view's last measured size is used.
            width = mHideButtonView.getMeasuredWidth();
            height = mHideButtonView.getMeasuredHeight();
        }
        mLayoutParams.x = rawX - width / 2;
        // Raw Y counts from the top of the display, including the status bar, so the bar height is
        // taken off.
        mLayoutParams.y = rawY - ScreenUtils.getStatusBarHeight(mContext) - height / 2;
        onNormalPointChanged();
        mWm.updateViewLayout(mHideButtonView, mLayoutParams);
    }

    /**
     * Replaces the current view with the left or right collapsed tab, then slides it to the edge.
     * The old view's screen position is read before it is removed.
     */
    private void collapseFloatButton() {
        Log.d(TAG, "collapseFloatButton: ");
        int[] location = new int[2];
        // Width of the form being replaced: the collapsed width, or the normal size when coming
        // from NORMAL.
        float x = mContext.getResources().getDimensionPixelSize(R.dimen.hide_button_collapsed);
        if (mState == STATE.NORMAL) {
            x = mContext.getResources().getDimensionPixelSize(R.dimen.float_button_size);
        }
        mHideButtonView.getLocationOnScreen(location);
        mState = STATE.COLLAPSED;
        // A failed removal is logged and the collapse continues.
        try {
            mWm.removeView(mHideButtonView);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (mInRight) {
            mHideButtonView = mInflater.inflate(R.layout.layout_hide_button_collapsed_right, null);
        } else {
            mHideButtonView = mInflater.inflate(R.layout.layout_hide_button_collapsed_left, null);
        }

        // Tapping the tab removes only the collapse tip, not the first-button tip, then restores
        // the normal button.
        mHideButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWm != null && mTipView != null) {
                    Object tag = mTipView.getTag();
                    if (tag != null && tag.toString().equals(PREF_FIRST_COLLAPSED_SHOW)) {
                        mWm.removeViewImmediate(mTipView);
                        mTipView = null;
                    }
                }
                normalFloatButton();
                FirebaseAnalyticsUtils.logEvent("hb_collapsed_click");
            }
        });
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mWm.addView(mHideButtonView, mLayoutParams);

        // Shifts x by half the old width, e.g. location 900 and width 120 give 960 on the right
        // side and 840 on the left, which alignAnimator then compares with half the screen width.
        if (mInRight) {
            x = location[0] + x / 2;
        } else {
            x = location[0] - x / 2;
        }

        // Shown once per install: the flag is written false before the tip is added.
        if (mSp != null && mSp.getBoolean(PREF_FIRST_COLLAPSED_SHOW, true)) {
            mSp.edit().putBoolean(PREF_FIRST_COLLAPSED_SHOW, false).apply();

            TextView hintTv = new TextView(mContext);
            hintTv.setText("Click to expand the button");
            hintTv.setBackgroundColor(Color.WHITE);
            hintTv.setTag(PREF_FIRST_COLLAPSED_SHOW);

            int tempX = mLayoutParams.x;
            int tempY = mLayoutParams.y;
            int tempFlag = mLayoutParams.flags;

            // The tip sits half a button height above the button and lacks
            // FLAG_WATCH_OUTSIDE_TOUCH; the shared params are then restored for the button.
            mLayoutParams.y = mLayoutParams.y - mContext.getResources().getDimensionPixelSize(R.dimen.float_button_size) / 2;
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            mWm.addView(hintTv, mLayoutParams);

            mTipView = hintTv;

            mLayoutParams.x = tempX;
            mLayoutParams.y = tempY;
            mLayoutParams.flags = tempFlag;
        }

        Log.d(TAG, "collapseFloatButton:  x = " + x);
        // The status bar height added here is subtracted again in updateFloatLocation.
        alignAnimator(x, location[1] + ScreenUtils.getStatusBarHeight(mContext)).start();
        FirebaseAnalyticsUtils.logEvent("hb_collapsed_show");
    }

    /**
     * Resets the idle clock and posts a new idle check, then swaps in the normal view at the saved
     * top-left.
     */
    private void normalFloatButton() {
        mNormalActiveTime = System.currentTimeMillis();
        mHandler.sendEmptyMessage(WHAT_CHECK_UNTOUCHED_TIME);
        mState = STATE.NORMAL;
        // showButton clears the reference first, so the first show skips removal of a view that
        // was never added.
        if (mHideButtonView != null) {
            mWm.removeView(mHideButtonView);
        }
        mHideButtonView = mInflater.inflate(R.layout.layout_hide_button_normal, null);
        mHideButtonView.setOnTouchListener(this);

        mLayoutParams.x = mFloatingButtonNormalPoint.x;
        mLayoutParams.y = mFloatingButtonNormalPoint.y;

        Log.d(TAG, "normalFloatButton: x = " + mLayoutParams.x);
        Log.d(TAG, "normalFloatButton: y = " + mLayoutParams.y);

        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWm.addView(mHideButtonView, mLayoutParams);

        // First-time tip, removed on the first click or when the idle check collapses the button.
        if (mSp != null && mSp.getBoolean(PREF_FIRST_BUTTON_SHOW, true)) {
            mSp.edit().putBoolean(PREF_FIRST_BUTTON_SHOW, false).apply();

            TextView hintTv = new TextView(mContext);
            hintTv.setText("Click to hide Screen");
            hintTv.setBackgroundColor(Color.WHITE);
            hintTv.setTag(PREF_FIRST_BUTTON_SHOW);

            int tempX = mLayoutParams.x;
            int tempY = mLayoutParams.y;
            int tempFlag = mLayoutParams.flags;

            mLayoutParams.x = tempX;
            mLayoutParams.y = mLayoutParams.y - mContext.getResources().getDimensionPixelSize(R.dimen.float_button_size) / 2;
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            mWm.addView(hintTv, mLayoutParams);

            mTipView = hintTv;

            mLayoutParams.x = tempX;
            mLayoutParams.y = tempY;
            mLayoutParams.flags = tempFlag;
        }
        FirebaseAnalyticsUtils.logEvent("hb_normal_show");
    }

    /**
     * mIsShowing is set before the window manager null check, so a call without a window manager
     * still blocks later calls until hideButton.
     */
    public void showButton() {
        if (mIsShowing) {
            return;
        }
        Log.d(TAG, "show button");
        mIsShowing = true;
        if (null == mWm) {
            return;
        }
        mHideButtonView = null;
        normalFloatButton();
        // The cancel view stays attached for as long as the button shows; CancelView animates it
        // only while dragging.
        if (mCancelView != null && mCancelLayoutParams != null) {
            mWm.addView(mCancelView, mCancelLayoutParams);
        }
    }

    /**
     * Stops the idle poll and removes the button, cancel view and any tip right away, so nothing
     * stays on screen.
     */
    public void hideButton() {
        if (!mIsShowing) {
            return;
        }
        Log.d(TAG, "hide button");
        mIsShowing = false;
        mHandler.removeMessages(WHAT_CHECK_UNTOUCHED_TIME);
        if (mWm != null) {
            if (mHideButtonView != null) {
                mWm.removeViewImmediate(mHideButtonView);
            }
            if (mCancelView != null) {
                mWm.removeViewImmediate(mCancelView);
            }
            if (mTipView != null) {
                mWm.removeViewImmediate(mTipView);
                mTipView = null;
            }
        }

    }

    public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * Nulls the window manager, params, state and context after hiding, so the instance cannot be
     * shown again after this.
     */
    public void destroy() {
        Log.d(TAG, "destroy");
        hideButton();
        if (mCancelView != null) {
            mCancelView.destroy();
        }
        mHandler.removeMessages(WHAT_CHECK_UNTOUCHED_TIME);
        mHandler = null;

        if (mHideWindow != null) {
            mHideWindow.destroy();
            mHideWindow = null;
        }

        mIsShowing = false;
        mDownTimeMillis = 0;
        mFloatingButtonNormalPoint = null;
        mLayoutParams = null;
        mState = null;
        mWm = null;
        mContext =null;
    }

    /**
     * ACTION_UP falls through into move, which returns at once because up has set the state to UP,
     * or because an animation is running.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                down(motionEvent);
                break;
            case MotionEvent.ACTION_UP:
                up(motionEvent);
            case MotionEvent.ACTION_MOVE:
                move(motionEvent);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Records where and when the press began; up and move measure against these.
     */
    private void down(MotionEvent event) {
        if (mIsAnimationRunning) {
            return;
        }
        mCurrentEventState = EVENT_STATE.DOWN;
        mDownX = event.getRawX();
        mDownY = event.getRawY();
        mLayoutParams.alpha = 1.0f;
        mDownTimeMillis = System.currentTimeMillis();
        mWm.updateViewLayout(mHideButtonView, mLayoutParams);
        updateActiveTime();
    }

    /**
     * Movement beyond the 30 px box ends a drag: either remove via the cancel area or snap to an
     * edge. Otherwise the hold time picks long click (over 1200 ms) or click.
     */
    private void up(MotionEvent event) {
        if (mIsAnimationRunning) {
            return;
        }
        mCurrentEventState = EVENT_STATE.UP;
        float x = event.getRawX();
        float y = event.getRawY();
        mIsDragging = false;

        updateActiveTime();
        if (((x < mDownX - DISTANCE) || (x > mDownX + DISTANCE))
                || ((y < mDownY - DISTANCE) || (y > mDownY + DISTANCE))) {
            if (mIsCancelViewShowing) {
                mIsCancelViewShowing = false;
                if (mCancelView != null) {
                    Log.d(TAG, "stopanim");
                    mCancelView.startAnim(false);
                }
            }
            if (mShouldRemoveButton) {
                gotoFinishPage();
                FirebaseAnalyticsUtils.logEvent("hb_move_to_cancel");
            } else {
                Log.d(TAG, "alignAnimator start");
                // Snaps from the release point, which becomes the button's center.
                alignAnimator((int) event.getRawX(), (int) event.getRawY()
                ).start();
            }

        } else {
            long currentTime = System.currentTimeMillis();
            // Example: a press of 1500 ms without moving posts a long click, which the handler
            // only logs.
            if (currentTime - mDownTimeMillis > LONG_CLICK_TIME) {
                mHandler.sendEmptyMessage(WHAT_VIEW_LONG_CLICK);
            } else {
                Log.d(TAG, "up: click");
                if (x < DISTANCE_10 || x > ScreenUtils.getScreenWidth(mContext) - DISTANCE_10) {
                    // 无效TouchEvent
                    return;
                }
                Log.d(TAG, "CLick x = " + x);

                mHandler.sendEmptyMessage(WHAT_VIEW_CLICK);
            }
        }
    }

    /**
     * Once the pointer leaves the 30 px box, the button follows the finger centered under it, and
     * each move re-tests whether it lies in the removal area.
     */
    private void move(MotionEvent event) {
        if (mIsAnimationRunning) {
            return;
        }
        if (mCurrentEventState != EVENT_STATE.DOWN) {
            return;
        }
        float x = event.getRawX();
        float y = event.getRawY();
        updateActiveTime();
        if (((x < mDownX - DISTANCE) || (x > mDownX + DISTANCE))
                || ((y < mDownY - DISTANCE) || (y > mDownY + DISTANCE))) {
            mIsDragging = true;
            //拖动时候更新位置
            updateFloatLocation((int) x, (int) y);

            if (!mIsCancelViewShowing) {
                mIsCancelViewShowing = true;
                if (mCancelView != null) {
                    Log.d(TAG, "startAnim");
                    mCancelView.startAnim(true);
                }
            }
            //判断是否在取消范围内
            mShouldRemoveButton = isRemoveAllView(mLayoutParams.x, mLayoutParams.y,
                    mCancelCenterPoint.x, mCancelCenterPoint.y);
        } else {
            long currentTime = System.currentTimeMillis();
            // Inside the box, a press held over 500 ms without dragging is only logged.
            if (!mIsDragging && currentTime - mDownTimeMillis > 500) {
                Log.d(TAG, "move: draging = " + mIsDragging);
            }
        }
    }


    /**
     * Collapsed views do not refresh the clock; normalFloatButton sets it directly on expand.
     */
    private void updateActiveTime() {
        if (STATE.COLLAPSED != mState) {
            mNormalActiveTime = System.currentTimeMillis();
        }
    }

    /**
     * Compares the button's top-left, not its center, with the bottom-right corner. Example:
     * screen 1080x1920 and button at (800,1600) give dx 280, dy 320 and a distance of about 425
     * px, checked against dip2px of about 341.4 dp.
     */
    private boolean isRemoveAllView(int floatX, int floatY, int targetX, int targetY) {
        int x = targetX - floatX;
        int y = targetY - floatY;
        //distance between the dragged button and the bottom right corner
        double distance = Math.sqrt(x * x + y * y);
        return distance <= DisplayUtil.dip2px((float) (100.0 * Math.sqrt(2.0) + 200.0));
    }

    /**
     * Resets both the params and the saved point to the default spot, so the next showButton
     * starts there, then hides the button and opens HomeActivity.
     */
    private void gotoFinishPage() {
        mLayoutParams.x = mFloatingButtonNormalPoint.x = 0;
        mLayoutParams.y = mFloatingButtonNormalPoint.y = ScreenUtils.getScreenHeight(mContext) / 4;

        hideButton();
        Intent i = new Intent(mContext, HomeActivity.class);
        i.setAction("goto_finish");
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);
    }

    /**
     * Linear interpolation between two points: fraction 0.5 from (700,800) to (1080,800) gives
     * (890,800), with decimals truncated.
     */
    private class PointEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            Point startPoint = (Point) startValue;
            Point endPoint = (Point) endValue;
            float x = startPoint.x + fraction * (endPoint.x - startPoint.x);
            float y = startPoint.y + fraction * (endPoint.y - startPoint.y);
            return new Point((int) x, (int) y);
        }
    }

    /**
     * Runs click actions and the idle poll on the constructing thread's looper.
     */
    private class HideButtonHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A click also closes the cancel animation and the first-button tip before showing
                // the cover.
                case WHAT_VIEW_CLICK:
                    Log.d(TAG, "WHAT_VIEW_CLICK");

                    if (mIsCancelViewShowing) {
                        mIsCancelViewShowing = false;
                        if (mCancelView != null) {
                            mCancelView.startAnim(false);
                        }
                    }
                    if (mWm != null && mTipView != null) {
                        Object tag = mTipView.getTag();
                        if (tag != null && tag.toString().equals(PREF_FIRST_BUTTON_SHOW)) {
                            mWm.removeViewImmediate(mTipView);
                            mTipView = null;
                        }
                    }
                    //显示遮盖层
                    if (mHideWindow != null) {
                        mHideWindow.showCover();
                    }
                    FirebaseAnalyticsUtils.logEvent("hb_normal_click");
                    break;
                case WHAT_VIEW_LONG_CLICK:
                    Log.d(TAG, "WHAT_VIEW_LONG_CLICK");
                    break;
                // Example: last touch at t = 0 ms; checks run about every second, 3000 is not more
                // than 3000, so the collapse happens at the next check after that. A collapsed
                // button stops the poll until normalFloatButton posts again.
                case WHAT_CHECK_UNTOUCHED_TIME:
                    Log.d(TAG, "handleMessage: ");
                   if (System.currentTimeMillis() - mNormalActiveTime > COLLAPSED_TIME && mState == STATE.NORMAL) {
                        if (mWm != null && mTipView != null) {
                            Object tag = mTipView.getTag();
                            if (tag != null && tag.toString().equals(PREF_FIRST_BUTTON_SHOW)) {
                                mWm.removeViewImmediate(mTipView);
                                mTipView = null;
                            }
                        }
                        collapseFloatButton();
                   } else {
                        if (mState != STATE.COLLAPSED) {
                            mHandler.sendEmptyMessageDelayed(WHAT_CHECK_UNTOUCHED_TIME, CHECK_NORMAL_UNTOUCHED_TIME);
                        }
                   }
                    break;
                default:
                    break;
            }
        }
    }
}
