/*
 * Configures how a communication link is chosen: a mode made of flag bits, plus filters that test
 * candidate IComm objects.
 */
package brivono.provider.sdk.comm;

import brivono.provider.sdk.io.IComm;

public interface ICommConfig {
	static final int FLAG_COMM_MODE_SELECT = 0x2000000;
	static final int FLAG_COMM_MODE_AUTO = 0x1000000;
	/**
	 * Equals 0x3000000, the AUTO and SELECT bits together.
	 */
	static final int FLAG_COMM_MODE_MUST_SELECT = FLAG_COMM_MODE_AUTO
			| FLAG_COMM_MODE_SELECT;

	public static interface CommFillter {
		boolean check(IComm comm);
	}

	public static class BtMacFillter implements ICommConfig.CommFillter {
		@Override
		public boolean check(IComm comm) {
			// Returns false for every comm.
			return false;
		}
	}

	void setCommMode(int commMode);

	void addFillters(CommFillter cf);

	int getCommMode();
}
