package com.telvelix.config;

/**
 * The settings of this terminal, read from app.config.
 */
public class TerminalConfig {

	public static boolean isKioskMode() {
		return AppConfig.getBoolean("kiosk_mode", false); //$NON-NLS-1$
	}
}
