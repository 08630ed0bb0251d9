/*
 * Shows or hides a view with a slide or fade animation chosen by an AnimationDirection constant.
 * Both methods check the view's current visibility first, so calling show on a visible view or
 * hide on a non-visible one does nothing. Any code without its own branch, including TOP and
 * values outside 1 to 6, uses the top animation.
 */
package org.belnodex.vpn.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import org.belnodex.vpn.MyApp;
import org.belnodex.vpn.R;

public final class AnimationHelper {
    //shows a view with a specific animation
    public static void showWithAnimation(View objectToAnimate, int animationType) {
        Context context = MyApp.getContext();
        // Runs for both INVISIBLE and GONE views; a view that is already visible is left as is,
        // with no animation restarted.
        if (objectToAnimate.getVisibility() != View.VISIBLE) {
            Animation animation;
            if (animationType == AnimationHelper.AnimationDirection.LEFT) {
                animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
            } else if (animationType == AnimationHelper.AnimationDirection.RIGHT) {
                animation = AnimationUtils.loadAnimation(context, R.anim.right_in);
            } else if (animationType == AnimationDirection.BOTTOM) {
                animation = AnimationUtils.loadAnimation(context, R.anim.bottom_in);
            } else if (animationType == AnimationDirection.FADE) {
                animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            } else if (animationType == AnimationDirection.FADE_LONG) {
                animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_long);
            } else {
                // TOP has no branch of its own and lands here along with every unlisted code, e.g.
                // 0 or 7.
                animation = AnimationUtils.loadAnimation(context, R.anim.top_in);
            }
            // Visibility is set before the animation starts so the view is laid out and drawn
            // while it animates in.
            objectToAnimate.setVisibility(View.VISIBLE);
            objectToAnimate.startAnimation(animation);
        }
    }

    //hides a view with a specific animation
    public static void hideWithAnimation(View objectToAnimate, int animationType) {
        Context context = MyApp.getContext();
        // Only a VISIBLE view is animated out; INVISIBLE or GONE views are skipped, so an
        // INVISIBLE view is never switched to GONE here.
        if (objectToAnimate.getVisibility() == View.VISIBLE) {
            Animation animation;
            if (animationType == AnimationHelper.AnimationDirection.LEFT) {
                animation = AnimationUtils.loadAnimation(context, R.anim.left_out);
            } else if (animationType == AnimationHelper.AnimationDirection.RIGHT) {
                animation = AnimationUtils.loadAnimation(context, R.anim.right_out);
            } else if (animationType == AnimationDirection.BOTTOM) {
                animation = AnimationUtils.loadAnimation(context, R.anim.bottom_out);
            } else if (animationType == AnimationDirection.FADE) {
                animation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            } else if (animationType == AnimationDirection.FADE_LONG) {
                animation = AnimationUtils.loadAnimation(context, R.anim.fade_out_long);
            } else {
                animation = AnimationUtils.loadAnimation(context, R.anim.top_out);
            }
            objectToAnimate.startAnimation(animation);
            // GONE also removes the view from layout, so its siblings can shift into the freed
            // space.
            objectToAnimate.setVisibility(View.GONE);
        }
    }

    //holds the animation type
    public static final class AnimationDirection {
        public static final int
                TOP = 1,
                LEFT = 2,
                RIGHT = 3,
                BOTTOM = 4,
                FADE = 5,
                FADE_LONG = 6;

        private static final int[] VALUES = new int[]{TOP, LEFT, RIGHT, BOTTOM, FADE, FADE_LONG};

        protected AnimationDirection() {
        }
    }
}
