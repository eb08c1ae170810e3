/*
 * Encrypts request text with AES in CBC mode with PKCS5 padding under a fixed key and IV, then
 * turns the cipher bytes into Base64 text. The singleton holds no state, and each encrypt call
 * builds its own Cipher, so callers never share one. Any failure in the cipher surfaces as an
 * exception from encrypt.
 */
package com.ixvafen.renmaibao.base;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the web service's requests: AES/CBC/PKCS5Padding, written as Base64 text.
 */
public class AESOperator {

	/** The 16-character key and IV that the web service shares. */
	public static final String KEY = "YOUR_AES_KEY_016";
	public static final String IV = "YOUR_AES_IV_0016";

	private static AESOperator instance;

	private AESOperator() {
	}

	/**
	 * synchronized stops two first callers from each creating an instance.
	 */
	public static synchronized AESOperator getInstance() {
		if (instance == null) {
			instance = new AESOperator();
		}
		return instance;
	}

	public String encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The key and IV are used as their UTF-8 bytes. The key must encode to a valid AES key
		// length and the IV to 16 bytes, otherwise init throws.
		cipher.init(Cipher.ENCRYPT_MODE,
				new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
		return base64(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	/** Base64 with the alphabet and pad of Shared, each three bytes to four characters. */
	private static String base64(byte[] data) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < data.length; i += 3) {
			// n is the number of bytes left in this group, from 1 to 3; any missing bytes stay
			// zero in bits.
			int n = Math.min(3, data.length - i);
			// The group's bytes are packed big-endian into 24 bits, and each output character
			// takes the next 6 bits at shifts 18, 12, 6 and 0.
			int bits = (data[i] & 0xff) << 16;
			if (n > 1) {
				bits |= (data[i + 1] & 0xff) << 8;
			}
			if (n > 2) {
				bits |= data[i + 2] & 0xff;
			}
			for (int j = 0; j < 4; j++) {
				// A group of n bytes yields n+1 characters and then pads: one byte gives two
				// characters and two pads, two bytes give three and one pad. AES output is a
				// multiple of 16 bytes, so a 16-byte cipher ends in a one-byte group and two pads.
				out.append(j <= n ? Shared.chars.charAt((bits >> (18 - 6 * j)) & 0x3f) : Shared.pad);
			}
		}
		return out.toString();
	}
}
