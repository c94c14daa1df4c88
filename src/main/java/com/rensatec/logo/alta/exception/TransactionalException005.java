/*
 * Exception for transactional failures; both cause-taking constructors set code "005", the
 * one-argument form with a fixed generic message and the two-argument form with the caller's
 * message.
 */
package com.rensatec.logo.alta.exception;

public class TransactionalException005 extends CustomException {
	private static final long serialVersionUID = 1L;
	
	public TransactionalException005(){
		super();
	}	
	
	public TransactionalException005(Throwable cause) {
		super("Error transaccional",cause);
        super.setCodigo_error("005");
    }    
	
	public TransactionalException005(String message, Throwable cause) {
		super(message, cause);
        super.setCodigo_error("005");
    }
}
