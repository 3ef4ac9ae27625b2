/*
 * Declares the operations a reveal animation must offer, so callers can start, time, listen to and
 * stop it without knowing what drives it. Subclasses implement each abstract method and report
 * progress through AnimationListener.
 */
package com.fenvotor.hidescreenapp.animation;

import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

/**
 * A reveal animation behind one interface, whatever drives it.
 */
public abstract class SupportAnimator {

    /**
     * Held weakly so a running animator does not keep its view alive; code reading it must expect
     * get() to return null once the view has been collected.
     */
    WeakReference<RevealAnimator> mTarget;

    public SupportAnimator(RevealAnimator target) {
        mTarget = new WeakReference<>(target);
    }

    public abstract Object get();

    public abstract void start();

    public abstract void setDuration(int duration);

    public abstract void setInterpolator(Interpolator interpolator);

    public abstract void addListener(AnimationListener listener);

    public abstract boolean isRunning();

    public abstract void cancel();

    public abstract void end();

    public abstract void setupStartValues();

    public abstract void setupEndValues();

    public abstract boolean isNativeAnimator();

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }
}
