/*
 * Stand-in for the vendor's link-code session (Bluetooth keys asking a link code on open): on open
 * it asks the app's link-code control for the code, when one is set; no code cancels.
 */
package impl.provider.base.session;

import android.content.Context;

import brivono.provider.sdk.io.AKeyException;
import brivono.provider.sdk.io.IComm;
import brivono.provider.sdk.io.custom.CustomUI;

public class LinkCodeSession extends DefaultSession {
    public Context context;

    public LinkCodeSession(Context context, IComm comm) {
        super(comm);
        this.context = context;
    }

    @Override
    public void open(boolean shouldOpenTun) throws AKeyException {
        super.open(shouldOpenTun);
        LinkCodeControl control = linkCodeControl != null ? linkCodeControl : CustomUI.getLinkCodeControl();
        if (control != null) {
            String code = control.getLinkCode(context, this, comm, 0);
            if (code == null) {
                throw new AKeyException(AKeyException.AKEY_RV_USER_CANCEL);
            }
        }
    }
}
