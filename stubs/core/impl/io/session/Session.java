/*
 * Stand-in for the vendor's native session (the vendor library's ISession): carries the token's commands over
 * the comm once opened; the stand-in key needs no secure channel, so open only marks it open.
 */
package core.impl.io.session;

import brivono.provider.sdk.io.AKeyException;
import brivono.provider.sdk.io.IComm;
import brivono.provider.sdk.io.ISession;

public class Session implements ISession {
    public IComm comm;
    public boolean opened;
    public LinkCodeControl linkCodeControl;

    public Session(IComm comm) {
        this.comm = comm;
    }

    @Override
    public void overrideLinkCodeControl(LinkCodeControl control) {
        this.linkCodeControl = control;
    }

    @Override
    public byte[] transmit(byte[] data) throws AKeyException {
        if (comm == null) {
            throw new AKeyException(AKeyException.AKEY_INVALID_COMM);
        }
        if (!opened) {
            throw new AKeyException(AKeyException.AKEY_RV_COMM_WRONG_STAT);
        }
        return comm.transmit(data);
    }

    @Override
    public IComm getComm() {
        return comm;
    }

    @Override
    public long getNativeRef() throws AKeyException {
        return System.identityHashCode(this);
    }

    @Override
    public void Close() throws AKeyException {
        opened = false;
    }

    @Override
    public void open(boolean shouldOpenTun) throws AKeyException {
        if (comm == null) {
            throw new AKeyException(AKeyException.AKEY_INVALID_COMM);
        }
        opened = true;
    }

    @Override
    public void setComm(IComm comm) throws AKeyException {
        this.comm = comm;
    }
}
