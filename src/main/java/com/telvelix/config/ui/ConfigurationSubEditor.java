package com.telvelix.config.ui;

import javax.swing.JPanel;

/**
 * A page that a plugin adds to the configuration view.
 */
public class ConfigurationSubEditor extends JPanel {
}
