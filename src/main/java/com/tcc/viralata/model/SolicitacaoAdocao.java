/*
 * Adoption request record that extends Animal, so it carries every inherited Animal member
 * alongside its own request data. It holds ids that link the adopter, animal, user, fair and
 * status, dates paired with preformatted strings, a flag for a generated term, and optional nested
 * Animal, Adotante and Usuario objects. All members are plain getters and setters, and no field is
 * derived from or kept in step with another.
 */
package com.tcc.viralata.model;

import java.util.Date;

public class SolicitacaoAdocao extends Animal {

	/**
	 * Fixes the serialization version used if instances are serialized, so changing fields without
	 * care can break reading stored objects.
	 */
	private static final long serialVersionUID = -7494969811051522071L;

	private Integer idSolicitacaoAdocao; 
	private Date dataSolicitacaoAdocao;
	/**
	 * Each _Format string is stored apart from its Date; setting the Date does not update the
	 * text, so both must be filled by the caller.
	 */
	private String dataSolicitacaoAdocao_Format;
	private Date dataAlteracaoStatus;
	private String dataAlteracaoStatus_Format;
	/**
	 * A primitive boolean, so it starts false, unlike the Integer ids, which start as null.
	 */
	private boolean indicativoTermoGerado; 
	private String descricao; 
	private Integer idAdotante_Adotante;
	/**
	 * Separate from both the inherited Animal members and the nested animal field; nothing here
	 * checks that they refer to the same animal.
	 */
	private Integer idAnimal_Animal;
	private Integer idUsuario_Usuario;
	private Integer idFeira_Feira;
	private Integer idStatus_Status;
	/**
	 * Text for the status, stored apart from idStatus_Status with no link enforced between the
	 * two.
	 */
	private String status_descricao;
	private Animal animal;
	/**
	 * Paired with validadeVisualizacao below; this class only stores both values and applies no
	 * expiry rule.
	 */
	private Integer idAdminVisualizacao;
	private Date validadeVisualizacao;
	private Adotante adotante;
	private Usuario usuario;
	/**
	 * An Integer that may be null, so unboxing it into an int without a null check throws
	 * NullPointerException.
	 */
	private Integer quantidadeAnimaisAdotados;
	
	public Integer getIdSolicitacaoAdocao() {
		return idSolicitacaoAdocao;
	}
	public void setIdSolicitacaoAdocao(Integer idSolicitacaoAdocao) {
		this.idSolicitacaoAdocao = idSolicitacaoAdocao;
	}
	public Date getDataSolicitacaoAdocao() {
		return dataSolicitacaoAdocao;
	}
	public void setDataSolicitacaoAdocao(Date dataSolicitacaoAdocao) {
		this.dataSolicitacaoAdocao = dataSolicitacaoAdocao;
	}
	public String getDataSolicitacaoAdocao_Format() {
		return dataSolicitacaoAdocao_Format;
	}
	public void setDataSolicitacaoAdocao_Format(String dataSolicitacaoAdocao_Format) {
		this.dataSolicitacaoAdocao_Format = dataSolicitacaoAdocao_Format;
	}
	public Date getDataAlteracaoStatus() {
		return dataAlteracaoStatus;
	}
	public void setDataAlteracaoStatus(Date dataAlteracaoStatus) {
		this.dataAlteracaoStatus = dataAlteracaoStatus;
	}
	public String getDataAlteracaoStatus_Format() {
		return dataAlteracaoStatus_Format;
	}
	public void setDataAlteracaoStatus_Format(String dataAlteracaoStatus_Format) {
		this.dataAlteracaoStatus_Format = dataAlteracaoStatus_Format;
	}
	public boolean isIndicativoTermoGerado() {
		return indicativoTermoGerado;
	}
	public void setIndicativoTermoGerado(boolean indicativoTermoGerado) {
		this.indicativoTermoGerado = indicativoTermoGerado;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public Integer getIdAdotante_Adotante() {
		return idAdotante_Adotante;
	}
	public void setIdAdotante_Adotante(Integer idAdotante_Adotante) {
		this.idAdotante_Adotante = idAdotante_Adotante;
	}
	public Integer getIdAnimal_Animal() {
		return idAnimal_Animal;
	}
	public void setIdAnimal_Animal(Integer idAnimal_Animal) {
		this.idAnimal_Animal = idAnimal_Animal;
	}
	public Integer getIdUsuario_Usuario() {
		return idUsuario_Usuario;
	}
	public void setIdUsuario_Usuario(Integer idUsuario_Usuario) {
		this.idUsuario_Usuario = idUsuario_Usuario;
	}
	public Integer getIdFeira_Feira() {
		return idFeira_Feira;
	}
	public void setIdFeira_Feira(Integer idFeira_Feira) {
		this.idFeira_Feira = idFeira_Feira;
	}
	public Integer getIdStatus_Status() {
		return idStatus_Status;
	}
	public void setIdStatus_Status(Integer idStatus_Status) {
		this.idStatus_Status = idStatus_Status;
	}
	public String getStatus_descricao() {
		return status_descricao;
	}
	public void setStatus_descricao(String status_descricao) {
		this.status_descricao = status_descricao;
	}
	public Animal getAnimal() {
		return animal;
	}
	public void setAnimal(Animal animal) {
		this.animal = animal;
	}
	public Integer getIdAdminVisualizacao() {
		return idAdminVisualizacao;
	}
	public void setIdAdminVisualizacao(Integer idAdminVisualizacao) {
		this.idAdminVisualizacao = idAdminVisualizacao;
	}
	public Date getValidadeVisualizacao() {
		return validadeVisualizacao;
	}
	public void setValidadeVisualizacao(Date validadeVisualizacao) {
		this.validadeVisualizacao = validadeVisualizacao;
	}
	public Adotante getAdotante() {
		return adotante;
	}
	public void setAdotante(Adotante adotante) {
		this.adotante = adotante;
	}
	public Usuario getUsuario() {
		return usuario;
	}
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	public Integer getQuantidadeAnimaisAdotados() {
		return quantidadeAnimaisAdotados;
	}
	public void setQuantidadeAnimaisAdotados(Integer quantidadeAnimaisAdotados) {
		this.quantidadeAnimaisAdotados = quantidadeAnimaisAdotados;
	}
}
