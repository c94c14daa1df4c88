package com.rensatec.logo.consulta.dao;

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

	public static byte[] download(RigClient rig, String bucket, String key) {
		log.info("Inicia download RigClient");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		log.info(String.format("bucket: %s", bucket));
		// The status is only logged; whatever reached the stream is returned, possibly an empty
		// array.
		int status_code = rig.download(bucket, key, baos);
		log.info(String.format("Status code: %s", status_code));

		return baos.toByteArray();
	}

}
