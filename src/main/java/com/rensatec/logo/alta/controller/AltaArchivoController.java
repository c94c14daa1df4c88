/*
 * Uploads the request's file through a RigClient built from the configured URL and reads the JSON
 * reply. When the reply reports success, it records the returned key in the database once. Every
 * outcome becomes an Output. The success array takes priority over the error array, and with both
 * empty the reply counts as malformed. Failures inside the main block are reported as code 005
 * after a rollback; only rollback failures in the handler and close failures escape as
 * CustomException.
 */
package com.rensatec.logo.alta.controller;

import com.bancomer.pia.dsmngr.DataSourceManager;
import com.rensatec.logo.alta.config.Configuration;
import com.rensatec.logo.alta.dao.BucketDao;
import com.rensatec.logo.alta.dao.DataBaseDao;
import com.rensatec.logo.alta.exception.CustomException;
import com.rensatec.logo.alta.model.input.Input;
import com.rensatec.logo.alta.model.output.Output;
import com.rensatec.logo.alta.model.output.OutputError;
import com.rensatec.logo.alta.model.output.OutputExito;
import com.syc.rig.client.RigClient;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class AltaArchivoController {
	
	private static Logger log = LogManager.getLogger(AltaArchivoController.class);

	public static Output processRequest(Input input, Configuration conf) throws CustomException{
		// Stays null until the success branch; catch and finally check it before rollback and
		// close.
		Connection conn = null;
		Output output = new Output();
		try{
			
			String rigclient_url = conf.getProperty(Configuration.RIGCLIENT_URL);
			
			log.info("Conecta a Rig Client");
			RigClient rig = new RigClient(new String[]{rigclient_url});
			
			log.debug(String.format("rigclient_url: %s", rigclient_url));

			log.info("Rig client upload request");
			String response_archiving = BucketDao.upload(rig, input, conf);
			
			JSONObject json = new JSONObject(response_archiving);
			
			// getJSONArray throws JSONException if either key is missing or not an array, which
			// the outer catch reports as 005.
			JSONArray success = json.getJSONArray("success");
			JSONArray error = json.getJSONArray("error");
			
			if(success.length() > 0){
				
				log.info("response success");
				// Only the first success entry is used; its "_s3_key" is both returned and stored
				// as the folio.
				String folioDigitalizacion =  success.getJSONObject(0).getString("_s3_key");
				
				log.info("Consulta si el archivo existe en la base de datos "
						+ String.format("con \"folioDigitalizacion\": %s", folioDigitalizacion));
				
				try {
					conn = DataSourceManager.getConnectionStatic();
				}
				catch (RuntimeException re) {
					log.error(re.getMessage());
				}
				
				log.info("Conecta a base de datos");
				// Checking first keeps one row per folio: an already stored key skips insert and
				// commit but still reports success.
				boolean existe = DataBaseDao.existeFolioDigitalizacion(conn, folioDigitalizacion);
				if(!existe){
					// insertar en base de datos
					DataBaseDao.insertFolioDigitalizacion(conn, input, folioDigitalizacion);
					log.info("Inserta folioDigitalizacion en la base de datos");
					// The insert is committed here; an exception before this point leads to the
					// rollback in the catch block.
					conn.commit();
				}
				output.setExito(new OutputExito()
						.setFolioDigitalizacion(folioDigitalizacion));
				
			}else if (error.length() > 0){
				log.info("response error");
				JSONObject jo_error =  error.getJSONObject(0);
				log.info(String.format("error: %s", error));
				try {
					if (null != conn) {
						conn.rollback();
					}
				} catch (SQLException ex) {
					throw new CustomException("Error al hacer rollback en la base de datos", ex);
				}
				// Message and cause come from the first error entry's "_error_message" and
				// "_error_exception" fields.
				output.setError(new OutputError()
						.setCodigo("005")
						.setMensaje(jo_error.getString("_error_message"))
						.setCausa(jo_error.getString("_error_exception")));
			}else{
				log.error("response malformed");
				output.setError(new OutputError()
						.setCodigo("005")
						.setMensaje("Response de archiving invalido")
						.setCausa(""));
			}
		}catch (Exception ex) {
			log.error("Error al procesar request", ex);
			output.setError(new OutputError()
					.setCodigo("005")
					.setMensaje(ex.getMessage())
					.setCausa(ex.getCause()));
			try {
				if (null != conn) {
					conn.rollback();
				}
			} catch (SQLException sqle) {
				throw new CustomException("Error al hacer rollback en la base de datos", sqle);
			}
		}finally{
			// Runs on every path; a close failure discards the built output and throws
			// CustomException instead.
			try {
				if (null != conn) {
					conn.close();
				}
			} catch (SQLException ex) {
				throw new CustomException("Error al cerrar la conexion a base de datos", ex);
			}
		}

		return output;
	}
}
