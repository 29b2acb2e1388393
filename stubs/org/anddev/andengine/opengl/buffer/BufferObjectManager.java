/* Stand-in for the engine's buffer manager: there is no GPU here, so unloading only lets go. */
package org.anddev.andengine.opengl.buffer;

public class BufferObjectManager {
	private static final BufferObjectManager ACTIVE_INSTANCE = new BufferObjectManager();

	public static BufferObjectManager getActiveInstance() {
		return ACTIVE_INSTANCE;
	}

	public void unloadBufferObjects(final BufferObject... pBufferObjects) {
	}
}
