/*
 * Checks InputValidation.validateAtributos one rule at a time through pasa(), which validates a
 * single mandatory attribute against a rule of length 2 to 4 and reports whether it is accepted.
 * Dates must match their pattern exactly and be real calendar days. Length limits are inclusive at
 * both ends. Accepted values separated by "|" are compared without regard to case and must match
 * whole, and an empty list accepts any value.
 */
package com.rensatec.logo.alta.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rensatec.logo.alta.exception.CustomException;
import com.rensatec.logo.alta.model.input.Atributo;
import com.rensatec.logo.alta.model.input.Input;
import com.rensatec.logo.alta.model.metadata.Metadata;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

public class InputValidationTest {

	@Test
	public void fechaQueNoSeLeeIgualSeRechaza() {
		// Ten characters pass even though the rule allows 2 to 4, so date rules are not held to
		// the length limits.
		assertTrue(pasa("date", "", "17/12/2026", "dd/MM/yyyy"));
		// February 31 matches the pattern but is not a real day.
		assertFalse(pasa("date", "", "31/02/2026", "dd/MM/yyyy"));
		// A one-digit day does not fill "dd".
		assertFalse(pasa("date", "", "7/12/2026", "dd/MM/yyyy"));
		assertFalse(pasa("date", "", "17/12/2026 10:00", "dd/MM/yyyy"));
	}

	@Test
	public void longitudIncluyeAmbosLimites() {
		// One character is below the minimum of 2, and five characters are above the maximum of 4.
		assertFalse(pasa("string", "", "a", ""));
		assertTrue(pasa("string", "", "ab", ""));
		assertTrue(pasa("string", "", "abcd", ""));
		assertFalse(pasa("string", "", "abcde", ""));
	}

	@Test
	public void valoresAceptadosIgnoranMayusculasYListaVaciaAceptaTodo() {
		assertTrue(pasa("string", "INE|PAS", "ine", ""));
		// "INES" begins with "INE" but must match an accepted value whole.
		assertFalse(pasa("string", "INE|PAS", "INES", ""));
		assertTrue(pasa("string", "", "otro", ""));
	}

	/** Valida un atributo obligatorio de longitud 2 a 4 contra una regla del tipo dado. */
	private static boolean pasa(String tipo, String valoresAceptados, String valor, String regEx) {
		Metadata regla = new Metadata("campo", "campo", "prueba", tipo, "2", "4", "si", valoresAceptados, regEx);
		Input input = new Input().setAtributos(new Atributo[] { new Atributo().setCampo("campo").setValor(valor) });
		try {
			InputValidation.validateAtributos(input, new ArrayList<Metadata>(Collections.singletonList(regla)));
			return true;
		} catch (CustomException e) {
			return false;
		}
	}
}
