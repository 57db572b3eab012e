/*
 * Common base for the application's dialogs: every constructor leads to initUI, which copies the
 * POS window's icon and binds Escape to cancel and close. canceled starts true and is reset to
 * true by each open method, so a subclass must call setCanceled(false) on success for callers to
 * see a completed dialog. open centers the dialog on its owner, while openFullScreen fills the
 * screen in kiosk mode or nearly fills the usable desktop otherwise.
 */
package com.telvelix.ui.dialog;

import com.telvelix.config.TerminalConfig;
import com.telvelix.main.Application;
import com.telvelix.main.PosWindow;
import com.telvelix.util.POSUtil;
import com.telvelix.versioning.VersionInfo;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class POSDialog extends JDialog {
	/**
	 * Defaults to true, so closing the dialog without an explicit success is read as a cancel.
	 */
	protected boolean canceled = true;

	public POSDialog() throws HeadlessException {
		// The owner is always the focused window, and the dialog blocks input to the whole
		// application.
		super(POSUtil.getFocusedWindow(), ModalityType.APPLICATION_MODAL);
		initUI();
	}

	public POSDialog(Dialog owner, boolean modal) {
		this(POSUtil.getFocusedWindow(), VersionInfo.getAppName(), modal);
	}

	public POSDialog(Dialog owner, String title, boolean modal) {
		this(POSUtil.getFocusedWindow(), title, modal);
	}

	public POSDialog(Frame owner, String title, boolean modal) {
		this(POSUtil.getFocusedWindow(), VersionInfo.getAppName(), modal);
	}

	public POSDialog(Frame owner, String title) {
		this(POSUtil.getFocusedWindow(), VersionInfo.getAppName(), true);
	}

	public POSDialog(Frame owner) {
		this(POSUtil.getFocusedWindow(), VersionInfo.getAppName(), true);
	}

	public POSDialog(Window owner, ModalityType modalityType) {
		super(POSUtil.getFocusedWindow(), modalityType);
		initUI();
	}

	public POSDialog(Window window) {
		super(window);
		initUI();
	}

	public POSDialog(Frame owner, boolean modal) {
		this(POSUtil.getFocusedWindow(), VersionInfo.getAppName(), modal);
	}

	public POSDialog(Window owner, String title) {
		this(owner, VersionInfo.getAppName(), true);
	}

	public POSDialog(Window owner, String title, boolean modal) {
		// The title argument is not used; the title is always VersionInfo.getAppName(). modal maps
		// to APPLICATION_MODAL or MODELESS.
		super(owner, VersionInfo.getAppName(), modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		initUI();
	}

	/**
	 * Subclasses overriding this must call super to keep the Escape binding and the icon.
	 */
	protected void initUI() {
		applyWindowIcon();
		
		ActionListener escListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setCanceled(true);
				dispose();
			}
		};

		// WHEN_IN_FOCUSED_WINDOW makes Escape work no matter which child component has focus.
		getRootPane().registerKeyboardAction(escListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Each call resets canceled, so a result left over from an earlier showing cannot leak into
	 * this one.
	 */
	public void open() {
		canceled = true;
		if (isUndecorated()) {
			Window parent = getOwner();
			// For an undecorated dialog owned by a JFrame, it is centered on the frame's content
			// pane.
			if (parent instanceof JFrame) {
				setLocationRelativeTo(((JFrame) parent).getContentPane());
			}
			else {
				setLocationRelativeTo(parent);
			}
		}
		else {
			setLocationRelativeTo(getOwner());
		}
		setVisible(true);
	}

	/**
	 * setUndecorated only works while the dialog is not yet displayable, that is, before its first
	 * showing or after dispose.
	 */
	public void openFullScreen() {
		canceled = true;
		if (TerminalConfig.isKioskMode()) {
			setSize(Toolkit.getDefaultToolkit().getScreenSize());
			setUndecorated(true);
		}
		else {
			Rectangle bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
			// Leaves 50 pixels free at the bottom of the usable desktop area.
			bounds.height -= 50;
			setBounds(bounds);
		}
		setResizable(true);
		setLocationRelativeTo(POSUtil.getFocusedWindow());
		setVisible(true);
	}

	/**
	 * Calls openFullScreen directly, so the dialog becomes undecorated only in kiosk mode.
	 */
	public void openUndecoratedFullScreen() {
		openFullScreen();
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}

	/**
	 * When there is no POS window, the default dialog icon stays.
	 */
	private void applyWindowIcon() {
		PosWindow posWindow = Application.getPosWindow();
		if (posWindow != null) {
			
			setIconImage(posWindow.getIconImage());
		}
	}

}
