/*
 * Builds the JSON error payload. Setters return this so they can be chained, and toJSONObject
 * nests a bean view of the object under an "error" key, which both toString and toJsonString
 * serialize.
 */
package com.rensatec.logo.consulta.model.output;

import com.rensatec.logo.consulta.model.JsonContract;

import org.json.JSONObject;

public class OutputError extends JSONObject implements JsonContract {

	private String codigo = null;
	private String mensaje = null;
	private String causa = null;

	public String getMensaje() {
		return mensaje;
	}

	public OutputError setMensaje(String mensaje) {
		this.mensaje = mensaje;
		return this;
	}

	public String getCausa() {
		return causa;
	}

	public OutputError setCausa(Throwable cause) {
		// Keeps only the throwable's toString text, or an empty string for null.
		this.causa = (cause != null) ? cause.toString() : "";
		return this;
	}

	public String getCodigo() {
		return codigo;
	}

	public OutputError setCodigo(String codigo) {
		this.codigo = codigo;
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
		// new JSONObject(this) reads public getters such as getCodigo as properties.
		return new JSONObject().put("error", new JSONObject(this));
	}
}
