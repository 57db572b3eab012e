package com.telvelix;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the program's dialogs from a test: finds components, presses buttons and answers message
 * boxes while a modal dialog runs on the event thread.
 */
public class SwingTestSupport {

	/**
	 * Runs on the event thread and waits for it to finish. invokeAndWait throws if it is called
	 * from the event thread itself.
	 */
	public static void onEdt(Runnable runnable) throws Exception {
		SwingUtilities.invokeAndWait(runnable);
	}

	/**
	 * Depth-first search in component order that returns the first match or null. The container
	 * passed in is never tested itself.
	 */
	public static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component) && test.test(type.cast(component))) {
				return type.cast(component);
			}
			if (component instanceof Container) {
				T found = find((Container) component, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Presses the button with this text later on the event thread, so a modal box it opens does not block the test. */
	public static void click(Container container, String text) {
		AbstractButton button = find(container, AbstractButton.class, b -> text.equals(b.getText()));
		if (button == null) {
			throw new AssertionError("no button " + text);
		}
		SwingUtilities.invokeLater(button::doClick);
	}

	/**
	 * Polls every 50 ms and fails after about 10 seconds. The condition runs on the calling
	 * thread, not on the event thread.
	 */
	public static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(50);
		}
	}

	/** Waits for a message box, closes it and returns its message. */
	public static String closeMessageBox() throws Exception {
		// A one-element array lets the lambda hand back the pane it found.
		JOptionPane[] pane = new JOptionPane[1];
		waitUntil(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					pane[0] = find((JDialog) window, JOptionPane.class, p -> true);
					if (pane[0] != null) {
						return true;
					}
				}
			}
			return false;
		});
		String message = String.valueOf(pane[0].getMessage());
		// Disposing the box's window ends the modal wait that the program is blocked in.
		onEdt(() -> SwingUtilities.getWindowAncestor(pane[0]).dispose());
		return message;
	}

	/** Opens a modal dialog without blocking the test and waits until it shows. */
	public static void open(JDialog dialog, Runnable open) throws Exception {
		// Uses invokeLater, because showing a modal dialog blocks until it closes.
		SwingUtilities.invokeLater(open);
		waitUntil(dialog::isShowing);
	}
}
