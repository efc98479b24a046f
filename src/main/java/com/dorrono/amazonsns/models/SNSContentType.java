/*
 * Names the numeric message type found in JSON; 0 means unknown.
 */
package com.dorrono.amazonsns.models;

public enum SNSContentType
{
	UNKNOWN(0),
	DEFAULT(1);
	
	private final int type;
	SNSContentType(int v) { type = v; }
	public int getValue() { return type; }
}
