/*
 * Holds one address form. cadastraUsuario receives three of these, and the callers pass the filled
 * current address first. Wrapper types let an unfilled field stay null rather than read as 0.
 */
package com.tcc.viralata.model;

/**
 * Address of a user. tipoEndereco is end (current), ad1 or ad2 (additional); cidade
 * holds the city's name. Every field but ativo starts null, so a new Endereco means no address.
 */
public class Endereco
{
	private Integer idEndereco;
	private Integer numero;
	/**
	 * Id of a housing-type row; both callers pass 1.
	 */
	private Integer idTipoMoradia;
	/**
	 * Living area as a Float, 80f in the callers; null when not given.
	 */
	private Float areaMoradia;
	private String cep;
	private String rua;
	private String bairro;
	private String complemento;
	/**
	 * Kept as digit text such as 1933330000, so a leading zero would be preserved.
	 */
	private String telefoneResidencial;
	private String tipoEndereco;
	private String cidade;
	private String estado;
	/**
	 * Primitive, so isAtivo returns false until setAtivo(true) is called.
	 */
	private boolean ativo;

	public Integer getIdEndereco() {
		return idEndereco;
	}

	public void setIdEndereco(Integer idEndereco) {
		this.idEndereco = idEndereco;
	}

	public Integer getNumero() {
		return numero;
	}

	public void setNumero(Integer numero) {
		this.numero = numero;
	}

	public Integer getIdTipoMoradia() {
		return idTipoMoradia;
	}

	public void setIdTipoMoradia(Integer idTipoMoradia) {
		this.idTipoMoradia = idTipoMoradia;
	}

	public Float getAreaMoradia() {
		return areaMoradia;
	}

	public void setAreaMoradia(Float areaMoradia) {
		this.areaMoradia = areaMoradia;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public String getRua() {
		return rua;
	}

	public void setRua(String rua) {
		this.rua = rua;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public String getTelefoneResidencial() {
		return telefoneResidencial;
	}

	public void setTelefoneResidencial(String telefoneResidencial) {
		this.telefoneResidencial = telefoneResidencial;
	}

	public String getTipoEndereco() {
		return tipoEndereco;
	}

	public void setTipoEndereco(String tipoEndereco) {
		this.tipoEndereco = tipoEndereco;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public boolean isAtivo() {
		return ativo;
	}

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}
}
