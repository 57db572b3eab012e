/*
 * Lays out one modifier page as a rows-by-cols grid of buttons, each bound to a page item, for
 * editing. setMenuItemModifierPage reads the grid size and sizing mode and calls renderItems,
 * which fills every cell with the page's item at that position or a new blank one. Clicking a
 * button runs handleClick, which picks, edits, replaces or removes a modifier through dialogs and
 * reports the result to the page listener. Dragging one button onto another swaps their items: the
 * drop target's handler moves the dragged item in, then the source's handler takes the target's
 * old item through the shared dragSourceItem field.
 */
package com.telvelix.bo.ui.modifierdesigner;

import com.telvelix.Messages;
import com.telvelix.PosLog;
import com.telvelix.bo.ui.explorer.PageSelectionListener;
import com.telvelix.config.TerminalConfig;
import com.telvelix.main.Application;
import com.telvelix.model.MenuItemModifierPage;
import com.telvelix.model.MenuItemModifierPageItem;
import com.telvelix.model.MenuItemModifierSpec;
import com.telvelix.model.MenuModifier;
import com.telvelix.model.dao.MenuItemModifierPageItemDAO;
import com.telvelix.model.dao.MenuModifierDAO;
import com.telvelix.swing.PosButton;
import com.telvelix.swing.PosUIManager;
import com.telvelix.swing.TransparentPanel;
import com.telvelix.ui.dialog.BeanEditorDialog;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.ui.model.MenuModifierForm;
import com.telvelix.ui.model.PizzaModifierForm;
import com.telvelix.util.POSUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;

public class ModifierPageDesignView extends TransparentPanel {

	public static final String VIEW_NAME = "ITEM_VIEW"; //$NON-NLS-1$

	private static final int defaultHorizontalGap = 5;
	private static final int defaultVerticalGap = 5;
	/**
	 * setMenuItemModifierPage replaces this layout with one that wraps at the page's column count.
	 */
	private final JPanel gridPanel = new JPanel(new MigLayout("center,wrap 4")); //$NON-NLS-1$
	/**
	 * Set only by setMenuItemModifierPage, so renderItems needs that call first.
	 */
	private Integer rows;
	private Integer cols;
	private List<MenuItemModifierPageItem> items;
	/**
	 * Preferred size for every button; the fixed MigLayout sizes from renderItems take over unless
	 * the page uses flexible sizes.
	 */
	private final Dimension buttonSize;
	private PageSelectionListener pageListener;
	private MenuItemModifierPage menuPage;
	private boolean pizzaItem;
	// item of the drop target, shared between the drop and the drag source handlers
	private MenuItemModifierPageItem dragSourceItem = null;

	public ModifierPageDesignView() {
		buttonSize = new Dimension(TerminalConfig.getMenuItemButtonWidth(), TerminalConfig.getMenuItemButtonHeight());
		setLayout(new BorderLayout(defaultHorizontalGap, defaultVerticalGap));
		add(gridPanel);
	}

	public void setPageListener(PageSelectionListener pageListener) {
		this.pageListener = pageListener;
	}

	public void setPizzaItem(boolean isPizzaItem) {
		this.pizzaItem = isPizzaItem;
	}

	public MenuItemModifierPage getMenuPage() {
		return menuPage;
	}

	/**
	 * Clears the grid first, so a null page leaves the view empty and returns without touching
	 * rows, cols or items.
	 */
	public void setMenuItemModifierPage(MenuItemModifierPage page) {
		this.menuPage = page;
		reset();

		try {

			if (menuPage == null) {
				return;
			}

			cols = menuPage.getCols();
			// Non-positive sizes fall back to 4; for example, a page with cols 0 and rows 3 gives
			// 4 columns by 3 rows.
			if (cols <= 0) {
				cols = 4;
			}

			rows = menuPage.getRows();
			if (rows <= 0) {
				rows = 4;
			}

			MigLayout migLayout = new MigLayout("center,wrap " + cols);

			// Flexible pages let the grid fill the panel and each column and row grow, so buttons
			// stretch instead of keeping fixed sizes.
			if (menuPage.isFlixibleButtonSize()) {
				migLayout.setLayoutConstraints("fill");
				migLayout.setColumnConstraints("fill,grow");
				migLayout.setRowConstraints("fill,grow");
			}

			gridPanel.setLayout(migLayout);

			// The list from the page is kept in items and re-read by each later renderItems call.
			items = menuPage.getPageItems();
			renderItems();
		} catch (Exception e) {
			POSMessageDialog.showError(Application.getPosWindow(), e.getMessage(), e);
		}
	}

	/**
	 * Re-renders with a new item list while keeping the current page, grid size and layout, so it
	 * needs a prior setMenuItemModifierPage.
	 */
	public void setMenuItems(List<MenuItemModifierPageItem> items) {
		this.items = items;

		try {
			renderItems();
		} catch (Exception e) {
			POSMessageDialog.showError(Application.getPosWindow(), e.getMessage(), e);
		}
	}

	/**
	 * Rebuilds the grid in two passes: first one button per cell, then each item's modifier
	 * applied to the button at its position. Exceptions go to an error dialog, and the panel is
	 * revalidated either way.
	 */
	protected void renderItems() {

		reset();
		if (items == null) {
			items = new ArrayList<MenuItemModifierPageItem>();
		}

		try {

			Map<String, ModifierButton> buttonMap = new HashMap<String, ModifierButton>();
			// Every cell gets a button, even an empty one, so the grid holds rows times cols
			// buttons in row-major order, the order fillSelectedPageItems walks.
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < cols; c++) {
					MenuItemModifierPageItem item = findItemAt(r, c, items);
					// The key is the column and the row joined by a comma. The second loop
					// builds the same key from each item.
					String key = String.valueOf(c) + "," + String.valueOf(r);

					ModifierButton button = (ModifierButton) createItemButton(item);
					buttonMap.put(key, button);

					// MigLayout's cell takes the column first, then the row; with fixed sizing the
					// suffix pins the size, e.g. "cell 2 1, w 100!, h 80!" for a 100 by 80 button
					// at column 2, row 1.
					String cons = String.format("cell %s %s", c, r); //$NON-NLS-1$
					if (!menuPage.isFlixibleButtonSize()) {
						cons += String.format(", w %s!, h %s!", menuPage.getButtonWidth(), menuPage.getButtonHeight()); //$NON-NLS-1$
					}
					gridPanel.add(button, cons);
				}
			}

			// Items placed outside the grid find no button under their key and are skipped, so
			// they stay in the list but are never shown.
			for (MenuItemModifierPageItem item : items) {
				String key = String.valueOf(item.getCol()) + "," + String.valueOf(item.getRow());
				ModifierButton button = buttonMap.get(key);

				if (button == null) {
					continue;
				}

				// Also sets the item's parent page and redraws the button.
				button.setMenuModifier(item.getMenuModifier());
			}
		} catch (Exception e) {
			POSMessageDialog.showError(Application.getPosWindow(), e.getMessage(), e);
		}
		revalidate();
		repaint();
	}

	/**
	 * Scans for the item at a cell. When none exists, it creates a blank item for that column and
	 * row, linked to the page but not added to its list, so empty cells stay out of the page until
	 * a modifier is chosen.
	 */
	private MenuItemModifierPageItem findItemAt(int row, int col, List<MenuItemModifierPageItem> pageItems) {
		for (MenuItemModifierPageItem pageItem : pageItems) {
			if (pageItem.getCol() == col && pageItem.getRow() == row) {
				return pageItem;
			}
		}
		MenuItemModifierPageItem pageItem = new MenuItemModifierPageItem(col, row);
		pageItem.setParentPage(menuPage);
		return pageItem;
	}

	public void reset() {
		gridPanel.removeAll();
	}

	/**
	 * Walks the buttons in grid order and puts the given items' modifiers into empty cells, adding
	 * each filled cell's item to the page. The check after each button stops the walk once every
	 * given item is placed; for example, with 3 items and empty cells at positions 1, 4 and 5,
	 * those three are filled and the rest untouched. With more items than empty cells, the extras
	 * are left out.
	 */
	public void fillSelectedPageItems(List<MenuItemModifierPageItem> selectedPageItems) {
		int selectedIndex = 0;
		for (int i = 0; i < gridPanel.getComponents().length; i++) {
			ModifierButton button = (ModifierButton) gridPanel.getComponent(i);
			if (button.isEmptyItem()) {
				button.setMenuModifier(selectedPageItems.get(selectedIndex).getMenuModifier());
				menuPage.addTopageItems(button.getMenuItemModifierPageItem());
				selectedIndex++;

			}
			if (selectedIndex == selectedPageItems.size()) {
				break;
			}
		}
	}

	/**
	 * The grid holds only ModifierButton instances, which renderItems and fillSelectedPageItems
	 * cast back to.
	 */
	protected AbstractButton createItemButton(Object value) {
		MenuItemModifierPageItem pageItem = (MenuItemModifierPageItem) value;
		return new ModifierButton(pageItem);
	}

	/**
	 * Each button has its own handler bound to it, acting as drag source when its button is
	 * dragged and as drop target when another button is dropped on it.
	 */
	public class DragAndDropTransferHandler extends TransferHandler {
		private ModifierButton button = null;

		public DragAndDropTransferHandler(ModifierButton source) {
			button = source;
		}

		public int getSourceActions(JComponent c) {
			return TransferHandler.MOVE;// only moving is supported, not copying
		}

		/**
		 * The button itself is the Transferable, exposing its current page item.
		 */
		protected Transferable createTransferable(JComponent c) {
			return button;
		}

		/**
		 * DataFlavor equality compares MIME type and representation class, so the flavor each
		 * button creates separately matches that of any other button.
		 */
		public boolean canImport(TransferHandler.TransferSupport support) {
			return support.isDataFlavorSupported(button.menuItemFlavor);
		}

		// after the drop, the source button takes over the item of the drop target
		protected void exportDone(JComponent source, java.awt.datatransfer.Transferable data, int action) {
			super.exportDone(source, data, action);
			try {

				// Acts only when the drop target's importData stored its old item in
				// dragSourceItem; a drop elsewhere or a refused import leaves the field null and
				// the source unchanged.
				if ((source instanceof ModifierButton) && (dragSourceItem != null)) {
					button.setMenuItemModifierPageItem(dragSourceItem);

					//update page menu item
					List<MenuItemModifierPageItem> selectedItemList = getMenuPage().getPageItems();
					// Writes the source cell's position onto the page list entry with the same
					// random id, keeping the list in step with the buttons.
					for (MenuItemModifierPageItem item : selectedItemList) {
						if (item != null && item.getRandomId().equals(dragSourceItem.getRandomId())) {
							item.setRow(button.getRow());
							item.setCol(button.getCol());
							break;
						}
					}

					// Cleared so a later drag does not pick up a stale item.
					dragSourceItem = null;
					button.updateDisplay();
					pageListener.uiUpdate();
					button.getModel().setPressed(false);
				}
			} catch (Exception e) {
				POSMessageDialog.showError(POSUtil.getFocusedWindow(), Messages.getString("DragDropError"), e); //$NON-NLS-1$
			}
		}

		/**
		 * Runs on the drop target. For example, dragging the item at row 0, col 0 onto the button
		 * holding the item at row 1, col 2 gives the dragged item row 1, col 2 and places it in
		 * this button. The target's old item, kept in dragSourceItem, gets row 0, col 0, ready for
		 * exportDone to hand to the source button.
		 */
		public boolean importData(TransferHandler.TransferSupport info) {
			if (!canImport(info)) {
				return false;
			}
			boolean imported = false;
			try {
				MenuItemModifierPageItem pageItem = (MenuItemModifierPageItem) info.getTransferable().getTransferData(button.menuItemFlavor);
				// Saved before this button takes the dragged item, since the target's old item is
				// what the source will receive.
				dragSourceItem = button.pageItem;

				if (pageItem != null) {
					// The dragged item's old position is kept to give to the displaced item below.
					int row = pageItem.getRow();
					int col = pageItem.getCol();
					pageItem.setRow(button.getRow());
					pageItem.setCol(button.getCol());

					button.setMenuItemModifierPageItem(pageItem);

					List<MenuItemModifierPageItem> selectedItemList = getMenuPage().getPageItems();
					for (MenuItemModifierPageItem dropItem : selectedItemList) {
						if (dropItem != null && dropItem.getRandomId().equals(pageItem.getRandomId())) {
							dropItem.setRow(button.getRow());
							dropItem.setCol(button.getCol());
							break;
						}
					}
					dragSourceItem.setRow(row);
					dragSourceItem.setCol(col);
				}
				button.updateDisplay();
				pageListener.uiUpdate();
				imported = true;
			} catch (Exception e) {
				POSMessageDialog.showError(POSUtil.getFocusedWindow(), Messages.getString("DragDropError")); //$NON-NLS-1$
			}
			return imported;
		}
	}

	/**
	 * Grid cell button that carries one page item, serves as its own Transferable for drags, and
	 * listens to its own mouse events for clicks and drags.
	 */
	public class ModifierButton extends PosButton implements Transferable, MouseListener, MouseMotionListener {
		MenuItemModifierPageItem pageItem;

		private DragAndDropTransferHandler transferHandler;
		private DataFlavor menuItemFlavor = new DataFlavor(MenuItemModifierPageItem.class, "menuItemModifierPageItem"); //$NON-NLS-1$

		private final DataFlavor flavors[] = { menuItemFlavor };

		ModifierButton(MenuItemModifierPageItem pageItem) {
			this.pageItem = pageItem;

			setFocusable(false);
			setVerticalTextPosition(SwingConstants.BOTTOM);
			setHorizontalTextPosition(SwingConstants.CENTER);
			setIconTextGap(0);
			// Initial text; updateDisplay overwrites it right after for both empty and filled
			// items.
			setText(Messages.getString("ModifierPageDesignView.10")); //$NON-NLS-1$
			setPreferredSize(buttonSize);

			updateDisplay();
			transferHandler = new DragAndDropTransferHandler(this);
			setTransferHandler(transferHandler);
			addMouseMotionListener(this);
			addMouseListener(this);
		}

		/**
		 * Row and column come from the current item, so they change when a drop swaps items.
		 */
		int getRow() {
			return pageItem.getRow();
		}

		int getCol() {
			return pageItem.getCol();
		}

		public void setMenuItemModifierPageItem(MenuItemModifierPageItem pageItem) {
			this.pageItem = pageItem;
		}

		public MenuItemModifierPageItem getMenuItemModifierPageItem() {
			return this.pageItem;
		}

		public void setMenuModifier(MenuModifier modifier) {
			pageItem.setMenuModifier(modifier);
			pageItem.setParentPage(menuPage);
			updateDisplay();
		}

		/**
		 * Empty means no modifier object, while updateDisplay checks the modifier id instead.
		 */
		public boolean isEmptyItem() {
			return pageItem.getMenuModifier() == null;
		}

		private void updateDisplay() {
			// An item without a modifier id shows the empty-cell text and keeps whatever icon and
			// colors the button already had.
			if (StringUtils.isEmpty(pageItem.getMenuModifierId())) {
				setText(Messages.getString("ModifierPageDesignView.11")); //$NON-NLS-1$
				return;
			}

			ImageIcon image = pageItem.getImage();

			if (image != null) {
				// Image-only items show just the icon; otherwise the name is wrapped in centered
				// HTML, shown under the icon by the bottom text position.
				if (pageItem.isShowImageOnly()) {
					setText(""); //$NON-NLS-1$
					setIcon(image);
				}
				else {
					setIcon(image);
					setText("<html><body><center>" + pageItem.getMenuModifierName() + "</center></body></html>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
			else {
				setText("<html><body><center>" + pageItem.getMenuModifierName() + "</center></body></html>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			setBackground(pageItem.getButtonColor());
			setForeground(pageItem.getTextColor());
		}

		/**
		 * Branches on the cell's state. An empty cell opens the modifier picker and refuses a
		 * modifier already on the page. A filled cell opens ModifierActionSelectorDialog and acts
		 * on the returned command: replace through the picker, edit in a form, or remove. Except
		 * after remove, the chosen modifier is set on the item, the button redrawn and the
		 * listener told. Errors are logged, not shown.
		 */
		private void handleClick() {
			try {
				MenuModifier menuModifier = pageItem.getMenuModifier();

				List<MenuModifier> menuModifiers = new ArrayList<>();
				if (menuModifier != null) {
					menuModifiers.add(menuModifier);
				}

				if (menuModifier == null) {
					menuModifier = selectModifier();
					if (menuModifier == null) {
						return;
					}

					// Duplicates are found by modifier id across all page items.
					if (isModifierInPage(menuModifier)) {
						POSMessageDialog.showError(POSUtil.getFocusedWindow(), Messages.getString("ModifierAlreadyExist")); //$NON-NLS-1$
						return;
					}
				}
				else {
					ModifierActionSelectorDialog dialog = new ModifierActionSelectorDialog(pageItem);
					dialog.setSize(PosUIManager.getSize(500, 350));
					dialog.open();

					if (dialog.isCanceled()) {
						return;
					}

					String actionCommand = dialog.getActionCommand();
					// Commands are compared with localized strings, so a branch runs only when the
					// dialog returns the matching text.
					if (actionCommand.equals(Messages.getString("ModifierPageDesignView.13"))) { //$NON-NLS-1$

						menuModifier = selectModifier();
						if (menuModifier == null) {
							return;
						}

					}
					else if (actionCommand.equals(Messages.getString("EDIT"))) { //$NON-NLS-1$
						// Pizza modifiers open in their own form; others are first initialized
						// through the DAO before their form opens.
						if (menuModifier.isPizzaModifier()) {
							PizzaModifierForm form = new PizzaModifierForm(menuModifier);
							BeanEditorDialog editorDialog = new BeanEditorDialog(POSUtil.getBackOfficeWindow(), form);
							editorDialog.open();

							if (editorDialog.isCanceled()) {
								return;
							}

						}
						else {
							MenuModifierDAO.getInstance().initialize(menuModifier);

							MenuModifierForm form = new MenuModifierForm(menuModifier);
							BeanEditorDialog editorDialog = new BeanEditorDialog(POSUtil.getBackOfficeWindow(), form);
							editorDialog.open();

							if (editorDialog.isCanceled()) {
								return;
							}
						}

						// For an item already saved, its version and colors are reloaded from the
						// stored copy; unsaved items have no id and skip this.
						if (StringUtils.isNotEmpty(pageItem.getId())) {
							MenuItemModifierPageItem storedItem = MenuItemModifierPageItemDAO.getInstance().get(pageItem.getId());
							if (storedItem != null) {
								pageItem.setVersion(storedItem.getVersion());
								pageItem.setButtonColor(storedItem.getButtonColor());
								pageItem.setTextColor(storedItem.getTextColor());
							}
						}

					}
					else if (actionCommand.equals(Messages.getString("ModifierPageDesignView.15"))) { //$NON-NLS-1$
						// remove button

						for (Iterator iterator = getMenuPage().getPageItems().iterator(); iterator.hasNext();) {
							MenuItemModifierPageItem item = (MenuItemModifierPageItem) iterator.next();

							// Removes the first entry with the same row, column and id, then
							// rebuilds the grid and reports null as the selection.
							if (item.getRow() == pageItem.getRow() && item.getCol() == pageItem.getCol() && item.getId() == pageItem.getId()) {
								iterator.remove();
								break;
							}
						}

						renderItems();
						if (pageListener == null) {
							return;
						}
						pageListener.itemSelected(null);
						return;
					}
				}

				pageItem.setMenuModifier(menuModifier);
				pageItem.setParentPage(menuPage);

				updateDisplay();

				// Without a listener the modifier is shown but never added to the page's item
				// list. A filled cell's item is in the list already.
				if (pageListener == null) {
					return;
				}

				// Adds only when missing, so a replaced or edited item is not listed twice; a null
				// list also leads to the add.
				if (menuPage.getPageItems() == null || !menuPage.getPageItems().contains(pageItem)) {
					menuPage.addTopageItems(pageItem);
				}
				pageListener.itemSelected(pageItem);

			} catch (Exception e) {
				PosLog.error(getClass(), e);
			}
		}

		/**
		 * True when any page item references the same modifier id; a null page or empty item list
		 * gives false.
		 */
		private boolean isModifierInPage(MenuModifier modifier) {
			if (menuPage == null) {
				return false;
			}

			List<MenuItemModifierPageItem> items = menuPage.getPageItems();
			if (items == null || items.size() == 0) {
				return false;
			}

			for (MenuItemModifierPageItem item : items) {
				String menuModifierId = item.getMenuModifierId();
				if (menuModifierId != null && menuModifierId.equals(modifier.getId())) {
					return true;
				}
			}

			return false;
		}

		/**
		 * Opens the picker preset to the group of the page's spec, if there is one, and returns
		 * the chosen row, or null on cancel.
		 */
		private MenuModifier selectModifier() {
			MenuItemModifierSpec modifierSpec = menuPage.getModifierSpec();
			List<MenuModifier> menuModifiers = new ArrayList<>();

			ModifierSelectionDialog modifierSelectionDialog = ModifierSelectionDialog.getInstance(menuModifiers, pizzaItem, true);
			if (modifierSpec != null) {
				modifierSelectionDialog.setSelectedGroup(modifierSpec.getModifierGroup());
			}
			modifierSelectionDialog.setSize(PosUIManager.getSize(600, 500));
			modifierSelectionDialog.open();

			if (modifierSelectionDialog.isCanceled()) {
				return null;
			}

			return modifierSelectionDialog.getSelectedRowData();
		}

		/**
		 * Each drag motion starts a MOVE export through this button's own handler, which supplies
		 * the button as the Transferable.
		 */
		public void mouseDragged(MouseEvent e) {// button has started dragging
			try {
				ModifierButton button = (ModifierButton) e.getSource();
				button.getTransferHandler().exportAsDrag(button, e, TransferHandler.MOVE);
			} catch (Exception ex) {
				POSMessageDialog.showError(POSUtil.getFocusedWindow(), ex.getMessage());
			}
		}

		public void mouseMoved(MouseEvent e) {
		}

		/**
		 * A click runs the full handleClick flow, which may open several dialogs.
		 */
		public void mouseClicked(MouseEvent e) {
			handleClick();
		}

		@Override
		public void mousePressed(MouseEvent e) {

		}

		@Override
		public void mouseReleased(MouseEvent e) {

		}

		@Override
		public void mouseEntered(MouseEvent e) {

		}

		@Override
		public void mouseExited(MouseEvent e) {

		}

		/**
		 * Offers a single flavor, built on the page item class.
		 */
		public DataFlavor[] getTransferDataFlavors() {
			return flavors;
		}

		public boolean isDataFlavorSupported(DataFlavor flavor) {
			for (int i = 0; i < flavors.length; i++) {
				if (flavor.equals(flavors[i])) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Returns the button's current item, which importData casts back to
		 * MenuItemModifierPageItem.
		 */
		public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
			if (flavor.equals(menuItemFlavor)) {
				return pageItem;
			}
			throw new UnsupportedFlavorException(flavor);
		}

	}

}
