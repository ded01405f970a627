/*
 * Carries one animal between the DAOs and their callers. A caller fills the descriptive fields
 * from a form, and cadastraAnimal hands back an Animal with the inherited status text and the new
 * idAnimal. dadosCadastraisAnimal and the listings return animals read from the database, with
 * situacao and feira filled as the tests read them.
 */
package com.tcc.viralata.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Animal of the shelter. situacao holds either the situation text or its id as text,
 * as each listing fills it; feira is the fair the animal is on.
 */
public class Animal extends Status implements Serializable
{
	/**
	 * Fixed explicitly, so the stream version id stays 1 instead of being computed from the
	 * class's members.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null on a new Animal; Exemplo and the tests read it from the Animal that cadastraAnimal
	 * returns.
	 */
	private Integer idAnimal;
	private String nome;
	private String raca;
	private String cor;
	private String especie;
	private String resenha;
	private String porte;
	private String pelagem;
	private String deformidade;
	private String origemCadastro;
	private String sexo;
	/**
	 * The tests expect the species' first four characters, or the whole species when it is
	 * shorter, followed by idAnimal. Cachorro with id 7 gives Cach7, and Cão with id 7 gives Cão7.
	 */
	private String codigoAnimal;
	/**
	 * The tests expect idAnimal, a slash and the file name, such as 7/rex.png, and null once
	 * excluiFoto has run.
	 */
	private String foto;
	private String situacao;
	private Date dataNascimento;
	/**
	 * Boxed, so an animal without a known location keeps null rather than 0.0.
	 */
	private Double localidadeLatitude;
	private Double localidadeLongitude;
	private Feira feira;
	/**
	 * The tests expect listaAnimaisAdotados to set this to the id of the animal's adoption
	 * request.
	 */
	private Integer idUltimaSolicitacaoAdocao;

	public Integer getIdAnimal() {
		return idAnimal;
	}

	public void setIdAnimal(Integer idAnimal) {
		this.idAnimal = idAnimal;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getRaca() {
		return raca;
	}

	public void setRaca(String raca) {
		this.raca = raca;
	}

	public String getCor() {
		return cor;
	}

	public void setCor(String cor) {
		this.cor = cor;
	}

	public String getEspecie() {
		return especie;
	}

	public void setEspecie(String especie) {
		this.especie = especie;
	}

	public String getResenha() {
		return resenha;
	}

	public void setResenha(String resenha) {
		this.resenha = resenha;
	}

	public String getPorte() {
		return porte;
	}

	public void setPorte(String porte) {
		this.porte = porte;
	}

	public String getPelagem() {
		return pelagem;
	}

	public void setPelagem(String pelagem) {
		this.pelagem = pelagem;
	}

	public String getDeformidade() {
		return deformidade;
	}

	public void setDeformidade(String deformidade) {
		this.deformidade = deformidade;
	}

	public String getOrigemCadastro() {
		return origemCadastro;
	}

	public void setOrigemCadastro(String origemCadastro) {
		this.origemCadastro = origemCadastro;
	}

	public String getSexo() {
		return sexo;
	}

	public void setSexo(String sexo) {
		this.sexo = sexo;
	}

	public String getCodigoAnimal() {
		return codigoAnimal;
	}

	public void setCodigoAnimal(String codigoAnimal) {
		this.codigoAnimal = codigoAnimal;
	}

	public String getFoto() {
		return foto;
	}

	public void setFoto(String foto) {
		this.foto = foto;
	}

	public String getSituacao() {
		return situacao;
	}

	public void setSituacao(String situacao) {
		this.situacao = situacao;
	}

	public Date getDataNascimento() {
		return dataNascimento;
	}

	public void setDataNascimento(Date dataNascimento) {
		this.dataNascimento = dataNascimento;
	}

	public Double getLocalidadeLatitude() {
		return localidadeLatitude;
	}

	public void setLocalidadeLatitude(Double localidadeLatitude) {
		this.localidadeLatitude = localidadeLatitude;
	}

	public Double getLocalidadeLongitude() {
		return localidadeLongitude;
	}

	public void setLocalidadeLongitude(Double localidadeLongitude) {
		this.localidadeLongitude = localidadeLongitude;
	}

	public Feira getFeira() {
		return feira;
	}

	public void setFeira(Feira feira) {
		this.feira = feira;
	}

	public Integer getIdUltimaSolicitacaoAdocao() {
		return idUltimaSolicitacaoAdocao;
	}

	public void setIdUltimaSolicitacaoAdocao(Integer idUltimaSolicitacaoAdocao) {
		this.idUltimaSolicitacaoAdocao = idUltimaSolicitacaoAdocao;
	}
}
