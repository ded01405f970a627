/*
 * Drives the adoption request workflow through AnimalDAO and UsuarioDAO and checks the resulting
 * rows. A first request puts the animal in process and later requests wait in a queue. An agent
 * then decides, finalizes or cancels, the scheduled job cancels approvals whose attendance
 * deadline has passed, and viewing locks restrict who may open a request. Each test starts with
 * the adopters Maria and Joana and the dog Rex, and reads statuses, animal situations and
 * reputations back with raw SQL. Helpers wrap the common sequences; for example, aprovada is
 * solicita followed by an approval decision.
 */
package com.tcc.viralata.dao;

import static com.tcc.viralata.dao.BancoTeste.*;
import static org.junit.Assert.*;

import com.tcc.viralata.model.SolicitacaoAdocao;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Solicitacoes de adocao: pedido e fila, bloqueio de visualizacao, decisao, finalizacao,
 * cancelamento, liberacao pelo agente, historicos e vencimento do prazo de comparecimento.
 */
public class SolicitacaoAdocaoTest {

	private UsuarioDAO usuarioDao = new UsuarioDAO();
	private AnimalDAO animalDao = new AnimalDAO();
	/**
	 * There is one request per test instance. The DAOs put their e-mail lists and objects into its
	 * session, and the tests read them back after each call.
	 */
	private MockHttpServletRequest request = new MockHttpServletRequest();
	private Integer maria;
	private Integer joana;
	private Integer rex;

	@Before
	public void preparaBanco() throws Exception {
		// Assertions such as zero requests after a refused call assume no request rows survive
		// this call.
		recriaBanco();
		maria = cadastraAdotante("Maria Silva", "maria");
		joana = cadastraAdotante("Joana Lima", "joana");
		rex = cadastraAnimal("Rex", "Cachorro");
	}

	/**
	 * Asks for adoption and returns the newest request id for that animal and adopter. It uses
	 * max, so a repeated request still yields the latest id.
	 */
	private Integer solicita(Integer idAnimal, Integer idUsuario) throws Exception {
		animalDao.solicitarAdocao(idAnimal, idUsuario, "novaSolicitacao");
		return (Integer) consulta("select max(idSolicitacaoAdocao) from SolicitacaoAdocao where idAnimal_Animal=? and idUsuario_Usuario=?", idAnimal, idUsuario);
	}

	/**
	 * Builds the minimal request object that the decision, finalization and cancellation calls
	 * need: the id, the adopter and a fixed descricao, which the denial test expects to be stored.
	 */
	private SolicitacaoAdocao solicitacao(Integer idSolicitacao, Integer idUsuario) {
		SolicitacaoAdocao solicitacao = new SolicitacaoAdocao();
		solicitacao.setIdSolicitacaoAdocao(idSolicitacao);
		solicitacao.setIdUsuario_Usuario(idUsuario);
		solicitacao.setDescricao("Moradia sem espaço para o animal.");
		return solicitacao;
	}

	/**
	 * The approval's return value is ignored here; callers check its effects through status and
	 * reputacao.
	 */
	private Integer aprovada(Integer idAnimal, Integer idUsuario) throws Exception {
		Integer idSolicitacao = solicita(idAnimal, idUsuario);
		usuarioDao.decisaoSolicitacao(solicitacao(idSolicitacao, idUsuario), "Aprovar", request);
		return idSolicitacao;
	}

	/**
	 * Returns the request's status text through the join to Status. Request statuses such as Em
	 * Processo de Adoção and animal situations such as Em processo de Adoção differ in letter case
	 * in these asserts.
	 */
	private Object status(Integer idSolicitacao) throws Exception {
		return consulta("select Status.descricao from SolicitacaoAdocao INNER JOIN Status ON idStatus_Status=idStatus where idSolicitacaoAdocao=?", idSolicitacao);
	}

	/**
	 * The tests trace reputation as +5 per approval, -5 per denial, +20 on finalization and -10
	 * when an approved request is cancelled.
	 */
	private Object reputacao(Integer idUsuario) throws Exception {
		return consulta("select reputacao from Adotante where idUsuario_Usuario=?", idUsuario);
	}

	@Test
	public void solicitacaoPoeAnimalEmProcessoEOutroAdotanteEntraNaFila() throws Exception {
		// The first request goes into analysis, and the animal's situation changes to in process.
		assertEquals("sucesso_solicitacao", animalDao.solicitarAdocao(rex, maria, "novaSolicitacao").getStatus());
		Integer daMaria = (Integer) consulta("select idSolicitacaoAdocao from SolicitacaoAdocao where idUsuario_Usuario=?", maria);
		assertEquals("Em Análise", status(daMaria));
		assertEquals("Em processo de Adoção", situacao(rex));

		// A second adopter asking for the same animal is queued instead of analysed.
		assertEquals("sucesso_solicitacao", animalDao.solicitarAdocao(rex, joana, "novaSolicitacao").getStatus());
		Integer daJoana = (Integer) consulta("select idSolicitacaoAdocao from SolicitacaoAdocao where idUsuario_Usuario=?", joana);
		assertEquals("Em fila de espera para análise", status(daJoana));

		// A repeat request from the same adopter is refused and adds no row, so the count stays at
		// 2.
		assertEquals("solicitacao_ja_realizada", animalDao.solicitarAdocao(rex, maria, "novaSolicitacao").getStatus());
		assertEquals(2L, consulta("select count(*) from SolicitacaoAdocao"));
	}

	@Test
	public void falhaNaSolicitacaoNaoApagaOPedidoDeOutroAdotante() throws Exception {
		Integer daMaria = solicita(rex, maria);

		// An action other than novaSolicitacao, on a different animal, returns erro_rede. Maria's
		// earlier request must stay untouched.
		assertEquals("erro_rede", animalDao.solicitarAdocao(cadastraAnimal("Mel", "Gato"), joana, "outraAcao").getStatus());

		assertEquals("Em Análise", status(daMaria));
	}

	@Test
	public void animalInativoNaoRecebeSolicitacao() throws Exception {
		// After excluirAnimal the animal no longer accepts requests, and no row is written.
		animalDao.excluirAnimal(rex);

		assertEquals("erro_solicitacoes_encerradas", animalDao.solicitarAdocao(rex, maria, "novaSolicitacao").getStatus());
		assertEquals(0L, consulta("select count(*) from SolicitacaoAdocao"));
	}

	@Test
	public void bloqueioDeVisualizacaoSoAutorizaQuemBloqueou() throws Exception {
		Integer idSolicitacao = solicita(rex, maria);

		// User 901 takes the lock, and any other user, here 902, is refused until the lock is
		// released.
		assertEquals("sucesso_bloqueio", usuarioDao.bloqueioVisualizacao(901, idSolicitacao).getStatus());
		assertEquals("acesso_nao_autorizado", usuarioDao.verificaAcessoVisualizacao(902, idSolicitacao).getStatus());
		assertEquals("acesso_autorizado", usuarioDao.verificaAcessoVisualizacao(901, idSolicitacao).getStatus());

		assertEquals("sucesso_desbloqueio", usuarioDao.desbloqueioVisualizacao(idSolicitacao).getStatus());
		assertEquals("acesso_autorizado", usuarioDao.verificaAcessoVisualizacao(902, idSolicitacao).getStatus());

		// Locks again, then releases every lock held by 901 in a single call.
		usuarioDao.bloqueioVisualizacao(901, idSolicitacao);
		assertEquals("sucesso_desbloqueio", usuarioDao.desbloqueioTodasVisualizacoes(901).getStatus());
		assertEquals("acesso_autorizado", usuarioDao.verificaAcessoVisualizacao(902, idSolicitacao).getStatus());
	}

	@Test
	public void aprovacaoDaPrazoDeDezDiasESobeAReputacao() throws Exception {
		Integer idSolicitacao = solicita(rex, maria);

		assertEquals("sucesso_decisao", usuarioDao.decisaoSolicitacao(solicitacao(idSolicitacao, maria), "Aprovar", request).getStatus());

		assertEquals("Em Processo de Adoção", status(idSolicitacao));
		// A PostgreSQL-style date cast: the number of days between the deadline and today must be
		// exactly 10.
		assertEquals(10, consulta("select dataValidadeComparecimento::date - current_date from SolicitacaoAdocao where idSolicitacaoAdocao=?", idSolicitacao));
		assertEquals(5, reputacao(maria));
		// The approval leaves the request, together with its adopter's e-mail, in the session
		// under decisaoSolicitacaoEmail.
		SolicitacaoAdocao email = (SolicitacaoAdocao) request.getSession().getAttribute("decisaoSolicitacaoEmail");
		assertEquals(idSolicitacao, email.getIdSolicitacaoAdocao());
		assertEquals("maria@exemplo.com", email.getAdotante().getEmail());
	}

	@Test
	public void negacaoPassaAVezParaAFilaOuLiberaOAnimal() throws Exception {
		Integer daMaria = solicita(rex, maria);
		Integer daJoana = solicita(rex, joana);

		// Denying Maria stores the given reason, takes her reputation from 0 to -5 and promotes
		// Joana from the queue, so Rex stays in process.
		assertEquals("sucesso_decisao", usuarioDao.decisaoSolicitacao(solicitacao(daMaria, maria), "Negar", request).getStatus());
		assertEquals("Negada", status(daMaria));
		assertEquals("Moradia sem espaço para o animal.", consulta("select descricao from SolicitacaoAdocao where idSolicitacaoAdocao=?", daMaria));
		assertEquals(-5, reputacao(maria));
		assertEquals("Em Análise", status(daJoana));
		assertEquals("Em processo de Adoção", situacao(rex));

		// With the queue now empty, a denial returns Rex to Ativo.
		usuarioDao.decisaoSolicitacao(solicitacao(daJoana, joana), "Negar", request);
		assertEquals("Ativo", situacao(rex));
	}

	@Test
	public void decisaoSobreAnimalInativoEhRecusada() throws Exception {
		Integer idSolicitacao = solicita(rex, maria);
		// The animal is deactivated after the request was made. The decision is refused and the
		// request keeps its status.
		animalDao.excluirAnimal(rex);

		assertEquals("erro_processo_adocao", usuarioDao.decisaoSolicitacao(solicitacao(idSolicitacao, maria), "Aprovar", request).getStatus());
		assertEquals("Em Análise", status(idSolicitacao));
	}

	@Test
	public void finalizacaoConcluiAdocaoENegaOsOutrosPedidos() throws Exception {
		Integer daMaria = aprovada(rex, maria);
		Integer daJoana = solicita(rex, joana);

		// Finalization must be enabled first; enabling it sets indicativoTermoGerado.
		assertEquals("sucesso_habilitacao_finalizacao", usuarioDao.habilitaFinalizacaoAdocao(daMaria).getStatus());
		assertEquals(true, consulta("select indicativoTermoGerado from SolicitacaoAdocao where idSolicitacaoAdocao=?", daMaria));

		// Completing the adoption takes Maria from 5 to 25 and makes Rex Inativo. Joana's queued
		// request is denied and listed in the session under
		// listaSolicitacoesNegadasAdocaoConcluida.
		assertEquals("sucesso_adocao", usuarioDao.finalizarAdocao(solicitacao(daMaria, maria), request).getStatus());
		assertEquals("Concluída", status(daMaria));
		assertEquals(25, reputacao(maria));
		assertEquals("Inativo", situacao(rex));
		assertEquals("Negada", status(daJoana));
		List<?> negadas = (List<?>) request.getSession().getAttribute("listaSolicitacoesNegadasAdocaoConcluida");
		assertEquals(daJoana, ((SolicitacaoAdocao) negadas.get(0)).getIdSolicitacaoAdocao());
	}

	@Test
	public void cancelamentoLiberaAnimalESoValeParaSolicitacaoAprovada() throws Exception {
		Integer idSolicitacao = aprovada(rex, maria);

		// Cancelling the approved request takes Maria from 5 to 5 - 10 = -5 and makes Rex
		// available again.
		assertEquals("sucesso_cancelamento", usuarioDao.cancelarSolicitacao(solicitacao(idSolicitacao, maria), request).getStatus());
		assertEquals("Cancelada", status(idSolicitacao));
		assertEquals(-5, reputacao(maria));
		assertEquals("Ativo", situacao(rex));

		// A second cancel on an already cancelled request fails and must not change the reputation
		// again.
		assertEquals("erro_rede", usuarioDao.cancelarSolicitacao(solicitacao(idSolicitacao, maria), request).getStatus());
		assertEquals(-5, reputacao(maria));
	}

	@Test
	public void cancelamentoPassaAVezParaAFila() throws Exception {
		Integer daMaria = aprovada(rex, maria);
		Integer daJoana = solicita(rex, joana);

		// With Joana queued, cancelling Maria's approval promotes Joana instead of freeing Rex.
		usuarioDao.cancelarSolicitacao(solicitacao(daMaria, maria), request);

		assertEquals("Em Análise", status(daJoana));
		assertEquals("Em processo de Adoção", situacao(rex));
	}

	@Test
	public void liberacaoPeloAgenteConcluiAdocaoENegaOsOutros() throws Exception {
		Integer daMaria = solicita(rex, maria);
		Integer daJoana = solicita(rex, joana);

		// The agent releases Rex straight to Joana. Her pending request is concluded and Maria's
		// is denied. The denied requests go into the session under listaSolicitacoesNegadas, which
		// is a different key from the one the finalization path uses.
		assertEquals("sucesso_liberacao", animalDao.liberarAdocao(rex, joana, request).getStatus());
		assertEquals("Concluída", status(daJoana));
		assertEquals("Negada", status(daMaria));
		assertEquals("Inativo", situacao(rex));
		List<?> negadas = (List<?>) request.getSession().getAttribute("listaSolicitacoesNegadas");
		assertEquals(daMaria, ((SolicitacaoAdocao) negadas.get(0)).getIdSolicitacaoAdocao());

		// Mel has no request at all. The release still succeeds and leaves a concluded request for
		// Mel.
		Integer mel = cadastraAnimal("Mel", "Gato");
		assertEquals("sucesso_liberacao", animalDao.liberarAdocao(mel, maria, request).getStatus());
		assertEquals("Concluída", consulta("select Status.descricao from SolicitacaoAdocao INNER JOIN Status ON idStatus_Status=idStatus where idAnimal_Animal=?", mel));
	}

	@Test
	public void liberacaoDeAnimalEmProcessoComOutroAdotanteEhRecusada() throws Exception {
		Integer daMaria = aprovada(rex, maria);

		// Rex is already approved for Maria, so releasing him to Joana is refused and nothing
		// changes.
		assertEquals("erro_processo_adocao", animalDao.liberarAdocao(rex, joana, request).getStatus());
		assertEquals("Em Processo de Adoção", status(daMaria));
		assertEquals("Em processo de Adoção", situacao(rex));
	}

	@Test
	public void historicosSeparamAsSolicitacoesPorStatus() throws Exception {
		Integer mel = cadastraAnimal("Mel", "Gato");
		Integer tom = cadastraAnimal("Tom", "Gato");
		// Builds one request per status: Rex approved for Maria, Mel open for Joana, and Tom
		// released (concluded) to Maria.
		Integer aprovadaMaria = aprovada(rex, maria);
		Integer abertaJoana = solicita(mel, joana);
		animalDao.liberarAdocao(tom, maria, request);
		// Clears the open request's descricao; the request must still be listed as open.
		executa("update SolicitacaoAdocao set descricao=null where idSolicitacaoAdocao=?", abertaJoana);

		// Maria's history holds Rex and then Tom, in that order, and does not include Joana's
		// request.
		List<SolicitacaoAdocao> daMaria = usuarioDao.retornaHistoricoSolicitacoesAdocao(maria);
		assertEquals(2, daMaria.size());
		assertEquals("Rex", daMaria.get(0).getNome());
		assertEquals("Em Processo de Adoção", daMaria.get(0).getStatus_descricao());
		assertEquals("Tom", daMaria.get(1).getNome());

		List<SolicitacaoAdocao> emAberto = usuarioDao.retornaHistoricoSolicitacoesAdocaoEmAberto();
		assertEquals(1, emAberto.size());
		assertEquals(abertaJoana, emAberto.get(0).getIdSolicitacaoAdocao());
		assertEquals("Joana Lima", emAberto.get(0).getAdotante().getNome());
		assertEquals("Em Análise", emAberto.get(0).getStatus_descricao());

		List<SolicitacaoAdocao> emProcesso = usuarioDao.retornaHistoricoSolicitacoesAdocaoEmProcessoAdocao();
		assertEquals(1, emProcesso.size());
		assertEquals(aprovadaMaria, emProcesso.get(0).getIdSolicitacaoAdocao());
		assertEquals("Em Processo de Adoção", emProcesso.get(0).getStatus_descricao());

		List<SolicitacaoAdocao> concluidas = usuarioDao.retornaHistoricoSolicitacoesAdocaoConcluidas();
		assertEquals(1, concluidas.size());
		assertEquals("Tom", concluidas.get(0).getAnimal().getNome());
		assertEquals("Concluída", concluidas.get(0).getStatus_descricao());
	}

	@Test
	public void solicitacaoVencidaEhCanceladaEPassaAVezParaAFila() throws Exception {
		Integer mel = cadastraAnimal("Mel", "Gato");
		Integer tom = cadastraAnimal("Tom", "Gato");
		Integer vencidaRex = aprovada(rex, maria);
		Integer filaRex = solicita(rex, joana);
		Integer vencidaMel = aprovada(mel, joana);
		Integer noPrazo = aprovada(tom, maria);
		// Moves the deadlines of Rex's and Mel's approvals to one day ago; Tom's approval stays
		// within its ten days.
		executa("update SolicitacaoAdocao set dataValidadeComparecimento=now() - interval '1 day' where idSolicitacaoAdocao in (?,?)", vencidaRex, vencidaMel);

		// The job cancels both expired approvals, promotes Joana's queued request on Rex, frees
		// Mel and leaves Tom alone. Joana, approved once, falls from 5 to -5.
		assertEquals("sucesso_cancelamento", animalDao.automatic_verificaSolicitacoesVencidas().getStatus());

		assertEquals("Cancelada", status(vencidaRex));
		assertEquals("Em Análise", status(filaRex));
		assertEquals("Em processo de Adoção", situacao(rex));
		assertEquals("Cancelada", status(vencidaMel));
		assertEquals("Ativo", situacao(mel));
		assertEquals(-5, reputacao(joana));
		assertEquals("Em Processo de Adoção", status(noPrazo));
	}
}
