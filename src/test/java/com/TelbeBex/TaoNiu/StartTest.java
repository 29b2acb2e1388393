/*
 * Robolectric tests for three start-up steps of the game: the logo screen's drawn frames and its
 * hand-off to MainActivity, the loading scene's dots while asset loading is held back, and the
 * order in which AsyncTaskLoader calls its callback. The last two tests route AsyncTask work into
 * a PausedExecutorService, so each test chooses when the background work runs. They also idle the
 * main Looper by hand to deliver what was posted to it.
 */
package com.TelbeBex.TaoNiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	@Config(shadows = DrawingSurfaceShadow.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void logoShowsBothLogosCentredOnWhiteThenStartsTheGame() throws Exception {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		DrawingSurfaceShadow.Holder holder = DrawingSurfaceShadow.of(logo);
		holder.create();
		// The drawer is a separate thread, so the test polls until at least one frame exists
		// instead of idling a Looper.
		while (holder.frames == 0) {
			Thread.sleep(5);
		}
		Bitmap first = holder.lastFrame;
		// Destroying the surface must stop the drawing thread; the second create starts drawing
		// again so the logo sequence can run to its end.
		holder.destroy();
		assertFalse(holder.drawer.isAlive());
		holder.create();
		// Waits at most 200 × 50 ms, about 10 seconds, for the activity to finish; a timeout fails
		// through the asserts below, not here.
		for (int i = 0; i < 200 && !logo.isFinishing(); i++) {
			Thread.sleep(50);
		}
		Bitmap last = holder.lastFrame;

		// Corner (5, 5) must be plain white, while the centre of an 800 × 480 frame must be mostly
		// blue in the first frame and mostly red in the last.
		assertEquals(Color.WHITE, first.getPixel(5, 5));
		int firstCentre = first.getPixel(400, 240);
		assertTrue(Color.blue(firstCentre) > 150 && Color.red(firstCentre) < 60);
		assertEquals(Color.WHITE, last.getPixel(5, 5));
		int lastCentre = last.getPixel(400, 240);
		assertTrue(Color.red(lastCentre) > 150 && Color.blue(lastCentre) < 60);
		assertTrue(holder.frames > 60);
		Intent next = shadowOf(logo).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(logo.isFinishing());
	}

	@Test
	public void loadingSceneCyclesItsDotsUntilTheAssetsAreLoaded() throws Exception {
		PausedExecutorService background = new PausedExecutorService();
		// Tasks wait in this executor until runAll, so the loading scene stays up during the whole
		// sampling loop.
		ShadowPausedAsyncTask.overrideExecutor(background);
		Play play = new Play(Robolectric.buildActivity(MainActivity.class).setup());
		IEntity loading = (IEntity) play.engineScene();
		Set<Object> texts = new LinkedHashSet<Object>();
		for (int i = 0; i < 20; i++) {
			play.run(50);
			// Reads the text of the second child in the last layer after each of the 20 steps.
			texts.add(Play.get(loading.getLastChild().getChild(1), "mText"));
		}
		Sprite background1 = (Sprite) loading.getLastChild().getChild(0);
		assertEquals(800, background1.getWidth(), 0);
		assertEquals(480, background1.getHeight(), 0);
		// Set equality ignores order, so this checks that exactly these four texts appeared, not
		// their sequence.
		assertEquals(new LinkedHashSet<Object>(Arrays.asList("Loading", "Loading.", "Loading..", "Loading...")), texts);
		assertEquals(loading, play.engineScene());

		// Releases the held loading work; one more step lets its completion switch both scenes to
		// the title scene.
		background.runAll();
		play.run(50);
		assertEquals(play.get("titleScene"), play.engineScene());
		assertEquals(play.get("titleScene"), play.currentScene());
	}

	@Test
	public void loaderCompletesOnTheMainThreadOnlyAfterTheWork() {
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		final List<String> log = new ArrayList<String>();
		new AsyncTaskLoader().execute(new IAsyncCallback() {
			@Override
			public void workToDo() {
				log.add("work");
			}

			@Override
			public void onComplete() {
				log.add(Looper.myLooper() == Looper.getMainLooper() ? "complete on main" : "complete elsewhere");
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		// An empty log after idling shows that nothing reaches the main thread before the
		// background work has run.
		assertEquals(Arrays.asList(), log);
		background.runAll();
		assertEquals(Arrays.asList("work"), log);
		shadowOf(Looper.getMainLooper()).idle();
		// onComplete runs only after the main Looper is idled again, and it runs on the main
		// thread.
		assertEquals(Arrays.asList("work", "complete on main"), log);
	}
}
