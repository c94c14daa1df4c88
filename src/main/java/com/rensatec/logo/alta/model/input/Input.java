/*
 * Request model that Jackson fills from JSON: an application title, file content as a string and
 * an array of name/value attributes. The lookup methods scan that array and throw
 * AttributeNotFound002 when no name matches, so the array must be set before they are called. JSON
 * output is built by reflecting over the public getters, not from entries of the inherited
 * JSONObject.
 */
package com.rensatec.logo.alta.model.input;

import com.rensatec.logo.alta.exception.AttributeNotFound002;
import com.rensatec.logo.alta.exception.CustomException;
import com.rensatec.logo.alta.model.JsonContract;

import org.json.JSONObject;

public class Input extends JSONObject implements JsonContract {
	private String tituloAplicacion = null;
	private Atributo atributos[];

	private String byteFile = null;

	public Atributo[] getAtributos() {
		return atributos;
	}

	public Input setAtributos(Atributo[] atributos) {
		this.atributos = atributos;
		return this;
	}

	public String getByteFile() {
		return byteFile;
	}

	public Input setByteFile(String byteFile) {
		this.byteFile = byteFile;
		return this;
	}

	public String getTituloAplicacion() {
		return tituloAplicacion;
	}

	public Input setTituloAplicacion(String tituloAplicacion) {
		this.tituloAplicacion = tituloAplicacion;
		return this;
	}

	public String toJsonString(){
		return new JSONObject(this).toString();
	}
	@Override
	public String toString() {
		return toJsonString();
	}
	
	
	/**
	 * Linear scan in array order, so with duplicate names the first match wins; the thrown
	 * exception carries a bare AttributeNotFound002 as its cause.
	 */
	public String getValorAtributo(String campo) throws CustomException {
		for(Atributo atributo : atributos)
			if(campo.equals(atributo.getCampo()))
				return atributo.getValor();
		
        throw new AttributeNotFound002(
        		String.format("El atributo: \"%s\" no se encontro",campo), 
        		new AttributeNotFound002());
	}
	
	@Override
	public JSONObject toJSONObject() {
		return new JSONObject(this);
	}
	
	/**
	 * Same scan as getValorAtributo, except that the name "tituloAplicacion" is answered from the
	 * title field first, so an attribute with that name is never reached.
	 */
	public String getValorMetadata(String nombre) throws CustomException {
		if(nombre.equals("tituloAplicacion"))
			return getTituloAplicacion();
		
		for(Atributo atributo : atributos)
			if(nombre.equals(atributo.getCampo()))
				return atributo.getValor();
		
        throw new AttributeNotFound002(
        		String.format("El atributo: \"%s\" no se encontro",nombre), 
        		new AttributeNotFound002());
	}
}
