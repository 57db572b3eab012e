package com.telvelix.swing;

import java.awt.Dimension;

public class PosUIManager {

	/** The size for the screen; the program has no scale setting, so it is the given size. */
	public static Dimension getSize(int width, int height) {
		return new Dimension(width, height);
	}
}
