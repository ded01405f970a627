package com.tcc.viralata.dao;

import static com.tcc.viralata.dao.BancoTeste.*;
import static org.junit.Assert.*;

import com.tcc.viralata.model.Adotante;
import com.tcc.viralata.model.Endereco;
import com.tcc.viralata.model.Usuario;

import org.junit.Before;
import org.junit.Test;

/**
 * Cadastro, login e manutencao de adotantes (UsuarioDAO e GeralDAO) sobre o banco de teste.
 */
public class UsuarioDAOTest {

	private UsuarioDAO usuarioDao = new UsuarioDAO();

	@Before
	public void preparaBanco() throws Exception {
		recriaBanco();
	}

	@Test
	public void cadastroComEnderecosAdicionaisPermiteLogin() throws Exception {
		Adotante adotante = novoAdotante("Maria Silva", "maria");
		Endereco adicional1 = novoEndereco("ad1", "13084000", 2);

		assertEquals("sucesso_cadastro", usuarioDao.cadastraUsuario(adotante, novoEndereco("end", "13083000", 1),
				adicional1, new Endereco(), cidade(2), cidade(3), null).getStatus());

		Usuario usuario = usuarioDao.login("maria", "senha123");
		assertNotNull(usuario.getIdUsuario());
		assertEquals("ado", usuario.getTipoAcesso());
		assertEquals("Maria Silva", usuario.getNome());
		assertEquals(1L, consulta("select count(*) from Adotante where idUsuario_Usuario=?", usuario.getIdUsuario()));
		assertEquals(2L, consulta("select count(*) from Endereco where idUsuario_Usuario=? and ativo", usuario.getIdUsuario()));
	}

	@Test
	public void cadaEnderecoAdicionalGuardaOSeuTipoDeMoradia() throws Exception {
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

		Usuario usuario = usuarioDao.login("maria", "outra");
		assertNull(usuario.getIdUsuario());
		assertEquals("erro_login", usuario.getStatus());
	}

	@Test
	public void loginDeAdotanteBloqueadoDevolveBlo() throws Exception {
		cadastraAdotante("Maria Silva", "maria");

		assertEquals("sucesso_bloqueio", usuarioDao.alterarStatusAdotante("maria", true).getStatus());
		assertEquals("blo", usuarioDao.login("maria", "senha123").getStatus());
	}

	@Test
	public void cadastroRepetidoInformaQualDadoJaExiste() throws Exception {
		cadastraAdotante("Maria Silva", "maria");

		assertEquals("usuario_ja_existente", usuarioDao.cadastraUsuario(novoAdotante("Maria Silva", "maria"),
				novoEndereco("end", "13083000", 1), new Endereco(), new Endereco(), cidade(1), null, null).getStatus());

		Adotante mesmoLogin = novoAdotante("Outra Maria", "outra");
		mesmoLogin.setLogin("maria");
		assertEquals("login_ja_existente", usuarioDao.cadastraUsuario(mesmoLogin,
				novoEndereco("end", "13083000", 1), new Endereco(), new Endereco(), cidade(1), null, null).getStatus());
		assertEquals(1L, consulta("select count(*) from Usuario"));
	}
}
