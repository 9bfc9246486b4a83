/*
 * Reply envelope whose body entries describe one report: person and date fields as strings, plus a
 * list of result rows.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class PYPDetailInfo {
	public String status;
	public String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION_CODE;
	public List<BodyBean> body;

	public static class BodyBean {
		public String age;
		public String check_date;
		public String sex;
		public String jy;
		public String image;
		public String report_date;
		public String name;
		public String report_type;
		public List<ReportResultsBean> report_results;
	}

	/**
	 * range, result_data and unit are all text, so any numeric comparison of a result against its
	 * range needs parsing first.
	 */
	public static class ReportResultsBean {
		public String range;
		public String result_data;
		public String chi_name;
		public String eng_name;
		public String status;
		public String unit;
	}
}
