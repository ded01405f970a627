package com.tcc.viralata.dao;

import com.tcc.viralata.model.Adotante;
import com.tcc.viralata.model.Animal;
import com.tcc.viralata.model.Cidade;
import com.tcc.viralata.model.Endereco;
import com.tcc.viralata.model.SolicitacaoAdocao;
import com.tcc.viralata.model.Status;
import com.tcc.viralata.model.Usuario;
import com.tcc.viralata.utils.ConnectionFactory;
import com.tcc.viralata.utils.ConstantsViraLata;
import com.tcc.viralata.utils.ViraLataUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.postgresql.util.PSQLException;

/**
 *
 * @description: metodos que retornam, adicionam, removem e alteram dados de Usuario
 *               A subclasse Adotante estende a subclasse Usuario
 */
public class UsuarioDAO extends ConnectionFactory {
	
	/**
	 * Shared by every call on this DAO; the concluded and open request histories use it to load
	 * the animal of each row through dadosCadastraisAnimal while this DAO's own connection is
	 * still open.
	 */
	AnimalDAO animalDao = new AnimalDAO();
	
	/**
	 *
	 * @description: gera um relatorio com os adotantes que foram aprovados e concluiram o processo de adocao
	 */
	public List<SolicitacaoAdocao> relatorioAdotantes() {
		//declaracao de variaveis locais
		SolicitacaoAdocao solicitacaoObject = new SolicitacaoAdocao();
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		//conecta com o banco de dados
		conexao = criarConexao();
		// Stays 0 when no Status row has the description Concluída after trimming; the grouped
		// query then filters on status id 0 and the report comes back empty unless a status with
		// that id exists.
		Integer idStatusConcluida = 0;
		List<SolicitacaoAdocao> solicitacaoList = new ArrayList<SolicitacaoAdocao>();
		
		try {
			// Every status row is scanned; if several rows trim to Concluída, the id of the last
			// one read is the one kept.
			String selectSQL = "select * from Status";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			rs = preparedStatement.executeQuery();
			while(rs.next()) {
				if("Concluída".equals(rs.getString("descricao").trim())){
					idStatusConcluida = rs.getInt("idStatus");
				}
			}
			rs.close();
			
			// Counts concluded requests per adopter: each request row joined to its Usuario adds
			// one to the count of its idadotante_adotante, so an adopter with three concluded
			// requests gets quantidadeAnimais 3 and is listed before one with two. Grouping also
			// by usuario.nome is what lets the name be selected alongside the count.
			selectSQL = "select usuario.nome as nomeusuario,count(idadotante_adotante) as quantidadeAnimais,idadotante_adotante from solicitacaoadocao inner join usuario on solicitacaoadocao.idusuario_usuario=usuario.idusuario where idstatus_status=? group by usuario.nome,idadotante_adotante order by quantidadeAnimais DESC";
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idStatusConcluida);
			rs = preparedStatement.executeQuery();
			while(rs.next()) {
				solicitacaoObject = new SolicitacaoAdocao();
				// The alias is read as nomeUsuario; JDBC matches column labels without regard to
				// case, so this finds the alias nomeusuario written in the query.
				solicitacaoObject.setNome(rs.getString("nomeUsuario").trim());
				solicitacaoObject.setQuantidadeAnimaisAdotados(rs.getInt("quantidadeAnimais"));
				solicitacaoList.add(solicitacaoObject);
			}
			rs.close();
		} catch(Exception e) {
			// Any failure, including one in the Status lookup, is only printed; the caller
			// receives whatever rows were added before it, possibly an empty list, with no error
			// marker.
			e.printStackTrace();
		} finally {
			// Runs on both the normal and the failure path, so the connection is handed back even
			// when a query throws.
			fecharConexao(conexao, pstmt, rs);
		}
		return solicitacaoList;
	}

	/**
	 *
	 * @description: verifica se a solicitacao de adocao ja possui bloqueio de visualizacao
	 */
	public Status verificaAcessoVisualizacao(Integer idUsuario, Integer idSolicitacaoAdocao) {
		//declaracao de variaveis locais
		SolicitacaoAdocao solicitacaoAdocaoObject = new SolicitacaoAdocao();
		// Captured once before the query, so the expiry test below compares the lock against the
		// moment this method started.
		Date dataAtual = new Date();
		// Adotante is assignable to Status, so a new Adotante serves here only as the carrier of
		// the status text returned to the caller.
		Status status = new Adotante();
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		//conecta com o banco de dados
		conexao = criarConexao();
		
		try {
			//verifica se a solicitacao de adocao a ser visualizada possui bloqueio de acesso
			String selectSQL = "select idAdminVisualizacao,validadeVisualizacao from SolicitacaoAdocao where idSolicitacaoAdocao=?";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idSolicitacaoAdocao);
			rs = preparedStatement.executeQuery();
			// A cleared idAdminVisualizacao is SQL NULL, which getInt reads as 0, the value tested
			// next; if the id matched several rows, the last one read would win.
			while(rs.next()) {
				solicitacaoAdocaoObject.setIdAdminVisualizacao(rs.getInt("idAdminVisualizacao"));
				solicitacaoAdocaoObject.setValidadeVisualizacao(rs.getTimestamp("validadeVisualizacao"));
			}
			//verifica se nao ha bloqueio ou se o bloqueio foi removido
			if(solicitacaoAdocaoObject.getIdAdminVisualizacao().intValue() == 0 && solicitacaoAdocaoObject.getValidadeVisualizacao() == null) {
				status.setStatus("acesso_autorizado");
				return status;
			} 
			else if(!idUsuario.equals(solicitacaoAdocaoObject.getIdAdminVisualizacao()) && dataAtual.getTime() <= solicitacaoAdocaoObject.getValidadeVisualizacao().getTime()) {
				status.setStatus("acesso_nao_autorizado");
				return status;
			} else {
				status.setStatus("acesso_autorizado");
				return status; //O administrador é o mesmo que bloqueou a visualizacao no inicio ou o bloqueio expirou 
			} 
		} catch(Exception e) {
			// Any exception, such as a failed connection or a null value met while testing the
			// lock, ends here and is reported as erro_rede.
			e.printStackTrace();
			status.setStatus("erro_rede");
		} finally {
			// finally also runs after the returns inside the try, so every branch releases the
			// connection.
			fecharConexao(conexao, pstmt, rs);
		}
		// Reached only after the catch has set erro_rede, since each branch of the try returns
		// directly.
		return status;
		
	}
	
	/**
	 *
	 * @description: inclui bloqueio de visualizao na solicitacao de adocao
	 */
	public Status bloqueioVisualizacao(Integer idUsuario, Integer idSolicitacaoAdocao) {		
		//declaracao de variaveis 
		Status status = new Adotante();
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		//conecta com o banco de dados
		conexao = criarConexao();
		// Starts as the current time; it is formatted and then replaced by the computed expiry
		// before being stored.
		Date dataValidade = new Date();
		ViraLataUtils viraLataUtils = new ViraLataUtils();
		// The pattern keeps day, month, year, hours and minutes, so seconds and milliseconds of
		// the current time are left out of what calculaValidadeBloqueio receives.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		
		try {
			//insere o identificador do administrador logado juntamente com o prazo de vencimento do bloqueio
			String updateSQL = "update SolicitacaoAdocao set idAdminVisualizacao=?,validadeVisualizacao=? where idSolicitacaoAdocao=?";
			// The update does not look at the lock already stored, so it replaces whatever
			// administrator and expiry the row held, including another administrator's unexpired
			// lock; the comparison between administrators happens only in
			// verificaAcessoVisualizacao.
			PreparedStatement preparedStatement = conexao.prepareStatement(updateSQL);
			preparedStatement.setInt(1, idUsuario);
			
			// calculaValidadeBloqueio turns the minute-precision text of now into the expiry Date;
			// for a call at 10:15:42 it receives the text with 10:15, not the seconds.
			dataValidade = viraLataUtils.calculaValidadeBloqueio(sdf.format(dataValidade)); 
			// setTimestamp needs a java.sql.Timestamp; building it from getTime keeps the
			// millisecond value of the computed Date.
			Timestamp validadeVisualizacao = new java.sql.Timestamp(dataValidade.getTime());
			preparedStatement.setTimestamp(2, validadeVisualizacao);
			preparedStatement.setInt(3, idSolicitacaoAdocao);
			// If no row has this id the update changes nothing, yet sucesso_bloqueio is still
			// reported because the returned row count is not consulted.
			preparedStatement.executeUpdate();
			status.setStatus("sucesso_bloqueio");
		} catch(Exception e) {
			e.printStackTrace();
			// Failures in formatting, expiry computation or the update are all reported the same
			// way, as erro_rede.
			status.setStatus("erro_rede");
		} finally {
			fecharConexao(conexao, pstmt, rs);
		}
		return status;
	}

	/**
	 *
	 * @description: remove bloqueio de visualizacao de uma solicitcao de adocao especifica
	 */
	public Status desbloqueioVisualizacao(Integer idSolicitacaoAdocao) {
		//declaracao de variaveis 
		Status status = new Adotante();
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		//conecta com o banco de dados
		conexao = criarConexao();
		
		try {
			//seta os campos idAdminVisualizacao e validadeVisualizacao como nulos
			String updateSQL = "update SolicitacaoAdocao set idAdminVisualizacao=?,validadeVisualizacao=? where idSolicitacaoAdocao=?";
			PreparedStatement preparedStatement = conexao.prepareStatement(updateSQL);
			// Types.NULL is passed for both parameters; afterwards verificaAcessoVisualizacao
			// reads idAdminVisualizacao as 0 and validadeVisualizacao as null and grants access.
			preparedStatement.setNull(1, Types.NULL);
			preparedStatement.setNull(2, Types.NULL);
			preparedStatement.setInt(3, idSolicitacaoAdocao);
			// Zero matching rows still yields sucesso_desbloqueio, since the row count is not
			// consulted.
			preparedStatement.executeUpdate();
			status.setStatus("sucesso_desbloqueio");
		} catch(Exception e) {
			e.printStackTrace();
			status.setStatus("erro_rede");
		} finally {
			fecharConexao(conexao, pstmt, rs);
		}
		return status;
	}
	
	/**
	 *
	 * @description: remove todos os bloqueios de visualizacao feitos pelo administrador da sessao
	 */
	public Status desbloqueioTodasVisualizacoes(Integer idUsuario) {
		//declaracao de variaveis 
		Status status = new Adotante();
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		//conecta com o banco de dados
		conexao = criarConexao();

		try {
			//seta os campos idAdminVisualizacao e validadeVisualizacao como nulos
			String updateSQL = "update SolicitacaoAdocao set idAdminVisualizacao=?,validadeVisualizacao=? where idAdminVisualizacao=?";
				// Matches every request whose lock belongs to this administrator, expired or not,
				// and clears both columns: with idUsuario 5, requests locked by 5 are freed while
				// locks of other administrators stay. Finding no rows is still reported as
				// sucesso_desbloqueio.
				PreparedStatement preparedStatement = conexao.prepareStatement(updateSQL);
				preparedStatement.setNull(1, Types.NULL);
				preparedStatement.setNull(2, Types.NULL);
				preparedStatement.setInt(3, idUsuario);
				preparedStatement.executeUpdate();
				status.setStatus("sucesso_desbloqueio");
		} catch(Exception e) {
			e.printStackTrace();
			status.setStatus("erro_rede");
		} finally {
			fecharConexao(conexao, pstmt, rs);
		}
		return status;
	}
	

	/**
	 *
	 * @description: gera uma nova senha de acesso para o usuario do e-mail informado
	 */
	public Adotante recuperarSenha(String email) {
        // Returned in every case; the caller tells the outcome from its status text:
        // cadastro_localizado, cadastro_nao_localizado or erro_rede.
        Adotante adotante = new Adotante();
        //conecta com a base de dados
        Connection conexao = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        conexao = criarConexao();
        // Set when at least one Usuario row matches the e-mail; it decides between resetting the
        // password and reporting cadastro_nao_localizado.
        boolean cadastroLocalizado = false;

        try {
        	// The e-mail is matched exactly as given, with no trimming or case folding before the
        	// query.
        	String selectSQL = "select * from Usuario where email=?";
        	PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
        	preparedStatement.setString(1, email);
        	rs = preparedStatement.executeQuery();
        	// If several users share the e-mail, each row overwrites the previous one and only the
        	// last user read gets the new password.
        	while(rs.next()) {
        		adotante.setNome(rs.getString("nome").trim());
        		// The trimmed input is stored on the result, not the e-mail column read from the
        		// row.
        		adotante.setEmail(email.trim());
        		adotante.setLogin(rs.getString("login").trim());
        		adotante.setIdUsuario(rs.getInt("idUsuario"));
        		cadastroLocalizado = true;
        	}
        	rs.close();

        	if(cadastroLocalizado) {
        		adotante.setStatus("cadastro_localizado");
        		// The inner try lets a failed update report erro_rede while keeping nome, login
        		// and idUsuario already set on the returned object.
        		try {
        			String updateSQL = "update Usuario set senha=? where idUsuario=?";
        			preparedStatement = conexao.prepareStatement(updateSQL);
        			// The new plain password is kept on the returned Adotante for the caller,
        			// while the table receives the stringToBytesMD5 value, the same transformation
        			// login applies to the typed password before comparing.
        			ViraLataUtils viraLataUtils = new ViraLataUtils();
        			adotante.setSenha(viraLataUtils.novaSenha()); //gera a nova senha em txt
        			preparedStatement.setString(1, ViraLataUtils.stringToBytesMD5(adotante.getSenha())); //converte e grava no banco de dados em MD5
        			preparedStatement.setInt(2, adotante.getIdUsuario());
        			preparedStatement.executeUpdate();
        			// Returning inside the try still runs the outer finally, so the connection is
        			// closed on this path too.
        			return adotante;
        		} catch(Exception e) {
        			e.printStackTrace();
        			adotante.setStatus("erro_rede");
        			return adotante;
        		}
        	} else {
        		// No matching row leaves nome, login and idUsuario unset on the returned object.
        		adotante.setStatus("cadastro_nao_localizado");
        		return adotante;
        	}
        } catch(Exception e) {
        	e.printStackTrace();
        	// Reached when the select itself fails; the method then falls through to the final
        	// return carrying erro_rede.
        	adotante.setStatus("erro_rede");
        } finally {
        	fecharConexao(conexao, pstmt, rs);
        }
        return adotante;
	};
	
	/**
	 *
	 * @description: metodo executado quando o usuário cancela alguma solicitação de adoção do sistema
	 */
	public Status cancelarSolicitacao(SolicitacaoAdocao solicitacaoAdocao, HttpServletRequest request) {
        //conecta com a base de dados
        Status status = new Status();
        // Cancels a request that is in Em Processo de Adoção: ids are resolved first, the current
        // status is checked, then the request is marked Cancelada, the adopter's reputation
        // adjusted, and either the oldest waiting request is promoted or the animal made Ativo.
        // The updates are separate executeUpdate calls, and this method issues no commit or
        // rollback of its own.
        Connection conexao = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        conexao = criarConexao();
		String selectSQL = "";
		String updateSQL = "";
		// All ids start at 0; a description not found in its table leaves its id at 0, and the
		// later statements then use 0.
		Integer idAdotante = 0;
		Integer idAnimal = 0;
		Integer idEmProcessoAdocao = 0;
		Integer idInativo = 0;
		Integer idProximaSolicitacaoFilaEspera = 0;
		Integer idSituacaoAtivo = 0;
		Integer idStatusAprovado = 0;
		Integer idStatusConcluida = 0;
		Integer idStatusEmAnalise = 0;
		Integer idStatusEmFilaEspera = 0;
		Integer idStatusNegado = 0;
		Integer idStatusCancelada = 0;
		Integer reputacao = 0;
        try { 
        	//procura o identificador do adotante relacionado com o usuário
        	selectSQL = "select * from Adotante where idUsuario_Usuario=?";
        	// The request's user is translated to the Adotante key that the reputation update
        	// needs; without a matching row idAdotante stays 0.
        	PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
        	preparedStatement.setInt(1, solicitacaoAdocao.getIdUsuario_Usuario());
        	rs = preparedStatement.executeQuery();
        	while(rs.next()) {
        		idAdotante = rs.getInt("idAdotante");
        	}
        	rs.close();
        	
            //procura a reputacao do adotante
        	selectSQL = "select * from Adotante where idAdotante=?";
        	// Reads the current reputation so the new value can be computed as current plus the
        	// cancellation delta; the read and the later write are separate statements.
        	preparedStatement = conexao.prepareStatement(selectSQL);
        	preparedStatement.setInt(1, idAdotante);
        	rs = preparedStatement.executeQuery();
        	while(rs.next()) {
        		reputacao = rs.getInt("reputacao");
        	}
        	rs.close();
        	
        	//procura o identificador das situacoes de animais possiveis
        	selectSQL = "select * from Situacao";
        	preparedStatement = conexao.prepareStatement(selectSQL);
        	rs = preparedStatement.executeQuery();
        	while(rs.next()) {
        		// Situacao ids are found by exact description after trimming; the situation text
        		// has a lowercase p in processo, unlike the Status text checked below, and each
        		// must match its own table word for word.
        		if("Em processo de Adoção".equals(rs.getString("descricao").trim())) {
        			idEmProcessoAdocao = rs.getInt("idSituacao");
        		} else if("Inativo".equals(rs.getString("descricao").trim())) {
        			idInativo = rs.getInt("idSituacao");
        		} else if("Ativo".equals(rs.getString("descricao").trim())) {
        			idSituacaoAtivo = rs.getInt("idSituacao");
        		}
        	}
        	rs.close();

        	//procura o identificador dos  status de adocao possiveis
        	selectSQL = "select * from Status";
        	preparedStatement = conexao.prepareStatement(selectSQL);
        	rs = preparedStatement.executeQuery();
        	while(rs.next()) {
        		// idStatusAprovado holds the id of the Status described as Em Processo de Adoção,
        		// the status decisaoSolicitacao writes when it approves; the name refers to that
        		// approval.
        		if("Em Processo de Adoção".equals(rs.getString("descricao").trim())) {
        			idStatusAprovado = rs.getInt("idStatus");
        		} else if("Negada".equals(rs.getString("descricao").trim())) {
        			idStatusNegado = rs.getInt("idStatus");
        		} else if("Em fila de espera para análise".equals(rs.getString("descricao").trim())) {
        			idStatusEmFilaEspera = rs.getInt("idStatus");
        		} else if("Em Análise".equals(rs.getString("descricao").trim())) {
        			idStatusEmAnalise = rs.getInt("idStatus");
        		} else if("Concluída".equals(rs.getString("descricao").trim())) {
        			idStatusConcluida = rs.getInt("idStatus");
        		} else if("Cancelada".equals(rs.getString("descricao").trim())) {
        			idStatusCancelada = rs.getInt("idStatus");
        		}
        	}
        	rs.close();
        	
        	//procura o identificador do animal relacionado com a solicitação e o seu status
        	selectSQL = "select * from SolicitacaoAdocao where idSolicitacaoAdocao=?";
        	preparedStatement = conexao.prepareStatement(selectSQL);
        	preparedStatement.setInt(1, solicitacaoAdocao.getIdSolicitacaoAdocao());
        	rs = preparedStatement.executeQuery();
        	
        	while(rs.next()) {
        		idAnimal = rs.getInt("idAnimal_Animal");
        		Integer idStatus = rs.getInt("idStatus_Status");
        		// Only a request still in Em Processo de Adoção may be cancelled; any other
        		// status, for example Concluída or Cancelada, throws Alterado before any update,
        		// and the catch reports it as erro_rede. If the id matches no row, the loop does
        		// not run and the method continues with idAnimal 0.
        		if(!idStatusAprovado.equals(idStatus)) { //a solicitacao nao esta mais em processo de adocao
        			throw new Exception("Alterado");
        		}
         	}
        	rs.close();
    		
    		//verifica se existe a proxima solicitação em fila de espera caso seja necessário notificar outro adotante
    		selectSQL = "select MIN(idSolicitacaoAdocao) AS proximaSolicitacaoFilaEspera from SolicitacaoAdocao where idAnimal_Animal=? and idStatus_Status=?";
    		preparedStatement = conexao.prepareStatement(selectSQL);
    		preparedStatement.setInt(1, idAnimal);
    		preparedStatement.setInt(2, idStatusEmFilaEspera);
    		rs = preparedStatement.executeQuery();

    		while(rs.next()) {
    			idProximaSolicitacaoFilaEspera = rs.getInt("proximaSolicitacaoFilaEspera");
    		}
    		rs.close();
			
        	//Insere status de Cancelada na solicitação de adoção
        	updateSQL = "update SolicitacaoAdocao set idStatus_Status=?,descricao=?,dataAlteracaoStatus=?  where idSolicitacaoAdocao=?";
        	preparedStatement = conexao.prepareStatement(updateSQL);
        	preparedStatement.setInt(1, idStatusCancelada);
        	Date dataAtual = new Date();
        	SimpleDateFormat sdfData = new SimpleDateFormat("dd/MM/yyyy");
        	SimpleDateFormat sdfHorario = new SimpleDateFormat("HH:mm");
		    // The description embeds the moment of cancellation as text of the form Solicitação
		    // cancelada pelo usuário às HH:mm em dd/MM/yyyy., built from the same dataAtual as the
		    // stored timestamp.
		    preparedStatement.setString(2, "Solicitação cancelada pelo usuário ".concat("às ").concat(sdfHorario.format(dataAtual)).concat(" em ").concat(sdfData.format(dataAtual)).concat("."));
			java.sql.Timestamp dataAlteracao = new java.sql.Timestamp(dataAtual.getTime());
			preparedStatement.setTimestamp(3, dataAlteracao);
        	preparedStatement.setInt(4, solicitacaoAdocao.getIdSolicitacaoAdocao());
        	preparedStatement.executeUpdate();

        	//atualiza a reputacao do adotante
        	updateSQL = "update Adotante set reputacao=? where idAdotante=?";
        	preparedStatement = conexao.prepareStatement(updateSQL);
        	// The delta ConstantsViraLata.REPUTACAO_CANCELAMENTO_SOLICITACAO is added to the value
        	// read earlier; with reputation 10 the stored value is 10 plus that constant.
        	preparedStatement.setInt(1, reputacao + ConstantsViraLata.REPUTACAO_CANCELAMENTO_SOLICITACAO);
        	preparedStatement.setInt(2, idAdotante);
        	preparedStatement.executeUpdate();
    		
        	// With a waiting request, that request moves to Em Análise and the animal to the
        	// situation Em processo de Adoção; with none, the animal goes back to Ativo.
        	if(idProximaSolicitacaoFilaEspera != 0) {
    			//altera a próxima solicitacao em fila de espera para Em Análise e o status do animal para Em Processo de Adocao
        		updateSQL = "update SolicitacaoAdocao set idStatus_Status=?,dataAlteracaoStatus=? where idSolicitacaoAdocao=?";
        		preparedStatement = conexao.prepareStatement(updateSQL);
        		preparedStatement.setInt(1, idStatusEmAnalise);
        		// A fresh timestamp is taken for the promoted request, so its change time can
        		// differ slightly from the cancellation time.
        		dataAtual = new Date();
    			dataAlteracao = new java.sql.Timestamp(dataAtual.getTime());
				preparedStatement.setTimestamp(2, dataAlteracao);
        		preparedStatement.setInt(3, idProximaSolicitacaoFilaEspera);
        		preparedStatement.executeUpdate();
        		
        		updateSQL = "update Animal set idSituacao_Situacao=? where idAnimal=?";
        		preparedStatement = conexao.prepareStatement(updateSQL);
        		preparedStatement.setInt(1, idEmProcessoAdocao);
        		preparedStatement.setInt(2, idAnimal);
        		preparedStatement.executeUpdate();
    		} else {
    			//altera o status do animal para Ativo
    			updateSQL = "update Animal set idSituacao_Situacao=? where idAnimal=?";
    			preparedStatement = conexao.prepareStatement(updateSQL);
    			preparedStatement.setInt(1, idSituacaoAtivo);
    			preparedStatement.setInt(2, idAnimal);
    			preparedStatement.executeUpdate();
    		}
        	status.setStatus("sucesso_cancelamento");
        	return status;
		} catch(Exception e) {
			e.printStackTrace();
			// Both the Alterado guard and any database failure end here as erro_rede, so the
			// caller cannot tell them apart from the status.
			status.setStatus("erro_rede");
			return status;
		} finally {
			fecharConexao(conexao, pstmt, rs);
		}
	}

	/**
	 *
	 * @description: executada pelo administrador quando ele aprova ou nega uma determinada solicitacao de adocao
	 */
	public Status decisaoSolicitacao(SolicitacaoAdocao solicitacaoAdocao, String decisao, HttpServletRequest request) {
		//devido ao metodo ser longo, inicializaremos todas as variaveis aqui
        //conecta com a base de dados
        Status status = new Status();
        // Applies an administrator's decision: Aprovar moves the request to Em Processo de Adoção
        // with a ten-day attendance deadline, Negar moves it to Negada and hands the animal to the
        // next waiting request or back to Ativo. Any other decisao value writes nothing but still
        // stores the e-mail data in the session and returns sucesso_decisao.
        Connection conexao = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        conexao = criarConexao();
        String selectSQL = "";
        String updateSQL = "";
		Integer idAdotante = 0;
		Integer idAnimal = 0;
		Integer idEmProcessoAdocao = 0;
		Integer idInativo = 0;
		Integer idProximaSolicitacaoFilaEspera = 0;
		Integer idSituacaoAtivo = 0;
		Integer idStatusAprovado = 0;
		Integer idStatusConcluida = 0;
		Integer idStatusEmAnalise = 0;
		Integer idStatusEmFilaEspera = 0;
		Integer idStatusNegado = 0;
		Integer reputacao = 0;
		// Collects the adopter's name and e-mail; it is attached to solicitacaoAdocaoEmail, which
		// is left in the session for the caller.
		Adotante adotanteEmail = new Adotante();
		SolicitacaoAdocao solicitacaoAdocaoEmail = new SolicitacaoAdocao();
        try { 
        	//procura o identificador do adotante relacionado com o usuário
        	selectSQL = "select * from Adotante where idUsuario_Usuario=?";
        	PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
        	// The adopter is taken from the user id carried by the caller's solicitacaoAdocao, not
        	// from the stored request row.
        	preparedStatement.setInt(1, solicitacaoAdocao.getIdUsuario_Usuario());
        	rs = preparedStatement.executeQuery();
        	while(rs.next()) {
        		idAdotante = rs.getInt("idAdotante");
        	}
        	rs.close();
        	
        	//procura a reputação do adotante
        	selectSQL = "select * from Adotante where idAdotante=?";
        	preparedStatement = conexao.prepareStatement(selectSQL);
        	preparedStatement.setInt(1, idAdotante);
        	rs = preparedStatement.executeQuery();
        	while(rs.next()) {
        		reputacao = rs.getInt("reputacao");
        	}
        	rs.close();
        	
    		//procura o identificador do animal e os dados da solicitação para encaminhar pro Controller e enviar um e-mail posteriormente de acordo com a decisão
    		selectSQL = "select * from SolicitacaoAdocao where idSolicitacaoAdocao=?";
    		preparedStatement = conexao.prepareStatement(selectSQL);
    		preparedStatement.setInt(1, solicitacaoAdocao.getIdSolicitacaoAdocao());
    		rs = preparedStatement.executeQuery();
    		while(rs.next()) {
    			// Only the request's id and creation time are copied for the e-mail; idAnimal
    			// drives the checks and updates that follow.
    			idAnimal = rs.getInt("idAnimal_Animal");
    			solicitacaoAdocaoEmail.setIdSolicitacaoAdocao(solicitacaoAdocao.getIdSolicitacaoAdocao());
    			solicitacaoAdocaoEmail.setDataSolicitacaoAdocao(rs.getTimestamp("dataSolicitacaoAdocao"));
    		}
    		rs.close();
    		
    		//procura o email do adotante e o nome completo
    		selectSQL = "select * from Usuario where idUsuario=?";
    		preparedStatement = conexao.prepareStatement(selectSQL);
    		preparedStatement.setInt(1, solicitacaoAdocao.getIdUsuario_Usuario());
    		rs = preparedStatement.executeQuery();
    		while(rs.next()) {
    			adotanteEmail.setEmail(rs.getString("email"));
    			adotanteEmail.setNome(rs.getString("nome"));
    			// The adopter is attached inside the loop, so when no Usuario row matches,
    			// solicitacaoAdocaoEmail carries no adopter.
    			solicitacaoAdocaoEmail.setAdotante(adotanteEmail);
    		}
        	
        	//procura o identificador das situacoes de animais possiveis
        	selectSQL = "select * from Situacao";
        	preparedStatement = conexao.prepareStatement(selectSQL);
        	rs = preparedStatement.executeQuery();
        	while(rs.next()) {
        		if("Em processo de Adoção".equals(rs.getString("descricao").trim())) {
        			idEmProcessoAdocao = rs.getInt("idSituacao");
        		} else if("Inativo".equals(rs.getString("descricao").trim())) {
        			idInativo = rs.getInt("idSituacao");
        		} else if("Ativo".equals(rs.getString("descricao").trim())) {
        			idSituacaoAtivo = rs.getInt("idSituacao");
        		}
        	}
        	rs.close();

        	//procura o identificador dos  status de adocao possiveis
        	selectSQL = "select * from Status";
        	preparedStatement = conexao.prepareStatement(selectSQL);
        	// Unlike cancelarSolicitacao, the status Cancelada is not resolved here; only the ids
        	// used by approval, denial and promotion are read.
        	rs = preparedStatement.executeQuery();
        	while(rs.next()) {
        		if("Em Processo de Adoção".equals(rs.getString("descricao").trim())) {
        			idStatusAprovado = rs.getInt("idStatus");
        		} else if("Negada".equals(rs.getString("descricao").trim())) {
        			idStatusNegado = rs.getInt("idStatus");
        		} else if("Em fila de espera para análise".equals(rs.getString("descricao").trim())) {
        			idStatusEmFilaEspera = rs.getInt("idStatus");
        		} else if("Em Análise".equals(rs.getString("descricao").trim())) {
        			idStatusEmAnalise = rs.getInt("idStatus");
        		} else if("Concluída".equals(rs.getString("descricao").trim())) {
        			idStatusConcluida = rs.getInt("idStatus");
        		}
        	}
        	rs.close();
        	
        	//verifica a situação do animal relacionado com a solicitação
        	selectSQL = "select * from Animal where idAnimal=? and idSituacao_Situacao=?";
        	preparedStatement = conexao.prepareStatement(selectSQL);
        	preparedStatement.setInt(1, idAnimal);
        	preparedStatement.setInt(2, idInativo);
        	rs = preparedStatement.executeQuery();
        	while(rs.next()) {
        		// An animal already in the situation Inativo, the state finalizarAdocao leaves
        		// after concluding an adoption, blocks the decision: the first matching row throws
        		// Bloqueado, which the catch maps to erro_processo_adocao instead of erro_rede.
        		throw new Exception("Bloqueado");
        	}
        	rs.close();
    		
    		//verifica se existe a proxima solicitação em fila de espera caso seja necessário notificar outro adotante
    		selectSQL = "select MIN(idSolicitacaoAdocao) AS proximaSolicitacaoFilaEspera from SolicitacaoAdocao where idAnimal_Animal=? and idStatus_Status=?";
    		// Looked up before the branches although only the Negar branch uses it; MIN gives the
    		// oldest waiting id, or NULL read as 0 when none exist.
    		preparedStatement = conexao.prepareStatement(selectSQL);
    		preparedStatement.setInt(1, idAnimal);
    		preparedStatement.setInt(2, idStatusEmFilaEspera);
    		rs = preparedStatement.executeQuery();

    		while(rs.next()) {
    			idProximaSolicitacaoFilaEspera = rs.getInt("proximaSolicitacaoFilaEspera");
    		}
    		rs.close();
    		
        	//Aprova a solicitação de adoção 
        	if("Aprovar".equals(decisao)) {
        		// Approval sets five columns at once: the status, the time of change, the
        		// attendance deadline, the instruction text, and indicativoTermoGerado false,
        		// which habilitaFinalizacaoAdocao later sets to true.
        		updateSQL = "update SolicitacaoAdocao set idStatus_Status=?,dataAlteracaoStatus=?,datavalidadecomparecimento=?,descricao=?,indicativoTermoGerado=? where idSolicitacaoAdocao=?";
        		preparedStatement = conexao.prepareStatement(updateSQL);
        		preparedStatement.setInt(1, idStatusAprovado);
        		Date dataAtual = new Date();
        		java.sql.Timestamp dataAlteracao = new java.sql.Timestamp(dataAtual.getTime());
        		preparedStatement.setTimestamp(2, dataAlteracao);
        		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    			ViraLataUtils viraLataUtils = new ViraLataUtils();
    			// The current moment is formatted as dd/MM/yyyy before somaDataDias adds 10 days,
    			// so only the date part is passed on; the returned Date becomes
    			// datavalidadecomparecimento and is also formatted into the message.
    			dataAtual = viraLataUtils.somaDataDias(sdf.format(dataAtual), 10);
    			Timestamp dataValidade = new java.sql.Timestamp(dataAtual.getTime());
    			preparedStatement.setTimestamp(3, dataValidade);
        		// The deadline in the message is formatted from the same Date stored as
        		// datavalidadecomparecimento, so the text and the column agree.
        		preparedStatement.setString(4, "Compareça em uma Agência ViraLata até o dia ".concat(sdf.format(dataAtual)).concat(" com Cópia do RG, Cópia do CPF e Comprovante de Residência para finalizar o Processo de Adoção. No caso do não-comparecimento do Adotante à Agência, a solicitação é cancelada e o animal é disponibilizado para adoção."));
        		// false marks that the term has not been generated yet;
        		// retornaHistoricoSolicitacoesAdocaoEmProcessoAdocao reads this flag.
        		preparedStatement.setBoolean(5, false);
        		preparedStatement.setInt(6, solicitacaoAdocao.getIdSolicitacaoAdocao());
        		preparedStatement.executeUpdate();
				
	        	//atualiza a reputacao do adotante
	        	updateSQL = "update Adotante set reputacao=? where idAdotante=?";
	        	preparedStatement = conexao.prepareStatement(updateSQL);
	        	// Approval adds REPUTACAO_APROVACAO_SOLICITACAO to the reputation read earlier.
	        	// This branch leaves the animal's situation and the waiting queue untouched.
	        	preparedStatement.setInt(1, reputacao + ConstantsViraLata.REPUTACAO_APROVACAO_SOLICITACAO);
	        	preparedStatement.setInt(2, idAdotante);
	        	preparedStatement.executeUpdate();
        	
        	//Nega a solicitação de adoção
        	} else if("Negar".equals(decisao)) {
        		//Insere status de Negada na solicitação de adoção
	        	updateSQL = "update SolicitacaoAdocao set idStatus_Status=?,descricao=?,dataAlteracaoStatus=?  where idSolicitacaoAdocao=?";
	        	preparedStatement = conexao.prepareStatement(updateSQL);
	        	preparedStatement.setInt(1, idStatusNegado);
	        	// The reason stored for the adopter is the descricao supplied by the caller in
	        	// solicitacaoAdocao, not a fixed text.
	        	preparedStatement.setString(2, solicitacaoAdocao.getDescricao());
	        	Date dataAtual = new Date();
				java.sql.Timestamp dataAlteracao = new java.sql.Timestamp(dataAtual.getTime());
				preparedStatement.setTimestamp(3, dataAlteracao);
	        	preparedStatement.setInt(4, solicitacaoAdocao.getIdSolicitacaoAdocao());
	        	preparedStatement.executeUpdate();

	        	//atualiza a reputacao do adotante
	        	updateSQL = "update Adotante set reputacao=? where idAdotante=?";
	        	preparedStatement = conexao.prepareStatement(updateSQL);
	        	// Denial adds REPUTACAO_NEGACAO_SOLICITACAO to the reputation read at the start of
	        	// the method.
	        	preparedStatement.setInt(1, reputacao + ConstantsViraLata.REPUTACAO_NEGACAO_SOLICITACAO);
	        	preparedStatement.setInt(2, idAdotante);
	        	preparedStatement.executeUpdate();
	        	   
	        	// With a waiting request, only that request moves to Em Análise; unlike
	        	// cancelarSolicitacao, the animal's situation is not changed in this case. With
	        	// none, the animal returns to Ativo.
	        	if(idProximaSolicitacaoFilaEspera != 0) {
	    			//altera a próxima solicitação em fila de espera para Em Análise
	        		updateSQL = "update SolicitacaoAdocao set idStatus_Status=?,dataAlteracaoStatus=? where idSolicitacaoAdocao=?";
	        		preparedStatement = conexao.prepareStatement(updateSQL);
	        		preparedStatement.setInt(1, idStatusEmAnalise);
	        		dataAtual = new Date();
	    			dataAlteracao = new java.sql.Timestamp(dataAtual.getTime());
					preparedStatement.setTimestamp(2, dataAlteracao);
	        		preparedStatement.setInt(3, idProximaSolicitacaoFilaEspera);
	        		preparedStatement.executeUpdate();

    			} else {
    				//altera o status do animal para Ativo
    				updateSQL = "update Animal set idSituacao_Situacao=? where idAnimal=?";
    				preparedStatement = conexao.prepareStatement(updateSQL);
    				preparedStatement.setInt(1, idSituacaoAtivo);
    				preparedStatement.setInt(2, idAnimal);
    				preparedStatement.executeUpdate();
    			}
        	}
			HttpSession session = request.getSession();
			// The e-mail data is stored under decisaoSolicitacaoEmail for every call that reaches
			// this point, including decisao values that matched neither branch.
			session.setAttribute("decisaoSolicitacaoEmail", solicitacaoAdocaoEmail);
			
        	status.setStatus("sucesso_decisao");
        	return status;
		} catch(Exception e) {
			e.printStackTrace();
			// Bloqueado, thrown by the Inativo check, is reported as erro_processo_adocao; every
			// other failure as erro_rede.
			if("Bloqueado".equals(e.getMessage().trim())) {
				status.setStatus("erro_processo_adocao");
			} else {
				status.setStatus("erro_rede");
			}
			return status;
		} finally {
			fecharConexao(conexao, pstmt, rs);
		}
	}
	
	/**
	 *
	 * @description: executada pelo administrador quando ele finaliza o processo de adocao de uma determinada solicitacao de adocao
	 */
	public Status finalizarAdocao(SolicitacaoAdocao solicitacaoAdocao, HttpServletRequest request) {
        //conecta com a base de dados
        Status status = new Status();
        // Concludes an approved adoption: the request becomes Concluída, the adopter gains
        // REPUTACAO_ADOCAO_CONCLUIDA, the animal becomes Inativo, and every other open request for
        // the same animal from other adopters is denied with a fixed message. The denied requests,
        // with their adopters' names and e-mails, are placed in the session for the caller.
        Connection conexao = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        conexao = criarConexao();
        String selectSQL = "";
        String updateSQL = "";
		Integer idAdotante = 0;
		Integer idAnimal = 0;
		Integer idEmProcessoAdocao = 0;
		Integer idInativo = 0;
		Integer idProximaSolicitacaoFilaEspera = 0;
		Integer idSituacaoAtivo = 0;
		Integer idStatusAprovado = 0;
		Integer idStatusConcluida = 0;
		Integer idStatusEmAnalise = 0;
		Integer idStatusEmFilaEspera = 0;
		Integer idStatusNegado = 0;
		Integer idUsuario = 0;
		Integer reputacao = 0;
		Adotante adotanteEmail = new Adotante();
		SolicitacaoAdocao solicitacaoAdocaoEmail = new SolicitacaoAdocao();
		List<SolicitacaoAdocao> listaSolicitacoesPendentes = new ArrayList<SolicitacaoAdocao>();
		// These formatters build the conclusion text, of the form Adoção Concluída em dd/MM/yyyy
		// ás HH:mm.
		SimpleDateFormat sdfData = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat sdfHoras = new SimpleDateFormat("HH:mm");
        try { 
        	//procura o identificador das situacoes de animais possiveis
        	selectSQL = "select * from Situacao";
        	PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
        	rs = preparedStatement.executeQuery();
        	while(rs.next()) {
        		if("Em processo de Adoção".equals(rs.getString("descricao").trim())) {
        			idEmProcessoAdocao = rs.getInt("idSituacao");
        		} else if("Inativo".equals(rs.getString("descricao").trim())) {
        			idInativo = rs.getInt("idSituacao");
        		} else if("Ativo".equals(rs.getString("descricao").trim())) {
        			idSituacaoAtivo = rs.getInt("idSituacao");
        		}
        	}
        	rs.close();

        	//procura o identificador dos  status de adocao possiveis
        	selectSQL = "select * from Status";
        	preparedStatement = conexao.prepareStatement(selectSQL);
        	rs = preparedStatement.executeQuery();
        	while(rs.next()) {
        		if("Em Processo de Adoção".equals(rs.getString("descricao").trim())) {
        			idStatusAprovado = rs.getInt("idStatus");
        		} else if("Negada".equals(rs.getString("descricao").trim())) {
        			idStatusNegado = rs.getInt("idStatus");
        		} else if("Em fila de espera para análise".equals(rs.getString("descricao").trim())) {
        			idStatusEmFilaEspera = rs.getInt("idStatus");
        		} else if("Em Análise".equals(rs.getString("descricao").trim())) {
        			idStatusEmAnalise = rs.getInt("idStatus");
        		} else if("Concluída".equals(rs.getString("descricao").trim())) {
        			idStatusConcluida = rs.getInt("idStatus");
        		}
        	}
        	rs.close();

    		//procura o identificador do animal e do adotante relacionado com a solicitação
    		selectSQL = "select * from SolicitacaoAdocao where idSolicitacaoAdocao=?";
    		preparedStatement = conexao.prepareStatement(selectSQL);
    		preparedStatement.setInt(1, solicitacaoAdocao.getIdSolicitacaoAdocao());
    		rs = preparedStatement.executeQuery();
    		while(rs.next()) {
    			idAnimal = rs.getInt("idAnimal_Animal");
    			// Adopter and animal come from the stored request row, not from fields on the
    			// caller's object; only its idSolicitacaoAdocao is used.
    			idUsuario = rs.getInt("idUsuario_Usuario");
    		}
    		rs.close();

        	//verifica a situação do animal relacionado com a solicitação
        	selectSQL = "select * from Animal where idAnimal=? and idSituacao_Situacao=?";
        	preparedStatement = conexao.prepareStatement(selectSQL);
        	preparedStatement.setInt(1, idAnimal);
        	preparedStatement.setInt(2, idInativo);
        	rs = preparedStatement.executeQuery();
        	while(rs.next()) {
        		// A request whose animal is already Inativo, for example after an earlier
        		// finalization, stops here with Bloqueado before anything is written.
        		throw new Exception("Bloqueado");
        	}
        	rs.close();
    		
        	//procura o identificador do adotante relacionado com o usuário
        	selectSQL = "select * from Adotante where idUsuario_Usuario=?";
        	preparedStatement = conexao.prepareStatement(selectSQL);
        	preparedStatement.setInt(1, idUsuario);
        	rs = preparedStatement.executeQuery();
        	while(rs.next()) {
        		idAdotante = rs.getInt("idAdotante");
        	}
        	rs.close();
        	
        	//procura a reputação do adotante
        	selectSQL = "select * from Adotante where idAdotante=?";
        	preparedStatement = conexao.prepareStatement(selectSQL);
        	preparedStatement.setInt(1, idAdotante);
        	rs = preparedStatement.executeQuery();
        	while(rs.next()) {
        		reputacao = rs.getInt("reputacao");
        	}
        	rs.close();
    		
        	//Finaliza o processo de adocao
    		updateSQL = "update SolicitacaoAdocao set idStatus_Status=?,dataAlteracaoStatus=?,descricao=? where idSolicitacaoAdocao=?";
    		preparedStatement = conexao.prepareStatement(updateSQL);
    		preparedStatement.setInt(1, idStatusConcluida);
    		Date dataAtual = new Date();
    		java.sql.Timestamp dataAlteracao = new java.sql.Timestamp(dataAtual.getTime());
    		preparedStatement.setTimestamp(2, dataAlteracao);
    		preparedStatement.setString(3, "Adoção Concluída em ".concat(sdfData.format(dataAtual)).concat(" ás ").concat(sdfHoras.format(dataAtual)));
    		preparedStatement.setInt(4, solicitacaoAdocao.getIdSolicitacaoAdocao());
    		preparedStatement.executeUpdate();

    		//atualiza a reputacao do adotante
        	updateSQL = "update Adotante set reputacao=? where idAdotante=?";
        	preparedStatement = conexao.prepareStatement(updateSQL);
        	// The reputation delta is added to the value read just above; the read and the write
        	// are separate statements.
        	preparedStatement.setInt(1, reputacao + ConstantsViraLata.REPUTACAO_ADOCAO_CONCLUIDA);
        	preparedStatement.setInt(2, idAdotante);
        	preparedStatement.executeUpdate();
        	
        	//altera o status do animal para Inativo
			updateSQL = "update Animal set idSituacao_Situacao=? where idAnimal=?";
			preparedStatement = conexao.prepareStatement(updateSQL);
			// Setting the animal to Inativo is what makes later decisaoSolicitacao and
			// finalizarAdocao calls for this animal end with erro_processo_adocao.
			preparedStatement.setInt(1, idInativo);
			preparedStatement.setInt(2, idAnimal);
			preparedStatement.executeUpdate();

    		//verifica se existem solicitações em andamento do mesmo animal para outros adotantes
			selectSQL = "select idSolicitacaoAdocao,Usuario.nome as nomeAdotante,email,dataSolicitacaoAdocao from SolicitacaoAdocao INNER JOIN Usuario ON SolicitacaoAdocao.idUsuario_Usuario=Usuario.idUsuario where idAnimal_Animal=? and (idStatus_Status=? or idStatus_Status=?) and idAdotante_Adotante!=?";
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idAnimal);
			preparedStatement.setInt(2, idStatusEmAnalise);
			preparedStatement.setInt(3, idStatusEmFilaEspera);
			preparedStatement.setInt(4, idAdotante);
			rs = preparedStatement.executeQuery();
			
			SolicitacaoAdocao solicitacaoAdocaoPendente = new SolicitacaoAdocao();
			Adotante adotante = new Adotante();
			// Each row gets fresh Adotante and SolicitacaoAdocao objects, so the list entries do
			// not share state.
			while(rs.next()) {
				adotante = new Adotante();
				adotante.setNome(rs.getString("nomeAdotante").trim());
				adotante.setEmail(rs.getString("email").trim());
				
				solicitacaoAdocaoPendente = new SolicitacaoAdocao();
				solicitacaoAdocaoPendente.setAdotante(adotante);
				solicitacaoAdocaoPendente.setDataSolicitacaoAdocao(rs.getTimestamp("dataSolicitacaoAdocao"));
				solicitacaoAdocaoPendente.setIdSolicitacaoAdocao(rs.getInt("idSolicitacaoAdocao"));
				listaSolicitacoesPendentes.add(solicitacaoAdocaoPendente);
			}
			rs.close();
			
			// Each pending request is denied one by one with the same text and its own timestamp;
			// the list was fully read and its result set closed before these updates start.
			for(SolicitacaoAdocao solicitacaoAdocaoObject : listaSolicitacoesPendentes) {
				Integer idSolicitacaoNegar = solicitacaoAdocaoObject.getIdSolicitacaoAdocao();
	        	updateSQL = "update SolicitacaoAdocao set idStatus_Status=?,descricao=?,dataAlteracaoStatus=?  where idSolicitacaoAdocao=?";
	        	preparedStatement = conexao.prepareStatement(updateSQL);
	        	preparedStatement.setInt(1, idStatusNegado);
	        	preparedStatement.setString(2, "O animal solicitado não está mais disponível para adoção.");
	        	dataAtual = new Date();
	        	dataAlteracao = new java.sql.Timestamp(dataAtual.getTime());
				preparedStatement.setTimestamp(3, dataAlteracao);
	        	preparedStatement.setInt(4, idSolicitacaoNegar);
	        	preparedStatement.executeUpdate();
			}
			
			HttpSession session = request.getSession();
			// The attribute is written only when at least one request was denied; with none, the
			// session key is left as it was.
			if(listaSolicitacoesPendentes.size() > 0) {
				session.setAttribute("listaSolicitacoesNegadasAdocaoConcluida", listaSolicitacoesPendentes);
			}
        	status.setStatus("sucesso_adocao");
        	return status;
		} catch(Exception e) {
			e.printStackTrace();
			if("Bloqueado".equals(e.getMessage().trim())) {
				status.setStatus("erro_processo_adocao");
			} else {
				status.setStatus("erro_rede");
			}
			return status;
		} finally {
			fecharConexao(conexao, pstmt, rs);
		}
	}
	
	/**
	 *
	 * @description: bloqueia ou desbloqueia o acesso de um adotante
	 */
	public Status alterarStatusAdotante(String login, boolean bloquear) {
		Status status = new Status();
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		conexao = criarConexao();
		String updateSQL = "";
		
		try {
			// Blocking writes tipoAcesso blo, which login reports as status blo and
			// listaAdotantesAtivos leaves out; unblocking writes ado, the value
			// listaAdotantesConvitesFeira selects, whatever the previous value was.
			if(bloquear) {
				updateSQL = "update Usuario set tipoAcesso=? where login=?";
				PreparedStatement preparedStatement = conexao.prepareStatement(updateSQL);		
				preparedStatement.setString(1, "blo");
				// The row is chosen by login; if none matches, the update changes nothing and
				// success is still reported.
				preparedStatement.setString(2, login);
				preparedStatement.executeUpdate();
				status.setStatus("sucesso_bloqueio");
			} else {
				updateSQL = "update Usuario set tipoAcesso=? where login=?";
				PreparedStatement preparedStatement = conexao.prepareStatement(updateSQL);		
				preparedStatement.setString(1, "ado");
				preparedStatement.setString(2, login);
				preparedStatement.executeUpdate();
				status.setStatus("sucesso_desbloqueio");
			}
        } catch(Exception e) {
        	e.printStackTrace();
        	status.setStatus("erro_rede");
        } finally {
        	fecharConexao(conexao, pstmt, rs);
        }
		return status;
	}
	
	/**
	 *
	 * @description: habilita a finalização do processo de adoção ao adotante
	 */
	public Status habilitaFinalizacaoAdocao(Integer idSolicitacaoAdocao) {
		Status status = new Status();
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		conexao = criarConexao();
		String updateSQL = "";
		
		try {
			updateSQL = "update SolicitacaoAdocao set indicativoTermoGerado=? where idSolicitacaoAdocao=?";
			PreparedStatement preparedStatement = conexao.prepareStatement(updateSQL);		
			// Turns on indicativoTermoGerado, the flag approval sets to false; it is the only
			// column changed, and an unknown id still returns sucesso_habilitacao_finalizacao.
			preparedStatement.setBoolean(1, true);
			preparedStatement.setInt(2, idSolicitacaoAdocao);
			preparedStatement.executeUpdate();
			status.setStatus("sucesso_habilitacao_finalizacao");
        } catch(Exception e) {
        	e.printStackTrace();
        	status.setStatus("erro_rede");
        } finally {
        	fecharConexao(conexao, pstmt, rs);
        }
		return status;
	}
	
	/**
	 * @description: prepara a lista de administradores do sistema
	 */
	public List<Usuario> listaAdministradores() {
		//declaracao de variaveis locais
		Usuario administradorObject = new Usuario();
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		//conecta com o banco de dados
		conexao = criarConexao();
		List<Usuario> adminList = new ArrayList<Usuario>(); //objeto lista de administradores do sistema
		
		try {
			// Only users with tipoAcesso adm, sorted by name; each entry carries just idUsuario
			// and email.
			String selectSQL = "select * from Usuario where tipoAcesso=? ORDER BY nome";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setString(1, "adm");
			rs = preparedStatement.executeQuery();
			while(rs.next()) {
				administradorObject = new Usuario();
				administradorObject.setIdUsuario(rs.getInt("idUsuario"));
				administradorObject.setEmail(rs.getString("email"));
				adminList.add(administradorObject);
			}
			rs.close();
		} catch(Exception e) {
			// The error text goes on the last object built; if that object was already added, the
			// caller sees it as the last list element, otherwise only the printed trace shows the
			// failure.
			administradorObject.setStatus("erro_rede");
			e.printStackTrace();
		} finally {
			fecharConexao(conexao, pstmt, rs);
		}
		return adminList;
	}
	
	/**
	 * @description: prepara a lista de adotantes para o Administrador
	 */
	public List<Adotante> listaAdotantes() {
		//declaracao de variaveis locais
		Adotante adotanteObject = new Adotante();
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		//conecta com o banco de dados
		conexao = criarConexao();
		List<Adotante> adotanteList = new ArrayList<Adotante>(); //objeto lista de adotantes
		
		try {
			// Every user except adm is listed, blocked ones included; rows whose tipoAcesso is
			// NULL do not satisfy != in SQL and are left out as well.
			String selectSQL = "select * from Usuario where tipoAcesso!=? ORDER BY nome";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setString(1, "adm");
			rs = preparedStatement.executeQuery();
			while(rs.next()) {
				adotanteObject = new Adotante();
				adotanteObject.setIdUsuario(rs.getInt("idUsuario"));
				adotanteObject.setTipoAcesso(rs.getString("tipoAcesso").trim());
				adotanteObject.setTipoPessoa(rs.getString("tipoPessoa").trim());
				adotanteObject.setNome(rs.getString("nome").trim());
				// Company names are copied untrimmed and may be null, while the other text columns
				// are trimmed directly, so a NULL in one of those makes trim throw and ends the
				// whole listing in the catch below.
				adotanteObject.setEmp_nomeFantasia(rs.getString("emp_nomeFantasia"));
				adotanteObject.setEmp_razaoSocial(rs.getString("emp_razaoSocial"));
				adotanteObject.setCpfCnpj(rs.getString("cpfCnpj").trim());
				adotanteObject.setRg(rs.getString("rg").trim());
				adotanteObject.setEmail(rs.getString("email").trim());
				adotanteObject.setDataNascimento(rs.getDate("dataNascimento"));
				if(rs.getString("telefonecelular")!=null)adotanteObject.setTelefoneCelular(rs.getString("telefonecelular").trim());
				adotanteObject.setLogin(rs.getString("login").trim());
				// senha receives the stored value as read, the stringToBytesMD5 form written by
				// cadastraUsuario, alteraAdotante and recuperarSenha.
				adotanteObject.setSenha(rs.getString("senha").trim());
				
				//recupera o endereco atual do adotante
				selectSQL = "select * from Adotante INNER JOIN Endereco ON Adotante.idUsuario_usuario=Endereco.idUsuario_usuario INNER JOIN Moradia ON Endereco.idendereco=Moradia.idendereco_endereco INNER JOIN Cidade ON Endereco.idcidade_cidade=Cidade.idCidade INNER JOIN TipoMoradia ON Moradia.idtipomoradia_tipomoradia=TipoMoradia.idtipomoradia where Adotante.idUsuario_Usuario=? and Endereco.tipoEndereco=? ORDER BY Endereco.idEndereco";
				// Three queries, one per address type end, ad1 and ad2, fill the list in that
				// fixed order. Each is ordered by idEndereco and every row overwrites the same
				// object, so the row with the highest id for that type is the one kept.
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, adotanteObject.getIdUsuario());
				preparedStatement.setString(2, "end");
				ResultSet rs1 = null;
				rs1 = preparedStatement.executeQuery();
				List<Endereco> enderecoList = new ArrayList<Endereco>();
				Endereco enderecoObject = new Endereco(); 
				Endereco enderecoObject1 = new Endereco();
				Endereco enderecoObject2 = new Endereco();
				while(rs1.next()) {
					enderecoObject.setIdEndereco(rs1.getInt("idEndereco"));
					enderecoObject.setBairro(rs1.getString("bairro").trim());
					// The CEP is stored as an integer, so leading zeros are lost; %08d restores
					// eight digits, turning 1310100 into 01310100.
					enderecoObject.setCep(String.format("%08d", rs1.getInt("cep")));
					if(rs1.getString("complemento")!=null)enderecoObject.setComplemento(rs1.getString("complemento").trim());
					enderecoObject.setIdTipoMoradia(rs1.getInt("idtipomoradia_tipomoradia"));
					enderecoObject.setNumero(rs1.getInt("numero"));
					enderecoObject.setRua(rs1.getString("rua").trim());
					enderecoObject.setTelefoneResidencial(rs1.getString("telefone").trim());
					// The nome column of the joined row is what is stored as the city.
					enderecoObject.setCidade(rs1.getString("nome").trim());
					enderecoObject.setEstado(rs1.getString("estado").trim());
					enderecoObject.setAreaMoradia(rs1.getFloat("areaMoradia"));
					enderecoObject.setAtivo(rs1.getBoolean("ativo"));
				}
				// The kept row is used only if it is active; otherwise an empty Endereco holds its
				// place, so the list keeps three entries with the current address first. For end
				// rows 12 active and 19 inactive, row 19 is kept, found inactive, and the first
				// slot becomes an empty Endereco.
				if(enderecoObject.isAtivo()) {
					enderecoList.add(enderecoObject);
				} else {
					enderecoList.add(new Endereco());
				}
				
				//recupera o primeiro endereco adicional do adotante
				selectSQL = "select * from Adotante INNER JOIN Endereco ON Adotante.idUsuario_usuario=Endereco.idUsuario_usuario INNER JOIN Moradia ON Endereco.idendereco=Moradia.idendereco_endereco INNER JOIN Cidade ON Endereco.idcidade_cidade=Cidade.idCidade INNER JOIN TipoMoradia ON Moradia.idtipomoradia_tipomoradia=TipoMoradia.idtipomoradia where Adotante.idUsuario_Usuario=? and Endereco.tipoEndereco=? ORDER BY Endereco.idEndereco";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, adotanteObject.getIdUsuario());
				preparedStatement.setString(2, "ad1");
				ResultSet rs2 = null;
				rs2 = preparedStatement.executeQuery();
				enderecoObject = new Endereco();
				while(rs2.next()) {
					enderecoObject1.setIdEndereco(rs2.getInt("idEndereco"));
					enderecoObject1.setBairro(rs2.getString("bairro").trim());
					enderecoObject1.setCep(String.format("%08d", rs2.getInt("cep")));
					if(rs2.getString("complemento")!=null)enderecoObject1.setComplemento(rs2.getString("complemento").trim());
					enderecoObject1.setIdTipoMoradia(rs2.getInt("idtipomoradia_tipomoradia"));
					enderecoObject1.setNumero(rs2.getInt("numero"));
					enderecoObject1.setRua(rs2.getString("rua").trim());
					enderecoObject1.setTelefoneResidencial(rs2.getString("telefone").trim());
					enderecoObject1.setCidade(rs2.getString("nome").trim());
					enderecoObject1.setEstado(rs2.getString("estado").trim());
					enderecoObject1.setAreaMoradia(rs2.getFloat("areaMoradia"));
					enderecoObject1.setAtivo(rs2.getBoolean("ativo"));
				}
				// Same rule for the first additional address: the highest-id ad1 row if active,
				// otherwise an empty placeholder in the second position.
				if(enderecoObject1.isAtivo()) {
					enderecoList.add(enderecoObject1);
				} else {
					enderecoList.add(new Endereco());
				}
				
				//recupera o segundo endereco adicional do adotante
				selectSQL = "select * from Adotante INNER JOIN Endereco ON Adotante.idUsuario_usuario=Endereco.idUsuario_usuario INNER JOIN Moradia ON Endereco.idendereco=Moradia.idendereco_endereco INNER JOIN Cidade ON Endereco.idcidade_cidade=Cidade.idCidade INNER JOIN TipoMoradia ON Moradia.idtipomoradia_tipomoradia=TipoMoradia.idtipomoradia where Adotante.idUsuario_Usuario=? and Endereco.tipoEndereco=? ORDER BY Endereco.idEndereco";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, adotanteObject.getIdUsuario());
				preparedStatement.setString(2, "ad2");
				ResultSet rs3 = null;
				rs3 = preparedStatement.executeQuery();
				enderecoObject = new Endereco();
				while(rs3.next()) {
					enderecoObject2.setIdEndereco(rs3.getInt("idEndereco"));
					enderecoObject2.setBairro(rs3.getString("bairro").trim());
					enderecoObject2.setCep(String.format("%08d", rs3.getInt("cep")));
					if(rs3.getString("complemento")!=null)enderecoObject2.setComplemento(rs3.getString("complemento").trim());
					enderecoObject2.setIdTipoMoradia(rs3.getInt("idtipomoradia_tipomoradia"));
					enderecoObject2.setNumero(rs3.getInt("numero"));
					enderecoObject2.setRua(rs3.getString("rua").trim());
					enderecoObject2.setTelefoneResidencial(rs3.getString("telefone").trim());
					enderecoObject2.setCidade(rs3.getString("nome").trim());
					enderecoObject2.setEstado(rs3.getString("estado").trim());
					enderecoObject2.setAreaMoradia(rs3.getFloat("areaMoradia"));
					enderecoObject2.setAtivo(rs3.getBoolean("ativo"));
				}
				// Same rule for ad2, filling the third position.
				if(enderecoObject2.isAtivo()) {
					enderecoList.add(enderecoObject2);
				} else {
					enderecoList.add(new Endereco());
				}
				
				adotanteObject.setEnderecos(enderecoList); //insere a lista no adotante
				rs3.close();
					
				selectSQL = "select * from Adotante where idUsuario_usuario=?";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, adotanteObject.getIdUsuario());
				ResultSet rs4 = null;
				rs4 = preparedStatement.executeQuery();
				// Adopter details come from a fourth query; if the user has no Adotante row these
				// fields are not set and the user is still listed.
				while(rs4.next()) {
					adotanteObject.setCriancasEmCasa(rs4.getInt("criancasEmCasa"));
					adotanteObject.setQuantidadeAnimais(rs4.getInt("quantidadeAnimais"));
					adotanteObject.setRendaFamiliar(rs4.getFloat("rendaFamiliar"));
					adotanteObject.setReputacao(rs4.getInt("reputacao"));
				}
				adotanteList.add(adotanteObject);
			}
			rs.close();
		} catch(Exception e) {
			// A failure at any user ends the whole listing; users already added are returned, and
			// erro_rede goes on the adopter object current at that moment.
			adotanteObject.setStatus("erro_rede");
			e.printStackTrace();
		} finally {
			fecharConexao(conexao, pstmt, rs);
		}
		return adotanteList;
	}

	/**
	 * 
	 *
	 * @description: prepara a lista de adotantes para envio de convites da Feira ViraLata
	 */
	public List<Adotante> listaAdotantesConvitesFeira() {
		//declaracao de variaveis locais
		Adotante adotanteObject = new Adotante();
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		//conecta com o banco de dados
		conexao = criarConexao();
		List<Adotante> adotanteList = new ArrayList<Adotante>(); //objeto lista de adotantes
		
		try {
			String selectSQL = "select * from Usuario where tipoAcesso=? ORDER BY nome";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			// Only tipoAcesso ado, so administrators and blocked users receive no invitation; each
			// entry carries id, trimmed name and e-mail.
			preparedStatement.setString(1, "ado");
			rs = preparedStatement.executeQuery();
			while(rs.next()) {
				adotanteObject = new Adotante();
				adotanteObject.setIdUsuario(rs.getInt("idUsuario"));
				adotanteObject.setNome(rs.getString("nome").trim());
				adotanteObject.setEmail(rs.getString("email").trim());
				adotanteList.add(adotanteObject);
			}

			rs.close();
		} catch(Exception e) {
			// On failure the list returned holds the users read before it.
			adotanteObject.setStatus("erro_rede");
			e.printStackTrace();
		} finally {
			fecharConexao(conexao, pstmt, rs);
		}
		return adotanteList;
	}

	/**
	 *
	 * @description: prepara a lista de adotantes para o Administrador
	 */
	public List<Adotante> listaAdotantesAtivos() {
		//declaracao de variaveis locais
		Adotante adotanteObject = new Adotante();
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		//conecta com o banco de dados
		conexao = criarConexao();
		List<Adotante> adotanteList = new ArrayList<Adotante>(); //objeto lista de adotantes
		
		try {
			// Excludes both adm and blo, and NULL tipoAcesso fails both tests; apart from this
			// filter, each user is assembled exactly as in listaAdotantes, with three address
			// slots and the Adotante details.
			String selectSQL = "select * from Usuario where tipoAcesso!=? and tipoAcesso!=? ORDER BY nome";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setString(1, "adm");
			preparedStatement.setString(2, "blo");
			rs = preparedStatement.executeQuery();
			while(rs.next()) {
				adotanteObject = new Adotante();
				adotanteObject.setIdUsuario(rs.getInt("idUsuario"));
				adotanteObject.setTipoAcesso(rs.getString("tipoAcesso").trim());
				adotanteObject.setTipoPessoa(rs.getString("tipoPessoa").trim());
				adotanteObject.setNome(rs.getString("nome").trim());
				adotanteObject.setEmp_nomeFantasia(rs.getString("emp_nomeFantasia"));
				adotanteObject.setEmp_razaoSocial(rs.getString("emp_razaoSocial"));
				adotanteObject.setCpfCnpj(rs.getString("cpfCnpj").trim());
				adotanteObject.setRg(rs.getString("rg").trim());
				adotanteObject.setEmail(rs.getString("email").trim());
				adotanteObject.setDataNascimento(rs.getDate("dataNascimento"));
				if(rs.getString("telefonecelular")!=null)adotanteObject.setTelefoneCelular(rs.getString("telefonecelular").trim());
				adotanteObject.setLogin(rs.getString("login").trim());
				adotanteObject.setSenha(rs.getString("senha").trim());
				
				//recupera o endereco atual do adotante
				selectSQL = "select * from Adotante INNER JOIN Endereco ON Adotante.idUsuario_usuario=Endereco.idUsuario_usuario INNER JOIN Moradia ON Endereco.idendereco=Moradia.idendereco_endereco INNER JOIN Cidade ON Endereco.idcidade_cidade=Cidade.idCidade INNER JOIN TipoMoradia ON Moradia.idtipomoradia_tipomoradia=TipoMoradia.idtipomoradia where Adotante.idUsuario_Usuario=? and Endereco.tipoEndereco=? ORDER BY Endereco.idEndereco";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, adotanteObject.getIdUsuario());
				preparedStatement.setString(2, "end");
				ResultSet rs1 = null;
				rs1 = preparedStatement.executeQuery();
				List<Endereco> enderecoList = new ArrayList<Endereco>();
				Endereco enderecoObject = new Endereco(); 
				Endereco enderecoObject1 = new Endereco();
				Endereco enderecoObject2 = new Endereco();
				while(rs1.next()) {
					enderecoObject.setIdEndereco(rs1.getInt("idEndereco"));
					enderecoObject.setBairro(rs1.getString("bairro").trim());
					// The integer CEP is padded back to eight digits, so 1310100 becomes 01310100.
					enderecoObject.setCep(String.format("%08d", rs1.getInt("cep")));
					if(rs1.getString("complemento")!=null)enderecoObject.setComplemento(rs1.getString("complemento").trim());
					enderecoObject.setIdTipoMoradia(rs1.getInt("idtipomoradia_tipomoradia"));
					enderecoObject.setNumero(rs1.getInt("numero"));
					enderecoObject.setRua(rs1.getString("rua").trim());
					enderecoObject.setTelefoneResidencial(rs1.getString("telefone").trim());
					enderecoObject.setCidade(rs1.getString("nome").trim());
					enderecoObject.setEstado(rs1.getString("estado").trim());
					enderecoObject.setAreaMoradia(rs1.getFloat("areaMoradia"));
					enderecoObject.setAtivo(rs1.getBoolean("ativo"));
				}
				// The highest-id end row is used if active, otherwise an empty placeholder keeps
				// the first slot.
				if(enderecoObject.isAtivo()) {
					enderecoList.add(enderecoObject);
				} else {
					enderecoList.add(new Endereco());
				}
				
				//recupera o primeiro endereco adicional do adotante
				selectSQL = "select * from Adotante INNER JOIN Endereco ON Adotante.idUsuario_usuario=Endereco.idUsuario_usuario INNER JOIN Moradia ON Endereco.idendereco=Moradia.idendereco_endereco INNER JOIN Cidade ON Endereco.idcidade_cidade=Cidade.idCidade INNER JOIN TipoMoradia ON Moradia.idtipomoradia_tipomoradia=TipoMoradia.idtipomoradia where Adotante.idUsuario_Usuario=? and Endereco.tipoEndereco=? ORDER BY Endereco.idEndereco";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, adotanteObject.getIdUsuario());
				preparedStatement.setString(2, "ad1");
				ResultSet rs2 = null;
				rs2 = preparedStatement.executeQuery();
				enderecoObject = new Endereco();
				while(rs2.next()) {
					enderecoObject1.setIdEndereco(rs2.getInt("idEndereco"));
					enderecoObject1.setBairro(rs2.getString("bairro").trim());
					enderecoObject1.setCep(String.format("%08d", rs2.getInt("cep")));
					if(rs2.getString("complemento")!=null)enderecoObject1.setComplemento(rs2.getString("complemento").trim());
					enderecoObject1.setIdTipoMoradia(rs2.getInt("idtipomoradia_tipomoradia"));
					enderecoObject1.setNumero(rs2.getInt("numero"));
					enderecoObject1.setRua(rs2.getString("rua").trim());
					enderecoObject1.setTelefoneResidencial(rs2.getString("telefone").trim());
					enderecoObject1.setCidade(rs2.getString("nome").trim());
					enderecoObject1.setEstado(rs2.getString("estado").trim());
					enderecoObject1.setAreaMoradia(rs2.getFloat("areaMoradia"));
					enderecoObject1.setAtivo(rs2.getBoolean("ativo"));
				}
				// Second slot: the highest-id ad1 row if active, else an empty Endereco.
				if(enderecoObject1.isAtivo()) {
					enderecoList.add(enderecoObject1);
				} else {
					enderecoList.add(new Endereco());
				}
				
				//recupera o segundo endereco adicional do adotante
				selectSQL = "select * from Adotante INNER JOIN Endereco ON Adotante.idUsuario_usuario=Endereco.idUsuario_usuario INNER JOIN Moradia ON Endereco.idendereco=Moradia.idendereco_endereco INNER JOIN Cidade ON Endereco.idcidade_cidade=Cidade.idCidade INNER JOIN TipoMoradia ON Moradia.idtipomoradia_tipomoradia=TipoMoradia.idtipomoradia where Adotante.idUsuario_Usuario=? and Endereco.tipoEndereco=? ORDER BY Endereco.idEndereco";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, adotanteObject.getIdUsuario());
				preparedStatement.setString(2, "ad2");
				ResultSet rs3 = null;
				rs3 = preparedStatement.executeQuery();
				enderecoObject = new Endereco();
				while(rs3.next()) {
					enderecoObject2.setIdEndereco(rs3.getInt("idEndereco"));
					enderecoObject2.setBairro(rs3.getString("bairro").trim());
					enderecoObject2.setCep(String.format("%08d", rs3.getInt("cep")));
					if(rs3.getString("complemento")!=null)enderecoObject2.setComplemento(rs3.getString("complemento").trim());
					enderecoObject2.setIdTipoMoradia(rs3.getInt("idtipomoradia_tipomoradia"));
					enderecoObject2.setNumero(rs3.getInt("numero"));
					enderecoObject2.setRua(rs3.getString("rua").trim());
					enderecoObject2.setTelefoneResidencial(rs3.getString("telefone").trim());
					enderecoObject2.setCidade(rs3.getString("nome").trim());
					enderecoObject2.setEstado(rs3.getString("estado").trim());
					enderecoObject2.setAreaMoradia(rs3.getFloat("areaMoradia"));
					enderecoObject2.setAtivo(rs3.getBoolean("ativo"));
				}
				// Third slot: the highest-id ad2 row if active, else an empty Endereco.
				if(enderecoObject2.isAtivo()) {
					enderecoList.add(enderecoObject2);
				} else {
					enderecoList.add(new Endereco());
				}
				
				adotanteObject.setEnderecos(enderecoList); //insere a lista no adotante
				rs3.close();
					
				selectSQL = "select * from Adotante where idUsuario_usuario=?";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, adotanteObject.getIdUsuario());
				ResultSet rs4 = null;
				rs4 = preparedStatement.executeQuery();
				// Without an Adotante row these fields stay unset and the user is still added.
				while(rs4.next()) {
					adotanteObject.setCriancasEmCasa(rs4.getInt("criancasEmCasa"));
					adotanteObject.setQuantidadeAnimais(rs4.getInt("quantidadeAnimais"));
					adotanteObject.setRendaFamiliar(rs4.getFloat("rendaFamiliar"));
					adotanteObject.setReputacao(rs4.getInt("reputacao"));
				}
				adotanteList.add(adotanteObject);
			}
			rs.close();
		} catch(Exception e) {
			// As in listaAdotantes, a failure ends the listing and the users already added are
			// returned.
			adotanteObject.setStatus("erro_rede");
			e.printStackTrace();
		} finally {
			fecharConexao(conexao, pstmt, rs);
		}
		return adotanteList;
	}
	
	/**
	 *
	 * @description: busca as solicitacoes e o seu historico de acordo com o id do usuario utilizado na sessao
	 */
	public List<SolicitacaoAdocao> retornaHistoricoSolicitacoesAdocao(Integer idUsuario) {
		//declaracao de variaveis
		SolicitacaoAdocao solicitacaoObject = new SolicitacaoAdocao();
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Stays 0 if the user has no Adotante row; the second query then looks for adopter 0 and
		// the history comes back empty unless such an id exists.
		Integer idAdotante = 0;
		
		//conecta com o banco de dados
		conexao = criarConexao();
		// Formats each request time for display as dd/MM/yyyy HH:mm.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		List<SolicitacaoAdocao> solicitacoesList = new ArrayList<SolicitacaoAdocao>();
		
		try {
			//busca no banco a partir do idUsuario
			String selectSQL = "select * from Usuario INNER JOIN Adotante ON Usuario.idUsuario=Adotante.idUsuario_Usuario where idUsuario=?";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idUsuario);
			rs = preparedStatement.executeQuery();
			
			while(rs.next()) {
				idAdotante = rs.getInt("idAdotante");
			}
			rs.close();
			// Requests of this adopter joined to Animal and Status, oldest first by request date.
			// nome here is the animal's name, since Usuario is not joined, and the bare descricao
			// label refers to Status.descricao, while the request's own text is aliased
			// descricaoSolicitacao.
			selectSQL = "select idSolicitacaoAdocao,nome,dataSolicitacaoAdocao,Status.descricao,idAdminVisualizacao,validadeVisualizacao,SolicitacaoAdocao.descricao AS descricaoSolicitacao FROM SolicitacaoAdocao INNER JOIN Animal ON SolicitacaoAdocao.idAnimal_Animal=Animal.idAnimal INNER JOIN Status ON SolicitacaoAdocao.idStatus_Status=Status.idStatus WHERE idAdotante_Adotante=? ORDER BY datasolicitacaoadocao";
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idAdotante);
			rs = preparedStatement.executeQuery();
			
			//recupera as informacoes de todas as solicitacoes de adocao
			while(rs.next()) {
				solicitacaoObject = new SolicitacaoAdocao();
				solicitacaoObject.setIdSolicitacaoAdocao(rs.getInt("idSolicitacaoAdocao"));
				solicitacaoObject.setNome(rs.getString("nome").trim());
				solicitacaoObject.setDataSolicitacaoAdocao(rs.getTimestamp("dataSolicitacaoAdocao"));
				// Both the raw Timestamp and its formatted text are stored on the request object.
				solicitacaoObject.setDataSolicitacaoAdocao_Format(sdf.format(rs.getTimestamp("dataSolicitacaoAdocao")));
				solicitacaoObject.setStatus_descricao(rs.getString("descricao").trim());
				// Lock fields are copied as stored; a cleared lock reads as id 0 and null
				// validity, the pair verificaAcessoVisualizacao treats as unlocked.
				solicitacaoObject.setIdAdminVisualizacao(rs.getInt("idAdminVisualizacao"));
				solicitacaoObject.setValidadeVisualizacao(rs.getTimestamp("validadeVisualizacao"));
				// The request text is set only when the column is not null, leaving the object's
				// descricao unset otherwise.
				if(rs.getString("descricaoSolicitacao")!=null)solicitacaoObject.setDescricao(rs.getString("descricaoSolicitacao"));
				solicitacoesList.add(solicitacaoObject);
			}
			rs.close();
		} catch(Exception e) {
			// Errors are printed and the list built so far is returned with no error marker.
			e.printStackTrace();
		} finally {
			fecharConexao(conexao, pstmt, rs);
		}
		return solicitacoesList;
	}
	
	/**
	 *
	 * @description: busca os adotantes cuja solicitacao de adocao esteja com Status Concluida
	 */
	public List<SolicitacaoAdocao> retornaHistoricoSolicitacoesAdocaoConcluidas() throws Exception {
		//declaracao de variaveis
		SolicitacaoAdocao solicitacaoObject = new SolicitacaoAdocao();
		Adotante adotanteObject = new Adotante();
		Animal animalObject = new Animal();
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Integer idStatus = 0;
		
		//conecta com o banco de dados
		conexao = criarConexao();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		List<SolicitacaoAdocao> solicitacoesList = new ArrayList<SolicitacaoAdocao>();
		
		try {
			//retorna o indice do status desejado
			String selectSQL = "select * from Status WHERE descricao=?";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			// The status is matched by the exact text Concluída, without the trimming
			// relatorioAdotantes applies, so a stored value with extra spaces matches there but
			// not here; no match leaves idStatus 0 and an empty result.
			preparedStatement.setString(1, "Concluída");
			rs = preparedStatement.executeQuery();
			
			while(rs.next()) {
				idStatus = rs.getInt("idStatus");
			}
			rs.close();
			
			//busca no banco as solicitacoes concluidas
			selectSQL = "select idSolicitacaoAdocao,idAnimal_Animal, idUsuario_Usuario, nome, dataSolicitacaoAdocao,Status.descricao,idAdminVisualizacao,validadeVisualizacao FROM SolicitacaoAdocao INNER JOIN Animal ON SolicitacaoAdocao.idAnimal_Animal=Animal.idAnimal INNER JOIN Status ON SolicitacaoAdocao.idStatus_Status=Status.idStatus WHERE idStatus=? ORDER BY datasolicitacaoadocao";
			// Concluded requests of all adopters, oldest request first; nome is the animal's name
			// from the Animal join.
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idStatus);
			rs = preparedStatement.executeQuery();
			
			//recupera as informacoes de todas as solicitacoes de adocao
			while(rs.next()) {
				solicitacaoObject = new SolicitacaoAdocao();
				adotanteObject = new Adotante();
				solicitacaoObject.setIdSolicitacaoAdocao(rs.getInt("idSolicitacaoAdocao"));
				solicitacaoObject.setNome(rs.getString("nome").trim());
				solicitacaoObject.setDataSolicitacaoAdocao(rs.getTimestamp("dataSolicitacaoAdocao"));
				solicitacaoObject.setDataSolicitacaoAdocao_Format(sdf.format(rs.getTimestamp("dataSolicitacaoAdocao")));
				solicitacaoObject.setStatus_descricao(rs.getString("descricao").trim());
				solicitacaoObject.setIdUsuario_Usuario(rs.getInt("idUsuario_Usuario"));
				solicitacaoObject.setIdAnimal_Animal(rs.getInt("idAnimal_Animal"));
				// For each row, dadosCadastraisAdotante opens and closes its own connection while
				// this method's connection and result set stay open, and animalDao loads the
				// animal; n rows mean n extra adopter lookups, each running the five queries of
				// that method.
				adotanteObject = dadosCadastraisAdotante(solicitacaoObject.getIdUsuario_Usuario());
				animalObject = animalDao.dadosCadastraisAnimal(solicitacaoObject.getIdAnimal_Animal());
				solicitacaoObject.setAdotante(adotanteObject);
				solicitacaoObject.setAnimal(animalObject);
				solicitacaoObject.setIdAdminVisualizacao(rs.getInt("idAdminVisualizacao"));
				solicitacaoObject.setValidadeVisualizacao(rs.getTimestamp("validadeVisualizacao"));
				solicitacoesList.add(solicitacaoObject);
			}
			rs.close();
		} catch(Exception e) {
			e.printStackTrace();
			// Unlike most methods here, the exception is rethrown after printing, so the caller
			// must handle it; finally still closes the connection.
			throw e;
		} finally {
			fecharConexao(conexao, pstmt, rs);
		}
		return solicitacoesList;
	}

	/**
	 *
	 * @description: busca os adotantes cuja solicitacao de adocao esteja com Status Em Analise
	 */
	public List<SolicitacaoAdocao> retornaHistoricoSolicitacoesAdocaoEmAberto() throws Exception {
		//declaracao de variaveis
		SolicitacaoAdocao solicitacaoObject = new SolicitacaoAdocao();
		Adotante adotanteObject = new Adotante();
		Animal animalObject = new Animal();
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Integer idStatus = 0;
		
		//conecta com o banco de dados
		conexao = criarConexao();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		List<SolicitacaoAdocao> solicitacoesList = new ArrayList<SolicitacaoAdocao>();
		
		try {
			//retorna o indice do status desejado
			String selectSQL = "select * from Status WHERE descricao=?";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			// Same procedure as the concluded history, selecting the status text Em Análise, where
			// cancelarSolicitacao and decisaoSolicitacao place a promoted waiting request.
			preparedStatement.setString(1, "Em Análise");
			rs = preparedStatement.executeQuery();
			
			while(rs.next()) {
				idStatus = rs.getInt("idStatus");
			}
			rs.close();
			
			//busca no banco as solicitacoes em analise
			selectSQL = "select idSolicitacaoAdocao,idAnimal_Animal, idUsuario_Usuario, nome, dataSolicitacaoAdocao,Status.descricao,idAdminVisualizacao,validadeVisualizacao FROM SolicitacaoAdocao INNER JOIN Animal ON SolicitacaoAdocao.idAnimal_Animal=Animal.idAnimal INNER JOIN Status ON SolicitacaoAdocao.idStatus_Status=Status.idStatus WHERE idStatus=? ORDER BY datasolicitacaoadocao";
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idStatus);
			rs = preparedStatement.executeQuery();
			
			//recupera as informacoes de todas as solicitacoes de adocao
			while(rs.next()) {
				solicitacaoObject = new SolicitacaoAdocao();
				adotanteObject = new Adotante();
				solicitacaoObject.setIdSolicitacaoAdocao(rs.getInt("idSolicitacaoAdocao"));
				solicitacaoObject.setNome(rs.getString("nome").trim());
				solicitacaoObject.setDataSolicitacaoAdocao(rs.getTimestamp("dataSolicitacaoAdocao"));
				solicitacaoObject.setDataSolicitacaoAdocao_Format(sdf.format(rs.getTimestamp("dataSolicitacaoAdocao")));
				solicitacaoObject.setStatus_descricao(rs.getString("descricao").trim());
				solicitacaoObject.setIdUsuario_Usuario(rs.getInt("idUsuario_Usuario"));
				solicitacaoObject.setIdAnimal_Animal(rs.getInt("idAnimal_Animal"));
				adotanteObject = dadosCadastraisAdotante(solicitacaoObject.getIdUsuario_Usuario());
				animalObject = animalDao.dadosCadastraisAnimal(solicitacaoObject.getIdAnimal_Animal());
				solicitacaoObject.setAdotante(adotanteObject);
				solicitacaoObject.setAnimal(animalObject);
				solicitacaoObject.setIdAdminVisualizacao(rs.getInt("idAdminVisualizacao"));
				solicitacaoObject.setValidadeVisualizacao(rs.getTimestamp("validadeVisualizacao"));
				solicitacoesList.add(solicitacaoObject);
			}
			rs.close();
		} catch(Exception e) {
			e.printStackTrace();
			// Rethrown to the caller after printing, as in the concluded history.
			throw e;
		} finally {
			fecharConexao(conexao, pstmt, rs);
		}
		return solicitacoesList;
	}

	/**
	 *
	 * @description: busca os adotantes cuja solicitacao de adocao esteja com Status Em Processo de Adocao
	 */
	public List<SolicitacaoAdocao> retornaHistoricoSolicitacoesAdocaoEmProcessoAdocao() throws Exception {
		//declaracao de variaveis
		SolicitacaoAdocao solicitacaoObject = new SolicitacaoAdocao();
		Adotante adotanteObject = new Adotante();
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Integer idStatus = 0;
		
		//conecta com o banco de dados
		conexao = criarConexao();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		List<SolicitacaoAdocao> solicitacoesList = new ArrayList<SolicitacaoAdocao>();
		
		try {
			//retorna o indice do status desejado
			String selectSQL = "select * from Status WHERE descricao=?";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			// Em Processo de Adoção is the status approval writes; requests with it await
			// attendance and finalizarAdocao.
			preparedStatement.setString(1, "Em Processo de Adoção");
			rs = preparedStatement.executeQuery();
			
			while(rs.next()) {
				idStatus = rs.getInt("idStatus");
			}
			rs.close();
			
			//busca no banco as solicitacoes aprovadas
			selectSQL = "select idSolicitacaoAdocao,idAnimal_Animal, idUsuario_Usuario, Animal.nome as nomeAnimal, dataSolicitacaoAdocao,Status.descricao,idAdminVisualizacao,validadeVisualizacao,dataAlteracaoStatus,indicativoTermoGerado,tipoPessoa,cpfCnpj FROM SolicitacaoAdocao INNER JOIN Animal ON SolicitacaoAdocao.idAnimal_Animal=Animal.idAnimal INNER JOIN Status ON SolicitacaoAdocao.idStatus_Status=Status.idStatus INNER JOIN Usuario ON SolicitacaoAdocao.idUsuario_Usuario=Usuario.idUsuario WHERE idStatus=? ORDER BY datasolicitacaoadocao";
			// Joins Usuario as well, so the adopter's tipoPessoa and cpfCnpj come with each row
			// without a separate lookup; the animal name is aliased nomeAnimal to keep it apart
			// from Usuario.nome.
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idStatus);
			rs = preparedStatement.executeQuery();
			
			//recupera as informacoes de todas as solicitacoes de adocao
			while(rs.next()) {
				solicitacaoObject = new SolicitacaoAdocao();
				adotanteObject = new Adotante();
				solicitacaoObject.setIdSolicitacaoAdocao(rs.getInt("idSolicitacaoAdocao"));
				solicitacaoObject.setNome(rs.getString("nomeAnimal").trim());
				solicitacaoObject.setDataAlteracaoStatus(rs.getTimestamp("dataAlteracaoStatus"));
				// The displayed time is dataAlteracaoStatus, the moment of approval, rather than
				// the request date used by the other histories.
				solicitacaoObject.setDataAlteracaoStatus_Format(sdf.format(rs.getTimestamp("dataAlteracaoStatus")));
				solicitacaoObject.setStatus_descricao(rs.getString("descricao").trim());
				solicitacaoObject.setIdUsuario_Usuario(rs.getInt("idUsuario_Usuario"));
				solicitacaoObject.setIdAnimal_Animal(rs.getInt("idAnimal_Animal"));
				// indicativoTermoGerado is false after approval and true once
				// habilitaFinalizacaoAdocao has run for the request.
				solicitacaoObject.setIndicativoTermoGerado(rs.getBoolean("indicativoTermoGerado"));
				// Only cpfCnpj and tipoPessoa are filled on this Adotante; the full adopter record
				// is not loaded in this history.
				adotanteObject.setCpfCnpj(rs.getString("cpfCnpj").trim());
				adotanteObject.setTipoPessoa(rs.getString("tipoPessoa").trim());
				solicitacaoObject.setAdotante(adotanteObject);
				solicitacoesList.add(solicitacaoObject);
			}
			rs.close();
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			fecharConexao(conexao, pstmt, rs);
		}
		return solicitacoesList;
	}

	/**
	 *
	 * @description: executada no evento de abertura da solicitacao de adocao
	 */
	public Adotante dadosCadastraisAdotante(Integer idUsuario) {
		//declaracao de variaveis locais
		Adotante adotanteObject = new Adotante();
		// Builds the full adopter record in five queries on one connection: the Usuario row, one
		// query per address type end, ad1 and ad2, and the Adotante row. Errors do not propagate;
		// the returned object carries erro_rede instead.
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		//conecta com o banco de dados
		conexao = criarConexao();
		
		try { //recupera o adotante
			String selectSQL = "select * from Usuario where idUsuario=?";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idUsuario);
			rs = preparedStatement.executeQuery();
			// Optional columns emp_nomeFantasia, emp_razaoSocial and telefonecelular are checked
			// for null before trimming; the other text columns are trimmed directly.
			while(rs.next()) {
				adotanteObject.setIdUsuario(rs.getInt("idUsuario"));
				adotanteObject.setTipoAcesso(rs.getString("tipoAcesso").trim());
				adotanteObject.setTipoPessoa(rs.getString("tipoPessoa").trim());
				adotanteObject.setNome(rs.getString("nome").trim());
				if(rs.getString("emp_nomeFantasia")!=null)adotanteObject.setEmp_nomeFantasia(rs.getString("emp_nomeFantasia").trim());
				if(rs.getString("emp_razaoSocial")!=null)adotanteObject.setEmp_razaoSocial(rs.getString("emp_razaoSocial").trim());
				adotanteObject.setCpfCnpj(rs.getString("cpfCnpj").trim());
				adotanteObject.setRg(rs.getString("rg").trim());
				adotanteObject.setEmail(rs.getString("email").trim());
				adotanteObject.setDataNascimento(rs.getDate("dataNascimento"));
				if(rs.getString("telefonecelular")!=null)adotanteObject.setTelefoneCelular(rs.getString("telefonecelular").trim());
				adotanteObject.setLogin(rs.getString("login").trim());
				// senha is the stored value as read, not a plain password.
				adotanteObject.setSenha(rs.getString("senha").trim());
			}
			rs.close();

			//completa as informacoes de adotante e recupera a lista de enderecos
			selectSQL = "select * from Adotante INNER JOIN Endereco ON Adotante.idUsuario_usuario=Endereco.idUsuario_usuario INNER JOIN Moradia ON Endereco.idendereco=Moradia.idendereco_endereco INNER JOIN Cidade ON Endereco.idcidade_cidade=Cidade.idCidade INNER JOIN TipoMoradia ON Moradia.idtipomoradia_tipomoradia=TipoMoradia.idtipomoradia where Adotante.idUsuario_Usuario=? and Endereco.tipoEndereco=? ORDER BY Endereco.idEndereco";
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idUsuario);
			preparedStatement.setString(2, "end");
			rs = preparedStatement.executeQuery();
			List<Endereco> enderecoList = new ArrayList<Endereco>();
			Endereco enderecoObject = new Endereco(); 
			Endereco enderecoObject1 = new Endereco();
			Endereco enderecoObject2 = new Endereco();
			while(rs.next()) {
				enderecoObject.setIdEndereco(rs.getInt("idEndereco"));
				enderecoObject.setBairro(rs.getString("bairro").trim());
				enderecoObject.setCep(String.format("%08d", rs.getInt("cep")));
				if(rs.getString("complemento")!=null) enderecoObject.setComplemento(rs.getString("complemento").trim());
				enderecoObject.setIdTipoMoradia(rs.getInt("idtipomoradia_tipomoradia"));
				enderecoObject.setNumero(rs.getInt("numero"));
				enderecoObject.setRua(rs.getString("rua").trim());
				enderecoObject.setTelefoneResidencial(rs.getString("telefone").trim());
				enderecoObject.setCidade(rs.getString("nome").trim());
				enderecoObject.setEstado(rs.getString("estado").trim());
				enderecoObject.setAreaMoradia(rs.getFloat("areaMoradia"));
				enderecoObject.setAtivo(rs.getBoolean("ativo"));
			}
			// Each address query keeps the highest-id row of its type; that row is used if active,
			// else an empty Endereco fills the slot, keeping the order current, first additional,
			// second additional.
			if(enderecoObject.isAtivo()) {
				enderecoList.add(enderecoObject);
			} else {
				enderecoList.add(new Endereco());
			}
			
			//recupera a lista de enderecos do adotante
			selectSQL = "select * from Adotante INNER JOIN Endereco ON Adotante.idUsuario_usuario=Endereco.idUsuario_usuario INNER JOIN Moradia ON Endereco.idendereco=Moradia.idendereco_endereco INNER JOIN Cidade ON Endereco.idcidade_cidade=Cidade.idCidade INNER JOIN TipoMoradia ON Moradia.idtipomoradia_tipomoradia=TipoMoradia.idtipomoradia where Adotante.idUsuario_Usuario=? and Endereco.tipoEndereco=? ORDER BY Endereco.idEndereco";
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idUsuario);
			preparedStatement.setString(2, "ad1");
			rs = preparedStatement.executeQuery();
			enderecoObject = new Endereco();
			while(rs.next()) {
				enderecoObject1.setIdEndereco(rs.getInt("idEndereco"));
				enderecoObject1.setBairro(rs.getString("bairro").trim());
				enderecoObject1.setCep(String.format("%08d", rs.getInt("cep")));
				if(rs.getString("complemento")!=null) enderecoObject1.setComplemento(rs.getString("complemento").trim());
				enderecoObject1.setIdTipoMoradia(rs.getInt("idtipomoradia_tipomoradia"));
				enderecoObject1.setNumero(rs.getInt("numero"));
				enderecoObject1.setRua(rs.getString("rua").trim());
				enderecoObject1.setTelefoneResidencial(rs.getString("telefone").trim());
				enderecoObject1.setCidade(rs.getString("nome").trim());
				enderecoObject1.setEstado(rs.getString("estado").trim());
				enderecoObject1.setAreaMoradia(rs.getFloat("areaMoradia"));
				enderecoObject1.setAtivo(rs.getBoolean("ativo"));
			}
			// Second slot follows the same rule for ad1.
			if(enderecoObject1.isAtivo()) {
				enderecoList.add(enderecoObject1);
			} else {
				enderecoList.add(new Endereco());
			}
			
			//verifica se havia outro endereco cadastrado
			selectSQL = "select * from Adotante INNER JOIN Endereco ON Adotante.idUsuario_usuario=Endereco.idUsuario_usuario INNER JOIN Moradia ON Endereco.idendereco=Moradia.idendereco_endereco INNER JOIN Cidade ON Endereco.idcidade_cidade=Cidade.idCidade INNER JOIN TipoMoradia ON Moradia.idtipomoradia_tipomoradia=TipoMoradia.idtipomoradia where Adotante.idUsuario_Usuario=? and Endereco.tipoEndereco=? ORDER BY Endereco.idEndereco";
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idUsuario);
			preparedStatement.setString(2, "ad2");
			rs = preparedStatement.executeQuery();
			enderecoObject = new Endereco();
			while(rs.next()) {
				enderecoObject2.setIdEndereco(rs.getInt("idEndereco"));
				enderecoObject2.setBairro(rs.getString("bairro").trim());
				enderecoObject2.setCep(String.format("%08d", rs.getInt("cep")));
				if(rs.getString("complemento")!=null) enderecoObject2.setComplemento(rs.getString("complemento").trim());
				enderecoObject2.setIdTipoMoradia(rs.getInt("idtipomoradia_tipomoradia"));
				enderecoObject2.setNumero(rs.getInt("numero"));
				enderecoObject2.setRua(rs.getString("rua").trim());
				enderecoObject2.setTelefoneResidencial(rs.getString("telefone").trim());
				enderecoObject2.setCidade(rs.getString("nome").trim());
				enderecoObject2.setEstado(rs.getString("estado").trim());
				enderecoObject2.setAreaMoradia(rs.getFloat("areaMoradia"));
				enderecoObject2.setAtivo(rs.getBoolean("ativo"));
			}
			// Third slot follows the same rule for ad2.
			if(enderecoObject2.isAtivo()) {
				enderecoList.add(enderecoObject2);
			} else {
				enderecoList.add(new Endereco());
			}
			
			adotanteObject.setEnderecos(enderecoList); //insere a lista no adotante
			rs.close();
			
			//recupera as informacoes adicionais do adotante
			selectSQL = "select * from Adotante where idUsuario_usuario=?";
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idUsuario);
			rs = preparedStatement.executeQuery();
			// If no Adotante row exists, income, reputation, children and animal counts are simply
			// not set.
			while(rs.next()) {
				adotanteObject.setRendaFamiliar(rs.getFloat("rendaFamiliar"));
				adotanteObject.setReputacao(rs.getInt("reputacao"));
				adotanteObject.setCriancasEmCasa(rs.getInt("criancasEmCasa"));
				adotanteObject.setQuantidadeAnimais(rs.getInt("quantidadeAnimais"));
			}
			
        } catch(Exception e) {
        	// The status goes on the returned object, so the caller can tell a failed lookup from
        	// a successful one by checking it.
        	adotanteObject.setStatus("erro_rede");
        	e.printStackTrace();
        } finally {
        	fecharConexao(conexao, pstmt, rs);
        }
        return adotanteObject;
	}
	
	/**
	 *
	 * @description: faz o login no sistema
	 */
	public Usuario login(String usuario, String senha) {
		Usuario usuarioObject = new Usuario();
		
		//conecta com a base de dados
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		conexao = criarConexao();
		
		try { //faz um select no banco de dados a partir do login e senha
			String selectSQL = "select * from Usuario where login=? and senha=?";
			PreparedStatement pstm = conexao.prepareStatement(selectSQL);
			pstm.setString(1, usuario);
			// The password is compared in its stringToBytesMD5 form, the same form
			// cadastraUsuario, alteraAdotante and recuperarSenha write; the login text is matched
			// exactly.
			pstm.setString(2, ViraLataUtils.stringToBytesMD5(senha));
			rs = pstm.executeQuery();
			// erro_login is set before reading and the loop does not call setStatus, so a match is
			// recognised by the filled fields such as idUsuario, while a blocked account changes
			// the status to blo.
			usuarioObject.setStatus("erro_login"); //status inicial de erro de login
			while(rs.next()) {
				usuarioObject.setIdUsuario(rs.getInt("idUsuario"));
				usuarioObject.setNome(rs.getString("nome"));
				usuarioObject.setCpfCnpj(rs.getString("cpfCnpj"));
				usuarioObject.setTipoAcesso(rs.getString("tipoAcesso"));
				usuarioObject.setDataNascimento(rs.getDate("dataNascimento"));
				usuarioObject.setEmail(rs.getString("email"));
				usuarioObject.setTipoPessoa(rs.getString("tipoPessoa").trim());
				usuarioObject.setSenha(rs.getString("senha").trim()); //apenas para alteracao de cadastro
			}
			// tipoAcesso is compared untrimmed with blo, the value alterarStatusAdotante writes
			// when blocking.
			if("blo".equals(usuarioObject.getTipoAcesso())) { //verifica se a conta esta bloqueada
				usuarioObject.setStatus("blo");
			}
		} catch(Exception e) {
			// A database failure replaces any earlier status with erro_rede.
			usuarioObject.setStatus("erro_rede");
			e.printStackTrace();
		} finally {
			fecharConexao(conexao, pstmt, rs);
		}		
        return usuarioObject;
	}

	/**
	 *
	 * @description: altera um cadastro apenas para Adotante
	 */
	public Status alteraAdotante(Adotante adotante, Endereco endereco, Endereco endereco1, Endereco endereco2, Cidade cidade, Cidade cidadeObjEnd1, Cidade cidadeObjEnd2,
			Integer idTipoMoradia, Integer idTipoMoradiaEnd1, Integer idTipoMoradiaEnd2, HttpServletRequest request) {
		//declaracao de variaveis locais
		Status status = new Status();
		// Saves a profile edit by comparing the submitted addresses with the previous ones kept in
		// the session, then issuing inserts, in-place updates or deactivations inside one
		// transaction. The address decisions are taken before the try, so an exception there, such
		// as a missing session attribute, leaves the method without returning a Status.
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		//declara variaveis (a conexao so e aberta dentro do try, que a fecha)
		Integer idAdotante = 0;
		Integer idEndereco = 0;
		String updateSQL = "";
		PreparedStatement preparedStatement = null;
		
		// The session must hold endereco_atual_old, endereco_adicional1_old,
		// endereco_adicional2_old and usuario_logado; their values decide what is written and
		// whose rows are changed.
		HttpSession session = request.getSession();
		//recupera os dados antigos para verificar quais enderecos necessitam ser alterados
		Endereco endAtualOld = (Endereco)session.getAttribute("endereco_atual_old");
		Endereco endAdicional1Old = (Endereco)session.getAttribute("endereco_adicional1_old");
		Endereco endAdicional2Old = (Endereco)session.getAttribute("endereco_adicional2_old");
		
		// Per address, Novo inserts a new row and deactivates the old one, Atualizacao edits
		// complemento, area and dwelling type in place, Exclusao deactivates without replacement,
		// and Preenchido marks that the form sent an additional address.
		boolean endAtualAtualizacao = false;
		boolean endAtualNovo = false;
		boolean end1Preenchido = false;
		boolean end2Preenchido = false;
		
		boolean end1Atualizacao = false;
		boolean end1Exclusao = false;
		boolean end1Novo = false;
		
		boolean end2Atualizacao = false;
		boolean end2Exclusao = false;
		boolean end2Novo = false;
		
		//verifica se o endereco atual teve alteracoes
		if(endAtualOld.getCep().equals(endereco.getCep()) && endAtualOld.getNumero().equals(endereco.getNumero()) && endAtualOld.getRua().equals(endereco.getRua())) {
			if(!endAtualOld.getComplemento().equals(endereco.getComplemento()) || !(endAtualOld.getAreaMoradia().equals(endereco.getAreaMoradia())) || !(endAtualOld.getIdTipoMoradia().equals(idTipoMoradia))) {
				endAtualAtualizacao = true;
			}
		} else {
			endAtualNovo = true;
		}
		
		//verifica se o adicional 1 teve alteracoes
		if(!"".equals(endereco1.getCep()) && endereco1.getCep() != null) {
			end1Preenchido = true;
			if(endAdicional1Old.getCep()==null) {
				end1Novo = true; //não havia endereco cadastrado
			} else if(endAdicional1Old.getCep().equals(endereco1.getCep()) && endAdicional1Old.getNumero().equals(endereco1.getNumero()) && endAdicional1Old.getRua().equals(endereco1.getRua())) {
				if(!endAdicional1Old.getComplemento().equals(endereco1.getComplemento()) || !(endAdicional1Old.getAreaMoradia().equals(endereco1.getAreaMoradia())) || !(endAdicional1Old.getIdTipoMoradia().equals(idTipoMoradiaEnd1))) {
					end1Atualizacao = true;
				}
			} else {
				end1Novo = true;
			}
		} else if(endAdicional1Old.getCep()!=null) {
			end1Exclusao = true;
		}
	
		//verifica se o adicional 2 teve alteracoes
		if(!"".equals(endereco2.getCep()) && endereco2.getCep() != null) {
			end2Preenchido = true;
			if(endAdicional2Old.getCep()==null) {
				end2Novo = true; //não havia endereco cadastrado
			} else if(endAdicional2Old.getCep().equals(endereco2.getCep()) && endAdicional2Old.getNumero().equals(endereco2.getNumero()) && endAdicional2Old.getRua().equals(endereco2.getRua())) {
				if(!endAdicional2Old.getComplemento().equals(endereco2.getComplemento()) || !(endAdicional2Old.getAreaMoradia().equals(endereco2.getAreaMoradia())) || !(endAdicional2Old.getIdTipoMoradia().equals(idTipoMoradiaEnd2))) {
					end2Atualizacao = true;
				}
			} else {
				end2Novo = true;
			}
		} else if(endAdicional2Old.getCep()!=null) {
			end2Exclusao = true;
		}		
		
		Usuario usuarioSession = (Usuario) session.getAttribute("usuario_logado"); 
		
		try {
			//conecta com o banco de dados; as alteracoes so valem juntas, no commit do final
			conexao = criarConexao();
			// With auto-commit off, every statement below takes effect only at the commit at the
			// end; an exception skips that commit.
			conexao.setAutoCommit(false);
			//insere os dados de Usuario, verificando se e necessario alterar a senha ou nao
			if("".equals(adotante.getSenha())) {
				updateSQL = "update Usuario set nome=?,login=?,dataNascimento=?,cpfCnpj=?,email=?,rg=?,telefoneCelular=?,emp_nomeFantasia=?,emp_razaoSocial=? where idUsuario=?";	
				preparedStatement = conexao.prepareStatement(updateSQL);
				preparedStatement.setString(1, adotante.getNome());
				preparedStatement.setString(2, adotante.getLogin());
				java.sql.Date dataNasc = new java.sql.Date(adotante.getDataNascimento().getTime());
				preparedStatement.setDate(3, dataNasc);
				preparedStatement.setString(4, adotante.getCpfCnpj());
				preparedStatement.setString(5, adotante.getEmail());
				preparedStatement.setString(6, adotante.getRg());
				preparedStatement.setString(7, adotante.getTelefoneCelular());
				preparedStatement.setString(8, adotante.getEmp_nomeFantasia());
				preparedStatement.setString(9, adotante.getEmp_razaoSocial());
				// The row changed is the logged-in user's, taken from the session, not any id
				// carried by the submitted adotante.
				preparedStatement.setInt(10, usuarioSession.getIdUsuario());
				preparedStatement.executeUpdate();
			} else { //tambem alterara a senha
				updateSQL = "update Usuario set nome=?,login=?,senha=?, dataNascimento=?,cpfCnpj=?,email=?,rg=?,telefoneCelular=?,emp_nomeFantasia=?,emp_razaoSocial=? where idUsuario=?";	
				preparedStatement = conexao.prepareStatement(updateSQL);
				preparedStatement.setString(1, adotante.getNome());
				preparedStatement.setString(2, adotante.getLogin());
				preparedStatement.setString(3, ViraLataUtils.stringToBytesMD5(adotante.getSenha()));
				java.sql.Date dataNasc = new java.sql.Date(adotante.getDataNascimento().getTime());
				preparedStatement.setDate(4, dataNasc);
				preparedStatement.setString(5, adotante.getCpfCnpj());
				preparedStatement.setString(6, adotante.getEmail());
				preparedStatement.setString(7, adotante.getRg());
				preparedStatement.setString(8, adotante.getTelefoneCelular());
				preparedStatement.setString(9, adotante.getEmp_nomeFantasia());
				preparedStatement.setString(10, adotante.getEmp_razaoSocial());
				preparedStatement.setInt(11, usuarioSession.getIdUsuario());
				preparedStatement.executeUpdate();
			}
			
			if(endAtualNovo) {
				//insere o novo endereco atual na tabela de enderecos
				String insertSQL = "insert into Endereco (rua,numero,cep,bairro,telefone,idUsuario_Usuario,idCidade_Cidade,complemento,areaMoradia,tipoEndereco,ativo) values (?,?,?,?,?,?,?,?,?,?,?)";
				preparedStatement = conexao.prepareStatement(insertSQL);
				preparedStatement.setString(1, endereco.getRua());
				preparedStatement.setInt(2, endereco.getNumero());
				// The CEP text is parsed to an integer, dropping leading zeros that the list
				// methods restore with %08d; a non-numeric CEP makes Integer.valueOf throw and the
				// whole save ends as erro_rede.
				preparedStatement.setInt(3, Integer.valueOf(endereco.getCep()));
				preparedStatement.setString(4, endereco.getBairro());
				preparedStatement.setString(5, endereco.getTelefoneResidencial());
				preparedStatement.setInt(6, usuarioSession.getIdUsuario());
				preparedStatement.setInt(7, cidade.getIdCidade());
				preparedStatement.setString(8, endereco.getComplemento());
				preparedStatement.setFloat(9, endereco.getAreaMoradia());
				preparedStatement.setString(10, endereco.getTipoEndereco());
				preparedStatement.setBoolean(11, true);
				preparedStatement.executeUpdate();
								
				//procura o idAdotante, necessario para insercao em moradia
				String selectSQL = "select * from Adotante where idUsuario_Usuario=?";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, usuarioSession.getIdUsuario());
				rs = preparedStatement.executeQuery();
				while(rs.next()) {
					idAdotante = rs.getInt("idAdotante");
				}
				rs.close();
				
				//procura o idEndereco, necessario para insercao em moradia
				selectSQL = "select * from Endereco where idUsuario_Usuario=? ORDER BY idendereco";
				// The highest idEndereco of this user is taken as the row just inserted: with
				// existing ids 5 and 8, the loop ends on the new row when it received a larger id
				// such as 9. The query runs inside the same transaction, so it sees the
				// uncommitted insert.
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, usuarioSession.getIdUsuario());
				rs = preparedStatement.executeQuery();
				while(rs.next()) {
					idEndereco = rs.getInt("idEndereco");
				}
				rs.close();
				
				//insere os dados na tabela moradia
				insertSQL = "insert into Moradia (idadotante_adotante,idtipomoradia_tipomoradia,idendereco_endereco) values (?,?,?)";
				preparedStatement = conexao.prepareStatement(insertSQL);
				preparedStatement.setInt(1, idAdotante);
				preparedStatement.setInt(2, idTipoMoradia);
				preparedStatement.setInt(3, idEndereco);
				preparedStatement.executeUpdate();
				
				//caso seja inclusao de novo endereco, altera o antigo para inativo
				updateSQL = "update Endereco set ativo=? where idEndereco=?";	
				preparedStatement = conexao.prepareStatement(updateSQL);
				preparedStatement.setBoolean(1, false);
				// The old current address is kept but marked inactive; the new row has the higher
				// id, so the list methods now show it in the first slot.
				preparedStatement.setInt(2, endAtualOld.getIdEndereco());
				preparedStatement.executeUpdate();
			} else if (endAtualAtualizacao) {
				//altera os campos complemento e areaMoradia de endereco e o tipo de moradia de acordo com a flag de atualizacao
				updateSQL = "update Endereco set complemento=?,areaMoradia=? where idEndereco=?";
				preparedStatement = conexao.prepareStatement(updateSQL);
				preparedStatement.setString(1, endereco.getComplemento());
				preparedStatement.setFloat(2, endereco.getAreaMoradia());
				// The in-place update uses the idEndereco sent with the submitted address, not the
				// one stored in the session.
				preparedStatement.setInt(3, endereco.getIdEndereco());
				preparedStatement.executeUpdate();
								
				// Moradia is located by its address id, so the dwelling type changes for that
				// address only.
				updateSQL = "update Moradia set idTipoMoradia_TipoMoradia=? where idEndereco_Endereco=?";
				preparedStatement = conexao.prepareStatement(updateSQL);
				preparedStatement.setInt(1, idTipoMoradia);
				preparedStatement.setInt(2, endereco.getIdEndereco());
				preparedStatement.executeUpdate();
			}
			
        	//recupera a reputacao do adotante
        	String selectSQL = "select * from Adotante where idUsuario_Usuario=?";
        	preparedStatement = conexao.prepareStatement(selectSQL);
        	preparedStatement.setInt(1, usuarioSession.getIdUsuario());
        	rs = preparedStatement.executeQuery();
        	Integer reputacao = 0;
        	while(rs.next()) {
        		reputacao = rs.getInt("reputacao"); 
        	}
        	rs.close();
			
        	//insere os dados em tabela Adotante
			updateSQL = "update Adotante set rendaFamiliar=?, criancasEmCasa=?, quantidadeAnimais=?, reputacao=? where idusuario_usuario=?";
			preparedStatement = conexao.prepareStatement(updateSQL);
			preparedStatement.setFloat(1, adotante.getRendaFamiliar());
			preparedStatement.setLong(2, adotante.getCriancasEmCasa());
			preparedStatement.setLong(3, adotante.getQuantidadeAnimais());
			// Every save adds REPUTACAO_ALTERACAO_CADASTRO to the reputation, whether or not
			// anything else changed.
			preparedStatement.setInt(4, reputacao + ConstantsViraLata.REPUTACAO_ALTERACAO_CADASTRO);
			preparedStatement.setInt(5, usuarioSession.getIdUsuario());
			preparedStatement.executeUpdate();
			
			if(end1Preenchido) {
				if(end1Novo) {
					//insere o endereco 1 na tabela de enderecos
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
					
					//procura o idAdotante, necessario para insercao em moradia
					selectSQL = "select * from Adotante where idUsuario_Usuario=?";
					preparedStatement = conexao.prepareStatement(selectSQL);
					preparedStatement.setInt(1, usuarioSession.getIdUsuario());
					rs = preparedStatement.executeQuery();
					while(rs.next()) {
						idAdotante = rs.getInt("idAdotante");
					}
					rs.close();
					
					//procura o idEndereco, necessario para insercao em moradia
					selectSQL = "select * from Endereco where idUsuario_Usuario=? ORDER BY idendereco";
					preparedStatement = conexao.prepareStatement(selectSQL);
					preparedStatement.setInt(1, usuarioSession.getIdUsuario());
					rs = preparedStatement.executeQuery();
					while(rs.next()) {
						idEndereco = rs.getInt("idEndereco");
					}
					
					//insere os dados na tabela moradia
					insertSQL = "insert into Moradia (idadotante_adotante,idtipomoradia_tipomoradia,idendereco_endereco) values (?,?,?)";
					preparedStatement = conexao.prepareStatement(insertSQL);
					preparedStatement.setInt(1, idAdotante);
					preparedStatement.setInt(2, idTipoMoradiaEnd1);
					preparedStatement.setInt(3, idEndereco);
					preparedStatement.executeUpdate();
					
					// The previous first additional address is deactivated only when one existed;
					// a first-time additional address has nothing to retire.
					if(endAdicional1Old.getIdEndereco()!=null) {
						//caso seja inclusao de novo endereco, altera o antigo para inativo
						updateSQL = "update Endereco set ativo=? where idEndereco=?";	
						preparedStatement = conexao.prepareStatement(updateSQL);
						preparedStatement.setBoolean(1, false);
						preparedStatement.setInt(2, endAdicional1Old.getIdEndereco());
						preparedStatement.executeUpdate();
					}
				} else if (end1Atualizacao) {
					//altera os campos complemento e areaMoradia de endereco e o tipo de moradia de acordo com a flag de atualizacao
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
			} else if(end1Exclusao) {
				//caso o endereco tenha sido removido, altera o antigo para inativo
				updateSQL = "update Endereco set ativo=? where idEndereco=?";	
				preparedStatement = conexao.prepareStatement(updateSQL);
				preparedStatement.setBoolean(1, false);
				// Removal deactivates the old row instead of deleting it, so its Moradia link and
				// the requests history that may refer to it remain.
				preparedStatement.setInt(2, endAdicional1Old.getIdEndereco());
				preparedStatement.executeUpdate();
			}
			
			if(end2Preenchido) {
				if(end2Novo) {
					//insere o endereco 2 na tabela de enderecos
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
					
					//procura o idAdotante, necessario para insercao em moradia
					selectSQL = "select * from Adotante where idUsuario_Usuario=?";
					preparedStatement = conexao.prepareStatement(selectSQL);
					preparedStatement.setInt(1, usuarioSession.getIdUsuario());
					rs = preparedStatement.executeQuery();
					while(rs.next()) {
						idAdotante = rs.getInt("idAdotante");
					}
					rs.close();
					
					//procura o idEndereco, necessario para insercao em moradia
					selectSQL = "select * from Endereco where idUsuario_Usuario=? ORDER BY idendereco";
					preparedStatement = conexao.prepareStatement(selectSQL);
					preparedStatement.setInt(1, usuarioSession.getIdUsuario());
					rs = preparedStatement.executeQuery();
					while(rs.next()) {
						idEndereco = rs.getInt("idEndereco");
					}
					rs.close();
					
					//insere os dados na tabela moradia
					insertSQL = "insert into Moradia (idadotante_adotante,idtipomoradia_tipomoradia,idendereco_endereco) values (?,?,?)";
					preparedStatement = conexao.prepareStatement(insertSQL);
					preparedStatement.setInt(1, idAdotante);
					preparedStatement.setInt(2, idTipoMoradiaEnd2);
					preparedStatement.setInt(3, idEndereco);
					preparedStatement.executeUpdate();
					
					if(endAdicional2Old.getIdEndereco()!=null) {
						//caso seja inclusao de novo endereco, altera o antigo para inativo
						updateSQL = "update Endereco set ativo=? where idEndereco=?";	
						preparedStatement = conexao.prepareStatement(updateSQL);
						preparedStatement.setBoolean(1, false);
						preparedStatement.setInt(2, endAdicional2Old.getIdEndereco());
						preparedStatement.executeUpdate();
					}
				} else if (end2Atualizacao) {
					//altera os campos complemento e areaMoradia de endereco e o tipo de moradia de acordo com a flag de atualizacao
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
			} else if(end2Exclusao) {
				//caso o endereco tenha sido removido, altera o antigo para inativo
				updateSQL = "update Endereco set ativo=? where idEndereco=?";	
				preparedStatement = conexao.prepareStatement(updateSQL);
				preparedStatement.setBoolean(1, false);
				preparedStatement.setInt(2, endAdicional2Old.getIdEndereco());
				preparedStatement.executeUpdate();
			}
			
			// All user, address, Moradia and Adotante changes become visible together at this
			// commit.
			conexao.commit();
			status.setStatus("sucesso_alteracao");
		} catch(PSQLException e) {
			// PSQLException is caught before the general Exception so unique-key violations can be
			// told apart; the constraint is identified by text in the message: cpfcnpj or email
			// gives usuario_ja_existente, anything else login_ja_existente.
			if(ConstantsViraLata.UNIQUE_VIOLATION.equals(e.getSQLState())) { //tratamento de erro de unique constraint
				
				String mensagemErro = e.getMessage();
				
				if(mensagemErro.contains("cpfcnpj") || mensagemErro.contains("email")) {
					status.setStatus("usuario_ja_existente");
				} else {
					status.setStatus("login_ja_existente");
				}
				
			} else {
				status.setStatus("erro_rede");
				e.printStackTrace();			
			}
			e.printStackTrace();
		} catch(Exception e) {
			status.setStatus("erro_rede");
			e.printStackTrace();
		} finally {
			fecharConexao(conexao, pstmt, rs);
		}
		return status;
	}

	/**
	 *
	 * @description: cadastra um usuario utilizando todos os dados da form registrar.jsp
	 */
	public Status cadastraUsuario(Adotante adotante, Endereco endereco, Endereco endereco1, Endereco endereco2, Cidade cidade, Cidade cidadeObjEnd1, Cidade cidadeObjEnd2) {
		//declaracao de variaveis locais
		Status status = new Status();
		// Registers a new adopter: the Usuario row first, then the current address, the Adotante
		// row with reputation 0, its Moradia link, and up to two additional addresses with their
		// Moradia links. This method does not turn off auto-commit; on most failures it deletes
		// the Usuario row as compensation.
		Connection conexao = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		//conecta com o banco de dados e declara variaveis
		conexao = criarConexao();
		Integer idUsuario = 0;
		Integer idAdotante = 0;
		Integer idEndereco = 0;
		
		boolean end1Preenchido = false;
		boolean end2Preenchido = false;
		
		// Additional addresses are written only when their CEP is neither empty nor null; these
		// flags are set before any database work.
		if(!"".equals(endereco1.getCep()) && endereco1.getCep() != null) {
			end1Preenchido = true;
		}
		
		if(!"".equals(endereco2.getCep()) && endereco2.getCep() != null) {
			end2Preenchido = true;
		}

		try { //insere os dados de Usuario
			String insertSQL = "insert into Usuario (nome,login,senha,dataNascimento,cpfCnpj,email,rg,tipoAcesso,telefonecelular,emp_nomeFantasia,emp_razaoSocial,tipoPessoa) values (?,?,?,?,?,?,?,?,?,?,?,?)";
			PreparedStatement preparedStatement = conexao.prepareStatement(insertSQL);
			preparedStatement.setString(1, adotante.getNome());
			preparedStatement.setString(2, adotante.getLogin());
			// The password is stored in its stringToBytesMD5 form, which login compares against.
			preparedStatement.setString(3, ViraLataUtils.stringToBytesMD5(adotante.getSenha()));
			java.sql.Date dataNasc = new java.sql.Date(adotante.getDataNascimento().getTime());
			preparedStatement.setDate(4, dataNasc);
			preparedStatement.setString(5, adotante.getCpfCnpj());
			preparedStatement.setString(6, adotante.getEmail());
			preparedStatement.setString(7, adotante.getRg());
			// tipoAcesso comes from the caller, so the new account's access type is whatever the
			// submitted adotante carries.
			preparedStatement.setString(8, adotante.getTipoAcesso());
			preparedStatement.setString(9, adotante.getTelefoneCelular());
			preparedStatement.setString(10, adotante.getEmp_nomeFantasia());
			preparedStatement.setString(11, adotante.getEmp_razaoSocial());
			preparedStatement.setString(12, adotante.getTipoPessoa());
			preparedStatement.executeUpdate();
			
			//consulta o idUsuario para insercao em endereco
			String selectSQL = "select * from Usuario where login=?";
			// The new id is read back by login; if no row is found, idUsuario stays 0 and the else
			// branch throws, ending as erro_rede.
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setString(1, adotante.getLogin());
			rs = preparedStatement.executeQuery();

			while(rs.next()) {
				idUsuario = rs.getInt("idUsuario");
			}
			
			if(idUsuario!=0) { //se o usuario nao foi localizado, o cadastro e tratado como erro
				
				insertSQL = "insert into Endereco (rua,numero,cep,bairro,telefone,idUsuario_Usuario,idCidade_Cidade,complemento,areaMoradia,tipoEndereco,ativo) values (?,?,?,?,?,?,?,?,?,?,?)";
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
				
				//insere os dados de adotante
				insertSQL = "insert into Adotante (idusuario_usuario,rendaFamiliar,criancasEmCasa,quantidadeAnimais,reputacao) values (?,?,?,?,?)";
				preparedStatement = conexao.prepareStatement(insertSQL);
				preparedStatement.setInt(1, idUsuario);
				preparedStatement.setFloat(2, adotante.getRendaFamiliar());
				preparedStatement.setLong(3, adotante.getCriancasEmCasa());
				preparedStatement.setLong(4, adotante.getQuantidadeAnimais());
				// Every new adopter starts with reputation 0; the workflow methods then add the
				// ConstantsViraLata deltas to it.
				preparedStatement.setInt(5, 0);
				preparedStatement.executeUpdate();
				rs.close();
				
				//procura o idAdotante, necessario para insercao em moradia
				selectSQL = "select * from Adotante where idUsuario_Usuario=?";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, idUsuario);
				rs = preparedStatement.executeQuery();
				while(rs.next()) {
					idAdotante = rs.getInt("idAdotante");
				}
				rs.close();
				
				//procura o idEndereco, necessario para insercao em moradia
				selectSQL = "select * from Endereco where idUsuario_Usuario=? ORDER BY idendereco";
				// Only one address exists for this user at this point, so the highest idEndereco
				// is the current address just inserted.
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, idUsuario);
				rs = preparedStatement.executeQuery();
				while(rs.next()) {
					idEndereco = rs.getInt("idEndereco");
				}
				
				//insere os dados na tabela moradia
				insertSQL = "insert into Moradia (idadotante_adotante,idtipomoradia_tipomoradia,idendereco_endereco) values (?,?,?)";
				preparedStatement = conexao.prepareStatement(insertSQL);
				preparedStatement.setInt(1, idAdotante);
				// The dwelling type comes from the Endereco object itself, unlike alteraAdotante,
				// which receives it as separate arguments.
				preparedStatement.setInt(2, endereco.getIdTipoMoradia());
				preparedStatement.setInt(3, idEndereco);
				preparedStatement.executeUpdate();
				
				if(end1Preenchido) {
					//insere o endereco 1 na tabela de enderecos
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

					//procura o idEndereco, necessario para insercao em moradia
					selectSQL = "select * from Endereco where idUsuario_Usuario=? ORDER BY idendereco";
					// After the first additional insert the highest id is that new row; the same
					// reasoning applies after the second one.
					preparedStatement = conexao.prepareStatement(selectSQL);
					preparedStatement.setInt(1, idUsuario);
					rs = preparedStatement.executeQuery();
					while(rs.next()) {
						idEndereco = rs.getInt("idEndereco");
					}

					//insere os dados na tabela moradia
					insertSQL = "insert into Moradia (idadotante_adotante,idtipomoradia_tipomoradia,idendereco_endereco) values (?,?,?)";
					preparedStatement = conexao.prepareStatement(insertSQL);
					preparedStatement.setInt(1, idAdotante);
					preparedStatement.setInt(2, endereco1.getIdTipoMoradia());
					preparedStatement.setInt(3, idEndereco);
					preparedStatement.executeUpdate();
				}
				
				if(end2Preenchido) {
					//insere o endereco 2 na tabela de enderecos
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
					
					//procura o idEndereco, necessario para insercao em moradia
					selectSQL = "select * from Endereco where idUsuario_Usuario=? ORDER BY idendereco";
					preparedStatement = conexao.prepareStatement(selectSQL);
					preparedStatement.setInt(1, idUsuario);
					rs = preparedStatement.executeQuery();
					while(rs.next()) {
						idEndereco = rs.getInt("idEndereco");
					}
					
					//insere os dados na tabela moradia
					insertSQL = "insert into Moradia (idadotante_adotante,idtipomoradia_tipomoradia,idendereco_endereco) values (?,?,?)";
					preparedStatement = conexao.prepareStatement(insertSQL);
					preparedStatement.setInt(1, idAdotante);
					preparedStatement.setInt(2, endereco2.getIdTipoMoradia());
					preparedStatement.setInt(3, idEndereco);
					preparedStatement.executeUpdate();
				}
				
				status.setStatus("sucesso_cadastro");
			} else {
				throw new Exception();
			}
			
			
		} catch(PSQLException e) {
			// A unique violation only sets usuario_ja_existente or login_ja_existente by the same
			// message test as alteraAdotante; no delete is attempted in this branch.
			if(ConstantsViraLata.UNIQUE_VIOLATION.equals(e.getSQLState())) { //tratamento de erro de unique constraint
				
				String mensagemErro = e.getMessage();
				
				if(mensagemErro.contains("cpfcnpj") || mensagemErro.contains("email")) {
					status.setStatus("usuario_ja_existente");
				} else {
					status.setStatus("login_ja_existente");
				}
				
			} else {
				status.setStatus("erro_rede");
				// Other database failures delete the Usuario row by idUsuario; if the failure came
				// before the id was read, idUsuario is 0 and the delete targets id 0. Rows already
				// inserted into Endereco, Adotante or Moradia are not deleted here.
				String deleteSQL = "delete from Usuario where idUsuario=?";
				try {
					PreparedStatement preparedStatement = conexao.prepareStatement(deleteSQL);
					preparedStatement.setInt(1, idUsuario);
					preparedStatement.executeUpdate();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
		} catch(Exception e) {
			status.setStatus("erro_rede");
			// Same compensation for non-database failures, such as a non-numeric CEP or the throw
			// raised when the new user was not found by login.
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
			fecharConexao(conexao, pstmt, rs);
		}
		return status;
	}
}
