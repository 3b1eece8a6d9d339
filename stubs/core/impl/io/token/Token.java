/*
 * Stand-in for the vendor's token: the same command path as impl.provider.base.token.SessionToken.
 */
package core.impl.io.token;

import android.content.Context;

import brivono.provider.sdk.io.ISession;

public class Token extends impl.provider.base.token.SessionToken {
    public Token(Context context, ISession session) {
        super(context, session);
    }
}
