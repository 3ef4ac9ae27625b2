package com.fenvotor.hidescreenapp.view;

import android.view.MotionEvent;

import com.fenvotor.hidescreenapp.utils.DisplayUtil;

import java.util.ArrayList;

/**
 * Reads a stroke as the directions it takes, one letter each (L, R, U, D), and hands the letters
 * to the listeners when the finger lifts. A "C" drawn from the top right gives "LDR".
 */
public class GestureRecognizer {

    public interface GestureCompleteListener {
        void onGestureCompleted(String gesture);
    }

    private ArrayList<GestureCompleteListener> mListeners = new ArrayList<>();
    private StringBuilder mGesture = new StringBuilder();
    private float mMinDistance;
    private float mLastX, mLastY;

    /**
     * @param minDistance how far, in dp, the finger travels from the last recorded point before
     *                    a direction is recorded
     */
    public GestureRecognizer(float minDistance) {
        mMinDistance = DisplayUtil.dip2px(minDistance);
    }

    public void registerGestureCompleteListener(GestureCompleteListener listener) {
        mListeners.add(listener);
    }

    public void unregisterGestureCompleteListener(GestureCompleteListener listener) {
        mListeners.remove(listener);
    }

    public void touchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mGesture.setLength(0);
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastX;
                float dy = event.getY() - mLastY;
                if (Math.hypot(dx, dy) < mMinDistance) {
                    break;
                }
                // The larger axis names the direction; a letter is never recorded twice in a row.
                char direction;
                if (Math.abs(dx) > Math.abs(dy)) {
                    direction = dx < 0 ? 'L' : 'R';
                } else {
                    direction = dy < 0 ? 'U' : 'D';
                }
                int length = mGesture.length();
                if (length == 0 || mGesture.charAt(length - 1) != direction) {
                    mGesture.append(direction);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                String gesture = mGesture.toString();
                for (GestureCompleteListener listener : mListeners) {
                    listener.onGestureCompleted(gesture);
                }
                break;
            default:
                break;
        }
    }
}
