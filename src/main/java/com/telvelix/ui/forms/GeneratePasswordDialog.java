/*
 * A modal dialog where the user enters a length, generates a random password into a read-only
 * field, copies it to the system clipboard and confirms it. The Generate button fills the field.
 * Copy and OK both read from that field. OK stores the text in genPassword and closes the dialog
 * as not canceled, while Cancel closes it as canceled. A caller reads the result through
 * getGenPassword once the dialog has closed.
 */
package com.telvelix.ui.forms;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.config.AppProperties;
import com.telvelix.model.util.GeneratePasswordUtil;
import com.telvelix.swing.IntegerTextField;
import com.telvelix.swing.PosButton;
import com.telvelix.ui.TitlePanel;
import com.telvelix.ui.dialog.POSDialog;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.util.POSUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;

public class GeneratePasswordDialog extends POSDialog {

    private String okText = Messages.getString("GeneratePasswordDialog.0");//$NON-NLS-1$
    private String copyText = Messages.getString("GeneratePasswordDialog.1");//$NON-NLS-1$

    private JPanel formPanel;

    private JTextField passwordField;
    private IntegerTextField lengthField;
    private TitlePanel titlePanel;
    /**
     * Null until OK is pressed. Set from the field even when the field is empty, but the dialog
     * closes only when the text is non-empty.
     */
    private String genPassword;

    public GeneratePasswordDialog() {
        // Application-modal, so the application's other windows are blocked while this dialog is
        // open.
        super(POSUtil.getFocusedWindow(), Dialog.ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(AppProperties.getAppName());
        initComponents();
    }

    private void initComponents() {
        titlePanel = new TitlePanel();
        titlePanel.setTitle(Messages.getString("GeneratePasswordDialog.2")); //$NON-NLS-1$
        getContentPane().add(titlePanel, BorderLayout.NORTH);

        formPanel = new JPanel(new MigLayout("center", "[][grow][]", ""));//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		JLabel lengthLabel = new JLabel(Messages.getString("GeneratePasswordDialog.6"));//$NON-NLS-1$
        lengthField = new IntegerTextField(10);
        // Starts at 4, the smallest of the small numbers that generatePassword accepts.
        lengthField.setText(String.valueOf(4));
        JButton btnGenerate = new JButton(Messages.getString("GeneratePasswordDialog.7"));//$NON-NLS-1$ 
        btnGenerate.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                generatePassword();
            }

        });

		JLabel passLabel = new JLabel(Messages.getString("GeneratePasswordDialog.8"));//$NON-NLS-1$
        passwordField = new JTextField(10);
        // Read-only, so generatePassword is the only thing that puts text here, and Copy and OK
        // always see a generated value or nothing.
        passwordField.setEditable(false);
        formPanel.add(lengthLabel);
        formPanel.add(lengthField,  "growx");
        formPanel.add(btnGenerate, "wrap");
        formPanel.add(passLabel);
        formPanel.add(passwordField,  "growx");
        getContentPane().add(formPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new MigLayout("center")); //$NON-NLS-1$
        final PosButton btnOk = new PosButton(okText);
        PosButton btnCancel = new PosButton(POSConstants.CANCEL);
		PosButton btnCopy = new PosButton(copyText);
        btnCopy.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
            	// An empty field means no password has been generated yet, so a message is shown
            	// instead of copying.
            	if(passwordField.getText().length()==0){
            		POSMessageDialog.showMessage(POSUtil.getBackOfficeWindow(),Messages.getString("GeneratePasswordDialog.13"));
            	}else{
            		final StringSelection content=new StringSelection(passwordField.getText());
                	// Places the whole password on the system clipboard with no owner, so nothing
                	// is notified when other content replaces it.
                	Toolkit.getDefaultToolkit().getSystemClipboard().setContents(content, null);
                	passwordField.copy();
            	}
            		
            }
        });

        btnOk.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                confirm();
            }
        });
        btnCancel.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
        buttonPanel.add(btnCopy);
        buttonPanel.add(btnOk);
        buttonPanel.add(btnCancel);
        this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * The canceled flag is set before dispose so that it is already in place when the dialog
     * closes.
     */
    private void cancel() {
        setCanceled(true);
        dispose();
    }
    public String getGenPassword() {
		return genPassword;
	}

    private void confirm() {
        try {
        	genPassword=passwordField.getText();
            // StringUtils.isEmpty is true for both null and "". The early return keeps the dialog
            // open and leaves it not marked as canceled.
            if (StringUtils.isEmpty(genPassword)) {
            	POSMessageDialog.showMessage(POSUtil.getFocusedWindow(), Messages.getString("GeneratePasswordDialog.14")); //$NON-NLS-1$
                return;
            }
           
            setCanceled(false);
            dispose();
        } catch (Exception e) {
            // Any failure is shown as an error and the dialog stays open.
            POSMessageDialog.showError(POSUtil.getFocusedWindow(), e.getMessage(), e);
        }
    }

	private void generatePassword() {
		try {

			// Only the exact texts "0", "1", "2" and "3" are rejected. Any other text, such as
			// "8", is passed unchanged as a string to createRandPass, and the result replaces
			// whatever is in the field.
			if(!lengthField.getText().equals("0") && 
					!lengthField.getText().equals("1") &&
					!lengthField.getText().equals("2") && 
					!lengthField.getText().equals("3")){
				GeneratePasswordUtil passwordGenerator=new GeneratePasswordUtil();
				passwordField.setText(passwordGenerator.createRandPass(lengthField.getText()));
			} else{
				POSMessageDialog.showMessage(POSUtil.getFocusedWindow(), Messages.getString("GeneratePasswordDialog.19")); //$NON-NLS-1$
			}
		} catch (Exception e) {
			// Errors from createRandPass, for example on text it cannot use, are shown here and
			// leave the field unchanged.
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), e.getMessage(), e);
		}
	}

}
