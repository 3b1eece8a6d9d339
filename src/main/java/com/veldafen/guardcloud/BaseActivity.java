package com.veldafen.guardcloud;

public class BaseActivity extends android.app.Activity implements com.veldafen.logic.RequestManager.RequestCallback {

    public static void a(android.content.Context a0, int a1) { }

    public void afterCrazyWork(java.lang.String a0, int a1, java.lang.String a2, int a3, boolean a4) { }

    public com.veldafen.guardcloud.BaseActivity get(int a0) { return null; }

    public java.util.List<com.veldafen.bean.CollectionHouseEmpPeople> handleListResult(java.util.List a0, java.util.ArrayList a1, java.lang.String a2, boolean a3) { return null; }

    public java.util.List<com.veldafen.bean.CollectionHouseEmpPeople> handleListResult(java.util.List a0, java.util.List a1, java.lang.String a2, boolean a3) { return null; }

    public void initData() { }

    protected void initView() { }

    public static void launch(android.content.Context a0) { }

    public static void launch(android.content.Context a0, com.veldafen.bean.SmForeignPersonBean a1) { }

    public static void launch(android.content.Context a0, int a1, boolean a2, boolean a3) { }

    public static void launch(android.content.Context a0, int a1, int a2, boolean a3) { }

    public static void launch(android.content.Context a0, java.lang.Object a1, java.lang.String a2, java.lang.String a3) { }

    public static void launchForResult(android.content.Context a0, int a1) { }

    protected void loadData() { }

    protected void loadData(java.util.Map a0) { }

    public com.veldafen.widget.dialog.LoadingDialog loadingDialog(java.lang.String a0, int a1, java.lang.String[] a2, com.veldafen.widget.dialog.DialogButtonListener a3, com.veldafen.widget.dialog.DialogButtonListener a4) { return null; }

    public void notifyDataSetChanged() { }

    public void onClick(android.view.View a0) { }

    public void onDeliveryMessage(java.util.Map a0) { }

    public void onHomeEvent() { }

    public void onMapStatusChange(com.baidu.mapapi.map.MapStatus a0) { }

    public void onMapStatusChangeFinish(com.baidu.mapapi.map.MapStatus a0) { }

    public void onMapStatusChangeStart(com.baidu.mapapi.map.MapStatus a0) { }

    public void onNetworkStateChange(boolean a0) { }

    public void onRefreshFrame(int a0) { }

    public void onRefreshHttpRequest(boolean a0) { }

    public void onResponse(boolean a0, java.lang.String a1) { }

    protected void onSearchFilter(java.lang.String a0) { }

    public void onSmsCodeEvent(java.lang.String a0) { }

    public void openPermissionManager(android.content.Context a0) { }

    public static void pickCarLayout(android.content.Context a0) { }

    protected void refreshView(int a0) { }

    public void remove() { }

    public boolean requestCall() { return false; }

    protected void requestCallCallback(boolean a0) { }

    public boolean requestCamera() { return false; }

    protected void requestCameraCallback(boolean a0) { }

    public boolean requestIO() { return false; }

    protected void requestIOCallback(boolean a0) { }

    protected void requestLocationCallback(boolean a0) { }

    public boolean requestLocationPermission() { return false; }

    public boolean requestPhone() { return false; }

    protected void requestPhoneCallback(boolean a0) { }

    public void sendNotification(java.lang.String a0, java.lang.String a1) { }

    public void setExpand(boolean a0) { }

    public void showAttachFiles(android.content.Context a0, java.lang.String a1) { }

    public void showPermissionRefusedDialog(int a0, boolean a1) { }

    public void showToast(int a0) { }

    public void showToast(java.lang.String a0) { }

    public void size() { }

    public static void start(android.content.Context a0) { }

    public static void start(android.content.Context a0, boolean a1) { }

    public static void start(android.content.Context a0, int a1) { }

    public static void start(android.content.Context a0, int a1, boolean a2, boolean a3, java.lang.String a4, java.lang.String a5) { }

    public static void start(android.content.Context a0, int a1, int a2) { }

    public void start(android.content.Context a0, java.lang.Object a1, java.lang.Object a2) { }

    public static void start(android.content.Context a0, java.lang.String a1, int a2) { }

    public static void start(android.content.Context a0, java.lang.String a1, int a2, int a3) { }

    public static void start(android.content.Context a0, java.lang.String a1, java.lang.Object a2) { }

    public static void start(android.content.Context a0, java.lang.String a1, java.lang.Object a2, boolean a3) { }

    public static void start19(android.content.Context a0, int a1, boolean a2) { }

    public static void start61(android.content.Context a0, int a1) { }

    public static void start8(android.content.Context a0) { }

    public static void start98(android.content.Context a0, java.lang.String a1, java.lang.String a2) { }

    public static void startForResult(android.content.Context a0, int a1) { }

    public static void startForStandardAddress(android.content.Context a0, com.veldafen.bean.StandardAddressBean a1) { }

    public static void startFromCache(android.content.Context a0, java.lang.String a1) { }

    public static void startFromCache(android.content.Context a0, java.lang.String a1, boolean a2) { }

    public static void startFromCache(android.content.Context a0, java.lang.String a1, java.lang.Object a2) { }

    public static void startFromTask(android.content.Context a0, int a1, boolean a2, boolean a3) { }

    public static void startFromTask(android.content.Context a0, int a1, int a2, boolean a3) { }

    public void startLoad(java.util.Map a0) { }

    public void startLoad(java.util.Map a0, boolean a1) { }

    public void startProgress() { }

    public static void startRegister(android.content.Context a0) { }

    public static void startWithPeople(android.content.Context a0, com.veldafen.bean.FlowPeopleBean a1, int a2, boolean a3) { }

    public static void startWithSource(android.content.Context a0, java.lang.Object a1, java.lang.Object a2) { }

    public void stopProgress() { }

    public void toggleSearch() { }

    public void toggleSearch(boolean a0) { }
}
