/* Stand-in for the engine's surface scroll detector; the game feeds it no touches. */
package org.anddev.andengine.input.touch.detector;

public class SurfaceScrollDetector extends ScrollDetector {
	public SurfaceScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
	}
}
