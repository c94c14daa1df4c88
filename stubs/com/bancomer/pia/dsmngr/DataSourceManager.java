/*
 * Stand-in for the host's data source manager, which can't be had here: a JDBC connection from the
 * system properties database.url, database.user and database.password, auto-commit off.
 */
package com.bancomer.pia.dsmngr;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DataSourceManager {

	public static Connection getConnectionStatic() {
		try {
			Connection conn = DriverManager.getConnection(System.getProperty("database.url"),
					System.getProperty("database.user"), System.getProperty("database.password"));
			conn.setAutoCommit(false);
			return conn;
		} catch (SQLException e) {
			throw new RuntimeException(String.format("No se pudo conectar a la base de datos: %s", e.getMessage()), e);
		}
	}
}
