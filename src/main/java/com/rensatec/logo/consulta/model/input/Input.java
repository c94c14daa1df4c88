package com.rensatec.logo.consulta.model.input;

import com.rensatec.logo.consulta.exception.AttributeNotFound002;
import com.rensatec.logo.consulta.exception.CustomException;
import com.rensatec.logo.consulta.model.JsonContract;

import org.json.JSONObject;

/***
 * Clase para manejar los objetos de entrada como JSON
 * 
 *
 */
public class Input extends JSONObject implements JsonContract {

	private String tituloAplicacion = null;
	private Folio[] folio;
	private Atributo[] atributos;

	public Input() {
	}

	// Getters and Setters

	public Folio[] getFolio() {
		// Without folios, which only optional folios let through, the answer is an empty list.
		return this.folio == null ? new Folio[0] : this.folio;
	}

	public Input setFolio(Folio[] folio) {
		this.folio = folio;
		return this;
	}

	public Atributo[] getAtributos() {
		return this.atributos;
	}

	public Input setAtributos(Atributo[] atributos) {
		this.atributos = atributos;
		return this;
	}

	public String getTituloAplicacion() {
		return this.tituloAplicacion;
	}

	public Input setTituloAplicacion(String tituloAplicacion) {
		this.tituloAplicacion = tituloAplicacion;
		return this;
	}

	// Metodo para obtener JSON

	public String toJsonString() {
		JSONObject json = new JSONObject(this);
		return json.toString();
	}

	@Override
	public String toString() {
		// Logging or concatenating an Input prints its JSON form.
		return this.toJsonString();
	}

	// Metodo especifico para obtener pareja Key-Value del JSON de entrada

	public String getValorAtributo(String campo) throws CustomException {

		// Returns the first matching campo. A null atributos array or null campo throws
		// NullPointerException.
		for (Atributo atr : this.atributos) {

			if (campo.equals(atr.getCampo())) {

				return atr.getValor();

			}
		}

		throw new AttributeNotFound002(String.format("Atributo con el campo: \"%s\" no encontrado", campo));

	}
	
	@Override
	public JSONObject toJSONObject() {
		return new JSONObject(this);
	}

}
