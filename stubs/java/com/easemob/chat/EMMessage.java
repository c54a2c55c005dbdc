// Stand-in for an Easemob chat message: text only (no pictures, voice or emoji), kept in memory by
// EMChatManager. The sender (from) is set when it is sent; each account keeps its own copy, whose
// direct tells whether that account sent or received it.
package com.easemob.chat;

public class EMMessage {
	public enum Direct {
		SEND, RECEIVE
	}

	public Direct direct;
	String from;
	private final String to, text;

	private EMMessage(Direct direct, String from, String to, String text) {
		this.direct = direct;
		this.from = from;
		this.to = to;
		this.text = text;
	}

	/** A text message to a user name, or to a group id for a group chat. */
	public static EMMessage createTxtSendMessage(String text, String to) {
		return new EMMessage(Direct.SEND, null, to, text);
	}

	EMMessage received() {
		return new EMMessage(Direct.RECEIVE, from, to, text);
	}

	public String getFrom() {
		return from;
	}

	String getTo() {
		return to;
	}

	public String getText() {
		return text;
	}
}
