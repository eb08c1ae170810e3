/*
 * Holds one invited friend as filled in by Gson, whose field names must match the JSON keys
 * exactly; nothing changes it after parsing.
 */
package com.ixvafen.renmaibao.entity;

/**
 * One invited friend of the web service.
 */
public class FriendModel {
	private String NicName;
	private String Phone;
	private String PhotoPath;

	public String getNicName() {
		return NicName;
	}

	public String getPhone() {
		return Phone;
	}

	public String getPhotoPath() {
		return PhotoPath;
	}
}
