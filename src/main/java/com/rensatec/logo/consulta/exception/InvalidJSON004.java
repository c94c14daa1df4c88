/*
 * Wraps a JSON parsing cause under a fixed message and error code 004; the no-argument form sets
 * no code.
 */
package com.rensatec.logo.consulta.exception;

/***
 * Excepcion para JSONs invalidos
 * 
 *
 */
public class InvalidJSON004 extends CustomException{

	private static final long serialVersionUID = 1L;
	
	public InvalidJSON004() {
		super();
		
	}
	
	public InvalidJSON004(Throwable cause) {
		super("Error el JSON recibido es invalido",cause);
		super.setCodigo_error("004");
		
	}

}
