/*
 * Runs AnimalDAO against a database rebuilt before each test. Results are checked both through the
 * objects the DAO returns and through direct SQL run with BancoTeste. Every test starts with one
 * animal, rex, and adds the animals, adopters, fairs and adoption requests it needs. The
 * assertions fix the status keys, the codigoAnimal and foto formats, situation names, list orders
 * and reputation totals the DAO must produce. One test checks Acompanhamento ordering without
 * touching the database.
 */
package com.tcc.viralata.dao;

import static com.tcc.viralata.dao.BancoTeste.*;
import static org.junit.Assert.*;

import com.tcc.viralata.model.Acompanhamento;
import com.tcc.viralata.model.Animal;
import com.tcc.viralata.model.Prontuario;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Animais, prontuarios e acompanhamentos dos animais adotados (AnimalDAO) sobre o banco de teste.
 */
public class AnimalDAOTest {

	/**
	 * One day in milliseconds, 86400000; the long type makes diasAtras * UM_DIA a long product.
	 */
	private static final long UM_DIA = 24L * 60 * 60 * 1000;

	private AnimalDAO animalDao = new AnimalDAO();
	private Integer rex;

	/**
	 * Rebuilding from schema.sql before every test keeps the tests independent of each other's
	 * rows. Rex is registered afresh each time, so its id is read back rather than assumed.
	 */
	@Before
	public void preparaBanco() throws Exception {
		recriaBanco();
		rex = cadastraAnimal("Rex", "Cachorro");
	}

	/**
	 * Inserts an active fair, finds its id by name and moves the animal onto it. Fair names must
	 * be unique within a test, or the lookup may return another row.
	 */
	private Integer poeEmFeira(Integer idAnimal, String nomeFeira) throws Exception {
		executa("insert into Feira (nomeFeira, ativo) values (?, true)", nomeFeira);
		Integer idFeira = (Integer) consulta("select idFeira from Feira where nomeFeira=?", nomeFeira);
		executa("update Animal set idFeira_Feira=? where idAnimal=?", idFeira, idAnimal);
		return idFeira;
	}

	/**
	 * Keeps list order, so comparisons such as [Bob, Mel, Rex, Tom] also check the ordering.
	 */
	private List<String> nomes(List<Animal> animais) {
		List<String> nomes = new ArrayList<String>();
		for (Animal animal : animais) {
			nomes.add(animal.getNome());
		}
		return nomes;
	}

	@Test
	public void cadastroGuardaAnimalProntuarioEFoto() throws Exception {
		Animal animal = new Animal();
		animal.setNome("Mel");
		animal.setDataNascimento(new Date(0));
		animal.setRaca("Siamês");
		animal.setCor("Branca");
		animal.setEspecie("Gato");
		animal.setResenha("Dócil");
		animal.setPorte("Pequeno");
		animal.setPelagem("Curta");
		animal.setOrigemCadastro("Abandono");
		animal.setSexo("F");
		animal.setLocalidadeLatitude(-22.9);
		animal.setLocalidadeLongitude(-47.06);
		Prontuario prontuario = new Prontuario();
		prontuario.setVeterinarioResponsavel("Dra. Ana");
		prontuario.setPatologia("Nenhuma");
		prontuario.setDataRegistro(new Date());

		Animal cadastrado = animalDao.cadastraAnimal(animal, prontuario, "mel.jpg");

		Integer mel = cadastrado.getIdAnimal();
		assertEquals("sucesso_cadastro", cadastrado.getStatus());
		// A new animal is expected to start as Ativo, sit on the no-fair row and have exactly one
		// fair history row.
		assertEquals("Ativo", situacao(mel));
		assertEquals("Nenhuma_!@#$%", nomeFeira(mel));
		// Gato has four characters, so the whole species is kept: with id 5 the code is Gato5.
		assertEquals("Gato" + mel, consulta("select codigoAnimal from Animal where idAnimal=?", mel));
		assertEquals(mel + "/mel.jpg", consulta("select foto from Animal where idAnimal=?", mel));
		assertEquals(-22.9, consulta("select localidadeLatitude from Animal where idAnimal=?", mel));
		assertEquals("Dra. Ana", consulta("select veterinarioResponsavel from Prontuario where idAnimal_Animal=?", mel));
		assertEquals(1L, consulta("select count(*) from HistoricoFeiraAnimal where idAnimal_Animal=?", mel));
		// Rex was registered with an empty veterinarian name, so no Prontuario row exists for it.
		assertEquals(0L, consulta("select count(*) from Prontuario where idAnimal_Animal=?", rex));
	}

	@Test
	public void especieDeTresLetrasTambemGeraCodigo() throws Exception {
		Integer bidu = cadastraAnimal("Bidu", "Cão");
		// A three-character species is used whole: Cão with id 3 gives Cão3.
		assertEquals("Cão" + bidu, consulta("select codigoAnimal from Animal where idAnimal=?", bidu));

		Animal animal = animalDao.dadosCadastraisAnimal(rex);
		animal.setEspecie("Cão");
		// Changing the species through alteraAnimal recomputes the code as well, so Rex's code
		// becomes Cão followed by its id.
		assertEquals("sucesso_alteracao", animalDao.alteraAnimal(animal, "").getStatus());
		assertEquals("Cão" + rex, consulta("select codigoAnimal from Animal where idAnimal=?", rex));
	}

	@Test
	public void alteracaoMudaDadosEFotoEExclusaoDeFotoALimpa() throws Exception {
		Animal animal = animalDao.dadosCadastraisAnimal(rex);
		animal.setNome("Rex II");
		animal.setEspecie("Canino");
		animal.setCor("Preto");

		assertEquals("sucesso_alteracao", animalDao.alteraAnimal(animal, "rex.png").getStatus());
		assertEquals("Rex II", consulta("select nome from Animal where idAnimal=?", rex));
		assertEquals("Preto", consulta("select cor from Animal where idAnimal=?", rex));
		// Canino is cut to its first four characters: with id 1 the code is Cani1.
		assertEquals("Cani" + rex, consulta("select codigoAnimal from Animal where idAnimal=?", rex));
		assertEquals(rex + "/rex.png", consulta("select foto from Animal where idAnimal=?", rex));

		assertEquals("sucesso_exclusao", animalDao.excluiFoto(rex).getStatus());
		// Deleting the photo sets the column to null, not to an empty string.
		assertNull(consulta("select foto from Animal where idAnimal=?", rex));
	}

	@Test
	public void exclusaoInativaAnimalEReativacaoTiraDaFeira() throws Exception {
		// Exclusion keeps the row and marks it Inativo, which removes it from
		// listaAnimaisDisponiveis.
		assertEquals("sucesso_exclusao", animalDao.excluirAnimal(rex).getStatus());
		assertEquals("Inativo", situacao(rex));
		assertTrue(animalDao.listaAnimaisDisponiveis().isEmpty());

		poeEmFeira(rex, "Feira de Maio");
		// Reactivating an inactive animal that is on a fair answers sucesso_desbloqueio and moves
		// the animal back to the no-fair row.
		assertEquals("sucesso_desbloqueio", animalDao.alterarSituacaoAnimal(rex).getStatus());
		assertEquals("Ativo", situacao(rex));
		assertEquals("Nenhuma_!@#$%", nomeFeira(rex));
	}

	@Test
	public void listagensMostramOsAnimaisDeCadaSituacao() throws Exception {
		Integer mel = cadastraAnimal("Mel", "Gato");
		Integer tom = cadastraAnimal("Tom", "Gato");
		Integer bob = cadastraAnimal("Bob", "Cachorro");
		animalDao.excluirAnimal(mel);
		animalDao.solicitarAdocao(tom, cadastraAdotante("Maria Silva", "maria"), "novaSolicitacao");
		// Bob is moved to Temporariamente Indisponível with raw SQL, so each of the four
		// situations has one animal.
		executa("update Animal set idSituacao_Situacao=(select idSituacao from Situacao where descricao=?) where idAnimal=?", "Temporariamente Indisponível", bob);

		// Only Ativo animals count as available. The full list is ordered by name, so index 1 is
		// Mel and index 3 is Tom.
		assertEquals("[Rex]", nomes(animalDao.listaAnimaisDisponiveis()).toString());
		List<Animal> todos = animalDao.listaAnimais();
		assertEquals("[Bob, Mel, Rex, Tom]", nomes(todos).toString());
		assertEquals("Inativo", todos.get(1).getSituacao());
		assertEquals("Em processo de Adoção", todos.get(3).getSituacao());
		// This list keeps Ativo and Temporariamente Indisponível animals and leaves out Mel, who
		// is Inativo, and Tom, who is in adoption.
		assertEquals("[Bob, Rex]", nomes(animalDao.listaAnimaisSituacaoAtivoTemporariamenteIndisponivel()).toString());

		Animal dados = animalDao.dadosCadastraisAnimal(rex);
		assertEquals("Rex", dados.getNome());
		assertEquals("Cachorro", dados.getEspecie());
		assertEquals("SRD", dados.getRaca());
		assertEquals("Cach" + rex, dados.getCodigoAnimal());
		assertEquals("Ativo", dados.getSituacao());
		assertEquals("Nenhuma_!@#$%", dados.getFeira().getNome());
	}

	@Test
	public void buscaPublicaSoMostraAnimaisDisponiveisForaDeFeiraEAdmMostraTodos() throws Exception {
		Integer mel = cadastraAnimal("Mel", "Gato");
		Integer tom = cadastraAnimal("Tom", "Gato");
		cadastraAnimal("Lua", "Gato");
		animalDao.excluirAnimal(mel);
		poeEmFeira(tom, "Feira de Maio");

		// The text filters match part of a value, ignoring case: RE finds Rex, srd finds SRD and
		// cara finds Caramelo.
		assertEquals("[Rex]", nomes(animalDao.buscaAnimais("adm", "RE", "srd", "cara", "cach")).toString());
		// For adm every Gato is returned, including inactive Mel and Tom on a fair. For ado only
		// Lua is returned, since she is active and on no fair.
		assertEquals("[Lua, Mel, Tom]", nomes(animalDao.buscaAnimais("adm", "", "", "", "GAT")).toString());
		assertEquals("[Lua]", nomes(animalDao.buscaAnimais("ado", "", "", "", "gat")).toString());

		// The second filter matches the fair name, so feira de finds Tom on Feira de Maio.
		assertEquals("[Tom]", nomes(animalDao.buscaAnimaisAdm("", "feira de", "")).toString());
		assertEquals("[Mel]", nomes(animalDao.buscaAnimaisAdm("MEL", "", "gato")).toString());
		// The third filter is matched against codigoAnimal: cach plus Rex's id finds Rex, and gato
		// in the line above matches Mel's code, Gato followed by her id.
		assertEquals("[Rex]", nomes(animalDao.buscaAnimaisAdm("", "", "cach" + rex)).toString());
	}

	@Test
	public void prontuarioExcluidoSaiDaLista() throws Exception {
		Prontuario prontuario = new Prontuario();
		prontuario.setIdAnimal_Animal(rex);
		prontuario.setVeterinarioResponsavel("Dr. Paulo");
		prontuario.setRegistroAntiRabica("2026-01");
		prontuario.setDataRegistro(new Date());

		assertEquals("sucesso_cadastro", animalDao.cadastraProntuario(prontuario).getStatus());
		List<Prontuario> prontuarios = animalDao.listaProntuariosRelacionados(rex);
		assertEquals(1, prontuarios.size());
		assertEquals("Dr. Paulo", prontuarios.get(0).getVeterinarioResponsavel());
		assertEquals("2026-01", prontuarios.get(0).getRegistroAntiRabica());

		assertEquals("sucesso_exclusao", animalDao.excluirProntuario(prontuarios.get(0)).getStatus());
		assertTrue(animalDao.listaProntuariosRelacionados(rex).isEmpty());
	}

	/**
	 * Builds an Acompanhamento dated diasAtras whole days before now; 3 gives a date 259200000 ms
	 * back.
	 */
	private Acompanhamento acompanhamento(Integer idSolicitacao, String statusAcompanhamento, int diasAtras) {
		Acompanhamento acompanhamento = new Acompanhamento();
		acompanhamento.setIdSolicitacaoAdocao_SolicitacaoAdocao(idSolicitacao);
		acompanhamento.setNomeVoluntario("Carlos");
		acompanhamento.setStatusAcompanhamento(statusAcompanhamento);
		acompanhamento.setComentario("Visita de rotina");
		acompanhamento.setDataAcompanhamento(new Date(System.currentTimeMillis() - diasAtras * UM_DIA));
		return acompanhamento;
	}

	@Test
	public void acompanhamentosDeAnimalAdotadoMudamReputacaoEListas() throws Exception {
		Integer maria = cadastraAdotante("Maria Silva", "maria");
		// liberarAdocao creates the only SolicitacaoAdocao row in the fresh database, so the
		// unfiltered select below reads its id.
		animalDao.liberarAdocao(rex, maria, new MockHttpServletRequest());
		Integer idSolicitacao = (Integer) consulta("select idSolicitacaoAdocao from SolicitacaoAdocao");

		List<Animal> adotados = animalDao.listaAnimaisAdotados();
		assertEquals("[Rex]", nomes(adotados).toString());
		assertEquals(idSolicitacao, adotados.get(0).getIdUltimaSolicitacaoAdocao());

		Acompanhamento regular = animalDao.cadastraAcompanhamento(acompanhamento(idSolicitacao, "Regular", 3), "visita.jpg");
		assertEquals("sucesso_cadastro", regular.getStatus());
		// The image path is the new acompanhamento's id, a slash and the file name, such as
		// 4/visita.jpg.
		assertEquals(regular.getIdAcompanhamento() + "/visita.jpg", consulta("select imagem from Acompanhamento where idAcompanhamento=?", regular.getIdAcompanhamento()));
		// Reputation totals after each visit: Regular gives 15, Maus-tratos brings it to 0 and
		// Irregular to -15, so each of the last two lowers it by 15 here.
		assertEquals(15, consulta("select reputacao from Adotante where idUsuario_Usuario=?", maria));
		animalDao.cadastraAcompanhamento(acompanhamento(idSolicitacao, "Maus-tratos", 2), "");
		assertEquals(0, consulta("select reputacao from Adotante where idUsuario_Usuario=?", maria));
		Acompanhamento irregular = animalDao.cadastraAcompanhamento(acompanhamento(idSolicitacao, "Irregular", 1), "");
		assertEquals(-15, consulta("select reputacao from Adotante where idUsuario_Usuario=?", maria));

		List<Acompanhamento> ultimos = animalDao.listaAcompanhamentos();
		// listaAcompanhamentos holds a single entry here, the latest visit. Its dias counts whole
		// days since that visit, 1 for the visit dated one day back.
		assertEquals(1, ultimos.size());
		assertEquals(irregular.getIdAcompanhamento(), ultimos.get(0).getIdAcompanhamento());
		assertEquals(1, ultimos.get(0).getDias());
		assertEquals("Maria Silva", ultimos.get(0).getNomeAdotante());
		assertEquals("Rex", ultimos.get(0).getNomeAnimal());
		assertEquals(3, animalDao.listaAcompanhamentosRelacionados(rex).size());

		assertEquals("sucesso_exclusao", animalDao.excluirAcompanhamento(irregular).getStatus());
		List<Acompanhamento> relacionados = animalDao.listaAcompanhamentosRelacionados(rex);
		assertEquals(2, relacionados.size());
		// With the Irregular visit deleted, the list puts Maus-tratos, dated two days back, ahead
		// of Regular at three days back, and the latest entry's dias becomes 2.
		assertEquals("Maus-tratos", relacionados.get(0).getStatusAcompanhamento());
		assertEquals(2, animalDao.listaAcompanhamentos().get(0).getDias());
	}

	@Test
	public void animalDesaparecidoMudaSituacaoEReputacao() throws Exception {
		Integer maria = cadastraAdotante("Maria Silva", "maria");
		animalDao.liberarAdocao(rex, maria, new MockHttpServletRequest());
		Integer idSolicitacao = (Integer) consulta("select idSolicitacaoAdocao from SolicitacaoAdocao");

		assertEquals("sucesso_cadastro", animalDao.cadastraAcompanhamento(acompanhamento(idSolicitacao, "Animal Desaparecido", 0), "").getStatus());
		assertEquals("Desaparecido", situacao(rex));
		// One Animal Desaparecido visit moves the animal to Desaparecido and leaves a new
		// adopter's reputation at -30.
		assertEquals(-30, consulta("select reputacao from Adotante where idUsuario_Usuario=?", maria));
	}

	@Test
	public void acompanhamentoSemDataNaoInterrompeAListaDosUltimos() throws Exception {
		animalDao.liberarAdocao(rex, cadastraAdotante("Maria Silva", "maria"), new MockHttpServletRequest());
		Acompanhamento semData = acompanhamento((Integer) consulta("select idSolicitacaoAdocao from SolicitacaoAdocao"), "Regular", 0);
		// A visit with a null date must still be accepted and listed, with the adopter and animal
		// names filled.
		semData.setDataAcompanhamento(null);
		assertEquals("sucesso_cadastro", animalDao.cadastraAcompanhamento(semData, "").getStatus());

		List<Acompanhamento> ultimos = animalDao.listaAcompanhamentos();

		assertEquals("Maria Silva", ultimos.get(0).getNomeAdotante());
		assertEquals("Rex", ultimos.get(0).getNomeAnimal());
	}

	@Test
	public void acompanhamentosOrdenamPelaData() {
		Acompanhamento antigo = acompanhamento(1, "Regular", 5);
		Acompanhamento medio = acompanhamento(1, "Regular", 2);
		Acompanhamento recente = acompanhamento(1, "Regular", 0);
		List<Acompanhamento> lista = new ArrayList<Acompanhamento>(Arrays.asList(recente, antigo, medio));

		// compareTo orders by date, oldest first.
		Collections.sort(lista);

		assertEquals(Arrays.asList(antigo, medio, recente), lista);
		Acompanhamento mesmoDia = acompanhamento(2, "Irregular", 0);
		mesmoDia.setDataAcompanhamento(antigo.getDataAcompanhamento());
		// Equal dates compare as 0, whatever the other fields hold.
		assertEquals(0, antigo.compareTo(mesmoDia));

		Acompanhamento semData = acompanhamento(3, "Regular", 0);
		semData.setDataAcompanhamento(null);
		// With a null date the comparison stays antisymmetric, and the dateless entry sorts before
		// every dated one.
		assertEquals(-semData.compareTo(antigo), antigo.compareTo(semData));
		lista.add(semData);
		Collections.sort(lista);
		assertEquals(Arrays.asList(semData, antigo, medio, recente), lista);
	}
}
