/*
 * Downloads an image from a URL as a Bitmap with OkHttpUtils and reports the outcome to an
 * OnHttpRequestListener. executeAsync cancels any earlier call, builds a GET, records the id of
 * its OkHttp request and executes it with a BitmapCallback; cancel aborts the stored call. The
 * listener may be null, and each callback into it is guarded so that its exceptions are printed
 * rather than thrown.
 */
package com.taltatec.fpm.http.v1;

import android.graphics.Bitmap;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.request.RequestCall;
import com.taltatec.fpm.http.OnHttpRequestListener;

import okhttp3.Call;

public class HttpLoadImage {
    private final OnHttpRequestListener mListener;
    public HttpLoadImage(String url, OnHttpRequestListener listener){
        this.mListener = listener;
        this.url = url;
    }

    private RequestCall mRequestCall;
    public void cancel() {
        // Nulling after cancel() lets repeated cancels do nothing.
        if(mRequestCall != null){
            try{mRequestCall.cancel();}catch (Exception e){
                e.printStackTrace();
            }mRequestCall = null;
        }
    }
    private final String url;
    private int mRequestId;
    public boolean executeAsync(){
        try {
            // Cancelling first means one instance holds at most one call at a time; calling
            // executeAsync again replaces the previous download.
            cancel();
            mRequestCall = OkHttpUtils.get().url(url).build();
            // onResponse compares against this id and ignores any response whose id differs from
            // the one recorded for the current call.
            mRequestId = mRequestCall.getOkHttpRequest().getId();
            mRequestCall.execute(new BitmapCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    setFailed();
                }

                @Override
                public void onResponse(Bitmap bitmap, int id) {
                    if(mRequestId != id) return;
                    // A null bitmap is reported as a failure, not as a success.
                    if(bitmap != null){
                        setSuccess(bitmap);
                    }else {
                        setFailed();
                    }
                }
            });
            // Returning true only means the call was started; success or failure arrives later
            // through the listener.
            return true;
        }catch (Exception e ){
            e.printStackTrace();
            // If building or starting the call throws, the partial call is cancelled, the listener
            // gets onFailed and false is returned.
            cancel();
            setFailed();
        }
        return false;
    }
    private void setError(){
        if(mListener != null){
            try{
                mListener.onError();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    private void setFailed(){
        if(mListener != null){
            try{
                mListener.onFailed();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void setSuccess(Bitmap bitmap){
        if(mListener != null) {
            try{
                mListener.onSuccess(bitmap);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
