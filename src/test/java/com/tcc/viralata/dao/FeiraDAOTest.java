/*
 * Exercises FeiraDAO and the fair-related parts of AnimalDAO against the test database. It covers
 * registering, editing and deleting fairs, the scheduled job that moves animals in and out of
 * running fairs, and the adoption, adopter and abandonment reports. Each test starts from
 * preparaBanco, which calls recriaBanco and registers Rex and Mel. The test then drives the DAOs
 * and checks results through their return values and through raw SQL with consulta and executa.
 * The feira, local and endereco helpers build inputs, with fair dates offset from the current
 * clock so a fair can lie in the past, present or future.
 */
package com.tcc.viralata.dao;

import static com.tcc.viralata.dao.BancoTeste.*;
import static org.junit.Assert.*;

import com.tcc.viralata.model.Endereco;
import com.tcc.viralata.model.Feira;
import com.tcc.viralata.model.PossiveisLocais;
import com.tcc.viralata.model.SolicitacaoAdocao;
import com.tcc.viralata.model.Status;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Feiras (FeiraDAO e a rotina de feiras do AnimalDAO) e os relatorios.
 */
public class FeiraDAOTest {

	/**
	 * Milliseconds in one day, 24 × 60 × 60 × 1000 = 86,400,000. It is declared long so that
	 * multiplying an int day count by it is done in long arithmetic and cannot overflow.
	 */
	private static final long UM_DIA = 24L * 60 * 60 * 1000;

	/**
	 * JUnit creates a new test instance for each test method, so these DAOs and the ids below are
	 * never shared between tests.
	 */
	private FeiraDAO feiraDao = new FeiraDAO();
	private AnimalDAO animalDao = new AnimalDAO();
	/**
	 * Ids of the two animals registered before every test. Tests pass them to the DAOs as strings
	 * built with "" + rex.
	 */
	private Integer rex;
	private Integer mel;

	@Before
	public void preparaBanco() throws Exception {
		// Counts asserted later, such as exactly one possible location or an empty location list,
		// assume this call leaves no fairs or locations behind.
		recriaBanco();
		rex = cadastraAnimal("Rex", "Cachorro");
		mel = cadastraAnimal("Mel", "Gato");
	}

	/**
	 * Offsets are whole days from now. feira(n, -1, 1) started yesterday and ends tomorrow, so it
	 * is already running. feira(n, 1, 2) has not started yet.
	 */
	private Feira feira(String nome, int diasInicio, int diasEncerramento) {
		Feira feira = new Feira();
		feira.setNome(nome);
		// diasInicio * UM_DIA is int times long, so it is computed as long. For 30 days that is
		// 2,592,000,000 ms, which is beyond the int range.
		feira.setDataInicio(new Date(System.currentTimeMillis() + diasInicio * UM_DIA));
		feira.setDataEncerramento(new Date(System.currentTimeMillis() + diasEncerramento * UM_DIA));
		feira.setOrganizadorResponsavel("Carlos");
		return feira;
	}

	private PossiveisLocais local(double latitude, double longitude) {
		PossiveisLocais local = new PossiveisLocais();
		local.setLatitude(latitude);
		local.setLongitude(longitude);
		// cidade(2) is the city id the first test reads back through getIdCidade_Cidade.
		local.setCidade(cidade(2));
		return local;
	}

	private Endereco endereco() {
		Endereco endereco = new Endereco();
		endereco.setRua("Av. Brasil");
		endereco.setNumero(500);
		endereco.setBairro("Centro");
		endereco.setCidade("Campinas");
		endereco.setEstado("SP");
		return endereco;
	}

	/**
	 * Registers the fair with a fixed location and address and returns getIdStatus, which the
	 * tests use as the new fair's idFeira. An empty varargs list registers the fair with no
	 * animals.
	 */
	private Integer cadastra(Feira feira, String... animais) {
		return feiraDao.cadastraFeira(feira, local(-22.9, -47.06), endereco(), animais).getIdStatus();
	}

	@Test
	public void cadastroDeFeiraGuardaLocalEAnimaisEReusaOLocal() throws Exception {
		Status status = feiraDao.cadastraFeira(feira("Feira de Maio", 1, 2), local(-22.9, -47.06), endereco(),
				new String[] { "" + rex, "" + mel });

		assertEquals("sucesso_cadastro", status.getStatus());
		assertEquals("Feira de Maio", consulta("select nomeFeira from Feira where idFeira=?", status.getIdStatus()));
		// consulta returns the raw column object, so int columns compare against Integer values
		// such as 2 and count(*) compares against Long values such as 2L.
		assertEquals(2, consulta("select numeroAnimais from Feira where idFeira=?", status.getIdStatus()));
		assertEquals("Feira de Maio", nomeFeira(rex));
		assertEquals("Feira de Maio", nomeFeira(mel));
		assertEquals(2L, consulta("select count(*) from HistoricoFeiraAnimal where idFeira_Feira=?", status.getIdStatus()));
		List<PossiveisLocais> locais = feiraDao.listaPossiveisLocais();
		assertEquals(1, locais.size());
		// The location name is composed from the address as rua, numero - bairro | cidade/estado.
		assertEquals("Av. Brasil, 500 - Centro | Campinas/SP", locais.get(0).getNome());
		assertEquals(Integer.valueOf(2), locais.get(0).getIdCidade_Cidade());

		// These are the same coordinates as the first fair, so the possible-location list stays at
		// one. The null animal array stores numeroAnimais 0.
		assertEquals("sucesso_cadastro", feiraDao.cadastraFeira(feira("Feira de Junho", 30, 31), local(-22.9, -47.06), endereco(), null).getStatus());
		assertEquals(1, feiraDao.listaPossiveisLocais().size());
		assertEquals(0, consulta("select numeroAnimais from Feira where nomeFeira=?", "Feira de Junho"));

		// A repeated fair name is rejected even though the coordinates differ.
		assertEquals("feira_ja_existente", feiraDao.cadastraFeira(feira("Feira de Maio", 1, 2), local(-23.5, -46.6), endereco(), null).getStatus());
	}

	@Test
	public void alteracaoDeFeiraIncluiERetiraAnimais() throws Exception {
		Integer tom = cadastraAnimal("Tom", "Gato");
		Integer idFeira = cadastra(feira("Feira de Maio", 1, 2), "" + rex, "" + mel);
		Feira alterada = feira("Feira de Maio II", 1, 3);
		alterada.setIdFeira(idFeira);

		// Rex is dropped, Mel is kept and Tom is added; the asserts below check each of the three
		// cases.
		assertEquals("sucesso_alteracao", feiraDao.alteraFeira(alterada, new String[] { "" + mel, "" + tom }).getStatus());

		// Nenhuma_!@#$% is the fair name these tests expect for an animal that is in no fair.
		assertEquals("Nenhuma_!@#$%", nomeFeira(rex));
		assertEquals("Feira de Maio II", nomeFeira(tom));
		// Related animals come back as comma-joined ids, in the order mel, tom.
		assertEquals(mel + "," + tom, feiraDao.retornaAnimaisRelacionados(idFeira));
		assertEquals(1L, consulta("select count(*) from HistoricoFeiraAnimal where idFeira_Feira=? and idAnimal_Animal=?", idFeira, tom));
		// After the removal the test expects two history rows linking Rex to the fair named
		// Nenhuma_!@#$%.
		assertEquals(2L, consulta("select count(*) from HistoricoFeiraAnimal INNER JOIN Feira ON idFeira_Feira=idFeira where nomeFeira=? and idAnimal_Animal=?", "Nenhuma_!@#$%", rex));

		// Editing again with a single animal must bring numeroAnimais down to 1, so the stored
		// count follows the latest list.
		assertEquals("sucesso_alteracao", feiraDao.alteraFeira(alterada, new String[] { "" + mel }).getStatus());
		assertEquals(1, consulta("select numeroAnimais from Feira where idFeira=?", idFeira));
	}

	@Test
	public void cadastroDeFeiraUsaOProprioIdMesmoComFeiraMaisNovaDeOutraSessao() throws Exception {
		// Inserts a fair with a higher id directly, outside FeiraDAO. If registration looked up
		// the newest fair instead of keeping its own id, Rex would be linked to this row and both
		// asserts would fail.
		executa("insert into Feira (idFeira, nomeFeira, ativo) values (?, ?, true)", 1000, "Feira de Outra Sessao");

		Integer idFeira = cadastra(feira("Feira de Maio", 1, 2), "" + rex);

		assertEquals("Feira de Maio", consulta("select nomeFeira from Feira where idFeira=?", idFeira));
		assertEquals("Feira de Maio", nomeFeira(rex));
	}

	@Test
	public void falhaNoMeioDoCadastroOuDaAlteracaoNaoDeixaFeiraPelaMetade() throws Exception {
		// "Mel" is not a numeric id, so processing the list fails after Rex. The asserts require
		// that no fair, no link for Rex and no location remain afterwards.
		assertEquals("erro_rede", feiraDao.cadastraFeira(feira("Feira de Maio", 1, 2), local(-22.9, -47.06), endereco(),
				new String[] { "" + rex, "Mel" }).getStatus());
		assertNull(consulta("select idFeira from Feira where nomeFeira=?", "Feira de Maio"));
		assertEquals("Nenhuma_!@#$%", nomeFeira(rex));
		assertTrue(feiraDao.listaPossiveisLocais().isEmpty());

		Integer idFeira = cadastra(feira("Feira de Junho", 1, 2), "" + rex);
		Feira alterada = feira("Feira de Julho", 1, 2);
		alterada.setIdFeira(idFeira);
		// The same rule holds for editing: a failing animal list must leave the old fair name in
		// place.
		assertEquals("erro_rede", feiraDao.alteraFeira(alterada, new String[] { "Mel" }).getStatus());
		assertEquals("Feira de Junho", consulta("select nomeFeira from Feira where idFeira=?", idFeira));
	}

	@Test
	public void exclusaoDeFeiraATiraDaListaELiberaOsAnimais() throws Exception {
		Integer maio = cadastra(feira("Feira de Maio", 1, 2), "" + rex);
		cadastra(feira("Feira de Abril", 3, 4));

		List<Feira> feiras = feiraDao.listaFeiras();
		assertEquals(2, feiras.size());
		// Expects Feira de Abril first, even though it starts two days after Feira de Maio.
		assertEquals("Feira de Abril", feiras.get(0).getNome());
		// The latitude comes back from the stored location and is compared with a 0.0001
		// tolerance.
		assertEquals(-22.9, feiras.get(1).getLatitude(), 0.0001);
		assertEquals(Integer.valueOf(1), feiras.get(1).getNumeroAnimais());

		// Deleting hides the fair from listaFeiras and frees Rex.
		assertEquals("sucesso_exclusao", feiraDao.excluiFeira(maio).getStatus());
		assertEquals(1, feiraDao.listaFeiras().size());
		assertEquals("Nenhuma_!@#$%", nomeFeira(rex));
	}

	@Test
	public void animalDeFeiraEmAndamentoFicaIndisponivelEVoltaQuandoElaAcaba() throws Exception {
		Integer idFeira = cadastra(feira("Feira de Maio", -1, 1), "" + rex);

		// The fair started yesterday and ends tomorrow, so this run must mark Rex as temporarily
		// unavailable.
		animalDao.automatic_atualizaAnimaisFeiras();
		assertEquals("Temporariamente Indisponível", situacao(rex));

		// Moves the end one hour into the past with PostgreSQL-style interval arithmetic, so the
		// next run sees the fair as finished.
		executa("update Feira set dataEncerramento=now() - interval '1 hour' where idFeira=?", idFeira);
		animalDao.automatic_atualizaAnimaisFeiras();
		assertEquals("Nenhuma_!@#$%", nomeFeira(rex));
		assertEquals(2L, consulta("select count(*) from HistoricoFeiraAnimal INNER JOIN Feira ON idFeira_Feira=idFeira where nomeFeira=? and idAnimal_Animal=?", "Nenhuma_!@#$%", rex));
	}

	@Test
	public void animalAdotadoDuranteAFeiraNaoVoltaAFicarIndisponivel() throws Exception {
		cadastra(feira("Feira de Maio", -1, 1), "" + rex);
		animalDao.automatic_atualizaAnimaisFeiras();

		// Rex is adopted in the middle of a running fair. The next scheduled run must not
		// overwrite his Inativo situation with the fair status.
		assertEquals("sucesso_liberacao", animalDao.liberarAdocao(rex, cadastraAdotante("Maria Silva", "maria"), new MockHttpServletRequest()).getStatus());
		animalDao.automatic_atualizaAnimaisFeiras();

		assertEquals("Inativo", situacao(rex));
	}

	@Test
	public void relatorioDeAdocoesPegaOPeriodoAteOFimDoUltimoDia() throws Exception {
		Integer maria = cadastraAdotante("Maria Silva", "maria");
		animalDao.liberarAdocao(rex, maria, new MockHttpServletRequest());
		animalDao.liberarAdocao(mel, maria, new MockHttpServletRequest());
		// Backdates Mel's adoption by ten days, which puts it outside the three-day window queried
		// below.
		executa("update SolicitacaoAdocao set dataAlteracaoStatus=now() - interval '10 days' where idAnimal_Animal=?", mel);

		// Both bounds are java.sql.Date values at midnight. Rex was adopted today after midnight,
		// so he is found only if the end bound covers the whole last day. Mel's adoption, ten days
		// back, falls before the start bound.
		List<SolicitacaoAdocao> adocoes = animalDao.relatorioAdocoes(java.sql.Date.valueOf(LocalDate.now().minusDays(3)),
				java.sql.Date.valueOf(LocalDate.now()));

		assertEquals(1, adocoes.size());
		assertEquals("Rex", adocoes.get(0).getAnimal().getNome());
		assertEquals("Maria Silva", adocoes.get(0).getUsuario().getNome());
	}

	@Test
	public void relatorioDeAdotantesContaAdocoesConcluidas() throws Exception {
		Integer joana = cadastraAdotante("Joana Lima", "joana");
		Integer maria = cadastraAdotante("Maria Silva", "maria");
		animalDao.liberarAdocao(rex, joana, new MockHttpServletRequest());
		animalDao.liberarAdocao(mel, maria, new MockHttpServletRequest());
		animalDao.liberarAdocao(cadastraAnimal("Tom", "Gato"), maria, new MockHttpServletRequest());
		// Bob's request is only opened, not concluded, so Joana's count stays at 1.
		animalDao.solicitarAdocao(cadastraAnimal("Bob", "Cachorro"), joana, "novaSolicitacao");

		List<SolicitacaoAdocao> adotantes = new UsuarioDAO().relatorioAdotantes();

		// Maria, with two adoptions, is expected first and Joana, with one, second.
		assertEquals(2, adotantes.size());
		assertEquals("Maria Silva", adotantes.get(0).getNome());
		assertEquals(Integer.valueOf(2), adotantes.get(0).getQuantidadeAnimaisAdotados());
		assertEquals(Integer.valueOf(1), adotantes.get(1).getQuantidadeAnimaisAdotados());
	}

	@Test
	public void abandonoSoApareceComAnimalDeOrigemAbandono() throws Exception {
		// Neither Rex nor Mel has origemCadastro Abandono yet, so the check must be false.
		assertFalse(animalDao.verificaAbandono());

		executa("update Animal set origemCadastro=? where idAnimal=?", "Abandono", mel);
		assertTrue(animalDao.verificaAbandono());
	}
}
