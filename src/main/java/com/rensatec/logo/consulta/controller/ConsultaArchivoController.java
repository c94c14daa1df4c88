/*
 * Downloads each requested folio from storage through a client built on the configured URL,
 * encodes it in Base64 and pairs it with a viewer link. Results are collected in request order.
 * The first failure appends one error entry and stops the loop, so later folios are not attempted.
 */
package com.rensatec.logo.consulta.controller;

import com.rensatec.logo.consulta.config.Configuration;
import com.rensatec.logo.consulta.dao.BucketDao;
import com.rensatec.logo.consulta.exception.CustomException;
import com.rensatec.logo.consulta.exception.TransactionalException005;
import com.rensatec.logo.consulta.model.JsonContract;
import com.rensatec.logo.consulta.model.input.Folio;
import com.rensatec.logo.consulta.model.input.Input;
import com.rensatec.logo.consulta.model.output.OutputError;
import com.rensatec.logo.consulta.model.output.OutputExito;
import com.rensatec.logo.consulta.util.Base64Util;
import com.syc.rig.client.RigClient;
import com.syc.rig.client.RigClientException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/***
 * Clase para gestionar la consulta de archivos
 *
 */
public class ConsultaArchivoController {
	
	private static Logger log = LogManager.getLogger(ConsultaArchivoController.class);
	
	static List<JsonContract> processRequest(Input input,Configuration conf) throws CustomException{
		List<JsonContract> output = new ArrayList<JsonContract>();

		try {
			String rigclient_url = conf.getProperty(Configuration.RIGCLIENT_URL);
			log.info("Conecta a Rig Client");
			RigClient rig = new RigClient(new String[] { rigclient_url });
			log.debug(String.format("rigclient_url: %s", rigclient_url));
			
			byte[] buffer;
			
			log.info("Rig client download request");
			Folio[] folios = input.getFolio();
			// An input without folios yields an empty list, since getFolio returns an empty array
			// instead of null; with folios A, B and C where B fails, the list holds A's success
			// followed by B's error.
			for (Folio folio : folios) {
				try {
					log.info("DESCARGARNDO FOLIO "+folio.getFolioDigitalizacion());
					buffer = BucketDao.download(rig, conf.getProperty(Configuration.BUCKET), folio.getFolioDigitalizacion());
					String byte_file = Base64Util.encodeFileToBase64Binary(buffer);
					
					// The visor property is a format pattern whose %s receives the folio number.
					output.add(
							new OutputExito()
								.setUrl(String.format(conf.getProperty(Configuration.VISOR), folio.getFolioDigitalizacion()))
								.setArchivo(byte_file));
					log.info("TERMINA CONSULTA DE FOLIO "+folio.getFolioDigitalizacion());
				} catch (RigClientException ex) {
					// Client and encoding failures are rewrapped as code 005, so the outer catch
					// reports them the same way as a failed status from BucketDao.
					throw new TransactionalException005(ex);
				} catch (UnsupportedEncodingException ex) {
					throw new TransactionalException005(ex);
				}
			}
			
		}catch(CustomException ex){
			output.add(
					new OutputError()
					.setCodigo(ex.getCodigo_error())
					.setMensaje(ex.getMessage())
					.setCausa(ex.getCause()));
		}
		return output;
	}

}
