package com.telvelix.swing;

import java.awt.Dimension;

import com.telvelix.config.AppConfig;

/**
 * Sizes of the screen elements, scaled by the setting ui_scale of app.config (default 1).
 */
public class PosUIManager {

	private static double getScale() {
		// Parsed on every call; a value that is not a number throws NumberFormatException.
		return Double.parseDouble(AppConfig.getString("ui_scale", "1")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static int getSize(int size) {
		// Rounded: 45 at scale 1.5 gives 67.5, so 68.
		return (int) Math.round(size * getScale());
	}

	public static Dimension getSize(int width, int height) {
		return new Dimension(getSize(width), getSize(height));
	}

	public static float getNumberFieldFontSize() {
		return getSize(20);
	}
}
