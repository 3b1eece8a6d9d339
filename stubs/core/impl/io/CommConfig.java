/*
 * Stand-in for the vendor's comm configuration: the comm mode and the comm filters set by the app.
 */
package core.impl.io;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import brivono.provider.sdk.comm.ICommConfig;

public class CommConfig implements ICommConfig {
    public int commMode = FLAG_COMM_MODE_AUTO;
    public List<CommFillter> fillters = new ArrayList<>();

    public CommConfig(Context context) {
    }

    @Override
    public void setCommMode(int commMode) {
        this.commMode = commMode;
    }

    @Override
    public void addFillters(CommFillter cf) {
        fillters.add(cf);
    }

    @Override
    public int getCommMode() {
        return commMode;
    }
}
