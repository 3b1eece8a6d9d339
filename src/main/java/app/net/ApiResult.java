/*
 * Holds either a payload or a failure from an API call in two final fields; a non-null error marks
 * failure whatever data holds. Many members are aliases: the error predicates all return hasError,
 * the message getters delegate to getErrorText, and every factory ends in the constructor.
 */
package app.net;

import com.veldafen.guardcloud.config.AppException;
import com.veldafen.guardcloud.http.HttpException;
import com.veldafen.guardcloud.utils.ErrorUtils;

public class ApiResult<T> {
    public final T data;

    public final Throwable error;

    public ApiResult(T data, Throwable error) {
        this.data = data;
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }

    public int getErrorCode(){
        // Returns the code carried by an AppException; any other error, including a null one,
        // gives -1.
        if(error instanceof AppException) {
            return ((AppException) error).getErrorCode();
        }

        return -1;
    }
    public String getErrorText() {
        return ErrorUtils.getReadableMessage(error);
    }

    public boolean hasError() {
        return error != null;
    }

    public boolean isError() {
        return hasError();
    }

    public boolean isFailure() {
        return hasError();
    }

    public boolean isFailed() {
        return hasError();
    }

    public T data() {
        return data;
    }

    public String message() {
        return getErrorText();
    }

    public String errorMessage() {
        return getErrorText();
    }

    public String getErrorMsg() {
        return getErrorText();
    }

    public static <T> ApiResult<T> of(T data, Throwable error) {
        return new ApiResult<>(data, error);
    }

    /**
     * HttpException errors give their description and others their own message. A null error
     * throws NullPointerException, so call this only when hasError is true.
     */
    public String getErrorMessage(){
        if(this.error instanceof HttpException){
            return ((HttpException) this.error).getDescription();
        }

        return this.error.getMessage();
    }
    public static <T> ApiResult<T> ofError(Throwable error) {
        return new ApiResult<>(null, error);
    }

    public static <T> ApiResult<T> ofData(T data) {
        return new ApiResult<>(data, null);
    }

    public static <T> ApiResult<T> success(T data) {
        return ofData(data);
    }

    /**
     * Unlike ofError, this keeps partial data alongside the error; hasError still depends only on
     * error being non-null.
     */
    public static <T> ApiResult<T> failure(T data, Throwable error) {
        return of(data, error);
    }

    public static <T> ApiResult<T> failure(Throwable error) {
        return ofError(error);
    }
}
