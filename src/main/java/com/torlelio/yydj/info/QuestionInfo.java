/*
 * Holds a list of Body entries, each with a numeric qStatus and a Question that has an id, a title
 * and a list of Answer choices; every id is a String.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class QuestionInfo {

	public String status;
	public String msg;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION_CODE;
	public String ANDROID_VERSION;
	public List<Body> body;

	public class Body {
		public long qStatus;
		public Question question;
	}

	public class Question {
		public String qId;
		public String title;
		public List<Answer> answer;
	}

	public class Answer {
		public String anum;
		public String name;
		public String aId;
	}
}
