/*
 * Housing type record pairing a nullable id with a description, exposed through getters and
 * setters.
 */
package com.tcc.viralata.model;

public class TipoMoradia
{
	private Integer idTipoMoradia;
	private String descricao;

	public Integer getIdTipoMoradia() {
		return idTipoMoradia;
	}
	public void setIdTipoMoradia(Integer idTipoMoradia) {
		this.idTipoMoradia = idTipoMoradia;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
