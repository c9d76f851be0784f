package com.elmeza.driverconnect.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

/**
 * Helper class for performing Animations
 */
public class AnimationHelper {
    private final static int DEFAULT_DURATION = 300;

    /**
     * Applies a fade in animation on a View
     *
     * @param view the View to apply the animation
     */
    public static void fadeIn(View view) {
        fadeIn(view, DEFAULT_DURATION);
    }

    /**
     * Applies a fade in animation on a View
     *
     * @param view the View to apply the animation
     * @param duration the animation duration in milliseconds
     */
    public static void fadeIn(View view, int duration) {
        if (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE) {
            Animation animation = new AlphaAnimation(0f, 1f);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(duration);
            view.setAnimation(animation);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies a fade out animation on a View. same as {@link #fadeOut(android.view.View, int) fadeOut(view,
     * View.GONE)}
     *
     * @param view the View to apply the animation
     */
    public static void fadeOut(View view) {
        fadeOut(view, View.GONE, DEFAULT_DURATION);
    }

    /**
     * Applies a fade out animation on a View
     *
     * @param view the View to apply the animation
     * @param visibility one of {@link View#VISIBLE}, {@link View#INVISIBLE} or {@link View#GONE}
     */
    public static void fadeOut(View view, int visibility) {
        fadeOut(view, visibility, DEFAULT_DURATION);
    }

    /**
     * Applies a fade out animation on a View
     *
     * @param view the View to apply the animation
     * @param duration the animation duration in milliseconds
     * @param visibility one of {@link View#VISIBLE}, {@link View#INVISIBLE} or {@link View#GONE}
     */
    public static void fadeOut(View view, int visibility, int duration) {
        if (view.getVisibility() == View.VISIBLE) {
            Animation animation = new AlphaAnimation(1f, 0f);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(duration);
            view.setAnimation(animation);
            view.setVisibility(visibility);
        }
    }

    /**
     * Performs a cross-fade animation between two Views. This method is basically a compound
     * fadeIn and fadeOut method. same as {@link #crossfade(android.view.View, android.view.View, int, int)
     * crossfade(viewIn, viewOut, View.GONE, duration)}
     *
     * @param viewIn the View that will fade in.
     * @param viewOut the View that will fade out.
     * @param duration the duration of the animation
     */
    public static void crossfade(View viewIn, View viewOut, int duration) {
        crossfade(viewIn, viewOut, View.GONE, duration);
    }

    /**
     * Performs a cross-fade animation between two Views. This method is basically a compound
     * fadeIn and fadeOut method.
     *
     * @param viewIn the View that will fade in.
     * @param viewOut the View that will fade out.
     * @param duration the duration of the animation
     * @param visibility the visibility ({@link android.view.View#GONE},
     * {@link android.view.View#INVISIBLE}) to apply to the View after it has faded out.
     */
    public static void crossfade(final View viewIn, final View viewOut, final int visibility, int duration) {
        // If both views are already in the state we are trying to transition to (i.e. viewIn is visible
        // and viewOut isn't), then we are done.
        if (viewIn.getVisibility() == View.VISIBLE && viewOut.getVisibility() != View.VISIBLE) {
            return;
        }
        // Start the fade-in animation on the View we want to become visible
        viewIn.setAlpha(0f);
        viewIn.setVisibility(View.VISIBLE);
        viewIn.animate().alpha(1f).setDuration(duration).setListener(null);
        // Fade out the other View and apply the requested visibility once the animation ends
        viewOut.animate().alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                viewOut.setVisibility(visibility);
            }
        });
    }
}
