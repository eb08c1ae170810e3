/*
 * Checks the request encryption against the JDK. A request is the JSON's length, an ampersand and
 * the JSON, encrypted by AESOperator, and it must decrypt back to that text with a plain
 * AES/CBC/PKCS5Padding Cipher under the same key and IV. The second test shows that AESOperator's
 * Base64 matches java.util.Base64 in each padding case.
 */
package com.ixvafen.renmaibao;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.ixvafen.renmaibao.base.AESOperator;
import com.ixvafen.renmaibao.utils.JsonUtils;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ProtocolTest {

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(AESOperator.KEY.getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(AESOperator.IV.getBytes(StandardCharsets.UTF_8)));
		return cipher;
	}

	@Test
	public void aRequestDecryptsToTheJsonBehindItsLength() throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("function", "WithDraw");
		map.put("cardno", "卡 6222");
		String json = JsonUtils.toJson(map);
		// json.length() counts UTF-16 chars, not bytes, so each character of the non-ASCII card
		// value counts as one.
		String args = AESOperator.getInstance().encrypt(json.length() + "&" + json);
		String text = new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(args)),
				StandardCharsets.UTF_8);
		// The limit of 2 splits only at the first ampersand, so an ampersand inside the JSON stays
		// in parts[1].
		String[] parts = text.split("&", 2);
		assertEquals(String.valueOf(parts[1].length()), parts[0]);
		assertEquals("WithDraw", new Gson().fromJson(parts[1], Map.class).get("function"));
		assertEquals("卡 6222", new Gson().fromJson(parts[1], Map.class).get("cardno"));
	}

	@Test
	public void theBase64IsStandardForEachPadding() throws Exception {
		// ciphers of 16, 32 and 48 bytes end in two, one and no pad characters
		for (int length : new int[] { 4, 20, 40 }) {
			String text = "x".repeat(length);
			// PKCS5 padding rounds 4, 20 and 40 bytes of text up to 16, 32 and 48 bytes of cipher.
			byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
			assertEquals(Base64.getEncoder().encodeToString(encrypted), AESOperator.getInstance().encrypt(text));
		}
	}
}
