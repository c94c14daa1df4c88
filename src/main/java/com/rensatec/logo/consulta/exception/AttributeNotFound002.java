/*
 * Signals that a requested attribute field is absent from the input, tagged with error code 002;
 * the no-argument constructor sets no code.
 */
package com.rensatec.logo.consulta.exception;

/***
 * Excepcion para atributos no encontrados
 * 
 *
 */
public class AttributeNotFound002 extends CustomException{

	private static final long serialVersionUID = 1L;
	
	public AttributeNotFound002() {
		super();
		
	}

	public AttributeNotFound002(String message, Throwable cause) {
		super(message, cause);
		super.setCodigo_error("002");
		
	}

	public AttributeNotFound002(String message) {
		super(message);
		super.setCodigo_error("002");
		
	}

}
