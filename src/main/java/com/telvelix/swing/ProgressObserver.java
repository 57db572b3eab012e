/*
 * Receives a task's progress as a percentage, as text or as both, and supplies a parent component.
 */
package com.telvelix.swing;

import java.awt.Component;

public interface ProgressObserver {

	void progress(int percent);

	void progress(int percent, String text);

	void progress(String text);

	Component getParentComponent();
}
