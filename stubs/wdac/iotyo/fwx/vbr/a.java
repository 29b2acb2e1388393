/* Stand-in for the ad SDK's start call: an ad service is not rebuilt here, so it shows no ads. */
package wdac.iotyo.fwx.vbr;

import android.content.Context;

public class a {
	public static void t(final Context pContext) {
	}
}
