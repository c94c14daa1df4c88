package com.rensatec.logo.consulta.model;

import org.json.JSONObject;

/***
 * Interfaz para traducir objetos a JSON(s)
 * 
 *
 */
public interface JsonContract {
	
	/***
	 * Transforma el objeto a JSON en formato string
	 * @return
	 */
	public String toJsonString();
	
	/***
	 * Transforma el objeto a JSON 
	 * @return
	 */
	public JSONObject toJSONObject();

}
