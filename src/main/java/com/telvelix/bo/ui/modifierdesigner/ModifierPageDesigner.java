/*
 * Lets a user lay out the button pages of a menu item's modifier spec and fill them with its
 * group's modifiers. setMenuItemModifierSpec loads the spec's pages, sorted by sort order, into a
 * paginated model with one page per row. It keeps the page at the current row in modifierPage,
 * creating a first page when the spec has none. Navigation, add, delete and generate each move
 * modifierPage and the row index, then call updateNavigation to redraw the view, label and
 * buttons; it dereferences modifierPage, so a page must be current first. Pages live both in the
 * spec's set and the model's list, and counts are read from the set, so the two must change
 * together.
 */
package com.telvelix.bo.ui.modifierdesigner;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.bo.ui.BOMessageDialog;
import com.telvelix.bo.ui.explorer.PageSelectionListener;
import com.telvelix.model.MenuItem;
import com.telvelix.model.MenuItemModifierPage;
import com.telvelix.model.MenuItemModifierPageItem;
import com.telvelix.model.MenuItemModifierSpec;
import com.telvelix.model.MenuModifier;
import com.telvelix.model.ModifierGroup;
import com.telvelix.swing.PaginatedListModel;
import com.telvelix.swing.PosButton;
import com.telvelix.swing.PosUIManager;
import com.telvelix.swing.TransparentPanel;
import com.telvelix.ui.dialog.BeanEditorDialog;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.util.POSUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import jiconfont.icons.FontAwesome;
import jiconfont.swing.IconFontSwing;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;

public class ModifierPageDesigner extends TransparentPanel implements PageSelectionListener {
	private ModifierPageDesignView designView;

	/**
	 * The spec being edited; its page set is the stored list of pages, and its id is copied onto
	 * each new page.
	 */
	private MenuItemModifierSpec modifierSpec;
	/**
	 * Taken from the spec in loadPages; while it is null, updatePageView and generation do
	 * nothing.
	 */
	private ModifierGroup modifierGroup;
	/**
	 * The page shown and acted on by every button; set from the model's current row or by
	 * createPage.
	 */
	private MenuItemModifierPage modifierPage;

	private JButton editPageButton;

	private MenuItem menuItem;

	private PosButton nextPageButton;
	private PosButton previousPageButton;
	/**
	 * Holds every page in its data list; the current row index picks the page shown, and numRows
	 * is kept equal to the spec's page count.
	 */
	private PaginatedListModel pageListModel = new PaginatedListModel(1);
	private PosButton pageNameButton;

	private JLabel pageRangeLabel;
	private JButton addPageButton;
	private JButton deletePageButton;

	public ModifierPageDesigner(MenuItem menuItem) {
		this.menuItem = menuItem;
		initComponents();
	}

	/**
	 * The spec must not be null. The page set is created if missing because createPage adds to it,
	 * and the row index is reset so the page with the lowest sort order is shown first.
	 */
	public void setMenuItemModifierSpec(MenuItemModifierSpec spec) {
		this.modifierSpec = spec;
		if (spec.getModifierPages() == null) {
			spec.setModifierPages(new HashSet<>());
		}
		this.pageListModel.setCurrentRowIndex(0);
		loadPages();

		updateNavigation(pageListModel);
	}

	private void initComponents() {
		setLayout(new BorderLayout(5, 0));

		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new EmptyBorder(0, 0, 0, 0));

		designView = new ModifierPageDesignView();
		designView.setPageListener(this);

		if (menuItem != null) {
			designView.setPizzaItem(menuItem.isPizzaType());
		}

		JPanel buttonsPanel = new JPanel(new MigLayout("center,fillx, ins 5 5 0 0", "[33%][33%][33%]", ""));

		JButton btnDefaultItems = new JButton(Messages.getString("ModifierPageDesigner.3"));
		btnDefaultItems.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (modifierSpec == null)
					return;
				// Does nothing until a spec with at least one modifier is set.
				List<MenuModifier> modifiers = new ArrayList(modifierSpec.getModifiers());
				if (modifiers == null || modifiers.isEmpty()) {
					return;
				}

				List<MenuModifier> preselectedModifiers = new ArrayList();

				List<MenuModifier> selectDefaultModifierList = modifierSpec.getDefaultModifierList();
				if (selectDefaultModifierList != null) {
					preselectedModifiers.addAll(selectDefaultModifierList);
				}

				DefaultModifierSelectionDialog dialog = new DefaultModifierSelectionDialog(modifiers, preselectedModifiers, menuItem.isPizzaType());
				dialog.setSize(600, 500);

				dialog.open();
				if (dialog.isCanceled())
					return;

				List<MenuModifier> selectedDefaultModifierList = dialog.getSelectedDefaultModifierList();
				// An existing default list is refilled in place, so the spec keeps the same list
				// object; only when the spec has none is the dialog's list set on it.
				if (selectDefaultModifierList != null) {
					selectDefaultModifierList.clear();
					selectDefaultModifierList.addAll(selectedDefaultModifierList);
				}
				else {
					modifierSpec.setDefaultModifierList(selectedDefaultModifierList);
				}
			}
		});

		JButton btnClearPage = new JButton(Messages.getString("ModifierPageDesigner.4"));
		btnClearPage.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				clearPageItems();
			}
		});

		JButton btnGenerate = new JButton(Messages.getString("ModifierPageDesigner.5"));
		btnGenerate.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				doGenerateMenuItemModifierPageItems();
			}
		});

		editPageButton = new JButton(Messages.getString("ModifierPageDesigner.6"));
		editPageButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				editPage();
			}
		});

		buttonsPanel.add(new JLabel(""), "grow");
		buttonsPanel.add(btnDefaultItems, "split 5");
		buttonsPanel.add(editPageButton);
		buttonsPanel.add(btnGenerate);
		buttonsPanel.add(btnClearPage);

		JPanel navPanel = new JPanel(new MigLayout("ins 0,hidemode 3", "", ""));

		int iconSize = PosUIManager.getSize(16);

		pageRangeLabel = new JLabel();
		navPanel.add(pageRangeLabel);

		previousPageButton = new PosButton();
		previousPageButton.setToolTipText(POSConstants.CAPITAL_PREV);
		previousPageButton.setIcon(IconFontSwing.buildIcon(FontAwesome.ANGLE_LEFT, iconSize));
		navPanel.add(previousPageButton, "split 5,w 30!, h 24!");

		pageNameButton = new PosButton();
		pageNameButton.setToolTipText(Messages.getString("EditPage")); //$NON-NLS-1$
		pageNameButton.setBorder(null);
		pageNameButton.setOpaque(false);
		pageNameButton.setContentAreaFilled(false);
		pageNameButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				editPage();
			}
		});
		navPanel.add(pageNameButton, "h 35!");
		// Hidden until updateNavigation gives it a non-empty page name; clicking it opens the same
		// page editor as the edit button.
		pageNameButton.setVisible(false);

		nextPageButton = new PosButton();
		nextPageButton.setToolTipText(POSConstants.CAPITAL_NEXT);
		nextPageButton.setIcon(IconFontSwing.buildIcon(FontAwesome.ANGLE_RIGHT, iconSize));
		navPanel.add(nextPageButton, "w 30!,h 24!");

		addPageButton = new JButton(IconFontSwing.buildIcon(FontAwesome.PLUS_CIRCLE, iconSize));
		addPageButton.setToolTipText(Messages.getString("AddNewPage")); //$NON-NLS-1$
		navPanel.add(addPageButton, "w 30!,h 24!");

		deletePageButton = new JButton(IconFontSwing.buildIcon(FontAwesome.TRASH, iconSize));
		deletePageButton.setToolTipText(Messages.getString("DeletePage")); //$NON-NLS-1$
		navPanel.add(deletePageButton, "w 30!,h 24!");

		JPanel bottomPanel = new JPanel(new MigLayout("fillx, ins 0 0 3 3"));
		bottomPanel.add(buttonsPanel, "center, wrap");
		bottomPanel.add(navPanel, "center");

		add(bottomPanel, BorderLayout.SOUTH);

		// One listener serves the four navigation buttons and dispatches by event source; any
		// exception from a page action is shown in an error dialog instead of propagating.
		ActionListener actionListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					Object source = e.getSource();
					if (source == previousPageButton) {
						previousPage();
					}
					else if (source == nextPageButton) {
						nextPage();
					}
					else if (source == addPageButton) {
						addPage();
					}
					else if (source == deletePageButton) {
						deletePage();
					}
				} catch (Exception e1) {
					POSMessageDialog.showError(POSUtil.getBackOfficeWindow(), e1.getMessage(), e1);
				}
			}
		};

		previousPageButton.addActionListener(actionListener);
		nextPageButton.addActionListener(actionListener);
		addPageButton.addActionListener(actionListener);
		deletePageButton.addActionListener(actionListener);

		// All stay disabled until the first updateNavigation, which enables add and delete and
		// sets previous and next from the model.
		nextPageButton.setEnabled(false);
		previousPageButton.setEnabled(false);
		addPageButton.setEnabled(false);
		deletePageButton.setEnabled(false);

		TitledBorder titledBorder = new TitledBorder(POSConstants.MODIFIERS);
		titledBorder.setTitleJustification(TitledBorder.CENTER);
		designView.setBorder(new CompoundBorder(titledBorder, null));

		panel.add(designView);

		add(panel);
	}

	/**
	 * Only acts once a modifier group is known. A page with no spec gets the designer's spec before
	 * it is handed to the view.
	 */
	private void updatePageView() {
		if (modifierGroup != null) {
			if (modifierPage.getModifierSpec() == null) {
				modifierPage.setModifierSpec(modifierSpec);
			}

			designView.setMenuItemModifierPage(modifierPage);
		}
	}

	private void clearPageItems() {
		// Only the current page's items are cleared, and only after a yes; a missing page or item
		// collection just shows a message.
		if (modifierPage == null || modifierPage.getPageItems() == null) {
			POSMessageDialog.showMessage(POSUtil.getFocusedWindow(), Messages.getString("ModifierPageDesigner.18"));
			return;
		}

		int option = POSMessageDialog.showYesNoQuestionDialog(POSUtil.getFocusedWindow(), Messages.getString("ModifierPageDesigner.19"), Messages.getString("CONFIRM"));
		if (option != JOptionPane.YES_OPTION) {
			return;
		}

		if (modifierPage.getPageItems() != null) {
			// The collection is emptied in place, then handed back to the view so the cleared grid
			// is redrawn.
			modifierPage.getPageItems().clear();
		}
		designView.setMenuItemModifierPage(modifierPage);
	}

	/**
	 * Splits the group's modifiers, in sort order, into batches of rows times cols and fills the
	 * current page with each batch, creating a new page after every full batch. Example on a 4x4
	 * page with 20 modifiers: the 16th item reaches the capacity, so 16 go on the page and a new
	 * page is made with numItems 4. The 4th item of the next batch equals numItems, so those 4
	 * fill the second page and the loop stops. Without a group or modifiers nothing happens.
	 */
	public void doGenerateMenuItemModifierPageItems() {
		if (modifierGroup == null) {
			return;
		}

		List<MenuModifier> modifiers = modifierGroup.getModifiers();

		if (modifiers == null || modifiers.isEmpty()) {
			return;
		}

		try {
			if (modifierPage == null) {
				createPage();
			}

			// Capacity is read once from the starting page, so pages made during generation use it
			// too, whatever their own grid.
			int maxButtonPerPage = modifierPage.getRows().intValue() * modifierPage.getCols().intValue();
			int numItems = modifiers.size();

			List<MenuItemModifierPageItem> menuItemModifierPageItems = new ArrayList<>();
			// Counts the items in the current batch, starting at 1; numItems is how many remain to
			// place, this batch included.
			int itemPerPage = 1;

			if (modifiers.size() > 0) {
				Collections.sort(modifiers, (m1, m2) -> m1.getSortOrder().compareTo(m2.getSortOrder()));

				for (MenuModifier modifier : modifiers) {
					MenuItemModifierPageItem menuItemModifierPageItem = new MenuItemModifierPageItem();
					menuItemModifierPageItem.setMenuModifier(modifier);
					menuItemModifierPageItem.setParentPage(modifierPage);

					menuItemModifierPageItems.add(menuItemModifierPageItem);

					// A batch closes when the page is full or when it holds every remaining
					// modifier.
					if (itemPerPage == maxButtonPerPage || numItems == itemPerPage) {
						designView.fillSelectedPageItems(menuItemModifierPageItems);

						if (numItems == itemPerPage) {
							break;
						}

						// createPage makes the new page current, and the row index is then set to
						// it, the last row, before the view is refreshed.
						createPage();

						menuItemModifierPageItems = new ArrayList<>();
						numItems = numItems - itemPerPage;
						itemPerPage = 1;

						pageListModel.setCurrentRowIndex(pageListModel.getSize() - 1);
						updateNavigation(pageListModel);
					}
					else {
						itemPerPage++;
					}
				}
				// A final refresh, so the label and the previous and next buttons count every page
				// added.
				updateNavigation(pageListModel);
			}

		} catch (Exception e) {
			e.printStackTrace();
			BOMessageDialog.showError(e.getMessage());
		}
	}

	/**
	 * New pages get a 4x4 grid and 100x100 buttons. The name suffix is the page count plus one, so
	 * the third page gets 3; the sort order is one above the last page's. The spec and its page set
	 * must be non-null. The new page becomes modifierPage, but the row index is not moved here.
	 */
	private void createPage() {
		List pages = pageListModel.getDataList();
		modifierPage = new MenuItemModifierPage();
		modifierPage.setName(Messages.getString("ModifierPageDesigner.21") + (modifierSpec.getModifierPages().size() + 1)); //$NON-NLS-1$
		modifierPage.setButtonHeight(100);
		modifierPage.setButtonWidth(100);
		modifierPage.setRows(4);
		modifierPage.setCols(4);
		modifierPage.setVisible(true);
		modifierPage.setSortOrder(pages.isEmpty() ? 1 : ((MenuItemModifierPage) pages.get(pages.size() - 1)).getSortOrder() + 1);
		modifierPage.setFlixibleButtonSize(false);
		modifierPage.setModifierSpecId(modifierSpec.getId());

		// The page goes into both the spec's set and the model's list, and numRows is taken from
		// the set size, so the model counts the new page at once.
		modifierSpec.addTomodifierPages(modifierPage);
		pageListModel.getDataList().add(modifierPage);
		pageListModel.setNumRows(modifierSpec.getModifierPages().size());
	}

	/**
	 * Redraws the current page, then renames it to the prefix plus its one-based position, so a
	 * name typed in the page editor is replaced on the next navigation update. At index 1 the page
	 * gets the prefix followed by 2.
	 */
	private void updateNavigation(PaginatedListModel listModel) {
		updatePageView();

		modifierPage.setName(Messages.getString("ModifierPageDesigner.21") + (listModel.getCurrentRowIndex() + 1));

		addPageButton.setEnabled(true);
		deletePageButton.setEnabled(true);

		pageNameButton.setText(modifierPage.getName());
		pageNameButton.setVisible(StringUtils.isNotEmpty(modifierPage.getName()));

		int currentPageNum = listModel.getCurrentRowIndex() + 1;
		// The upper figure of the range label is clamped to the page count, so it never exceeds
		// the total shown beside it.
		int nextRowIndex = listModel.getNextRowIndex();
		int numRows = listModel.getNumRows();
		if (nextRowIndex > numRows) {
			nextRowIndex = numRows;
		}

		pageRangeLabel.setText(String.format(Messages.getString("MenuItemExplorer.40"), currentPageNum, nextRowIndex, numRows)); //$NON-NLS-1$

		previousPageButton.setEnabled(listModel.hasPrevious());
		nextPageButton.setEnabled(listModel.hasNext());
	}

	/**
	 * Rebuilds the model from the spec: pages are copied from the set into a list sorted by
	 * ascending sort order, and the list and its size go to the model. modifierPage becomes the
	 * page at the current row, and a spec with no pages gets one from createPage.
	 */
	private void loadPages() {
		modifierGroup = modifierSpec.getModifierGroup();
		Set<MenuItemModifierPage> pages = modifierSpec.getModifierPages();
		if (pages == null) {
			pages = new HashSet<>();
		}

		List<MenuItemModifierPage> pageList = new ArrayList<>();
		for (MenuItemModifierPage modifierPage : pages) {
			pageList.add(modifierPage);
		}

		Collections.sort(pageList, new Comparator<MenuItemModifierPage>() {
			@Override
			public int compare(MenuItemModifierPage p1, MenuItemModifierPage p2) {
				return p1.getSortOrder().intValue() - p2.getSortOrder().intValue();
			}
		});

		pageListModel.setNumRows(pageList.size());
		pageListModel.setData(pageList);

		if (pageListModel.getSize() > 0) {
			modifierPage = (MenuItemModifierPage) pageListModel.getElementAt(pageListModel.getCurrentRowIndex());
		}
		else {
			createPage();
		}
	}

	/**
	 * The new page is appended, and the index moves to it, the last row, before the view is refreshed.
	 */
	private void addPage() {
		int option = POSMessageDialog.showYesNoQuestionDialog(POSUtil.getFocusedWindow(), Messages.getString("ModifierPageDesigner.22"), Messages.getString("CONFIRM"));
		if (option != JOptionPane.YES_OPTION) {
			return;
		}

		createPage();
		itemSelected(modifierPage);

		pageListModel.setCurrentRowIndex(pageListModel.getSize() - 1);
		updateNavigation(pageListModel);
	}

	private void nextPage() {
		// Runs only while next is enabled; the index moves first, so the page fetched is the one
		// at the new row before the refresh reads it.
		pageListModel.setCurrentRowIndex(pageListModel.getNextRowIndex());
		modifierPage = (MenuItemModifierPage) pageListModel.getElementAt(pageListModel.getCurrentRowIndex());

		updateNavigation(pageListModel);
	}

	private void previousPage() {
		pageListModel.setCurrentRowIndex(pageListModel.getPreviousRowIndex());
		modifierPage = (MenuItemModifierPage) pageListModel.getElementAt(pageListModel.getCurrentRowIndex());

		updateNavigation(pageListModel);
	}

	/**
	 * The last remaining page cannot be deleted. After a yes, the previous page becomes current:
	 * deleting the page at index 2 moves to index 1. The first page has no previous one, so its
	 * index comes from the next row index less one.
	 */
	private void deletePage() {
		if (pageListModel.getSize() <= 1) {
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), Messages.getString("ModifierPageDesigner.100"));
			return;
		}

		int option = POSMessageDialog.showYesNoQuestionDialog(POSUtil.getFocusedWindow(), Messages.getString("ModifierPageDesigner.99"), Messages.getString("CONFIRM"));
		if (option != JOptionPane.YES_OPTION) {
			return;
		}

		int currentRowIndex = pageListModel.getCurrentRowIndex();
		if (pageListModel.hasPrevious()) {
			currentRowIndex = pageListModel.getPreviousRowIndex();
		}
		else if (pageListModel.hasNext()) {
			currentRowIndex = pageListModel.getNextRowIndex() - 1;
		}

		// The page is removed from both collections, and numRows is reset from the set's size, so
		// model and spec agree before the new current page is fetched.
		modifierSpec.getModifierPages().remove(modifierPage);
		pageListModel.getDataList().remove(modifierPage);
		int size = modifierSpec.getModifierPages().size();

		pageListModel.setNumRows(size);
		pageListModel.setCurrentRowIndex(currentRowIndex);

		if (size >= 1) {
			modifierPage = (MenuItemModifierPage) pageListModel.getElementAt(pageListModel.getCurrentRowIndex());
			updateNavigation(pageListModel);
		}
	}

	@Override
	public void itemSelected(Object selectedItem) {
	}

	public MenuItemModifierSpec getMenuItemModifierSpec() {
		return modifierSpec;
	}

	@Override
	public void uiUpdate() {
	}

	public void reset() {
		designView.reset();
		designView.revalidate();
		designView.repaint();
	}

	/**
	 * On confirm, the view is redrawn so new grid and button sizes show; cancelling changes
	 * nothing here.
	 */
	public void editPage() {
		if (modifierPage == null) {
			POSMessageDialog.showMessage(this, Messages.getString("ModifierPageDesigner.24"));
			return;
		}

		ModifierPageForm editor = new ModifierPageForm(modifierPage);
		BeanEditorDialog dialog = new BeanEditorDialog(editor);
		dialog.open();

		if (dialog.isCanceled()) {
			return;
		}
		updatePageView();
	}
}
