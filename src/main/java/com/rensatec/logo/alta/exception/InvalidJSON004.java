/*
 * Exception for request text that cannot be parsed as JSON; the cause constructor supplies a fixed
 * message and code "004".
 */
package com.rensatec.logo.alta.exception;

public class InvalidJSON004 extends CustomException {
	private static final long serialVersionUID = 1L;
	
	public InvalidJSON004(){
		super();
	}
	
	public InvalidJSON004(Throwable cause) {
		super("Error el JSON recibido es invalido",cause);
        super.setCodigo_error("004");
    }
}
