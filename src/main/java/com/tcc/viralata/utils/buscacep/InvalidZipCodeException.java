/*
 * Signals a rejected Brazilian postal code, with a message that quotes the given code and states
 * the eight-digit numeric format.
 */
package com.tcc.viralata.utils.buscacep;

public class InvalidZipCodeException extends Exception {
	
	private static final long serialVersionUID = -356392667447310493L;
	
	public InvalidZipCodeException(final String zipCode) {
		super(new StringBuilder()
			.append("The informed zip code is invalid: ")
			.append(zipCode).append(".\n")
			.append("A valid Brazilian zip code contains 8 numeric characters\n")
			.toString());
		
	}
	
}
