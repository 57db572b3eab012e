package com.telvelix.bo.ui;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

import com.telvelix.Messages;
import com.telvelix.bo.actions.MigrateTelvelixAction;
import com.telvelix.bo.ui.explorer.CronJobScheduleExplorer;
import com.telvelix.bo.ui.explorer.SalesAreaExplorer;
import com.telvelix.bo.ui.explorer.ShiftExplorer;
import com.telvelix.bo.ui.modifierdesigner.ModifierPageDesignerDialog;
import com.telvelix.ui.dialog.POSDialog;
import com.telvelix.ui.forms.GeneratePasswordDialog;
import com.telvelix.ui.views.GiftCardGeneratorView;
import com.telvelix.versioning.VersionInfo;
import com.telvelix.webservice.CloudSyncDialog;

/**
 * The back office: a menu with one item for each back-office job; explorers open as tabs.
 */
public class BackOfficeWindow extends JFrame {
	private static BackOfficeWindow instance;

	private final JTabbedPane tabbedPane = new JTabbedPane();

	private BackOfficeWindow() {
		super(VersionInfo.getAppName());
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		getContentPane().add(tabbedPane);
		addMenuItem(Messages.getString("BackOfficeWindow.CronJobsMenu"), Messages.getString("BackOfficeWindow.CronJobs"), () -> showExplorer(Messages.getString("BackOfficeWindow.CronJobs"), new CronJobScheduleExplorer())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		addMenuItem(Messages.getString("BackOfficeWindow.SalesAreasMenu"), Messages.getString("BackOfficeWindow.SalesAreas"), () -> showExplorer(Messages.getString("BackOfficeWindow.SalesAreas"), new SalesAreaExplorer())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		addMenuItem(Messages.getString("BackOfficeWindow.ShiftsMenu"), Messages.getString("BackOfficeWindow.Shifts"), () -> showExplorer(Messages.getString("BackOfficeWindow.Shifts"), new ShiftExplorer())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		addMenuItem(Messages.getString("BackOfficeWindow.GiftCardGenerateMenu"), Messages.getString("BackOfficeWindow.GiftCardGenerate"), () -> openDialog(new GiftCardGeneratorView())); //$NON-NLS-1$ //$NON-NLS-2$
		addMenuItem(Messages.getString("BackOfficeWindow.GiftCardActivateMenu"), Messages.getString("BackOfficeWindow.GiftCardActivate"), () -> openDialog(new GiftCardGeneratorView(true))); //$NON-NLS-1$ //$NON-NLS-2$
		addMenuItem(Messages.getString("BackOfficeWindow.GeneratePasswordMenu"), Messages.getString("BackOfficeWindow.GeneratePassword"), () -> openDialog(new GeneratePasswordDialog())); //$NON-NLS-1$ //$NON-NLS-2$
		addMenuItem(Messages.getString("BackOfficeWindow.ModifierPagesMenu"), Messages.getString("BackOfficeWindow.ModifierPages"), ModifierPageDesignerDialog::openOnChosenSpec); //$NON-NLS-1$ //$NON-NLS-2$
		addMenuItem(Messages.getString("BackOfficeWindow.MigrateMenu"), Messages.getString("BackOfficeWindow.Migrate"), () -> new MigrateTelvelixAction().actionPerformed(null)); //$NON-NLS-1$ //$NON-NLS-2$
		addMenuItem(Messages.getString("BackOfficeWindow.CloudSyncMenu"), Messages.getString("BackOfficeWindow.CloudSync"), () -> CloudSyncDialog.show(this)); //$NON-NLS-1$ //$NON-NLS-2$
		setSize(1024, 700);
		setLocationRelativeTo(null);
	}

	public static synchronized BackOfficeWindow getInstance() {
		if (instance == null) {
			instance = new BackOfficeWindow();
		}
		return instance;
	}

	/**
	 * Adds a menu item that runs the job, under the menu of that name.
	 */
	private void addMenuItem(String menuName, String text, Runnable job) {
		JMenuBar menuBar = getJMenuBar();
		JMenu menu = null;
		for (int i = 0; i < menuBar.getMenuCount(); i++) {
			if (menuBar.getMenu(i).getText().equals(menuName)) {
				menu = menuBar.getMenu(i);
			}
		}
		if (menu == null) {
			menu = menuBar.add(new JMenu(menuName));
		}
		JMenuItem item = menu.add(new JMenuItem(text));
		item.addActionListener(e -> job.run());
	}

	private void openDialog(POSDialog dialog) {
		dialog.pack();
		dialog.open();
	}

	/**
	 * Shows the explorer in its tab, opening the tab the first time.
	 */
	public void showExplorer(String title, Component explorer) {
		int index = tabbedPane.indexOfTab(title);
		if (index < 0) {
			tabbedPane.addTab(title, explorer);
			index = tabbedPane.getTabCount() - 1;
		}
		tabbedPane.setSelectedIndex(index);
	}
}
