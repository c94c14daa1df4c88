/*
 * Exception for an attribute value that fails validation; the constructors taking a message tag it
 * with error code "001", and the no-argument one sets no code.
 */
package com.rensatec.logo.alta.exception;

public class InvalidAttribute001 extends CustomException {
	private static final long serialVersionUID = 1L;
	
	public InvalidAttribute001(){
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
