/*
 * Stand-in for the vendor's default session: the same command path as core.impl.io.session.Session.
 */
package impl.provider.base.session;

import brivono.provider.sdk.io.IComm;

public class DefaultSession extends core.impl.io.session.Session {
    public DefaultSession(IComm comm) {
        super(comm);
    }
}
