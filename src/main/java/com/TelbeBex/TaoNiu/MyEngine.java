/*
 * Engine subclass whose frame drawing simply delegates to AndEngine's Engine; LoadingGameActivity
 * creates its engine from it.
 */
package com.TelbeBex.TaoNiu;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;

public class MyEngine extends Engine {
	public MyEngine(EngineOptions pEngineOptions) {
		super(pEngineOptions);
	}

	@Override
	public void onDrawFrame(GL10 pGL) throws InterruptedException {
		super.onDrawFrame(pGL);
	}
}
