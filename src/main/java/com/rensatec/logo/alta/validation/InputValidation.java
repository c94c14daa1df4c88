/*
 * Validates an incoming JSON request in two stages. mapJsonInputString parses the text into an
 * Input and rejects a blank title, a blank file or an empty attribute list. The validate methods
 * then check the title, the file and each attribute against Metadata rules read from the
 * Configuration as comma-separated property values. Each private check logs, tests one condition
 * and rethrows any failure as InvalidAttribute001 with a readable message; the public methods keep
 * or drop that error depending on whether the field is required. All methods are static.
 */
package com.rensatec.logo.alta.validation;

import com.rensatec.logo.alta.config.Configuration;
import com.rensatec.logo.alta.exception.CustomException;
import com.rensatec.logo.alta.exception.InvalidAttribute001;
import com.rensatec.logo.alta.exception.InvalidJSON004;
import com.rensatec.logo.alta.model.input.Input;
import com.rensatec.logo.alta.model.metadata.Metadata;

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
	 * The presence checks run in the order title, file, attributes, so the first missing field
	 * decides the error.
	 */
	public static Input mapJsonInputString(String jsonInString) throws CustomException{
		
		log.info("Inicia mapeo de json input string");
		log.debug(jsonInString);
		
		final ObjectMapper mapper = new ObjectMapper();
		final Input input;

		
		// Any IOException from Jackson, whether from malformed JSON or from unmappable fields,
		// becomes InvalidJSON004 before any field is checked.
		try {
			input = mapper.readValue(jsonInString, Input.class);
		} catch (IOException ex) {
			throw new InvalidJSON004(ex);
		}
		
		// Validate.notBlank throws NullPointerException on null and IllegalArgumentException on
		// empty or whitespace text; catching Exception maps both to the same InvalidAttribute001.
		try{
			Validate.notBlank(input.getTituloAplicacion());
		} catch (Exception e) {
            throw new InvalidAttribute001(
            		"El atributo: \"tituloAplicacion\" esta vacio",
            		e);
        }	
		
		try{
			Validate.notBlank(input.getByteFile());
		} catch (Exception e) {
            throw new InvalidAttribute001(
            		"El atributo: \"byteFile\" esta vacio",
            		e);
        }	
		
		// notEmpty rejects both a missing and a zero-length attribute array, and the later name
		// lookups rely on that.
		try{
			Validate.notEmpty(input.getAtributos());
		} catch (Exception e) {
            throw new InvalidAttribute001(
            		"No se encontraron \"atributos\" informados",
            		e);
        }
		
		return input;
	}	
	
	public static ArrayList<Metadata> getMetadataArrayList(Configuration conf,String prefix){
		
		Set<Map.Entry<Object, Object>> entries = conf.getFilterProperties(prefix).entrySet();
		ArrayList<Metadata> metadatas = new ArrayList<Metadata>();
		
		for (Map.Entry<Object, Object> entry : entries){
			// The limit -1 keeps trailing empty parts, so "c,n,d,string,1,5,si,," still yields
			// nine parts; a value with fewer than nine parts fails with
			// ArrayIndexOutOfBoundsException.
			String [] partes = entry.getValue().toString().split(",", -1);
			metadatas.add(new Metadata(partes[0], partes[1], partes[2], 
									   partes[3], partes[4], partes[5], 
									   partes[6], partes[7], partes[8]));
		}
		
		return metadatas;		
	}
	
	/**
	 * Reads a single rule by key and splits it the same way as getMetadataArrayList, so it has the
	 * same nine-part requirement.
	 */
	public static Metadata getMetadata(Configuration conf, String key){
		String valor = conf.getProperty(key);
		String[] partes = valor.split(",", -1);
		return new Metadata(partes[0], partes[1], partes[2], 
							partes[3], partes[4], partes[5], 
							partes[6], partes[7], partes[8]);
	}
	
	/**
	 * The required check runs only when obligatorio is exactly "si" (case-sensitive). It is
	 * followed by one type branch: number, string (length plus accepted values) or date; any other
	 * type gets no type check. Every failure, including runtime exceptions, is rethrown as
	 * InvalidAttribute001 with the inner message kept.
	 */
	public static void validateTituloAplicacion(Input input, Metadata metadata) throws CustomException  {
		
		try{
			String obligatorio = metadata.getObligatorio();
			String tipo = metadata.getTipo();
			
			//TODO: refactor, codigo repetido.
			
			if(obligatorio.equals("si"))
				InputValidation.validaObligatorio(metadata.getNombre(), 
															 input.getTituloAplicacion());
			
			if(tipo.equals("number"))
				InputValidation.validaNumerico(metadata.getNombre(), 
															 input.getTituloAplicacion());
			else
			if(tipo.equals("string")){
				// The length is compared, not the value: with a minimum of 1 and a maximum of 10,
				// an 11-character title fails.
				InputValidation.validaLongitud(metadata.getNombre(), 
															 metadata.getLongitudMinima(), 
															 metadata.getLongitudMaxima(), 
															 input.getTituloAplicacion().length());
	
				// An empty accepted-values part splits to an empty array, which
				// validaValoresAceptados treats as accepting any value.
				InputValidation.validaValoresAceptados(metadata.getNombre(), 
															 StringUtils.split(metadata.getValoresAceptados(), "|"), 
															 input.getTituloAplicacion());
			}
			else
			if(tipo.equals("date")){
				// The Metadata pattern part is used as a SimpleDateFormat pattern, not as a
				// regular expression.
				InputValidation.validaFecha(metadata.getNombre(), 
															 input.getTituloAplicacion(), 
															 metadata.getRegEx());
			}
			
		} catch (Exception ex) {
            throw new InvalidAttribute001(
            		ex.getMessage(),
            		ex);
		}
	}
	
	/**
	 * Same sequence of checks as validateTituloAplicacion, applied to the file content string.
	 */
	public static void validateByteFile(Input input, Metadata metadata) throws CustomException  {
		
		try{
			String obligatorio = metadata.getObligatorio();
			String tipo = metadata.getTipo();
			
			//TODO: refactor, codigo repetido.
			
			if(obligatorio.equals("si"))
				InputValidation.validaObligatorio(metadata.getNombre(), 
															 input.getByteFile());
			
			if(tipo.equals("number"))
				InputValidation.validaNumerico(metadata.getNombre(), 
															 input.getByteFile());
			else
			if(tipo.equals("string")){
				InputValidation.validaLongitud(metadata.getNombre(), 
															 metadata.getLongitudMinima(), 
															 metadata.getLongitudMaxima(), 
															 input.getByteFile().length());
	
				InputValidation.validaValoresAceptados(metadata.getNombre(), 
															 StringUtils.split(metadata.getValoresAceptados(), "|"), 
															 input.getByteFile());
			}
			else
			if(tipo.equals("date")){
				InputValidation.validaFecha(metadata.getNombre(), 
															 input.getByteFile(), 
															 metadata.getRegEx());
			}
			
		} catch (Exception ex) {
            throw new InvalidAttribute001(
            		ex.getMessage(),
            		ex);
		}
	}	
	
	/**
	 * Each rule's nombre is looked up against the attributes' campo. There is no separate
	 * empty-value check here. A failure is fatal only when obligatorio is "si"; failures for any
	 * other rule are skipped, including a missing attribute.
	 */
	public static void validateAtributos(Input input, ArrayList<Metadata> metadataProperties) throws CustomException  {
		
		//TODO: refactor, codigo repetido.
		for (Metadata m : metadataProperties){
			String obligatorio = m.getObligatorio();
			String tipo=m.getTipo();
			String nombre=m.getNombre();
			
			try{
				// A missing attribute throws AttributeNotFound002 here, which the catch below
				// handles like any other validation failure.
				String valorAtributo = input.getValorAtributo(nombre);
				
				if(tipo.equals("number"))
					InputValidation.validaNumerico(nombre,valorAtributo);
				else
				if(tipo.equals("string")){
					InputValidation.validaLongitud
						(nombre, 
						 m.getLongitudMinima(), m.getLongitudMaxima(), 
						 valorAtributo.length());
		
					InputValidation.validaValoresAceptados
						(nombre, 
						 StringUtils.split(m.getValoresAceptados(), "|"), 
						 valorAtributo);				
				}
				else
				if(tipo.equals("date")){
					InputValidation.validaFecha(nombre, valorAtributo, m.getRegEx());
				}
					
			} catch (CustomException e) {
				//los errores de atributos no obligatorios se ignoran
				if(obligatorio.equals("si"))
		            throw new InvalidAttribute001(e.getMessage(), e);
			}
		}	
	}		
	
	//TODO: mover a archivo de constantes los mensajes de error 
	
	private static void validaFecha(String atributo, String current_value, String formato) throws InvalidAttribute001{
	        try
	        {
	        	log.info(String.format("Valida que el atributo \"%s\": \"%s\" sea una fecha en formato \"%s\"",
	        						   atributo, current_value, formato));
	        	
	        	// isValidFormat returns false rather than throwing for text that does not match,
	        	// and Validate.isTrue turns that into an exception. An invalid pattern throws
	        	// straight out of isValidFormat instead, and both paths end in the same
	        	// InvalidAttribute001.
	        	Validate.isTrue(isValidFormat(formato, current_value));
	        	
	        } catch (Exception e) {
	            throw new InvalidAttribute001(
	            		String.format("El atributo \"%s\": \"%s\" no es una fecha en formato \"%s\"",atributo,current_value,formato),
	            		e);
	        }
	}	
	
	/**
	 * Parses the value, formats it back and requires an exact match, which rejects what lenient
	 * parsing accepts: with "dd/MM/yyyy", "31/02/2020" parses as 02/03/2020 and "1/02/2020"
	 * formats back as "01/02/2020", so both return false.
	 */
	public static boolean isValidFormat(String format, String value) {
	    Date date = null;
	    try {
	        SimpleDateFormat sdf = new SimpleDateFormat(format);
	        date = sdf.parse(value);
	        if (!value.equals(sdf.format(date))) {
	            date = null;
	        }
	    } catch (ParseException ex) {
	        // On a parse failure the trace is only printed; date stays null and the method returns
	        // false.
	        ex.printStackTrace();
	    }
	    return date != null;
	}	
	
	/**
	 * Matching ignores case, so accepted values "A|B" admit "b". commons-lang split merges
	 * adjacent separators, so "A||B" also yields two values.
	 */
	private static void validaValoresAceptados(String atributo, String[] accepted_values, String current_value) throws InvalidAttribute001{
        boolean flag = false;
        try
        {
        	log.info(String.format("Valida que el valor del atributo \"%s\" sea: \"%s\"",
        						   atributo, Arrays.asList(accepted_values)));
        	
            for(String accepted_value : accepted_values){
                if(accepted_value.toLowerCase().equals(current_value.toLowerCase())) {
                	flag = true;
                }
            }

            // An empty list of accepted values means no restriction.
            if(accepted_values.length == 0) flag = true;
            
            // The bare exception thrown here is caught just below and replaced by one that names
            // the attribute and value.
            if(!flag)
            	throw new InvalidAttribute001();
        } catch (Exception e) {
            throw new InvalidAttribute001(
            		String.format("El atributo \"%s\": \"%s\" no es valido",atributo,current_value),
            		e);
        }
	}
	
	/**
	 * current_value is a length supplied by the caller, not the text itself, and both bounds are
	 * inclusive.
	 */
	private static void validaLongitud(String atributo, int min, int max, int current_value) throws InvalidAttribute001{
        try
        {
        	log.info(String.format("Valida que la longitud min y max del atributo \"%s\" este entre %s - %s",
        						   atributo, min, max));
        	
        	Validate.inclusiveBetween(min, max, current_value);
        } catch (Exception e) {
            throw new InvalidAttribute001(
            		String.format("La longitud del atributo \"%s\" debe estar entre %s - %s",atributo, min, max),
            		e);
        }
	}
	
	private static void validaObligatorio(String atributo, String current_value) throws InvalidAttribute001{
        try
        {
        	log.info(String.format("Valida que el valor del atributo \"%s\" no sea vacio",
        						   atributo));
        	
        	// A null value throws NullPointerException here, which is reported as the same
        	// empty-value error; whitespace-only text is not empty and passes.
        	Validate.isTrue(!current_value.isEmpty());
        } catch (Exception e) {
            throw new InvalidAttribute001(String.format("El atributo \"%s\" no puede estar vacio",atributo), e);
        }
	}	
	
	private static void validaNumerico(String atributo, String current_value) throws InvalidAttribute001{
        try
        {
        	log.info(String.format("Valida que el valor del atributo \"%s\" sea numerico",
        						   atributo));
        	
        	// Accepts only what Long.parseLong accepts, an optional sign followed by decimal
        	// digits within the long range, so "12.5", "1e3" and "99999999999999999999" all fail.
        	Long.parseLong(current_value);
        } catch (Exception e) {
            throw new InvalidAttribute001(String.format("El atributo \"%s\" debe ser numerico",atributo), e);
        }
	}		
}
