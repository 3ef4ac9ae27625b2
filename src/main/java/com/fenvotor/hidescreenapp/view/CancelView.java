/*
 * Draws a filled circle centred on the view's bottom-right corner and animates its radius between
 * zero and the styled maximum. startAnim drives each change, onDraw paints whatever radius the
 * animator last set, and destroy settles any running animation.
 */
package com.fenvotor.hidescreenapp.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenvotor.hidescreenapp.R;

/**
 * The cancel target: a disc centred on this view's bottom-right corner, grown while a drag is on.
 */
public class CancelView extends View {
    private static final long ANIM_DURATION = 300;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mMaxRadius;
    private float mRadius = 0;
    private ValueAnimator mAnimator;

    public CancelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CancelView);
        // A missing view_color gives 0, a fully transparent paint; a missing view_radius gives 0,
        // so the disc never grows.
        mPaint.setColor(typedArray.getColor(R.styleable.CancelView_view_color, 0));
        mMaxRadius = typedArray.getDimension(R.styleable.CancelView_view_radius, 0);
        typedArray.recycle();
    }

    /**
     * Grows the disc to view_radius when show is true, else shrinks it to nothing, from wherever
     * it stands now.
     */
    public void startAnim(boolean show) {
        // Cancelling first stops the old animator's updates from fighting the new one over
        // mRadius.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starting from the current radius keeps a reversal smooth: a grow cancelled at 40 px
        // shrinks from 40 to 0 over the full 300 ms rather than jumping.
        mAnimator = ValueAnimator.ofFloat(mRadius, show ? mMaxRadius : 0);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRadius = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void destroy() {
        if (mAnimator != null) {
            // end() jumps to the final value, so mRadius is left at the target and no further
            // frames arrive.
            mAnimator.end();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With the centre at (width, height), only the quarter inside the view shows, so the
        // view's size bounds how much of the disc is seen.
        canvas.drawCircle(getWidth(), getHeight(), mRadius, mPaint);
    }
}
