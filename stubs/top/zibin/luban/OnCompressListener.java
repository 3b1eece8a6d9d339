/*
 * Stand-in for Luban (top.zibin:Luban, not served by Maven Central): told how a compression went.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
