/*
 * Grid page of modifier buttons that adds display rules, a cell lookup and copying on top of its
 * base fields. Button width and height are raised to at least 30 when read. Cell lookups build a
 * column,row map from the page items on first use and reuse it. Setting the modifier spec also
 * stores its id in the base field, and deepClone copies the page and each item with ids cleared.
 */
package com.telvelix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.telvelix.model.base.BaseMenuItemModifierPage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Unknown JSON properties are ignored and modifierSpec is left out of JSON, as XmlTransient leaves
 * it out of XML.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true, value="modifierSpec")
public class MenuItemModifierPage extends BaseMenuItemModifierPage implements TimedModel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Built once by getItemForCell and not rebuilt when the page items change afterward.
	 */
	private Map<String, MenuItemModifierPageItem> cellItemMap;
	
	private MenuItemModifierSpec modifierSpec;
	
	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	
	public MenuItemModifierPage() {
	}

	public MenuItemModifierPage(String id) {
		super(id);
	}

	public MenuItemModifierPage(String id, String name) {
		super(id, name);
	}
	
	@Override
	public boolean isUpdateSyncTime() {
		return updateSyncTime;
	}

	@Override
	public void setUpdateSyncTime(boolean updateSyncTime) {
		this.updateSyncTime = updateSyncTime;
	}
	
	@Override
	public boolean isUpdateLastUpdateTime() {
		return updateLastUpdateTime;
	}

	@Override
	public void setUpdateLastUpdateTime(boolean updateLastUpdateTime) {
		this.updateLastUpdateTime = updateLastUpdateTime;
	}
	
	@Override
	public Integer getButtonWidth() {

		Integer buttonWidth = super.getButtonWidth();
		// A stored width of 20 is read as 30, while 45 stays 45.
		if(buttonWidth < 30)
			return 30;
		else 
			return buttonWidth;
	}	

	@Override
	public Integer getButtonHeight() {
		Integer buttonHeight = super.getButtonHeight();
		if(buttonHeight < 30)
			return 30;
		else 
			return buttonHeight;
	}

	public MenuItemModifierPageItem getItemForCell(int col, int row) {
		List<MenuItemModifierPageItem> pageItems = getPageItems();
		// With no items, no map is built and every cell yields null.
		if (pageItems == null || pageItems.size() == 0) {
			return null;
		}

		if (cellItemMap == null) {
			cellItemMap = new HashMap<String, MenuItemModifierPageItem>();
			for (MenuItemModifierPageItem item : pageItems) {
				// Column and row are joined by a comma, so column 2, row 3 gives key "2,3".
				String key = String.valueOf(item.getCol()) + "," + String.valueOf(item.getRow());
				cellItemMap.put(key, item);
			}
		}

		// Built in the same format as the map keys, so a cell with no item returns null.
		String key = String.valueOf(col) + "," + String.valueOf(row);

		return cellItemMap.get(key);
	}
	
	@Override
	public String toString() {
		return super.getName();
	}

	public void setModifierSpec(MenuItemModifierSpec modifierSpec) {
		this.modifierSpec = modifierSpec;
		// Keeps the stored spec id in step with the object, and clears it when the spec is null.
		super.setModifierSpecId(modifierSpec == null ? null : modifierSpec.getId());
		
	}
	@XmlTransient
	public MenuItemModifierSpec getModifierSpec() {
		return modifierSpec;
	}
	
	/**
	 * Deep copies the current page. Still is not in the database yet.
	 * @return the copied instance
	 * @throws Exception
	 */
	public MenuItemModifierPage deepClone() throws Exception{
		MenuItemModifierPage clonedPage = new MenuItemModifierPage();
		BeanUtils.copyProperties(clonedPage, this);
		
		List<MenuItemModifierPageItem> pageItems = getPageItems(); 
		if(pageItems == null){
			clonedPage.setId(null);
			return clonedPage;
		}
		
		// Ids are cleared and the item list is dropped so the copy gets its own items instead of
		// sharing the source list.
		clonedPage.setId(null);
		clonedPage.setPageItems(null);
		
		for (MenuItemModifierPageItem pageItem : pageItems) {
			MenuItemModifierPageItem clonedPageItem = new MenuItemModifierPageItem();
			BeanUtils.copyProperties(clonedPageItem, pageItem);
			clonedPageItem.setId(null);
			clonedPage.addTopageItems(clonedPageItem);
		}
		return clonedPage;
	}
	
	@Override
	public Boolean getFlixibleButtonSize() {		
		return super.isFlixibleButtonSize();
	}	
	
}
