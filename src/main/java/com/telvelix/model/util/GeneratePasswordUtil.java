package com.telvelix.model.util;

import java.security.SecureRandom;

public class GeneratePasswordUtil {
	private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"; //$NON-NLS-1$
	private final SecureRandom random = new SecureRandom();

	/**
	 * A random password of the given length; the length comes as text and must be a number.
	 */
	public String createRandPass(String length) {
		// A non-numeric length throws NumberFormatException. A negative length makes the
		// StringBuilder constructor throw.
		int size = Integer.parseInt(length);
		StringBuilder password = new StringBuilder(size);
		for (int i = 0; i < size; i++) {
			// Each character is drawn uniformly from the 62 characters.
			password.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
		}
		return password.toString();
	}
}
