/*
 * Changes a TextView's text with a slide-and-fade. setTextWithAnim moves the text up 100 px while
 * fading it out over 200 ms, sets newStr when that out phase ends, then slides it back to its
 * resting place while fading in. animatorSet holds whichever phase is running, so a second call
 * cancels it and starts a new out phase from the current offset and alpha. The listener's flag
 * stops a cancelled change from setting its text.
 */
package com.qualeria.culturalAnHui.customView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

public class CustomChangeAnimTextView extends AppCompatTextView {

    private AnimatorSet animatorSet;
    private ObjectAnimator scaleXOut;
    private ObjectAnimator translationYOut;
    private ObjectAnimator alphaOut;

    private ObjectAnimator scaleXIn;
    private ObjectAnimator translationYIn;
    private ObjectAnimator alphaIn;

    public CustomChangeAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextWithAnim(final String newStr) {
        if (getText().toString() == null) {
            return;
        }
        // Cancelling an in phase midway leaves the text partly raised and faded, and the out phase
        // below picks up from those values rather than resetting them.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        scaleXOut = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), 0f);
        // -100 is in pixels, upward from the view's laid-out position; AccelerateInterpolator(2f)
        // makes the motion start slowly and speed up towards the end.
        translationYOut = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), -100f);
        alphaOut = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0f);
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new AccelerateInterpolator(2f));
        animatorSet.play(translationYOut).with(alphaOut);
        animatorSet.start();
        translationYOut.addListener(new Animator.AnimatorListener() {
            // Set when a later call cancels this change: its end then neither swaps nor runs the in
            // animation.
            boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The new text is set only when the out phase ends; cancelling the set from a
                // second call still reaches onAnimationEnd, which then sets nothing.
                if (cancelled) {
                    return;
                }
                CustomChangeAnimTextView.this.setText(newStr);
                scaleXIn = ObjectAnimator.ofFloat(CustomChangeAnimTextView.this, "scaleX", getScaleX(), 1f);
                // Target 0 returns the view to its laid-out position, for example from -100 px
                // after a full out phase.
                translationYIn = ObjectAnimator.ofFloat(CustomChangeAnimTextView.this, "translationY", getTranslationY(), 0);
                alphaIn = ObjectAnimator.ofFloat(CustomChangeAnimTextView.this, "alpha", getAlpha(), 1f);
                // Kept in the field so that a call made during the in phase can cancel it.
                animatorSet = new AnimatorSet();
                animatorSet.setDuration(200);
                animatorSet.setInterpolator(new AccelerateInterpolator(2f));
                animatorSet.play(translationYIn).with(alphaIn);
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
