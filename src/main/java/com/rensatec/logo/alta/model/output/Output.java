/*
 * Response envelope with a success part and an error part, each null until set through the fluent
 * setters. toString, toJsonString and toJSONObject all render a new org.json object built from the
 * getters, so the JSON keys are exito and error.
 */
package com.rensatec.logo.alta.model.output;

import com.rensatec.logo.alta.model.JsonContract;

import org.json.JSONObject;

public class Output extends JSONObject implements JsonContract {
	
	private OutputExito exito = null;
	private OutputError error = null;
	
	public OutputError getError() {
		return error;
	}
	
	public Output setError(OutputError error) {
		this.error = error;
		return this;
	}	
	
	public OutputExito getExito() {
		return exito;
	}
	
	public Output setExito(OutputExito exito) {
		this.exito = exito;
		return this;
	}	
	
	@Override
	public String toString(){
		return toJsonString();
	}
	
	public String toJsonString(){
		return new JSONObject(this).toString();
	}
	
	public JSONObject toJSONObject() {
		return new JSONObject(this);
	}

	
}
