/*
 * A text field type that adds nothing to JTextField's behaviour.
 */
package com.telvelix.swing;

import javax.swing.JTextField;

public class POSTextField extends JTextField {
}
