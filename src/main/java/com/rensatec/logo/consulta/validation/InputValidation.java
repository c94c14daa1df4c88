/*
 * Parses the request JSON into an Input and checks its fields against Metadata rules taken from
 * Configuration. getMetadata and getMetadataArrayList build the rules from comma-separated
 * property values. The validate methods then dispatch on tipo to the private valida checks, and
 * each check wraps its failure in InvalidAttribute001 with a readable message.
 * validateTituloAplicacion and validateFolios enforce their rule fully, while validateAtributos
 * reports a failed attribute only when it is required.
 */
package com.rensatec.logo.consulta.validation;

import com.rensatec.logo.consulta.config.Configuration;
import com.rensatec.logo.consulta.exception.CustomException;
import com.rensatec.logo.consulta.exception.InvalidAttribute001;
import com.rensatec.logo.consulta.exception.InvalidJSON004;
import com.rensatec.logo.consulta.model.input.Folio;
import com.rensatec.logo.consulta.model.input.Input;
import com.rensatec.logo.consulta.model.metadata.Metadata;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

public class InputValidation {

	private static Logger log = LogManager.getLogger(InputValidation.class);

	/**
	 * Jackson failures become InvalidJSON004. After parsing, tituloAplicacion must be non-blank,
	 * and a null value also lands in the catch.
	 */
	public static Input mapJsonInputString(String jsonInString) throws CustomException {

		log.info("Inicia mapeo de json input string");
		log.debug(jsonInString);

		Input input;

		try {

			input = new ObjectMapper().readValue(jsonInString, Input.class);

		} catch (IOException ex) {

			throw new InvalidJSON004(ex);

		}

		try {

			Validate.notBlank(input.getTituloAplicacion());

		} catch (Exception e) {

			throw new InvalidAttribute001("El atributo: \"tituloAplicacion\" esta vacio", e);

		}

		return input;

	}

	public static ArrayList<Metadata> getMetadataArrayList(Configuration conf, String prefix) {

		Set<Map.Entry<Object, Object>> entries = conf.getFilterProperties(prefix).entrySet();
		ArrayList<Metadata> metadatos = new ArrayList<Metadata>();

		for (Map.Entry<Object, Object> entrada : entries) {

			// The -1 limit keeps trailing empty strings, so a value such as
			// "a,b,c,string,1,10,no,," still gives nine parts. A value with fewer parts throws
			// ArrayIndexOutOfBoundsException.
			String[] partes = entrada.getValue().toString().split(",", -1);
			metadatos.add(new Metadata(partes[0], partes[1], partes[2], partes[3], partes[4], partes[5], partes[6],
					partes[7], partes[8]));

		}

		return metadatos;

	}

	public static Metadata getMetadata(Configuration conf, String key) {

		String valor = conf.getProperty(key);
		String[] partes = valor.split(",", -1);
		return new Metadata(partes[0], partes[1], partes[2], partes[3], partes[4], partes[5], partes[6], partes[7],
				partes[8]);

	}

	/**
	 * Runs the required check first, then one type check. A tipo other than number, string or date
	 * gets no type check. Any exception, including a null title, is rewrapped with its message.
	 */
	public static void validateTituloAplicacion(Input input, Metadata metadata) throws CustomException {

		try {

			String obligatorio = metadata.getObligatorio();
			String tipo = metadata.getTipo();

			if (obligatorio.equals("si")) {

				validaObligatorio(metadata.getNombre(), input.getTituloAplicacion());

			}

			if (tipo.equals("number")) {

				validaNumerico(metadata.getNombre(), input.getTituloAplicacion());

			} else if (tipo.equals("string")) {

				validaLongitud(metadata.getNombre(), metadata.getLongitudMinima(), metadata.getLongitudMaxima(),
						input.getTituloAplicacion().length());
				// StringUtils.split drops empty tokens, so "A||B" gives two values and an empty
				// list gives none.
				validaValoresAceptados(metadata.getNombre(),
						StringUtils.split(metadata.getValoresAceptados(), "|"),
						input.getTituloAplicacion());

			} else if (tipo.equals("date")) {

				validaFecha(metadata.getNombre(), input.getTituloAplicacion(), metadata.getRegEx());

			}

		} catch (Exception ex) {

			throw new InvalidAttribute001(ex.getMessage(), ex);

		}

	}

	public static void validateFolios(Input input, Metadata metadata) throws CustomException {

		try {

			String obligatorio = metadata.getObligatorio();
			String tipo = metadata.getTipo();

			Folio[] folios = input.getFolio();

			if (obligatorio.equals("si")) {

				// Only required folios reject a missing or empty array here, before the loop. After
				// that, each folio is checked in order and the first failure stops the rest.
				try {

					Validate.notEmpty(folios);

				} catch (Exception e) {

					throw new InvalidAttribute001("No se encontraron: \"folios\" informados", e);

				}

			}

			for (Folio folio : folios) {

				String folioDigitalizacion = folio.getFolioDigitalizacion();

				if (obligatorio.equals("si")) {

					validaObligatorio(metadata.getNombre(), folioDigitalizacion);

				}

				if (tipo.equals("number")) {

					validaNumerico(metadata.getNombre(), folioDigitalizacion);

				} else if (tipo.equals("string")) {

					// A null folioDigitalizacion throws here, and the outer catch rewraps it.
					validaLongitud(metadata.getNombre(), metadata.getLongitudMinima(), metadata.getLongitudMaxima(),
							folioDigitalizacion.length());
					validaValoresAceptados(metadata.getNombre(),
							StringUtils.split(metadata.getValoresAceptados(), "|"),
							folioDigitalizacion);

				} else if (tipo.equals("date")) {

					validaFecha(metadata.getNombre(), folioDigitalizacion, metadata.getRegEx());

				}

			}

		} catch (Exception ex) {

			throw new InvalidAttribute001(ex.getMessage(), ex);

		}

	}

	/**
	 * Uses no separate required check. A CustomException from an optional attribute is swallowed
	 * and the loop moves on to the next rule, so obligatorio only decides whether a failure is
	 * reported.
	 */
	public static void validateAtributos(Input input, ArrayList<Metadata> metadataProperties) throws CustomException {

		for (Metadata m : metadataProperties) {

			String obligatorio = m.getObligatorio();
			String tipo = m.getTipo();
			String nombre = m.getNombre();

			try {

				String valorAtributo = input.getValorAtributo(nombre);

				if (tipo.equals("number")) {

					validaNumerico(nombre, valorAtributo);

				} else if (tipo.equals("string")) {

					validaLongitud(nombre, m.getLongitudMinima(), m.getLongitudMaxima(), valorAtributo.length());
					validaValoresAceptados(nombre,
							StringUtils.split(m.getValoresAceptados(), "|"), valorAtributo);

				} else if (tipo.equals("date")) {

					validaFecha(nombre, valorAtributo, m.getRegEx());

				}

			} catch (CustomException e) {

				// los errores de validacion solo se propagan si el atributo es obligatorio
				if (obligatorio.equals("si")) {

					throw new InvalidAttribute001(e.getMessage(), e);

				}

			}

		}

	}

	/**
	 * An invalid pattern or a null value throws inside isValidFormat and ends up in this catch
	 * with the same message.
	 */
	private static void validaFecha(String atributo, String current_value, String formato) throws InvalidAttribute001 {

		try {

			log.info(String.format("Valida que el atributo \"%s\": \"%s\" sea una fecha en formato \"%s\"", atributo,
					current_value, formato));
			Validate.isTrue(isValidFormat(formato, current_value));

		} catch (Exception e) {

			throw new InvalidAttribute001(String.format("El atributo \"%s\": \"%s\" no es una fecha en formato \"%s\"",
					atributo, current_value, formato), e);

		}

	}

	public static boolean isValidFormat(String format, String value) {

		Date date = null;

		try {

			SimpleDateFormat sdf = new SimpleDateFormat(format);
			date = sdf.parse(value);

			// parse stops at the first character it can't use and rolls out-of-range fields over,
			// so formatting the result back and comparing it with the input rejects trailing text,
			// missing zero padding and overflowed days.
			if (!value.equals(sdf.format(date))) {

				date = null;

			}

		} catch (ParseException ex) {

			ex.printStackTrace();

		}

		return date != null;

	}

	private static void validaValoresAceptados(String atributo, String[] accepted_values, String current_value)
			throws InvalidAttribute001 {

		boolean flag = false;

		try {

			log.info(String.format("Valida que el valor del atributo \"%s\" sea: \"%s\"", atributo,
					Arrays.asList(accepted_values)));

			for (String accepted_value : accepted_values) {

				// The comparison ignores case: with accepted values "A" and "b", the input "B"
				// passes.
				if (accepted_value.toLowerCase().equals(current_value.toLowerCase())) {

					flag = true;

				}

			}

			if (accepted_values.length == 0) {
				flag = true;
			}

			if (flag == false) {

				// Thrown inside the try so that the catch replaces it with a message naming the
				// attribute and its value.
				throw new InvalidAttribute001();

			}

		} catch (Exception e) {

			throw new InvalidAttribute001(String.format("El atributo \"%s\": \"%s\" no es valido", atributo,
					current_value), e);

		}

	}

	private static void validaLongitud(String atributo, int min, int max, int current_value)
			throws InvalidAttribute001 {

		try {

			log.info(String.format("Valida que la longitud min y max del atributo \"%s\" este entre %s - %s", atributo,
					min, max));
			// Both bounds are inclusive: with min 1 and max 10, lengths 1 and 10 pass, while 0 and
			// 11 fail.
			Validate.inclusiveBetween(min, max, current_value);

		} catch (Exception e) {

			throw new InvalidAttribute001(String.format("La longitud del atributo \"%s\" debe estar entre %s - %s",
					atributo, min, max), e);

		}

	}

	private static void validaObligatorio(String atributo, String current_value) throws InvalidAttribute001 {

		try {

			log.info(String.format("Valida que el valor del atributo \"%s\" no sea vacio", atributo));
			// Only the empty string is rejected, so a value of spaces passes. A null value throws,
			// and the catch reports it as empty.
			Validate.isTrue(!current_value.isEmpty());

		} catch (Exception e) {

			throw new InvalidAttribute001(String.format("El atributo \"%s\" no puede estar vacio", atributo), e);

		}

	}

	private static void validaNumerico(String atributo, String current_value) throws InvalidAttribute001 {

		try {

			log.info(String.format("Valida que el valor del atributo \"%s\" sea numerico", atributo));
			// Accepts an optional leading sign. Decimals, spaces, blanks and values outside the
			// long range fail, so a 20-digit numeric string is rejected.
			Long.parseLong(current_value);

		} catch (Exception e) {

			throw new InvalidAttribute001(String.format("El atributo \"%s\" debe ser numerico", atributo), e);

		}

	}

}
