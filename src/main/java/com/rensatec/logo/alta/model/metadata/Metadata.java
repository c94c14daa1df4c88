/*
 * Validation rule for one field, built from nine string parts: field, name, description, type,
 * minimum and maximum length, required flag, accepted values and pattern. Only the two lengths are
 * converted, and eagerly, so a non-numeric length fails in the constructor with
 * NumberFormatException.
 */
package com.rensatec.logo.alta.model.metadata;

public class Metadata {
	private String campo;
	private String nombre;
	private String descripcion;
	private String tipo;
	private int longitudMinima;
	private int longitudMaxima;
	private String obligatorio;
	private String valoresAceptados;
	private String regEx;

	public Metadata(String campo, String nombre, String descripcion, String tipo, String longitudMinima,
			String longitudMaxima, String obligatorio, String valoresAceptados, String regEx) {
		super();
		this.campo = campo;
		this.nombre = nombre;
		this.descripcion = descripcion;
		this.tipo = tipo;
		// For example, parts "1" and "50" give an inclusive length range of 1 to 50 for the length
		// check in InputValidation.
		this.longitudMinima = Integer.parseInt(longitudMinima);
		this.longitudMaxima = Integer.parseInt(longitudMaxima);
		this.obligatorio = obligatorio;
		this.valoresAceptados = valoresAceptados;
		this.regEx = regEx;
	}

	public String getNombre() {
		return nombre;
	}

	public String getTipo() {
		return tipo;
	}

	public int getLongitudMinima() {
		return longitudMinima;
	}

	public int getLongitudMaxima() {
		return longitudMaxima;
	}

	public String getObligatorio() {
		return obligatorio;
	}

	public String getValoresAceptados() {
		return valoresAceptados;
	}

	public String getRegEx() {
		return regEx;
	}

	public String getCampo() {
		return campo;
	}

	public String getDescripcion() {
		return descripcion;
	}

}
