/*
 * Stand-in for the storage client, which can't be had here. It keeps each bucket as a folder under
 * the folder that the file: URL names, each object under the SHA-1 hex of its bytes, and its
 * metadata beside it as <key>.json.
 */
package com.syc.rig.client;

import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class RigClient {

	private static Logger log = LogManager.getLogger(RigClient.class);

	private final Path carpeta;

	public RigClient(String[] urls) {
		try {
			this.carpeta = Paths.get(new URL(urls[0]).getPath());
		} catch (MalformedURLException e) {
			throw new RigClientException(String.format("URL de storage invalida: %s", urls[0]), e);
		}
	}

	public String upload(String bucket, Map<String, Object> metadata, byte[] data) {
		String key = DigestUtils.sha1Hex(data);
		JSONObject respuesta = new JSONObject().put("success", new JSONArray()).put("error", new JSONArray());
		try {
			Path objeto = carpeta.resolve(bucket).resolve(key);
			Files.createDirectories(objeto.getParent());
			Files.write(objeto, data);
			Files.write(objeto.resolveSibling(key + ".json"),
					new JSONObject(metadata).toString().getBytes(StandardCharsets.UTF_8));
			respuesta.getJSONArray("success").put(new JSONObject().put("_s3_key", key));
		} catch (IOException e) {
			log.error("No se pudo escribir en el storage", e);
			respuesta.getJSONArray("error").put(new JSONObject()
					.put("_error_message", String.valueOf(e.getMessage()))
					.put("_error_exception", e.getClass().getName()));
		}
		return respuesta.toString();
	}

	public int download(String bucket, String key, OutputStream out) {
		if (!Files.isDirectory(carpeta)) {
			throw new RigClientException(String.format("No se puede leer el storage: %s", carpeta), null);
		}
		Path objeto = carpeta.resolve(bucket).resolve(key);
		if (!Files.exists(objeto)) {
			return 404;
		}
		try {
			Files.copy(objeto, out);
			return 200;
		} catch (IOException e) {
			throw new RigClientException(String.format("No se puede leer el objeto: %s", objeto), e);
		}
	}
}
