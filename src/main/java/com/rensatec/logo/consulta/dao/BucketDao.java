package com.rensatec.logo.consulta.dao;

import com.rensatec.logo.consulta.exception.TransactionalException005;
import com.syc.rig.client.RigClient;

import java.io.ByteArrayOutputStream;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Capa de acceso a bucket, del storage definido para el consumo de archivos
 * 
 * 
 */
public class BucketDao {

	private static Logger log = LogManager.getLogger(BucketDao.class);

	public static byte[] download(RigClient rig, String bucket, String key) throws TransactionalException005 {
		log.info("Inicia download RigClient");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		log.info(String.format("bucket: %s", bucket));
		// A status outside 2xx, such as a folio that is not stored, ends the request with code 005.
		int status_code = rig.download(bucket, key, baos);
		log.info(String.format("Status code: %s", status_code));
		if (status_code < 200 || status_code > 299) {
			throw new TransactionalException005(String.format("Error al descargar el folio: %s, status code: %s", key, status_code), null);
		}

		return baos.toByteArray();
	}

}
