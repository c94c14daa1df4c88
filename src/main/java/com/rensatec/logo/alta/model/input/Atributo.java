/*
 * Name/value pair (campo, valor) from the request's attribute list; the setters return this so a
 * pair can be built in one chained expression.
 */
package com.rensatec.logo.alta.model.input;

public class Atributo {

	private String campo = null;
	private String valor = null;

	public String getValor() {
		return valor;
	}

	public Atributo setValor(String valor) {
		this.valor = valor;
		return this;
	}


	public String getCampo() {
		return campo;
	}

	public Atributo setCampo(String campo) {
		this.campo = campo;
		return this;
	}

	@Override
	public String toString() {
		return String.format("Atributo [campo=%s, valor=%s]", campo, valor);			
	}	
}
