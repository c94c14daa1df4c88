/*
 * Contract for models that render themselves as JSON, both as text and as an org.json object.
 */
package com.rensatec.logo.alta.model;

import org.json.JSONObject;

public interface JsonContract {
	public String toJsonString();
	public JSONObject toJSONObject();
}
