/*
 * Entry point that takes a JSON request string and returns a JSON response string. It maps the
 * input and loads the properties named after the lowercased application title. It then reads the
 * metadata rules for title, file and attributes and validates the input against them in that
 * order. Only after that does it hand input and configuration to AltaArchivoController. Caught
 * exceptions become an error Output, where CustomException keeps its own code and others get 005.
 */
package com.rensatec.logo.alta.controller;

import com.rensatec.logo.alta.config.Configuration;
import com.rensatec.logo.alta.exception.CustomException;
import com.rensatec.logo.alta.model.input.Input;
import com.rensatec.logo.alta.model.metadata.Metadata;
import com.rensatec.logo.alta.model.output.Output;
import com.rensatec.logo.alta.model.output.OutputError;
import com.rensatec.logo.alta.validation.InputValidation;

import java.util.ArrayList;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class FlujoController {

	private static final Logger log = LogManager.getLogger(FlujoController.class);
	/*
	 * Metodo para iniciar el flujo
	 * */
	public static String iniciarFlujo(String jsonInString ){
		
		log.info("*********************INICIA*FLUJO**************************");
		
		try {

			log.info("Mapea json input string");
			Input input = InputValidation.mapJsonInputString(jsonInString);

			// The properties file depends on the input's title, so mapping must come first; e.g.
			// "Ventas" loads ventas.properties, and a null title throws here and is reported as
			// 005.
			Configuration conf = new Configuration(input.getTituloAplicacion().toLowerCase());
			
			log.info("Obtiene metadata del archivo properties");
			Metadata tituloAplicacion = InputValidation.getMetadata(conf, Configuration.TITULO_APLICACION);
			Metadata byteFile = InputValidation.getMetadata(conf, Configuration.BYTE_FILE);
			ArrayList<Metadata> atributos = InputValidation.getMetadataArrayList(conf, Configuration.PREFIX_ATRIBUTOS);
			
			log.info("Valida tituloAplicacion");
			InputValidation.validateTituloAplicacion(input, tituloAplicacion);
			
			log.info("Valida byteFile");
			InputValidation.validateByteFile(input, byteFile);
			
			log.info("Valida atributos");
			InputValidation.validateAtributos(input, atributos);
			
			log.info("Ejecuta Controller Alta Controller");
			
			// CustomExceptions escaping processRequest, such as rollback or close failures, are
			// also answered by the catch blocks below.
			return AltaArchivoController.processRequest(input, conf).toJsonString();

		}catch (CustomException ex) {
			log.error("Error al iniciar el flujo CustomException", ex);
			return new Output().setError(new OutputError()
					.setCodigo(ex.getCodigo_error())
					.setMensaje(ex.getMessage())
					.setCausa(ex.getCause())).toJsonString();
		}catch (Exception e) {
			log.error("Error al iniciar el flujo Exception", e);
			return new Output().setError(new OutputError()
					.setCodigo("005")
					.setMensaje(e.getMessage())
					.setCausa(e.getCause())).toJsonString();
		}
	}
}
