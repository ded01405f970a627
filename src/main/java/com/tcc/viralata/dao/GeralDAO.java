/*
 * Reads three lookup tables (Cidade, Status and TipoMoradia) in full and maps each row to its
 * model object, trimming text columns. Each method opens its own connection and closes it in
 * finally. On any failure it prints the exception and returns the rows read so far, possibly none.
 * There is no ORDER BY, so list order is whatever the database returns.
 */
package com.tcc.viralata.dao;

import com.tcc.viralata.model.Cidade;
import com.tcc.viralata.model.Status;
import com.tcc.viralata.model.TipoMoradia;
import com.tcc.viralata.utils.ConnectionFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class GeralDAO extends ConnectionFactory {

	public List<Cidade> retornaCidades() {
		Cidade cidadeObject = new Cidade();
		List<Cidade> listCidade = new ArrayList<Cidade>();

		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		conexao = criarConexao();

		try {
			String selectSQL = "select * from Cidade";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);

			rs = preparedStatement.executeQuery();

			while (rs.next()) {
				cidadeObject = new Cidade();

				// A null estado or nome throws on trim, which ends the loop and returns only the
				// cities read before it.
				cidadeObject.setEstado(rs.getString("estado").trim());
				cidadeObject.setIdCidade(rs.getInt("idcidade"));
				cidadeObject.setNome(rs.getString("nome").trim());

				listCidade.add(cidadeObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			fecharConexao(conexao, pstmt, rs);
		}

		return listCidade;
	}
	
	/**
	 * Maps each Status row's idStatus and trimmed descricao into the same Status type that
	 * FeiraDAO uses for operation results.
	 */
	public List<Status> retornaStatus() {
		Status statusObject = new Status();
		List<Status> listStatus = new ArrayList<Status>();

		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		conexao = criarConexao();

		try {
			String selectSQL = "select * from Status";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);

			rs = preparedStatement.executeQuery();

			while (rs.next()) {
				statusObject = new Status();

				statusObject.setIdStatus(rs.getInt("idStatus"));
				// descricao goes into the status text field, so these objects carry the table's
				// wording rather than an operation outcome.
				statusObject.setStatus(rs.getString("descricao").trim());

				listStatus.add(statusObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			fecharConexao(conexao, pstmt, rs);
		}

		return listStatus;
	}
	
	public List<TipoMoradia> retornaTipoMoradias() {
		TipoMoradia tipoMoradiaObject = new TipoMoradia();
		List<TipoMoradia> listTipoMoradia = new ArrayList<TipoMoradia>();

		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		conexao = criarConexao();

		try {
			String selectSQL = "select * from TipoMoradia";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);

			rs = preparedStatement.executeQuery();

			while (rs.next()) {
				tipoMoradiaObject = new TipoMoradia();

				// A null descricao throws on trim and cuts the list short at that row.
				tipoMoradiaObject.setDescricao(rs.getString("descricao").trim());
				tipoMoradiaObject.setIdTipoMoradia(rs.getInt("idtipomoradia"));

				listTipoMoradia.add(tipoMoradiaObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			fecharConexao(conexao, pstmt, rs);
		}

		return listTipoMoradia;
	}
}
