/* Stand-in for the ad SDK's second start call: an ad service is not rebuilt here, so it shows no ads. */
package wdac.iotyo.fwx.vbr;

public class hffi {
	public static void tb() {
	}
}
