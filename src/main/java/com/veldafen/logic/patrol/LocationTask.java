package com.veldafen.logic.patrol;

public class LocationTask {

    public static java.lang.String TaskType;

    public LocationTask(int a0, android.app.Service a1) { }
}
