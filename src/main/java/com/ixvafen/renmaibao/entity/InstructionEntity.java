/*
 * Holds one instruction entry as filled in by Gson, so the field names must match the JSON keys.
 */
package com.ixvafen.renmaibao.entity;

/**
 * One usage-instruction entry of the web service; Content is HTML.
 */
public class InstructionEntity {
	private String Title;
	private String Content;

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}
}
