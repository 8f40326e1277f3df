/*
 * Swaps an ImageView's picture with a two-phase animation. setImageWithAnim shrinks and fades the
 * view to nothing over 200 ms, and the end of that out phase sets the new image and starts an in
 * phase back to full scale and opacity. animatorSet always points at whichever phase is running,
 * so a call made mid-change cancels it and starts a new out phase. The listener's cancelled flag
 * keeps a cancelled out phase from swapping the image or starting its in phase.
 */
package com.qualeria.culturalAnHui.customView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

/**
 * 自定义 设置换图片动画的 ImageView
 */
public class CustomChangeAnimImageView extends AppCompatImageView {

    private AnimatorSet animatorSet; //动画集合
    private ObjectAnimator scaleXOut; //透明 缩小动画
    private ObjectAnimator scaleYOut; //透明 缩小动画
    private ObjectAnimator alphaOut; //透明不透明动画 出
    private ObjectAnimator scaleXIn; //透明 放大动画
    private ObjectAnimator scaleYIn; //透明 放大动画
    private ObjectAnimator alphaIn; //透明不透明动画 进

    public CustomChangeAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    int currentSource = 0;

    /**
     * 带动画切换原图片
     */
    public void setImageWithAnim(final int source) {
        if (currentSource == 0) {
            currentSource = source;
        }
        // Cancelling stops either phase of the previous change where it is, and the out animators
        // below start from those current values: an alpha of 0.4 fades on to 0 rather than jumping
        // back to 1 first.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        scaleXOut = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), 0f);
        scaleYOut = ObjectAnimator.ofFloat(this, "scaleY", getScaleX(), 0f);
        alphaOut = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0f);
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new AccelerateInterpolator(2f));
        animatorSet.play(scaleXOut).with(scaleYOut).with(alphaOut);
        animatorSet.start();
        scaleXOut.addListener(new Animator.AnimatorListener() {
            // Set when a later call cancels this change: its end then neither swaps nor runs the in
            // animation.
            boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                // -1 means no picture, so the view is cleared with a null bitmap; any other value
                // is used as a drawable resource id.
                if (source != -1) {
                    setImageResource(source);
                } else {
                    setImageBitmap(null);
                }
                scaleXIn = ObjectAnimator.ofFloat(CustomChangeAnimImageView.this, "scaleX", getScaleX(), 1f);
                scaleYIn = ObjectAnimator.ofFloat(CustomChangeAnimImageView.this, "scaleY", getScaleX(), 1f);
                alphaIn = ObjectAnimator.ofFloat(CustomChangeAnimImageView.this, "alpha", getAlpha(), 1f);
                // Replacing the field with the in-phase set lets the next call cancel this phase
                // too.
                animatorSet = new AnimatorSet();
                animatorSet.setDuration(200);
                animatorSet.setInterpolator(new AccelerateInterpolator(2f));
                animatorSet.play(scaleXIn).with(scaleYIn).with(alphaIn);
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
