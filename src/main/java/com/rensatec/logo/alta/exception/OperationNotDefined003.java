/*
 * Exception for an undefined operation; the cause constructor fixes both its message and error
 * code "003", and the no-argument one sets neither.
 */
package com.rensatec.logo.alta.exception;

public class OperationNotDefined003 extends CustomException {
	private static final long serialVersionUID = 1L;
	
	public OperationNotDefined003(){
		super();
	}
	
	public OperationNotDefined003(Throwable cause) {
		super("La operación seleccionada no esta definida en el MSD",cause);
        super.setCodigo_error("003");
    }
}
