/*
 * Shows a modal dialog with a label and a progress bar while a subclass's execute runs on a
 * separate thread. open registers a window listener that starts this thread once the dialog has
 * opened, then blocks in setVisible until the dialog is disposed. The dialog passes itself to
 * execute as the observer. Its progress methods hand each update to the event dispatch thread, and
 * the thread's finally block disposes the dialog however execute ends.
 */
package com.telvelix.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import com.telvelix.util.POSUtil;

/**
 * A modal dialog that runs execute on a worker thread while it shows, and closes when it ends.
 */
public abstract class ProgressDialog extends JDialog implements ProgressObserver {
	private final JLabel progressLabel = new JLabel();
	private final JProgressBar progressBar = new JProgressBar();

	public ProgressDialog() {
		super(POSUtil.getFocusedWindow(), ModalityType.APPLICATION_MODAL);
		progressLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		progressBar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(progressLabel, BorderLayout.CENTER);
		add(progressBar, BorderLayout.SOUTH);
	}

	public abstract void execute(ProgressObserver observer);

	public void setProgressLabelText(String text) {
		progressLabel.setText(text);
	}

	public void setIndeterminate(boolean indeterminate) {
		progressBar.setIndeterminate(indeterminate);
	}

	public void setCancelable(boolean cancelable) {
		setDefaultCloseOperation(cancelable ? DISPOSE_ON_CLOSE : DO_NOTHING_ON_CLOSE);
	}

	public void open() {
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				// The work starts only after the window has opened, so even a task that ends at
				// once disposes a dialog that is already showing.
				new Thread(() -> {
					try {
						execute(ProgressDialog.this);
					} finally {
						SwingUtilities.invokeLater(ProgressDialog.this::dispose);
					}
				}).start();
			}
		});
		setLocationRelativeTo(getOwner());
		// Blocks the caller until dispose runs, because the dialog is application modal.
		setVisible(true);
	}

	@Override
	public void progress(int percent) {
		SwingUtilities.invokeLater(() -> progressBar.setValue(percent));
	}

	@Override
	public void progress(int percent, String text) {
		progress(percent);
		progress(text);
	}

	@Override
	public void progress(String text) {
		SwingUtilities.invokeLater(() -> progressLabel.setText(text));
	}

	@Override
	public Component getParentComponent() {
		return this;
	}
}
