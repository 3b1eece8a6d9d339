/*
 * Adapts an RxJava observer so that every outcome reaches the single onResult. A BaseResponse
 * whose isSuccess is false becomes an error carrying its message and code. Any other value is
 * passed on as data. Stream errors arrive as HttpException.
 */
package network;

import app.net.ApiResult;
import app.net.ErrorMapper;

import com.veldafen.guardcloud.http.BaseResponse;
import com.veldafen.guardcloud.http.HttpException;

import io.reactivex.observers.DisposableObserver;

/**
 * 接口结果回调：服务端返回失败或请求异常时以 HttpException 作为错误交给 onResult
 */
public abstract class ResultCallback extends DisposableObserver<Object> {

    public abstract void onResult(ApiResult<?> result);

    @Override
    public void onNext(Object value) {
        // Anything that is not a BaseResponse, null included, fails this check and is handed on as
        // data.
        if (value instanceof BaseResponse && !((BaseResponse<?>) value).isSuccess()) {
            BaseResponse<?> response = (BaseResponse<?>) value;
            onResult(ApiResult.ofError(new HttpException(response.getMessage(), response.getCode())));
            return;
        }
        onResult(ApiResult.ofData(value));
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            onResult(ApiResult.ofError(e));
            return;
        }
        // Other failures get a readable message from ErrorMapper. The original is kept as the
        // cause, and the code is set to -1.
        Throwable readable = ErrorMapper.toReadableError(e);
        onResult(ApiResult.ofError(new HttpException(readable.getMessage(), e, -1)));
    }

    @Override
    public void onComplete() {
    }
}
