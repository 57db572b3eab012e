package com.telvelix.util;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

import com.telvelix.bo.ui.BackOfficeWindow;
import com.telvelix.main.Application;

public class POSUtil {

	/**
	 * The active window, or the POS window when no window of this program is active.
	 */
	public static Window getFocusedWindow() {
		Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		return window != null ? window : Application.getPosWindow();
	}

	public static BackOfficeWindow getBackOfficeWindow() {
		return BackOfficeWindow.getInstance();
	}
}
