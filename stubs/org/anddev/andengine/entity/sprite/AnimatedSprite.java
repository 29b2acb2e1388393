/* Stand-in for the engine's animated sprite: one tile big; plays frame sequences on the update
 * time, holds the last frame of a finite one and then tells its listener once. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends BaseSprite {
	public interface IAnimationListener {
		public void onAnimationEnd(AnimatedSprite pAnimatedSprite);
	}

	private long[] mFrameDurations;
	private int[] mFrames;
	private int mLoopCount;
	private IAnimationListener mAnimationListener;
	private boolean mAnimationRunning;
	private long mAnimationMillis;
	private float mSecondsElapsed;
	private int mCurrentTileIndex;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	public AnimatedSprite animate(final long pFrameDurationEach) {
		return animate(pFrameDurationEach, -1, null);
	}

	public AnimatedSprite animate(final long pFrameDurationEach, final int pLoopCount,
			final IAnimationListener pAnimationListener) {
		final int tileCount = ((TiledTextureRegion) getTextureRegion()).getTileCount();
		final long[] durations = new long[tileCount];
		final int[] frames = new int[tileCount];
		for (int i = 0; i < tileCount; i++) {
			durations[i] = pFrameDurationEach;
			frames[i] = i;
		}
		return animate(durations, frames, pLoopCount, pAnimationListener);
	}

	public AnimatedSprite animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount) {
		return animate(pFrameDurations, pFrames, pLoopCount, null);
	}

	/** pLoopCount -1 loops for ever; n >= 0 plays the sequence n + 1 times. */
	public AnimatedSprite animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount,
			final IAnimationListener pAnimationListener) {
		if (pFrameDurations.length != pFrames.length) {
			throw new IllegalArgumentException("pFrameDurations and pFrames must have the same length.");
		}
		mFrameDurations = pFrameDurations;
		mFrames = pFrames;
		mLoopCount = pLoopCount;
		mAnimationListener = pAnimationListener;
		mAnimationMillis = 0;
		for (final long duration : pFrameDurations) {
			mAnimationMillis += duration;
		}
		mSecondsElapsed = 0;
		mCurrentTileIndex = pFrames[0];
		mAnimationRunning = true;
		return this;
	}

	public void stopAnimation() {
		mAnimationRunning = false;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!mAnimationRunning) {
			return;
		}
		mSecondsElapsed += pSecondsElapsed;
		final long millis = (long) (mSecondsElapsed * 1000);
		if (mLoopCount >= 0 && millis >= mAnimationMillis * (mLoopCount + 1)) {
			mCurrentTileIndex = mFrames[mFrames.length - 1];
			mAnimationRunning = false;
			if (mAnimationListener != null) {
				mAnimationListener.onAnimationEnd(this);
			}
			return;
		}
		long time = millis % mAnimationMillis;
		int frame = 0;
		while (time >= mFrameDurations[frame]) {
			time -= mFrameDurations[frame];
			frame++;
		}
		mCurrentTileIndex = mFrames[frame];
	}
}
