/*
 * Holds one follow-up record of an adoption: ids that link it to a user, an adoption request and
 * an animal, a status text, a comment, an active flag, a date plus a preformatted date string, and
 * extra display fields such as names, an image and the adopter object. Every member is a plain
 * getter or setter with no validation or derived state. The only logic is compareTo, which lets
 * lists of follow-ups be sorted chronologically with Collections.sort or a sorted collection.
 */
package com.tcc.viralata.model;

import java.util.Date;

public class Acompanhamento extends Status implements Comparable<Acompanhamento>
{
	private Integer idAcompanhamento;
	private Integer idUsuario_Usuario;
	private Integer idSolicitacaoAdocao_SolicitacaoAdocao;
	private Integer idAnimal_Animal;
	private String statusAcompanhamento;
	private String comentario;
	private boolean ativo;
	private Date dataAcompanhamento;
	/**
	 * Kept apart from dataAcompanhamento: neither setter updates the other, so whoever fills the
	 * object must set both for them to agree.
	 */
	private String dataAcompanhamento_format;
	private String nomeVoluntario;
	private String imagem;
	/**
	 * Stored independently of nomeAdotante; setting one does not fill the other.
	 */
	private Adotante adotante;

	/**
	 * A primitive, so it reads 0 until set; nothing in this class computes it from the dates.
	 */
	private int dias;
	private String nomeAnimal;
	private String codigoAnimal;
	private String nomeAdotante;

	public Integer getIdAcompanhamento() {
		return idAcompanhamento;
	}

	public void setIdAcompanhamento(Integer idAcompanhamento) {
		this.idAcompanhamento = idAcompanhamento;
	}

	public Integer getIdUsuario_Usuario() {
		return idUsuario_Usuario;
	}

	public void setIdUsuario_Usuario(Integer idUsuario_Usuario) {
		this.idUsuario_Usuario = idUsuario_Usuario;
	}

	public Integer getIdSolicitacaoAdocao_SolicitacaoAdocao() {
		return idSolicitacaoAdocao_SolicitacaoAdocao;
	}

	public void setIdSolicitacaoAdocao_SolicitacaoAdocao(Integer idSolicitacaoAdocao_SolicitacaoAdocao) {
		this.idSolicitacaoAdocao_SolicitacaoAdocao = idSolicitacaoAdocao_SolicitacaoAdocao;
	}

	public Integer getIdAnimal_Animal() {
		return idAnimal_Animal;
	}

	public void setIdAnimal_Animal(Integer idAnimal_Animal) {
		this.idAnimal_Animal = idAnimal_Animal;
	}

	public String getStatusAcompanhamento() {
		return statusAcompanhamento;
	}

	public void setStatusAcompanhamento(String statusAcompanhamento) {
		this.statusAcompanhamento = statusAcompanhamento;
	}

	public String getComentario() {
		return comentario;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}

	public boolean isAtivo() {
		return ativo;
	}

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}

	public Date getDataAcompanhamento() {
		return dataAcompanhamento;
	}

	public void setDataAcompanhamento(Date dataAcompanhamento) {
		this.dataAcompanhamento = dataAcompanhamento;
	}

	public String getDataAcompanhamento_format() {
		return dataAcompanhamento_format;
	}

	public void setDataAcompanhamento_format(String dataAcompanhamento_format) {
		this.dataAcompanhamento_format = dataAcompanhamento_format;
	}

	public String getNomeVoluntario() {
		return nomeVoluntario;
	}

	public void setNomeVoluntario(String nomeVoluntario) {
		this.nomeVoluntario = nomeVoluntario;
	}

	public String getImagem() {
		return imagem;
	}

	public void setImagem(String imagem) {
		this.imagem = imagem;
	}

	public Adotante getAdotante() {
		return adotante;
	}

	public void setAdotante(Adotante adotante) {
		this.adotante = adotante;
	}

	public int getDias() {
		return dias;
	}

	public void setDias(int dias) {
		this.dias = dias;
	}

	public String getNomeAnimal() {
		return nomeAnimal;
	}

	public void setNomeAnimal(String nomeAnimal) {
		this.nomeAnimal = nomeAnimal;
	}

	public String getCodigoAnimal() {
		return codigoAnimal;
	}

	public void setCodigoAnimal(String codigoAnimal) {
		this.codigoAnimal = codigoAnimal;
	}

	public String getNomeAdotante() {
		return nomeAdotante;
	}

	public void setNomeAdotante(String nomeAdotante) {
		this.nomeAdotante = nomeAdotante;
	}

	/**
	 * Orders by dataAcompanhamento, earlier first; follow-ups without a date come before all others
	 * and equal one another. A null argument throws NullPointerException.
	 */
	@Override
	public int compareTo(Acompanhamento acompanhamento) {

		// Reads the other object's date at once, so a null argument fails here with
		// NullPointerException.
		Date date = acompanhamento.dataAcompanhamento;
		// Both dates present: compares with after/before, so a follow-up dated the 10th against
		// one dated the 5th gives 1, and equal instants give 0.
		if(date != null && this.dataAcompanhamento != null) {
			if (this.dataAcompanhamento.after(date)) {
				return 1;
			} else if (this.dataAcompanhamento.before(date)) {
				return -1;
			}
			return 0;
		} else if(date == null && this.dataAcompanhamento == null) {
			return 0;
		} else {
			// Exactly one date is null here; if this one is undated it sorts first (-1), otherwise
			// the other sorts first (1).
			return this.dataAcompanhamento == null ? -1 : 1;
		}
	}
}
