/*
 * Reads and writes the shelter's PostgreSQL tables for animals, adoption requests, follow-up
 * visits and medical records through plain JDBC prepared statements. Every public method opens its
 * own connection with criarConexao, runs its statements one after another, and hands the
 * connection to fecharConexao in a finally block, so calls share no state except the database
 * itself. Situation and status ids, and the "no fair" row, are found by matching exact text in
 * Situacao, Status and Feira, so those rows must exist with that wording. Most listing methods
 * first run automatic_verificaSolicitacoesVencidas and automatic_atualizaAnimaisFeiras so expired
 * requests and fair moves are applied before reading. Failures are caught and printed; writing
 * methods report them as a status string, listing methods return what they had collected.
 */
package com.tcc.viralata.dao;

import com.tcc.viralata.HomeController;
import com.tcc.viralata.model.Acompanhamento;
import com.tcc.viralata.model.Adotante;
import com.tcc.viralata.model.Animal;
import com.tcc.viralata.model.Feira;
import com.tcc.viralata.model.Prontuario;
import com.tcc.viralata.model.SolicitacaoAdocao;
import com.tcc.viralata.model.Status;
import com.tcc.viralata.model.Usuario;
import com.tcc.viralata.utils.ConnectionFactory;
import com.tcc.viralata.utils.ConstantsViraLata;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.postgresql.util.PSQLException;

/**
 * Holds no fields of its own, so calls do not affect each other through the object; it inherits
 * criarConexao and fecharConexao from ConnectionFactory, which every method uses to open and
 * release its connection.
 */
public class AnimalDAO extends ConnectionFactory {
	/* VERIFICA SE EXISTE ALGUM ANIMAL CADASTRADO COM ORIGEM DE ABANDONO */
	public boolean verificaAbandono(){
		Connection conexao=null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		conexao = criarConexao();
		boolean abandono = false;
		try {
			String selectSQL = "select especie,count(especie) as quantidade,(select count(especie) from Animal where origemCadastro='Abandono') as total from Animal where origemCadastro='Abandono' GROUP BY especie";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			rs = preparedStatement.executeQuery();
			
			// Any row flips the flag, so the loop acts as an existence test; zero rows leave the
			// result false.
			while(rs.next()){
				abandono = true;
			}
			rs.close();
		} catch (Exception e) {
			// A failed connection or query is printed and the method returns false, so a caller
			// cannot tell an error apart from the case with no abandoned animals.
			e.printStackTrace();
		}finally{
			fecharConexao(conexao,pstmt,rs);
		}
		return abandono;
	}
	/* LISTA DE ANIMAIS ADOTADOS POR PERÍODO INFORMADO */
	public List<SolicitacaoAdocao> relatorioAdocoes(Date dataInicial, Date dataFinal){
		SolicitacaoAdocao solicitacaoObject = new SolicitacaoAdocao();
		Usuario usuarioObject = new Usuario();
		Animal animalObject = new Animal();
		Date dataFinalTotal = new Date();
		Connection conexao=null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		conexao = criarConexao();
		// Stays 0 when no Status row reads 'Concluída' after trimming, and the report query then
		// looks for status id 0 and finds nothing.
		Integer idStatusConcluida = 0;
		List<SolicitacaoAdocao> solicitacaoList = new ArrayList<SolicitacaoAdocao>();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		SimpleDateFormat sdfData = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat sdfTotal = new SimpleDateFormat("dd/MM/yyyyHH:mm:ss");
		try {
			
			String selectSQL="select * from Status";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			rs = preparedStatement.executeQuery();
            
			while(rs.next()){
				// The comparison is exact and case-sensitive, accent included, so the Status text
				// must match character for character.
				if(("Concluída").equals(rs.getString("descricao").trim())){
					idStatusConcluida = rs.getInt("idStatus");
				}
			}
			rs.close();
			
			selectSQL = "select dataalteracaostatus,Animal.nome as nomeAnimal,especie,raca,Usuario.nome as nomeUsuario from solicitacaoadocao inner join animal on solicitacaoadocao.idanimal_animal=animal.idanimal"
					+ " inner join usuario on solicitacaoadocao.idusuario_usuario=usuario.idusuario where (dataalteracaostatus between ? and ?) and idstatus_status=? ORDER BY dataalteracaostatus DESC";
			preparedStatement = conexao.prepareStatement(selectSQL);
			// The start bound keeps whatever time of day the caller's Date carries, so a start at
			// midnight covers the whole first day while a later start time cuts off the earlier
			// part of that day.
			Timestamp dataInicialConsulta = new Timestamp(dataInicial.getTime());
			preparedStatement.setTimestamp(1, dataInicialConsulta);
			// The end bound is widened to the last second of its day: the date part is formatted
			// as dd/MM/yyyy, "23:59:59" is appended with no separator, and the result is parsed
			// with the matching pattern dd/MM/yyyyHH:mm:ss. A final date at 08:15 thus becomes the
			// same day at 23:59:59, so changes made later that day still fall inside the BETWEEN
			// range.
			dataFinalTotal = sdfTotal.parse(sdfData.format(dataFinal)+"23:59:59");
			Timestamp dataFinalConsulta = new Timestamp(dataFinalTotal.getTime());
			preparedStatement.setTimestamp(2, dataFinalConsulta);
			preparedStatement.setInt(3, idStatusConcluida);
            rs = preparedStatement.executeQuery();
            
			while(rs.next()){
				solicitacaoObject = new SolicitacaoAdocao();
				animalObject = new Animal();
				usuarioObject = new Usuario();
				// The change timestamp becomes a display string (dd/MM/yyyy HH:mm) here; the raw
				// timestamp itself is not kept on the object.
				solicitacaoObject.setDataAlteracaoStatus_Format(sdf.format(rs.getTimestamp("dataAlteracaoStatus")));
				animalObject.setNome(rs.getString("nomeAnimal"));
				animalObject.setEspecie(rs.getString("especie"));
				animalObject.setRaca(rs.getString("raca"));
				usuarioObject.setNome(rs.getString("nomeUsuario"));
				solicitacaoObject.setAnimal(animalObject);
				solicitacaoObject.setUsuario(usuarioObject);
				solicitacaoList.add(solicitacaoObject);
			}
			rs.close();
		} catch (Exception e) {
			// A parse or SQL failure is only printed; the list returned holds the rows read before
			// the failure, or none.
			e.printStackTrace();
		}finally{
			fecharConexao(conexao,pstmt,rs);
		}
		return solicitacaoList;		
	}
	/* ATUALIZA AUTOMATICAMENTE OS ANIMAIS DE FEIRAS */
	public Status automatic_atualizaAnimaisFeiras(){
		// On success nothing is set on this Status; only a failure writes 'erro_rede'. The listing
		// methods that call this method ignore its return value.
		Status status = new Status();
		Connection conexao=null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		conexao = criarConexao();
		String insertSQL = "";
		String selectSQL = "";
		String updateSQL = "";
		Animal animalFeiraOcorrendo = new Animal();
		Animal animalFeiraEncerrada = new Animal();
		// These ids stay 0 when the matching Situacao or Feira row is not found, and the later
		// queries then compare against 0.
		Integer idFeiraNenhuma = 0;
		Integer idTemporariamenteIndisponivel = 0;
		Integer idAtivo = 0;
		List<Animal> listaAnimaisFeirasOcorrendo = new ArrayList<Animal>();
		List<Animal> listaAnimaisFeirasEncerradas = new ArrayList<Animal>();

		try {
			/* BUSCA AS SITUAÇÕES POSSIVEIS */
			selectSQL="select * from Situacao";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			rs = preparedStatement.executeQuery();
			
			while(rs.next()){
				if("Temporariamente Indisponível".equals(rs.getString("descricao").trim())){
					idTemporariamenteIndisponivel = rs.getInt("idSituacao");
				}else if("Ativo".equals(rs.getString("descricao").trim())){
					idAtivo = rs.getInt("idSituacao");
				}
			}
			rs.close();
			
			/* CAPTA O ID DA FEIRA REPRESENTATIVA A AUSENCIA DE FEIRA */
			selectSQL="select * from Feira";
			preparedStatement = conexao.prepareStatement(selectSQL);
			rs = preparedStatement.executeQuery();
			
			while(rs.next()){
				// The Feira row with this exact name stands for "no fair"; animals not attached to
				// a real fair point at it, as cadastraAnimal and alterarSituacaoAnimal also
				// arrange.
				if("Nenhuma_!@#$%".equals(rs.getString("nomeFeira").trim())){
					idFeiraNenhuma = rs.getInt("idFeira");
				}
			}
			rs.close();
			
			/* CAPTA TODOS OS ANIMAIS ATIVOS CUJA FEIRA ESTA EM OCORRENCIA */
			selectSQL = "select idFeira,dataInicio,dataEncerramento,idAnimal from animal inner join feira on animal.idfeira_feira=feira.idfeira where now() between datainicio and dataencerramento and idSituacao_situacao=?";
			// now() is the database clock, and BETWEEN includes both the start and the end
			// instant. Only 'Ativo' animals are picked, so one already moved to 'Temporariamente
			// Indisponível' is not selected again on the next run.
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idAtivo);
			rs = preparedStatement.executeQuery();
			
			while(rs.next()){
				animalFeiraOcorrendo = new Animal();
				animalFeiraOcorrendo.setIdAnimal(rs.getInt("idAnimal"));
				listaAnimaisFeirasOcorrendo.add(animalFeiraOcorrendo);				
			}
			rs.close();
			
			/* CAPTA TODOS OS ANIMAIS CUJA FEIRA JÁ ENCERROU */
			selectSQL = "select idFeira,dataInicio,dataEncerramento,idAnimal from animal inner join feira on animal.idfeira_feira=feira.idfeira where now() > dataencerramento and idSituacao_situacao=? and idfeira!=?";
			// Picks animals still 'Temporariamente Indisponível' whose fair ended before now().
			// The idfeira!=? term leaves out animals already on the no-fair row; without it, an
			// animal moved there by an earlier run would match again whenever that row's
			// dataencerramento lies in the past, and would get another history entry on every
			// call.
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idTemporariamenteIndisponivel);
			preparedStatement.setInt(2, idFeiraNenhuma);
			rs = preparedStatement.executeQuery();
			
			while(rs.next()){
				animalFeiraEncerrada = new Animal();
				animalFeiraEncerrada.setIdAnimal(rs.getInt("idAnimal"));
				listaAnimaisFeirasEncerradas.add(animalFeiraEncerrada);				
			}
			rs.close();
			
			/* ATUALIZA A SITUAÇÃO DO ANIMAL PARA "TEMPORARIAMENTE INDISPONIVEL" SE FOR DE FEIRA OCORRENDO OU RETIRA O ANIMAL DA FEIRA ENCERRADA*/
			Iterator<Animal> iteratorOcorrendo = listaAnimaisFeirasOcorrendo.iterator();  
			
			while(iteratorOcorrendo.hasNext()){
				Animal animalFeiraOcorrendoObject = iteratorOcorrendo.next();
				
				// The update is prepared again on each pass of the loop; its text does not change
				// between animals, only the bound id.
				updateSQL = "update Animal set idsituacao_situacao=? where idAnimal=?";
				preparedStatement = conexao.prepareStatement(updateSQL);
				preparedStatement.setInt(1, idTemporariamenteIndisponivel);
				preparedStatement.setInt(2, animalFeiraOcorrendoObject.getIdAnimal());
				preparedStatement.executeUpdate();
			}
			
			Iterator<Animal> iteratorEncerradas = listaAnimaisFeirasEncerradas.iterator();  
			
			while(iteratorEncerradas.hasNext()){
				Animal animalFeiraEncerradaObject = iteratorEncerradas.next();
				
				updateSQL = "update Animal set idfeira_feira=? where idAnimal=?";
				preparedStatement = conexao.prepareStatement(updateSQL);
				preparedStatement.setInt(1, idFeiraNenhuma);
				preparedStatement.setInt(2, animalFeiraEncerradaObject.getIdAnimal());
				preparedStatement.executeUpdate();
				
				/* INSERE NA TABELA DOS ANIMAIS DE FEIRAS */
				insertSQL = "insert into HistoricoFeiraAnimal (idFeira_Feira,idAnimal_Animal,dataRegistro) values (?,?,?)";
				// The history row records the move to the no-fair row, timestamped with the JVM
				// clock at this moment rather than the database's now() used in the selects.
				preparedStatement = conexao.prepareStatement(insertSQL);
				preparedStatement.setInt(1, idFeiraNenhuma);
				preparedStatement.setInt(2, animalFeiraEncerradaObject.getIdAnimal());
				Date dataAtual = new Date();
				Timestamp dataRegistro = new Timestamp(dataAtual.getTime());
				preparedStatement.setTimestamp(3, dataRegistro);
	            preparedStatement.executeUpdate();
			}  		
						
		} catch (Exception e) {
			// A failure stops the remaining updates; animals already changed in this call stay
			// changed, and the Status reports 'erro_rede'.
			e.printStackTrace();
			status.setStatus("erro_rede");
		}finally{
			fecharConexao(conexao,pstmt,rs);
		}
		return status;			
	}
	/* VERIFICA AUTOMATICAMENTE SE EXISTEM SOLICITAÇÕES CUJAS VALIDADES DE COMPARECIMENTOS EXPIRARAM */
	public Status automatic_verificaSolicitacoesVencidas(){
		Status status = new Status();
		Connection conexao=null;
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
		Integer idStatusCancelada =0;
		Integer reputacao=0;
		List<SolicitacaoAdocao> listaSolicitacoesVencidas = new ArrayList<SolicitacaoAdocao>();

		try {
			
			selectSQL="select * from Status";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			rs = preparedStatement.executeQuery();
			
			while(rs.next()){
				if("Em Processo de Adoção".equals(rs.getString("descricao").trim())){
					// idStatusAprovado holds the id of the status whose text is 'Em Processo de
					// Adoção'; it is the status searched for expired requests and checked again
					// before each cancellation.
					idStatusAprovado = rs.getInt("idStatus");
				}else if("Negada".equals(rs.getString("descricao").trim())){
					idStatusNegado = rs.getInt("idStatus");
				}else if("Em fila de espera para análise".equals(rs.getString("descricao").trim())){
					idStatusEmFilaEspera = rs.getInt("idStatus");
				}else if("Em Análise".equals(rs.getString("descricao").trim())){
					idStatusEmAnalise = rs.getInt("idStatus");
				}else if("Concluída".equals(rs.getString("descricao").trim())){
					idStatusConcluida = rs.getInt("idStatus");
				}else if("Cancelada".equals(rs.getString("descricao").trim())){
					idStatusCancelada = rs.getInt("idStatus");
				}
			}
			rs.close();	
			
			// The comparison is strict, so a deadline exactly equal to the current instant is not
			// yet treated as expired.
			selectSQL = "select * from solicitacaoadocao where idstatus_status=? and datavalidadecomparecimento<?";
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idStatusAprovado);
			Date data = new Date();
			Timestamp dataAtual = new Timestamp(data.getTime());
			preparedStatement.setTimestamp(2, dataAtual);
			rs = preparedStatement.executeQuery();
			
			SolicitacaoAdocao solicitacaoAdocaoObject = new SolicitacaoAdocao();
			
			/* LISTA AS SOLICITAÇÕES VENCIDAS */
			while(rs.next()){
				solicitacaoAdocaoObject = new SolicitacaoAdocao();
				solicitacaoAdocaoObject.setIdUsuario_Usuario(rs.getInt("idUsuario_Usuario"));
				solicitacaoAdocaoObject.setIdSolicitacaoAdocao(rs.getInt("idSolicitacaoAdocao"));
				// The deadline is kept in the validadeVisualizacao field only so that the
				// cancellation text below can quote it.
				solicitacaoAdocaoObject.setValidadeVisualizacao(rs.getTimestamp("datavalidadecomparecimento"));
				listaSolicitacoesVencidas.add(solicitacaoAdocaoObject);				
			}
			rs.close();	
				
			 /* PERCORRE A LISTA DE SOLICITAÇÕES CANCELANDO, LIBERANDO A ADOCAO DOS ANIMAIS E ATUALIZANDO A REPUTAÇÃO DOS ADOTANTES */
			Iterator<SolicitacaoAdocao> iterator = listaSolicitacoesVencidas.iterator();  
			
			while(iterator.hasNext()){
				SolicitacaoAdocao solicitacaoAdocao = iterator.next();

				// The adopter is found through the request's user id; if several Adotante rows
				// share that user, the last row read wins.
				selectSQL = "select * from Adotante where idUsuario_Usuario=?";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, solicitacaoAdocao.getIdUsuario_Usuario());
				rs = preparedStatement.executeQuery();
				
				while(rs.next()){
					idAdotante= rs.getInt("idAdotante");
				}
				rs.close();	
				
				// A second read fetches that adopter's current reputation, which is then increased
				// by a constant in a separate update, a read-then-write pair.
				selectSQL = "select * from Adotante where idAdotante=?";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, idAdotante);
				rs = preparedStatement.executeQuery();
				
				while(rs.next()){
					reputacao=rs.getInt("reputacao");
				}
				rs.close();	
					
				// The situation ids are the same for every request but are read again on each pass
				// of the loop.
				selectSQL="select * from Situacao";
				preparedStatement = conexao.prepareStatement(selectSQL);
				rs = preparedStatement.executeQuery();
				
				while(rs.next()){
					if("Em processo de Adoção".equals(rs.getString("descricao").trim())){
						idEmProcessoAdocao = rs.getInt("idSituacao");
					}else if("Inativo".equals(rs.getString("descricao").trim())){
						idInativo = rs.getInt("idSituacao");
					}else if("Ativo".equals(rs.getString("descricao").trim())){
						idSituacaoAtivo = rs.getInt("idSituacao");
					}
				}
				rs.close();
				
				// Re-reads the request just before changing it. If its status is no longer 'Em
				// Processo de Adoção', the exception "Alterado" jumps to the catch, stops the rest
				// of the list and makes the method return 'erro_rede'; requests cancelled earlier
				// in this call stay cancelled.
				selectSQL = "select * from SolicitacaoAdocao where idSolicitacaoAdocao=?";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, solicitacaoAdocao.getIdSolicitacaoAdocao());
				rs = preparedStatement.executeQuery();
				
				while(rs.next()){
					idAnimal = rs.getInt("idAnimal_Animal");
					
					if(idStatusAprovado.equals(rs.getInt("idStatus_Status"))){
						break;
					}else{
						throw new Exception("Alterado");
					}					
				}
				rs.close();
				
				// MIN over the ids picks the waiting request with the lowest id. For example, with
				// waiting requests 9 and 14 for the animal, request 9 gets the chance. When none
				// is waiting MIN yields SQL NULL, which getInt reads as 0.
				selectSQL = "select MIN(idSolicitacaoAdocao) AS proximaSolicitacaoFilaEspera from SolicitacaoAdocao where idAnimal_Animal=? and idStatus_Status=?";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, idAnimal);
				preparedStatement.setInt(2, idStatusEmFilaEspera);
				rs = preparedStatement.executeQuery();
				
				while(rs.next()){
					idProximaSolicitacaoFilaEspera=rs.getInt("proximaSolicitacaoFilaEspera");
				}
				rs.close();
				
				
				updateSQL = "update SolicitacaoAdocao set idStatus_Status=?,descricao=?,dataAlteracaoStatus=?  where idSolicitacaoAdocao=?";
				preparedStatement = conexao.prepareStatement(updateSQL);
				preparedStatement.setInt(1, idStatusCancelada);
				SimpleDateFormat sdfData = new SimpleDateFormat("dd/MM/yyyy");
				// The stored text quotes the expired deadline formatted as dd/MM/yyyy.
				preparedStatement.setString(2, "Solicitação cancelada por validade de comparecimento vencida em "+sdfData.format(solicitacaoAdocao.getValidadeVisualizacao())+".");
				// The change time reuses the instant captured before the select, so it equals the
				// cutoff used to find the expired requests.
				Timestamp dataAlteracao = new Timestamp(dataAtual.getTime());
				preparedStatement.setTimestamp(3, dataAlteracao);
				preparedStatement.setInt(4, solicitacaoAdocao.getIdSolicitacaoAdocao());
				preparedStatement.executeUpdate();
					
				updateSQL = "update Adotante set reputacao=? where idAdotante=?";
				preparedStatement = conexao.prepareStatement(updateSQL);
				// The new value is the reputation read above plus
				// REPUTACAO_CANCELAMENTO_SOLICITACAO; the sign and size of the change come from
				// ConstantsViraLata.
				preparedStatement.setInt(1, (reputacao+ConstantsViraLata.REPUTACAO_CANCELAMENTO_SOLICITACAO));
				preparedStatement.setInt(2, idAdotante);
				preparedStatement.executeUpdate();
				
				// 0 here means the MIN query found no waiting request for this animal.
				if(idProximaSolicitacaoFilaEspera!=0){ /* DA PRÓXIMA SOLICITAÇÃO A OPORTUNIDADE DE ANALISE "EM FILA DE ESPERA PARA ANALISE" */

					updateSQL = "update SolicitacaoAdocao set idStatus_Status=?,dataAlteracaoStatus=? where idSolicitacaoAdocao=?";
					preparedStatement = conexao.prepareStatement(updateSQL);
					// The promoted request moves to 'Em Análise', and the animal is set to 'Em
					// processo de Adoção' so it stays out of listaAnimaisDisponiveis, which shows
					// only 'Ativo' animals, while that request is analysed.
					preparedStatement.setInt(1, idStatusEmAnalise);
					Date dataAtualNew = new Date();
					dataAlteracao = new Timestamp(dataAtualNew.getTime());
					preparedStatement.setTimestamp(2, dataAlteracao);
					preparedStatement.setInt(3, idProximaSolicitacaoFilaEspera);
					preparedStatement.executeUpdate(); 
					
					updateSQL = "update Animal set idSituacao_Situacao=? where idAnimal=?";
					preparedStatement = conexao.prepareStatement(updateSQL);
					preparedStatement.setInt(1, idEmProcessoAdocao);
					preparedStatement.setInt(2, idAnimal);
					preparedStatement.executeUpdate();				
				}else{/* LIBERA O ANIMAL PARA ADOCAO */
					// With nobody waiting the animal returns to 'Ativo', which puts it back in
					// listaAnimaisDisponiveis if it sits on the no-fair row.
					updateSQL = "update Animal set idSituacao_Situacao=? where idAnimal=?";
					preparedStatement = conexao.prepareStatement(updateSQL);
					preparedStatement.setInt(1, idSituacaoAtivo);
					preparedStatement.setInt(2, idAnimal);
					preparedStatement.executeUpdate();	
				}
			}
			// Reached also when no request had expired, so an empty pass still reports
			// 'sucesso_cancelamento'.
			status.setStatus("sucesso_cancelamento");					
		} catch (Exception e) {
			e.printStackTrace();
			status.setStatus("erro_rede");
		}finally{
			fecharConexao(conexao,pstmt,rs);
		}
		return status;			
	}
	/* REALIZA A SOLICITAÇÃO DE ADOÇÃO, "EM ANALISE" OU "EM FILA DE ESPERA PARA ANALISE" */
	public Animal solicitarAdocao(Integer idAnimal,Integer idUsuario,String acao) throws SQLException{
		Animal animal = new Animal();
		Connection conexao=null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		conexao = criarConexao();
		String updateSQL = "";
		Integer idEmProcessoAdocao = 0;
		Integer idFeira = 0;
		Integer idAdotante = 0;
		Integer idInativo = 0;
		Integer idStatusConcluida = 0;
		Integer idStatusEmAnalise = 0;
		Integer idStatusEmFilaEspera = 0;
		Integer idStatusEmProcessoAdocao = 0;
		Integer idSolicitacao = 0;
		boolean solicitacaoExistente = false;
		
		try {
			
			String selectSQL="select * from Animal where idAnimal=?";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idAnimal);
			rs = preparedStatement.executeQuery();
			
			while(rs.next()){
				// The animal's current fair is copied onto the request, so the request keeps the
				// fair the animal was in when it was made.
				idFeira = rs.getInt("idFeira_Feira");
				animal.setNome(rs.getString("nome").trim());
			}
			rs.close();
			
			selectSQL="select * from Situacao";
			preparedStatement = conexao.prepareStatement(selectSQL);
			rs = preparedStatement.executeQuery();
			
			while(rs.next()){
				if("Em processo de Adoção".equals(rs.getString("descricao").trim())){
					idEmProcessoAdocao = rs.getInt("idSituacao");
				}else if("Inativo".equals(rs.getString("descricao").trim())){
					idInativo = rs.getInt("idSituacao");
				}
			}
			rs.close();
			
			selectSQL="select * from Status";
			preparedStatement = conexao.prepareStatement(selectSQL);
			rs = preparedStatement.executeQuery();
			
			while(rs.next()){
				if("Em Análise".equals(rs.getString("descricao").trim())){
					idStatusEmAnalise = rs.getInt("idStatus");
				}else if("Em fila de espera para análise".equals(rs.getString("descricao").trim())){
					idStatusEmFilaEspera = rs.getInt("idStatus");
				}else if("Em Processo de Adoção".equals(rs.getString("descricao").trim())){
					idStatusEmProcessoAdocao = rs.getInt("idStatus");
				}else if("Concluída".equals(rs.getString("descricao").trim())){
					idStatusConcluida = rs.getInt("idStatus");
				}
			}
			rs.close();
			
			// Any row means the animal is 'Inativo'; the throw inside the loop makes it act as an
			// if, and the catch turns "Encerrado" into 'erro_solicitacoes_encerradas' before
			// anything is inserted.
			selectSQL = "select * from Animal where idAnimal=? and idSituacao_Situacao=?";
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idAnimal);
			preparedStatement.setInt(2, idInativo);
			rs = preparedStatement.executeQuery();
			
			while(rs.next()){
				throw new Exception("Encerrado");
			}
			rs.close();
			
			if("novaSolicitacao".equals(acao)){
				/* VERIFICA SE JÁ EXISTE UMA SOLICITACAO EM ANDAMENTO PARA O ANIMAL */
				selectSQL="select * from SolicitacaoAdocao where idAnimal_Animal=? and (idStatus_Status=? or idStatus_Status=? or idStatus_Status=?)";
				// An animal already holding a request in analysis, in the queue or in process
				// turns a new request into a queued one. For example, if user A's request is 'Em
				// Análise' and user B asks for the same animal, acao becomes "filaEspera", B's row
				// is inserted with the queue status and the animal's situation is not changed.
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, idAnimal);
				preparedStatement.setInt(2, idStatusEmAnalise);
				preparedStatement.setInt(3, idStatusEmFilaEspera);
				preparedStatement.setInt(4, idStatusEmProcessoAdocao);
				rs = preparedStatement.executeQuery();
				
				while(rs.next()){
					acao = "filaEspera";
				}
				rs.close();
			}
			
			/* VERIFICA SE O USUÁRIO JÁ REALIZOU UMA SOLICITAÇÃO DE ADOÇÃO PARA ESTE MESMO ANIMAL */
			selectSQL="select * from SolicitacaoAdocao where idUsuario_Usuario=? and idAnimal_Animal=? and (idStatus_Status=? or idStatus_Status=? or idStatus_Status=?)";
			// Checked for both actions: a user can hold at most one request in those three
			// statuses per animal, queued ones included. Cancelled, denied or concluded requests
			// do not match, so they do not block a new one.
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idUsuario);
			preparedStatement.setInt(2, idAnimal);
			preparedStatement.setInt(3, idStatusEmAnalise);
			preparedStatement.setInt(4, idStatusEmFilaEspera);
			preparedStatement.setInt(5, idStatusEmProcessoAdocao);
			rs = preparedStatement.executeQuery();
			
			while(rs.next()){
				solicitacaoExistente = true;
			}
			rs.close();
			
			if(!solicitacaoExistente){
				/* BUSCA ID DO ADOTANTE PELO ID DO USUÁRIO */
				selectSQL="select * from Usuario INNER JOIN Adotante ON Usuario.idUsuario=Adotante.idUsuario_Usuario where idUsuario=?";
				// idAdotante stays 0 when the user has no Adotante row, and the insert then stores
				// 0 as the adopter.
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, idUsuario);
				rs = preparedStatement.executeQuery();
				
				while(rs.next()){
					idAdotante = rs.getInt("idAdotante");
				}
				
				/* NOVA SOLICITAÇÃO PARA ADOÇÃO DO ANIMAL */
				String insertSQL = "insert INTO SolicitacaoAdocao (dataSolicitacaoAdocao,descricao,idAdotante_Adotante,idAnimal_Animal,idUsuario_Usuario,idFeira_Feira,idStatus_Status) VALUES (?,?,?,?,?,?,?)";
	            preparedStatement = conexao.prepareStatement(insertSQL);
	            Date dataAtual = new Date();
	            animal.setDataNascimento(dataAtual);
	            Timestamp dataSolicitacao = new Timestamp(dataAtual.getTime());
	            preparedStatement.setTimestamp(1, dataSolicitacao);
	            // The description starts empty; later status changes in this class fill it with a
	            // reason.
	            preparedStatement.setString(2, "");
	            preparedStatement.setInt(3, idAdotante);
	            preparedStatement.setInt(4, idAnimal);
	            preparedStatement.setInt(5, idUsuario);
	            preparedStatement.setInt(6, idFeira);
	            
	            // If acao is neither value, parameter 7 is never set, the insert fails, and the
	            // catch reports 'erro_rede' with idSolicitacao still 0.
	            if("filaEspera".equals(acao)){
	            	preparedStatement.setInt(7, idStatusEmFilaEspera);
	            }else if("novaSolicitacao".equals(acao)){
	            	preparedStatement.setInt(7, idStatusEmAnalise);
	            }
	            preparedStatement.executeUpdate();
	            
	            // The id this connection's insert just took; the catch branch deletes only that row.
	            selectSQL="select currval(pg_get_serial_sequence('SolicitacaoAdocao','idsolicitacaoadocao')) as idSolicitacaoAdocao";
	            preparedStatement = conexao.prepareStatement(selectSQL);
	            rs = preparedStatement.executeQuery();
	            
	            while(rs.next()){
	            	idSolicitacao=rs.getInt("idSolicitacaoAdocao");
	            }
	            rs.close();
	            
	            // Only a request that goes straight to analysis puts the animal into 'Em processo
	            // de Adoção'; a queued request leaves the situation as set by the active request.
	            if("novaSolicitacao".equals(acao)){
		            /* COLOCA O ANIMAL NA SITUAÇÃO EM PROCESSO DE ADOÇÃO QDO A SOLICITAÇÃO É FEITA E NÃO ESTIVER EM ESPERA */
	            	updateSQL = "update Animal set idSituacao_Situacao=? where idAnimal=?";
	            	preparedStatement = conexao.prepareStatement(updateSQL);
		            preparedStatement.setInt(1, idEmProcessoAdocao);
		            preparedStatement.setInt(2, idAnimal);
		            preparedStatement.executeUpdate();
		         }
	            animal.setStatus("sucesso_solicitacao");
			}else{
				animal.setStatus("solicitacao_ja_realizada");
			}
		} catch (Exception e) {
			e.printStackTrace();
			if("Encerrado".equals(e.getMessage().trim())){
				animal.setStatus("erro_solicitacoes_encerradas");
			}else{
				// On any failure other than "Encerrado", the request this call inserted, if it got
				// that far, is deleted; idSolicitacao is still 0 otherwise and nothing is deleted.
				String deleteSQL = "delete from SolicitacaoAdocao where idSolicitacaoAdocao=?";
				// If this delete itself fails, its SQLException leaves the method after finally
				// has run; the throws clause on the method covers that case.
				PreparedStatement preparedStatement = conexao.prepareStatement(deleteSQL);
				preparedStatement.setInt(1, idSolicitacao);
				preparedStatement.executeUpdate();
				animal.setStatus("erro_rede");
			}
		}finally{
			fecharConexao(conexao,pstmt,rs);
		}
		return animal;			
	}	
	/* LIBERA A ADOÇÃO E NEGA AS DEMAIS SOLICITAÇÕES PENDENTES (ATUALIZA ANIMAL PARA "INATIVO") */
	public Animal liberarAdocao(Integer idAnimal,Integer idUsuario,HttpServletRequest request) throws SQLException{
		Animal animal = new Animal();
		Connection conexao=null;
		new HomeController();
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		conexao = criarConexao();
		String updateSQL = "";
		Integer idFeira = 0;
		Integer idAdotante = 0;
		Integer idInativo = 0;
		Integer idStatusConcluida = 0;
		Integer idStatusEmAnalise = 0;
		Integer idStatusEmFilaEspera = 0;
		Integer idStatusEmProcessoAdocao = 0;
		Integer idStatusNegada = 0;
		Integer idSolicitacaoExistente = 0;
		boolean solicitacaoExistente = false;
		List<SolicitacaoAdocao> listaSolicitacoesPendentes = new ArrayList<SolicitacaoAdocao>();

		try {
			/* BUSCA INFORMAÇÕES DO ANIMAL */
			String selectSQL="select * from Animal where idAnimal=?";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idAnimal);
			rs = preparedStatement.executeQuery();
			
			while(rs.next()){
				idFeira = rs.getInt("idFeira_Feira");
				animal.setNome(rs.getString("nome").trim());
			}
			rs.close();
			
			// Only the 'Inativo' id is needed here, so the lookup filters by text in SQL instead
			// of scanning every situation.
			selectSQL="select * from Situacao where descricao=?";
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setString(1, "Inativo");
			rs = preparedStatement.executeQuery();
			
			while(rs.next()){
				idInativo = rs.getInt("idSituacao");
			}
			rs.close();
			
			/* BUSCA ID DO ADOTANTE PELO ID DO USUÁRIO */
			selectSQL="select * from Usuario INNER JOIN Adotante ON Usuario.idUsuario=Adotante.idUsuario_Usuario where idUsuario=?";
			// idAdotante stays 0 when the user has no Adotante row; the checks below then compare
			// other requests against adopter 0.
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idUsuario);
			rs = preparedStatement.executeQuery();
			
			while(rs.next()){
				idAdotante = rs.getInt("idAdotante");
			}
			
			selectSQL="select * from Status";
			preparedStatement = conexao.prepareStatement(selectSQL);
			rs = preparedStatement.executeQuery();
			
			while(rs.next()){
				if("Em Análise".equals(rs.getString("descricao").trim())){
					idStatusEmAnalise = rs.getInt("idStatus");
				}else if("Em fila de espera para análise".equals(rs.getString("descricao").trim())){
					idStatusEmFilaEspera = rs.getInt("idStatus");
				}else if("Em Processo de Adoção".equals(rs.getString("descricao").trim())){
					idStatusEmProcessoAdocao = rs.getInt("idStatus");
				}else if("Concluída".equals(rs.getString("descricao").trim())){
					idStatusConcluida = rs.getInt("idStatus");
				}else if("Negada".equals(rs.getString("descricao").trim())){
					idStatusNegada = rs.getInt("idStatus");
				}
			}
			rs.close();
			
			/* VERIFICA SE O ANIMAL NÃO ESTÁ EM PROCESSOADOCAO PARA OUTRO ADOTANTE */
			selectSQL = "select * from SolicitacaoAdocao where idAnimal_Animal=? and idStatus_Status=? and idAdotante_Adotante!=?";
			// Any request of another adopter in 'Em Processo de Adoção' blocks the release; the
			// throw inside the loop acts as an if and is mapped to 'erro_processo_adocao' in the
			// catch.
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idAnimal);
			preparedStatement.setInt(2, idStatusEmProcessoAdocao);
			preparedStatement.setInt(3, idAdotante);
			rs = preparedStatement.executeQuery();
			
			while(rs.next()){
				throw new Exception("Bloqueado");
			}
			rs.close();
			
			// An 'Inativo' animal, already released here or removed by excluirAnimal, is blocked
			// the same way, so a second release of the same animal fails instead of concluding
			// twice.
			selectSQL = "select * from Animal where idAnimal=? and idSituacao_Situacao=?";
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idAnimal);
			preparedStatement.setInt(2, idInativo);
			rs = preparedStatement.executeQuery();
			
			while(rs.next()){
				throw new Exception("Bloqueado");
			}
			rs.close();
			
			/* BUSCA SOLICITACOES DE OUTROS USUARIOS PARA AS NEGAR */
			selectSQL="select idSolicitacaoAdocao,Usuario.nome as nomeAdotante,email,dataSolicitacaoAdocao from SolicitacaoAdocao"
					+ " INNER JOIN Usuario ON SolicitacaoAdocao.idUsuario_Usuario=Usuario.idUsuario"
					+ " where idAnimal_Animal=? and (idStatus_Status=? or idStatus_Status=?) and idAdotante_Adotante!=?";
			// Collects the other adopters' requests that are 'Em Análise' or queued, with name,
			// e-mail and request date, both to deny them below and to hand them to the caller
			// through the session.
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idAnimal);
			preparedStatement.setInt(2, idStatusEmAnalise);
			preparedStatement.setInt(3, idStatusEmFilaEspera);
			preparedStatement.setInt(4, idAdotante);
			rs = preparedStatement.executeQuery();
			
			SolicitacaoAdocao solicitacaoAdocaoPendente = new SolicitacaoAdocao();
			Adotante adotante = new Adotante();
			
			while(rs.next()){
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
			
			Iterator<SolicitacaoAdocao> iterator = listaSolicitacoesPendentes.iterator();  
			
			/* NEGA AS DEMAIS SOLICITAÇÕES PENDENTES */
			while(iterator.hasNext()){
				SolicitacaoAdocao solicitacaoAdocao = iterator.next();
				Integer idSolicitacaoNegar = solicitacaoAdocao.getIdSolicitacaoAdocao();
				
				// Each denial stores a fixed reason and the current time; the loop issues one
				// update per request.
				updateSQL = "update SolicitacaoAdocao set idStatus_Status=?,descricao=?,dataAlteracaoStatus=?  where idSolicitacaoAdocao=?";
				preparedStatement = conexao.prepareStatement(updateSQL);
				preparedStatement.setInt(1, idStatusNegada);
				preparedStatement.setString(2, "O animal solicitado não está mais disponível para adoção.");
				Date dataAtual = new Date();
				Timestamp dataAlteracao = new Timestamp(dataAtual.getTime());
				preparedStatement.setTimestamp(3, dataAlteracao);
				preparedStatement.setInt(4, idSolicitacaoNegar);
				preparedStatement.executeUpdate();
			}
			
			/* VERIFICA SE O USUÁRIO REQUERENTE POSSUI SOLICITAÇÃO EM ANALISE, EM FILA DE ESPERA OU EM PROCESSOADOCAO */
			selectSQL="select * from SolicitacaoAdocao where idUsuario_Usuario=? and idAnimal_Animal=? and (idStatus_Status=? or idStatus_Status=? or idStatus_Status=?)";
			// If the user holds several active requests for the animal, the id of the last row
			// read is the one concluded below.
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idUsuario);
			preparedStatement.setInt(2, idAnimal);
			preparedStatement.setInt(3, idStatusEmAnalise);
			preparedStatement.setInt(4, idStatusEmFilaEspera);
			preparedStatement.setInt(5, idStatusEmProcessoAdocao);
			rs = preparedStatement.executeQuery();
			
			while(rs.next()){
				idSolicitacaoExistente=rs.getInt("idSolicitacaoAdocao");
				solicitacaoExistente = true;
			}
			rs.close();
			
			if(solicitacaoExistente){
				/* ATUALIZA SOLICITAÇÃO COMO CONCLUÍDA */
				updateSQL = "update SolicitacaoAdocao set idStatus_Status=?,descricao=?,dataAlteracaoStatus=?  where idSolicitacaoAdocao=?";
				preparedStatement = conexao.prepareStatement(updateSQL);
				preparedStatement.setInt(1, idStatusConcluida);
				preparedStatement.setString(2, "Adoção Liberada por Agente ViraLata.");
				Date dataAtual = new Date();
				Timestamp dataAlteracao = new Timestamp(dataAtual.getTime());
				preparedStatement.setTimestamp(3, dataAlteracao);
				preparedStatement.setInt(4, idSolicitacaoExistente);
				preparedStatement.executeUpdate();
			}else{
				/* NOVA SOLICITAÇÃO PARA ADOÇÃO DO ANIMAL */
				String insertSQL = "insert INTO SolicitacaoAdocao (dataSolicitacaoAdocao,descricao,idAdotante_Adotante,idAnimal_Animal,idUsuario_Usuario,idFeira_Feira,idStatus_Status,dataAlteracaoStatus) VALUES (?,?,?,?,?,?,?,?)";
	            // Without an active request from the user, a request is inserted already
	            // 'Concluída', with the request time also used as the status change time, so
	            // relatorioAdocoes finds it in a period that covers today.
	            preparedStatement = conexao.prepareStatement(insertSQL);
	            Date dataAtual = new Date();
	            // As in solicitarAdocao, dataNascimento of the returned object carries the request
	            // time.
	            animal.setDataNascimento(dataAtual);
	            Timestamp dataSolicitacao = new Timestamp(dataAtual.getTime());
	            preparedStatement.setTimestamp(1, dataSolicitacao);
	            preparedStatement.setString(2, "Adoção Liberada por Agente ViraLata.");
	            preparedStatement.setInt(3, idAdotante);
	            preparedStatement.setInt(4, idAnimal);
	            preparedStatement.setInt(5, idUsuario);
	            preparedStatement.setInt(6, idFeira);
	            preparedStatement.setInt(7, idStatusConcluida);
	            preparedStatement.setTimestamp(8, dataSolicitacao);
	            preparedStatement.executeUpdate();
			} 	
			
            /* ATUALIZA O STATUS DO ANIMAL PARA "INATIVO" */
			updateSQL = "update Animal set idSituacao_Situacao=? where idAnimal=?";
        	// Setting 'Inativo' is what later makes solicitarAdocao answer
        	// 'erro_solicitacoes_encerradas' and this method answer 'erro_processo_adocao' for the
        	// same animal.
        	preparedStatement = conexao.prepareStatement(updateSQL);
	        preparedStatement.setInt(1, idInativo);
	        preparedStatement.setInt(2, idAnimal);
	        preparedStatement.executeUpdate();
	        
	        
			HttpSession session = request.getSession();

			// The attribute is written only when something was denied; otherwise an older list
			// under "listaSolicitacoesNegadas" stays in the session unchanged.
			if(listaSolicitacoesPendentes.size()>0){
				session.setAttribute("listaSolicitacoesNegadas", listaSolicitacoesPendentes);
			}
			
	        animal.setStatus("sucesso_liberacao");
		} catch (Exception e){
			e.printStackTrace();
			// Both "Bloqueado" checks land here; any other failure, including one in the middle of
			// the writes, gives 'erro_rede'.
			if("Bloqueado".equals(e.getMessage().trim())){
				animal.setStatus("erro_processo_adocao");
			}else{
				animal.setStatus("erro_rede");
			}
		}finally{
			fecharConexao(conexao,pstmt,rs);
		}
		return animal;			
	}
	/* ATUALIZA A SITUACAO DO ANIMAL PARA ATIVO E O RETIRA DE FEIRAS */
	public Status alterarSituacaoAnimal(Integer idAnimalAlterarSituacao){
		Status status = new Status();
		Connection conexao=null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		conexao = criarConexao();
		String updateSQL = "";
		Integer idAtivo= 0;
		Integer idFeira= 0;
		try {
			
			// Both ids are found by exact text; a missing row leaves its id at 0 and the update
			// stores 0.
			String selectSQL="select * from Situacao where descricao=?";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setString(1, "Ativo");
			rs = preparedStatement.executeQuery();
			while(rs.next()){
				idAtivo = rs.getInt("idSituacao");
			}
			rs.close();	
			
			selectSQL="select * from Feira where nomefeira=?";
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setString(1, "Nenhuma_!@#$%");
			rs = preparedStatement.executeQuery();
			while(rs.next()){
				idFeira = rs.getInt("idFeira");
			}
			rs.close();	
			
			updateSQL = "update Animal set idSituacao_Situacao=?,idFeira_Feira=? where idAnimal=?";
			preparedStatement = conexao.prepareStatement(updateSQL);
			preparedStatement.setInt(1, idAtivo);
			preparedStatement.setInt(2, idFeira);
			preparedStatement.setInt(3, idAnimalAlterarSituacao);
			preparedStatement.executeUpdate();
			status.setStatus("sucesso_desbloqueio");
			
			
		} catch (Exception e) {
			e.printStackTrace();
			status.setStatus("erro_rede");
		}finally{
			fecharConexao(conexao,pstmt,rs);
		}
		return status;			
	}
	
	/**
	 * Registers a new animal and returns an Animal carrying the new idAnimal and a status. The
	 * steps: find the 'Ativo' and no-fair ids, insert the row, read back its id, log the no-fair
	 * entry in HistoricoFeiraAnimal, build codigoAnimal, optionally add a medical record, and
	 * optionally store the photo path. Every step after the insert depends on the id read back.
	 */
	public Animal cadastraAnimal(Animal animal,Prontuario prontuario,String nomeImagem){
		Animal status = new Animal();
		Connection conexao=null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		conexao = criarConexao();
		Integer idSituacao = 0;
		Integer idAnimal = 0;
		Integer idFeiraNenhuma = 0;
		Date dataAtual = new Date();

		try {
			String selectSQL="select * from Situacao where descricao=?";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setString(1, "Ativo");
			rs = preparedStatement.executeQuery();
			while(rs.next()){
				idSituacao = rs.getInt("idSituacao");
			}
			rs.close();	
			
			selectSQL="select * from Feira where nomeFeira=?";
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setString(1, "Nenhuma_!@#$%");
			rs = preparedStatement.executeQuery();
			while(rs.next()){
				idFeiraNenhuma = rs.getInt("idFeira");
			}
			rs.close();			
			
			String insertSQL = "";
			
			// Only latitude decides which statement runs: with it, both coordinates are stored;
			// without it, the coordinate columns are not listed and take the table defaults.
			if(animal.getLocalidadeLatitude()!=null){
				insertSQL = "insert into Animal (nome,dataNascimento,raca,cor,especie,resenha,dataCadastro,idSituacao_Situacao,idFeira_Feira,porte,pelagem,deformidade,origemCadastro,localidadeLatitude,localidadeLongitude,sexo) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				preparedStatement = conexao.prepareStatement(insertSQL);
				preparedStatement.setString(1,animal.getNome());
				// dataNascimento must be set on the input; the value is stored as a date without
				// time of day.
				java.sql.Date dataNasc = new java.sql.Date(animal.getDataNascimento().getTime());
				preparedStatement.setDate(2,dataNasc);
				preparedStatement.setString(3, animal.getRaca());
				preparedStatement.setString(4,animal.getCor());
				preparedStatement.setString(5, animal.getEspecie());
				preparedStatement.setString(6,animal.getResenha());
				// dataCadastro takes today's date from the instant captured at the start of the
				// call; the same instant timestamps the history row below.
				java.sql.Date dataCadastro = new java.sql.Date(dataAtual.getTime());
				preparedStatement.setDate(7,dataCadastro);
				preparedStatement.setInt(8,idSituacao);
				preparedStatement.setInt(9,idFeiraNenhuma);
				preparedStatement.setString(10,animal.getPorte());
				preparedStatement.setString(11,animal.getPelagem());
				preparedStatement.setString(12, animal.getDeformidade());
				preparedStatement.setString(13, animal.getOrigemCadastro());
				preparedStatement.setDouble(14, animal.getLocalidadeLatitude());
				preparedStatement.setDouble(15, animal.getLocalidadeLongitude());
				preparedStatement.setString(16,animal.getSexo());
				preparedStatement.executeUpdate();				
			}else{
				insertSQL = "insert into Animal (nome,dataNascimento,raca,cor,especie,resenha,dataCadastro,idSituacao_Situacao,idFeira_Feira,porte,pelagem,deformidade,origemCadastro,sexo) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				preparedStatement = conexao.prepareStatement(insertSQL);
				preparedStatement.setString(1,animal.getNome());
				java.sql.Date dataNasc = new java.sql.Date(animal.getDataNascimento().getTime());
				preparedStatement.setDate(2,dataNasc);
				preparedStatement.setString(3, animal.getRaca());
				preparedStatement.setString(4,animal.getCor());
				preparedStatement.setString(5, animal.getEspecie());
				preparedStatement.setString(6,animal.getResenha());
				java.sql.Date dataCadastro = new java.sql.Date(dataAtual.getTime());
				preparedStatement.setDate(7,dataCadastro);
				preparedStatement.setInt(8,idSituacao);
				preparedStatement.setInt(9,idFeiraNenhuma);
				preparedStatement.setString(10,animal.getPorte());
				preparedStatement.setString(11,animal.getPelagem());
				preparedStatement.setString(12, animal.getDeformidade());
				preparedStatement.setString(13, animal.getOrigemCadastro());
				preparedStatement.setString(14,animal.getSexo());
				preparedStatement.executeUpdate();
			}
			
            // The id that this connection's insert above took, whatever other sessions insert.
            selectSQL = "select currval(pg_get_serial_sequence('Animal','idanimal')) as idAnimal";
            preparedStatement = conexao.prepareStatement(selectSQL);
            
			rs = preparedStatement.executeQuery();
            
			while(rs.next()){
				idAnimal = rs.getInt("idAnimal");
			}            			
			rs.close();
			
			/* INSERE NA TABELA DOS ANIMAIS DE FEIRAS */
        	insertSQL = "insert into HistoricoFeiraAnimal (idFeira_Feira,idAnimal_Animal,dataRegistro) values (?,?,?)";
            // The first history entry records that the new animal starts on the no-fair row.
            preparedStatement = conexao.prepareStatement(insertSQL);
            preparedStatement.setInt(1, idFeiraNenhuma);
            preparedStatement.setInt(2, idAnimal);
            Timestamp dataRegistro = new Timestamp(dataAtual.getTime());
            preparedStatement.setTimestamp(3, dataRegistro);
            preparedStatement.executeUpdate();
			
            String updateSQL = "update Animal set codigoAnimal=? where idAnimal=?";
            preparedStatement = conexao.prepareStatement(updateSQL);
            // The animal code is the first four characters of especie (all of a shorter one)
            // followed by the new id. For example, especie "Gato" and idAnimal 12 give "Gato12".
            preparedStatement.setString(1, animal.getEspecie().substring(0, Math.min(4, animal.getEspecie().length()))+idAnimal);
            preparedStatement.setInt(2, idAnimal);
            preparedStatement.executeUpdate();
            
			// A medical record is created only when veterinarioResponsavel is not the empty
			// string; a null name also passes this check.
			if(!"".equals(prontuario.getVeterinarioResponsavel())){
				insertSQL = "insert into Prontuario (registroAntiRabica,dataRegistro,registroMultipla,registroCastracao,controleParasitas,veterinarioResponsavel,idAnimal_Animal,patologia,ativo) values (?,?,?,?,?,?,?,?,?)";				
				preparedStatement = conexao.prepareStatement(insertSQL);
				preparedStatement.setString(1, prontuario.getRegistroAntiRabica());
				java.sql.Date dtRegistro = null; 
				
				// A missing registration date makes getTime fail; the empty catch leaves
				// dtRegistro null, so the column is stored as NULL instead of aborting the
				// registration.
				try{
					dtRegistro = new java.sql.Date(prontuario.getDataRegistro().getTime());
				}catch (Exception e) {
				} 
				
				preparedStatement.setDate(2, dtRegistro);
				preparedStatement.setString(3, prontuario.getRegistroMultipla());
				preparedStatement.setString(4, prontuario.getRegistroCastracao());
				preparedStatement.setString(5, prontuario.getControleParasitas());
				preparedStatement.setString(6, prontuario.getVeterinarioResponsavel());
				preparedStatement.setInt(7, idAnimal);
				preparedStatement.setString(8, prontuario.getPatologia());
				preparedStatement.setBoolean(9, true);
				preparedStatement.executeUpdate();
			}
            
	        // The id is set before the photo step, so it is present on the returned object even if
	        // the photo update then fails.
	        status.setIdAnimal(idAnimal);
	        
			if(!"".equals(nomeImagem)){
				updateSQL = "update Animal set foto=? where idAnimal=?";
				preparedStatement = conexao.prepareStatement(updateSQL);
				// The stored path is the animal id, a slash and the file name: id 12 and
				// "foto.jpg" give "12/foto.jpg". An empty name leaves foto untouched.
				preparedStatement.setString(1, idAnimal+"/"+nomeImagem);
				preparedStatement.setInt(2, idAnimal);
				preparedStatement.executeUpdate();
	        }
	        status.setStatus("sucesso_cadastro");
		} catch (PSQLException e) {
			// A unique-constraint violation (the SQLState held in UNIQUE_VIOLATION) is reported as
			// 'animal_ja_existente' and deletes nothing; any other database error deletes the
			// animal by idAnimal, which is still 0 when the failure came before the id was read
			// back.
			if(ConstantsViraLata.UNIQUE_VIOLATION.equals(e.getSQLState())){
	            status.setStatus("animal_ja_existente");				
	        }else{
	            status.setStatus("erro_rede");
				String deleteSQL = "delete from Animal where idAnimal=?";
				
				try {
					PreparedStatement preparedStatement = conexao.prepareStatement(deleteSQL);
					preparedStatement.setInt(1, idAnimal);
					preparedStatement.executeUpdate();
				} catch (SQLException eDelete) {
					eDelete.printStackTrace();
				}				
	        }
			e.printStackTrace();
		}catch (Exception e) {
			// Non-database failures, such as a missing dataNascimento or especie, take the same
			// delete path and report 'erro_rede'.
			status.setStatus("erro_rede");
			String deleteSQL = "delete from Animal where idAnimal=?";
			
			try {
				PreparedStatement preparedStatement = conexao.prepareStatement(deleteSQL);
				preparedStatement.setInt(1, idAnimal);
				preparedStatement.executeUpdate();
			} catch (SQLException eDelete) {
				eDelete.printStackTrace();
			}
			
			e.printStackTrace();
			
		}finally{
			fecharConexao(conexao,pstmt,rs);
		}
		return status;			
	}
	
	/**
	 * Records a follow-up visit for an adoption request, then applies its effect by
	 * statusAcompanhamento: 'Animal Desaparecido' adds REPUTACAO_ABANDONO_ANIMAL to the adopter's
	 * reputation and sets the animal 'Desaparecido'; 'Maus-tratos', 'Regular' and 'Irregular' each
	 * add their own reputation constant; any other value records the visit only. The returned
	 * Acompanhamento carries the new id and the status.
	 */
	public Acompanhamento cadastraAcompanhamento(Acompanhamento acompanhamento,String nomeImagem){
		Acompanhamento status = new Acompanhamento();
		Connection conexao=null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		conexao = criarConexao();
		Integer idAcompanhamento = null;
		Integer idAdotante = 0;
		Integer idAnimal = 0;
		Integer idDesaparecido = 0;
		Integer reputacao = 0;
		String updateSQL = "";
		try {
			
			String insertSQL = "insert into Acompanhamento (nomeVoluntario,idSolicitacaoAdocao_SolicitacaoAdocao,statusAcompanhamento,comentario,ativo,dataAcompanhamento) values (?,?,?,?,?,?)";
			PreparedStatement preparedStatement = conexao.prepareStatement(insertSQL);
			preparedStatement.setString(1,acompanhamento.getNomeVoluntario());
			preparedStatement.setInt(2, acompanhamento.getIdSolicitacaoAdocao_SolicitacaoAdocao());
			preparedStatement.setString(3,acompanhamento.getStatusAcompanhamento());
			preparedStatement.setString(4,acompanhamento.getComentario());
			preparedStatement.setBoolean(5, true); //PADRÃO ATIVO
			Timestamp dtAcompanhamento = null;
			
			// A missing visit date is stored as NULL: getTime fails and the empty catch keeps
			// dtAcompanhamento null.
			try{
				dtAcompanhamento = new Timestamp(acompanhamento.getDataAcompanhamento().getTime());
			}catch (Exception e) {}
			
			preparedStatement.setTimestamp(6, dtAcompanhamento);
			preparedStatement.executeUpdate();			
			
			// The id that this connection's insert above took.
			String selectSQL = "select currval(pg_get_serial_sequence('Acompanhamento','idacompanhamento')) as idAcompanhamento";
            preparedStatement = conexao.prepareStatement(selectSQL);
			rs = preparedStatement.executeQuery();
            
			while(rs.next()){
				idAcompanhamento = rs.getInt("idAcompanhamento");
				status.setIdAcompanhamento(idAcompanhamento);
			}
            			
			rs.close();
			
			/* VERIFICA O STATUS DO ACOMPANHAMENTO PARA DAR UM CONTINUIDADE NOS DEVIDOS PROCEDIMENTOS */
			if(("Animal Desaparecido").equals(acompanhamento.getStatusAcompanhamento())){
				// The adopter is taken from the request's own idAdotante_Adotante column, not
				// looked up through the user as the expiry pass does.
				selectSQL = "select * from SolicitacaoAdocao where idSolicitacaoAdocao=?";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, acompanhamento.getIdSolicitacaoAdocao_SolicitacaoAdocao());
				rs = preparedStatement.executeQuery();
				
				while(rs.next()){
					idAdotante= rs.getInt("idAdotante_Adotante");
				}
				rs.close();	
				
				selectSQL = "select * from Adotante where idAdotante=?";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, idAdotante);
				rs = preparedStatement.executeQuery();
				
				while(rs.next()){
					reputacao=rs.getInt("reputacao");
				}
				rs.close();	
				
				updateSQL = "update Adotante set reputacao=? where idAdotante=?";
				preparedStatement = conexao.prepareStatement(updateSQL);
				preparedStatement.setInt(1, (reputacao+ConstantsViraLata.REPUTACAO_ABANDONO_ANIMAL));
				preparedStatement.setInt(2, idAdotante);
				preparedStatement.executeUpdate();
				
				// The same request row is read again, this time for the animal it concerns.
				selectSQL = "select idAnimal_Animal AS idAnimal from SolicitacaoAdocao where idSolicitacaoAdocao=?";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, acompanhamento.getIdSolicitacaoAdocao_SolicitacaoAdocao());
				rs = preparedStatement.executeQuery();
				
				while(rs.next()){
					idAnimal= rs.getInt("idAnimal");
				}
				rs.close();	
				
				
				selectSQL = "select * from Situacao where descricao=?";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setString(1, "Desaparecido");
				rs = preparedStatement.executeQuery();
				
				while(rs.next()){
					idDesaparecido= rs.getInt("idSituacao");
				}
				rs.close();
				
				// The 'Desaparecido' situation removes the animal from the lists that filter on
				// 'Ativo', 'Em processo de Adoção' or 'Temporariamente Indisponível'.
				updateSQL = "update Animal set idSituacao_Situacao=? where idAnimal=?";
				preparedStatement = conexao.prepareStatement(updateSQL);
				preparedStatement.setInt(1, idDesaparecido);
				preparedStatement.setInt(2, idAnimal);
				preparedStatement.executeUpdate();
			}else if(("Maus-tratos").equals(acompanhamento.getStatusAcompanhamento()) || ("Regular").equals(acompanhamento.getStatusAcompanhamento()) || ("Irregular").equals(acompanhamento.getStatusAcompanhamento())){
				/* ALTERA REPUTACAO CONFORME A SITUACAO (MAUS-TRATOS, REGULAR OU IRREGULAR) */
				selectSQL = "select * from SolicitacaoAdocao where idSolicitacaoAdocao=?";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, acompanhamento.getIdSolicitacaoAdocao_SolicitacaoAdocao());
				rs = preparedStatement.executeQuery();
				
				while(rs.next()){
					idAdotante= rs.getInt("idAdotante_Adotante");
				}
				rs.close();	
				
				selectSQL = "select * from Adotante where idAdotante=?";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, idAdotante);
				rs = preparedStatement.executeQuery();
				
				while(rs.next()){
					reputacao=rs.getInt("reputacao");
				}
				rs.close();	
				
				updateSQL = "update Adotante set reputacao=? where idAdotante=?";
				preparedStatement = conexao.prepareStatement(updateSQL);

				// Exactly one of these branches matches, because the enclosing condition admits
				// only these three values; each adds a different constant to the reputation read
				// above.
				if(("Regular").equals(acompanhamento.getStatusAcompanhamento())){
					preparedStatement.setInt(1, (reputacao+ConstantsViraLata.REPUTACAO_SITUACAO_REGULAR));
				}else if(("Maus-tratos").equals(acompanhamento.getStatusAcompanhamento())){
					preparedStatement.setInt(1, (reputacao+ConstantsViraLata.REPUTACAO_MAUS_TRATOS));
				}else if(("Irregular").equals(acompanhamento.getStatusAcompanhamento())){
					preparedStatement.setInt(1, (reputacao+ConstantsViraLata.REPUTACAO_SITUACAO_IRREGULAR));
				}

				preparedStatement.setInt(2, idAdotante);
				preparedStatement.executeUpdate();
			}
            
			// Same path rule as for animal photos: follow-up id, slash, file name.
			if(!"".equals(nomeImagem)){
				updateSQL = "update Acompanhamento set imagem=? where idAcompanhamento=?";
				preparedStatement = conexao.prepareStatement(updateSQL);
				preparedStatement.setString(1, idAcompanhamento+"/"+nomeImagem);
				preparedStatement.setInt(2, idAcompanhamento);
				preparedStatement.executeUpdate();
	        }
	        status.setStatus("sucesso_cadastro");
		} catch (PSQLException e) {
        	// Both catches report 'erro_rede'; the follow-up row inserted before a later failure
        	// is left in place.
        	status.setStatus("erro_rede");
			e.printStackTrace();
		}catch (Exception e) {
			status.setStatus("erro_rede");
			e.printStackTrace();
		}finally{
			fecharConexao(conexao,pstmt,rs);
		}
		return status;			
	}
	
	/**
	 * Adds an active medical record for the animal in prontuario.getIdAnimal_Animal(); a missing
	 * registration date is stored as NULL through the same empty-catch pattern used in
	 * cadastraAnimal.
	 */
	public Status cadastraProntuario(Prontuario prontuario){
		Status status = new Status();
		Connection conexao=null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		conexao = criarConexao();
		try {
			String insertSQL = "insert into Prontuario (registroAntiRabica,dataRegistro,registroMultipla,registroCastracao,controleParasitas,veterinarioResponsavel,idAnimal_Animal,patologia,ativo) values (?,?,?,?,?,?,?,?,?)";
			PreparedStatement preparedStatement = conexao.prepareStatement(insertSQL);
			preparedStatement.setString(1,prontuario.getRegistroAntiRabica());
			java.sql.Date dtRegistro = null; 
			
			try{
				dtRegistro = new java.sql.Date(prontuario.getDataRegistro().getTime());
			}catch (Exception e) {
			}
			
			preparedStatement.setDate(2,dtRegistro);
			preparedStatement.setString(3, prontuario.getRegistroMultipla());
			preparedStatement.setString(4,prontuario.getRegistroCastracao());
			preparedStatement.setString(5, prontuario.getControleParasitas());
			preparedStatement.setString(6,prontuario.getVeterinarioResponsavel());
			preparedStatement.setInt(7,prontuario.getIdAnimal_Animal());
			preparedStatement.setString(8,prontuario.getPatologia());
			preparedStatement.setBoolean(9, true);
			preparedStatement.executeUpdate();
	        status.setStatus("sucesso_cadastro");
		} catch (PSQLException e) {
        	status.setStatus("erro_rede");
			e.printStackTrace();
		}catch (Exception e) {
			status.setStatus("erro_rede");
			e.printStackTrace();
		}finally{
			fecharConexao(conexao,pstmt,rs);
		}
		return status;			
	}
	
	/**
	 * Clears the animal's photo path by writing SQL NULL; any file the path referred to is not
	 * touched by this method.
	 */
	public Status excluiFoto(Integer idAnimal){
		Status status = new Status();
		Connection conexao=null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		conexao = criarConexao();
		try {
			String updateSQL = "update Animal set foto=? where idAnimal=?";
            PreparedStatement preparedStatement = conexao.prepareStatement(updateSQL);
            preparedStatement.setNull(1, java.sql.Types.NULL);
            preparedStatement.setInt(2, idAnimal);
            preparedStatement.executeUpdate();	        
            status.setStatus("sucesso_exclusao");
		} catch (PSQLException e) {
        	status.setStatus("erro_rede");
			e.printStackTrace();
		}catch (Exception e) {
			status.setStatus("erro_rede");
			e.printStackTrace();
		}finally{
			fecharConexao(conexao,pstmt,rs);
		}
		return status;			
	}

	/**
	 * Updates the descriptive fields of an existing animal and recomputes codigoAnimal from the
	 * possibly changed especie. Situation, fair, origin and coordinates are not changed. The photo
	 * path is replaced only when a new file name is given, so an empty name keeps the current
	 * photo.
	 */
	public Animal alteraAnimal(Animal animal,String nomeImagem){
		Animal status = new Animal();
		Connection conexao=null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		conexao = criarConexao();
		try {
			
			String updateSQL = "update Animal set nome=?,dataNascimento=?,raca=?,cor=?,especie=?,resenha=?,porte=?,sexo=?,pelagem=?,deformidade=? where idAnimal=?";
			PreparedStatement preparedStatement = conexao.prepareStatement(updateSQL);
			
			preparedStatement.setString(1,animal.getNome());
			java.sql.Date dataNasc = new java.sql.Date(animal.getDataNascimento().getTime());
			preparedStatement.setDate(2,dataNasc);
			preparedStatement.setString(3, animal.getRaca());
			preparedStatement.setString(4,animal.getCor());
			preparedStatement.setString(5, animal.getEspecie());
			preparedStatement.setString(6,animal.getResenha());
			preparedStatement.setString(7,animal.getPorte());
			preparedStatement.setString(8,animal.getSexo());
			preparedStatement.setString(9,animal.getPelagem());
			preparedStatement.setString(10, animal.getDeformidade());
			preparedStatement.setInt(11, animal.getIdAnimal());
			preparedStatement.executeUpdate();
			
            updateSQL = "update Animal set codigoAnimal=? where idAnimal=?";
            preparedStatement = conexao.prepareStatement(updateSQL);
            // Example: especie "Cachorro" on animal 7 gives "Cach7"; a species name shorter than
            // four characters is used whole.
            preparedStatement.setString(1, animal.getEspecie().substring(0, Math.min(4, animal.getEspecie().length()))+animal.getIdAnimal());
            preparedStatement.setInt(2, animal.getIdAnimal());
            preparedStatement.executeUpdate();
            
			if(!"".equals(nomeImagem)){
				updateSQL = "update Animal set foto=? where idAnimal=?";
				preparedStatement = conexao.prepareStatement(updateSQL);
				preparedStatement.setString(1, animal.getIdAnimal()+"/"+nomeImagem);
				preparedStatement.setInt(2, animal.getIdAnimal());
				preparedStatement.executeUpdate();
	        }
	        status.setStatus("sucesso_alteracao");
		} catch (PSQLException e) {
			// A unique-constraint violation maps to 'animal_ja_existente'; other database errors
			// map to 'erro_rede'.
			if(ConstantsViraLata.UNIQUE_VIOLATION.equals(e.getSQLState())){
	            status.setStatus("animal_ja_existente");				
	        }else{
	            status.setStatus("erro_rede");
	        }
			e.printStackTrace();
		}catch (Exception e) {
			status.setStatus("erro_rede");
			e.printStackTrace();
		}finally{
			fecharConexao(conexao,pstmt,rs);
		}
		return status;			
	}	
	
	/**
	 * Takes an animal out of use by setting its situation to 'Inativo'; the row and its requests,
	 * records and follow-ups remain in the tables.
	 */
	public Status excluirAnimal(Integer idAnimalExcluir){
		Status status = new Status();
		Connection conexao=null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		conexao = criarConexao();
		String updateSQL = "";
		Integer idInativo= 0;
		try {
			
			String selectSQL="select * from Situacao where descricao=?";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setString(1, "Inativo");
			rs = preparedStatement.executeQuery();
			
			while(rs.next()){
				idInativo = rs.getInt("idSituacao");
			}
			rs.close();			
			
			updateSQL = "update Animal set idSituacao_Situacao=? where idAnimal=?";
			preparedStatement = conexao.prepareStatement(updateSQL);
            preparedStatement.setInt(1, idInativo);
            preparedStatement.setInt(2, idAnimalExcluir);
            preparedStatement.executeUpdate();
			status.setStatus("sucesso_exclusao");
		} catch (Exception e) {
			e.printStackTrace();
			status.setStatus("erro_rede");
		}finally{
			fecharConexao(conexao,pstmt,rs);
		}
		return status;			
	}
	
	/**
	 * Hides a follow-up by setting ativo to false; listaAcompanhamentosRelacionados and
	 * listaAcompanhamentos read only active follow-ups.
	 */
	public Acompanhamento excluirAcompanhamento(Acompanhamento acompanhamento){
		Acompanhamento status = new Acompanhamento();
		Connection conexao=null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		conexao = criarConexao();
		String updateSQL = "";
		
		try {
			updateSQL = "update Acompanhamento set ativo=? where idAcompanhamento=?";
			PreparedStatement preparedStatement = conexao.prepareStatement(updateSQL);
            preparedStatement.setBoolean(1, false);
            preparedStatement.setInt(2, acompanhamento.getIdAcompanhamento());
            preparedStatement.executeUpdate();
			status.setStatus("sucesso_exclusao");
		} catch (Exception e) {
			e.printStackTrace();
			status.setStatus("erro_rede");
		}finally{
			fecharConexao(conexao,pstmt,rs);
		}
		return status;			
	}
	
	/**
	 * Hides a medical record by setting ativo to false; listaProntuariosRelacionados returns only
	 * active records.
	 */
	public Status excluirProntuario(Prontuario prontuario){
		Status status = new Status();
		Connection conexao=null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		conexao = criarConexao();
		String updateSQL = "";
		
		try {
			updateSQL = "update Prontuario set ativo=? where idProntuario=?";
			PreparedStatement preparedStatement = conexao.prepareStatement(updateSQL);
            preparedStatement.setBoolean(1, false);
            preparedStatement.setInt(2, prontuario.getIdProntuario());
            preparedStatement.executeUpdate();
			status.setStatus("sucesso_exclusao");
		} catch (Exception e) {
			e.printStackTrace();
			status.setStatus("erro_rede");
		}finally{
			fecharConexao(conexao,pstmt,rs);
		}
		return status;			
	}
	
	/**
	 * Lists the animals open for adoption: situation 'Ativo' and on the no-fair row, ordered by
	 * name. The two automatic passes run first, each on its own connection, so expired requests
	 * and finished fairs are settled before the read.
	 */
	public List<Animal> listaAnimaisDisponiveis(){
		automatic_verificaSolicitacoesVencidas();
		automatic_atualizaAnimaisFeiras();
		Animal animalObject = new Animal();
		Feira feiraObject = new Feira();
		Connection conexao=null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		conexao = criarConexao();
		Integer idSituacao = 0;
		Integer idFeira = 0;
		List<Animal> animalList = new ArrayList<Animal>();
		try {
			String selectSQL="select * from Situacao where descricao=?";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setString(1, "Ativo");
			rs = preparedStatement.executeQuery();
			
			while(rs.next()){
				idSituacao = rs.getInt("idSituacao");
			}
			rs.close();	
			
			selectSQL="select * from Feira where nomeFeira=?";
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setString(1, "Nenhuma_!@#$%");
			rs = preparedStatement.executeQuery();

			while(rs.next()){
				idFeira = rs.getInt("idFeira");
			}
			rs.close();

			// Both ids are bound as parameters; if either lookup missed, the query compares
			// against 0 and the list comes back empty.
			selectSQL = "select * from Animal INNER JOIN Feira ON Animal.idFeira_Feira=Feira.idFeira where idSituacao_Situacao=? and idFeira_Feira=? ORDER BY nome";
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idSituacao);
			preparedStatement.setInt(2, idFeira);
            rs = preparedStatement.executeQuery();

			while(rs.next()){
				animalObject = new Animal();
				feiraObject = new Feira();
				animalObject.setCodigoAnimal(rs.getString("codigoAnimal").trim());
				animalObject.setCor(rs.getString("cor").trim());
				animalObject.setDataNascimento(rs.getDate("dataNascimento"));
				animalObject.setEspecie(rs.getString("especie").trim());
				animalObject.setFoto(rs.getString("foto"));
				feiraObject.setIdFeira(rs.getInt("idFeira"));
				feiraObject.setNome(rs.getString("nomeFeira").trim());
				animalObject.setFeira(feiraObject);
				animalObject.setNome(rs.getString("nome").trim());
				animalObject.setRaca(rs.getString("raca").trim());
				animalObject.setResenha(rs.getString("resenha").trim());
				// Here the situation field receives the raw idSituacao_Situacao value as text,
				// whereas listaAnimais and the search methods store the Situacao description.
				animalObject.setSituacao(rs.getString("idSituacao_Situacao"));
				animalObject.setPorte(rs.getString("porte").trim());
				animalObject.setPelagem(rs.getString("pelagem").trim());
				// deformidade is optional, so it is trimmed only when present.
				if(rs.getString("deformidade")!=null){
					animalObject.setDeformidade(rs.getString("deformidade").trim());
				}
				animalObject.setOrigemCadastro(rs.getString("origemCadastro").trim());
				// getDouble returns 0 for a NULL coordinate, so animals registered without a
				// location come back with latitude and longitude 0.
				animalObject.setLocalidadeLatitude(rs.getDouble("localidadeLatitude"));
				animalObject.setLocalidadeLongitude(rs.getDouble("localidadeLongitude"));
				animalObject.setSexo(rs.getString("sexo"));
				animalObject.setIdAnimal(rs.getInt("idAnimal"));
				animalList.add(animalObject);
			}
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			fecharConexao(conexao,pstmt,rs);
		}
		return animalList;			
	}
	
	/**
	 * Lists every animal whatever its situation or fair, with the situation text from the joined
	 * Situacao row. The inner joins leave out any animal whose fair or situation id has no
	 * matching row.
	 */
	public List<Animal> listaAnimais(){
		automatic_verificaSolicitacoesVencidas();
		automatic_atualizaAnimaisFeiras();
		Animal animalObject = new Animal();
		Feira feiraObject = new Feira();
		Connection conexao=null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		conexao = criarConexao();
		List<Animal> animalList = new ArrayList<Animal>();
		try {
			String selectSQL = "select * from Animal INNER JOIN Feira ON Animal.idFeira_Feira=Feira.idFeira INNER JOIN Situacao ON Situacao.idSituacao=Animal.idSituacao_Situacao ORDER BY nome";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
            rs = preparedStatement.executeQuery();
            
			while(rs.next()){
				animalObject = new Animal();
				feiraObject = new Feira();
				animalObject.setCodigoAnimal(rs.getString("codigoAnimal").trim());
				animalObject.setCor(rs.getString("cor").trim());
				animalObject.setDataNascimento(rs.getDate("dataNascimento"));
				animalObject.setEspecie(rs.getString("especie").trim());
				animalObject.setFoto(rs.getString("foto"));				
				animalObject.setNome(rs.getString("nome").trim());
				animalObject.setRaca(rs.getString("raca").trim());
				animalObject.setResenha(rs.getString("resenha").trim());
				animalObject.setSituacao(rs.getString("descricao").trim());
				animalObject.setPorte(rs.getString("porte").trim());
				animalObject.setPelagem(rs.getString("pelagem").trim());
				if(rs.getString("deformidade")!=null){
					animalObject.setDeformidade(rs.getString("deformidade").trim());
				}				
				animalObject.setOrigemCadastro(rs.getString("origemCadastro").trim());
				animalObject.setLocalidadeLatitude(rs.getDouble("localidadeLatitude"));
				animalObject.setLocalidadeLongitude(rs.getDouble("localidadeLongitude"));
				animalObject.setSexo(rs.getString("sexo"));
				animalObject.setIdAnimal(rs.getInt("idAnimal"));	
				feiraObject.setIdFeira(rs.getInt("idFeira"));
				feiraObject.setNome(rs.getString("nomeFeira").trim());
				animalObject.setFeira(feiraObject);	
				animalList.add(animalObject);
			}
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			fecharConexao(conexao,pstmt,rs);
		}
		return animalList;			
	}
	
	/**
	 * Lists animals that have at least one 'Concluída' request, one row per animal.
	 * MAX(idSolicitacaoAdocao) over the concluded requests gives the latest one, stored as
	 * idUltimaSolicitacaoAdocao; an animal with concluded requests 4 and 11 appears once with 11.
	 */
	public List<Animal> listaAnimaisAdotados(){
		automatic_verificaSolicitacoesVencidas();
		automatic_atualizaAnimaisFeiras();
		Animal animalObject = new Animal();
		Connection conexao=null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		conexao = criarConexao();
		Integer idStatusConcluida = 0;
		List<Animal> animalList = new ArrayList<Animal>();
		try {
			
			String selectSQL="select * from Status";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			rs = preparedStatement.executeQuery();
            
			while(rs.next()){
				if(("Concluída").equals(rs.getString("descricao").trim())){
					idStatusConcluida = rs.getInt("idStatus");
				}
			}
			rs.close();
			
			// The join to SolicitacaoAdocao yields one row per concluded request; the GROUP BY
			// collapses them so an animal adopted more than once is listed once.
			selectSQL = "select codigoAnimal,cor,dataNascimento,especie,foto,nome,raca,resenha,Situacao.descricao AS descricaoSituacao,porte,pelagem,deformidade,origemCadastro,localidadeLatitude,localidadeLongitude,sexo,idAnimal,MAX(idSolicitacaoAdocao)ultimaSolicitacaoAdocao from Animal"
					+ " INNER JOIN SolicitacaoAdocao ON Animal.idAnimal=SolicitacaoAdocao.idAnimal_Animal INNER JOIN Situacao ON Situacao.idSituacao=Animal.idSituacao_Situacao INNER JOIN Feira ON Animal.idFeira_Feira=Feira.idFeira where idStatus_Status=?"
					+ " GROUP BY animal.idAnimal,situacao.idSituacao ORDER BY nome";
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idStatusConcluida);
			rs = preparedStatement.executeQuery();
			
			
			while(rs.next()){
				animalObject = new Animal();
				animalObject.setCodigoAnimal(rs.getString("codigoAnimal").trim());
				animalObject.setCor(rs.getString("cor").trim());
				animalObject.setDataNascimento(rs.getDate("dataNascimento"));
				animalObject.setEspecie(rs.getString("especie").trim());
				animalObject.setFoto(rs.getString("foto"));				
				animalObject.setNome(rs.getString("nome").trim());
				animalObject.setRaca(rs.getString("raca").trim());
				animalObject.setResenha(rs.getString("resenha").trim());
				animalObject.setSituacao(rs.getString("descricaoSituacao").trim());
				animalObject.setPorte(rs.getString("porte").trim());
				animalObject.setPelagem(rs.getString("pelagem").trim());
				if(rs.getString("deformidade")!=null){
					animalObject.setDeformidade(rs.getString("deformidade").trim());
				}				
				animalObject.setOrigemCadastro(rs.getString("origemCadastro").trim());
				animalObject.setLocalidadeLatitude(rs.getDouble("localidadeLatitude"));
				animalObject.setLocalidadeLongitude(rs.getDouble("localidadeLongitude"));
				animalObject.setSexo(rs.getString("sexo"));
				animalObject.setIdAnimal(rs.getInt("idAnimal"));	
				animalObject.setIdUltimaSolicitacaoAdocao(rs.getInt("ultimaSolicitacaoAdocao"));
				animalList.add(animalObject);
			}
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			fecharConexao(conexao,pstmt,rs);
		}
		return animalList;			
	}

	/**
	 * Builds one entry per adopted animal with its most recent active follow-up. Concluded
	 * requests are read newest id first and an animal already in the list is skipped, so each
	 * animal keeps its highest-id concluded request. Then, per entry, the latest active follow-up
	 * fills id, date, days since it and adopter name, and a last query adds the animal's name and
	 * code.
	 */
	public List<Acompanhamento> listaAcompanhamentos(){
		Acompanhamento acompanhamentoObject = new Acompanhamento();
		Connection conexao=null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		conexao = criarConexao();
		Integer idStatusConcluida = 0;
		List<Acompanhamento> acompanhamentoList = new ArrayList<Acompanhamento>();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		try {
			
			String selectSQL="select * from Status";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			rs = preparedStatement.executeQuery();
            
			while(rs.next()){
				if(("Concluída").equals(rs.getString("descricao").trim())){
					idStatusConcluida = rs.getInt("idStatus");
				}
			}
			rs.close();
			
			// The descending id order is what lets the duplicate check below keep the newest
			// concluded request for each animal.
			selectSQL = "select idanimal_animal,idsolicitacaoadocao from solicitacaoadocao  where idstatus_status=? ORDER BY idsolicitacaoadocao DESC";
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idStatusConcluida);
			rs = preparedStatement.executeQuery();
			boolean existeNaLista =false;
            
			while(rs.next()){
				acompanhamentoObject = new Acompanhamento();
				acompanhamentoObject.setIdAnimal_Animal(rs.getInt("idAnimal_Animal"));
				acompanhamentoObject.setIdSolicitacaoAdocao_SolicitacaoAdocao(rs.getInt("idsolicitacaoadocao"));
				
				// Linear scan over the entries kept so far; with animals 5, 5, 8 arriving in that
				// order, the second 5 is dropped.
				for (Acompanhamento acompanhamento : acompanhamentoList) {
					if(acompanhamentoObject.getIdAnimal_Animal().equals(acompanhamento.getIdAnimal_Animal())){
						existeNaLista=true;
					}
				}
				
				if(existeNaLista==false){
					acompanhamentoList.add(acompanhamentoObject);
				}
				// Reset for the next row, since the flag lives outside the loop.
				existeNaLista=false;
			}
			rs.close();
			
			for (Acompanhamento acompanhamento : acompanhamentoList) {
				// DATE(?) - date(dataAcompanhamento) is a whole number of days between today and
				// the visit; a visit two days ago gives 2. LIMIT 1 with the descending order keeps
				// only the latest active visit; a request with none leaves the entry's follow-up
				// fields unset.
				selectSQL = "select idsolicitacaoadocao_solicitacaoadocao,idacompanhamento,dataacompanhamento,DATE(?) - date(dataAcompanhamento) AS dias,"
						+ "Usuario.nome AS nomeAdotante from solicitacaoadocao INNER JOIN acompanhamento ON solicitacaoadocao.idsolicitacaoadocao=acompanhamento.idsolicitacaoadocao_solicitacaoadocao "
						+ "INNER JOIN Usuario ON solicitacaoadocao.idusuario_usuario=Usuario.idusuario "
						+ "WHERE idsolicitacaoadocao_solicitacaoadocao=? and Acompanhamento.ativo=? ORDER BY dataacompanhamento DESC LIMIT 1";
				preparedStatement = conexao.prepareStatement(selectSQL);
				Date data = new Date();
				Timestamp dataAtual = new Timestamp(data.getTime());
				// Today is passed in from the JVM clock, so the day count follows the application
				// server's date rather than the database's.
				preparedStatement.setTimestamp(1, dataAtual);
				preparedStatement.setInt(2, acompanhamento.getIdSolicitacaoAdocao_SolicitacaoAdocao());
				preparedStatement.setBoolean(3,true);
				rs = preparedStatement.executeQuery();
				existeNaLista =false;
				
				while(rs.next()){
					
					acompanhamento.setIdAcompanhamento(rs.getInt("idAcompanhamento"));
					acompanhamento.setDataAcompanhamento(rs.getTimestamp("dataAcompanhamento"));
					if(acompanhamento.getDataAcompanhamento()!=null)acompanhamento.setDataAcompanhamento_format(sdf.format(acompanhamento.getDataAcompanhamento()));
					acompanhamento.setDias(rs.getInt("dias"));
					acompanhamento.setNomeAdotante(rs.getString("nomeAdotante"));
					
				}
				rs.close();
			}
			
			
			// Names and codes are fetched in a separate loop, one query per entry.
			for (Acompanhamento acompanhamento : acompanhamentoList) {
				selectSQL = "select nome,codigoAnimal from animal where idanimal=?";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setInt(1, acompanhamento.getIdAnimal_Animal());
				rs = preparedStatement.executeQuery();
				existeNaLista =false;
				
				while(rs.next()){
					acompanhamento.setNomeAnimal(rs.getString("nome").trim());
					acompanhamento.setCodigoAnimal(rs.getString("codigoAnimal").trim());
				}
				rs.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			fecharConexao(conexao,pstmt,rs);
		}
		return acompanhamentoList;			
	}
	
	/**
	 * Loads one animal with its fair and situation text after the automatic passes. If no row
	 * matches idAnimal, the empty Animal created above is returned.
	 */
	public Animal dadosCadastraisAnimal(Integer idAnimal){
		automatic_verificaSolicitacoesVencidas();
		automatic_atualizaAnimaisFeiras();
		Animal animalObject = new Animal();
		Feira feiraObject = new Feira();
		Connection conexao=null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		conexao = criarConexao();
		try {
			String selectSQL = "select * from Animal INNER JOIN Feira ON Animal.idFeira_Feira=Feira.idFeira INNER JOIN Situacao ON Situacao.idSituacao=Animal.idSituacao_Situacao where idAnimal=? ORDER BY nome";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idAnimal);
            rs = preparedStatement.executeQuery();
            
			while(rs.next()){
				animalObject = new Animal();
				feiraObject = new Feira();
				animalObject.setCodigoAnimal(rs.getString("codigoAnimal").trim());
				animalObject.setCor(rs.getString("cor").trim());
				animalObject.setDataNascimento(rs.getDate("dataNascimento"));
				animalObject.setEspecie(rs.getString("especie").trim());
				animalObject.setFoto(rs.getString("foto"));				
				animalObject.setNome(rs.getString("nome").trim());
				animalObject.setRaca(rs.getString("raca").trim());
				animalObject.setResenha(rs.getString("resenha").trim());
				animalObject.setSituacao(rs.getString("descricao").trim());
				animalObject.setPorte(rs.getString("porte").trim());
				animalObject.setPelagem(rs.getString("pelagem").trim());
				if(rs.getString("deformidade")!=null){
					animalObject.setDeformidade(rs.getString("deformidade").trim());
				}				
				animalObject.setOrigemCadastro(rs.getString("origemCadastro").trim());
				animalObject.setLocalidadeLatitude(rs.getDouble("localidadeLatitude"));
				animalObject.setLocalidadeLongitude(rs.getDouble("localidadeLongitude"));
				animalObject.setSexo(rs.getString("sexo"));
				animalObject.setIdAnimal(rs.getInt("idAnimal"));	
				feiraObject.setIdFeira(rs.getInt("idFeira"));
				feiraObject.setNome(rs.getString("nomeFeira").trim());
				animalObject.setFeira(feiraObject);	
			}
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			fecharConexao(conexao,pstmt,rs);
		}
		return animalObject;			
	}
	
	/**
	 * Lists animals in 'Ativo' or 'Temporariamente Indisponível', on any fair, ordered by name;
	 * the situation field receives the raw id as text.
	 */
	public List<Animal> listaAnimaisSituacaoAtivoTemporariamenteIndisponivel(){
		automatic_verificaSolicitacoesVencidas();
		automatic_atualizaAnimaisFeiras();
		Animal animalObject = new Animal();
		Feira feiraObject = new Feira();
		Connection conexao=null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		conexao = criarConexao();
		Integer idSituacaoAtivo = 0;
		Integer idSituacaoTemporariamenteIndisponivel = 0;
		List<Animal> animalList = new ArrayList<Animal>();
		try {
			
			String selectSQL="select * from Situacao";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			rs = preparedStatement.executeQuery();
            
			while(rs.next()){
				if(("Ativo").equals(rs.getString("descricao").trim())){
					idSituacaoAtivo = rs.getInt("idSituacao");
				}else if(("Temporariamente Indisponível").equals(rs.getString("descricao").trim())){
					idSituacaoTemporariamenteIndisponivel = rs.getInt("idSituacao");
				}
			}
			rs.close();			
			
			selectSQL = "select * from Animal INNER JOIN Feira ON Animal.idFeira_Feira=Feira.idFeira where idSituacao_Situacao=? or idSituacao_Situacao=? ORDER BY nome";
			preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idSituacaoAtivo);
			preparedStatement.setInt(2, idSituacaoTemporariamenteIndisponivel);
            rs = preparedStatement.executeQuery();
            
			while(rs.next()){
				animalObject = new Animal();
				feiraObject = new Feira();
				animalObject.setCodigoAnimal(rs.getString("codigoAnimal").trim());
				animalObject.setCor(rs.getString("cor").trim());
				animalObject.setDataNascimento(rs.getDate("dataNascimento"));
				animalObject.setEspecie(rs.getString("especie").trim());
				animalObject.setFoto(rs.getString("foto"));
				feiraObject.setIdFeira(rs.getInt("idFeira"));
				feiraObject.setNome(rs.getString("nomeFeira").trim());
				animalObject.setFeira(feiraObject);				
				animalObject.setNome(rs.getString("nome").trim());
				animalObject.setRaca(rs.getString("raca").trim());
				animalObject.setResenha(rs.getString("resenha").trim());
				animalObject.setSituacao(rs.getString("idSituacao_Situacao"));
				animalObject.setPorte(rs.getString("porte").trim());
				animalObject.setPelagem(rs.getString("pelagem").trim());
				if(rs.getString("deformidade")!=null){
					animalObject.setDeformidade(rs.getString("deformidade").trim());
				}				
				animalObject.setOrigemCadastro(rs.getString("origemCadastro").trim());
				animalObject.setLocalidadeLatitude(rs.getDouble("localidadeLatitude"));
				animalObject.setLocalidadeLongitude(rs.getDouble("localidadeLongitude"));
				animalObject.setSexo(rs.getString("sexo"));
				animalObject.setIdAnimal(rs.getInt("idAnimal"));				
				animalList.add(animalObject);
			}
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			fecharConexao(conexao,pstmt,rs);
		}
		return animalList;			
	}
	
	/**
	 * Searches animals by partial, case-insensitive name, breed, colour and species. tipoAcesso
	 * "adm" sees every animal; any other value sees only animals in 'Ativo', 'Em processo de
	 * Adoção' or 'Temporariamente Indisponível' that are on the no-fair row.
	 */
	public List<Animal> buscaAnimais(String tipoAcesso,String nome,String raca,String cor,String especie){
		automatic_verificaSolicitacoesVencidas();
		automatic_atualizaAnimaisFeiras();
		Animal animalObject = new Animal();
		Feira feiraObject = new Feira();
		Connection conexao=null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		conexao = criarConexao();
		Integer idFeira = 0;
		Integer idSituacaoAtivo = 0;
		Integer idSituacaoEmProcessoAdocao = 0; 
		Integer idSituacaoTemporariamenteIndisponivel = 0;		
		List<Animal> animalList = new ArrayList<Animal>();
		try {
			String selectSQL="select * from Feira where nomefeira=?";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setString(1, "Nenhuma_!@#$%");
			rs = preparedStatement.executeQuery();
			
			while(rs.next()){
				idFeira = rs.getInt("idFeira");
			}
			rs.close();	
			
			if(("adm").equals(tipoAcesso)){
				selectSQL = "select * from Animal INNER JOIN Feira ON Animal.idFeira_Feira=Feira.idFeira INNER JOIN Situacao ON Animal.idSituacao_Situacao=Situacao.idSituacao where nome ILIKE ? and raca ILIKE ? and cor ILIKE ? and especie ILIKE ? ORDER BY nome";
				preparedStatement = conexao.prepareStatement(selectSQL);
				// Each term is wrapped in % for ILIKE, so an empty term matches every value; a
				// null term becomes the literal text "null" through string concatenation, and % or
				// _ typed by the user act as wildcards.
				preparedStatement.setString(1, "%"+nome+"%");    
				preparedStatement.setString(2, "%"+raca+"%");
				preparedStatement.setString(3, "%"+cor+"%");
				preparedStatement.setString(4, "%"+especie+"%");
	            
				rs = preparedStatement.executeQuery();

				while(rs.next()){
					animalObject = new Animal();
					feiraObject = new Feira();
					animalObject.setCodigoAnimal(rs.getString("codigoAnimal").trim());
					animalObject.setCor(rs.getString("cor").trim());
					animalObject.setDataNascimento(rs.getDate("dataNascimento"));
					animalObject.setEspecie(rs.getString("especie").trim());
					animalObject.setFoto(rs.getString("foto"));
					feiraObject.setIdFeira(rs.getInt("idFeira"));
					feiraObject.setNome(rs.getString("nomeFeira").trim());
					animalObject.setFeira(feiraObject);
					animalObject.setNome(rs.getString("nome").trim());
					animalObject.setRaca(rs.getString("raca").trim());
					animalObject.setResenha(rs.getString("resenha").trim());
					animalObject.setSituacao(rs.getString("descricao").trim());
					animalObject.setPorte(rs.getString("porte").trim());
					animalObject.setPelagem(rs.getString("pelagem").trim());
					if(rs.getString("deformidade")!=null){
						animalObject.setDeformidade(rs.getString("deformidade").trim());
					}				
					animalObject.setOrigemCadastro(rs.getString("origemCadastro").trim());
					animalObject.setLocalidadeLatitude(rs.getDouble("localidadeLatitude"));
					animalObject.setLocalidadeLongitude(rs.getDouble("localidadeLongitude"));
					animalObject.setSexo(rs.getString("sexo"));
					animalObject.setIdAnimal(rs.getInt("idAnimal"));				
					animalList.add(animalObject);
				}
				rs.close();
			}else{
				// The situation ids are needed only for the restricted search, so they are looked
				// up in this branch alone.
				selectSQL="select * from Situacao";
				preparedStatement = conexao.prepareStatement(selectSQL);
				rs = preparedStatement.executeQuery();
				
				while(rs.next()){
					if("Ativo".equals(rs.getString("descricao").trim())){
						idSituacaoAtivo = rs.getInt("idSituacao");
					}else if("Em processo de Adoção".equals(rs.getString("descricao").trim())){
						idSituacaoEmProcessoAdocao = rs.getInt("idSituacao");
					}else if("Temporariamente Indisponível".equals(rs.getString("descricao").trim())){
						idSituacaoTemporariamenteIndisponivel = rs.getInt("idSituacao");
					}
				}
				rs.close();
				
				// A situation missing from Situacao leaves its id at 0, and that term of the OR
				// then matches no animal.
				selectSQL = "select * from Animal INNER JOIN Feira ON Animal.idFeira_Feira=Feira.idFeira INNER JOIN Situacao ON Animal.idSituacao_Situacao=Situacao.idSituacao where nome ILIKE ? and raca ILIKE ? and cor ILIKE ? and especie ILIKE ? and (idSituacao_Situacao=? or idSituacao_Situacao=? or idSituacao_Situacao=?)"
						+ " and Animal.idFeira_Feira=? ORDER BY nome";
				preparedStatement = conexao.prepareStatement(selectSQL);
				preparedStatement.setString(1, "%"+nome+"%");
				preparedStatement.setString(2, "%"+raca+"%");
				preparedStatement.setString(3, "%"+cor+"%");
				preparedStatement.setString(4, "%"+especie+"%");
				preparedStatement.setInt(5, idSituacaoAtivo);
				preparedStatement.setInt(6, idSituacaoEmProcessoAdocao);
				preparedStatement.setInt(7, idSituacaoTemporariamenteIndisponivel);
				preparedStatement.setInt(8, idFeira);
	            rs = preparedStatement.executeQuery();
	            
				while(rs.next()){
					animalObject = new Animal();
					feiraObject = new Feira();
					animalObject.setCodigoAnimal(rs.getString("codigoAnimal").trim());
					animalObject.setCor(rs.getString("cor").trim());
					animalObject.setDataNascimento(rs.getDate("dataNascimento"));
					animalObject.setEspecie(rs.getString("especie").trim());
					animalObject.setFoto(rs.getString("foto"));
					feiraObject.setIdFeira(rs.getInt("idFeira"));
					feiraObject.setNome(rs.getString("nomeFeira").trim());
					animalObject.setFeira(feiraObject);					
					animalObject.setNome(rs.getString("nome").trim());
					animalObject.setRaca(rs.getString("raca").trim());
					animalObject.setResenha(rs.getString("resenha").trim());
					animalObject.setSituacao(rs.getString("descricao").trim());
					animalObject.setPorte(rs.getString("porte").trim());
					animalObject.setPelagem(rs.getString("pelagem").trim());
					if(rs.getString("deformidade")!=null){
						animalObject.setDeformidade(rs.getString("deformidade").trim());
					}				
					animalObject.setOrigemCadastro(rs.getString("origemCadastro").trim());
					animalObject.setLocalidadeLatitude(rs.getDouble("localidadeLatitude"));
					animalObject.setLocalidadeLongitude(rs.getDouble("localidadeLongitude"));
					animalObject.setSexo(rs.getString("sexo"));
					animalObject.setIdAnimal(rs.getInt("idAnimal"));				
					animalList.add(animalObject);
				}
				rs.close();				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			fecharConexao(conexao,pstmt,rs);
		}
		return animalList;			
	}
	
	/**
	 * Administrative search by partial animal name, fair name and codigoAnimal over all
	 * situations; the same % wrapping applies, so empty terms match everything.
	 */
	public List<Animal> buscaAnimaisAdm(String nome,String feira,String codigo){
		automatic_verificaSolicitacoesVencidas();
		automatic_atualizaAnimaisFeiras();
		Animal animalObject = new Animal();
		Feira feiraObject = new Feira();
		Connection conexao=null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		conexao = criarConexao();
		List<Animal> animalList = new ArrayList<Animal>();
		try {
			String selectSQL = "select * from Animal INNER JOIN Feira ON Animal.idFeira_Feira=Feira.idFeira INNER JOIN Situacao ON Animal.idSituacao_Situacao=Situacao.idSituacao where nome ILIKE ? and nomeFeira ILIKE ? and codigoAnimal ILIKE ? ORDER BY nome";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setString(1, "%"+nome+"%");    
			preparedStatement.setString(2, "%"+feira+"%");
			preparedStatement.setString(3, "%"+codigo+"%");
            
			rs = preparedStatement.executeQuery();

			while(rs.next()){
				animalObject = new Animal();
				feiraObject = new Feira();
				animalObject.setCodigoAnimal(rs.getString("codigoAnimal").trim());
				animalObject.setCor(rs.getString("cor").trim());
				animalObject.setDataNascimento(rs.getDate("dataNascimento"));
				animalObject.setEspecie(rs.getString("especie").trim());
				animalObject.setFoto(rs.getString("foto"));
				feiraObject.setIdFeira(rs.getInt("idFeira"));
				feiraObject.setNome(rs.getString("nomeFeira").trim());
				animalObject.setFeira(feiraObject);
				animalObject.setNome(rs.getString("nome").trim());
				animalObject.setRaca(rs.getString("raca").trim());
				animalObject.setResenha(rs.getString("resenha").trim());
				animalObject.setSituacao(rs.getString("descricao").trim());
				animalObject.setPorte(rs.getString("porte").trim());
				animalObject.setPelagem(rs.getString("pelagem").trim());
				if(rs.getString("deformidade")!=null){
					animalObject.setDeformidade(rs.getString("deformidade").trim());
				}				
				animalObject.setOrigemCadastro(rs.getString("origemCadastro").trim());
				animalObject.setLocalidadeLatitude(rs.getDouble("localidadeLatitude"));
				animalObject.setLocalidadeLongitude(rs.getDouble("localidadeLongitude"));
				animalObject.setSexo(rs.getString("sexo"));
				animalObject.setIdAnimal(rs.getInt("idAnimal"));				
				animalList.add(animalObject);
			}
			rs.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			fecharConexao(conexao,pstmt,rs);
		}
		return animalList;			
	}
	
	/**
	 * Lists the active follow-ups of every request for the animal, newest visit first, with the
	 * adopter's name. Unlike most listings it does not run the automatic passes. comentario and
	 * imagem are optional and stay unset when NULL.
	 */
	public List<Acompanhamento> listaAcompanhamentosRelacionados(Integer idAnimal){
		Connection conexao=null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		conexao = criarConexao();
		List<Acompanhamento> acompanhamentoList = new ArrayList<Acompanhamento>();
		try {

			String selectSQL = "select idSolicitacaoAdocao,nomeVoluntario,dataAcompanhamento,Acompanhamento.comentario,Acompanhamento.imagem,statusAcompanhamento,Acompanhamento.ativo,Usuario.nome AS nomeAdotante,idAcompanhamento from Acompanhamento"
					+ " INNER JOIN SolicitacaoAdocao ON Acompanhamento.idSolicitacaoAdocao_SolicitacaoAdocao=SolicitacaoAdocao.idSolicitacaoAdocao INNER JOIN Animal ON SolicitacaoAdocao.idAnimal_Animal=Animal.idAnimal"
					+ " INNER JOIN Usuario ON SolicitacaoAdocao.idUsuario_Usuario=Usuario.idUsuario where Acompanhamento.ativo=? and idAnimal=? ORDER BY dataAcompanhamento DESC";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setBoolean(1, true);
			preparedStatement.setInt(2, idAnimal);
			rs = preparedStatement.executeQuery();
            
			while(rs.next()){
				Acompanhamento acompanhamento = new Acompanhamento();
				Adotante adotante = new Adotante();
				acompanhamento.setIdAcompanhamento(rs.getInt("idAcompanhamento"));
				acompanhamento.setIdSolicitacaoAdocao_SolicitacaoAdocao(rs.getInt("idSolicitacaoAdocao"));
				acompanhamento.setNomeVoluntario(rs.getString("nomeVoluntario").trim());
				acompanhamento.setDataAcompanhamento(rs.getTimestamp("dataAcompanhamento"));
				if(rs.getString("comentario")!=null){
					acompanhamento.setComentario(rs.getString("comentario").trim());
				}
				if(rs.getString("imagem")!=null){
					acompanhamento.setImagem(rs.getString("imagem").trim());
				}
				acompanhamento.setAtivo(rs.getBoolean("ativo"));
				acompanhamento.setStatusAcompanhamento(rs.getString("statusAcompanhamento").trim());
				adotante.setNome(rs.getString("nomeAdotante").trim());
				acompanhamento.setAdotante(adotante);
				acompanhamentoList.add(acompanhamento);
			}
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			fecharConexao(conexao,pstmt,rs);
		}
		return acompanhamentoList;			
	}
	
	/**
	 * Lists the animal's active medical records, newest registration date first, after running the
	 * automatic passes. Text fields are copied without trimming.
	 */
	public List<Prontuario> listaProntuariosRelacionados(Integer idAnimal){
		automatic_verificaSolicitacoesVencidas();
		automatic_atualizaAnimaisFeiras();
		Connection conexao=null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		conexao = criarConexao();
		List<Prontuario> prontuarioList = new ArrayList<Prontuario>();
		try {
			
			String selectSQL = "select * from Prontuario where idAnimal_Animal=? and ativo=? ORDER BY dataRegistro DESC";
			PreparedStatement preparedStatement = conexao.prepareStatement(selectSQL);
			preparedStatement.setInt(1, idAnimal);
			preparedStatement.setBoolean(2, true);
			rs = preparedStatement.executeQuery();
            
			while(rs.next()){
				Prontuario prontuario = new Prontuario();
				prontuario.setIdProntuario(rs.getInt("idProntuario"));
				prontuario.setControleParasitas(rs.getString("controleParasitas"));
				prontuario.setDataRegistro(rs.getDate("dataRegistro"));
				prontuario.setPatologia(rs.getString("patologia"));
				prontuario.setRegistroAntiRabica(rs.getString("registroAntiRabica"));
				prontuario.setRegistroCastracao(rs.getString("registroCastracao"));
				prontuario.setRegistroMultipla(rs.getString("registroMultipla"));
				prontuario.setVeterinarioResponsavel(rs.getString("veterinarioResponsavel"));
				prontuario.setAtivo(rs.getBoolean("ativo"));
				prontuarioList.add(prontuario);
			}
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			fecharConexao(conexao,pstmt,rs);
		}
		return prontuarioList;			
	}
}
