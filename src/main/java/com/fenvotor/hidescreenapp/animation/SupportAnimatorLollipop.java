/*
 * Adapts a platform Animator to the SupportAnimator API, passing the given RevealAnimator to the
 * superclass. The wrapper keeps only a weak reference to the Animator. Each method fetches it
 * first and forwards the call only if it is still reachable; otherwise the call does nothing, and
 * isRunning returns false.
 */
package com.fenvotor.hidescreenapp.animation;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SupportAnimatorLollipop extends SupportAnimator {

    /**
     * Weak, so this wrapper never keeps the Animator alive; once it is collected, every forwarding
     * method silently does nothing.
     */
    WeakReference<Animator> mAnimator;

    SupportAnimatorLollipop(Animator animator, RevealAnimator revealAnimator) {
        super(revealAnimator);
        this.mAnimator = new WeakReference<>(animator);
    }

    @Override
    public Object get() {
        // Returns null once the Animator has been garbage collected, so callers must check before
        // casting.
        return mAnimator.get();
    }

    @Override
    public void start() {
        Animator animator = mAnimator.get();
        if (animator != null) animator.start();
    }

    @Override
    public void setDuration(int duration) {
        Animator animator = mAnimator.get();
        if (animator != null) animator.setDuration(duration);
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        Animator animator = mAnimator.get();
        if (animator != null) animator.setInterpolator(interpolator);
    }

    @Override
    public void addListener(final AnimationListener listener) {
        Animator animator = mAnimator.get();
        if (animator == null) return;
        // A non-null listener is wrapped in an adapter that forwards the four platform callbacks
        // to the matching AnimationListener methods, dropping the Animator argument.
        if (listener != null) animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator arg0) {
                listener.onAnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
                listener.onAnimationRepeat();
            }

            @Override
            public void onAnimationStart(Animator arg0) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
                listener.onAnimationCancel();
            }
        });
        else animator.addListener(null);
    }

    @Override
    public boolean isRunning() {
        Animator animator = mAnimator.get();
        // The null check short-circuits, so a collected animator reports as not running.
        return animator != null && animator.isRunning();
    }

    @Override
    public void cancel() {
        Animator animator = mAnimator.get();
        if (animator != null) animator.cancel();
    }

    @Override
    public void end() {
        Animator animator = mAnimator.get();
        if (animator != null) animator.end();
    }

    @Override
    public void setupStartValues() {
        Animator animator = mAnimator.get();
        if (animator != null) animator.setupStartValues();
    }

    @Override
    public void setupEndValues() {
        Animator animator = mAnimator.get();
        if (animator != null) animator.setupEndValues();
    }

    @Override
    public boolean isNativeAnimator() {
        // Always true, because this wrapper is backed by a platform Animator.
        return true;
    }
}
