/* Stand-in for the engine's scene: layers, update handlers, touch areas and a child scene that,
 * when modal, alone updates and takes the touches. Nothing is drawn. */
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import java.util.Collections;
import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	public interface IOnSceneTouchListener {
		public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}

	private final ArrayList<TimerHandler> mUpdateHandlers = new ArrayList<TimerHandler>();
	private final ArrayList<BaseSprite> mTouchAreas = new ArrayList<BaseSprite>();
	private boolean mTouchAreasFrontToBack;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private Scene mParentScene;
	private Scene mChildScene;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;

	public Scene(final int pLayerCount) {
		for (int i = 0; i < pLayerCount; i++) {
			attachChild(new Entity());
		}
	}

	public void registerUpdateHandler(final TimerHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void registerTouchArea(final BaseSprite pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final BaseSprite pTouchArea) {
		return mTouchAreas.remove(pTouchArea);
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public void setOnAreaTouchTraversalFrontToBack() {
		mTouchAreasFrontToBack = true;
	}

	/**
	 * Ignored: every touch is hit-tested again, whereas the engine with binding on sends a
	 * gesture's moves and up to the area that took its down.
	 */
	public void setTouchAreaBindingEnabled(final boolean pTouchAreaBindingEnabled) {
	}

	public void setBackground(final ColorBackground pBackground) {
	}

	public void setBackgroundEnabled(final boolean pEnabled) {
	}

	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate,
			final boolean pModalTouch) {
		pChildScene.mParentScene = this;
		mChildScene = pChildScene;
		mChildSceneModalUpdate = pModalUpdate;
		mChildSceneModalTouch = pModalTouch;
	}

	public void clearChildScene() {
		mChildScene = null;
	}

	public void back() {
		if (mParentScene != null) {
			mParentScene.clearChildScene();
		}
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		final Scene childScene = mChildScene;
		if (childScene == null || !mChildSceneModalUpdate) {
			for (final TimerHandler handler : new ArrayList<TimerHandler>(mUpdateHandlers)) {
				handler.onUpdate(pSecondsElapsed);
			}
			super.onManagedUpdate(pSecondsElapsed);
		}
		if (childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	protected void onManagedDraw(final GL10 pGL, final Camera pCamera) {
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (mChildScene != null && mChildSceneModalTouch) {
			return mChildScene.onSceneTouchEvent(pSceneTouchEvent);
		}
		final ArrayList<BaseSprite> areas = new ArrayList<BaseSprite>(mTouchAreas);
		if (mTouchAreasFrontToBack) {
			Collections.reverse(areas);
		}
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		for (final BaseSprite area : areas) {
			final float localX = x - area.getSceneX();
			final float localY = y - area.getSceneY();
			if (localX >= 0 && localY >= 0 && localX <= area.getWidth() && localY <= area.getHeight()
					&& area.onAreaTouched(pSceneTouchEvent, localX, localY)) {
				return true;
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}
}
