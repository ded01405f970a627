/*
 * Describes one adoption fair with its dates, organizer and animal count; an Animal points to one
 * through its feira field. The tests insert fair rows with only nomeFeira and ativo set and leave
 * the other columns empty.
 */
package com.tcc.viralata.model;

import java.util.Date;

/**
 * Adoption fair held at a place (PossiveisLocais); latitude and longitude are the
 * place's. The row named Nenhuma_!@#$% stands for no fair.
 */
public class Feira extends Status
{
	/**
	 * Id of the Feira row; poeEmFeira in AnimalDAOTest looks it up by name right after inserting
	 * the row.
	 */
	private Integer idFeira;
	private String nome;
	private Date dataInicio;
	private Date dataEncerramento;
	private String organizadorResponsavel;
	private Double latitude;
	private Double longitude;
	/**
	 * Boxed, so an unknown count stays null rather than 0.
	 */
	private Integer numeroAnimais;
	/**
	 * Primitive flag; a new Feira reads false until it is set.
	 */
	private boolean ativo;

	public Integer getIdFeira() {
		return idFeira;
	}

	public void setIdFeira(Integer idFeira) {
		this.idFeira = idFeira;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	public Date getDataEncerramento() {
		return dataEncerramento;
	}

	public void setDataEncerramento(Date dataEncerramento) {
		this.dataEncerramento = dataEncerramento;
	}

	public String getOrganizadorResponsavel() {
		return organizadorResponsavel;
	}

	public void setOrganizadorResponsavel(String organizadorResponsavel) {
		this.organizadorResponsavel = organizadorResponsavel;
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

	public Integer getNumeroAnimais() {
		return numeroAnimais;
	}

	public void setNumeroAnimais(Integer numeroAnimais) {
		this.numeroAnimais = numeroAnimais;
	}

	public boolean isAtivo() {
		return ativo;
	}

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}
}
