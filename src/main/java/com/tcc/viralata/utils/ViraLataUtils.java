package com.tcc.viralata.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Helpers of the DAOs: password hashing and generation, and date arithmetic on the text forms
 * the DAOs format.
 */
public class ViraLataUtils {

	/**
	 * Minutes an administrator keeps the view lock on an adoption request.
	 */
	private static final int MINUTOS_VALIDADE_BLOQUEIO = 30;

	/**
	 * Leaves out I, O, l, o, 0 and 1, which are easily confused: 56 characters remain.
	 */
	private static final String CARACTERES_SENHA = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";

	/**
	 * MD5 of the text as 32 lower-case hex digits, the form the passwords are stored in.
	 */
	public static String stringToBytesMD5(String texto) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		byte[] hash = md5.digest(texto.getBytes("UTF-8"));
		// Signum 1 keeps the number positive. %032x pads leading zeros, so a hash whose first byte
		// is 0 still gives 32 digits.
		return String.format("%032x", new BigInteger(1, hash));
	}

	/**
	 * New random plain-text password of eight characters.
	 */
	public String novaSenha() {
		SecureRandom random = new SecureRandom();
		StringBuilder senha = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			// Eight draws from 56 characters give 56^8, about 9.7 × 10^13, possible passwords.
			senha.append(CARACTERES_SENHA.charAt(random.nextInt(CARACTERES_SENHA.length())));
		}
		return senha.toString();
	}

	/**
	 * The day given as dd/MM/yyyy plus the number of days.
	 */
	public Date somaDataDias(String data, int dias) throws Exception {
		Calendar calendario = Calendar.getInstance();
		// Parsing is lenient, so a day out of range rolls into the next month instead of failing;
		// text that does not parse throws ParseException.
		calendario.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(data));
		// Crosses month and year ends; a negative count goes back.
		calendario.add(Calendar.DAY_OF_MONTH, dias);
		return calendario.getTime();
	}

	/**
	 * End of a view lock that starts at dataHora (dd/MM/yyyy HH:mm).
	 */
	public Date calculaValidadeBloqueio(String dataHora) throws Exception {
		Calendar calendario = Calendar.getInstance();
		calendario.setTime(new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(dataHora));
		// Example: a lock from 10:45 ends at 11:15; day and month roll over when needed.
		calendario.add(Calendar.MINUTE, MINUTOS_VALIDADE_BLOQUEIO);
		return calendario.getTime();
	}
}
