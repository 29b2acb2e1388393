/* Stand-in for the engine's sound manager: there is no sound device here to manage. */
package org.anddev.andengine.audio.sound;

public class SoundManager {
}
