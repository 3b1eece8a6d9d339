/*
 * Shows a list of certificate names as buttons and reports the tapped name through an
 * AKeyCallback, then closes itself. getSelectedCert lets a worker thread block on that choice: it
 * builds and shows the window on the UI thread, then waits on a private lock until the callback
 * sets a done flag. onCreate adds its buttons to contentLayout, which only onDrawMainContent sets,
 * so that method must already have run by the end of super.onCreate. While the window is started,
 * a device-plug broadcast ends the choice with an empty string.
 */
package brivono.provider.sdk.samples;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

import brivono.provider.sdk.callback.AKeyCallback;
import brivono.provider.sdk.util.Util;

/**
 * 需要用户选择证书时展示给用户证书列表
 */
public class CertsWindow extends brivono.provider.sdk.control.BaseControl {
    /**
     * Each entry becomes one button, and the entry string itself is what the callback receives
     * when that button is tapped.
     */
    public ArrayList<String> certList;
    public AKeyCallback<String> certCallback;
    public LinearLayout contentLayout;

    public CertsWindow(Context context, ArrayList<String> certlist,
                        AKeyCallback<String> certCallback) {
        super(context);
        this.certList = certlist;
        this.certCallback = certCallback;
    }

    /**
     * Blocks the calling thread until the callback fires, while the window itself is created on
     * the UI thread, so the caller is expected to be a different thread from the UI thread.
     */
    public static String getSelectedCert(final Context context, final ArrayList<String> certlist) {
        final Object lock = new Object();
        // One-element arrays let the anonymous classes, which can only capture final locals, write
        // the answer and the flag back to this method.
        final String[] selected = new String[1];
        final boolean[] done = new boolean[1];
        Util.UiThread.runOnUiThread(context, new Runnable() {
            @Override
            public void run() {
                new CertsWindow(context, certlist, new AKeyCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        selected[0] = result;
                        // done is set and notify is called while holding the lock, so the waiter
                        // below either sees done already true or is woken after it becomes true.
                        synchronized (lock) {
                            done[0] = true;
                            try {
                                lock.notify();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).show();
            }
        });
        // The done flag guards the wait, so an answer that comes before this wait begins is not
        // missed.
        synchronized (lock) {
            try {
                while (!done[0]) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                // An interrupt only prints the trace and ends the wait, so the method then returns
                // whatever selected holds, which is null if no answer arrived.
                e.printStackTrace();
            }
        }
        // Returns the tapped name, an empty string if the plug broadcast closed the window, or
        // null after an interrupted wait.
        return selected[0];
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("请选择证书");


        for (String item : certList) {
            Button cert = new Button(getContext());
            cert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is read back from the clicked view's tag, set below, so one
                    // listener shape serves every button.
                    String cn = (String) v.getTag();
                    // The result is reported before dismiss, so the waiting thread may resume
                    // while the window is still closing.
                    certCallback.onResult(cn);
                    dismiss();
                }
            });

            cert.setBackgroundDrawable(Util.Drawable.getBackgroundStateListColor(Color.GRAY, Color.WHITE));

            cert.setText(item);
            cert.setTag(item);
            contentLayout.addView(cert);
        }
    }

    @Override
    public void onDrawControlBar(LinearLayout contentLayout) {

    }

    @Override
    public void onDrawMainContent(LinearLayout contentLayout) {
        // Kept for onCreate, which fills this layout with one button per certificate.
        this.contentLayout = contentLayout;

    }

    /**
     * Any broadcast matching the filter registered in onStart cancels the choice by reporting an
     * empty string and closing the window.
     */
    public BroadcastReceiver plugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            certCallback.onResult("");
            CertsWindow.this.dismiss();
        }
    };


    @Override
    public void onStart() {
        super.onStart();
        // Registered on every start and unregistered in onStop, so the receiver is active only
        // while the window is started.
        getContext().registerReceiver(plugReceiver, new IntentFilter("com.brivono.akey.ACTION_DEVICE_PLUG"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Exceptions are ignored here, which includes the IllegalArgumentException Android throws
        // when the receiver is not currently registered.
        try {
            getContext().unregisterReceiver(plugReceiver);
        } catch (Exception e) {
        }
    }
}
