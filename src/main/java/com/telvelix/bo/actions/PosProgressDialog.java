package com.telvelix.bo.actions;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import com.telvelix.ui.dialog.POSDialog;

/**
 * A modal dialog with a running progress bar while doBackgroundTask runs off the event thread.
 * When the task ends the dialog closes and done, or error with the task's exception wrapped in an
 * ExecutionException, runs.
 */
public abstract class PosProgressDialog extends POSDialog {
	private final JLabel progressLabel = new JLabel();

	public PosProgressDialog() {
		progressLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(progressLabel, BorderLayout.NORTH);
		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		add(progressBar, BorderLayout.CENTER);
	}

	public abstract void doBackgroundTask() throws Exception;

	public abstract void done();

	public abstract void error(Exception e);

	public void setProgressLabelText(String text) {
		progressLabel.setText(text);
	}

	@Override
	public void open() {
		// The worker starts before super.open, because a modal open blocks until the dialog is
		// disposed.
		new SwingWorker<Object, Object>() {
			@Override
			protected Object doInBackground() throws Exception {
				doBackgroundTask();
				return null;
			}

			@Override
			protected void done() {
				// Disposed first, so done and error run with the dialog already closed.
				dispose();
				try {
					get();
					// Qualified with the outer class, because a plain done() would call the
					// worker's own method. An exception thrown by done also goes to error.
					PosProgressDialog.this.done();
				} catch (Exception e) {
					error(e);
				}
			}
		}.execute();
		super.open();
	}
}
