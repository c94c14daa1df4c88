/*
 * Loads a Properties set named after a caller-supplied key and serves trimmed values from it. It
 * reads the file from the working directory first and falls back to the classpath. The constructor
 * checks that the name resolves to a file directly inside the working directory before any read.
 * It then fills the single properties object that getProperty and getFilterProperties read. The
 * string constants are property keys, key prefixes and type tags that other classes look up here.
 */
package com.rensatec.logo.alta.config;

import com.rensatec.logo.alta.exception.CustomException;
import com.rensatec.logo.alta.exception.OperationNotDefined003;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class Configuration {

	private static Logger log = LogManager.getLogger(Configuration.class);

	/**
	 * Filled once by the constructor and read by every accessor; getProperties hands out this same
	 * mutable object.
	 */
	private final Properties properties = new Properties();

	public static final String DATABASE_DRIVER = "database.driver";
	public static final String DATABASE_URL = "database.url";
	public static final String DATABASE_USER = "database.user";
	public static final String DATABASE_PASSWORD = "database.password";
	public static final String DATABASE_SID = "database.sid";

	public static final String NUMBER = "number";
	public static final String STRING = "string";
	public static final String DATE = "date";
	public static final String BASE64 = "base64";

	public static final String BUCKET = "bucket";

	public static final String TITULO_APLICACION = "tituloAplicacion";
	public static final String BYTE_FILE = "byteFile";

	public static final String PREFIX_ATRIBUTOS = "atributos.";
	public static final String PREFIX_ATRIBUTOSCONSULTA = "atributosConsulta.";
	public static final String PREFIX_METADATA = "metadata.";

	public static final String SI = "si";

	public static final String RIGCLIENT_URL = "rigclient.url";

	public Configuration(String drawer) throws CustomException {
		// A null drawer makes Validate throw NullPointerException and a blank one
		// IllegalArgumentException, both before any file access.
		Validate.notBlank(drawer,
				String.format("Parametro de gaveta nulo para la recuperacion de archivo de propiedades: %s", drawer));	
		String propertiesName = String.format("%s.properties", StringUtils.trim(drawer));
		log.debug(String.format("Usando %s", propertiesName));
		try {
			// The name must resolve to a direct child of the working directory: "ventas" gives
			// base/ventas.properties, whose parent is base, so it passes; "../x" or "a/x" gives
			// another parent and is rejected.
			Path base = Paths.get("").toAbsolutePath().normalize();
			Path target = base.resolve(propertiesName).normalize();
			if (!base.equals(target.getParent())) {
				log.error("Nombre de archivo de propiedades invalido");
				throw new OperationNotDefined003(new IOException(
						String.format("Nombre de archivo de propiedades invalido: %s", propertiesName)));
			}
		} catch (InvalidPathException e) {
			log.error("Nombre de archivo de propiedades invalido");
			throw new OperationNotDefined003(e);
		}
		FileInputStream is = null;
		File file = null;
		
		try{
			file = new File(String.format("./%s", propertiesName));
			is = new FileInputStream(file);
			this.getProperties().load(is);
		}catch (IOException e1) {
			// si no existe en el directorio de trabajo, se busca en el classpath
			try (InputStream recurso = Configuration.class.getClassLoader().getResourceAsStream(propertiesName)) {
				// getResourceAsStream returns null when the resource is absent, so load throws
				// NullPointerException, which the catch turns into OperationNotDefined003 like any
				// read error.
				this.getProperties().load(recurso);
			} catch (Exception e) {
				log.error("No se encontro archivo de propiedades");
				throw new OperationNotDefined003(e);
			}
		}finally{
			// Only the working-directory stream is closed here; a close failure is logged, not
			// rethrown, so loaded properties are kept.
			try {
				if(is != null) {
					is.close();
				}
			} catch (IOException e1) {
				log.warn("Cerrando inputstream en archivo de configuracion");
			}
		}
	}

	public Properties getProperties(){
		return properties;
	}

	/**
	 * Keeps full keys and trimmed values, e.g. prefix "atributos." keeps "atributos.a = X " as
	 * "atributos.a" -> "X"; an empty prefix copies everything.
	 */
	public Properties getFilterProperties(String prefix) {
		Properties props = new Properties();
		Enumeration<?> keys = this.getProperties().propertyNames();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String value = this.getProperty(key);
			if (key.startsWith(prefix)) {
				props.put(key, value);
			}
		}
		return props;
	}

	public String getProperty(String key) {
		// A missing key yields null; otherwise surrounding whitespace and control characters are
		// removed.
		return StringUtils.trim(this.getProperties().getProperty(key));
	}

	@Override
	public String toString() {
		return "Configuration [properties=" + properties + "]";
	}
}
