package com.veldafen.logic.patrol;

public class LocationRecorder {

    public static java.lang.String StopReason;

    public void addLocation(boolean a0, com.veldafen.bean.CorePatrolLocation a1) { }

    public void addTask(com.veldafen.logic.patrol.LocationTask a0, boolean a1) { }

    public static com.veldafen.logic.patrol.LocationRecorder getInstance(android.app.Service a0) { return null; }

    public void getState() { }

    public void removeTask(int a0) { }

    public void retry() { }

    public void start() { }
}
