/*
 * Turns taps on a RelativeLayout into single- and double-click callbacks and, on double taps,
 * floating like icons. Every touch goes to a GestureDetector. A confirmed single tap calls
 * onSingleClick. A double tap first adds an ImageView at the finger when setAnimShow(true) has
 * been called, then calls onDoubleClick. playAnim runs the icon's pop-in, tilt, rise and fade as
 * one AnimatorSet and removes the icon from the layout when the set ends.
 */
package com.qualeria.culturalAnHui.customView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qualeria.culturalAnHui.R;

import java.util.Random;

public class LikeView extends RelativeLayout {
    /**
     * Width and height of each like icon, in pixels.
     */
    private int likeViewSize = 330;
    /**
     * One of these five tilts, in degrees, is picked at random for each icon.
     */
    private int[] angles = new int[]{-30, -15, 0, 15, 30};
    private GestureDetector gestureDetector;

    public LikeView(Context context) {
        super(context);
        init();
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onCustomClickListener != null) {
                    onCustomClickListener.onSingleClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (LikeView.this.isAnimShow) {
                    addLikeView(e);
                }
                if (onCustomClickListener != null) {
                    onCustomClickListener.onDoubleClick();
                }
                return true;
            }
        });
        // Returning true keeps the whole gesture here, so the detector gets every down and up it
        // needs to tell a single tap from a double tap; performClick on each lift also runs any
        // OnClickListener.
        this.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                performClick();
            }
            gestureDetector.onTouchEvent(event);

            return true;
        });
    }

    /*
    创建点赞图片对象
     */
    private void addLikeView(MotionEvent event) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.mipmap.icon_like);
        LayoutParams layoutParams = new LayoutParams(likeViewSize, likeViewSize);
        // Centres the icon horizontally on the finger and puts its bottom edge at the finger: a
        // tap at (500, 800) gives a left margin of 335 and a top margin of 470.
        layoutParams.leftMargin = ((int) event.getX()) - likeViewSize / 2;
        layoutParams.topMargin = (int) event.getY() - likeViewSize;
        imageView.setLayoutParams(layoutParams);
        addView(imageView);
        playAnim(imageView);
    }

    private void playAnim(final ImageView imageView) {
        AnimatorSet animatorSet = new AnimatorSet();
        // All parts start together and are staggered by start delay. From 0 to 100 ms the icon
        // pops from 2x to 0.9x and fades in, and from 150 to 200 ms it settles to 1x. From 400 to
        // 1200 ms it rises 600 px, while fading out by 700 ms and growing to 3x by 1100 ms. The
        // set ends after the 1200 ms rise, and the icon is then removed.
        animatorSet.play(scaleAni(imageView, "scaleX", 2, .9f, 100, 0))
                .with(scaleAni(imageView, "scaleY", 2, .9f, 100, 0))
                .with(rotation(imageView, 0, 0, angles[(new Random()).nextInt(5)]))
                .with(alphaAni(imageView, 0, 1, 100, 0))
                .with(scaleAni(imageView, "scaleX", .9f, 1, 50, 150))
                .with(scaleAni(imageView, "scaleY", .9f, 1, 50, 150))
                .with(translationY(imageView, 0, -600, 800, 400))
                .with(alphaAni(imageView, 1, 0, 300, 400))
                .with(scaleAni(imageView, "scaleX", 1, 3, 700, 400))
                .with(scaleAni(imageView, "scaleY", 1, 3, 700, 400));
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LikeView.this.removeViewInLayout(imageView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public interface OnCustomClickListener {
        void onDoubleClick();

        void onSingleClick();
    }

    private OnCustomClickListener onCustomClickListener;

    public void setOnCustomClickListener(OnCustomClickListener onCustomClickListener) {
        this.onCustomClickListener = onCustomClickListener;
    }

    /**
     * Off by default, so double taps report onDoubleClick without showing icons until
     * setAnimShow(true) is called.
     */
    private boolean isAnimShow = false;

    public void setAnimShow(boolean animShow) {
        isAnimShow = animShow;
    }

    //放大或缩小
    private Animator scaleAni(ImageView imageView, String scaleXyAlpha, float vKey1, float vKey2, long duration, long startDelay) {
        ObjectAnimator scaleAni = ObjectAnimator.ofFloat(imageView, scaleXyAlpha, vKey1, vKey2);
        scaleAni.setInterpolator(new LinearInterpolator());
        scaleAni.setStartDelay(startDelay);
        scaleAni.setDuration(duration);
        return scaleAni;
    }

    //旋转
    private Animator rotation(ImageView imageView, int duration, long startDelay, long rotation) {
        // With one value, the animator runs from the current rotation to that angle; playAnim
        // passes a duration of 0, so the icon snaps straight to its tilt.
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(imageView, "rotation", rotation);
        // Returns the fraction unchanged, which gives the same linear timing as the other
        // animators.
        rotationAnim.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float t) {
                return t;
            }
        });
        rotationAnim.setStartDelay(startDelay);
        rotationAnim.setDuration(duration);
        return rotationAnim;
    }

    //透明和不透明动画
    private Animator alphaAni(ImageView imageView, float vKey1, float vKey2, long duration, long startDelay) {
        ObjectAnimator scaleAni = ObjectAnimator.ofFloat(imageView, "alpha", vKey1, vKey2);
        scaleAni.setInterpolator(new LinearInterpolator());
        scaleAni.setStartDelay(startDelay);
        scaleAni.setDuration(duration);
        return scaleAni;
    }

    //垂直位移
    private Animator translationY(ImageView imageView, float vKey1, float vKey2, long duration, long startDelay) {
        ObjectAnimator scaleAni = ObjectAnimator.ofFloat(imageView, "translationY", vKey1, vKey2);
        scaleAni.setInterpolator(new LinearInterpolator());
        scaleAni.setStartDelay(startDelay);
        scaleAni.setDuration(duration);
        return scaleAni;
    }

}
