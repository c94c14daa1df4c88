/*
 * Exception for an attribute that a lookup could not find; the constructors taking a message tag
 * it with error code "002", and the no-argument one sets no code.
 */
package com.rensatec.logo.alta.exception;

public class AttributeNotFound002 extends CustomException {
	private static final long serialVersionUID = 1L;
	
	public AttributeNotFound002(){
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
