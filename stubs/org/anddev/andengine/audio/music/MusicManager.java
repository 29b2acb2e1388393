/* Stand-in for the engine's music manager: there is no sound device here to manage. */
package org.anddev.andengine.audio.music;

public class MusicManager {
}
