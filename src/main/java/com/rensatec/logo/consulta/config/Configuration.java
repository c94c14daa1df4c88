/*
 * Loads one properties file, named by a drawer name plus the .properties suffix, into a Properties
 * instance owned by each Configuration. The constructor checks that the name stays inside the
 * working directory and reads the file from there. On any read failure it falls back to the same
 * name on the classpath, and any failure to load ends as an OperationNotDefined003. Callers then
 * read trimmed values by key or collect all keys that share a prefix.
 */
package com.rensatec.logo.consulta.config;

import com.rensatec.logo.consulta.exception.CustomException;
import com.rensatec.logo.consulta.exception.OperationNotDefined003;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Configuracion para leer propertyFiles
 * 
 *
 */
public class Configuration {

	private static Logger log = LogManager.getLogger(Configuration.class);

	private final Properties properties = new Properties();

	public static final String NUMBER = "number";
	public static final String STRING = "string";
	public static final String DATE = "date";
	public static final String BUCKET = "bucket";

	public static final String TITULO_APLICACION = "tituloAplicacion";
	public static final String FOLIO = "folio";

	public static final String PREFIX_ATRIBUTOS = "atributos.";
	public static final String PREFIX_ATRIBUTOSCONSULTA = "atributosConsulta.";
	public static final String VISOR = "visor";
	public static final String SI = "si";
	public static final String RIGCLIENT_URL = "rigclient.url";


	/**
	 * Constructor para crear una configuracion
	 * 
	 * @param drawer
	 *            Nombre del archivo properties a consultar, no debe de tener extension.
	 * @throws CustomException
	 */
	public Configuration(String drawer) throws CustomException {

		Validate.notBlank(drawer, String.format("Parametro de gaveta nulo para la recuperacion de archivo de propiedades: %s", drawer));
		String propertiesName = String.format("%s.properties", StringUtils.trim(drawer));

		log.debug(String.format("Usando %s", propertiesName));

		// Canonical paths are compared, so a drawer such as "../otro" becomes
		// "../otro.properties", resolves above the working directory and is refused before any
		// read.
		if (!isInsideBase(propertiesName)) {
			log.error("No se encontro archivo de propiedades");
			throw new OperationNotDefined003(new FileNotFoundException(propertiesName));
		}

		InputStream is = null;
		try {
			File file = new File(String.format("./%s", propertiesName));
			is = new FileInputStream(file);
			this.getProperties().load(is);
		} catch (IOException e1) {
			// A file that is absent or unreadable in the working directory is retried as a
			// classpath resource of the same name; a missing resource hands null to load, which
			// throws, and that also ends as code 003.
			try (InputStream recurso = Configuration.class.getClassLoader().getResourceAsStream(propertiesName)) {
				this.getProperties().load(recurso);
			} catch (Exception e) {
				log.error("No se encontro archivo de propiedades");
				throw new OperationNotDefined003(e);
			}
		} finally {
			// The file stream is closed here and the classpath one by its try; a failed close is
			// logged and never replaces the result.
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				log.warn("Cerrando inputstream en archivo de configuracion");
			}
		}

	}

	private static boolean isInsideBase(String name) {
		try {
			File base = new File(".").getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			// Path.startsWith compares whole name elements, so a sibling directory whose name only
			// begins like the base's name does not count as inside.
			return target.toPath().startsWith(base.toPath());
		} catch (IOException e) {
			// A path that cannot be made canonical is treated as outside, which the constructor
			// turns into code 003.
			return false;
		}
	}

	public Properties getProperties() {
		return this.properties;
	}

	/**
	 * Obtiene las propiedades con el key que comienza como lo define
	 * initialMatcher
	 * 
	 * @param initialMatcher
	 * @return
	 */
	public Properties getFilterProperties(String initialMatcher) {
		Properties props = new Properties();
		String key;
		String value;
		// propertyNames also yields keys from any defaults list, and each value goes through
		// getProperty, so it is trimmed; with prefix "atributosConsulta." a key
		// "atributosConsulta.fecha" is copied and "folio" is not.
		Enumeration<?> prop = this.getProperties().propertyNames();
		while (prop.hasMoreElements()) {
			key = (String) prop.nextElement();
			value = this.getProperty(key);
			if (key.startsWith(initialMatcher)) {
				props.put(key, value);
			}
		}
		return props;
	}

	public String getProperty(String key) {
		// Returns null when the key is absent, since trimming null gives null.
		return StringUtils.trim(this.getProperties().getProperty(key));
	}

	@Override
	public String toString() {
		return "Configuration [properties=" + properties + "]";
	}

}
