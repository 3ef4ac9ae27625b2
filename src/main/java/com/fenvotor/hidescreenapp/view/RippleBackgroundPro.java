/*
 * Shows a stack of identical two-tone circular figures centred in a RelativeLayout and can pulse
 * them outward as staggered ripples. Building from XML attributes reads the colours, size, count,
 * duration and scale. It then adds one RippleView per ripple and, when there is at least one,
 * builds a single AnimatorSet that scales and fades every view. The start methods launch that set,
 * and the stop method ends it and resets every view, with mAnimationRunning blocking double starts
 * or stops. Other calls rotate the topmost view or swap the black and white parts of every view.
 */
package com.fenvotor.hidescreenapp.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.fenvotor.hidescreenapp.R;

import java.util.ArrayList;

public class RippleBackgroundPro extends RelativeLayout {

    private static final int DEFAULT_DURATION_TIME = 3000;
    private static final float DEFAULT_SCALE = 6.0f;
    private static final int DEFAULT_RIPPLE_COUNT = 6;
    /**
     * Type 0 makes each RippleView paint filled shapes; any other value paints outlines.
     */
    private static final int DEFAULT_FILL_TYPE = 0;

    private int mRippleColor;
    private int mRippleColorSelected;

    private float mRippleStrokeWidth;
    private float mRippleRadius;
    private int mRippleDurationTime;
    private int mRippleAmount;
    private float mRippleScale;
    private int mRippleType;

    private AnimatorSet mAnimatorSet;
    private ArrayList<Animator> mAnimatorList;
    private LayoutParams mRippleParams;
    private ArrayList<RippleView> mRippleViewList=new ArrayList<>();
    /**
     * Follows the start and stop calls rather than the animators' own state, so a second start
     * before a stop is ignored.
     */
    private boolean mAnimationRunning=false;
    private int mRippleDelay;

    /**
     * This constructor skips init, so no ripple views or animators are created and the list stays
     * empty.
     */
    public RippleBackgroundPro(Context context) {
        super(context);
    }

    public RippleBackgroundPro(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context,attrs);
    }

    public RippleBackgroundPro(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }


    private void init(Context context, AttributeSet attrs){
        // In the layout editor no children are added, so the preview shows an empty layout.
        if(isInEditMode()){
            return;
        }

        if(attrs==null){
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }

        // The TypedArray must be recycled once every value is read, which happens right after the
        // last read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleBackgroundPro);
        mRippleColor=typedArray.getColor(R.styleable.RippleBackgroundPro_rb_color, getResources().getColor(R.color.rippelColor));
        mRippleColorSelected=typedArray.getColor(R.styleable.RippleBackgroundPro_rb_color_selected, getResources().getColor(R.color.rippelColor));
        mRippleStrokeWidth=typedArray.getDimension(R.styleable.RippleBackgroundPro_rb_strokeWidth, getResources().getDimension(R.dimen.rippleStrokeWidth));
        mRippleRadius=typedArray.getDimension(R.styleable.RippleBackgroundPro_rb_radius, getResources().getDimension(R.dimen.rippleRadius));
        mRippleDurationTime=typedArray.getInt(R.styleable.RippleBackgroundPro_rb_duration, DEFAULT_DURATION_TIME);
        mRippleAmount=typedArray.getInt(R.styleable.RippleBackgroundPro_rb_rippleAmount,DEFAULT_RIPPLE_COUNT);
        mRippleScale=typedArray.getFloat(R.styleable.RippleBackgroundPro_rb_scale,DEFAULT_SCALE);
        Log.w("RippleBackground","mRippleScale = "+mRippleScale);
        mRippleType=typedArray.getInt(R.styleable.RippleBackgroundPro_rb_type,DEFAULT_FILL_TYPE);
        typedArray.recycle();

        // Each ripple starts one slice of the cycle after the previous one, so the defaults give
        // 3000 / 6 = 500 ms between ripples. With no ripples there is no delay to spread.
        mRippleDelay = isRippleView() ? mRippleDurationTime / mRippleAmount : 0;
        // Every ripple is a square wide enough for the radius plus stroke on both sides, e.g.
        // radius 64px and stroke 4px give a 136x136 square.
        mRippleParams = new LayoutParams((int) (2 * (mRippleRadius + mRippleStrokeWidth)), (int)
                (2 * (mRippleRadius + mRippleStrokeWidth)));
        // All ripples share these centred params, so they sit exactly on top of each other and
        // only scale and fade tell them apart.
        mRippleParams.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
        for (int i = 0; i < mRippleAmount; i++) {
            // Each view is built with -90 and 180, so its first wedge is the right half of the
            // circle, from twelve to six o'clock.
            RippleView rippleView = new RippleView(getContext(),-90,180);
            rippleView.setTag(i);
            this.addView(rippleView, mRippleParams);
            mRippleViewList.add(rippleView);
        }
        //如果是波纹动画
        if (isRippleView()) {
            mAnimatorSet = new AnimatorSet();
            // Setting the interpolator on the set applies it to every child animator, so each
            // ripple eases in and out of its growth.
            mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            mAnimatorList = new ArrayList<>();
            for (int i = 0; i < mRippleAmount; i++) {
                RippleView rippleView = mRippleViewList.get(i);

                final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, mRippleScale);
                scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                // With REVERSE and infinite repeats a ripple grows to mRippleScale while fading
                // out, then shrinks back while reappearing, forever.
                scaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                // Ripple i waits i slices before its first cycle, e.g. with the defaults ripple 3
                // starts 1500 ms after the set.
                scaleXAnimator.setStartDelay(i * mRippleDelay);
                scaleXAnimator.setDuration(mRippleDurationTime);
                mAnimatorList.add(scaleXAnimator);

                final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, mRippleScale);
                scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                scaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                scaleYAnimator.setStartDelay(i * mRippleDelay);
                scaleYAnimator.setDuration(mRippleDurationTime);
                mAnimatorList.add(scaleYAnimator);

                final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0f,0f);
                alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                alphaAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                alphaAnimator.setStartDelay(i * mRippleDelay);
                alphaAnimator.setDuration(mRippleDurationTime);
                mAnimatorList.add(alphaAnimator);
            }

            // All animators start together, and only their start delays make the ripples appear
            // one after another.
            mAnimatorSet.playTogether(mAnimatorList);
        }

        // The constructor of RippleView hides each view, so this makes them visible at rest size
        // and full opacity before any animation runs.
        for (RippleView rippleView : mRippleViewList) {
            rippleView.setVisibility(VISIBLE);
            rippleView.setScaleX(1f);
            rippleView.setScaleY(1f);
            rippleView.setAlpha(1f);
        }
    }
    /**
     * Any code that touches mAnimatorSet checks this first, since the set is only built when there
     * is at least one ripple.
     */
    private boolean isRippleView(){
        return mRippleAmount>=1;
    }

    public void startRippleAnimation(){
        if (!isRippleAnimationRunning() && isRippleView()) {
            for (RippleView rippleView : mRippleViewList) {
                rippleView.setVisibility(VISIBLE);
            }
            mAnimatorSet.start();
            mAnimationRunning = true;
        }
    }

    /**
     * Needs at least one ripple; it swings the last-added view, which is drawn on top, between 0
     * and 30 degrees three times in 100 ms.
     */
    public void startShake(){
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                mRippleViewList.get(mRippleViewList.size() - 1),
                "Rotation",
                0,30,0,30,0,30,0);
        animator.setDuration(100);
        animator.start();
    }

    /**
     * The 500 ms full turn of the top view runs beside the ripple set but is not part of it, so
     * stopRippleAnimation does not end it.
     */
    public void startRippleAnimationWithRotation(){
        if (!isRippleAnimationRunning() && isRippleView()) {

            ObjectAnimator animator = ObjectAnimator.ofFloat(
                    mRippleViewList.get(mRippleViewList.size() - 1),
                    "Rotation",
                    0,360);
            animator.setDuration(500);
            animator.start();



            for (RippleView rippleView : mRippleViewList) {
                rippleView.setVisibility(VISIBLE);
            }
            mAnimatorSet.start();
            mAnimationRunning = true;
        }
    }

    /**
     * The reset loop runs even when nothing was running, putting each view back at scale 1 and
     * full opacity whatever values end() left.
     */
    public void stopRippleAnimation() {
        if (isRippleAnimationRunning() && isRippleView()) {
            mAnimatorSet.end();
            mAnimationRunning = false;
        }

        for (RippleView rippleView : mRippleViewList) {
            rippleView.setVisibility(VISIBLE);
            rippleView.setScaleX(1f);
            rippleView.setScaleY(1f);
            rippleView.setAlpha(1f);
            rippleView.invalidate();
        }

    }

    public boolean isRippleAnimationRunning() {
        return mAnimationRunning;
    }

    /**
     * Draws a circle split into a black and a white half, with a half-radius circle of each colour
     * stacked vertically and a small dot of the opposite colour in each.
     */
    private class RippleView extends View {

        private Paint paint;
        private RectF rectF;
        private int startAngle;
        private int sweepAngle;
        float rippleWidth;
        float rippleHeight;
        private RectF rectFWhite;
        private RectF rectFBlack;
        private boolean firstDraw=true;
        private boolean toggled=false;


        public RippleView(Context context, int startAngle, int sweepAngle) {
            super(context);
            this.setVisibility(View.INVISIBLE);
            this.startAngle = startAngle;
            this.sweepAngle = sweepAngle;

            paint = new Paint();
            paint.setAntiAlias(true);
            // Zeroing the outer stroke width here comes after mRippleParams was sized, so it does
            // not change the view size.
            if (mRippleType == 0) {
                mRippleStrokeWidth = 0;
                paint.setStyle(Paint.Style.FILL);
            } else
                paint.setStyle(Paint.Style.STROKE);
            paint.setColor(mRippleColor);

            // The figure fills the whole square view; onDraw uses rippleWidth for vertical
            // positions too, which works because the params are square.
            rectF = new RectF(0, 0, mRippleParams.width, mRippleParams.height);

            rippleWidth= mRippleParams.width;
            rippleHeight= mRippleParams.height;
            rectFWhite= new RectF(0+rippleWidth/4, 0, rippleWidth/4*3, rippleHeight/2);
            rectFBlack= new RectF(0+rippleWidth/4, rippleHeight/2, rippleWidth/4*3, rippleHeight);

        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Untoggled, the right half is black and the left half white; toggled swaps them.
            paint.setColor(toggled?0xffffffff:0xff000000);
            canvas.drawArc(rectF, startAngle, sweepAngle, true, paint);

            paint.setColor(!toggled?0xffffffff:0xff000000);
            // Always covers the left half from six to twelve o'clock in the colour opposite the
            // first wedge.
            canvas.drawArc(rectF, 90, 180, true, paint);
            // The upper circle of radius w/4 overlaps both halves, so its colour crosses into the
            // other half; the lower circle below does the same.
            canvas.drawCircle(rippleWidth/2,rippleWidth/4,rippleWidth/4,paint);

            paint.setColor(toggled?0xffffffff:0xff000000);
            canvas.drawCircle(rippleWidth/2,rippleWidth/4*3,rippleWidth/4,paint);


            // The dots are a third of the circle radius, w/12, and each takes the colour of the
            // other circle.
            canvas.drawCircle(rippleWidth/2,rippleWidth/4,rippleWidth/12,paint);
            paint.setColor(!toggled?0xffffffff:0xff000000);
            canvas.drawCircle(rippleWidth/2,rippleWidth/4*3,rippleWidth/12,paint);

        }

        /**
         * Only flips the flag and asks for a redraw; the colours are picked in onDraw.
         */
        public void toggleRippleColor(){
            toggled = !toggled;
            invalidate();
        }
    }

    /**
     * Flips every view at once so the stacked figures keep matching colours.
     */
    public void toggleView(){
        for (RippleView rippleView : mRippleViewList) {
            rippleView.toggleRippleColor();
        }
    }

}
