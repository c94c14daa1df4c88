/*
 * Error details for a response, made of a code, a message and cause text, with setters that return
 * this for chaining.
 */
package com.rensatec.logo.alta.model.output;

public class OutputError {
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

	public OutputError setCausa(String causa) {
		this.causa = causa;
		return this;
	}

	/**
	 * Stores the throwable's toString, which is its class name plus message, and turns a null
	 * cause into an empty string instead of null.
	 */
	public OutputError setCausa(Throwable cause) {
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
}
