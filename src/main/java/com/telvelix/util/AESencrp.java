/*
 * Encrypts and decrypts stored secret keys with AES under a fixed key kept in the class.
 * Ciphertext is passed around as Base64 text, and decrypt undoes encrypt.
 */
package com.telvelix.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encoding of stored user secret keys: AES, written as Base64.
 */
public class AESencrp {
	private static final String ALGORITHM = "AES"; //$NON-NLS-1$
	/**
	 * The key is the UTF-8 bytes of this string. AES accepts only 16, 24 or 32 bytes, so another
	 * length makes init throw. Any change to the key leaves values already stored undecryptable.
	 */
	private static final byte[] KEY = "telvelix.pos.key".getBytes(StandardCharsets.UTF_8); //$NON-NLS-1$

	public static String encrypt(String data) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, ALGORITHM));
		return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
	}

	public static String decrypt(String encryptedData) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, ALGORITHM));
		// Input that is not valid Base64 throws IllegalArgumentException before decryption starts.
		return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData)), StandardCharsets.UTF_8);
	}
}
