/*
 * Describes one tile of the item browser: a folder, an item or a text entry, with its code, parent
 * code, name, colour, icon, image, path and sort key. toJSEntry turns an ItemGroup into a folder
 * entry and hands the group's style string to setItemGroupStyle, which splits it into colour and
 * icon and falls back to grey when no colour results.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.ItemGroup;

public class JSEntry {
	/**
	 * Values kept in entryType; toJSEntry only ever sets ENTRY_TYPE_FOLDER.
	 */
	public static final int ENTRY_TYPE_FOLDER = 1;
	public static final int ENTRY_TYPE_ITEM = 2;
	public static final int ENTRY_TYPE_TEXT = 3;
	
	//zusätzliche Variable für Trefferpunkte beim Suchen nach Artikeln
	private int hitPoints = 0;
	private String parentEntryCd;
	private String entryColor;
	private String entryCd;
	private int entryType;
	private String entryNm;
	private String entryFaIcon;
	private String entryImgSource;
	//für folder die Entries der Path zu dem Entry
	private String entryPath;
	
	private String entryInfo;
	
	// ProductSortNm: product_item_group: item_group_sort_nm || product_item_idx: item_nm_sort_nm
	private String entrySortNm;	
	
	private Boolean sellable;
	

	public String getParentEntryCd() {
		return parentEntryCd;
	}


	public void setParentEntryCd(String parentEntryCd) {
		this.parentEntryCd = parentEntryCd;
	}


	public String getEntryColor() {
		return entryColor;
	}


	public void setEntryColor(String entryColor) {
		this.entryColor = entryColor;
	}


	public String getEntryCd() {
		return entryCd;
	}


	public void setEntryCd(String entryCd) {
		this.entryCd = entryCd;
	}


	public int getEntryType() {
		return entryType;
	}


	public void setEntryType(int entryType) {
		this.entryType = entryType;
	}


	public String getEntryNm() {
		return entryNm;
	}


	public void setEntryNm(String entryNm) {
		this.entryNm = entryNm;
	}


	public String getEntryFaIcon() {
		return entryFaIcon;
	}


	public void setEntryFaIcon(String faIcon) {
		this.entryFaIcon = faIcon;
	}


	public String getEntryImgSource() {
		return entryImgSource;
	}


	public void setEntryImgSource(String imgSource) {
		this.entryImgSource = imgSource;
	}

	public String getEntryPath() {
		return entryPath;
	}


	public void setEntryPath(String entryPath) {
		this.entryPath = entryPath;
	}
	
	
	/**
	 * Copies code, parent code, name, sellable flag and sort key; image, info and path stay null.
	 * Colour and icon come only from the group style, so a group without a style ends up grey and
	 * without an icon.
	 */
	public static JSEntry toJSEntry(ItemGroup itemGroup){
		JSEntry jsEntry = new JSEntry();
		jsEntry.setEntryType(ENTRY_TYPE_FOLDER);
		jsEntry.setEntryCd(itemGroup.getItemGroupCd());
		jsEntry.setParentEntryCd(itemGroup.getParentItemGroupCd());
		jsEntry.setEntryNm(itemGroup.getItemGroupNm());
		jsEntry.setSellable(itemGroup.getSellable());
		
		jsEntry.setEntrySortNm(itemGroup.getItemGroupSortNm());
		
		jsEntry.setItemGroupStyle(itemGroup.getItemGroupStyle());
		
		return jsEntry;
	}



	/**
	 * Expects "colour" or "colour;icon": "red;cart" sets red and cart, and "red;" splits to one
	 * part and sets only red. Three or more parts set nothing. An empty string gives one empty
	 * part, so the colour becomes "" and grey does not apply; a lone ";" splits to no parts and
	 * ends grey. A colour set before this call is kept unless the style replaces it.
	 */
	public void setItemGroupStyle(String style){
		if (style != null){
			String[] styleData = style.split(";");
			
			//Nur Farbe
			if (styleData.length == 1){
				setEntryColor(styleData[0]);
				
			//Icon und Farbe	
			}else if (styleData.length == 2){
				setEntryColor(styleData[0]);
				setEntryFaIcon(styleData[1]);
			}
		};
		
		if (getEntryColor() == null){
			setEntryColor("grey");
		}
	}



	public String getEntryInfo() {
		return entryInfo;
	}


	public void setEntryInfo(String entryInfo) {
		this.entryInfo = entryInfo;
	}




	public Boolean getSellable() {
		return sellable;
	}


	public void setSellable(Boolean sellable) {
		this.sellable = sellable;
	}




	public String getEntrySortNm() {
		return entrySortNm;
	}




	public void setEntrySortNm(String entrySortNm) {
		this.entrySortNm = entrySortNm;
	}




	public int getHitPoints() {
		return hitPoints;
	}




	public void setHitPoints(int hitPoints) {
		this.hitPoints = hitPoints;
	}
	

}
