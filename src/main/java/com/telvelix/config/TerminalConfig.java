package com.telvelix.config;

/**
 * The settings of this terminal, read from app.config.
 */
public class TerminalConfig {

	/**
	 * Off unless kiosk_mode is set to true.
	 */
	public static boolean isKioskMode() {
		return AppConfig.getBoolean("kiosk_mode", false); //$NON-NLS-1$
	}

	/**
	 * Whether a database that does not fit this program may be swapped for another one there and then.
	 */
	public static boolean isShowDbConfigureButton() {
		return AppConfig.getBoolean("show_db_configure_button", true); //$NON-NLS-1$
	}

	/**
	 * Read from memory on every call, so a value changed through AppConfig.put applies at the next
	 * call.
	 */
	public static int getMenuItemButtonWidth() {
		return AppConfig.getInt("menu_item_button_width", 100); //$NON-NLS-1$
	}

	public static int getMenuItemButtonHeight() {
		return AppConfig.getInt("menu_item_button_height", 80); //$NON-NLS-1$
	}

	public static int getFloorButtonWidth() {
		return AppConfig.getInt("floor_button_width", 90); //$NON-NLS-1$
	}

	public static int getFloorButtonHeight() {
		return AppConfig.getInt("floor_button_height", 90); //$NON-NLS-1$
	}

	public static int getFloorButtonFontSize() {
		return AppConfig.getInt("floor_button_font_size", 12); //$NON-NLS-1$
	}

	/**
	 * Null when receipt_printer is not set; there is no default printer name.
	 */
	public static String getReceiptPrinter() {
		return AppConfig.getString("receipt_printer"); //$NON-NLS-1$
	}

	public static String getKitchenPrinter() {
		return AppConfig.getString("kitchen_printer"); //$NON-NLS-1$
	}

	public static String getReportPrinter() {
		return AppConfig.getString("report_printer"); //$NON-NLS-1$
	}
}
