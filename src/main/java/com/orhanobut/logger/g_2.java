package com.orhanobut.logger;

public abstract class g_2 {

    /**
     * Every static call delegates to this one shared registry.
     */
    public static i_2 a = new h_2();

    public static void a(d_2 provider) {
        // A null provider is rejected before it is registered.
        a.a(j_2.a(provider));
    }

    public static void b() {
        a.b();
    }


}
