/* Stand-in for the engine's sprite base: a rectangle sized from its texture region that can be a
 * touch area. Nothing is drawn. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.buffer.BufferObject;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public abstract class BaseSprite extends Entity {
	private final float mInitialX;
	private final float mInitialY;
	private final float mBaseWidth;
	private final float mBaseHeight;
	private float mWidth;
	private float mHeight;
	private final TextureRegion mTextureRegion;
	private final BufferObject mVertexBuffer = new BufferObject();

	public BaseSprite(final float pX, final float pY, final float pWidth, final float pHeight,
			final TextureRegion pTextureRegion) {
		super(pX, pY);
		mInitialX = pX;
		mInitialY = pY;
		mBaseWidth = mWidth = pWidth;
		mBaseHeight = mHeight = pHeight;
		mTextureRegion = pTextureRegion;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setHeight(final float pHeight) {
		mHeight = pHeight;
	}

	/** Back to the region's size and the position the sprite was made at. */
	public void reset() {
		// Scale and visibility stay as they were set, whereas the engine's reset also restores
		// them.
		setPosition(mInitialX, mInitialY);
		mWidth = mBaseWidth;
		mHeight = mBaseHeight;
	}

	public TextureRegion getTextureRegion() {
		return mTextureRegion;
	}

	public BufferObject getVertexBuffer() {
		return mVertexBuffer;
	}

	public float getSceneX() {
		float x = getX();
		for (IEntity parent = getParent(); parent != null; parent = parent.getParent()) {
			x += parent.getX();
		}
		return x;
	}

	public float getSceneY() {
		float y = getY();
		for (IEntity parent = getParent(); parent != null; parent = parent.getParent()) {
			y += parent.getY();
		}
		return y;
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		return false;
	}
}
