/*
 * Encrypts and decrypts strings and ints with AES under a key derived from a seed string. The seed
 * bytes are hashed with SHA-256, so the same seed bytes always give the same key. Ciphertext
 * travels as uppercase hex text: encrypt writes each output byte as two hex digits, and decrypt
 * parses them back before decrypting. The int helpers wrap these calls through decimal strings.
 */
package com.ellario.virussushi.storage;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
	private static final String key = null;

	public static String encrypt(final String seed, final String cleartext) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// getBytes uses the platform default charset, so a seed gives the same key only when both
		// sides use the same charset.
		byte[] rawKey = deriveKey(seed.getBytes());
		byte[] result = aesEncrypt(rawKey, cleartext.getBytes());
		if (result == null) {
			return "";
		} else {
			String HEX = "0123456789ABCDEF";
			final StringBuffer sb = new StringBuffer(result.length * 2);
			for (int i = 0; i < result.length; i++) {
				// The shift keeps the sign, so the mask is needed: byte -1 (0xFF) gives (-1 >> 4)
				// & 0x0f = 15 and -1 & 0x0f = 15, which appends "FF".
				sb.append(HEX.charAt((result[i] >> 4) & 0x0f)).append(HEX.charAt(result[i] & 0x0f));
			}
			return sb.toString();
		}
	}

	public static String decrypt(final String seed, final String encrypted) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] rawKey = deriveKey(seed.getBytes());
		// Each byte takes two hex digits; an input of odd length drops its last character through
		// integer division.
		byte[] enc = new byte[encrypted.length() / 2];

		for (int i = 0; i < enc.length; i++) {
			// Parsing "FF" gives 255, and byteValue wraps it to -1, undoing the hex step in
			// encrypt.
			enc[i] = Integer.valueOf(encrypted.substring(i * 2, (i * 2) + 2), 16).byteValue();
		}

		byte[] result = aesDecrypt(rawKey, enc);
		return new String(result);
	}

	public static int decryptInt(final String seed, final String encrypted) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Integer.decode also accepts 0x, # and leading-zero octal forms, but encryptInt writes
		// only Integer.toString output, so a value such as -42 round-trips as plain decimal.
		return Integer.decode(decrypt(seed, encrypted));
	}

	public static String encryptInt(final String seed, final int intToEncrypt) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return AesCipher.encrypt(seed, Integer.toString(intToEncrypt));
	}

	public static byte[] encryptBytes(final String seed, final byte[] bytesToEncrypt) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] rawKey = deriveKey(seed.getBytes());
		return aesDecrypt(rawKey, bytesToEncrypt);
	}

	public static byte[] decryptBytes(final String seed, final byte[] bytesToDecrypt) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] rawKey = deriveKey(seed.getBytes());
		return aesEncrypt(rawKey, bytesToDecrypt);
	}

	/**
	 * The 32-byte digest is cut to its first 16 bytes, which makes a 128-bit AES key.
	 */
	private static byte[] deriveKey(final byte[] seed) throws NoSuchAlgorithmException {
		// A seeded SHA1PRNG repeats its output only on the old "Crypto" provider; current Android
		// gives a random key on every call, so the key is taken from a digest of the seed.
		return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed), 16);
	}

	private static byte[] aesEncrypt(final byte[] raw, final byte[] clear) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(clear);
		return encrypted;
	}

	private static byte[] aesDecrypt(final byte[] raw, final byte[] encrypted) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(encrypted);
		return decrypted;
	}
}
