/*
 * Builds the metadata map for one file and uploads the decoded bytes through RigClient to the
 * configured bucket. It returns the raw reply for the caller to parse. The map starts with the
 * fixed entries from putMetadataNoInformada. It is then extended from the properties under the
 * "metadata." prefix, each entry mapping an input metadata name to a field key.
 */
package com.rensatec.logo.alta.dao;

import com.rensatec.logo.alta.config.Configuration;
import com.rensatec.logo.alta.exception.CustomException;
import com.rensatec.logo.alta.model.input.Input;
import com.rensatec.logo.alta.model.metadata.Metadata;
import com.rensatec.logo.alta.validation.InputValidation;
import com.syc.rig.client.RigClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class BucketDao {

	private static Logger log = LogManager.getLogger(BucketDao.class);

	public static String upload(RigClient rig, Input input, Configuration conf) throws CustomException{
		
		log.info("Inicia upload RigClient");
		
		log.info("Decodifica archivo base64");
		byte[] buffer = Base64.decodeBase64(input.getByteFile());
		
		log.info("Obtiene el sha1(id unico del archivo) del archivo");
		String sha1Hex = DigestUtils.sha1Hex(buffer);
		log.debug(sha1Hex);
		
		log.info("Construye objeto de metadata para bucket archiving");
		Map<String, Object> metadata = new HashMap<String, Object>();
		putMetadataNoInformada(metadata, input);
		
		ArrayList<Metadata> metadataArrayList = InputValidation.getMetadataArrayList(conf, Configuration.PREFIX_METADATA);
		for(Metadata md : metadataArrayList){
			// "number" entries are stored as Integer, so a non-numeric or out-of-int-range value
			// throws NumberFormatException; every other type keeps the given string, and a
			// repeated field overwrites earlier entries, fixed ones included.
			if(md.getTipo().equals(Configuration.NUMBER)){
				metadata.put(md.getCampo(), Integer.parseInt(input.getValorMetadata(md.getNombre())));
			}else {
				metadata.put(md.getCampo(), input.getValorMetadata(md.getNombre()));
			}
		}
		
		log.debug(metadata);
		
		String bucket = conf.getProperty(Configuration.BUCKET);
		
		log.info(String.format("bucket: %s", bucket));
		// The reply is returned unparsed; AltaArchivoController reads it as JSON with success and
		// error arrays.
		String archiving_response = rig.upload(bucket, metadata, buffer);
		
		log.info(String.format("archiving_response: %s", archiving_response));
		
		return archiving_response;
	}
	
	private static void putMetadataNoInformada(Map<String, Object> metadata, Input input){
		log.info("Decodifica archivo base64");
		byte[] buffer = Base64.decodeBase64(input.getByteFile());
		
		log.info("Obtiene el sha1(id unico del archivo) del archivo");
		String sha1Hex = DigestUtils.sha1Hex(buffer);
		log.debug(sha1Hex);
		
		// These fixed entries are written first, so configured metadata with the same key replaces
		// them.
		metadata.put("g", 0);
		metadata.put("c", 0);
		metadata.put("d", 0);
		metadata.put("v", 0);
		metadata.put("p", 0);
		metadata.put("f", "folio_digitalizacion");
		// Local-time timestamp, day/month/year with a 24-hour clock.
		metadata.put("fd", DateFormatUtils.format(new Date(), "dd/MM/yyyy HH:mm:ss"));
		// Size counts decoded bytes; the SHA-1 is 40 lowercase hex characters.
		metadata.put("s", buffer.length);
		metadata.put("sha1N", sha1Hex);
		metadata.put("n", "ruta_archivo");
	}
}
