package com.tcc.viralata.model;

/**
 * City with its state, as read from the Cidade table.
 */
public class Cidade
{
	/**
	 * Boxed, so an unsaved city reads null; PossiveisLocais refers to a city by this id.
	 */
	private Integer idCidade;
	private String nome;
	private String estado;

	public Integer getIdCidade() {
		return idCidade;
	}

	public void setIdCidade(Integer idCidade) {
		this.idCidade = idCidade;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}
}
