/*
 * Holds one veterinary record for an animal: the record id, the id of the animal it belongs to, a
 * registration date, free-text fields for rabies and multiple vaccines, castration, parasite
 * control, the responsible vet and pathology, plus an active flag. It has only getters and
 * setters, with no validation or computed values.
 */
package com.tcc.viralata.model;

import java.util.Date;

public class Prontuario
{
	private Integer idProntuario;
	private Integer idAnimal_Animal;
	/**
	 * The setter stores the given Date reference and the getter returns it, so changing that
	 * object later also changes this record.
	 */
	private Date dataRegistro;	
	/**
	 * These record fields are free text; nothing here checks their format or whether they are
	 * empty.
	 */
	private String registroAntiRabica;
	private String registroMultipla;
	private String registroCastracao;
	private String controleParasitas;
	private String veterinarioResponsavel;
	private String patologia;
	/**
	 * A primitive, so a new record is inactive (false) until setAtivo(true) is called.
	 */
	private boolean ativo;
	
	
	
	public Integer getIdProntuario() {
		return idProntuario;
	}
	public void setIdProntuario(Integer idProntuario) {
		this.idProntuario = idProntuario;
	}
	public Integer getIdAnimal_Animal() {
		return idAnimal_Animal;
	}
	public void setIdAnimal_Animal(Integer idAnimal_Animal) {
		this.idAnimal_Animal = idAnimal_Animal;
	}
	public Date getDataRegistro() {
		return dataRegistro;
	}
	public void setDataRegistro(Date dataRegistro) {
		this.dataRegistro = dataRegistro;
	}
	public String getRegistroAntiRabica() {
		return registroAntiRabica;
	}
	public void setRegistroAntiRabica(String registroAntiRabica) {
		this.registroAntiRabica = registroAntiRabica;
	}
	public String getRegistroMultipla() {
		return registroMultipla;
	}
	public void setRegistroMultipla(String registroMultipla) {
		this.registroMultipla = registroMultipla;
	}
	public String getRegistroCastracao() {
		return registroCastracao;
	}
	public void setRegistroCastracao(String registroCastracao) {
		this.registroCastracao = registroCastracao;
	}
	public String getControleParasitas() {
		return controleParasitas;
	}
	public void setControleParasitas(String controleParasitas) {
		this.controleParasitas = controleParasitas;
	}
	public String getVeterinarioResponsavel() {
		return veterinarioResponsavel;
	}
	public void setVeterinarioResponsavel(String veterinarioResponsavel) {
		this.veterinarioResponsavel = veterinarioResponsavel;
	}
	public String getPatologia() {
		return patologia;
	}
	public void setPatologia(String patologia) {
		this.patologia = patologia;
	}
	public boolean isAtivo() {
		return ativo;
	}
	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}
}
