/* Stand-in for the engine's GPU buffer: there is no GPU here, so it holds nothing. */
package org.anddev.andengine.opengl.buffer;

public class BufferObject {
}
