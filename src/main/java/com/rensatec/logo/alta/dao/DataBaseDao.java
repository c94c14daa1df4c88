/*
 * Holds the two SQL operations on the folio list table. A count query tells whether a folio is
 * already stored, and an insert adds one row for it. Both bind values as parameters, close their
 * statement in finally and wrap SQL failures in CustomException. Neither commits nor closes the
 * connection, which belongs to the caller.
 */
package com.rensatec.logo.alta.dao;

import com.rensatec.logo.alta.exception.CustomException;
import com.rensatec.logo.alta.model.input.Input;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class DataBaseDao {
	
	private static Logger log = LogManager.getLogger(DataBaseDao.class);
	
	public static boolean existeFolioDigitalizacion (Connection conn, String folioDigitalizacion) throws CustomException{
		log.info(String.format("Entra a consulta existe info de "
				+ "archivo en base de datos con folioDigitalizacion: %s",folioDigitalizacion));
		PreparedStatement stmt = null;
		boolean existe = false;
		try {
			String query = "SELECT COUNT(*) FROM GORAPR.TATN007_LISTA_EST WHERE CD_FOLIO_LL = ? ";
			log.debug(String.format("Existe query: %s", query));
			stmt = conn.prepareStatement(query);
			stmt.setString(1, folioDigitalizacion);

			ResultSet rs = stmt.executeQuery();
			// COUNT(*) yields exactly one row, so the loop runs once; any count above zero means
			// the folio exists.
			while (rs.next()) {
				existe = (rs.getInt(1) > 0) ? true : false;
				log.info(String.format("Select count(*): %s", rs.getInt(1)));
			}
			if(existe){
				log.info(String.format("El archivo con folioDigitalizacion:\"%s\" se encuentra en la base de datos", folioDigitalizacion));
			}else {
				log.info(String.format("No se encontro el archivo con folioDigitalizacion:\"%s\"", folioDigitalizacion));
			}
			
		}catch (SQLException ex) {
			throw new CustomException("Error al consultar el query en la base de datos", ex);
		}finally{
			// A close failure thrown here replaces the result or any earlier exception.
			if(stmt != null){
				try {
					stmt.close();
				} catch (SQLException ex) {
					throw new CustomException("Error al cerrar el statement de la base de datos", ex);
				}
			}
		}
		return existe;
	}
	
	public static int insertFolioDigitalizacion (Connection conn, Input input, String folioDigitalizacion) throws CustomException{
		PreparedStatement stmt = null;
		String query = "";
		try {
			
			log.info(String.format("Inserta en base de datos el folioDigitalizacion: %s", folioDigitalizacion));
			// hardcoded column
			query = "INSERT INTO GORAPR.TATN007_LISTA_EST "
					+ "	(NU_EKIP,NB_DOCTO,TP_EXT,TP_DOCTO,CD_FOLIO_LL) "
					+ "	VALUES (?,?,?,?,?)";
			log.debug(String.format("Inserta query: %s", query));
			stmt = conn.prepareStatement(query);
			// All columns but the document name and folio are fixed literals; the name is the
			// application title in upper case, e.g. "ventas" becomes "VENTAS".
			stmt.setString(1, "1");
			stmt.setString(2, input.getTituloAplicacion().toUpperCase());
			stmt.setString(3, ".*");
			stmt.setString(4, "1");
			stmt.setString(5, folioDigitalizacion);
			
			// Returns the number of inserted rows, 1 on success; the caller must commit for the
			// row to persist.
			int row_count = stmt.executeUpdate();
			return row_count;
			
		} catch (SQLException ex) {
			throw new CustomException(String.format("Error al insertar el query \"%s\" en la base de datos", query), ex);
		} finally{
			// As in the query method, a close failure replaces the returned count or the insert
			// error.
			if(stmt != null){
				try {
					stmt.close();
				} catch (SQLException ex) {
					throw new CustomException("Error al cerrar el statement de la base de datos", ex);
				}
			}
		}
	}
}
