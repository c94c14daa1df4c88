/*
 * Holds one field and value pair from the input; its getters are package-private, so only classes
 * in this package, such as Input, can read them.
 */
package com.rensatec.logo.consulta.model.input;

class Atributo {

	private String campo = null;
	private String valor = null;

	String getValor() {
		return this.valor;
	}

	public Atributo setValor(String valor) {
		this.valor = valor;
		return this;
	}

	String getCampo() {
		return this.campo;
	}

	public Atributo setCampo(String campo) {
		this.campo = campo;
		return this;
	}

}
