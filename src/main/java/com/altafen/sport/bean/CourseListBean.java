/*
 * A reply carrying a list of courses. Prices, dates and status are all kept as Strings, so any
 * arithmetic or comparison needs parsing first.
 */
package com.altafen.sport.bean;

import java.util.List;

public class CourseListBean {

	public String resultFlg;
	public String resultMsg;
	public List<Course> resultData;

	public class Course {

		public String introduct;
		public String endDate;
		public String startDate;
		public String salesPrice;
		public String id;
		public String coachId;
		public String courseTime;
		public String status;
		public String price;
		public String courseType;
		public String courseName;

	}

}
