package com.TelbeBex.TaoNiu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import org.anddev.andengine.entity.sprite.BaseSprite;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Drives the game as a player would: touches on the content view and the main Looper run forward. */
public class Play {
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;

	public Play(ActivityController<MainActivity> controller) {
		this.controller = controller;
		this.activity = controller.get();
	}

	/** Starts MainActivity and runs the Looper until its assets have loaded and the title scene is up. */
	public static Play start() throws Exception {
		// a fresh process: the statics the game sets start over
		MainActivity.firstHold = false;
		field(MainActivity.class, "lifeCount").set(null, 3);
		Play play = new Play(Robolectric.buildActivity(MainActivity.class).setup());
		// Up to 200 rounds of 50 ms of Looper time; the real 20 ms sleeps give background loading
		// time to finish.
		for (int i = 0; i < 200 && play.get("titleScene") == null; i++) {
			play.run(50);
			Thread.sleep(20);
		}
		return play;
	}

	/** Starts the game and releases on the title scene, which opens the welcome menu. */
	public static Play welcome() throws Exception {
		Play play = start();
		play.tap(400, 240);
		return play;
	}

	/** From the welcome menu through the select scene into a game of the given mode. */
	public static Play game(int type) throws Exception {
		Play play = welcome();
		play.tap("spriteStartGame");
		if (type == MainActivity.TYPE_JX) {
			// Drags the cards left, where the scroll stops at -843, to bring the JX card into
			// view.
			play.drag(400, -900);
		}
		BaseSprite card = (BaseSprite) play.get("sprite" + (type + 1));
		// Clamped to 780 so the tap stays inside the 800 px wide scene.
		play.tap(Math.min(card.getSceneX() + card.getWidth() / 2, 780), 240);
		return play;
	}

	/** Drags from x across the scene by dx, in moves of at most 50 px. */
	public void drag(float x, float dx) {
		touch(MotionEvent.ACTION_DOWN, x, 240);
		touch(MotionEvent.ACTION_MOVE, x, 240);
		for (float moved = 0; moved != dx; ) {
			// Steps of at most 50, the last one shorter: dx = -120 moves to -50, -100 and -120.
			moved += Math.signum(dx) * Math.min(50, Math.abs(dx - moved));
			touch(MotionEvent.ACTION_MOVE, x + moved, 240);
		}
		touch(MotionEvent.ACTION_UP, x + dx, 240);
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		run(20);
	}

	public void run(long millis) {
		for (long t = 0; t < millis; t += 50) {
			// Idles in 50 ms slices, the last one the rest: run(120) idles 50, 50 and 20.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, millis - t)));
		}
	}

	public void touch(int action, float x, float y) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// Maps scene coordinates on the 800×480 scene to the view's pixel size.
		MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth() / 800,
				y * view.getHeight() / 480, 0);
		view.dispatchTouchEvent(event);
		// Returns the event to the pool once it has been dispatched.
		event.recycle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		run(20);
	}

	/** Taps the middle of a sprite where it stands on the screen. */
	public void tap(BaseSprite sprite) {
		tap(sprite.getSceneX() + sprite.getWidth() / 2, sprite.getSceneY() + sprite.getHeight() / 2);
	}

	public void tap(String sprite) throws Exception {
		tap((BaseSprite) get(sprite));
	}

	public Object get(String field) throws Exception {
		return get(activity, field);
	}

	public void set(String field, Object value) throws Exception {
		field(activity.getClass(), field).set(activity, value);
	}

	/** Calls one of the activity's own methods that takes an int. */
	public void call(String method, int argument) throws Exception {
		Method m = MainActivity.class.getDeclaredMethod(method, int.class);
		m.setAccessible(true);
		m.invoke(activity, argument);
	}

	public static Object get(Object target, String name) throws Exception {
		return field(target.getClass(), name).get(target);
	}

	private static Field field(Class<?> type, String name) throws Exception {
		// Walks up the superclasses, so fields declared in a base class are found too.
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** The frame an animated sprite shows. */
	public static int frame(Object sprite) throws Exception {
		return (Integer) get(sprite, "mCurrentTileIndex");
	}

	public Object currentScene() throws Exception {
		return get("currentScene");
	}

	public Object engineScene() throws Exception {
		return get(activity.getEngine(), "mScene");
	}
}
