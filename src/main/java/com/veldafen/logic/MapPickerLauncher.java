package com.veldafen.logic;

public class MapPickerLauncher {

    public MapPickerLauncher(android.content.Context a0, java.lang.String a1, java.lang.String a2, java.lang.String a3, boolean a4) { }

    public MapPickerLauncher(android.content.Context a0, java.lang.String a1, java.lang.String a2, java.lang.String a3, boolean a4, boolean a5) { }

    public static boolean isAddressTask(java.lang.String a0, java.lang.String a1) { return false; }

    public void launch(int a0) { }

    public void launch(int a0, int a1) { }

    public void setCurrentLocation(com.veldafen.bean.LocationList a0) { }

    public void setExecInfos(java.util.List a0) { }

    public void setExecStatus(java.lang.String a0) { }

    public void setInitialLocation(com.veldafen.bean.LocationList a0) { }

    public void setLabel(java.lang.String a0) { }

    public void setLocation(com.veldafen.bean.LocationList a0) { }

    public void setTask(com.veldafen.bean.TaskListResult a0) { }

    public void setTaskData(com.veldafen.bean.TaskListResult a0, java.lang.Object a1, java.util.List a2) { }

    public void setTaskLocations(com.veldafen.bean.TaskListResult a0, java.util.List a1) { }

    public void start(int a0) { }

    public void start(int a0, int a1) { }

    public void startForResult(int a0) { }
}
