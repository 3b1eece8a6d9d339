/*
 * Gives callers the IReadAPI object from ReadAPIImpl.getInstance(), hiding the implementation
 * class.
 */
package com.brivono.idlibcore.sdk;

import idreader.core.api.impl.ReadAPIImpl;

import com.brivono.idlibcore.sdk.api.IReadAPI;

public class ReadAPIFactory {

    public static IReadAPI getReadAPI() {

        return ReadAPIImpl.getInstance();
    }

}
