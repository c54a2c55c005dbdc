package com.obbero.concertperformer.bean;

/**
 * 学生的实体bean对象（字段与UserBean相同）
 * @ClassName: StudentBean
 *
 */
public class StudentBean extends UserBean{

}
