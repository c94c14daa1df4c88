/*
 * Runs one request end to end. It parses the JSON text into an Input, loads the properties file
 * named after the lowercased application title and reads the field rules from it. It then
 * validates title, folios and attributes in that order, and only then downloads. Every outcome,
 * success or failure, comes back as the string form of a list of result objects.
 */
package com.rensatec.logo.consulta.controller;

import com.rensatec.logo.consulta.config.Configuration;
import com.rensatec.logo.consulta.exception.CustomException;
import com.rensatec.logo.consulta.model.JsonContract;
import com.rensatec.logo.consulta.model.input.Input;
import com.rensatec.logo.consulta.model.metadata.Metadata;
import com.rensatec.logo.consulta.model.output.OutputError;
import com.rensatec.logo.consulta.validation.InputValidation;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/***
 * Controller para iniciar el flujo
 *
 */
public class FlujoController {

	private static final Logger log = LogManager.getLogger(FlujoController.class);

	public static String iniciarFlujo(String json_in_string) {
		log.info("***********************************************************");
		log.info("*********************INICIA*FLUJO**************************");
		log.info("***********************************************************");

		List<JsonContract> output = new ArrayList<JsonContract>();
		try {

			log.info("Mapea json input string");
			Input input = InputValidation.mapJsonInputString(json_in_string);

			// The title selects the properties file, so "Ventas" loads ventas.properties; a
			// missing title throws a NullPointerException here, which the generic branch reports
			// with code 000.
			Configuration conf = new Configuration(input.getTituloAplicacion().toLowerCase());

			log.info("Obtiene metadata del archivo properties");
			Metadata tituloAplicacion = InputValidation.getMetadata(conf, Configuration.TITULO_APLICACION);
			Metadata folio = InputValidation.getMetadata(conf, Configuration.FOLIO);
			// Metadata is read before any check because each validation compares the input against
			// these rules.
			ArrayList<Metadata> atributos = InputValidation.getMetadataArrayList(conf, Configuration.PREFIX_ATRIBUTOSCONSULTA);

			log.info("Valida tituloAplicacion");
			InputValidation.validateTituloAplicacion(input, tituloAplicacion);

			log.info("Valida folios");
			InputValidation.validateFolios(input, folio);

			log.info("Valida atributos");
			InputValidation.validateAtributos(input, atributos);
			
			log.info("Ejecuta Controller consulta Controller");
			return ConsultaArchivoController.processRequest(input, conf).toString();

		} catch (CustomException ex) {
			log.error("Error al iniciar el flujo", ex);
			output.add(new OutputError().setCodigo(ex.getCodigo_error()).setMensaje(ex.getMessage()).setCausa(ex.getCause()));
			return output.toString();
		} catch (Exception ex2) {
			// Errors that are not a CustomException carry no code of their own, so they are tagged
			// 000.
			output.add(new OutputError().setCodigo("000").setMensaje(ex2.getMessage()).setCausa(ex2.getCause()));
		}
		return output.toString();
	}
}
