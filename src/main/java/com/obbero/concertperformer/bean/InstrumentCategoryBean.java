/*
 * Serializable instrument category that owns a list of instruments. InstrumentBean is a non-static
 * inner class, so each instance needs an enclosing category to be created and carries a reference
 * to it, which serialization writes out along with the instrument.
 */
package com.obbero.concertperformer.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 乐器种类：一个种类下有多个乐器
 * @ClassName: InstrumentCategoryBean
 *
 */
public class InstrumentCategoryBean implements Serializable{
	private String id="";//种类id
	private String name="";//种类名称
	/**
	 * Starts as an empty list, so getBeans returns a non-null list unless setBeans(null) was
	 * called.
	 */
	private ArrayList<InstrumentBean> beans=new ArrayList<InstrumentBean>();//该种类下的乐器

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ArrayList<InstrumentBean> getBeans() {
		return beans;
	}
	public void setBeans(ArrayList<InstrumentBean> beans) {
		this.beans = beans;
	}

	/**
	 * 乐器
	 */
	public class InstrumentBean implements Serializable{
		private String id="";//乐器id
		private String name="";//乐器名称
		/**
		 * Copies of the category id and name are stored on each instrument, separately from the
		 * outer object's own fields.
		 */
		private String category_id="";//所属种类id
		private String category_name="";//所属种类名称

		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getCategory_id() {
			return category_id;
		}
		public void setCategory_id(String category_id) {
			this.category_id = category_id;
		}
		public String getCategory_name() {
			return category_name;
		}
		public void setCategory_name(String category_name) {
			this.category_name = category_name;
		}
	}
}
