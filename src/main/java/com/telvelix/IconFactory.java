package com.telvelix;

import java.net.URL;

import javax.swing.ImageIcon;

public class IconFactory {

	/**
	 * The icon of the classpath image folder + name, or null when there is none.
	 */
	public static ImageIcon getIcon(String folder, String name) {
		URL resource = IconFactory.class.getResource(folder + name);
		return resource == null ? null : new ImageIcon(resource);
	}
}
