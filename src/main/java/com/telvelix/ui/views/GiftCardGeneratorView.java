/*
 * Builds a back-office dialog that creates gift cards from a form and saves them through
 * GiftCardDAO. In activation mode the user types one card number; otherwise the dialog generates
 * as many random 16-digit numbers as the count field asks for. Pressing Generate runs doGenerate,
 * which calls validateInput first. validateInput checks the fields and then fills the shared cards
 * list, and only after that does doGenerate save the list, confirm, and close. All cards in one
 * run share the balance, PIN, batch number, validity period and issue time taken from the form.
 */
package com.telvelix.ui.views;

import com.telvelix.Messages;
import com.telvelix.actions.CloseDialogAction;
import com.telvelix.model.GiftCard;
import com.telvelix.model.dao.GiftCardDAO;
import com.telvelix.swing.DoubleTextField;
import com.telvelix.swing.FixedLengthTextField;
import com.telvelix.swing.IntegerTextField;
import com.telvelix.swing.POSTextField;
import com.telvelix.swing.PosButton;
import com.telvelix.ui.TitlePanel;
import com.telvelix.ui.dialog.POSDialog;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.util.POSUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;

public class GiftCardGeneratorView extends POSDialog {
	
	/**
	 * One static generator shared by every dialog instance; only addGeneratedCards draws card
	 * numbers from it.
	 */
	private static final SecureRandom CARD_NUMBER_RANDOM = new SecureRandom();
	
	private IntegerTextField cardCount;
	private DoubleTextField balance;
	
	private IntegerTextField duration;
	private JComboBox durationType;
	private FixedLengthTextField pinNumber;
	/**
	 * Rebuilt by validateInput only after every check passes, and read by doGenerate, so
	 * validateInput must run before each save.
	 */
	private List<GiftCard> cards;
	private FixedLengthTextField batchNumber;
	/**
	 * Set only by the constructor; it decides both which rows are visible and whether one typed
	 * card or a generated batch is built.
	 */
	private boolean activationMode;
	private POSTextField cardNumber;
	private JLabel cardNumberLabel;
	private JLabel cardCountLabel;

	public GiftCardGeneratorView() {
		this(false);
	}
	
	public GiftCardGeneratorView(boolean activationMode) {
		super(POSUtil.getBackOfficeWindow(), ""); //$NON-NLS-1$
		// Must be assigned before initComponents, because initComponents ends by calling
		// updateFieldVisibility, which reads this flag.
		this.activationMode = activationMode;
		initComponents();
	}

	public GiftCardGeneratorView(JFrame f) {
		initComponents();
	}

	private void initComponents() {
		TitlePanel titlePanel = new TitlePanel();
		titlePanel.setTitle("Gift Card Generation"); //$NON-NLS-1$
		add(titlePanel, "North"); //$NON-NLS-1$

		// "hidemode 3" makes MigLayout drop hidden components from the layout, so the row hidden
		// by updateFieldVisibility leaves no gap.
		JPanel northPanel = new JPanel(new MigLayout("fillx,hidemode 3,aligny center", "[][]", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		cardNumberLabel = new JLabel(Messages.getString("GiftCardGeneratorView.0")); //$NON-NLS-1$
		cardNumber = new POSTextField();
		
		cardCountLabel = new JLabel(Messages.getString("GiftCardGeneratorView.4")); //$NON-NLS-1$
		cardCount = new IntegerTextField();
		
		JLabel balanceLabel = new JLabel(Messages.getString("GiftCardGeneratorView.5")); //$NON-NLS-1$
		balance = new DoubleTextField();
		
		JLabel validForLabel = new JLabel(Messages.getString("GiftCardGeneratorView.6")); //$NON-NLS-1$
		duration = new IntegerTextField();
		
		durationType = new JComboBox();
		durationType.addItem("DAY"); //$NON-NLS-1$
		durationType.addItem("MONTH"); //$NON-NLS-1$
		durationType.addItem("YEAR"); //$NON-NLS-1$
		
		durationType.setSelectedItem("YEAR"); //$NON-NLS-1$
		pinNumber = new FixedLengthTextField(10);
		pinNumber.setLength(8);
		
		batchNumber = new FixedLengthTextField();
		batchNumber.setLength(32);
		

		duration.setText("5"); //$NON-NLS-1$
		balance.setText("0.00"); //$NON-NLS-1$
		
		// The batch field starts filled with a number that generateBatchNumber has checked against
		// the DAO, so the user can accept it unchanged.
		batchNumber.setText(generateBatchNumber());
		
		northPanel.add(cardNumberLabel, "alignx right"); //$NON-NLS-1$
		northPanel.add(cardNumber, "growx,wrap"); //$NON-NLS-1$
		
		northPanel.add(cardCountLabel, "alignx right"); //$NON-NLS-1$
		northPanel.add(cardCount, "growx,wrap"); //$NON-NLS-1$
		
		northPanel.add(balanceLabel, "alignx right"); //$NON-NLS-1$
		northPanel.add(balance, "growx,wrap"); //$NON-NLS-1$
		
		northPanel.add(new JLabel(Messages.getString("PinNumber")), "alignx right"); //$NON-NLS-1$ //$NON-NLS-2$
		northPanel.add(pinNumber, "growx,wrap"); //$NON-NLS-1$

		JLabel batchNoLabel = new JLabel(Messages.getString("BatchNumber")); //$NON-NLS-1$
		northPanel.add(batchNoLabel, "alignx right"); //$NON-NLS-1$
		northPanel.add(batchNumber, "growx,wrap"); //$NON-NLS-1$

		northPanel.add(validForLabel, "alignx right"); //$NON-NLS-1$
		northPanel.add(duration, "growx"); //$NON-NLS-1$
		northPanel.add(durationType, ",wrap"); //$NON-NLS-1$
		
		add(northPanel, "Center"); //$NON-NLS-1$

		JPanel buttonPanel = new JPanel(new MigLayout("al center", "sg, fill", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		PosButton btnGenerate = new PosButton(Messages.getString("Generate")); //$NON-NLS-1$
		buttonPanel.add(btnGenerate, "grow"); //$NON-NLS-1$

		btnGenerate.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				doGenerate();
			}
		});
		

		PosButton btnClose = new PosButton(new CloseDialogAction(this));
		buttonPanel.add(btnClose);
		add(buttonPanel, "South"); //$NON-NLS-1$
		updateFieldVisibility();
	}

	/**
	 * The two modes show exactly one of the card-number row and the card-count row, never both.
	 */
	private void updateFieldVisibility() {
		cardNumberLabel.setVisible(activationMode);
		cardNumber.setVisible(activationMode);
		
		cardCountLabel.setVisible(!activationMode);
		cardCount.setVisible(!activationMode);
	}

	/**
	 * Math.random()*1E08 truncates to 0..99,999,999, and the result is left-padded to 8 digits.
	 * For example, 4521 is 4 digits, so substring(4) adds "0000" and gives "00004521".
	 */
	public static String generateBatchNumber() {
		long number = (long) (Math.random() * 1E08); 
		String batchNo = String.valueOf(number);
		
		batchNo = "00000000".substring(batchNo.length()) + batchNo; //$NON-NLS-1$
		// If the DAO already has this batch number, the method recurses for a fresh number, and it
		// keeps doing so until one is reported free.
		if(GiftCardDAO.getInstance().hasBatchNo(batchNo)) {
			return generateBatchNumber();
		}
		return batchNo;
	}

	/**
	 * Any exception, including one thrown while validateInput reads a field or builds cards, goes
	 * to the catch. The dialog then stays open and shows the error.
	 */
	public void doGenerate() {
		try {
			if (!validateInput()) {
				return;
			}
			GiftCardDAO.getInstance().saveAsList(cards);

			POSMessageDialog.showMessage(this, Messages.getString("GiftCardGeneratorView.29")); //$NON-NLS-1$
			
			dispose();
		} catch (Exception x) {
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), x.getMessage(), x);
		}
	}

	/**
	 * Each check that fails shows its own message and returns false before cards is touched. Only
	 * when every check passes are the cards built and true returned.
	 */
	private boolean validateInput() throws Exception {
		if(!activationMode) {
			if(cardCount.getText() == null || cardCount.getInteger() == 0) {
				POSMessageDialog.showError(this, Messages.getString("GiftCardGeneratorView.30")); //$NON-NLS-1$
				return false;
			}
		}
		else {
			String cardNumber = this.cardNumber.getText();
			if(cardNumber == null || cardNumber.isEmpty()) {
				POSMessageDialog.showError(this, Messages.getString("EnterCardNumber")); //$NON-NLS-1$
				return false;
			}
			// Sixteen characters is the same length that addGeneratedCards pads its generated
			// numbers to.
			if(cardNumber.length() > 16) {
				POSMessageDialog.showError(this, Messages.getString("GiftCardGeneratorView.2")); //$NON-NLS-1$
				return false;
			}
			// A number that the DAO can already load is rejected, so activation never overwrites
			// an existing card.
			GiftCard giftCard = GiftCardDAO.getInstance().get(cardNumber);
			if(giftCard != null) {
				POSMessageDialog.showError(this, Messages.getString("GiftCardGeneratorView.3")); //$NON-NLS-1$
				return false;
			}
		}
		
		if(StringUtils.isEmpty(balance.getText())) {
			POSMessageDialog.showError(this, Messages.getString("GiftCardGeneratorView.31")); //$NON-NLS-1$
			return false;
		}
		if(StringUtils.isEmpty(duration.getText())) {
			POSMessageDialog.showError(this, Messages.getString("GiftCardGeneratorView.32")); //$NON-NLS-1$
			return false;
		}
		
		// Only zero is refused here, so a non-empty field holding zero fails this check.
		if(duration.getInteger() == 0) {
			POSMessageDialog.showError(this, Messages.getString("GiftCardGeneratorView.33")); //$NON-NLS-1$
			return false;
		}
		
		if(StringUtils.isEmpty((String) durationType.getSelectedItem())) {
			POSMessageDialog.showError(this, Messages.getString("GiftCardGeneratorView.34")); //$NON-NLS-1$
			return false;
		}
		
		if(StringUtils.isEmpty(pinNumber.getText())) {
			POSMessageDialog.showError(this, Messages.getString("GiftCardGeneratorView.35")); //$NON-NLS-1$
			return false;
		}
		
		if(StringUtils.isEmpty(batchNumber.getText())) {
			POSMessageDialog.showError(this, Messages.getString("GiftCardGeneratorView.36")); //$NON-NLS-1$
			return false;
		}
		
		// A new list on each successful validation means that pressing Generate again after an
		// error never carries over cards from the earlier attempt.
		cards = new ArrayList<GiftCard>();
		if(!activationMode) {
			addGeneratedCards();
		}
		else {
			addActivationCard();
		}
		return true;
	}

	private void addActivationCard() throws Exception {
		GiftCard giftCard = new GiftCard();

		giftCard.setCardNumber(cardNumber.getText());
		giftCard.setBalance(balance.getDouble());
		giftCard.setPinNumber(pinNumber.getText());
		giftCard.setIssueDate(new Date());
		giftCard.setDuration(duration.getInteger());
		giftCard.setDurationType((String) durationType.getSelectedItem());
		giftCard.setBatchNo(batchNumber.getText());

		cards.add(giftCard);
	}
	
	/**
	 * Builds cardCount cards, each with its own random number. The other fields are read again on
	 * every pass.
	 */
	private void addGeneratedCards() throws Exception {
		int count = cardCount.getInteger();
		for (int i = 0; i < count; i++) {
			GiftCard giftCard = new GiftCard();

			// Masking with Long.MAX_VALUE clears the sign bit so the value is non-negative, and
			// the modulo keeps it below 10^16, which is at most 16 digits.
			long number = (CARD_NUMBER_RANDOM.nextLong() & Long.MAX_VALUE) % 10000000000000000L;
			String cardNumber = String.valueOf(number);
			
			// Left-pads to exactly 16 characters. For example, 123 becomes "0000000000000123".
			cardNumber = "0000000000000000".substring(cardNumber.length()) + cardNumber; //$NON-NLS-1$

			giftCard.setCardNumber(cardNumber);
			giftCard.setBalance(balance.getDouble());
			giftCard.setPinNumber(pinNumber.getText());
			giftCard.setIssueDate(new Date());
			giftCard.setDuration(duration.getInteger());
			giftCard.setDurationType((String) durationType.getSelectedItem());
			giftCard.setBatchNo(batchNumber.getText());

			cards.add(giftCard);
		}
	}
}
