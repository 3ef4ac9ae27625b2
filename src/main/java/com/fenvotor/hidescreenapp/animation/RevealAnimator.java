package com.fenvotor.hidescreenapp.animation;

/**
 * A view that a SupportAnimator reveals.
 */
public interface RevealAnimator {
}
