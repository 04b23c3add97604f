/*
 * Swaps which of two images is showing and starts a flip animation on the one brought forward, as
 * a Runnable that can be posted or run directly. The flag passed in picks the direction: true
 * shows image2, false shows image1.
 */
package com.belsanix.fivehundredpx;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class SwapViews implements Runnable {

    LinearLayout info;
    ImageView image1;
    ImageView image2;
    private boolean mIsFirstView;

    public SwapViews(boolean isFirstView, ImageView image1, ImageView image2, LinearLayout info) {
        this.mIsFirstView = isFirstView;
        this.image1 = image1;
        this.image2 = image2;
        this.info = info;
    }

    @Override
    public void run() {
        // The pivot comes from image1's size, read before any visibility change, and serves both
        // directions.
        float centerX = this.image1.getWidth() / 2.0f;
        float centerY = this.image1.getHeight() / 2.0f;
        Flip3dAnimation rotation = null;
        if (this.mIsFirstView) {
            this.image1.setVisibility(View.GONE);
            this.image2.setVisibility(View.VISIBLE);
            this.image2.requestFocus();
            // The two branches differ only in the sign of the first angle, so the two flips mirror
            // each other.
            rotation = new Flip3dAnimation(-90.0f, 0.0f, centerX, centerY);
        } else {
            this.image2.setVisibility(View.GONE);
            this.image1.setVisibility(View.VISIBLE);
            this.image1.requestFocus();
            rotation = new Flip3dAnimation(90.0f, 0.0f, centerX, centerY);
        }
        rotation.setDuration(500L);
        // Fill-after keeps the last frame's transformation once the 500 ms run ends.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());
        if (this.mIsFirstView) {
            this.image2.startAnimation(rotation);
        } else {
            this.image1.startAnimation(rotation);
        }
    }
}
