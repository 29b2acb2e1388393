/* Stand-in for the engine's outlined font; the outline is not drawn here. */
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class StrokeFont extends Font {
	public StrokeFont(final BitmapTextureAtlas pTexture, final Typeface pTypeface, final float pSize,
			final boolean pAntiAlias, final int pColor, final float pStrokeWidth, final int pStrokeColor) {
		// The stroke width and colour are dropped here.
		super(pTexture, pTypeface, pSize, pAntiAlias, pColor);
	}
}
