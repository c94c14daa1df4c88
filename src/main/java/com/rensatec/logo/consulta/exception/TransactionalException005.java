/*
 * Marks failures while talking to storage with code 005, either under the generic message "Error
 * transaccional" or under a caller's message; the no-argument constructor sets no code.
 */
package com.rensatec.logo.consulta.exception;

/***
 * Excepcion para operaciones transaccionales
 * 
 *
 */
public class TransactionalException005 extends CustomException{

	private static final long serialVersionUID = 1L;
	
	public TransactionalException005() {
		super();
		
	}

	public TransactionalException005(Throwable cause) {
		super("Error transaccional",cause);
		super.setCodigo_error("005");
		
	}

	public TransactionalException005(String message,Throwable cause) {
		super(message,cause);
		super.setCodigo_error("005");
		
	}

}
