/*
 * Drives the consulta flow through FlujoController.iniciarFlujo. Files are first stored with the
 * RigClient under storage/ventas, and then their folios are requested. The answer is a JSON array
 * with one entry per requested folio, holding either exito, with the viewer url and the file in
 * Base64, or error, with its codigo. Validation and configuration failures also answer an array,
 * and the helpers expect the error in its last entry.
 */
package com.rensatec.logo.consulta.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.syc.rig.client.RigClient;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Corre en target/ (el directorio de trabajo de surefire), con el storage en target/storage.
 */
public class FlujoControllerTest {

	/**
	 * Each exito url must be this prefix followed by the requested folio.
	 */
	private static final String VISOR = "http://localhost:8080/visor?folio=";

	@Test
	public void consultaRespondeCadaFolioEnOrden() {
		byte[] primero = "consulta uno".getBytes(StandardCharsets.UTF_8);
		byte[] segundo = "consulta dos".getBytes(StandardCharsets.UTF_8);
		// Stored in the reverse order of the request, so the answer order has to follow the
		// request and not the storage.
		String folioSegundo = guarda(segundo);
		String folioPrimero = guarda(primero);

		JSONArray respuesta = new JSONArray(FlujoController.iniciarFlujo(request("Ventas", "12345", folioPrimero, folioSegundo)));
		assertEquals(respuesta.toString(), 2, respuesta.length());
		assertExito(respuesta.getJSONObject(0), folioPrimero, primero);
		assertExito(respuesta.getJSONObject(1), folioSegundo, segundo);
	}

	@Test
	public void erroresDeValidacionYConfiguracion() {
		String folio = guarda("consulta valida".getBytes(StandardCharsets.UTF_8));
		// With no folios at all the answer is 001, because the folio rule is mandatory here; the
		// last test drops that rule and gets an empty list instead.
		assertError("001", FlujoController.iniciarFlujo(request("Ventas", "12345")));
		assertError("001", FlujoController.iniciarFlujo(request("Ventas", "12345", "abc")));
		assertError("001", FlujoController.iniciarFlujo(request("Ventas", null, folio)));
		// A title with no configuration answers 003 even when the folio exists.
		assertError("003", FlujoController.iniciarFlujo(request("Compras", "12345", folio)));
	}

	@Test
	public void storageQueFallaEnElSegundoFolioConservaElPrimero() throws Exception {
		byte[] archivo = "consulta antes del fallo".getBytes(StandardCharsets.UTF_8);
		String folio = guarda(archivo);
		// un directorio con nombre de folio no se puede leer como objeto
		String ilegible = "0123456789abcdef0123456789abcdef01234567";
		Files.createDirectories(Paths.get("storage", "ventas", ilegible));

		JSONArray respuesta = new JSONArray(FlujoController.iniciarFlujo(request("Ventas", "12345", folio, ilegible)));
		assertEquals(respuesta.toString(), 2, respuesta.length());
		assertExito(respuesta.getJSONObject(0), folio, archivo);
		// The first folio's exito survives, and the failure of the second folio becomes the last
		// entry of the array.
		assertError("005", respuesta.toString());
		// un folio que no esta en el storage
		assertError("005", FlujoController.iniciarFlujo(request("Ventas", "12345", "ffffffffffffffffffffffffffffffffffffffff")));
	}

	@Test
	public void foliosOpcionalesSinFoliosRespondeListaVacia() throws Exception {
		Path copia = Paths.get("ventas.properties");
		try {
			String original = new String(Files.readAllBytes(Paths.get(getClass().getResource("/ventas.properties").toURI())),
					StandardCharsets.UTF_8);
			// Turns the mandatory flag of the rule "string,40,40,si" into "no" in a copy in the
			// working directory, which is read in place of the classpath file.
			Files.write(copia, original.replace("string,40,40,si", "string,40,40,no").getBytes(StandardCharsets.UTF_8));
			assertEquals("[]", FlujoController.iniciarFlujo(request("Ventas", "12345")));
		} finally {
			Files.deleteIfExists(copia);
		}
	}

	private static String guarda(byte[] archivo) {
		// Writes to the same file:storage location that ventas.properties points at, so the
		// controller reads what is stored here.
		String respuesta = new RigClient(new String[] { "file:storage" }).upload("ventas", new HashMap<String, Object>(), archivo);
		// Takes the key from the first success entry; if the upload failed, that array is empty
		// and the test errors here.
		return new JSONObject(respuesta).getJSONArray("success").getJSONObject(0).getString("_s3_key");
	}

	/** Un numeroCliente null deja el request sin ese atributo; sin folios, sin la llave folio. */
	private static String request(String titulo, String numeroCliente, String... folios) {
		// A missing numeroCliente is replaced by an unrelated attribute "otro", so atributos still
		// holds one entry.
		JSONObject request = new JSONObject().put("tituloAplicacion", titulo)
				.put("atributos", new JSONArray().put(new JSONObject().put("campo", numeroCliente == null ? "otro" : "numeroCliente")
						.put("valor", numeroCliente == null ? "1" : numeroCliente)));
		for (String folio : folios) {
			// append makes "folio" an array even when there is a single folio.
			request.append("folio", new JSONObject().put("folioDigitalizacion", folio));
		}
		return request.toString();
	}

	private static void assertExito(JSONObject respuesta, String folio, byte[] archivo) {
		JSONObject exito = respuesta.getJSONObject("exito");
		assertEquals(VISOR + folio, exito.getString("url"));
		assertArrayEquals(archivo, Base64.decodeBase64(exito.getString("archivo")));
	}

	private static void assertError(String codigo, String respuesta) {
		JSONArray lista = new JSONArray(respuesta);
		// Reads the codigo of the last entry, where both single errors and a failed last folio
		// land.
		assertEquals(respuesta, codigo, lista.getJSONObject(lista.length() - 1).getJSONObject("error").getString("codigo"));
	}
}
