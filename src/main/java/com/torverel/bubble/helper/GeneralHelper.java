package com.torverel.bubble.helper;

import com.badlogic.gdx.graphics.Color;

/**
 * A class for general helper functions that can be used from anywhere.
 */
public class GeneralHelper {

	/**
	 * Function takes an int from 0 - 255 and returns a usable color value
	 * @param value The value from 0 - 255.
	 * @return A useable color value for libgdx.
	 */
	public static float colorize(int value){
			// Divides by 256, so 128 gives 0.5 and 255 gives about 0.996.
			return value/256.f;
	}
	/**
	 * Function takes 4 floats and creates a libgdx compatible color object.
	 * @return A useable color in the libgdx format.
	 */
	public static Color colorize(float r, float g, float b, float a){
		// All four channels, alpha included, are on a 0-255 scale.
		return new Color(r/255.f, g/255.f, b/255.f, a/255.f);
	}
	/**
	 * Converts a number in seconds to a string in minutes:seconds format (Ex. 63 (seconds) = 1:03 (minutes))
	 * @param time Raw seconds to be changed to minutes.
	 * @return Minute string
	 */
	public static String timerize(float time){
		// The cast drops fractions: 125.9 gives 2 minutes and 5 seconds.
		int minutes	= (int)time / 60;
		int seconds = (int)time - minutes*60;
		String secondsStr = Integer.toString(seconds);
		// Pads one digit so 5 seconds prints as "2:05".
		if(secondsStr.length() == 1){
			secondsStr = "0"+secondsStr;
		}
		return minutes+":"+secondsStr;
	}
}
