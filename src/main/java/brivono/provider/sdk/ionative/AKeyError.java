/*
 * Checked exception that keeps only an integer code parsed from the constructor's string.
 */
package brivono.provider.sdk.ionative;

public class AKeyError extends Exception {
    public static final long serialVersionUID = 1L;
    public int errorCode = -1;

    public AKeyError(String msg) {
        try {
            // "17" yields 17; null or non-numeric text makes parseInt throw, so the code stays -1.
            this.errorCode = Integer.parseInt(msg);
        } catch (Exception e) {
            this.errorCode = -1;
        }
    }

    @Override
    public void finalize() throws Throwable {
        // 从不成立，仅用于保留原生层使用的构造方法和方法的引用
        if (equals(0)) {
            new AKeyError(null);
            getErrorCode();
        }
        super.finalize();
    }

    public int getErrorCode() {
        return errorCode;
    }
}
