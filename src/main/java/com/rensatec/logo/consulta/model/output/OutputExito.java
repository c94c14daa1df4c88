/*
 * Builds the JSON success payload. Setters for url and archivo can be chained, and a bean view of
 * the object is nested under an "exito" key for toString and toJsonString.
 */
package com.rensatec.logo.consulta.model.output;

import com.rensatec.logo.consulta.model.JsonContract;

import org.json.JSONObject;

public class OutputExito extends JSONObject implements JsonContract {

	private String url = null;
	private String archivo = null;

	public String getUrl() {
		return url;
	}

	public OutputExito setUrl(String url) {
		this.url = url;
		return this;
	}

	public String getArchivo() {
		return archivo;
	}

	public OutputExito setArchivo(String byteFile) {
		this.archivo = byteFile;
		return this;
	}

	@Override
	public String toString() {
		return toJsonString();

	}

	@Override
	public String toJsonString() {
		return toJSONObject().toString();
	}

	@Override
	public JSONObject toJSONObject() {
		// new JSONObject(this) turns the public getters into properties, so url and archivo appear
		// inside "exito".
		return new JSONObject().put("exito", new JSONObject(this));
	}
}
