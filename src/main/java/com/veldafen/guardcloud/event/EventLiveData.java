package com.veldafen.guardcloud.event;

import com.kunminx.architecture.ui.callback.UnPeekLiveData;

/**
 * Event-style LiveData built on UnPeekLiveData, with its inherited flag set on construction.
 */
public class EventLiveData<T> extends UnPeekLiveData<T>{
    public EventLiveData() {
        // isAllowNullValue is an inherited field; the constructor always sets it to true.
        this.isAllowNullValue = true;
    }
}
