/*
 * Exposes a synchronized static factory that returns MatrixPinCrypt.getInstance(context) as an
 * IPinCrypt.
 */
package brivono.provider.sdk.io;

import android.content.Context;

import crypt.core.pin.matrix.MatrixPinCrypt;

public class AKeyMatrixCrypt {

	public static AKeyMatrixCrypt instance;
	
	public synchronized static IPinCrypt instance(Context context){
		return MatrixPinCrypt.getInstance(context);
	}
	
	
}
