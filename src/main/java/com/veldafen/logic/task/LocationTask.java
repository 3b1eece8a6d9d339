package com.veldafen.logic.task;

public class LocationTask {

    public static java.lang.String EventType;

    public com.veldafen.logic.task.LocationTask.EventType getEventType() { return null; }

    public java.util.List<com.veldafen.bean.PathBean> getPoints() { return null; }

    public int getTaskId() { return 0; }

    public static class EventType {

        public com.veldafen.logic.net.http.request.RequestTask ordinal() { return null; }
    }
}
