/* Stand-in for the engine's timer: calls back each time the summed update time reaches its
 * interval; with autoReset it repeats, carrying the remainder. */
package org.anddev.andengine.engine.handler.timer;

public class TimerHandler {
	private final float mTimerSeconds;
	private final boolean mAutoReset;
	private final ITimerCallback mTimerCallback;
	private float mSecondsElapsed;
	private boolean mTriggered;

	public TimerHandler(final float pTimerSeconds, final boolean pAutoReset, final ITimerCallback pTimerCallback) {
		mTimerSeconds = pTimerSeconds;
		mAutoReset = pAutoReset;
		mTimerCallback = pTimerCallback;
	}

	public void onUpdate(final float pSecondsElapsed) {
		mSecondsElapsed += pSecondsElapsed;
		while (mSecondsElapsed >= mTimerSeconds && (mAutoReset || !mTriggered)) {
			mSecondsElapsed -= mTimerSeconds;
			mTriggered = true;
			mTimerCallback.onTimePassed(this);
		}
	}
}
