/*
 * Edit form of an item group. toJsItemGroup copies an ItemGroup and splits its style string into
 * colour and icon, and toItemGroup joins them back into one "colour;icon" style. Code, name, sort
 * key, parent code and sellable flag pass through unchanged in both directions.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.ItemGroup;

public class JSItemGroup {
	
	private String itemGroupCd;
	private String itemGroupNm;
	private String itemGroupStyle;
	private String itemColor;
	private String itemIcon;
	private String itemGroupSortNm;
	private Boolean sellable;
	private String parentItemGroupCd;
	
	
	public String getItemGroupCd() {
		return itemGroupCd;
	}
	public void setItemGroupCd(String itemGroupCd) {
		this.itemGroupCd = itemGroupCd;
	}
	public String getItemGroupNm() {
		return itemGroupNm;
	}
	public void setItemGroupNm(String itemGroupNm) {
		this.itemGroupNm = itemGroupNm;
	}
	public String getItemGroupStyle() {
		return itemGroupStyle;
	}
	public void setItemGroupStyle(String itemGroupStyle) {
		this.itemGroupStyle = itemGroupStyle;
	}
	public Boolean getSellable() {
		return sellable;
	}
	public void setSellable(Boolean sellable) {
		this.sellable = sellable;
	}
	public String getParentItemGroupCd() {
		return parentItemGroupCd;
	}
	public void setParentItemGroupCd(String parentItemGroupCd) {
		this.parentItemGroupCd = parentItemGroupCd;
	}
	
	/**
	 * Uses the same split as JSEntry but has no grey default. "blue;star" gives blue and star, and
	 * "blue" gives only blue. A lone ";" or three parts leave both null. The raw style is also
	 * kept in itemGroupStyle.
	 */
	public static JSItemGroup toJsItemGroup(ItemGroup itemGroup){
		JSItemGroup jsItemGroup = new JSItemGroup();
		jsItemGroup.setItemGroupCd(itemGroup.getItemGroupCd());
		jsItemGroup.setItemGroupNm(itemGroup.getItemGroupNm());
		jsItemGroup.setItemGroupStyle(itemGroup.getItemGroupStyle());
		
		if (jsItemGroup.getItemGroupStyle() != null){
			String[] styleData = jsItemGroup.getItemGroupStyle().split(";");
			if (styleData.length == 1){
				jsItemGroup.setItemColor(styleData[0]);
			}else if (styleData.length == 2){
				jsItemGroup.setItemColor(styleData[0]);
				jsItemGroup.setItemIcon(styleData[1]);
			}
		}
		
		jsItemGroup.setItemGroupSortNm(itemGroup.getItemGroupSortNm());
		jsItemGroup.setParentItemGroupCd(itemGroup.getParentItemGroupCd());
		jsItemGroup.setSellable(itemGroup.getSellable());
		return jsItemGroup;
	}
	
	
	/**
	 * The separator is always written, even with no colour or icon: colour " blue " with icon null
	 * gives "blue;", and both null give ";". So a style read as "blue" comes back as "blue;".
	 * itemGroupStyle itself is ignored here; only colour and icon count.
	 */
	public ItemGroup toItemGroup(){
		ItemGroup itemGroup = new ItemGroup();
		itemGroup.setItemGroupCd(getItemGroupCd());
		itemGroup.setItemGroupNm(getItemGroupNm());
		itemGroup.setItemGroupSortNm(getItemGroupSortNm());
		itemGroup.setParentItemGroupCd(getParentItemGroupCd());
		
		String styleData = "";
		
		if (getItemColor() !=null){
			styleData = getItemColor().trim();
		}
		
		styleData = styleData + ";";
		
		if (getItemIcon() != null){
			styleData = styleData + getItemIcon().trim();
		}
		
		itemGroup.setItemGroupStyle(styleData);
		
		itemGroup.setSellable(getSellable());
		return itemGroup;
	}
	public String getItemColor() {
		return itemColor;
	}
	public void setItemColor(String itemColor) {
		this.itemColor = itemColor;
	}
	public String getItemIcon() {
		return itemIcon;
	}
	public void setItemIcon(String itemIcon) {
		this.itemIcon = itemIcon;
	}
	public String getItemGroupSortNm() {
		return itemGroupSortNm;
	}
	public void setItemGroupSortNm(String itemGroupSortNm) {
		this.itemGroupSortNm = itemGroupSortNm;
	}

}
