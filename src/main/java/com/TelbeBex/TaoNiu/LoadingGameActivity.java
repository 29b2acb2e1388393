/*
 * Shows a loading screen while a subclass loads its game assets, then swaps in the scene that
 * subclass builds. AndEngine calls onLoadEngine, onLoadResources and onLoadScene in that order;
 * onLoadEngine stores the engine that onLoadResources needs for its textures and font. onLoadScene
 * builds a one-layer scene with a background and a "loading" label whose dots cycle on a timer. It
 * then hands a callback to AsyncTaskLoader; workToDo runs assetsToLoad, and onComplete sets the
 * scene returned by onAssetsLoaded.
 */
package com.TelbeBex.TaoNiu;

import android.graphics.Color;
import android.graphics.Typeface;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public abstract class LoadingGameActivity extends BaseGameActivity {

	protected static final float CAMERA_WIDTH = 800;
	protected static final float CAMERA_HEIGHT = 480;
	/**
	 * Stays 0 until onLoadEngine reads the display size.
	 */
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;

	protected ZoomCamera mZoomCamera;
	private BitmapTextureAtlas loadScreenBGTexture;
	private TextureRegion loadScreenBGRegion;
	private Sprite backgroundSprite;
	protected Engine engine;
	
	private BitmapTextureAtlas mFontTexture;
	private Font mFont;
	private ChangeableText text;
	/**
	 * Number of dots shown next; the timer keeps it in 0..3.
	 */
	private int count;
	private IAsyncCallback callback;

	@Override
	public Engine onLoadEngine() {
		SCREEN_WIDTH = this.getWindowManager().getDefaultDisplay().getWidth();
		SCREEN_HEIGHT = this.getWindowManager().getDefaultDisplay().getHeight();
		this.mZoomCamera = new ZoomCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		EngineOptions options = new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(),
				this.mZoomCamera);

		options.setNeedsMusic(true);
		options.setNeedsSound(true);
		// Touch events are handled on the update thread, so they do not run concurrently with
		// scene updates.
		options.getTouchOptions().setRunOnUpdateThread(true);

		// Kept in a field because onLoadResources and the completion callback both need it after
		// this method returns.
		engine = new MyEngine(options);
		return engine;
	}

	@Override
	public void onLoadResources() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		this.loadScreenBGTexture = new BitmapTextureAtlas(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.loadScreenBGRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.loadScreenBGTexture, this,
						"TitleBackground.jpg", 0, 0);

		mFontTexture = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFont = new Font(mFontTexture,
				Typeface.create(Typeface.SERIF, Typeface.BOLD), 30, true,
				Color.WHITE);
		// The font draws from mFontTexture, so that texture is loaded together with the font.
		engine.getTextureManager().loadTexture(mFontTexture);
		engine.getFontManager().loadFont(mFont);

		engine.getTextureManager().loadTextures(this.loadScreenBGTexture);
	}

	@Override
	public Scene onLoadScene() {
		final Scene result = new Scene(1);
		this.backgroundSprite = new Sprite(0, 0, loadScreenBGRegion);
		result.getLastChild().attachChild(backgroundSprite);

		final String load = MainActivity.inst.getResources().getString(
				R.string.loading);
		// The buffer size is the length of load + "...", the longest text the timer ever sets, so
		// no later setText exceeds it.
		text = new ChangeableText(300, 50, mFont, load + "...", (load + "...")
				.length());
		result.getLastChild().attachChild(text);
		// Fires every 0.2 s and repeats, so one full cycle of zero to three dots takes 0.8 s.
		result.registerUpdateHandler(new TimerHandler(0.2f, true,
				new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						switch (count) {
						case 0:
							text.setText(load);
							break;
						case 1:
							text.setText(load + ".");
							break;
						case 2:
							text.setText(load + "..");
							break;
						case 3:
							text.setText(load + "...");
							break;
						}
						// Wraps after the three-dot case: 3 becomes 4, which resets to 0.
						count++;
						if (count >= 4) {
							count = 0;
						}
					}
				}));
		
		callback = new IAsyncCallback() {
			@Override
			public void workToDo() {
				assetsToLoad();
			}
			@Override
			public void onComplete() {
				unloadLoadingScene();
				// The subclass's scene replaces the loading scene on the engine.
				engine.setScene(onAssetsLoaded());
			}
		};
		// Loading starts while the loading scene is being built; the scene is returned at once
		// without waiting for the assets.
		new AsyncTaskLoader().execute(callback);

		return result;
	}
	
	private void unloadLoadingScene() {
	}

	/**
	 * Hooks for subclasses: assetsToLoad does the loading, and onAssetsLoaded returns the scene
	 * shown afterwards.
	 */
	protected abstract void assetsToLoad();
	protected abstract Scene onAssetsLoaded();
}
