/* Stand-in for the engine's sound: there is no sound device here, so playing it does nothing. */
package org.anddev.andengine.audio.sound;

public class Sound {
	public void play() {
	}
}
