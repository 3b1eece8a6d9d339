/*
 * Nests the DataResponseListener callback interface; handleStatus and onRequestResult both default
 * to doing nothing, so an implementer overrides only the ones it needs.
 */
package com.veldafen.data;

public class DataNotifier {

    public static interface DataResponseListener {

        default void handleStatus(int type, java.util.Map<java.lang.String, java.lang.Object> data) { }
        default void onRequestResult(int task, java.util.Map<String, Object> result) { }
    }
}
