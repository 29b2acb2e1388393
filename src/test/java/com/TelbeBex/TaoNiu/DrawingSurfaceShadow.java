package com.TelbeBex.TaoNiu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part for LogoActivity's SurfaceView: Robolectric's own holder hands out no canvas, so
 * this one draws each frame into a Bitmap the size of the view and keeps the last one posted.
 */
@Implements(SurfaceView.class)
public class DrawingSurfaceShadow extends ShadowSurfaceView {
	public final Holder holder = new Holder();

	/** The holder of the activity's content view, once the view has been laid out. */
	public static Holder of(Activity activity) {
		// Runs the pending main-Looper work first, so the content view exists and has been laid
		// out before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return ((DrawingSurfaceShadow) Shadow.extract(view)).holder;
	}

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public class Holder extends FakeSurfaceHolder {
		public volatile Bitmap lastFrame;
		public volatile int frames;
		public volatile Thread drawer;
		private volatile boolean created;
		private Bitmap drawing;

		/** Reports the surface created, as the window does when the view is shown. */
		public void create() {
			created = true;
			for (SurfaceHolder.Callback callback : getCallbacks()) {
				callback.surfaceCreated(this);
			}
		}

		/** Reports the surface destroyed, as the window does when the screen is left: no canvas after it. */
		public void destroy() {
			for (SurfaceHolder.Callback callback : getCallbacks()) {
				callback.surfaceDestroyed(this);
			}
			created = false;
		}

		@Override
		public Canvas lockCanvas() {
			// Recorded before the created check, so a test can see which thread tried to draw even
			// when it got no canvas.
			drawer = Thread.currentThread();
			if (!created) {
				return null;
			}
			// Each frame gets a new bitmap, so lastFrame keeps the last finished frame while the
			// next is drawn. Width and height must be above zero here, so the view has to be laid
			// out first.
			drawing = Bitmap.createBitmap(realView.getWidth(), realView.getHeight(), Bitmap.Config.ARGB_8888);
			return new Canvas(drawing);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			lastFrame = drawing;
			frames++;
		}
	}
}
