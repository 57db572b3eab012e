/*
 * A toggle button type that adds nothing to JToggleButton's behaviour.
 */
package com.telvelix.swing;

import javax.swing.JToggleButton;

public class POSToggleButton extends JToggleButton {
}
