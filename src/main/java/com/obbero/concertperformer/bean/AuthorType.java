/*
 * Maps the server's certification code to one of five states, each with a display text.
 */
package com.obbero.concertperformer.bean;

/**
 * 教师认证状态。服务器的 certification 字段："0" 未付费，"1" 审核中，"2" 已付费未认证，"3" 已认证，"4" 认证失败。
 */
public enum AuthorType {
	UnAuthored("未认证"), Authoring("审核中"), AuthoredUnIdentity("未提交资料"), Identity("已认证"), IdentityFailed("认证失败");

	private final String text;

	AuthorType(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	/** 未知或空的状态按未认证处理 */
	public static AuthorType getInstance(String code) {
		// The position in "1234" is shifted by one: "1" gives index 0, which is Authoring, and "4"
		// gives 3, which is IdentityFailed. null, "0" or "12" give -1, which is UnAuthored.
		int i = "1234".indexOf(code == null || code.length() != 1 ? "x" : code);
		return values()[i + 1];
	}
}
