/*
 * Signals an invalid attribute with error code 001 and the caller's message; the no-argument
 * constructor leaves the code unset.
 */
package com.rensatec.logo.consulta.exception;

/***
 * Excepcion para atributos invalidos
 * 
 *
 */
public class InvalidAttribute001 extends CustomException{

	private static final long serialVersionUID = 1L;
	
	public InvalidAttribute001() {
		super();
		
	}

	public InvalidAttribute001(String message, Throwable cause) {
		super(message, cause);
		super.setCodigo_error("001");
		
	}

	public InvalidAttribute001(String message) {
		super(message);
		super.setCodigo_error("001");
		
	}

}
