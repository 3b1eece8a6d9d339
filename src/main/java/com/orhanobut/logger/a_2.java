package com.orhanobut.logger;

public abstract class a_2 implements LogAdapter {

    public final FormatStrategy formatStrategy;

    public a_2(FormatStrategy formatStrategy) {
        // A null format strategy throws NullPointerException here.
        this.formatStrategy = Utils.checkNotNull(formatStrategy);
    }

}
