/*
 * Keeps feiras, their places and their animal links in a PostgreSQL database through JDBC.
 * Creating a feira reuses or inserts a PossiveisLocais row matched by exact latitude and
 * longitude, inserts the Feira row, then links the chosen animals. Editing a feira reconciles its
 * animal links, and excluding one only deactivates it. Animals taken off a feira are moved to the
 * feira named "Nenhuma_!@#$%", which alteraFeira, excluiFeira and listaFeiras look up by name, and
 * every link change appends a HistoricoFeiraAnimal row. The remaining methods read active feiras
 * with their coordinates, all places, and one feira's animal ids as a single comma-separated
 * string.
 */
package com.tcc.viralata.dao;

import com.tcc.viralata.model.Endereco;
import com.tcc.viralata.model.Feira;
import com.tcc.viralata.model.PossiveisLocais;
import com.tcc.viralata.model.Status;
import com.tcc.viralata.utils.ConnectionFactory;
import com.tcc.viralata.utils.ConstantsViraLata;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.postgresql.util.PSQLException;

/**
 * Data access for feiras. Each public method opens its own connection, runs its statements one by
 * one (cadastraFeira and alteraFeira in one transaction) and closes everything in finally;
 * failures are reported through a Status string or printed rather than thrown, except in
 * listaPossiveisLocais.
 */
public class FeiraDAO extends ConnectionFactory {

	/**
	 * Registers a feira at a place and links the selected animals. It returns a Status whose text
	 * is sucesso_cadastro, feira_ja_existente or erro_rede, and whose idStatus is the new feira's
	 * id.
	 */
	public Status cadastraFeira(Feira feira, PossiveisLocais possiveisLocais, Endereco endereco, String[] selecionadoList) {
		Status status = new Status();

		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		conexao = criarConexao();

		String selectSQL;
		String insertSQL;
		String updateSQL;
		Timestamp dataInicio;
		Timestamp dataEncerramento;
		Timestamp dataRegistro;
		Integer idFeira = 0;
		Integer idPossiveisLocaisExistente = 0;
		Date dataAtual = new Date();
		PreparedStatement preparedStatement;
		boolean localExistente = false;

		try {
			// Everything below is one transaction: committed at the end, discarded on any failure.
			conexao.setAutoCommit(false);
			/*
			 * Verifica se local já existe no banco
			 */
			selectSQL = "select * from PossiveisLocais where latitude=? and longitude=?";

			// Matches on exact double equality, so a place counts as existing only when both
			// coordinates are stored with the very same values. If several rows match, the loop
			// below keeps the last row's id.
			preparedStatement = conexao.prepareStatement(selectSQL);

			preparedStatement.setDouble(1, possiveisLocais.getLatitude());
			preparedStatement.setDouble(2, possiveisLocais.getLongitude());

			rs = preparedStatement.executeQuery();

			// Caso não exista o local será cadastrado e vinculado a feira
			while (rs.next()) {
				idPossiveisLocaisExistente = rs.getInt("idPossiveisLocais");
				localExistente = true;
			}

			rs.close();
			if (!localExistente) {

				insertSQL = "insert into PossiveisLocais (nome,latitude,longitude,idCidade_Cidade) values (?,?,?,?)";

				preparedStatement = conexao.prepareStatement(insertSQL);

				// The readable name comes from endereco. For example, rua "Rua A", numero 10,
				// bairro "Centro", cidade "Campinas" and estado "SP" give "Rua A, 10 - Centro |
				// Campinas/SP". A null text part throws on trim and ends as erro_rede.
				preparedStatement.setString(1, endereco.getRua().trim() + ", " + endereco.getNumero() + " - " + endereco.getBairro().trim() + " | " + endereco.getCidade().trim() + "/" + endereco.getEstado().trim());
				preparedStatement.setDouble(2, possiveisLocais.getLatitude());
				preparedStatement.setDouble(3, possiveisLocais.getLongitude());
				// The city id is taken from possiveisLocais, not from endereco. A null city throws
				// here and is reported as erro_rede.
				preparedStatement.setInt(4, possiveisLocais.getCidade().getIdCidade());

				preparedStatement.executeUpdate();

				/*
				 * Verifica se local foi inserido e vincula este registro a novas
				 * feiras.
				 */
				selectSQL = "select * from PossiveisLocais where latitude=? and longitude=?";

				// The new place's id is read back by the same coordinate query, so it depends on
				// the insert above having stored exactly these coordinate values.
				preparedStatement = conexao.prepareStatement(selectSQL);

				preparedStatement.setDouble(1, possiveisLocais.getLatitude());
				preparedStatement.setDouble(2, possiveisLocais.getLongitude());

				rs = preparedStatement.executeQuery();

				while (rs.next()) {
					idPossiveisLocaisExistente = rs.getInt("idPossiveisLocais");
				}

				/*
				 * Insere feira na tabela feira de acordo com o id do local
				 * criado
				 */
				insertSQL = "insert into Feira (nomeFeira,dataInicio,dataEncerramento,ativo,idPossiveisLocais_PossiveisLocais,organizadorResponsavel) values (?,?,?,?,?,?)";

				// ativo is always true on creation. numeroAnimais is not part of this insert; the
				// method writes it further down.
				preparedStatement = conexao.prepareStatement(insertSQL);

				preparedStatement.setString(1, feira.getNome());

				dataInicio = new Timestamp(feira.getDataInicio().getTime());

				preparedStatement.setTimestamp(2, dataInicio);

				dataEncerramento = new Timestamp(feira.getDataEncerramento().getTime());

				preparedStatement.setTimestamp(3, dataEncerramento);
				preparedStatement.setBoolean(4, true);
				preparedStatement.setInt(5, idPossiveisLocaisExistente);
				preparedStatement.setString(6, feira.getOrganizadorResponsavel());

				preparedStatement.executeUpdate();
			} else {
				/*
				 * Insere feira na tabela feira de acordo com o id do local
				 * pesquisado que já existia
				 */
				insertSQL = "insert into Feira (nomeFeira,dataInicio,dataEncerramento,ativo,idPossiveisLocais_PossiveisLocais,organizadorResponsavel) values (?,?,?,?,?,?)";

				// Same insert as in the branch above, but using the id found by the first query. A
				// change to the Feira columns has to be made in both branches.
				preparedStatement = conexao.prepareStatement(insertSQL);

				preparedStatement.setString(1, feira.getNome());

				dataInicio = new Timestamp(feira.getDataInicio().getTime());

				preparedStatement.setTimestamp(2, dataInicio);

				dataEncerramento = new Timestamp(feira.getDataEncerramento().getTime());

				preparedStatement.setTimestamp(3, dataEncerramento);
				preparedStatement.setBoolean(4, true);
				preparedStatement.setInt(5, idPossiveisLocaisExistente);
				preparedStatement.setString(6, feira.getOrganizadorResponsavel());

				preparedStatement.executeUpdate();
			}

			// The id that this connection's insert above took; it is also returned to the caller
			// through status.setIdStatus.
			selectSQL = "select currval(pg_get_serial_sequence('Feira','idfeira')) as idFeira";

			preparedStatement = conexao.prepareStatement(selectSQL);

			rs = preparedStatement.executeQuery();

			while (rs.next()) {
				idFeira = rs.getInt("idFeira");
				status.setIdStatus(idFeira);
			}

			rs.close();

			if (selecionadoList != null) {
				// For each selected animal: point the animal at the new feira, append a history
				// row stamped with the single time taken when the method started, and store the
				// count of selected ids as numeroAnimais. A non-numeric id throws
				// NumberFormatException and is reported as erro_rede, with nothing kept.
				for (int i = 0; i < selecionadoList.length; i++) {
					updateSQL = "update Animal set idFeira_Feira=? where idAnimal=?";

					preparedStatement = conexao.prepareStatement(updateSQL);

					preparedStatement.setInt(1, idFeira);
					// A repeated id updates the same animal twice and writes two history rows, and
					// it still counts twice in numeroAnimais: ["5","5"] stores 2.
					preparedStatement.setInt(2, Integer.valueOf(selecionadoList[i]));

					preparedStatement.executeUpdate();

					insertSQL = "insert into HistoricoFeiraAnimal (idFeira_Feira,idAnimal_Animal,dataRegistro) values (?,?,?)";

					preparedStatement = conexao.prepareStatement(insertSQL);

					preparedStatement.setInt(1, idFeira);
					preparedStatement.setInt(2, Integer.valueOf(selecionadoList[i]));

					dataRegistro = new Timestamp(dataAtual.getTime());
					preparedStatement.setTimestamp(3, dataRegistro);

					preparedStatement.executeUpdate();

					updateSQL = "update Feira set numeroAnimais=? where idFeira=?";

					preparedStatement = conexao.prepareStatement(updateSQL);

					preparedStatement.setInt(1, selecionadoList.length);
					preparedStatement.setInt(2, idFeira);

					preparedStatement.executeUpdate();
				}

			} else {

				// Only a null list reaches this branch. An empty array skips both the loop and
				// this update, so numeroAnimais keeps whatever the insert left.
				updateSQL = "update Feira set numeroAnimais=? where idFeira=?";

				preparedStatement = conexao.prepareStatement(updateSQL);

				preparedStatement.setInt(1, 0);
				preparedStatement.setInt(2, idFeira);

				preparedStatement.executeUpdate();
			}

			// The commit runs before the success text is set, so a failing commit is reported as
			// erro_rede.
			conexao.commit();
			status.setStatus("sucesso_cadastro");

		} catch (PSQLException e) {
			// If postgress exception code = 23505 feira ja cadastrada
			if (ConstantsViraLata.UNIQUE_VIOLATION.equals(e.getSQLState())) {
				// Any unique violation raised in the try block maps to this text, whether it came
				// from the PossiveisLocais insert or the Feira insert.
				status.setStatus("feira_ja_existente");
			} else {
				status.setStatus("erro_rede");
			}
			e.printStackTrace();
		} catch (Exception e) {
			status.setStatus("erro_rede");
			e.printStackTrace();
		} finally {
			fecharConexao(conexao, pstmt, rs);
		}

		// idStatus is set only once the currval query has run. On an earlier failure it keeps
		// whatever a new Status holds.
		return status;
	}

	/**
	 * Updates a feira's fields and reconciles its animals with selecionadoList: ids only in the
	 * list are linked, ids linked now but absent from the list are moved to the feira named
	 * "Nenhuma_!@#$%". Each change writes a HistoricoFeiraAnimal row, and numeroAnimais becomes the
	 * number of selected ids.
	 */
	public Status alteraFeira(Feira feira, String[] selecionadoList) {
		Status status = new Status();

		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		// After the lookup below, this holds the id of the feira named "Nenhuma_!@#$%", or 0 if no
		// such row exists. If there are several, the last row read wins.
		Integer idFeira = 0;
		String selectSQL;
		String insertSQL;
		String updateSQL;
		// Taken once, so every history row written by this call carries the same timestamp.
		Date dataAtual = new Date();
		Timestamp dataRegistro;
		PreparedStatement preparedStatement;
		// Ids currently linked to this feira in the database, read before any change is made.
		List<Integer> listaRelacionadosOriginal = new ArrayList<Integer>();
		List<Integer> listaExclusaoRelacionamento = new ArrayList<Integer>();
		List<Integer> listaAtualizacaoRelacionamento = new ArrayList<Integer>();
		// Ids parsed from selecionadoList, in order and with duplicates kept.
		List<Integer> listaElementosSelecionados = new ArrayList<Integer>();
		Integer elementoSelecionado;

		conexao = criarConexao();

		try {
			// One transaction, as in cadastraFeira: a failure keeps none of the changes.
			conexao.setAutoCommit(false);

			// Only the editable fields change here; ativo and the place link are left as they are.
			updateSQL = "update Feira set nomeFeira=?,dataInicio=?,dataEncerramento=?,organizadorResponsavel=? where idFeira=?";

			preparedStatement = conexao.prepareStatement(updateSQL);

			preparedStatement.setString(1, feira.getNome());

			Timestamp dataInicio = new Timestamp(feira.getDataInicio().getTime());

			preparedStatement.setTimestamp(2, dataInicio);

			Timestamp dataEncerramento = new Timestamp(feira.getDataEncerramento().getTime());

			preparedStatement.setTimestamp(3, dataEncerramento);
			preparedStatement.setString(4, feira.getOrganizadorResponsavel());

			preparedStatement.setInt(5, feira.getIdFeira());

			// An unknown idFeira updates no row, and the method still goes on to reconcile animals
			// against that id.
			preparedStatement.executeUpdate();

			selectSQL = "select * from Feira where nomeFeira=?";

			preparedStatement = conexao.prepareStatement(selectSQL);

			preparedStatement.setString(1, "Nenhuma_!@#$%");

			rs = preparedStatement.executeQuery();

			while (rs.next()) {
				idFeira = rs.getInt("idFeira");
			}

			rs.close();

			selectSQL = "select * from Animal where idFeira_Feira=?";

			preparedStatement = conexao.prepareStatement(selectSQL);

			preparedStatement.setInt(1, feira.getIdFeira());

			rs = preparedStatement.executeQuery();

			while (rs.next()) {
				listaRelacionadosOriginal.add(rs.getInt("idAnimal"));
			}

			rs.close();

			if (selecionadoList != null) {
				for (int i = 0; i < selecionadoList.length; i++) {
					// A non-numeric entry throws NumberFormatException here. This happens after
					// the Feira update but before any link change, and the result is erro_rede.
					elementoSelecionado = Integer.valueOf(selecionadoList[i]);

					listaElementosSelecionados.add(elementoSelecionado);
				}
			}

			// Two differences are computed with List.contains. Original {1,2,3} and selected {2,4}
			// give inclusions {4} and exclusions {1,3}. Id 2 is left untouched and gets no history
			// row, and numeroAnimais becomes 2.
			if (listaElementosSelecionados.size() != 0) {
				for (Integer elementoSelecionadoAux : listaElementosSelecionados) {
					if (!listaRelacionadosOriginal.contains(elementoSelecionadoAux)) {
						listaAtualizacaoRelacionamento.add(elementoSelecionadoAux);
					}
				}
			}

			if (listaRelacionadosOriginal.size() != 0) {
				for (Integer elementoOriginalAux : listaRelacionadosOriginal) {
					if (!listaElementosSelecionados.contains(elementoOriginalAux)) {
						listaExclusaoRelacionamento.add(elementoOriginalAux);
					}
				}
			}

			if (listaExclusaoRelacionamento.size() != 0) {
				for (Integer elementoExcluir : listaExclusaoRelacionamento) {
					updateSQL = "update Animal set idFeira_Feira=? where idAnimal=?";

					preparedStatement = conexao.prepareStatement(updateSQL);

					// Moves the animal to the feira found by name above. If none was found, this
					// writes 0.
					preparedStatement.setInt(1, idFeira);
					preparedStatement.setInt(2, elementoExcluir);

					preparedStatement.executeUpdate();

					insertSQL = "insert into HistoricoFeiraAnimal (idFeira_Feira,idAnimal_Animal,dataRegistro) values (?,?,?)";

					preparedStatement = conexao.prepareStatement(insertSQL);

					preparedStatement.setInt(1, idFeira);
					preparedStatement.setInt(2, elementoExcluir);

					dataRegistro = new Timestamp(dataAtual.getTime());
					preparedStatement.setTimestamp(3, dataRegistro);

					preparedStatement.executeUpdate();
				}
			}

			if (listaAtualizacaoRelacionamento.size() != 0) {
				for (Integer elementoIncluir : listaAtualizacaoRelacionamento) {
					updateSQL = "update Animal set idFeira_Feira=? where idAnimal=?";

					preparedStatement = conexao.prepareStatement(updateSQL);

					// Included animals point at the edited feira itself, and their history rows
					// name that feira.
					preparedStatement.setInt(1, feira.getIdFeira());
					preparedStatement.setInt(2, elementoIncluir);

					preparedStatement.executeUpdate();

					insertSQL = "insert into HistoricoFeiraAnimal (idFeira_Feira,idAnimal_Animal,dataRegistro) values (?,?,?)";

					preparedStatement = conexao.prepareStatement(insertSQL);

					preparedStatement.setInt(1, feira.getIdFeira());
					preparedStatement.setInt(2, elementoIncluir);

					dataRegistro = new Timestamp(dataAtual.getTime());
					preparedStatement.setTimestamp(3, dataRegistro);

					preparedStatement.executeUpdate();
				}
			}

			updateSQL = "update Feira set numeroAnimais=? where idFeira=?";

			preparedStatement = conexao.prepareStatement(updateSQL);

			// Counts the selected ids, duplicates included, rather than rows in Animal.
			preparedStatement.setInt(1, listaElementosSelecionados.size());
			preparedStatement.setInt(2, feira.getIdFeira());

			preparedStatement.executeUpdate();

			conexao.commit();
			status.setStatus("sucesso_alteracao");
		} catch (PSQLException e) {
			// Unlike cadastraFeira, no SQL state is inspected here: every database error becomes
			// erro_rede.
			status.setStatus("erro_rede");
			e.printStackTrace();
		} catch (Exception e) {
			status.setStatus("erro_rede");
			e.printStackTrace();
		} finally {
			fecharConexao(conexao, pstmt, rs);
		}

		return status;
	}

	/**
	 * Deactivates a feira. Each of its animals is moved to the feira named "Nenhuma_!@#$%" with a
	 * HistoricoFeiraAnimal row, then ativo is set to false; the Feira row and its numeroAnimais
	 * remain. Returns sucesso_exclusao or erro_rede. No setAutoCommit(false) or commit is called,
	 * so whether these steps persist together depends on the autocommit setting of the connection
	 * from criarConexao.
	 */
	public Status excluiFeira(Integer idFeira) {
		Status status = new Status();

		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		String selectSQL;
		String updateSQL;
		String insertSQL;
		Timestamp dataRegistro;
		List<Integer> listaRelacionadosOriginal = new ArrayList<Integer>();
		// Stays 0 when no feira carries that name, in which case the animals are pointed at id 0.
		Integer idFeiraNenhuma = 0;
		// A single timestamp shared by all history rows written in this call.
		Date dataAtual = new Date();
		PreparedStatement preparedStatement;

		conexao = criarConexao();

		try {
			selectSQL = "select * from Feira where nomeFeira=?";

			preparedStatement = conexao.prepareStatement(selectSQL);

			preparedStatement.setString(1, "Nenhuma_!@#$%");

			rs = preparedStatement.executeQuery();

			while (rs.next()) {
				idFeiraNenhuma = rs.getInt("idFeira");
			}

			rs.close();

			selectSQL = "select * from Animal where idFeira_Feira=?";

			preparedStatement = conexao.prepareStatement(selectSQL);

			preparedStatement.setInt(1, idFeira);

			rs = preparedStatement.executeQuery();

			while (rs.next()) {
				listaRelacionadosOriginal.add(rs.getInt("idAnimal"));
			}

			rs.close();

			if (listaRelacionadosOriginal.size() != 0) {
				for (Integer elementoOriginalAux : listaRelacionadosOriginal) {
					updateSQL = "update Animal set idFeira_Feira=? where idAnimal=?";

					preparedStatement = conexao.prepareStatement(updateSQL);

					preparedStatement.setInt(1, idFeiraNenhuma);
					preparedStatement.setInt(2, elementoOriginalAux);

					preparedStatement.executeUpdate();

					insertSQL = "insert into HistoricoFeiraAnimal (idFeira_Feira,idAnimal_Animal,dataRegistro) values (?,?,?)";

					preparedStatement = conexao.prepareStatement(insertSQL);

					preparedStatement.setInt(1, idFeiraNenhuma);
					preparedStatement.setInt(2, elementoOriginalAux);

					dataRegistro = new Timestamp(dataAtual.getTime());
					preparedStatement.setTimestamp(3, dataRegistro);

					preparedStatement.executeUpdate();
				}
			}

			updateSQL = "update Feira set ativo=? where idFeira=?";

			preparedStatement = conexao.prepareStatement(updateSQL);

			preparedStatement.setBoolean(1, false);
			preparedStatement.setInt(2, idFeira);

			preparedStatement.executeUpdate();

			status.setStatus("sucesso_exclusao");
		} catch (PSQLException e) {
			status.setStatus("erro_rede");
			e.printStackTrace();
		} catch (Exception e) {
			status.setStatus("erro_rede");
			e.printStackTrace();
		} finally {
			fecharConexao(conexao, pstmt, rs);
		}

		return status;
	}

	/**
	 * Returns active feiras other than the one named "Nenhuma_!@#$%", ordered by name, each with
	 * the latitude and longitude of its joined place. On failure the exception is printed and the
	 * rows read so far are returned, possibly none.
	 */
	public List<Feira> listaFeiras() {

		Feira feiraObject = new Feira();
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		conexao = criarConexao();

		String selectSQL;
		// Stays 0 when the named feira is absent, so the idFeira!=? filter then excludes only a
		// row with id 0.
		Integer idFeira = 0;
		List<Feira> feiraList = new ArrayList<Feira>();

		try {
			selectSQL = "select * from Feira where nomeFeira=?";

			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);

			preparedStatement.setString(1, "Nenhuma_!@#$%");

			rs = preparedStatement.executeQuery();

			while (rs.next()) {
				idFeira = rs.getInt("idFeira");
			}

			rs.close();

			// The INNER JOIN drops any feira whose place id matches no PossiveisLocais row.
			selectSQL = "select * from Feira INNER JOIN PossiveisLocais ON Feira.idPossiveisLocais_PossiveisLocais=PossiveisLocais.idPossiveisLocais where idFeira!=? and ativo=? ORDER BY nomeFeira";

			preparedStatement = conexao.prepareStatement(selectSQL);

			preparedStatement.setInt(1, idFeira);
			preparedStatement.setBoolean(2, true);

			rs = preparedStatement.executeQuery();

			while (rs.next()) {
				feiraObject = new Feira();

				feiraObject.setDataEncerramento(rs.getTimestamp("dataEncerramento"));
				feiraObject.setDataInicio(rs.getTimestamp("dataInicio"));
				feiraObject.setIdFeira(rs.getInt("idFeira"));
				feiraObject.setLatitude(rs.getDouble("latitude"));
				feiraObject.setLongitude(rs.getDouble("longitude"));
				// A null nomeFeira throws on trim here, which ends the list at the rows already
				// added.
				feiraObject.setNome(rs.getString("nomeFeira").trim());
				feiraObject.setNumeroAnimais(rs.getInt("numeroAnimais"));
				// A null organizador leaves the Feira object's own value unset.
				if (rs.getString("organizadorResponsavel") != null) {
					feiraObject.setOrganizadorResponsavel(rs.getString("organizadorResponsavel"));
				}
				feiraObject.setAtivo(rs.getBoolean("ativo"));
				feiraList.add(feiraObject);
			}

			rs.close();
		} catch (Exception e) {
			feiraObject.setStatus("erro_rede");
			e.printStackTrace();
		} finally {
			fecharConexao(conexao, pstmt, rs);
		}

		return feiraList;
	}
	
	/**
	 * Returns every PossiveisLocais row ordered by name, with names trimmed and the city id read
	 * from IdCidade_Cidade.
	 */
	public List<PossiveisLocais> listaPossiveisLocais() throws Exception {

		PossiveisLocais possiveisLocaisObject = new PossiveisLocais();
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		conexao = criarConexao();

		String selectSQL;
		Integer idPossiveisLocais = 0;
		List<PossiveisLocais> possiveisLocaisList = new ArrayList<PossiveisLocais>();

		try {
			
			selectSQL = "select * from PossiveisLocais ORDER BY nome";

			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);

			rs = preparedStatement.executeQuery();

			while (rs.next()) {
				possiveisLocaisObject = new PossiveisLocais();

				possiveisLocaisObject.setIdPossiveisLocais(rs.getInt("idPossiveisLocais"));
				possiveisLocaisObject.setLatitude(rs.getDouble("latitude"));
				possiveisLocaisObject.setLongitude(rs.getDouble("longitude"));
				possiveisLocaisObject.setNome(rs.getString("nome").trim());
				possiveisLocaisObject.setIdCidade_Cidade(rs.getInt("IdCidade_Cidade"));
				
				possiveisLocaisList.add(possiveisLocaisObject);
			}

			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			fecharConexao(conexao, pstmt, rs);
		}

		return possiveisLocaisList;
	}
	
	/**
	 * Returns the ids of a feira's animals as one string in ascending order; for example, animals
	 * 3, 7 and 12 give "3,7,12". No linked animals, or a failure, give an empty string.
	 */
	public String retornaAnimaisRelacionados(Integer idFeira) {

		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		Integer idAnimal = 0;
		
		conexao = criarConexao();

		String selectSQL;
		String relacionadoList = "";

		try {
			selectSQL = "select * from Animal where idFeira_Feira=? ORDER BY idAnimal";

			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);

			preparedStatement.setInt(1, idFeira);

			rs = preparedStatement.executeQuery();

			while (rs.next()) {
				idAnimal = rs.getInt("idAnimal");
				
				relacionadoList = relacionadoList + idAnimal + ',';
			}

			rs.close();
			
			// Drops the trailing comma added after the last id. The check is needed because with
			// no ids appended, substring(0, -1) would throw.
			if(!"".equals(relacionadoList)) {
				relacionadoList = relacionadoList.substring(0, relacionadoList.length() - 1);
			}
		}  catch (Exception e) {
			e.printStackTrace();
		} finally {
			fecharConexao(conexao, pstmt, rs);
		}

		return relacionadoList;
	}
}
