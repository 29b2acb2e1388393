/* Stand-in for the engine's changeable text: a text that may be set again. With no glyph buffer
 * here, the capacity bounds nothing. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;

public class ChangeableText extends Text {
	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText,
			final int pCharactersMaximum) {
		super(pX, pY, pFont, pText);
	}

	public void setText(final String pText) {
		setTextInternal(pText);
	}
}
