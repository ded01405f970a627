/*
 * Reads and writes adopter and user records in a relational database through JDBC, over the
 * Usuario, Adotante, Endereco, Moradia, Cidade and TipoMoradia tables. Each public method opens
 * its own connection with the inherited criarConexao, runs prepared statements, and passes the
 * connection to fecharConexao in a finally block. Results are reported through a status string on
 * a Status, Usuario or Adotante object instead of thrown exceptions, with "erro_rede" used for
 * most failures. Each user's addresses are kept under three tipoEndereco codes, "end", "ad1" and
 * "ad2". Both readers return them as a three-element list in that order, and alteraAdotante
 * expects the previous versions of these addresses in the HTTP session.
 */
package com.tcc.viralata.dao;

import com.tcc.viralata.model.Adotante;
import com.tcc.viralata.model.Cidade;
import com.tcc.viralata.model.Endereco;
import com.tcc.viralata.model.Status;
import com.tcc.viralata.model.Usuario;
import com.tcc.viralata.utils.ConnectionFactory;
import com.tcc.viralata.utils.ConstantsViraLata;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.postgresql.util.PSQLException;

/**
 * Extends ConnectionFactory to inherit criarConexao and fecharConexao. It declares no fields, so
 * every method works only on the connection it opens itself, and calls share no state.
 */
public class UsuarioDAO extends ConnectionFactory{
	
	
	/**
	* Altera o status do usuario para bloqueado ou desbloqueado de acordo com o parametro bloquear.
	* @param String login, boolean bloquear
	* @return Status
	*/
	public Status alterarStatusAdotante(String login,boolean bloquear) {
		Status status = new Status();
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		// The connection is opened before the try, so both branches below and the finally block
		// use this one connection.
		conexao = this.criarConexao();
		String updateSQL = "";

		try {
			// Altera o status do usuario para bloqueado caso seja true.
			if(bloquear) {
				// Both branches run the same update and differ only in the tipoAcesso code they
				// write: "blo" when bloquear is true, "ado" otherwise. Unblocking therefore sets
				// the type to "ado" whatever it was before the block.
				updateSQL = "update Usuario set tipoAcesso=? where login=?";
				PreparedStatement preparedStatement = conexao.prepareStatement(updateSQL);
				preparedStatement.setString(1, "blo");
				preparedStatement.setString(2, login);
				// The update count is not read. A login that matches no row updates nothing, and
				// the method still reports "sucesso_bloqueio".
				preparedStatement.executeUpdate();

				//Status de sucesso.
				status.setStatus("sucesso_bloqueio");
			}else{
				// Altera o status do usuario para desbloqueado caso seja false.
				updateSQL = "update Usuario set tipoAcesso=? where login=?";
				PreparedStatement preparedStatement = conexao.prepareStatement(updateSQL);
				preparedStatement.setString(1, "ado");
				preparedStatement.setString(2, login);
				// As in the blocking branch, zero matched rows still lead to
				// "sucesso_desbloqueio".
				preparedStatement.executeUpdate();

				//Status de sucesso.
				status.setStatus("sucesso_desbloqueio");
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including one from prepareStatement, replaces the success status with
			// "erro_rede". The caller sees only the status string.
			status.setStatus("erro_rede");
		} finally {
			// Runs after the return value is fixed, on the success path and after an exception
			// alike.
			this.fecharConexao(conexao, pstmt, rs);
		}
		return status;

	}

	/**
	* Retorna os dados dos adotantes para o adm.
	* @return List<Adotante>
	*/
	public List<Adotante> listaAdotantes(){
		// Created before the try so the catch block has an object to mark with "erro_rede" even
		// when no row was read. The returned list carries that status only if this object had
		// already been appended.
		Adotante adotanteObject = new Adotante();
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		conexao = this.criarConexao();
		// Filled one Adotante per user row. On an exception the partly filled list is still
		// returned at the end of the method.
		List<Adotante> adotanteList = new ArrayList<Adotante>();
		
		try {
			// Selects every Usuario whose tipoAcesso is not "adm", ordered by name. Blocked users
			// ("blo") are included. Under SQL comparison rules, rows with a null tipoAcesso are
			// left out.
			String selectSQL = "select * from Usuario where tipoAcesso!=? ORDER BY nome";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setString(1,"adm");
			rs = preparedStatement.executeQuery();
			
			while (rs.next()) {
				// A new object for each row, so list entries never share fields. After the loop,
				// the variable refers to the last user added.
				adotanteObject = new Adotante();
				adotanteObject.setIdUsuario(rs.getInt("idUsuario"));
				// Each trim assumes the column is not null. A null here throws, the method ends in
				// the catch block and returns the users gathered so far. Only telefonecelular is
				// checked before trimming.
				adotanteObject.setTipoAcesso(rs.getString("tipoAcesso").trim());
				adotanteObject.setNome(rs.getString("nome").trim());
				adotanteObject.setCpfCnpj(rs.getString("cpfCnpj").trim());
				adotanteObject.setRg(rs.getString("rg").trim());
				adotanteObject.setEmail(rs.getString("email").trim());
				adotanteObject.setDataNascimento( rs.getDate("dataNascimento"));
				if(rs.getString("telefonecelular")!=null){
					adotanteObject.setTelefoneCelular(rs.getString("telefonecelular").trim());
				}
				adotanteObject.setLogin(rs.getString("login").trim());
				adotanteObject.setSenha(rs.getString("senha").trim());

				// Fetches the user's "end" address joined with its dwelling, city and dwelling
				// type. Because the joins are INNER, an address that lacks a Moradia, Cidade or
				// TipoMoradia row is not returned at all.
				selectSQL = "select * from Adotante INNER JOIN Endereco ON Adotante.idUsuario_usuario=Endereco.idUsuario_usuario INNER JOIN Moradia ON Endereco.idendereco=Moradia.idendereco_endereco INNER JOIN Cidade ON Endereco.idcidade_cidade=Cidade.idCidade INNER JOIN TipoMoradia ON Moradia.idtipomoradia_tipomoradia=TipoMoradia.idtipomoradia where Adotante.idUsuario_Usuario=? and Endereco.tipoEndereco=? ORDER BY Endereco.idEndereco";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, adotanteObject.getIdUsuario());
				preparedStatement.setString(2, "end");
				ResultSet rs1 = null;
				rs1 = preparedStatement.executeQuery();
				List<Endereco> enderecoList = new ArrayList<Endereco>();
				// One holder per address type. Each of the three loops below writes into its own
				// holder, and that holder is then added to the list.
				Endereco enderecoObject = new Endereco();
				Endereco enderecoObject1 = new Endereco();
				Endereco enderecoObject2 = new Endereco();
				
				// Every matching row overwrites the same holder, so the last row of the ascending
				// idEndereco order wins. Example: rows 4 (ativo false) and 9 (ativo true) leave
				// the holder with row 9's data and ativo true.
				while (rs1.next()) {
					enderecoObject.setIdEndereco(rs1.getInt("idEndereco"));
					enderecoObject.setBairro(rs1.getString("bairro").trim());
					// The cep column is read as an integer, and %08d restores the leading zeros
					// dropped when it was stored. Example: 1310100 becomes "01310100".
					enderecoObject.setCep(String.format("%08d", rs1.getInt("cep")));
					if(rs1.getString("complemento")!=null){
						enderecoObject.setComplemento(rs1.getString("complemento").trim());
					}
					enderecoObject.setIdTipoMoradia(rs1.getInt("idtipomoradia_tipomoradia"));
					enderecoObject.setNumero(rs1.getInt("numero"));
					enderecoObject.setRua(rs1.getString("rua").trim());
					enderecoObject.setTelefoneResidencial(rs1.getString("telefone").trim());
					// The value read by the label "nome" from this multi-table select * is stored
					// as the city.
					enderecoObject.setCidade(rs1.getString("nome").trim());
					enderecoObject.setEstado(rs1.getString("estado").trim());
					enderecoObject.setAreaMoradia(rs1.getFloat("areaMoradia"));
					enderecoObject.setAtivo(rs1.getBoolean("ativo"));
				}
				
				// The address is kept only if its last row is active. Otherwise an empty Endereco
				// fills the slot, so the positions stay fixed at index 0 "end", 1 "ad1" and 2
				// "ad2".
				if (enderecoObject.isAtivo()) {
					enderecoList.add(enderecoObject);
				} else {
					enderecoList.add(new Endereco());
				}
				
				// Same join as above, now filtered on tipoEndereco "ad1" for the first additional
				// address.
				selectSQL = "select * from Adotante INNER JOIN Endereco ON Adotante.idUsuario_usuario=Endereco.idUsuario_usuario INNER JOIN Moradia ON Endereco.idendereco=Moradia.idendereco_endereco INNER JOIN Cidade ON Endereco.idcidade_cidade=Cidade.idCidade INNER JOIN TipoMoradia ON Moradia.idtipomoradia_tipomoradia=TipoMoradia.idtipomoradia where Adotante.idUsuario_Usuario=? and Endereco.tipoEndereco=? ORDER BY Endereco.idEndereco";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, adotanteObject.getIdUsuario());
				preparedStatement.setString(2, "ad1");
				ResultSet rs2 = null;
				rs2 = preparedStatement.executeQuery();
				// Rebinds the local variable after the first holder has been added. The list entry
				// is therefore not touched by anything that follows.
				enderecoObject = new Endereco();
				
				while (rs2.next()) {
					// Writes into the second holder with the same last-row-wins rule, the same cep
					// padding and the same trim assumptions as the "end" loop.
					enderecoObject1.setIdEndereco(rs2.getInt("idEndereco"));
					enderecoObject1.setBairro(rs2.getString("bairro").trim());
					enderecoObject1.setCep(String.format("%08d", rs2.getInt("cep")));
					if(rs2.getString("complemento")!=null){
						enderecoObject1.setComplemento(rs2.getString("complemento").trim());
					}
					enderecoObject1.setIdTipoMoradia(rs2.getInt("idtipomoradia_tipomoradia"));
					enderecoObject1.setNumero(rs2.getInt("numero"));
					enderecoObject1.setRua(rs2.getString("rua").trim());
					enderecoObject1.setTelefoneResidencial(rs2.getString("telefone").trim());
					enderecoObject1.setCidade(rs2.getString("nome").trim());
					enderecoObject1.setEstado(rs2.getString("estado").trim());
					enderecoObject1.setAreaMoradia(rs2.getFloat("areaMoradia"));
					enderecoObject1.setAtivo(rs2.getBoolean("ativo"));
				}
				
				// Fills index 1 with the active "ad1" address or with an empty Endereco.
				if (enderecoObject1.isAtivo()) {
					enderecoList.add(enderecoObject1);
				} else {
					enderecoList.add(new Endereco());
				}
				
				selectSQL = "select * from Adotante INNER JOIN Endereco ON Adotante.idUsuario_usuario=Endereco.idUsuario_usuario INNER JOIN Moradia ON Endereco.idendereco=Moradia.idendereco_endereco INNER JOIN Cidade ON Endereco.idcidade_cidade=Cidade.idCidade INNER JOIN TipoMoradia ON Moradia.idtipomoradia_tipomoradia=TipoMoradia.idtipomoradia where Adotante.idUsuario_Usuario=? and Endereco.tipoEndereco=? ORDER BY Endereco.idEndereco";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, adotanteObject.getIdUsuario());
				// Third lookup, for tipoEndereco "ad2", which goes to index 2.
				preparedStatement.setString(2, "ad2");
				ResultSet rs3 = null;
				rs3 = preparedStatement.executeQuery();
				enderecoObject = new Endereco();
				
				while (rs3.next()) {
					enderecoObject2.setIdEndereco(rs3.getInt("idEndereco"));
					enderecoObject2.setBairro(rs3.getString("bairro").trim());
					enderecoObject2.setCep(String.format("%08d", rs3.getInt("cep")));
					if(rs3.getString("complemento")!=null){
						enderecoObject2.setComplemento(rs3.getString("complemento").trim());
					}
					enderecoObject2.setIdTipoMoradia(rs3.getInt("idtipomoradia_tipomoradia"));
					enderecoObject2.setNumero(rs3.getInt("numero"));
					enderecoObject2.setRua(rs3.getString("rua").trim());
					enderecoObject2.setTelefoneResidencial(rs3.getString("telefone").trim());
					enderecoObject2.setCidade(rs3.getString("nome").trim());
					enderecoObject2.setEstado(rs3.getString("estado").trim());
					enderecoObject2.setAreaMoradia(rs3.getFloat("areaMoradia"));
					enderecoObject2.setAtivo(rs3.getBoolean("ativo"));
				}
				
				// Fills index 2 in the same way, so the list always has exactly three entries.
				if (enderecoObject2.isAtivo()) {
					enderecoList.add(enderecoObject2);
				} else {
					enderecoList.add(new Endereco());
				}
			
				// Attached only after all three lookups, so a failure in any of them leaves this
				// user out of the returned list.
				adotanteObject.setEnderecos(enderecoList);
				rs3.close();
				
				// Reads the adopter-only columns. If no Adotante row exists, these fields keep
				// their defaults. If several exist, the last one read wins.
				selectSQL = "select * from Adotante where idUsuario_usuario=?";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, adotanteObject.getIdUsuario());
				ResultSet rs4 = null;
				rs4 = preparedStatement.executeQuery();
				
				while (rs4.next()) {
					adotanteObject.setRendaFamiliar(rs4.getFloat("rendaFamiliar"));
					adotanteObject.setFilhos(rs4.getInt("filhos"));
					adotanteObject.setQuantidadeAnimais(rs4.getInt("quantidadeAnimais"));
				}

				// Added only after every lookup for this user has succeeded.
				adotanteList.add(adotanteObject);
				
			}
			
			rs.close();

			// Returning inside the try still runs the finally block below before the caller gets
			// the list.
			return adotanteList;
			
		} catch (Exception e) {
			// Marks the current object, which is not in the list when the failure happened partway
			// through a row.
			adotanteObject.setStatus("erro_rede");
			e.printStackTrace();
		} finally {
			this.fecharConexao(conexao, pstmt, rs);
		}

		// Reached only after an exception. It returns whatever users were completed before the
		// failure.
		return adotanteList;
	}

	/**
	 * Retorna os dados detalhados do adotante incluindo os dados pessoais e enderecos.
	 * @param Integer idUsuario
	 * @return Adotante
	 */
	public Adotante dadosCadastraisAdotante(Integer idUsuario) {
		// Returned in every case. On failure it carries "erro_rede" together with whatever fields
		// were filled before the error.
		Adotante adotanteObject = new Adotante();
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		conexao = this.criarConexao();
		
		try {
			//busca dados do adotante na tabela de usuario.
			String selectSQL = "select * from Usuario where idUsuario=?";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			// Unboxes the Integer argument. A null idUsuario throws here, and the method returns
			// an object with status "erro_rede".
			preparedStatement.setInt(1, idUsuario);
			rs = preparedStatement.executeQuery();
			
			// At most one row is expected for a given id. If none matches, the personal fields
			// stay unset, but the address queries below still run.
			while (rs.next()) {
				adotanteObject.setIdUsuario(rs.getInt("idUsuario"));
				adotanteObject.setTipoAcesso(rs.getString("tipoAcesso").trim());
				adotanteObject.setNome(rs.getString("nome").trim());
				adotanteObject.setCpfCnpj(rs.getString("cpfCnpj").trim());
				adotanteObject.setRg(rs.getString("rg").trim());
				adotanteObject.setEmail(rs.getString("email").trim());
				adotanteObject.setDataNascimento( rs.getDate("dataNascimento"));
				if(rs.getString("telefonecelular")!=null){
					adotanteObject.setTelefoneCelular(rs.getString("telefonecelular").trim());
				}
				adotanteObject.setLogin(rs.getString("login").trim());
				adotanteObject.setSenha(rs.getString("senha").trim());
			}
			
			// rs is reused for every later query, so the finally block only ever receives the last
			// result set.
			rs.close();
			
			//busca dados do endereco atual do adotante.
			selectSQL = "select * from Adotante INNER JOIN Endereco ON Adotante.idUsuario_usuario=Endereco.idUsuario_usuario INNER JOIN Moradia ON Endereco.idendereco=Moradia.idendereco_endereco INNER JOIN Cidade ON Endereco.idcidade_cidade=Cidade.idCidade INNER JOIN TipoMoradia ON Moradia.idtipomoradia_tipomoradia=TipoMoradia.idtipomoradia where Adotante.idUsuario_Usuario=? and Endereco.tipoEndereco=? ORDER BY Endereco.idEndereco";
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idUsuario);
			preparedStatement.setString(2, "end");
			// Same "end" address query as in listaAdotantes, with the same INNER JOIN rule: an
			// address missing its dwelling or city row is not found.
			rs = preparedStatement.executeQuery();
			List<Endereco> enderecoList = new ArrayList<Endereco>();
			Endereco enderecoObject = new Endereco();
			Endereco enderecoObject1 = new Endereco();
			Endereco enderecoObject2 = new Endereco();
			
			// The last row in idEndereco order overwrites the holder. This is how an inactive
			// older address is replaced by a newer active one.
			while (rs.next()) {
				enderecoObject.setIdEndereco(rs.getInt("idEndereco"));
				enderecoObject.setBairro(rs.getString("bairro").trim());
				// The eight-digit zero padding turns the integer cep back into its text form.
				// Example: 1310100 becomes "01310100".
				enderecoObject.setCep(String.format("%08d", rs.getInt("cep")));
				if(rs.getString("complemento")!=null){
					enderecoObject.setComplemento(rs.getString("complemento").trim());
				}
				enderecoObject.setIdTipoMoradia(rs.getInt("idtipomoradia_tipomoradia"));
				enderecoObject.setNumero(rs.getInt("numero"));
				enderecoObject.setRua(rs.getString("rua").trim());
				enderecoObject.setTelefoneResidencial(rs.getString("telefone").trim());
				enderecoObject.setCidade(rs.getString("nome").trim());
				enderecoObject.setEstado(rs.getString("estado").trim());
				enderecoObject.setAreaMoradia(rs.getFloat("areaMoradia"));
				enderecoObject.setAtivo(rs.getBoolean("ativo"));
			}
			
			// Keeps index 0 for the current address. An empty Endereco fills the slot when the
			// last row is not active.
			if (enderecoObject.isAtivo()) {
				enderecoList.add(enderecoObject);
			} else {
				enderecoList.add(new Endereco());
			}
			
			//busca dos dados do endereco adicional 1 do adotante.
			selectSQL = "select * from Adotante INNER JOIN Endereco ON Adotante.idUsuario_usuario=Endereco.idUsuario_usuario INNER JOIN Moradia ON Endereco.idendereco=Moradia.idendereco_endereco INNER JOIN Cidade ON Endereco.idcidade_cidade=Cidade.idCidade INNER JOIN TipoMoradia ON Moradia.idtipomoradia_tipomoradia=TipoMoradia.idtipomoradia where Adotante.idUsuario_Usuario=? and Endereco.tipoEndereco=? ORDER BY Endereco.idEndereco";
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idUsuario);
			preparedStatement.setString(2, "ad1");
			// The "ad1" lookup replaces the previous result set in rs.
			rs = preparedStatement.executeQuery();
			enderecoObject = new Endereco();
			
			// Fills the second holder, which becomes index 1 of the list.
			while (rs.next()) {
				enderecoObject1.setIdEndereco(rs.getInt("idEndereco"));
				enderecoObject1.setBairro(rs.getString("bairro").trim());
				enderecoObject1.setCep(String.format("%08d", rs.getInt("cep")));
				if(rs.getString("complemento")!=null){
					enderecoObject1.setComplemento(rs.getString("complemento").trim());
				}
				enderecoObject1.setIdTipoMoradia(rs.getInt("idtipomoradia_tipomoradia"));
				enderecoObject1.setNumero(rs.getInt("numero"));
				enderecoObject1.setRua(rs.getString("rua").trim());
				enderecoObject1.setTelefoneResidencial(rs.getString("telefone").trim());
				enderecoObject1.setCidade(rs.getString("nome").trim());
				enderecoObject1.setEstado(rs.getString("estado").trim());
				enderecoObject1.setAreaMoradia(rs.getFloat("areaMoradia"));
				enderecoObject1.setAtivo(rs.getBoolean("ativo"));
			}
			
			// Slot 1 stays present even when the user never registered an "ad1" address.
			if (enderecoObject1.isAtivo()) {
				enderecoList.add(enderecoObject1);
			} else {
				enderecoList.add(new Endereco());
			}
				
			//busca dos dados do endereco adicional 2 do adotante.
			selectSQL = "select * from Adotante INNER JOIN Endereco ON Adotante.idUsuario_usuario=Endereco.idUsuario_usuario INNER JOIN Moradia ON Endereco.idendereco=Moradia.idendereco_endereco INNER JOIN Cidade ON Endereco.idcidade_cidade=Cidade.idCidade INNER JOIN TipoMoradia ON Moradia.idtipomoradia_tipomoradia=TipoMoradia.idtipomoradia where Adotante.idUsuario_Usuario=? and Endereco.tipoEndereco=? ORDER BY Endereco.idEndereco";
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idUsuario);
			preparedStatement.setString(2, "ad2");
			// The "ad2" lookup, which becomes index 2.
			rs = preparedStatement.executeQuery();
			enderecoObject = new Endereco();
			
			while (rs.next()) {
				enderecoObject2.setIdEndereco(rs.getInt("idEndereco"));
				enderecoObject2.setBairro(rs.getString("bairro").trim());
				enderecoObject2.setCep(String.format("%08d", rs.getInt("cep")));
				if(rs.getString("complemento")!=null){
					enderecoObject2.setComplemento(rs.getString("complemento").trim());
				}
				enderecoObject2.setIdTipoMoradia(rs.getInt("idtipomoradia_tipomoradia"));
				enderecoObject2.setNumero(rs.getInt("numero"));
				enderecoObject2.setRua(rs.getString("rua").trim());
				enderecoObject2.setTelefoneResidencial(rs.getString("telefone").trim());
				enderecoObject2.setCidade(rs.getString("nome").trim());
				enderecoObject2.setEstado(rs.getString("estado").trim());
				enderecoObject2.setAreaMoradia(rs.getFloat("areaMoradia"));
				enderecoObject2.setAtivo(rs.getBoolean("ativo"));
			}
			
			// After this, the list holds exactly three entries in the order end, ad1, ad2.
			if (enderecoObject2.isAtivo()) {
				enderecoList.add(enderecoObject2);
			} else {
				enderecoList.add(new Endereco());
			}
			
			// Set before the Adotante extras are read, so the addresses are already attached if
			// that last query fails.
			adotanteObject.setEnderecos(enderecoList);
			rs.close();
			
			//busca outros dados dentro da tabela Adotante.
			selectSQL = "select * from Adotante where idUsuario_usuario=?";
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idUsuario);
			// Reads renda, filhos and quantidadeAnimais. The last row wins if several are found.
			rs = preparedStatement.executeQuery();
			
			while (rs.next()) {
				adotanteObject.setRendaFamiliar(rs.getFloat("rendaFamiliar"));
				adotanteObject.setFilhos(rs.getInt("filhos"));
				adotanteObject.setQuantidadeAnimais(rs.getInt("quantidadeAnimais"));
			}
			
			return adotanteObject;
			
		} catch (Exception e) {
			// The caller tells a failed read apart by this status. The fields set before the
			// exception remain on the object.
			adotanteObject.setStatus("erro_rede");
			e.printStackTrace();
		} finally {
			this.fecharConexao(conexao, pstmt, rs);
		}

		return adotanteObject;
	}

	/**
	 * Faz a autenticacao do usuario no login e retorna os dados do usuario.
	 * @param String usuario, String senha
	 * @return Usuario
	 */
	public Usuario login(String usuario, String senha) {
		Usuario usuarioObject = new Usuario();
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		conexao = this.criarConexao();
		
		try {
			
			String selectSQL = "select * from Usuario where login=? and senha=?";
			// Matches login and senha together in a single query. A wrong password and an unknown
			// login both give zero rows.
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setString(1, usuario);
			preparedStatement.setString(2, senha);
			rs = preparedStatement.executeQuery();
			// Preset before reading. The row loop fills fields but leaves this status as it is,
			// and only the "blo" check below replaces it. A match is visible in fields such as
			// idUsuario.
			usuarioObject.setStatus("erro_login");
			
			// If no row matches, every field stays unset. Unlike the readers above, these values
			// are not trimmed.
			while (rs.next()) {
				usuarioObject.setIdUsuario(rs.getInt("idUsuario"));
				usuarioObject.setNome(rs.getString("nome"));
				usuarioObject.setCpfCnpj(rs.getString("cpfCnpj"));
				usuarioObject.setTipoAcesso(rs.getString("tipoAcesso"));
				usuarioObject.setDataNascimento(rs.getDate("dataNascimento"));
				usuarioObject.setEmail(rs.getString("email"));				
			}
			
			// Putting the constant first keeps this check from throwing when tipoAcesso was never
			// set because no row matched.
			if("blo".equals(usuarioObject.getTipoAcesso())){
				usuarioObject.setStatus("blo");
			}

			// The finally block still runs before this return.
			return usuarioObject;
			
		} catch (Exception e) {
			// A database failure is reported as "erro_rede", separately from the "erro_login"
			// preset for wrong credentials.
			usuarioObject.setStatus("erro_rede");
			e.printStackTrace();
		} finally {
			this.fecharConexao(conexao, pstmt, rs);
		}

		return usuarioObject;
	}

	/**
	 * Altera os dados cadastrais e os enderecos do adotante.
	 * @param Adotante adotante,Endereco endereco, Endereco endereco1, Endereco endereco2, Cidade cidade, Cidade cidadeObjEnd1, Cidade cidadeObjEnd2, Integer idTipoMoradia,Integer idTipoMoradiaEnd1, Integer idTipoMoradiaEnd2, HttpServletRequest request
	 * @return Status
	 */
	public Status alteraAdotante(Adotante adotante,
			Endereco endereco, Endereco endereco1, Endereco endereco2,
			Cidade cidade, Cidade cidadeObjEnd1, Cidade cidadeObjEnd2,
			Integer idTipoMoradia, Integer idTipoMoradiaEnd1, Integer idTipoMoradiaEnd2, HttpServletRequest request) {
		// Every outcome is reported through this object. Exceptions raised before the try below
		// are not caught and propagate to the caller.
		Status status = new Status();
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		Integer idAdotante = 0;
		Integer idEndereco = 0;
		
		// getSession creates a session if none exists. In that case the attributes below are null,
		// and the comparisons that follow throw before any database work starts.
		HttpSession session = request.getSession();
		
		// The previous versions of the three addresses must already be in the session, with
		// non-null cep, numero, rua, complemento, areaMoradia and idTipoMoradia for every address
		// that is compared.
		Endereco endAtualOld = (Endereco) session.getAttribute("endereco_atual_old");
		Endereco endAdicional1Old = (Endereco) session.getAttribute("endereco_adicional1_old");
		Endereco endAdicional2Old = (Endereco) session.getAttribute("endereco_adicional2_old");
		
		//verifica a situacao do cadastro e endereco novo.
		boolean endAtualAtualizacao = false;
		boolean endAtualNovo = false;
		
		// The current address counts as the same place when cep, numero and rua all match. Then a
		// change in complemento, area or dwelling type means an in-place update. Example: same
		// cep, numero 10 and rua, but area 50.0 becoming 60.0, sets endAtualAtualizacao. Numero 10
		// becoming 12 sets endAtualNovo.
		if(endAtualOld.getCep().equals(endereco.getCep())&&endAtualOld.getNumero().equals(endereco.getNumero())&&endAtualOld.getRua().equals(endereco.getRua())){
			if(!endAtualOld.getComplemento().equals(endereco.getComplemento())||!endAtualOld.getAreaMoradia().equals(endereco.getAreaMoradia())||!endAtualOld.getIdTipoMoradia().equals(idTipoMoradia)){
				endAtualAtualizacao = true;
			}
		}else{
			endAtualNovo=true;
		}
		
		// For each additional address, at most one of new, update or exclusion ends up true. When
		// none is true, nothing is written for that slot.
		boolean end1Preenchido = false;
		boolean end2Preenchido = false;
		
		boolean end1Atualizacao = false;
		boolean end1Exclusao = false;
		boolean end1Novo = false;
		
		boolean end2Atualizacao = false;
		boolean end2Exclusao = false;
		boolean end2Novo = false;
		
		//verifica se o endereco adicional eh novo (necessario salvar no banco), excluido (deve ser desativado no banco) ou se apenas foi editada (e atualizacao deve ser feita no banco).
		if (!"".equals(endereco1.getCep())) {
			end1Preenchido = true;
			// An old entry with a null cep means the user had no previous "ad1", so the filled
			// form is inserted as new.
			if (endAdicional1Old.getCep()==null) {
				end1Novo=true;
			}else if(endAdicional1Old.getCep().equals(endereco1.getCep())&&endAdicional1Old.getNumero().equals(endereco1.getNumero())&&endAdicional1Old.getRua().equals(endereco1.getRua())){
				if(!endAdicional1Old.getComplemento().equals(endereco1.getComplemento())||!endAdicional1Old.getAreaMoradia().equals(endereco1.getAreaMoradia())||!endAdicional1Old.getIdTipoMoradia().equals(idTipoMoradiaEnd1)){
					end1Atualizacao = true;
				}
			}else{
				end1Novo=true;
			}
		}else if(endAdicional1Old.getCep()!=null){
			end1Exclusao = true;
		}
		
		//verifica se o endereco adicional eh novo (necessario salvar no banco), excluido (deve ser desativado no banco) ou se apenas foi editada (e atualizacao deve ser feita no banco).
		if (!"".equals(endereco2.getCep())) {
			end2Preenchido = true;
			if(endAdicional2Old.getCep()==null){
				end2Novo = true;
			}else if(endAdicional2Old.getCep().equals(endereco2.getCep())&&endAdicional2Old.getNumero().equals(endereco2.getNumero())&&endAdicional2Old.getRua().equals(endereco2.getRua())){
				if(!endAdicional2Old.getComplemento().equals(endereco2.getComplemento())||!endAdicional2Old.getAreaMoradia().equals(endereco2.getAreaMoradia())||!endAdicional2Old.getIdTipoMoradia().equals(idTipoMoradiaEnd2)){
					end2Atualizacao = true;
				}
			}else{
				end2Novo = true;
			}
		}else if(endAdicional2Old.getCep()!=null){
			end2Exclusao = true;
		}
		
		// The logged-in user from the session supplies idUsuario for every write. The id inside
		// the adotante argument is never used for the WHERE clauses.
		Usuario usuarioSession = (Usuario) session.getAttribute("usuario_logado");
		
		try {
			//conecta com o banco de dados; as alteracoes so valem juntas, no commit do final.
			conexao = this.criarConexao();
			// No rollback is called in the catch blocks. After a failure the uncommitted
			// statements are simply left on the connection that is passed to fecharConexao.
			conexao.setAutoCommit(false);
			
			//atualiza dados basicos do adotante na tabela de Usuario.
			String updateSQL = "update Usuario set nome=?,login=?,senha=?, dataNascimento=?,cpfCnpj=?,email=?,rg=?,telefoneCelular=? where idUsuario=?";
			PreparedStatement preparedStatement = conexao.prepareStatement(updateSQL);
			preparedStatement.setString(1, adotante.getNome());
			preparedStatement.setString(2, adotante.getLogin());
			preparedStatement.setString(3, adotante.getSenha());
			// Converts the java.util.Date to a java.sql.Date through its milliseconds. A null
			// birth date throws here and ends as "erro_rede".
			Date dataNasc = new Date(adotante.getDataNascimento().getTime());
			preparedStatement.setDate(4, dataNasc);
			preparedStatement.setString(5, adotante.getCpfCnpj());
			preparedStatement.setString(6, adotante.getEmail());
			preparedStatement.setString(7, adotante.getRg());
			preparedStatement.setString(8, adotante.getTelefoneCelular());
			// A missing usuario_logado attribute throws at this point, before anything is
			// committed.
			preparedStatement.setInt(9, usuarioSession.getIdUsuario());
			preparedStatement.executeUpdate();
			
			
			//insere endereco novo.
			if(endAtualNovo){
				// A changed current address is never updated in place. A new active row is
				// inserted and the old one is deactivated below, so the earlier address stays in
				// the table.
				String insertSQL = "insert into Endereco (rua,numero,cep,bairro,telefone,idUsuario_Usuario,idCidade_Cidade,complemento,areaMoradia,tipoEndereco,ativo) values (?,?,?,?,?,?,?,?,?,?,?)";
				preparedStatement = conexao.prepareStatement(insertSQL);
				preparedStatement.setString(1, endereco.getRua());
				preparedStatement.setInt(2, endereco.getNumero());
				// The cep text is stored as an integer, so leading zeros are lost, for example
				// "01310100" becomes 1310100. Any non-digit character throws NumberFormatException
				// and the result is "erro_rede".
				preparedStatement.setInt(3, Integer.valueOf(endereco.getCep()));
				preparedStatement.setString(4, endereco.getBairro());
				preparedStatement.setString(5, endereco.getTelefoneResidencial());
				preparedStatement.setInt(6, usuarioSession.getIdUsuario());
				preparedStatement.setInt(7, cidade.getIdCidade());
				preparedStatement.setString(8, endereco.getComplemento());
				preparedStatement.setFloat(9, endereco.getAreaMoradia());
				// tipoEndereco comes from the Endereco object, so the caller must have set "end"
				// on it.
				preparedStatement.setString(10, endereco.getTipoEndereco());
				preparedStatement.setBoolean(11, true);
				preparedStatement.executeUpdate();
				
				//busca idAdotante na tabela do Adotante.
				String selectSQL = "select * from Adotante where idUsuario_Usuario=?";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, usuarioSession.getIdUsuario());
				rs = preparedStatement.executeQuery();
				
				// Keeps the last row read. A user is expected to have a single Adotante row.
				while (rs.next()) {
					idAdotante = rs.getInt("idAdotante");
				}
				
				rs.close();
				
				//busca idEndereco na tabela do Endereco.
				selectSQL = "select * from Endereco where idUsuario_Usuario=? ORDER BY idendereco";
				// The ascending order makes the loop below end on the highest idEndereco for this
				// user, which is taken as the row just inserted.
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, usuarioSession.getIdUsuario());
				rs = preparedStatement.executeQuery();
				
				while (rs.next()) {
					idEndereco = rs.getInt("idEndereco");
				}
				
				rs.close();
				
				//insere dados relacionados a casa como tipo de casa e id do adotante e endereco.
				insertSQL = "insert into Moradia (idadotante_adotante,idtipomoradia_tipomoradia,idendereco_endereco) values (?,?,?)";
				// Links the adopter, the chosen dwelling type and the new address. The readers
				// need this Moradia row, because they INNER JOIN on it.
				preparedStatement = conexao.prepareStatement(insertSQL);
				preparedStatement.setInt(1, idAdotante);
				preparedStatement.setInt(2, idTipoMoradia);
				preparedStatement.setInt(3, idEndereco);
				preparedStatement.executeUpdate();
				
				//atualiza endereco antigo para desativado.
				updateSQL = "update Endereco set ativo=? where idEndereco=?";
				// Deactivates the old current address, using the id stored in the session.
				// Together with the last-row-wins reading, this makes the new row the one the
				// readers show.
				preparedStatement = conexao.prepareStatement(updateSQL);
				preparedStatement.setBoolean(1, false);
				preparedStatement.setInt(2, endAtualOld.getIdEndereco());
				preparedStatement.executeUpdate();
				
			}else{
				//Atualiza endereco atual.
				if (endAtualAtualizacao) {
					// Only complemento and area can change in place. The id comes from the
					// submitted Endereco, not from the session copy.
					updateSQL = "update Endereco set complemento=?,areaMoradia=? where idEndereco=?";
					preparedStatement = conexao.prepareStatement(updateSQL);
					preparedStatement.setString(1, endereco.getComplemento());
					preparedStatement.setFloat(2, endereco.getAreaMoradia());
					preparedStatement.setInt(3, endereco.getIdEndereco());
					preparedStatement.executeUpdate();
					// The dwelling type lives in Moradia, so it is updated separately, keyed by
					// the same address id.
					updateSQL = "update Moradia set idTipoMoradia_TipoMoradia=? where idEndereco_Endereco=?";
					preparedStatement = conexao.prepareStatement(updateSQL);
					preparedStatement.setInt(1, idTipoMoradia);
					preparedStatement.setInt(2, endereco.getIdEndereco());
					preparedStatement.executeUpdate();
				}
			}
			
			//busca reputacao atual do adotante.
			Integer reputacao = 0;
			// Reads the current reputation inside the same transaction, so it can be written back
			// incremented.
			String selectSQL = "select * from Adotante where idUsuario_Usuario=?";
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, usuarioSession.getIdUsuario());
			rs = preparedStatement.executeQuery();
			while (rs.next()) {
				reputacao = rs.getInt("reputacao");
			}
			
			rs.close();
			
			//atualiza dados do adotante como renda familiar, filhos, quantidade de animais e reputacao.
			updateSQL = "update Adotante set rendaFamiliar=?, filhos=?, quantidadeAnimais=?, reputacao=? where idusuario_usuario=?";
			preparedStatement = conexao.prepareStatement(updateSQL);
			preparedStatement.setFloat(1, adotante.getRendaFamiliar());
			preparedStatement.setLong(2, adotante.getFilhos());
			preparedStatement.setLong(3, adotante.getQuantidadeAnimais());
			// Each successful edit raises the reputation by one. Example: a stored value of 3 is
			// written as 4.
			preparedStatement.setInt(4, reputacao+1);
			preparedStatement.setInt(5, usuarioSession.getIdUsuario());
			preparedStatement.executeUpdate();
			
			
			//realiza operacao no endereco adicional 1.
			if(end1Preenchido){
				if (end1Novo) {
					// Same insert, lookup and link sequence as for a new current address, now with
					// address 1's own city and dwelling type.
					String insertSQL = "insert into Endereco (rua,numero,cep,bairro,telefone,idUsuario_Usuario,idCidade_Cidade,complemento,areaMoradia,tipoEndereco,ativo) values (?,?,?,?,?,?,?,?,?,?,?)";
					preparedStatement = conexao.prepareStatement(insertSQL);
					preparedStatement.setString(1, endereco1.getRua());
					preparedStatement.setInt(2, endereco1.getNumero());
					preparedStatement.setInt(3, Integer.valueOf(endereco1.getCep()));
					preparedStatement.setString(4, endereco1.getBairro());
					preparedStatement.setString(5, endereco1.getTelefoneResidencial());
					preparedStatement.setInt(6, usuarioSession.getIdUsuario());
					preparedStatement.setInt(7, cidadeObjEnd1.getIdCidade());
					preparedStatement.setString(8, endereco1.getComplemento());
					preparedStatement.setFloat(9, endereco1.getAreaMoradia());
					preparedStatement.setString(10, endereco1.getTipoEndereco());
					preparedStatement.setBoolean(11, true);
					preparedStatement.executeUpdate();
					
					selectSQL = "select * from Adotante where idUsuario_Usuario=?";
					preparedStatement = conexao.prepareStatement(selectSQL);
					preparedStatement.setInt(1, usuarioSession.getIdUsuario());
					rs = preparedStatement.executeQuery();
					
					while (rs.next()) {
						idAdotante = rs.getInt("idAdotante");
					}
					rs.close();
					// Selected after the insert above, so the highest idEndereco is the new "ad1"
					// row.
					selectSQL = "select * from Endereco where idUsuario_Usuario=? ORDER BY idendereco";
					preparedStatement = conexao.prepareStatement(selectSQL);
					preparedStatement.setInt(1, usuarioSession.getIdUsuario());
					rs = preparedStatement.executeQuery();
					
					while (rs.next()) {
						idEndereco = rs.getInt("idEndereco");
					}
					
					insertSQL = "insert into Moradia (idadotante_adotante,idtipomoradia_tipomoradia,idendereco_endereco) values (?,?,?)";
					preparedStatement = conexao.prepareStatement(insertSQL);
					preparedStatement.setInt(1, idAdotante);
					preparedStatement.setInt(2, idTipoMoradiaEnd1);
					preparedStatement.setInt(3, idEndereco);
					preparedStatement.executeUpdate();
					
					// A null old id means there was no earlier "ad1" row, so there is nothing to
					// deactivate.
					if(endAdicional1Old.getIdEndereco()!=null){
						updateSQL = "update Endereco set ativo=? where idEndereco=?";
						preparedStatement = conexao.prepareStatement(updateSQL);
						preparedStatement.setBoolean(1, false);
						preparedStatement.setInt(2, endAdicional1Old.getIdEndereco());
						preparedStatement.executeUpdate();
					}
				}else if(end1Atualizacao){
					// An in-place edit of address 1, which changes only complemento, area and
					// dwelling type.
					updateSQL = "update Endereco set complemento=?,areaMoradia=? where idEndereco=?";
					preparedStatement = conexao.prepareStatement(updateSQL);
					preparedStatement.setString(1, endereco1.getComplemento());
					preparedStatement.setFloat(2, endereco1.getAreaMoradia());
					preparedStatement.setInt(3, endereco1.getIdEndereco());
					preparedStatement.executeUpdate();
					updateSQL = "update Moradia set idTipoMoradia_TipoMoradia=? where idEndereco_Endereco=?";
					preparedStatement = conexao.prepareStatement(updateSQL);
					preparedStatement.setInt(1, idTipoMoradiaEnd1);
					preparedStatement.setInt(2, endereco1.getIdEndereco());
					preparedStatement.executeUpdate();
				}
			}else if(end1Exclusao){
				// Exclusion only clears ativo. The Endereco and Moradia rows remain, and the
				// readers then return an empty Endereco in slot 1.
				updateSQL = "update Endereco set ativo=? where idEndereco=?";
				preparedStatement = conexao.prepareStatement(updateSQL);
				preparedStatement.setBoolean(1, false);
				preparedStatement.setInt(2, endAdicional1Old.getIdEndereco());
				preparedStatement.executeUpdate();
			}
			
			//realiza operacao no endereco adicional 2.
			if(end2Preenchido){
				if (end2Novo) {
					// Address 2 repeats the address 1 steps with its own city and dwelling type.
					String insertSQL = "insert into Endereco (rua,numero,cep,bairro,telefone,idUsuario_Usuario,idCidade_Cidade,complemento,areaMoradia,tipoEndereco,ativo) values (?,?,?,?,?,?,?,?,?,?,?)";
					preparedStatement = conexao.prepareStatement(insertSQL);
					preparedStatement.setString(1, endereco2.getRua());
					preparedStatement.setInt(2, endereco2.getNumero());
					preparedStatement.setInt(3, Integer.valueOf(endereco2.getCep()));
					preparedStatement.setString(4, endereco2.getBairro());
					preparedStatement.setString(5, endereco2.getTelefoneResidencial());
					preparedStatement.setInt(6, usuarioSession.getIdUsuario());
					preparedStatement.setInt(7, cidadeObjEnd2.getIdCidade());
					preparedStatement.setString(8, endereco2.getComplemento());
					preparedStatement.setFloat(9, endereco2.getAreaMoradia());
					preparedStatement.setString(10, endereco2.getTipoEndereco());
					preparedStatement.setBoolean(11, true);
					preparedStatement.executeUpdate();
					
					selectSQL = "select * from Adotante where idUsuario_Usuario=?";
					preparedStatement = conexao.prepareStatement(selectSQL);
					preparedStatement.setInt(1, usuarioSession.getIdUsuario());
					rs = preparedStatement.executeQuery();
					
					while (rs.next()) {
						idAdotante = rs.getInt("idAdotante");
					}
					rs.close();
					
					selectSQL = "select * from Endereco where idUsuario_Usuario=? ORDER BY idendereco";
					preparedStatement = conexao.prepareStatement(selectSQL);
					preparedStatement.setInt(1, usuarioSession.getIdUsuario());
					rs = preparedStatement.executeQuery();
					
					while (rs.next()) {
						idEndereco = rs.getInt("idEndereco");
					}
					
					rs.close();
					
					insertSQL = "insert into Moradia (idadotante_adotante,idtipomoradia_tipomoradia,idendereco_endereco) values (?,?,?)";
					preparedStatement = conexao.prepareStatement(insertSQL);
					preparedStatement.setInt(1, idAdotante);
					preparedStatement.setInt(2, idTipoMoradiaEnd2);
					preparedStatement.setInt(3, idEndereco);
					preparedStatement.executeUpdate();
					
					// Deactivates the replaced "ad2" row only when there was one.
					if(endAdicional2Old.getIdEndereco()!=null){
						updateSQL = "update Endereco set ativo=? where idEndereco=?";
						preparedStatement = conexao.prepareStatement(updateSQL);
						preparedStatement.setBoolean(1, false);
						preparedStatement.setInt(2, endAdicional2Old.getIdEndereco());
						preparedStatement.executeUpdate();
					}
				}else if(end2Atualizacao){
					updateSQL = "update Endereco set complemento=?,areaMoradia=? where idEndereco=?";
					preparedStatement = conexao.prepareStatement(updateSQL);
					preparedStatement.setString(1, endereco2.getComplemento());
					preparedStatement.setFloat(2, endereco2.getAreaMoradia());
					preparedStatement.setInt(3, endereco2.getIdEndereco());
					preparedStatement.executeUpdate();
					updateSQL = "update Moradia set idTipoMoradia_TipoMoradia=? where idEndereco_Endereco=?";
					preparedStatement = conexao.prepareStatement(updateSQL);
					preparedStatement.setInt(1, idTipoMoradiaEnd2);
					preparedStatement.setInt(2, endereco2.getIdEndereco());
					preparedStatement.executeUpdate();
				}
			}else if(end2Exclusao){
				// Same deactivation rule as for address 1, which leaves an empty slot 2 in later
				// reads.
				updateSQL = "update Endereco set ativo=? where idEndereco=?";
				preparedStatement = conexao.prepareStatement(updateSQL);
				preparedStatement.setBoolean(1, false);
				preparedStatement.setInt(2, endAdicional2Old.getIdEndereco());
				preparedStatement.executeUpdate();
			}
			
			// Every change above becomes visible only here. Any exception before this point skips
			// the commit and the success status.
			conexao.commit();
			status.setStatus("sucesso_alteracao");

		} catch (PSQLException e) {
			
			// A unique-constraint violation is told apart by SQLState. The message is then
			// searched for "cpfcnpj" to choose between a duplicate document and a duplicate login.
			if(ConstantsViraLata.UNIQUE_VIOLATION.equals(e.getSQLState())) {
				String mensagemErro = e.getMessage();
				
				if(mensagemErro.contains("cpfcnpj")) {
					status.setStatus("usuario_ja_existente");
				}else{
					status.setStatus("login_ja_existente");
				}
				
			} else {
				status.setStatus("erro_rede");
				e.printStackTrace();
			}
			e.printStackTrace();
		} catch (Exception e) {
			// Any other failure, including the NullPointerExceptions from missing session data
			// inside the try, ends as "erro_rede".
			status.setStatus("erro_rede");
			e.printStackTrace();
		} finally {
			// Runs on every path after the connection was opened, whether or not commit was
			// reached.
			this.fecharConexao(conexao, pstmt, rs);
		}

		return status;
	}

	/**
	 * Cadastra as informacoes do usuario no banco de dados.
	 * @param Adotante adotante,Endereco endereco, Endereco endereco1, Endereco endereco2,Cidade cidade, Cidade cidadeObjEnd1,Cidade cidadeObjEnd2, Integer idTipoMoradia, Integer idTipoMoradiaEnd1,Integer idTipoMoradiaEnd2
	 * @return Status
	 */
	public Status cadastraUsuario(Adotante adotante, Endereco endereco, Endereco endereco1, Endereco endereco2,
           Cidade cidade, Cidade cidadeObjEnd1,Cidade cidadeObjEnd2,
           Integer idTipoMoradia, Integer idTipoMoradiaEnd1,Integer idTipoMoradiaEnd2) {
		Status status = new Status();
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		// Auto-commit is not changed here. On failure this method removes the Usuario row
		// explicitly instead of relying on a transaction.
		conexao = this.criarConexao();
		
		// idUsuario stays 0 until the lookup below finds the new row. A value of 0 sends the
		// method into the failure path.
		Integer idUsuario = 0;
		Integer idAdotante = 0;
		Integer idEndereco = 0;
		
		boolean end1Preenchido = false;
		boolean end2Preenchido = false;
		
		//verifica se o endereco adicional 1 e 2 foram preenchidos.
		
		if (!"".equals(endereco1.getCep())) {
			end1Preenchido = true;
		}
		
		if (!"".equals(endereco2.getCep())) {
			end2Preenchido = true;
		}
		
		try {
			//insere dados basicos do adotante na tabela Usuario.
			String insertSQL = "insert into Usuario (nome,login,senha,dataNascimento,cpfCnpj,email,rg,tipoAcesso,telefonecelular) values (?,?,?,?,?,?,?,?,?)";
			// The new user's tipoAcesso comes from the adotante argument. This method does not set
			// it.
			PreparedStatement preparedStatement = conexao.prepareStatement(insertSQL);
			preparedStatement.setString(1, adotante.getNome());
			preparedStatement.setString(2, adotante.getLogin());
			preparedStatement.setString(3, adotante.getSenha());
			Date dataNasc = new Date(adotante.getDataNascimento().getTime());
			preparedStatement.setDate(4, dataNasc);
			preparedStatement.setString(5, adotante.getCpfCnpj());
			preparedStatement.setString(6, adotante.getEmail());
			preparedStatement.setString(7, adotante.getRg());
			preparedStatement.setString(8, adotante.getTipoAcesso());
			preparedStatement.setString(9, adotante.getTelefoneCelular());
			preparedStatement.executeUpdate();
			
			//procura o usuario no banco para recuperar o idUsuario.
			String selectSQL = "select * from Usuario where login=?";
			// The generated id is recovered by searching on login, so login must identify a single
			// row. If several rows matched, the last one would be used.
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setString(1, adotante.getLogin());
			rs = preparedStatement.executeQuery();
			
			while (rs.next()) {
				idUsuario = rs.getInt("idUsuario");
			}
			
			//se o idUsuario foi encontrado insere os outros dados do usuario em Endereco e Adotante.
			if(idUsuario!=0){
				//insere dados do endereco atual do adotante.
				insertSQL = "insert into Endereco (rua,numero,cep,bairro,telefone,idUsuario_Usuario,idCidade_Cidade,complemento,areaMoradia,tipoEndereco,ativo) values (?,?,?,?,?,?,?,?,?,?,?)";
				// Inserts the current address as active, using the caller's tipoEndereco and city
				// id. The cep is parsed as an integer, so leading zeros are dropped.
				preparedStatement = conexao.prepareStatement(insertSQL);
				preparedStatement.setString(1, endereco.getRua());
				preparedStatement.setInt(2, endereco.getNumero());
				preparedStatement.setInt(3, Integer.valueOf(endereco.getCep()));
				preparedStatement.setString(4, endereco.getBairro());
				preparedStatement.setString(5, endereco.getTelefoneResidencial());
				preparedStatement.setInt(6, idUsuario);
				preparedStatement.setInt(7, cidade.getIdCidade());
				preparedStatement.setString(8, endereco.getComplemento());
				preparedStatement.setFloat(9, endereco.getAreaMoradia());
				preparedStatement.setString(10, endereco.getTipoEndereco());
				preparedStatement.setBoolean(11, true);
				preparedStatement.executeUpdate();
				
			    //insere dados na tabela de Adotante.
				insertSQL = "insert into Adotante (idusuario_usuario,rendaFamiliar,filhos,quantidadeAnimais,reputacao) values (?,?,?,?,?)";
				// Starts the adopter's reputation at 0. alteraAdotante adds one on each later
				// edit.
				preparedStatement = conexao.prepareStatement(insertSQL);
				preparedStatement.setInt(1, idUsuario);
				preparedStatement.setFloat(2, adotante.getRendaFamiliar());
				preparedStatement.setLong(3, adotante.getFilhos());
				preparedStatement.setLong(4, adotante.getQuantidadeAnimais());
				preparedStatement.setInt(5, 0);
				preparedStatement.executeUpdate();

				// Closes the result set from the login lookup before rs is reused.
				rs.close();
				
				selectSQL = "select * from Adotante where idUsuario_Usuario=?";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, idUsuario);
				rs = preparedStatement.executeQuery();
				
				while (rs.next()) {
					idAdotante = rs.getInt("idAdotante");
				}
				
				rs.close();
				selectSQL = "select * from Endereco where idUsuario_Usuario=? ORDER BY idendereco";
				// Only one address exists at this point, so the highest idEndereco is the one just
				// inserted.
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, idUsuario);
				rs = preparedStatement.executeQuery();
				
				while (rs.next()) {
					idEndereco = rs.getInt("idEndereco");
				}
				
				insertSQL = "insert into Moradia (idadotante_adotante,idtipomoradia_tipomoradia,idendereco_endereco) values (?,?,?)";
				// The Moradia row must exist for the readers to find the address, since they INNER
				// JOIN on it.
				preparedStatement = conexao.prepareStatement(insertSQL);
				preparedStatement.setInt(1, idAdotante);
				preparedStatement.setInt(2, idTipoMoradia);
				preparedStatement.setInt(3, idEndereco);
				preparedStatement.executeUpdate();
				
				//insere dados do endereco adicional 1 caso tenha sido preenchido.
				if (end1Preenchido) {
					
					// Inserted only when the form filled address 1. The lookup that follows then
					// finds this row as the highest id.
					insertSQL = "insert into Endereco (rua,numero,cep,bairro,telefone,idUsuario_Usuario,idCidade_Cidade,complemento,areaMoradia,tipoEndereco,ativo) values (?,?,?,?,?,?,?,?,?,?,?)";
					preparedStatement = conexao.prepareStatement(insertSQL);
					preparedStatement.setString(1, endereco1.getRua());
					preparedStatement.setInt(2, endereco1.getNumero());
					preparedStatement.setInt(3, Integer.valueOf(endereco1.getCep()));
					preparedStatement.setString(4, endereco1.getBairro());
					preparedStatement.setString(5, endereco1.getTelefoneResidencial());
					preparedStatement.setInt(6, idUsuario);
					preparedStatement.setInt(7, cidadeObjEnd1.getIdCidade());
					preparedStatement.setString(8, endereco1.getComplemento());
					preparedStatement.setFloat(9, endereco1.getAreaMoradia());
					preparedStatement.setString(10, endereco1.getTipoEndereco());
					preparedStatement.setBoolean(11, true);
					preparedStatement.executeUpdate();
					
					selectSQL = "select * from Endereco where idUsuario_Usuario=? ORDER BY idendereco";
					preparedStatement = conexao.prepareStatement(selectSQL);
					preparedStatement.setInt(1, idUsuario);
					rs = preparedStatement.executeQuery();
					
					while (rs.next()) {
						idEndereco = rs.getInt("idEndereco");
					}
					
					insertSQL = "insert into Moradia (idadotante_adotante,idtipomoradia_tipomoradia,idendereco_endereco) values (?,?,?)";
					preparedStatement = conexao.prepareStatement(insertSQL);
					// Links address 1 to its own dwelling type, idTipoMoradiaEnd1.
					preparedStatement.setInt(1, idAdotante);
					preparedStatement.setInt(2, idTipoMoradiaEnd1);
					preparedStatement.setInt(3, idEndereco);
					preparedStatement.executeUpdate();
				}
				
				//insere dados do endereco adicional 2 caso tenha sido preenchido.
				if (end2Preenchido) {
					// Address 2 is inserted after address 1, so its id is the highest when it is
					// looked up.
					insertSQL = "insert into Endereco (rua,numero,cep,bairro,telefone,idUsuario_Usuario,idCidade_Cidade,complemento,areaMoradia,tipoEndereco,ativo) values (?,?,?,?,?,?,?,?,?,?,?)";
					preparedStatement = conexao.prepareStatement(insertSQL);
					preparedStatement.setString(1, endereco2.getRua());
					preparedStatement.setInt(2, endereco2.getNumero());
					preparedStatement.setInt(3, Integer.valueOf(endereco2.getCep()));
					preparedStatement.setString(4, endereco2.getBairro());
					preparedStatement.setString(5, endereco2.getTelefoneResidencial());
					preparedStatement.setInt(6, idUsuario);
					preparedStatement.setInt(7, cidadeObjEnd2.getIdCidade());
					preparedStatement.setString(8, endereco2.getComplemento());
					preparedStatement.setFloat(9, endereco2.getAreaMoradia());
					preparedStatement.setString(10, endereco2.getTipoEndereco());
					preparedStatement.setBoolean(11, true);
					preparedStatement.executeUpdate();
					
					selectSQL = "select * from Endereco where idUsuario_Usuario=? ORDER BY idendereco";
					preparedStatement = conexao.prepareStatement(selectSQL);
					preparedStatement.setInt(1, idUsuario);
					rs = preparedStatement.executeQuery();
					
					while (rs.next()) {
						idEndereco = rs.getInt("idEndereco");
					}
					
					insertSQL = "insert into Moradia (idadotante_adotante,idtipomoradia_tipomoradia,idendereco_endereco) values (?,?,?)";
					preparedStatement = conexao.prepareStatement(insertSQL);
					preparedStatement.setInt(1, idAdotante);
					preparedStatement.setInt(2, idTipoMoradiaEnd2);
					preparedStatement.setInt(3, idEndereco);
					preparedStatement.executeUpdate();
				}
				
				// Set only after all inserts have succeeded.
				status.setStatus("sucesso_cadastro");
				
			}else{
				// A login that is not found sends control to the generic catch below, which
				// reports "erro_rede".
				throw new Exception();
			}

		} catch (PSQLException e) {
			
			// On a unique violation no delete is issued. When the Usuario insert itself failed, no
			// row was created and idUsuario is still 0.
			if(ConstantsViraLata.UNIQUE_VIOLATION.equals(e.getSQLState())) {
				String mensagemErro = e.getMessage();
				if(mensagemErro.contains("cpfcnpj")) {
					status.setStatus("usuario_ja_existente");
				}else{
					status.setStatus("login_ja_existente");
				}
			//em caso de erro a aplicacao deve remover as informacoes inseridas.
			} else {
				status.setStatus("erro_rede");
				// Only the Usuario row is deleted. Whether the dependent Endereco, Adotante and
				// Moradia rows go with it depends on the database's foreign key rules.
				String deleteSQL = "delete from Usuario where idUsuario=?";

				// A failure of this cleanup is only printed, and the status stays "erro_rede".
				try {
					PreparedStatement preparedStatement = conexao.prepareStatement(deleteSQL);
					preparedStatement.setInt(1, idUsuario);
					preparedStatement.executeUpdate();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
		} catch (Exception e) {
			// Covers the missing-id case as well as parse errors such as a non-numeric cep, and
			// deletes by idUsuario. That id is 0 when the user was never found.
			status.setStatus("erro_rede");
			//em caso de erro a aplicacao deve remover as informacoes inseridas.
			String deleteSQL = "delete from Usuario where idUsuario=?";
			try {
				PreparedStatement preparedStatement = conexao.prepareStatement(deleteSQL);
				preparedStatement.setInt(1, idUsuario);
				preparedStatement.executeUpdate();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} finally {
			// Runs after every outcome, including the cleanup paths above.
			this.fecharConexao(conexao, pstmt, rs);
		}

		return status;
	}

}
