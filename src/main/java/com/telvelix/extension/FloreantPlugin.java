package com.telvelix.extension;

import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

import com.telvelix.bo.ui.BackOfficeWindow;
import com.telvelix.config.ui.ConfigurationSubEditor;
import com.telvelix.main.PosWindow;

/**
 * A plugin that ExtensionManager loads: it may need a licence and may add to the POS window, the
 * back office and the configuration view.
 */
public interface FloreantPlugin {

	String getId();

	/**
	 * May be null; ExtensionManager skips such plugins when matching by name.
	 */
	String getProductName();

	boolean requireLicense();

	boolean hasValidLicense();

	void initLicense();

	void initUI(PosWindow posWindow);

	void initBackoffice(BackOfficeWindow backOfficeWindow);

	void initConfigurationView(JDialog configurationDialog);

	List<ConfigurationSubEditor> getSubEditors();

	List<AbstractAction> getSpecialFunctionActions();
}
