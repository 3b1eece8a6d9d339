/*
 * Calls two pairing methods of BluetoothDevice through reflection. createBond is looked up with
 * getMethod, which finds public methods, inherited ones included. setPin is looked up with
 * getDeclaredMethod, which finds only methods declared by exactly the given class, of any access.
 * Both return the Boolean the called method returns, and reflection failures go to the caller as
 * exceptions.
 */
package com.taltatec.fpm.device;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Pairing with a Bluetooth reader through BluetoothDevice's hidden createBond and setPin.
 */
class BluetoothPairingUtils {

    /**
     * deviceClass supplies the lookup and device is the receiver; the result is what createBond
     * reports, unboxed from Boolean.
     */
    static boolean createBond(Class<?> deviceClass, BluetoothDevice device) throws Exception {
        Method createBond = deviceClass.getMethod("createBond");
        return (Boolean) createBond.invoke(device);
    }

    static boolean setPin(Class<?> deviceClass, BluetoothDevice device, String pin) throws Exception {
        // getDeclaredMethod looks only at deviceClass itself, so passing a subclass of the
        // declaring class throws NoSuchMethodException.
        Method setPin = deviceClass.getDeclaredMethod("setPin", byte[].class);
        // The PIN is encoded with the platform's default charset, which is UTF-8 on Android; for
        // example "1234" becomes four bytes. The array is wrapped in Object[] so invoke passes it
        // as one argument.
        return (Boolean) setPin.invoke(device, new Object[]{pin.getBytes()});
    }
}
