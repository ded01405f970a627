/*
 * Covers adopter accounts through UsuarioDAO, along with the reference lists from GeralDAO. The
 * tests exercise registration with up to three addresses, login and its failure statuses, password
 * recovery, reading back the full record, editing it, blocking, and the adopter and administrator
 * lists. Each test starts from recriaBanco and creates adopters with the BancoTeste helpers,
 * checking results through DAO calls and raw SQL. Editing follows the web flow:
 * dadosCadastraisAdotante supplies the current record, requisicaoAlteracao places the old
 * addresses and the logged user in the session, and alteraAdotante receives the edited form
 * together with that request.
 */
package com.tcc.viralata.dao;

import static com.tcc.viralata.dao.BancoTeste.*;
import static org.junit.Assert.*;

import com.tcc.viralata.model.Adotante;
import com.tcc.viralata.model.Cidade;
import com.tcc.viralata.model.Endereco;
import com.tcc.viralata.model.Status;
import com.tcc.viralata.model.TipoMoradia;
import com.tcc.viralata.model.Usuario;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Cadastro, login e manutencao de adotantes (UsuarioDAO e GeralDAO) sobre o banco de teste.
 */
public class UsuarioDAOTest {

	/**
	 * JUnit creates one test instance per test method, so each test gets its own DAO.
	 */
	private UsuarioDAO usuarioDao = new UsuarioDAO();

	@Before
	public void preparaBanco() throws Exception {
		// Count asserts such as a single Usuario row assume this call leaves no users behind.
		recriaBanco();
	}

	@Test
	public void cadastroComEnderecosAdicionaisPermiteLogin() throws Exception {
		Adotante adotante = novoAdotante("Maria Silva", "maria");
		Endereco adicional1 = novoEndereco("ad1", "13084000", 2);

		// The arguments are the adopter, the current address and two additional addresses,
		// followed by the city of each. The second additional address is empty, so only two active
		// addresses are stored.
		assertEquals("sucesso_cadastro", usuarioDao.cadastraUsuario(adotante, novoEndereco("end", "13083000", 1),
				adicional1, new Endereco(), cidade(2), cidade(3), null).getStatus());

		// Login returns the stored user, and adopters come back with tipoAcesso ado.
		Usuario usuario = usuarioDao.login("maria", "senha123");
		assertNotNull(usuario.getIdUsuario());
		assertEquals("ado", usuario.getTipoAcesso());
		assertEquals("Maria Silva", usuario.getNome());
		assertEquals(1L, consulta("select count(*) from Adotante where idUsuario_Usuario=?", usuario.getIdUsuario()));
		assertEquals(2L, consulta("select count(*) from Endereco where idUsuario_Usuario=? and ativo", usuario.getIdUsuario()));
	}

	@Test
	public void cadaEnderecoAdicionalGuardaOSeuTipoDeMoradia() throws Exception {
		// Three filled addresses with moradia types 1, 2 and 3 must be read back in that same
		// order.
		usuarioDao.cadastraUsuario(novoAdotante("Maria Silva", "maria"), novoEndereco("end", "13083000", 1),
				novoEndereco("ad1", "13084000", 2), novoEndereco("ad2", "20040000", 3), cidade(2), cidade(2), cidade(3));

		Adotante lido = usuarioDao.dadosCadastraisAdotante(usuarioDao.login("maria", "senha123").getIdUsuario());
		assertEquals(Integer.valueOf(1), lido.getEnderecos().get(0).getIdTipoMoradia());
		assertEquals(Integer.valueOf(2), lido.getEnderecos().get(1).getIdTipoMoradia());
		assertEquals(Integer.valueOf(3), lido.getEnderecos().get(2).getIdTipoMoradia());
	}

	@Test
	public void loginComSenhaErradaNaoDevolveUsuario() throws Exception {
		cadastraAdotante("Maria Silva", "maria");

		// A wrong password still returns a Usuario rather than null, with a null id and status
		// erro_login.
		Usuario usuario = usuarioDao.login("maria", "outra");
		assertNull(usuario.getIdUsuario());
		assertEquals("erro_login", usuario.getStatus());
	}

	@Test
	public void loginDeAdotanteBloqueadoDevolveBlo() throws Exception {
		cadastraAdotante("Maria Silva", "maria");

		// Passing true blocks the adopter, and the next login reports blo in its status.
		assertEquals("sucesso_bloqueio", usuarioDao.alterarStatusAdotante("maria", true).getStatus());
		assertEquals("blo", usuarioDao.login("maria", "senha123").getStatus());
	}

	@Test
	public void cadastroRepetidoInformaQualDadoJaExiste() throws Exception {
		cadastraAdotante("Maria Silva", "maria");

		// The same person registers again. When both the user data and the login repeat,
		// usuario_ja_existente is the status reported.
		assertEquals("usuario_ja_existente", usuarioDao.cadastraUsuario(novoAdotante("Maria Silva", "maria"),
				novoEndereco("end", "13083000", 1), new Endereco(), new Endereco(), cidade(1), null, null).getStatus());

		// Different person data with an existing login gives login_ja_existente. The final count
		// shows that neither attempt added a row.
		Adotante mesmoLogin = novoAdotante("Outra Maria", "outra");
		mesmoLogin.setLogin("maria");
		assertEquals("login_ja_existente", usuarioDao.cadastraUsuario(mesmoLogin,
				novoEndereco("end", "13083000", 1), new Endereco(), new Endereco(), cidade(1), null, null).getStatus());
		assertEquals(1L, consulta("select count(*) from Usuario"));
	}

	@Test
	public void recuperarSenhaGeraNovaSenhaQueSubstituiAAntiga() throws Exception {
		cadastraAdotante("Maria Silva", "maria");

		// The lookup is by e-mail. The new password comes back in getSenha and replaces the old
		// one.
		Adotante recuperado = usuarioDao.recuperarSenha("maria@exemplo.com");
		assertEquals("cadastro_localizado", recuperado.getStatus());
		assertNotNull(usuarioDao.login("maria", recuperado.getSenha()).getIdUsuario());
		assertNull(usuarioDao.login("maria", "senha123").getIdUsuario());

		assertEquals("cadastro_nao_localizado", usuarioDao.recuperarSenha("ninguem@exemplo.com").getStatus());
	}

	@Test
	public void dadosCadastraisTrazemDadosPessoaisEnderecosEDadosDeAdotante() throws Exception {
		// Registered with only one additional address.
		usuarioDao.cadastraUsuario(novoAdotante("Maria Silva", "maria"), novoEndereco("end", "13083000", 1),
				novoEndereco("ad1", "20040000", 3), new Endereco(), cidade(2), cidade(3), null);
		Integer idUsuario = usuarioDao.login("maria", "senha123").getIdUsuario();

		Adotante adotante = usuarioDao.dadosCadastraisAdotante(idUsuario);
		assertEquals("Maria Silva", adotante.getNome());
		assertEquals("cpf-maria", adotante.getCpfCnpj());
		assertEquals("maria@exemplo.com", adotante.getEmail());
		// There are always three address entries: the unused slot comes back with a null CEP
		// instead of being left out.
		assertEquals(3, adotante.getEnderecos().size());
		Endereco atual = adotante.getEnderecos().get(0);
		assertEquals("13083000", atual.getCep());
		assertEquals("Campinas", atual.getCidade());
		assertEquals("SP", atual.getEstado());
		assertEquals(Integer.valueOf(1), atual.getIdTipoMoradia());
		assertEquals("Rio de Janeiro", adotante.getEnderecos().get(1).getCidade());
		assertNull(adotante.getEnderecos().get(2).getCep());
		// The children, animal count, income and zero reputation all come from the adopter built
		// by novoAdotante.
		assertEquals(1, adotante.getCriancasEmCasa());
		assertEquals(2, adotante.getQuantidadeAnimais());
		assertEquals(3500f, adotante.getRendaFamiliar(), 0.01f);
		assertEquals(0, adotante.getReputacao());
	}

	/**
	 * Monta a requisicao como a camada web a deixa antes de alteraAdotante: usuario logado e os
	 * tres enderecos antigos, como dadosCadastraisAdotante os devolveu.
	 */
	private MockHttpServletRequest requisicaoAlteracao(Usuario logado) {
		// get(2) relies on dadosCadastraisAdotante always returning three entries, even for empty
		// slots.
		List<Endereco> antigos = usuarioDao.dadosCadastraisAdotante(logado.getIdUsuario()).getEnderecos();
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.getSession().setAttribute("usuario_logado", logado);
		request.getSession().setAttribute("endereco_atual_old", antigos.get(0));
		request.getSession().setAttribute("endereco_adicional1_old", antigos.get(1));
		request.getSession().setAttribute("endereco_adicional2_old", antigos.get(2));
		return request;
	}

	@Test
	public void alteracaoDeComplementoAtualizaEnderecoNoLugarEMantemSenha() throws Exception {
		cadastraAdotante("Maria Silva", "maria");
		Usuario logado = usuarioDao.login("maria", "senha123");
		MockHttpServletRequest request = requisicaoAlteracao(logado);
		Adotante formulario = usuarioDao.dadosCadastraisAdotante(logado.getIdUsuario());
		// An empty password keeps the current one, as the final login with senha123 shows.
		formulario.setSenha("");
		formulario.setNome("Maria Souza");
		Endereco atual = formulario.getEnderecos().get(0);
		// Only the complement changes and the CEP stays, so the address is updated in place. There
		// is still one Endereco row, and its moradia type becomes 2.
		atual.setComplemento("apto 12");

		// The eighth argument, 2, is the value that appears as the new moradia type of the current
		// address.
		assertEquals("sucesso_alteracao", usuarioDao.alteraAdotante(formulario, atual, new Endereco(), new Endereco(),
				cidade(1), null, null, 2, null, null, request).getStatus());

		assertEquals("apto 12", consulta("select complemento from Endereco where idEndereco=?", atual.getIdEndereco()));
		assertEquals(2, consulta("select idTipoMoradia_TipoMoradia from Moradia where idEndereco_Endereco=?", atual.getIdEndereco()));
		assertEquals(1L, consulta("select count(*) from Endereco"));
		assertEquals(10, consulta("select reputacao from Adotante"));
		assertEquals("Maria Souza", usuarioDao.login("maria", "senha123").getNome());
	}

	@Test
	public void alteracaoDeCepCriaEnderecoEAdicionalApagadoFicaInativo() throws Exception {
		usuarioDao.cadastraUsuario(novoAdotante("Maria Silva", "maria"), novoEndereco("end", "13083000", 1),
				novoEndereco("ad1", "20040000", 3), new Endereco(), cidade(2), cidade(3), null);
		Usuario logado = usuarioDao.login("maria", "senha123");
		MockHttpServletRequest request = requisicaoAlteracao(logado);
		Adotante formulario = usuarioDao.dadosCadastraisAdotante(logado.getIdUsuario());
		formulario.setSenha("novaSenha");
		// The old ids are kept so the asserts can check that these rows were deactivated, not
		// deleted.
		Integer idAtualAntigo = formulario.getEnderecos().get(0).getIdEndereco();
		Integer idAdicionalAntigo = formulario.getEnderecos().get(1).getIdEndereco();
		// A new CEP for the current address creates a new row and deactivates the old one.
		Endereco novoAtual = novoEndereco("end", "30110000", 2);
		Endereco adicionalApagado = new Endereco();
		// An additional address cleared to an empty CEP is deactivated instead of updated, and it
		// reads back with a null CEP.
		adicionalApagado.setCep("");

		assertEquals("sucesso_alteracao", usuarioDao.alteraAdotante(formulario, novoAtual, adicionalApagado, new Endereco(),
				cidade(4), null, null, 2, null, null, request).getStatus());

		assertEquals(false, consulta("select ativo from Endereco where idEndereco=?", idAtualAntigo));
		assertEquals(false, consulta("select ativo from Endereco where idEndereco=?", idAdicionalAntigo));
		Adotante lido = usuarioDao.dadosCadastraisAdotante(logado.getIdUsuario());
		assertEquals("30110000", lido.getEnderecos().get(0).getCep());
		assertEquals("Belo Horizonte", lido.getEnderecos().get(0).getCidade());
		assertNull(lido.getEnderecos().get(1).getCep());
		// The non-empty senha replaced the old password.
		assertNull(usuarioDao.login("maria", "senha123").getIdUsuario());
		assertNotNull(usuarioDao.login("maria", "novaSenha").getIdUsuario());
	}

	@Test
	public void cepComZeroInicialVoltaIgualEAlteracaoNaoCriaEnderecoNovo() throws Exception {
		usuarioDao.cadastraUsuario(novoAdotante("Maria Silva", "maria"), novoEndereco("end", "01310100", 1),
				new Endereco(), new Endereco(), cidade(1), null, null);
		Usuario logado = usuarioDao.login("maria", "senha123");
		MockHttpServletRequest request = requisicaoAlteracao(logado);
		Adotante formulario = usuarioDao.dadosCadastraisAdotante(logado.getIdUsuario());
		formulario.setSenha("");
		// The CEP is kept as text. With a leading zero it must come back as 01310100, not as a
		// number with the zero dropped.
		assertEquals("01310100", formulario.getEnderecos().get(0).getCep());

		// This is the same CEP as the stored one, so no new address row is created. Had the zero
		// been lost, the two CEPs would differ and a second row would appear.
		assertEquals("sucesso_alteracao", usuarioDao.alteraAdotante(formulario, novoEndereco("end", "01310100", 1),
				new Endereco(), new Endereco(), cidade(1), null, null, 1, null, null, request).getStatus());
		assertEquals(1L, consulta("select count(*) from Endereco"));
	}

	@Test
	public void falhaNaAlteracaoNaoGuardaParteDosDados() throws Exception {
		cadastraAdotante("Maria Silva", "maria");
		Usuario logado = usuarioDao.login("maria", "senha123");
		MockHttpServletRequest request = requisicaoAlteracao(logado);
		Adotante formulario = usuarioDao.dadosCadastraisAdotante(logado.getIdUsuario());
		formulario.setSenha("");
		formulario.setNome("Maria Souza");

		// The hyphenated CEP 30110-000 makes the update fail, and the name change sent in the same
		// call must not be kept either.
		assertEquals("erro_rede", usuarioDao.alteraAdotante(formulario, novoEndereco("end", "30110-000", 2),
				new Endereco(), new Endereco(), cidade(4), null, null, 2, null, null, request).getStatus());
		assertEquals("Maria Silva", consulta("select nome from Usuario where login=?", "maria"));
	}

	@Test
	public void alteracaoComEmailDeOutroUsuarioInformaUsuarioExistente() throws Exception {
		cadastraAdotante("Maria Silva", "maria");
		cadastraAdotante("Joana Lima", "joana");
		Usuario logado = usuarioDao.login("maria", "senha123");
		MockHttpServletRequest request = requisicaoAlteracao(logado);
		Adotante formulario = usuarioDao.dadosCadastraisAdotante(logado.getIdUsuario());
		formulario.setSenha("");
		// Uses Joana's e-mail, so the edit is refused with usuario_ja_existente and Maria's e-mail
		// stays unchanged.
		formulario.setEmail("joana@exemplo.com");

		assertEquals("usuario_ja_existente", usuarioDao.alteraAdotante(formulario, formulario.getEnderecos().get(0),
				new Endereco(), new Endereco(), cidade(1), null, null, 1, null, null, request).getStatus());
		assertEquals("maria@exemplo.com", consulta("select email from Usuario where login=?", "maria"));
	}

	@Test
	public void listasSeparamAdotantesEAdministradores() throws Exception {
		cadastraAdotante("Maria Silva", "maria");
		cadastraAdotante("Ana Costa", "ana");
		Adotante administrador = novoAdotante("Admin", "admin");
		// The same kind of form, but tipoAcesso adm makes this user an administrator, who appears
		// in none of the adopter lists.
		administrador.setTipoAcesso("adm");
		usuarioDao.cadastraUsuario(administrador, novoEndereco("end", "13083000", 1), new Endereco(), new Endereco(),
				cidade(1), null, null);

		List<Adotante> adotantes = usuarioDao.listaAdotantes();
		// Ana comes before Maria even though Maria was registered first.
		assertEquals("[Ana Costa, Maria Silva]", nomes(adotantes).toString());
		// listaAdotantes also loads each adopter's addresses.
		assertEquals("13083000", adotantes.get(0).getEnderecos().get(0).getCep());
		assertEquals("[Ana Costa, Maria Silva]", nomes(usuarioDao.listaAdotantesAtivos()).toString());
		assertEquals("[Ana Costa, Maria Silva]", nomes(usuarioDao.listaAdotantesConvitesFeira()).toString());
		List<Usuario> administradores = usuarioDao.listaAdministradores();
		assertEquals(1, administradores.size());
		assertEquals("admin@exemplo.com", administradores.get(0).getEmail());
	}

	@Test
	public void bloqueioTiraAdotanteDosConvitesEDesbloqueioDevolve() throws Exception {
		cadastraAdotante("Maria Silva", "maria");

		// Blocking removes Maria from the fair invitation list. Unblocking brings her back and
		// keeps her ado access type.
		usuarioDao.alterarStatusAdotante("maria", true);
		assertTrue(usuarioDao.listaAdotantesConvitesFeira().isEmpty());

		assertEquals("sucesso_desbloqueio", usuarioDao.alterarStatusAdotante("maria", false).getStatus());
		assertEquals(1, usuarioDao.listaAdotantesConvitesFeira().size());
		assertEquals("ado", usuarioDao.login("maria", "senha123").getTipoAcesso());
	}

	@Test
	public void dadosGeraisTrazemAsLinhasDoSchema() {
		GeralDAO geralDao = new GeralDAO();

		List<Cidade> cidades = geralDao.retornaCidades();
		assertEquals(4, cidades.size());
		assertEquals("Campinas", cidades.get(1).getNome());
		assertEquals("SP", cidades.get(1).getEstado());
		List<Status> status = geralDao.retornaStatus();
		assertEquals(6, status.size());
		assertEquals("Concluída", status.get(4).getStatus());
		List<TipoMoradia> tipos = geralDao.retornaTipoMoradias();
		assertEquals(3, tipos.size());
		assertEquals("Apartamento", tipos.get(1).getDescricao());
	}

	/**
	 * Collects the names in list order, so toString gives, for example, [Ana Costa, Maria Silva].
	 */
	private List<String> nomes(List<? extends Usuario> usuarios) {
		List<String> nomes = new ArrayList<String>();
		for (Usuario usuario : usuarios) {
			nomes.add(usuario.getNome());
		}
		return nomes;
	}
}
