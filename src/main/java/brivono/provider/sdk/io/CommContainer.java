/*
 * Pairs an IComm with an integer priority so that sorted lists of containers put the highest
 * priority first.
 */
package brivono.provider.sdk.io;

/**
 * 
 * 通信容器，保存通信实例及其优先级，优先级高的排在前面
 * 
 */
public class CommContainer implements Comparable<CommContainer>{

	public IComm comm;
	public int priority;

	public CommContainer(IComm comm, int priority) {
		this.comm = comm;
		this.priority = priority;
	}

	public IComm getComm() {
		return comm;
	}

	public int getPriority() {
		return priority;
	}

	/**
	 * Comparing priority 5 with 3 returns -1, so 5 sorts first; equal priorities return 1.
	 */
	@Override
	public int compareTo(CommContainer another) {
		if (priority <= another.getPriority()) {
			return 1;
		}
		return -1;
	}
}
