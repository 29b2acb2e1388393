/* Stand-in for the engine's font manager: there is no GPU here to load glyphs onto. */
package org.anddev.andengine.opengl.font;

public class FontManager {
	public void loadFont(final Font pFont) {
	}
}
