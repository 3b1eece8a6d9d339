package com.orhanobut.logger;

public abstract class a_2 implements d_2 {

    public final c_2 a;

    public a_2(c_2 engine) {
        // A null engine throws NullPointerException here.
        this.a = j_2.a(engine);
    }

}
