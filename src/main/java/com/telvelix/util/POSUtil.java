package com.telvelix.util;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.net.URI;

import com.telvelix.Messages;
import com.telvelix.bo.ui.BackOfficeWindow;
import com.telvelix.main.Application;
import com.telvelix.ui.dialog.POSMessageDialog;

public class POSUtil {

	/**
	 * The active window, or the POS window when no window of this program is active.
	 */
	public static Window getFocusedWindow() {
		// Null when the active window belongs to another program or none is active.
		Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		return window != null ? window : Application.getPosWindow();
	}

	public static BackOfficeWindow getBackOfficeWindow() {
		return BackOfficeWindow.getInstance();
	}

	/**
	 * Opens the page in the system browser; when that fails, the error is shown.
	 */
	public static void openURLToBrowser(String url) {
		try {
			// Also throws when desktop browsing is unsupported; that ends in the error dialog too.
			Desktop.getDesktop().browse(new URI(url));
		} catch (Exception e) {
			POSMessageDialog.showError(getFocusedWindow(), Messages.getString("POSUtil.0") + url, e); //$NON-NLS-1$
		}
	}

	public static boolean isBlankOrNull(String text) {
		return text == null || text.trim().isEmpty();
	}

	/**
	 * The image in black and white only (transparent parts white), as a receipt printer prints it.
	 */
	public static BufferedImage convertBlackAndWhiteImage(Image image) {
		// The image must be loaded: an unknown size of -1 makes this throw. One bit per pixel
		// reduces every color to black or white.
		BufferedImage blackAndWhite = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_BYTE_BINARY);
		Graphics2D graphics = blackAndWhite.createGraphics();
		// White is painted under transparent pixels before the reduction.
		graphics.drawImage(image, 0, 0, Color.WHITE, null);
		graphics.dispose();
		return blackAndWhite;
	}
}
