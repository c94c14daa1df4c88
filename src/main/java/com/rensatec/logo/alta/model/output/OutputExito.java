/*
 * Success payload of a response, carrying only the folioDigitalizacion value, which is set through
 * a fluent setter.
 */
package com.rensatec.logo.alta.model.output;

public class OutputExito {
	private String folioDigitalizacion = null;

	public String getFolioDigitalizacion() {
		return folioDigitalizacion;
	}

	public OutputExito setFolioDigitalizacion(String folioDigitalizacion) {
		this.folioDigitalizacion = folioDigitalizacion;
		return this;
	}
	
}
