/* Stand-in for the engine's multitouch extension check. */
package org.anddev.andengine.extension.input.touch.controller;

import android.os.Build;

public class MultiTouch {
	public static boolean isSupportedByAndroidVersion() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
	}
}
