package com.tcc.viralata.model;

/**
 * Base of the models that carry a result text back to the caller: status holds the
 * message key a DAO sets (for example sucesso_cadastro), idStatus an id it returns.
 */
public class Status
{
	private Integer idStatus;
	/**
	 * Null until a DAO sets it; the tests compare it with keys such as sucesso_exclusao.
	 */
	private String status;

	public Integer getIdStatus() {
		return idStatus;
	}

	public void setIdStatus(Integer idStatus) {
		this.idStatus = idStatus;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
