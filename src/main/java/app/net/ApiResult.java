package app.net;

import com.veldafen.guardcloud.config.AppException;
import com.veldafen.guardcloud.http.HttpException;
import com.veldafen.guardcloud.utils.ErrorUtils;

/**
 * Holds either data or error; hasError() tells which.
 */
public class ApiResult {
    public final Object data;

    public final Throwable error;

    public ApiResult(Object data, Throwable error) {
        this.data = data;
        this.error = error;
    }

    public Object getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }

    /**
     * Returns -1 when there is no error or it is not an AppException.
     */
    public int getErrorCode(){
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

    public static ApiResult of(Object data, Throwable error) {
        return new ApiResult(data, error);
    }

    /**
     * Requires hasError(); a null error throws NullPointerException here.
     */
    public String getErrorMessage(){
        if(this.error instanceof HttpException){
            return ((HttpException) this.error).getDescription();
        }

        // Non-HTTP errors use the throwable's own message, which may be null.
        return this.error.getMessage();
    }
    public static ApiResult ofError(Throwable error) {
        return new ApiResult(null, error);
    }

    public static ApiResult ofData(Object data) {
        return new ApiResult(data, null);
    }
}
