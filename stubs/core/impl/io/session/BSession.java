/*
 * Stand-in for the vendor's Bluetooth session: the same command path as Session.
 */
package core.impl.io.session;

import android.content.Context;

import brivono.provider.sdk.io.IComm;

public class BSession extends Session {
    public BSession(Context context, IComm comm) {
        super(comm);
    }
}
