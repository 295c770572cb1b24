/*
 * Holds the result of an item search: the search string and item type that were used, plus the
 * found items as an ordered list and as a keyed map. Both collections start out null and are
 * created only by the first addItem or addItemMap call, so their getters can return null.
 */
package net.mibetix.pos.beans;

import java.util.LinkedHashMap;
import java.util.Vector;

public class JSItemsResult {

    private String searchString;
    private Integer itemType;
    private Vector<JSItem> items;
    private LinkedHashMap<String,JSItem> itemMap;
    
    
    public JSItemsResult() {
     super();
    }
    public Integer getItemType() {
        return itemType;
    }
    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }
    
    
    public String getSearchString() {
        return this.searchString;
    }
    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }
    
    
    public Vector<JSItem> getItems() {
        return this.items;
    }
    
    public void setItems(Vector<JSItem> items) {
        this.items = items;
    }    
    
    public void addItem(JSItem item) {    
        if (this.items == null) {
            this.items = new Vector<JSItem>();
        }
        this.items.add(item);
    }
    
    
    
    
    
    
    public LinkedHashMap<String, JSItem> getItemMap() {
        return this.itemMap;
    }
    public void setItemMap(LinkedHashMap<String, JSItem> itemMap) {
        this.itemMap = itemMap;
    }
    
    
    /**
     * The map is created on first use. A repeated key replaces the earlier item but keeps its
     * original position, because LinkedHashMap insertion order ignores re-insertion.
     */
    public void addItemMap(String key, JSItem item) {
        if (this.itemMap == null) {
            this.itemMap = new LinkedHashMap<String, JSItem>();
        }
        this.itemMap.put(key, item);
    }
    
    
    
}
