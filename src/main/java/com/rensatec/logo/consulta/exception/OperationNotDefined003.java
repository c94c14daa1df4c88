/*
 * Reports, with code 003 and a fixed message, that the requested operation has no definition, as
 * when its properties file cannot be loaded.
 */
package com.rensatec.logo.consulta.exception;

/***
 * Excepcion para operaciones no definidas
 *
 */
public class OperationNotDefined003 extends CustomException{

	private static final long serialVersionUID = 1L;
	
	public OperationNotDefined003() {
		super();
		
	}
	public OperationNotDefined003(Throwable cause) {
		super("La operación seleccionada no esta definida en el MSD",cause);
		super.setCodigo_error("003");
		
	}

}
