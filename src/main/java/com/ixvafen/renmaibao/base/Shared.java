/*
 * Holds the standard Base64 alphabet of 64 characters and its '=' padding character.
 */
package com.ixvafen.renmaibao.base;

class Shared {

	static String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	static char pad = '=';

}
