package com.obbero.concertperformer.bean;

/**
 * 用户身份：服务器以 "1" 表示学生，"2" 表示教师。
 */
public enum Identity {
	STU, TCH;

	public static Identity getInstance(String identity) {
		// Any value but "2", including null and "1", gives STU.
		return "2".equals(identity) ? TCH : STU;
	}
}
