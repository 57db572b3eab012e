package com.telvelix;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

import com.telvelix.model.ImageResource;
import com.telvelix.model.dao.ImageResourceDAO;

public class IconFactory {

	/**
	 * The icon of the classpath image folder + name, or null when there is none.
	 */
	public static ImageIcon getIcon(String folder, String name) {
		// A folder starting with / is looked up from the classpath root; otherwise it is relative
		// to this class's package.
		URL resource = IconFactory.class.getResource(folder + name);
		return resource == null ? null : new ImageIcon(resource);
	}

	/**
	 * The stored image resource of that id, scaled to width x height, or null when there is none.
	 */
	public static ImageIcon getIconFromImageResource(String imageId, int width, int height) {
		// A null id skips the database lookup.
		ImageResource resource = imageId == null ? null : (ImageResource) ImageResourceDAO.getInstance().get(ImageResource.class, imageId);
		if (resource == null || resource.getImageData() == null) {
			return null;
		}
		// A negative width or height keeps the aspect ratio of the image.
		return new ImageIcon(new ImageIcon(resource.getImageData()).getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH));
	}
}
