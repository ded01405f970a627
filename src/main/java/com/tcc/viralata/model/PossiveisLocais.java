/*
 * Pairs a place's coordinates with its city.
 */
package com.tcc.viralata.model;

/**
 * Place where fairs are held, found again by its coordinates.
 */
public class PossiveisLocais
{
	private Integer idPossiveisLocais;
	/**
	 * The city id is kept beside the cidade object, and their setters are independent, so changing
	 * one leaves the other as it was.
	 */
	private Integer idCidade_Cidade;
	private String nome;
	/**
	 * Boxed, so a missing coordinate is null rather than 0.0.
	 */
	private Double latitude;
	private Double longitude;
	private Cidade cidade;

	public Integer getIdPossiveisLocais() {
		return idPossiveisLocais;
	}

	public void setIdPossiveisLocais(Integer idPossiveisLocais) {
		this.idPossiveisLocais = idPossiveisLocais;
	}

	public Integer getIdCidade_Cidade() {
		return idCidade_Cidade;
	}

	public void setIdCidade_Cidade(Integer idCidade_Cidade) {
		this.idCidade_Cidade = idCidade_Cidade;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}
}
