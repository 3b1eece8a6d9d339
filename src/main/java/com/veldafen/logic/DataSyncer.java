package com.veldafen.logic;

/** Sends what the device keeps to the server: the last location (api/upload_location). */
public class DataSyncer {

    public void syncData(android.content.Context a0) { uploadLocation(a0); }

    public void uploadLocation(android.content.Context a0) {
        com.veldafen.logic.LocationHelper helper = com.veldafen.logic.LocationHelper.getInstance(a0);
        java.util.Map<String, Object> params = new java.util.HashMap<String, Object>();
        params.put("lat", helper.getLatitude());
        params.put("lng", helper.getLongitude());
        com.veldafen.logic.RequestManager manager = com.veldafen.logic.RequestManager.getInstance(a0);
        com.veldafen.logic.net.http.request.RequestTask task = manager.createSimpleRequest(0, params, "api/upload_location");
        task.method = com.veldafen.logic.net.http.request.RequestTask.HttpMethod.FORM.ordinal();
        manager.submit(task);
    }
}
