package com.tcc.viralata.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Base of the DAOs: opens and closes the PostgreSQL connections. The JDBC URL, user and
 * password come from the system properties viralata.url, viralata.usuario and viralata.senha,
 * with defaults for the database viralata on localhost:5432.
 */
public class ConnectionFactory {

	/**
	 * Opens a new connection. A failure is printed and null is returned, so the caller's first
	 * statement fails inside its own try block.
	 */
	public Connection criarConexao() {
		Connection conexao = null;
		try {
			// Each call opens a new connection, with no pooling; the caller owns it and must hand
			// it to fecharConexao.
			conexao = DriverManager.getConnection(
					System.getProperty("viralata.url", "jdbc:postgresql://localhost:5432/viralata"),
					System.getProperty("viralata.usuario", "postgres"),
					System.getProperty("viralata.senha", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return conexao;
	}

	/**
	 * Closes whichever of the three is not null; errors on closing are only printed.
	 */
	public void fecharConexao(Connection conexao, PreparedStatement pstmt, ResultSet rs) {
		try {
			// Closed in reverse order of opening: result set, statement, connection.
			if (rs != null) {
				rs.close();
			}
			if (pstmt != null) {
				pstmt.close();
			}
			if (conexao != null) {
				conexao.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
