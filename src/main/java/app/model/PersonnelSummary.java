package app.model;

import java.util.List;

import json.JsonFieldName;

/**
 * Counts are primitive ints and default to 0 when absent; personList stays null when absent, so
 * callers must check it.
 */
public class PersonnelSummary {

	@JsonFieldName("personList")
	private List<PersonnelStatus> personList;

	@JsonFieldName("executingNum")
	private int executingNum;

	@JsonFieldName("receiveNum")
	private int receiveNum;

	@JsonFieldName("unqualifiedNum")
	private int unqualifiedNum;

	@JsonFieldName("finishNum")
	private int finishNum;

	@JsonFieldName("activityFeedbackNum")
	private int activityFeedbackNum;

	public int getActivityFeedbackNum() {
		return activityFeedbackNum;
	}

	public int getExecutingNum() {
		return executingNum;
	}

	public int getFinishNum() {
		return finishNum;
	}

	/**
	 * Raw List return type; elements are PersonnelStatus, and callers must cast them.
	 */
	public List getPersonList() {
		return personList;
	}

	public int getReceiveNum() {
		return receiveNum;
	}

	public int getUnqualifiedNum() {
		return unqualifiedNum;
	}

	@Override
	public String toString(){
		// personList prints through List.toString, so each element uses PersonnelStatus.toString.
		return 
			"{\"personList\":" + personList + ", " + 
			"\"executingNum\":" + executingNum + ", " + 
			"\"receiveNum\":" + receiveNum + ", " + 
			"\"unqualifiedNum\":" + unqualifiedNum + ", " + 
			"\"finishNum\":" + finishNum + ", " + 
			"\"activityFeedbackNum\":" + activityFeedbackNum + "}";
		}

	/**
	 * One person's state within a task; feedback and evaluation are primitive booleans and read
	 * false when missing.
	 */
	public static class PersonnelStatus {

		@JsonFieldName("execStatus")
		private String execStatus;

		@JsonFieldName("star")
		private String star;

		@JsonFieldName("evaluateContent")
		private String evaluateContent;

		@JsonFieldName("execStatus_dictText")
		private String execStatusDictText;

		@JsonFieldName("subTaskId")
		private String subTaskId;

		@JsonFieldName("receiveTime")
		private String receiveTime;

		/**
		 * Primitive boolean, so an absent key cannot be told apart from false.
		 */
		@JsonFieldName("feedback")
		private boolean feedback;

		@JsonFieldName("evaluation")
		private boolean evaluation;

		@JsonFieldName("score")
		private String score;

		@JsonFieldName("name")
		private String name;

		@JsonFieldName("startTime")
		private String startTime;

		@JsonFieldName("endTime")
		private String endTime;

		@JsonFieldName("execDuration")
		private String execDuration;

		public String getExecDuration() {
			return execDuration;
		}

		public String getExecStatusDictText() {
			return execStatusDictText;
		}

		public String getName() {
			return name;
		}

		public boolean isEvaluation() {
			return evaluation;
		}

		public boolean isFeedback() {
			return feedback;
		}

		@Override
		public String toString(){
			// Debug output; booleans are unquoted and strings unescaped.
			return 
				"{\"execStatus\":\"" + execStatus + "\", " + 
				"\"star\":\"" + star + "\", " + 
				"\"evaluateContent\":\"" + evaluateContent + "\", " + 
				"\"execstatusDicttext\":\"" + execStatusDictText + "\", " + 
				"\"subTaskId\":\"" + subTaskId + "\", " + 
				"\"receiveTime\":\"" + receiveTime + "\", " + 
				"\"feedback\":" + feedback + ", " + 
				"\"evaluation\":" + evaluation + ", " + 
				"\"score\":\"" + score + "\", " + 
				"\"name\":\"" + name + "\", " + 
				"\"startTime\":\"" + startTime + "\", " + 
				"\"endTime\":\"" + endTime + "\", " + 
				"\"execDuration\":\"" + execDuration + "\"}";
			}
	}
}
