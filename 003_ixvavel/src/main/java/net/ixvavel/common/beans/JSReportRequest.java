package net.ixvavel.common.beans;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Report request of the client: the report name and its parameters as decoded from JSON.
 */
public class JSReportRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private HashMap<String, Object> parameters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public HashMap<String, Object> getParameters() {
		return parameters;
	}

	/**
	 * The map itself is kept, not copied, so later changes by the caller show here.
	 */
	public void setParameters(HashMap<String, Object> parameters) {
		this.parameters = parameters;
	}

}
