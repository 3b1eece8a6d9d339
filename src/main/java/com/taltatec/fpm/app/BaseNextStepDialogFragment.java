/*
 * Dialog fragment base for multi-step flows: its call methods forward to a StepCallback when one
 * is set and do nothing otherwise. connectCardReader shows a Bluetooth reader dialog and, once
 * connected, calls the onCardReaderConnected hook that subclasses override.
 */
package com.taltatec.fpm.app;

import com.taltatec.fpm.ui.addcard.BluetoothReaderDialogFragment;
import com.taltatec.fpm.ui.addcard.StepCallback;

public class BaseNextStepDialogFragment extends BaseDialogFragment {
    protected StepCallback mCallback;
    public void setStepCallback(StepCallback stepCallback) {
        mCallback = stepCallback;
    }

    protected void callNextStep() {
        if (mCallback != null) {
            mCallback.onNextStep();
        }
    }

    protected void callCommited() {
        if (mCallback != null) {
            mCallback.onCommited();
        }
    }

    protected void callQuit() {
        if (mCallback != null) {
            mCallback.onQuitStep();
        }
    }

    /**
     * 连接蓝牙读卡器
     */
    protected void connectCardReader() {
        BluetoothReaderDialogFragment dialog = new BluetoothReaderDialogFragment();
        dialog.setOnConnectionListener(new BluetoothReaderDialogFragment.OnConnectionListener() {
            @Override
            public void onBluetoothConnected() {
                try {
                    // Exceptions thrown by the subclass hook are caught and printed here.
                    onCardReaderConnected();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Uses mFragmentManager, which BaseDialogFragment sets in onActivityCreated, so call this
        // only after that point.
        dialog.show(mFragmentManager, dialog.getClass().getSimpleName());
    }

    /**
     * 读卡器连接上回调
     */
    protected void onCardReaderConnected() {

    }
}
