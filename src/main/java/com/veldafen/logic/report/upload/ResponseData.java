package com.veldafen.logic.report.upload;

/**
 * What an upload answered: {@code data} is a map of "state" (Boolean), "status" (the HTTP status)
 * and "result" (an ErrorResult when it failed, the envelope's data when it went through).
 */
public class ResponseData {

    /**
     * Typed as Object, so readers cast it to the map described above.
     */
    public Object data;

    public Object personnelResult;

    public ResponseData(Object data) {
        this.data = data;
    }
}
