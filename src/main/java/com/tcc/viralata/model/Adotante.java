/*
 * Adopter user type that adds household data to Usuario: family income, children at home, animals
 * owned and a reputation score.
 */
package com.tcc.viralata.model;

public class Adotante extends Usuario
{
	/**
	 * A float, so large or fractional incomes are held approximately.
	 */
	private float rendaFamiliar;
	private long criancasEmCasa;
	private long quantidadeAnimais;
	/**
	 * Any int is accepted; this class sets no range and starts it at 0.
	 */
	private int reputacao;
	
	public Adotante(){
		super();
	}

	public float getRendaFamiliar() {
		return rendaFamiliar;
	}

	public void setRendaFamiliar(float rendaFamiliar) {
		this.rendaFamiliar = rendaFamiliar;
	}

	public long getCriancasEmCasa() {
		return criancasEmCasa;
	}

	public void setCriancasEmCasa(long criancasEmCasa) {
		this.criancasEmCasa = criancasEmCasa;
	}

	public long getQuantidadeAnimais() {
		return quantidadeAnimais;
	}

	public void setQuantidadeAnimais(long quantidadeAnimais) {
		this.quantidadeAnimais = quantidadeAnimais;
	}

	public int getReputacao() {
		return reputacao;
	}

	public void setReputacao(int reputacao) {
		this.reputacao = reputacao;
	}
}
