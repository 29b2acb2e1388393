/* Stand-in for the engine's text: a string in a font, as wide and high as the font measures it. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.buffer.BufferObject;
import org.anddev.andengine.opengl.font.Font;

public class Text extends Entity {
	private final Font mFont;
	private final BufferObject mVertexBuffer = new BufferObject();
	private String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		super(pX, pY);
		mFont = pFont;
		mText = pText;
	}

	void setTextInternal(final String pText) {
		mText = pText;
	}

	public float getWidth() {
		return mFont.getStringWidth(mText);
	}

	public float getHeight() {
		return mFont.getLineHeight();
	}

	public BufferObject getVertexBuffer() {
		return mVertexBuffer;
	}
}
