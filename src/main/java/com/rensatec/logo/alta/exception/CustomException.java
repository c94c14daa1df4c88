package com.rensatec.logo.alta.exception;

/**
 * Base of the alta errors; codigo_error stays null until a subclass sets it and is answered as
 * "codigo".
 */
public class CustomException extends Exception {
	private static final long serialVersionUID = 1L;

	private String codigo_error = null;

	public CustomException(){
		super();
	}

	public CustomException(String message) {
		super(message);
	}

	public CustomException(String message, Throwable cause) {
		super(message, cause);
	}

	public String getCodigo_error() {
		return codigo_error;
	}

	public void setCodigo_error(String codigo_error) {
		this.codigo_error = codigo_error;
	}
}
