/*
 * Collects the data for a pricelist view: item rows, a header of pricelist instances, price
 * columns per instance, purchase price texts and a set of item codes marked as modified. Every
 * collection starts as null, and each add method creates its collection on first use, so a getter
 * returns null until something is added or set. addPriceToColumn reads currentPricelistInstanceId,
 * so that id must be set before any price is added.
 */
package net.mibetix.pos.beans;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

import net.taldatec.util.Utils;
import net.ixvavel.pos.beans.GJSSalesItemPrice;
import net.ixvavel.pos.beans.GJSSalesPricelistInstance;

public class JSPricelistResult implements Serializable {

	private Integer lastPricelistInstanceId;

	private Integer currentPricelistInstanceId;

	private Vector<JSItem> items;

	private Vector<GJSSalesPricelistInstance> header;

	/**
	 * Maps item codes to the marker 1 for prices that belong to the current instance; only
	 * addPriceToColumn fills it, and it creates the map even when nothing gets marked.
	 */
	private HashMap<String, Integer> modifiedItems;

	/**
	 * Maps each item code to the display text of its purchase price with currency, built by
	 * addPurchaseItemPrices; a later price for the same item code replaces the earlier one.
	 */
	private HashMap<String, String> purchaseItemPrices;

	/**
	 * Price columns keyed by pricelist instance id written as decimal text, which is the form
	 * addPriceToColumn compares its key against.
	 */
	private HashMap<String, JSTableColumn> instance;

	private Integer editableInstanceId;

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

	public Integer getCurrentPricelistInstanceId() {
		return this.currentPricelistInstanceId;
	}

	public void setCurrentPricelistInstanceId(Integer currentPricelistInstanceId) {
		this.currentPricelistInstanceId = currentPricelistInstanceId;
	}

	public HashMap<String, JSTableColumn> getInstance() {
		return this.instance;
	}

	public void setInstance(HashMap<String, JSTableColumn> instance) {
		this.instance = instance;
	}

	public void addInstance(String key, JSTableColumn instance) {
		if (this.instance == null) {
			this.instance = new HashMap<String, JSTableColumn>();
		}
		this.instance.put(key, instance);
	}

	/**
	 * Files the price under the column for key, creating and registering the column when absent,
	 * and marks the item as modified only when key, the current instance id and the price's own
	 * instance id all agree. Example: with current id 42, key "42" and a price of instance 42, the
	 * item code is marked; key "41" or a price of instance 41 leaves it unmarked. The current id
	 * is always unboxed, and the price's id is unboxed when the key matches, so both must be
	 * non-null at that point.
	 */
	public void addPriceToColumn(String key, GJSSalesItemPrice price ) {
		if (this.instance == null) {
			this.instance = new HashMap<String, JSTableColumn>();
		}
		JSTableColumn column = this.instance.get(key);
		if ( column == null ) {
			column = new JSTableColumn();
			this.instance.put(key, column);
		}

		if ( this.modifiedItems == null ) {
			this.modifiedItems = new HashMap<String, Integer>();
		}
		if (key.equals(String.valueOf(this.getCurrentPricelistInstanceId().intValue())) && key.equals(String.valueOf(price.getSalesPricelistInstanceId().intValue())) ) {
			this.modifiedItems.put(price.getItemCd(), new Integer(1));
		}

		column.addColumnRow(price.getItemCd(), price);
	}

	public Vector<GJSSalesPricelistInstance> getHeader() {
		return this.header;
	}

	public void setHeader(Vector<GJSSalesPricelistInstance> header) {
		this.header = header;
	}

	public void addHeader(GJSSalesPricelistInstance header) {
		if (this.header == null) {
			this.header = new Vector<GJSSalesPricelistInstance>();
		}
		this.header.add(header);
	}

	public Integer getEditableInstanceId() {
		return this.editableInstanceId;
	}

	public void setEditableInstanceId(Integer editableInstanceId) {
		this.editableInstanceId = editableInstanceId;
	}

	public HashMap<String, String> getPurchaseItemPrices() {
		return this.purchaseItemPrices;
	}

	public void setPurchaseItemPrices(HashMap<String, String> purchaseItemPrices) {
		this.purchaseItemPrices = purchaseItemPrices;
	}

	/**
	 * Runs pip.doubleValuesToString first so the text fields read below are filled, which also
	 * changes pip itself. A null gross-price flag counts as false and selects the net text. The
	 * currency code follows after a space, so net text 12,50 and currency EUR give "12,50 EUR",
	 * and a null code leaves nothing after the space.
	 */
	public void addPurchaseItemPrices(JSPurchaseItemPrice pip) {
		if (this.purchaseItemPrices == null) {
			this.purchaseItemPrices = new HashMap<String, String>();
		}
		pip.doubleValuesToString();
		if ( Utils.coalesce(pip.getGrossPrice(), new Boolean(false)) ) {
			this.purchaseItemPrices.put(pip.getItemCd(), pip.getItemGrossPriceDesc() + " " + Utils.coalesce(pip.getCurrencyCd(), "") );
		}
		else {
			this.purchaseItemPrices.put(pip.getItemCd(), pip.getItemNetPriceDesc() + " " + Utils.coalesce(pip.getCurrencyCd(), "") );
		}
	}

	public Integer getLastPricelistInstanceId() {
		return this.lastPricelistInstanceId;
	}

	public void setLastPricelistInstanceId(Integer lastPricelistInstanceId) {
		this.lastPricelistInstanceId = lastPricelistInstanceId;
	}

}
