/*
 * Wraps a single TaskListResult under the field name task, with plain accessors and a toString for
 * debugging.
 */
package com.veldafen.bean;

public class RobDetailBean {

	TaskListResult task;

	public TaskListResult getTask() {
		return task;
	}

	public void setTask(TaskListResult task) {
		this.task = task;
	}

	@Override
	public String toString() {
		return "RobDetailBean [task=" + task + "]";
	}
}
