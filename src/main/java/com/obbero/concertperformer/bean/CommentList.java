/*
 * Serializable count of new comments on one object, with the object's kind decoded from a server
 * code into the nested Type enum.
 */
package com.obbero.concertperformer.bean;

import java.io.Serializable;

/**
 * 评论通知：某条资讯、作品、PK或圈子新增的评论数
 * @ClassName: CommentList
 *
 */
public class CommentList implements Serializable{
	/**
	 * 被评论的对象类型
	 */
	public enum Type {
		Consult, Work, PK, Circle
	}

	private String id="";//被评论对象的id
	/**
	 * Null until setType, and also null after setType with an unknown code.
	 */
	private Type type;
	private String num="";//新增评论数

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Type getType() {
		return type;
	}
	/**
	 * 1 资讯 2 作品 3 PK 4 圈子，其他值为null
	 */
	public void setType(String type) {
		// For example, "3" gives PK, while "5", "" or null leave type null, so readers must handle
		// null.
		if ("1".equals(type)) {
			this.type = Type.Consult;
		} else if ("2".equals(type)) {
			this.type = Type.Work;
		} else if ("3".equals(type)) {
			this.type = Type.PK;
		} else if ("4".equals(type)) {
			this.type = Type.Circle;
		} else {
			this.type = null;
		}
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
}
