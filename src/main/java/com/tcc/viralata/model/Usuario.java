/*
 * Carries a user's registration and login data, together with the inherited status text. Callers
 * fill it from the form before calling cadastraUsuario. login returns one of these, and Exemplo
 * reads its idUsuario and tipoAcesso.
 */
package com.tcc.viralata.model;

import java.util.Date;
import java.util.List;

/**
 * User of the system, adopter or administrator; tipoAcesso tells which (ado, adm or
 * blo when blocked). enderecos holds the current address and the two additional ones.
 */
public class Usuario extends Status
{
	/**
	 * Null on a new Usuario; Exemplo takes it from the object that login returns and uses it to
	 * file the adoption request.
	 */
	private Integer idUsuario;
	private String nome;
	private String login;
	/**
	 * Set to the text as typed, such as senha123 in Exemplo, and the same text is then passed
	 * unchanged to login.
	 */
	private String senha;
	/**
	 * The callers set 12345678900 in Exemplo and cpf- followed by the login in the tests; nothing
	 * here checks the format.
	 */
	private String cpfCnpj;
	private String rg;
	private String email;
	private String tipoAcesso;
	/**
	 * Single-letter text; both callers pass F.
	 */
	private String tipoPessoa;
	private String telefoneCelular;
	private String emp_nomeFantasia;
	private String emp_razaoSocial;
	private Date dataNascimento;
	/**
	 * Null until set, so a caller must check it before iterating.
	 */
	private List<Endereco> enderecos;

	public Integer getIdUsuario() {
		return idUsuario;
	}

	public void setIdUsuario(Integer idUsuario) {
		this.idUsuario = idUsuario;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public String getRg() {
		return rg;
	}

	public void setRg(String rg) {
		this.rg = rg;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTipoAcesso() {
		return tipoAcesso;
	}

	public void setTipoAcesso(String tipoAcesso) {
		this.tipoAcesso = tipoAcesso;
	}

	public String getTipoPessoa() {
		return tipoPessoa;
	}

	public void setTipoPessoa(String tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
	}

	public String getTelefoneCelular() {
		return telefoneCelular;
	}

	public void setTelefoneCelular(String telefoneCelular) {
		this.telefoneCelular = telefoneCelular;
	}

	public String getEmp_nomeFantasia() {
		return emp_nomeFantasia;
	}

	public void setEmp_nomeFantasia(String emp_nomeFantasia) {
		this.emp_nomeFantasia = emp_nomeFantasia;
	}

	public String getEmp_razaoSocial() {
		return emp_razaoSocial;
	}

	public void setEmp_razaoSocial(String emp_razaoSocial) {
		this.emp_razaoSocial = emp_razaoSocial;
	}

	public Date getDataNascimento() {
		return dataNascimento;
	}

	public void setDataNascimento(Date dataNascimento) {
		this.dataNascimento = dataNascimento;
	}

	public List<Endereco> getEnderecos() {
		return enderecos;
	}

	public void setEnderecos(List<Endereco> enderecos) {
		this.enderecos = enderecos;
	}
}
