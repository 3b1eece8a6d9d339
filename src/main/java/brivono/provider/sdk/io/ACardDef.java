/*
 * Integer constants for card type (IC, NFC, magnetic) and for the first and last step.
 */
package brivono.provider.sdk.io;

public final class ACardDef {
	public static final int ACARD_TYPE_IC = 0;
	public static final int ACARD_TYPE_NFC = 1;
	public static final int ACARD_TYPE_MAG = 2;

	public static final int ACARD_STEP_FIRST = 64;
	public static final int ACARD_STEP_LAST = 128;
}
