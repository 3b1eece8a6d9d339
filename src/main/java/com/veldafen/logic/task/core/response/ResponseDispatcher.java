package com.veldafen.logic.task.core.response;

public class ResponseDispatcher {

    public static interface ResponseCallback {
    }
}
