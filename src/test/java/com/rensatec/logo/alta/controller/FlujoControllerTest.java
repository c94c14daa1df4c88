/*
 * Drives the alta flow end to end through FlujoController.iniciarFlujo with JSON requests and
 * checks the answer's exito folio or error codigo, the file written under storage/ventas and the
 * rows in GORAPR.TATN007_LISTA_EST. The schema is loaded once before any test. Each test builds
 * its request with request() and reads the outcome back with folio(), assertError() and filas().
 * Storage, database and the database.url system property are shared by all tests, so the tests
 * that change the configuration put it back in finally blocks.
 */
package com.rensatec.logo.alta.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Corre en target/ (el directorio de trabajo de surefire): storage en target/storage y la base de
 * datos de database.url.
 */
public class FlujoControllerTest {

	@BeforeClass
	public static void cargaSchema() throws Exception {
		try (Connection conn = conecta(); Statement st = conn.createStatement()) {
			// The whole schema.sql text goes to the database in a single execute call, on the same
			// connection settings the controller's data source reads.
			st.execute(recurso("schema.sql"));
		}
	}

	@Test
	public void altaGuardaArchivoYRegistraFolioUnaVez() throws Exception {
		// The timestamp keeps this file's bytes distinct from those of earlier runs, so the single
		// row counted below can only come from this run.
		byte[] archivo = ("alta de prueba " + System.nanoTime()).getBytes(StandardCharsets.UTF_8);
		// comentario no es obligatorio: romper su regla no detiene el alta
		String request = request("Ventas", archivo, "comentario", "");
		String folio = folio(FlujoController.iniciarFlujo(request));
		// The title "Ventas" is stored in the bucket folder "ventas", under a file named by the
		// returned folio.
		assertArrayEquals(archivo, Files.readAllBytes(Paths.get("storage", "ventas", folio)));
		assertEquals(1, filas(folio));

		// Sending the identical request again must give back the same folio and must not add a
		// second row for it.
		assertEquals(folio, folio(FlujoController.iniciarFlujo(request)));
		assertEquals(1, filas(folio));
	}

	@Test
	public void erroresDeEntradaYConfiguracion() {
		// Truncated JSON that cannot be parsed answers 004.
		assertError("004", FlujoController.iniciarFlujo("{\"tituloAplicacion\": "));
		// "Compras" has no configuration, so it answers 003.
		assertError("003", FlujoController.iniciarFlujo(request("Compras", new byte[] { 1 })));
		// A title with a path segment such as "../" is also refused with 003, and its causa must
		// mention that it is invalid.
		JSONObject fuera = assertError("003", FlujoController.iniciarFlujo(request("../Ventas", new byte[] { 1 })));
		assertTrue(fuera.getString("causa"), fuera.getString("causa").contains("invalido"));
	}

	@Test
	public void atributoObligatorioQueRompeSuReglaResponde001() {
		// Each row gives the attribute, the value that replaces the valid one (null drops the
		// attribute) and the exact mensaje expected. For example, an empty tipoDocumento fails its
		// length rule of 1 to 20.
		String[][] casos = {
				{ "numeroCliente", "12a", "El atributo \"numeroCliente\" debe ser numerico" },
				{ "tipoDocumento", "LICENCIA", "El atributo \"tipoDocumento\": \"LICENCIA\" no es valido" },
				{ "tipoDocumento", "", "La longitud del atributo \"tipoDocumento\" debe estar entre 1 - 20" },
				{ "fechaAlta", "2026-12-17", "El atributo \"fechaAlta\": \"2026-12-17\" no es una fecha en formato \"dd/MM/yyyy\"" },
				{ "numeroCliente", null, "El atributo: \"numeroCliente\" no se encontro" } };
		for (String[] caso : casos) {
			JSONObject error = assertError("001", FlujoController.iniciarFlujo(request("Ventas", new byte[] { 1 }, caso[0], caso[1])));
			assertEquals(caso[2], error.getString("mensaje"));
		}
	}

	@Test
	public void storageSinEscrituraResponde005ConSuMensaje() throws Exception {
		// La copia del directorio de trabajo gana sobre la del classpath y apunta el storage a un
		// archivo, donde no se puede crear el bucket.
		Path copia = Paths.get("ventas.properties");
		Path bloqueo = Paths.get("bloqueo");
		try {
			Files.write(bloqueo, new byte[0]);
			Files.write(copia, recurso("ventas.properties").replace("rigclient.url=file:storage", "rigclient.url=file:bloqueo")
					.getBytes(StandardCharsets.UTF_8));
			// The storage cannot create its bucket folder inside a plain file, so the alta answers
			// 005, and the storage's message, which names "bloqueo", reaches the answer.
			JSONObject error = assertError("005", FlujoController.iniciarFlujo(request("Ventas", new byte[] { 2 })));
			assertTrue(error.getString("mensaje"), error.getString("mensaje").contains("bloqueo"));
		} finally {
			Files.deleteIfExists(copia);
			Files.deleteIfExists(bloqueo);
		}
	}

	@Test
	public void baseDeDatosInalcanzableResponde005SinRegistrar() throws Exception {
		String url = System.getProperty("database.url");
		// Passing null counts every row in the table, so any row added during the failed alta
		// would show up below.
		long antes = filas(null);
		// Nothing listens on port 1, so opening the connection fails.
		System.setProperty("database.url", "jdbc:postgresql://localhost:1/test");
		try {
			assertError("005", FlujoController.iniciarFlujo(request("Ventas", new byte[] { 3 })));
		} finally {
			// Restored in finally so later tests reach the real database even if the assertion
			// fails.
			System.setProperty("database.url", url);
		}
		assertEquals(antes, filas(null));
	}

	/**
	 * Starts from three valid attributes and overrides them with field and value pairs taken two
	 * at a time, so campoValor must have an even length or the loop reads past its end.
	 */
	private static String request(String titulo, byte[] archivo, String... campoValor) {
		JSONObject valores = new JSONObject().put("numeroCliente", "12345").put("tipoDocumento", "INE")
				.put("fechaAlta", "17/12/2026");
		for (int i = 0; i < campoValor.length; i += 2) {
			// un valor null quita el atributo del request
			valores.put(campoValor[i], campoValor[i + 1]);
		}
		JSONArray atributos = new JSONArray();
		for (String campo : valores.keySet()) {
			atributos.put(new JSONObject().put("campo", campo).put("valor", valores.get(campo)));
		}
		return new JSONObject().put("tituloAplicacion", titulo).put("byteFile", Base64.encodeBase64String(archivo))
				.put("atributos", atributos).toString();
	}

	private static String folio(String respuesta) {
		JSONObject json = new JSONObject(respuesta);
		// Fails with the whole answer as its message when the answer has no exito, so an
		// unexpected error code shows up in the report.
		assertTrue(respuesta, json.has("exito"));
		return json.getJSONObject("exito").getString("folioDigitalizacion");
	}

	/**
	 * Returns the error object so a caller can also check its mensaje or causa.
	 */
	private static JSONObject assertError(String codigo, String respuesta) {
		JSONObject error = new JSONObject(respuesta).getJSONObject("error");
		assertEquals(respuesta, codigo, error.getString("codigo"));
		return error;
	}

	private static long filas(String folio) throws Exception {
		// With a null parameter "? IS NULL" holds for every row and all rows are counted; with a
		// folio only that folio's rows count, so filas("abc") counts rows whose CD_FOLIO_LL is
		// "abc".
		try (Connection conn = conecta(); PreparedStatement st = conn.prepareStatement(
				"SELECT COUNT(*) FROM GORAPR.TATN007_LISTA_EST WHERE ? IS NULL OR CD_FOLIO_LL = ?")) {
			st.setString(1, folio);
			st.setString(2, folio);
			ResultSet rs = st.executeQuery();
			rs.next();
			return rs.getLong(1);
		}
	}

	private static String recurso(String nombre) throws Exception {
		// Paths.get on the resource URI only works while the test resources are plain files on
		// disk, as they are under target/.
		return new String(Files.readAllBytes(Paths.get(FlujoControllerTest.class.getResource("/" + nombre).toURI())),
				StandardCharsets.UTF_8);
	}

	private static Connection conecta() throws Exception {
		return DriverManager.getConnection(System.getProperty("database.url"), System.getProperty("database.user"),
				System.getProperty("database.password"));
	}
}
