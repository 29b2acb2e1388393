/*
 * Shows two logo images in turn on a white full-screen background, then starts MainActivity and
 * closes itself. onCreate decodes both bitmaps before it creates LogoView, because LogoView copies
 * bitmap1 into its own field when it is constructed. LogoView draws on its own thread, which
 * starts when the surface is created and is joined when the surface is destroyed. Time is measured
 * by adding 40 ms for each frame rather than by reading a clock, so the first image shows for
 * about 1.5 s and the whole sequence lasts about 3 s.
 */
package com.TelbeBex.TaoNiu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;

public class LogoActivity extends Activity {
	private Bitmap bitmap1;
	private Bitmap bitmap2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// An IOException from either open skips both decodes; the exception is printed and both
		// bitmaps stay null.
		try (InputStream in1 = getAssets().open("gfx/MMlogo.jpg");
				InputStream in2 = getAssets().open("gfx/hn_logo.png")) {
			bitmap1 = BitmapFactory.decodeStream(in1);
			bitmap2 = BitmapFactory.decodeStream(in2);
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogoView logoView = new LogoView(this);
		setContentView(logoView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class LogoView extends SurfaceView implements SurfaceHolder.Callback,
			Runnable {
		/**
		 * Volatile because the UI thread writes it in surfaceDestroyed while the drawing thread
		 * reads it.
		 */
		private volatile boolean runs;
		private Thread thread;
		private Paint paint = new Paint();
		private SurfaceHolder holder;
		private int timecount;
		/**
		 * Captured when the view is constructed, so bitmap1 has to be decoded before then.
		 */
		private Bitmap bitmap = bitmap1;

		public LogoView(Context context) {
			super(context);
			holder = this.getHolder();
			holder.addCallback(this);
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		public void surfaceCreated(SurfaceHolder holder) {
			// Each new surface starts a fresh drawing thread; surfaceDestroyed clears the flag to
			// stop it and waits for it, so nothing draws on a surface that is gone.
			this.runs = true;
			thread = new Thread(this);
			thread.start();
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			this.runs = false;
			try {
				// Blocks the UI thread until the loop ends, which takes at most one frame plus its
				// 40 ms sleep.
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			while (this.runs) {
				Canvas canvas = holder.lockCanvas();
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.WHITE);
				canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
				// Centers the image; for example, an 800-wide view and a 400-wide bitmap give x =
				// (800 - 400) / 2 = 200.
				canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2,
						(getHeight() - bitmap.getHeight()) / 2, paint);
				holder.unlockCanvasAndPost(canvas);
				// Counts each frame as 40 ms, which matches the sleep below; 3000 is reached after
				// 75 frames.
				timecount += 40;
				if (timecount >= 3000) {
					Intent intent = new Intent(LogoActivity.this,
							MainActivity.class);
					startActivity(intent);
					// Clearing the flag ends the loop after this frame's sleep, so the next
					// activity starts only once.
					this.runs = false;
					LogoActivity.this.finish();
				} else if (timecount >= 3000 / 2) {
					bitmap = bitmap2;
				}
				try {
					Thread.sleep(40);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
