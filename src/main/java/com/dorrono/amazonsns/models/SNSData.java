/*
 * Wraps a parsed message. Gson fills content, whose class is set by T, and the numeric type from
 * the keys content and type.
 */
package com.dorrono.amazonsns.models;

import com.google.gson.annotations.SerializedName;

public class SNSData<T extends SNSContent> implements Model
{
	@SerializedName("content")
	private T content;
	
	@SerializedName("type")
	private int type;
	
	public T getContent() {
		return content;
	}

	public void setContent(T content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isValid()
	{
		if (content == null) { return false; }
		// A JSON message without a type key leaves type at 0, which matches UNKNOWN and is
		// invalid. The content's own fields are checked later by its getNotificationBuilder.
		if (type == SNSContentType.UNKNOWN.getValue()) { return false; }
		return true;
	}

	public String toString()
	{
		StringBuffer stringBuffer = new StringBuffer();

		if (content == null) { stringBuffer.append("[content: " + null + "]"); }
		else { stringBuffer.append("[content: " + content.toString() + "]"); }

		stringBuffer.append(",");
		
		stringBuffer.append("[type: " + type + "]");
		
		return stringBuffer.toString();
	}
}
