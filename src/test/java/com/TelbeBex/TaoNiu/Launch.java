/*
 * Launches the game as a device would and prints what it reached, asserting nothing. LogoActivity
 * runs with DrawingSurfaceShadow, so its surface draws into bitmaps, and its last frame is written
 * to target/logo.png. MainActivity is then built from the intent LogoActivity started, and the
 * looper runs until titleScene is set or the wait runs out.
 */
package com.TelbeBex.TaoNiu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game as its host would (`mvn -B test -Dtest=Launch`): the launcher LogoActivity with a
 * surface that draws, then the activity it starts, until the title scene is up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawingSurfaceShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void launch() throws Exception {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		DrawingSurfaceShadow.Holder holder = DrawingSurfaceShadow.of(logo);
		// The holder hands out no canvas before create, so the logo draws nothing until this call.
		holder.create();
		// Waits up to 10 s of real time, 200 sleeps of 50 ms each, for the logo activity to
		// finish.
		for (int i = 0; i < 200 && !logo.isFinishing(); i++) {
			Thread.sleep(50);
		}
		Bitmap frame = holder.lastFrame;
		System.out.println("logo shown: " + holder.frames + " frames of " + frame.getWidth() + "x" + frame.getHeight());
		File file = new File("target/logo.png");
		try (OutputStream out = new FileOutputStream(file)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("last logo frame written to " + file.getAbsolutePath());

		Intent next = shadowOf(logo).getNextStartedActivity();
		System.out.println("activity started: " + next.getComponent().getClassName()
				+ (logo.isFinishing() ? ", logo finished" : ""));
		// MainActivity is built from the same intent LogoActivity sent, so it starts as it would
		// after the logo.
		Play play = new Play(Robolectric.buildActivity(MainActivity.class, next).setup());
		System.out.println("loading scene shown: " + (play.engineScene() != null));
		for (int i = 0; i < 200 && play.get("titleScene") == null; i++) {
			play.run(50);
			Thread.sleep(20);
		}
		System.out.println("scene reached: " + (play.engineScene() == play.get("titleScene") ? "title" : "none"));
	}
}
