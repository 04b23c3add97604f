/*
 * Checks SwapViews. run() hides one ImageView, shows the other and gives it a Flip3dAnimation. The
 * animation's turn is sampled at chosen times through a Camera shadow that keeps the last rotateY
 * angle.
 */
package com.belsanix.fivehundredpx;

import static org.junit.Assert.assertEquals;

import android.graphics.Camera;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Robolectric's android.graphics.Camera turns nothing, so this one records the turn that it is given
@Config(shadows = SwapViewsTest.TurnRecordingCamera.class)
@RunWith(RobolectricTestRunner.class)
public class SwapViewsTest {

	@Implements(Camera.class)
	public static class TurnRecordingCamera {
		/**
		 * Static and overwritten on each rotateY call, so it holds the angle of the last frame
		 * applied.
		 */
		static float degrees;

		@Implementation
		protected void rotateY(float deg) {
			degrees = deg;
		}
	}

	private final ImageView image1 = new ImageView(RuntimeEnvironment.getApplication());
	private final ImageView image2 = new ImageView(RuntimeEnvironment.getApplication());

	/** The turn of the view's animation at the given time */
	private static float turnAt(View view, float time) {
		Flip3dAnimation flip = (Flip3dAnimation) view.getAnimation();
		// The animation is initialized with 100 by 100 sizes before a frame is applied, and each
		// sample uses a fresh Transformation.
		flip.initialize(100, 100, 100, 100);
		flip.applyTransformation(time, new Transformation());
		return TurnRecordingCamera.degrees;
	}

	@Test
	public void swapShowsTheOtherImageAndFlipsItIn() {
		new SwapViews(true, image1, image2, null).run();
		assertEquals(View.GONE, image1.getVisibility());
		assertEquals(View.VISIBLE, image2.getVisibility());
		// Swapping to image2 turns it from -90 to 0 degrees; the halfway sample at -45 shows the
		// turn is linear in time.
		assertEquals(-90, turnAt(image2, 0), 0.01);
		assertEquals(-45, turnAt(image2, 0.5f), 0.01);
		assertEquals(0, turnAt(image2, 1), 0.01);

		new SwapViews(false, image1, image2, null).run();
		assertEquals(View.VISIBLE, image1.getVisibility());
		assertEquals(View.GONE, image2.getVisibility());
		// Swapping back turns image1 from +90, the other way round.
		assertEquals(90, turnAt(image1, 0), 0.01);
		assertEquals(0, turnAt(image1, 1), 0.01);
	}
}
