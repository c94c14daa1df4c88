/*
 * Holds one digitisation folio, used as the storage key and in the viewer URL.
 */
package com.rensatec.logo.consulta.model.input;

public class Folio {

	private String folioDigitalizacion = null;

	public String getFolioDigitalizacion() {
		return this.folioDigitalizacion;
	}

	public void setFolioDigitalizacion(String folioDigitalizacion) {
		this.folioDigitalizacion = folioDigitalizacion;
	}
}
