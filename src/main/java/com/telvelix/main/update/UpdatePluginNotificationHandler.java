package com.telvelix.main.update;

import com.telvelix.Messages;
import com.telvelix.config.AppConfig;
import com.telvelix.update.Information;

/**
 * The plugin's side of an update check or download; the downloaded update is kept under the
 * plugin's name in app.config.
 */
public class UpdatePluginNotificationHandler extends UpdateNotificationHandler {
	private final String pluginName;

	/**
	 * The plugin's numericVersion is not needed here: UpdateService compares it.
	 */
	public UpdatePluginNotificationHandler(boolean downloading, String pluginName, int numericVersion) {
		// numericVersion is not kept.
		super(downloading);
		this.pluginName = pluginName;
	}

	@Override
	protected void offer(Information info) {
		UpdateNotificationDialog dialog = UpdateNotificationDialog.getInstance(Messages.getString("UpdateNotificationHandler.0") + info.getAppName(), //$NON-NLS-1$
				Messages.getString("UpdateNotificationHandler.4"), true, true, pluginName); //$NON-NLS-1$
		// Only the update button is offered; the hide button is not shown.
		dialog.setHideButtonVisible(false);
		dialog.setUpdateButtonVisible(true);
		dialog.open();
	}

	@Override
	protected void recordDownload() {
		// A plugin download sets its own flag rather than the program's, and names the plugin.
		// last_app_version is left as it is.
		AppConfig.put(UpdateManager.HAS_PLUGIN_UPDATE, "true"); //$NON-NLS-1$
		AppConfig.put("updated_plugin_name", pluginName); //$NON-NLS-1$
	}
}
