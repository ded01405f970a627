package com.tcc.viralata.dao;

import com.tcc.viralata.model.Adotante;
import com.tcc.viralata.model.Animal;
import com.tcc.viralata.model.Cidade;
import com.tcc.viralata.model.Endereco;
import com.tcc.viralata.model.Prontuario;
import com.tcc.viralata.utils.ConnectionFactory;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.Scanner;

/**
 * Apoio dos testes: recria as tabelas do banco de teste a partir do schema.sql, executa e
 * consulta SQL com parametros e monta os dados de entrada como a camada web os entrega.
 */
public class BancoTeste {

	private static final ConnectionFactory fabrica = new ConnectionFactory();

	/**
	 * Apaga todas as tabelas do banco de teste e carrega o schema.sql de novo.
	 */
	public static void recriaBanco() throws Exception {
		InputStream arquivo = BancoTeste.class.getResourceAsStream("/schema.sql");
		// The \A delimiter makes next() return the whole file as one token, so schema.sql goes to
		// the database in a single execute call. An empty file makes next() throw.
		String schema = new Scanner(arquivo, "UTF-8").useDelimiter("\\A").next();
		Connection conexao = fabrica.criarConexao();
		try {
			Statement statement = conexao.createStatement();
			// Each test starts from an empty public schema, so no rows or serial values carry over
			// from an earlier test.
			statement.execute("DROP SCHEMA public CASCADE; CREATE SCHEMA public;");
			statement.execute(schema);
		} finally {
			conexao.close();
		}
	}

	private static PreparedStatement prepara(Connection conexao, String sql, Object... valores) throws Exception {
		PreparedStatement preparedStatement = conexao.prepareStatement(sql);
		for (int i = 0; i < valores.length; i++) {
			// JDBC parameters are numbered from 1. setObject picks the SQL type from the Java type
			// of each value.
			preparedStatement.setObject(i + 1, valores[i]);
		}
		return preparedStatement;
	}

	/**
	 * Executa um comando com os valores como parametros.
	 */
	public static void executa(String sql, Object... valores) throws Exception {
		Connection conexao = fabrica.criarConexao();
		try {
			prepara(conexao, sql, valores).executeUpdate();
		} finally {
			conexao.close();
		}
	}

	/**
	 * Primeira coluna da primeira linha da consulta, ou null sem linhas.
	 */
	public static Object consulta(String sql, Object... valores) throws Exception {
		Connection conexao = fabrica.criarConexao();
		try {
			ResultSet rs = prepara(conexao, sql, valores).executeQuery();
			// A count(*) comes back from PostgreSQL as a Long, which is why the tests compare
			// counts with 2L and 0L.
			return rs.next() ? rs.getObject(1) : null;
		} finally {
			conexao.close();
		}
	}

	/**
	 * Descricao da situacao atual do animal.
	 */
	public static Object situacao(Integer idAnimal) throws Exception {
		return consulta("select Situacao.descricao from Animal INNER JOIN Situacao ON idSituacao_Situacao=idSituacao where idAnimal=?", idAnimal);
	}

	/**
	 * Nome da feira em que o animal esta.
	 */
	public static Object nomeFeira(Integer idAnimal) throws Exception {
		return consulta("select nomeFeira from Animal INNER JOIN Feira ON idFeira_Feira=idFeira where idAnimal=?", idAnimal);
	}

	/**
	 * Adotante pessoa fisica com os dados do formulario de cadastro; o CPF, o e-mail e o login
	 * derivam do login informado.
	 */
	public static Adotante novoAdotante(String nome, String login) {
		Adotante adotante = new Adotante();
		adotante.setNome(nome);
		adotante.setLogin(login);
		adotante.setSenha("senha123");
		adotante.setDataNascimento(new Date(0));
		// CPF, e-mail and RG are built from the login, so they differ only when the logins differ.
		// Two adopters with the same login in one test would repeat all of them.
		adotante.setCpfCnpj("cpf-" + login);
		adotante.setEmail(login + "@exemplo.com");
		adotante.setRg("rg-" + login);
		adotante.setTipoAcesso("ado");
		adotante.setTelefoneCelular("11999990000");
		adotante.setTipoPessoa("F");
		adotante.setRendaFamiliar(3500f);
		adotante.setCriancasEmCasa(1);
		adotante.setQuantidadeAnimais(2);
		return adotante;
	}

	public static Endereco novoEndereco(String tipoEndereco, String cep, Integer idTipoMoradia) {
		Endereco endereco = new Endereco();
		endereco.setTipoEndereco(tipoEndereco);
		endereco.setCep(cep);
		endereco.setRua("Rua " + cep);
		endereco.setNumero(100);
		endereco.setBairro("Centro");
		endereco.setComplemento("casa 1");
		endereco.setTelefoneResidencial("1133330000");
		endereco.setAreaMoradia(80f);
		endereco.setIdTipoMoradia(idTipoMoradia);
		return endereco;
	}

	public static Cidade cidade(Integer idCidade) {
		Cidade cidade = new Cidade();
		cidade.setIdCidade(idCidade);
		return cidade;
	}

	/**
	 * Cadastra um adotante so com o endereco atual e devolve o seu idUsuario.
	 */
	public static Integer cadastraAdotante(String nome, String login) throws Exception {
		// Only the first address is filled in. The other two are empty Endereco objects, and the
		// last two arguments are null.
		new UsuarioDAO().cadastraUsuario(novoAdotante(nome, login), novoEndereco("end", "13083000", 1),
				new Endereco(), new Endereco(), cidade(1), null, null);
		// The id is read back by login, so the login must be unique within the test.
		return (Integer) consulta("select idUsuario from Usuario where login=?", login);
	}

	/**
	 * Cadastra um animal sem prontuario nem foto e devolve o seu id.
	 */
	public static Integer cadastraAnimal(String nome, String especie) {
		Animal animal = new Animal();
		animal.setNome(nome);
		animal.setDataNascimento(new Date(0));
		animal.setRaca("SRD");
		animal.setCor("Caramelo");
		animal.setEspecie(especie);
		animal.setResenha("Manso");
		animal.setPorte("Medio");
		animal.setPelagem("Curta");
		animal.setOrigemCadastro("Resgate");
		animal.setSexo("M");
		Prontuario prontuario = new Prontuario();
		prontuario.setVeterinarioResponsavel("");
		return new AnimalDAO().cadastraAnimal(animal, prontuario, "").getIdAnimal();
	}
}
