/*
 * Holds a Gson-parsed summary: five int counters plus personList, a list of per-person
 * PersonnelStatus entries. Gson takes the element type from the field's generic declaration, so
 * each JSON array element becomes a PersonnelStatus. Counters missing from the input stay 0, and a
 * missing list stays null.
 */
package app.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PersonnelSummary {

	@SerializedName("personList")
	private List<PersonnelStatus> personList;

	@SerializedName("executingNum")
	private int executingNum;

	@SerializedName("receiveNum")
	private int receiveNum;

	@SerializedName("unqualifiedNum")
	private int unqualifiedNum;

	@SerializedName("finishNum")
	private int finishNum;

	@SerializedName("activityFeedbackNum")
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
	 * The raw List return type means callers must cast each element to PersonnelStatus. The field
	 * itself is returned, so changes made through it show up in this object.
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
		// A null personList prints as null; otherwise List.toString wraps each entry's own
		// toString in brackets, giving nested JSON-shaped text.
		return 
			"{\"personList\":" + personList + ", " + 
			"\"executingNum\":" + executingNum + ", " + 
			"\"receiveNum\":" + receiveNum + ", " + 
			"\"unqualifiedNum\":" + unqualifiedNum + ", " + 
			"\"finishNum\":" + finishNum + ", " + 
			"\"activityFeedbackNum\":" + activityFeedbackNum + "}";
		}

	/**
	 * One entry of personList. feedback and evaluation are primitive booleans, so an absent key
	 * reads as false, while every String field, including score and star, stays null.
	 */
	public static class PersonnelStatus {

		@SerializedName("execStatus")
		private String execStatus;

		@SerializedName("star")
		private String star;

		@SerializedName("evaluateContent")
		private String evaluateContent;

		@SerializedName("execStatus_dictText")
		private String execStatusDictText;

		@SerializedName("subTaskId")
		private String subTaskId;

		@SerializedName("receiveTime")
		private String receiveTime;

		@SerializedName("feedback")
		private boolean feedback;

		@SerializedName("evaluation")
		private boolean evaluation;

		@SerializedName("score")
		private String score;

		@SerializedName("name")
		private String name;

		@SerializedName("startTime")
		private String startTime;

		@SerializedName("endTime")
		private String endTime;

		@SerializedName("execDuration")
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
