/*
 * A panel showing one centred, bold, 20-point title inside a 10-pixel margin; setTitle replaces
 * the text.
 */
package com.telvelix.ui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class TitlePanel extends JPanel {
	/**
	 * Starts empty, so the panel shows no text until setTitle is called.
	 */
	private final JLabel titleLabel = new JLabel("", SwingConstants.CENTER); //$NON-NLS-1$

	public TitlePanel() {
		super(new BorderLayout());
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 20f));
		titleLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(titleLabel);
	}

	public void setTitle(String title) {
		titleLabel.setText(title);
	}
}
