package net.ixvavel.common.beans;

import java.io.Serializable;

/**
 * Lookup entry: an id with up to two display values and the object it stands for.
 */
public class LookupData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String displayValue;
	private String displayValue2;
	/**
	 * Every field stays null until set. data is typed Object, so a reader must cast it to the type
	 * the lookup was built with.
	 */
	private Object data;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}

	public String getDisplayValue2() {
		return displayValue2;
	}

	public void setDisplayValue2(String displayValue2) {
		this.displayValue2 = displayValue2;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

}
