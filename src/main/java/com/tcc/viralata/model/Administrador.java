/*
 * Administrator user type whose only added method just prints a fixed message.
 */
package com.tcc.viralata.model;

public class Administrador extends Usuario
{
	public Administrador()
	{
	
	}
		
	public void excluirUsuario(Usuario user)
	{
		System.out.println("Exclu\u00c3\u00addo");
	}
}
