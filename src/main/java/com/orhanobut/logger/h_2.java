package com.orhanobut.logger;

import java.util.ArrayList;
import java.util.List;

public class h_2 implements i_2 {

    public final ThreadLocal a = new ThreadLocal<>();
    /**
     * A plain list, so the same provider can be added twice; b() empties it.
     */
    public final List<d_2> b = new ArrayList<>();

    @Override
    public void a(d_2 provider) {
        b.add(j_2.a(provider));
    }

    @Override
    public void b() {
        b.clear();
    }

}
