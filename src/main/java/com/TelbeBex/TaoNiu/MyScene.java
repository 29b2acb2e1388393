/*
 * Scene base class that reads MainActivity's shared instance and its engine when it is
 * constructed. Any Exception thrown while the scene draws or updates is caught and printed instead
 * of reaching the engine.
 */
package com.TelbeBex.TaoNiu;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;

public class MyScene extends Scene {
	
	/**
	 * Read during construction and used on the next line, so MainActivity.inst must be set before
	 * any MyScene is created.
	 */
	protected MainActivity activity = MainActivity.inst;
	protected Engine engine = activity.getEngine();

	@Deprecated
	public MyScene(int pLayerCount) {
		super(pLayerCount);
	}
	
	private boolean mChildSceneModalDraw;
	
    @Override
    protected void onManagedDraw(GL10 pGL, Camera pCamera) {
        try {  
            super.onManagedDraw(pGL, pCamera);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        try {  
            super.onManagedUpdate(pSecondsElapsed);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
}
