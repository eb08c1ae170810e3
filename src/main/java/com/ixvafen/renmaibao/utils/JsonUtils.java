/*
 * Serialises a string map into JSON text with Gson for the request payloads; a new Gson is built
 * on each call.
 */
package com.ixvafen.renmaibao.utils;

import com.google.gson.Gson;

import java.util.Map;

/**
 * JSON text of the web service's requests.
 */
public class JsonUtils {

	public static String toJson(Map<String, String> map) {
		return new Gson().toJson(map);
	}
}
