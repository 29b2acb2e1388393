package com.TelbeBex.TaoNiu;

import java.text.SimpleDateFormat;
import java.util.Random;
import java.util.TimeZone;

public class Tools {
	/**
	 * Each row holds the 1-, 2- and 3-star minimum scores for one mode. mode must be 0 to 2 or the
	 * lookup throws.
	 */
	private static final int[][] stars = {{1, 20000, 100000},{1, 4000, 10000},{1, 8000, 30000}};
	public static final Random rdm = new Random();
	/**
	 * Formats durations given as epoch milliseconds, in UTC so that no zone offset shifts them.
	 */
	public static final SimpleDateFormat sdfMMSS = new SimpleDateFormat("mm:ss");
	static {
		sdfMMSS.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	public static final int getStar(int mode, int score){
		if( score == 0 
				|| score < stars[mode][0]){
			return 0;
		}
		if( score >= stars[mode][2]){
			return 3;
		}
		if( score >= stars[mode][1]){
			return 2;
		}
		if( score >= stars[mode][0]){
			return 1;
		}
		return 0;
	}
}
