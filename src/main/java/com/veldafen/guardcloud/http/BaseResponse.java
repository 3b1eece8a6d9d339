/*
 * Holds the envelope of a server response: a success flag, a payload, a code, a message,
 * timestamps and paging counts. The server may send the payload under either data or result, and
 * the message under either msg or message. The getters for each pair fall back from one field to
 * the other, so callers need not know which one was filled. isSuccess accepts either the flag or a
 * code of 200. Parcel support writes and reads only the non-payload fields, in one fixed order.
 */
package com.veldafen.guardcloud.http;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import base.BaseDto;

/**
 * describe：响应数据基类
 */
public  class BaseResponse<T> extends BaseDto implements Parcelable {
    private boolean success;  //是否请求成功
    private T data; //数据返回内容
    private T result; //数据返回内容
    private int code;   //错误码
    private String msg;//响应的消息，成功或者失败的消息
    private String message;//响应的消息，成功或者失败的消息
    private long response_time; //接口返回时间戳
    private long timestamp;     //接口返回时间戳
    private int count;      //列表类查询用以统计总数
    private int pageSize;      //列表类查询的每页数量
    private int pageNo;      //列表类查询的页码

    /**
     * Prefers data and falls back to result only when data is null. For example, data null and
     * result a list gives the list. If both are null, the result is null.
     */
    public T getData() {
        if (data == null) {
            return getResult();
        }
        return data;
    }

    /**
     * Prefers message and falls back to msg when message is null or empty. The returned value can
     * still be null or empty if msg is too.
     */
    public String getMessage() {
        if (TextUtils.isEmpty(message)) {
            return msg;
        }
        return message;
    }

    /**
     * Mirror of getMessage: prefers msg and falls back to message when msg is null or empty. Both
     * getters therefore return the same text whenever only one of the fields is filled.
     */
    public String getMsg() {
        if (TextUtils.isEmpty(msg)) {
            return message;
        }
        return msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly; a field
        // added or moved here must change there too. success travels as one byte, 1 or 0.
        dest.writeByte((byte) (this.success ? 1 : 0));
        dest.writeInt(this.code);
        dest.writeString(this.msg);
        dest.writeString(this.message);
        dest.writeLong(this.response_time);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.count);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.pageNo);
    }

    public BaseResponse() {
    }

    /**
     * Reads back in the same order writeToParcel used. data and result are never written, so they
     * stay null on an object rebuilt from a Parcel.
     */
    public BaseResponse(Parcel in) {
        this.success = in.readByte() != 0;
        this.code = in.readInt();
        this.msg = in.readString();
        this.message = in.readString();
        this.response_time = in.readLong();
        this.timestamp = in.readLong();
        this.count = in.readInt();
        this.pageSize = in.readInt();
        this.pageNo = in.readInt();
    }

    /**
     * Uses the raw type, so a rebuilt instance has no payload type and no payload.
     */
    public static final Creator<BaseResponse> CREATOR = new Creator<BaseResponse>() {
        @Override
        public BaseResponse createFromParcel(Parcel source) {
            return new BaseResponse(source);
        }

        @Override
        public BaseResponse[] newArray(int size) {
            return new BaseResponse[size];
        }
    };

    @Override
    public String toString() {
        return "BaseResponse{" +
                "success=" + success +
                ", data=" + data +
                ", result=" + result +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", message='" + message + '\'' +
                ", response_time=" + response_time +
                ", timestamp=" + timestamp +
                ", count=" + count +
                ", pageSize=" + pageSize +
                ", pageNo=" + pageNo +
                '}';
    }

    /**
     * Same text as toString but leaves out data and result, so the payload is never turned into a
     * string.
     */
    public String toNoDataString() {
        return "BaseResponse{" +
                "success=" + success +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", message='" + message + '\'' +
                ", response_time=" + response_time +
                ", timestamp=" + timestamp +
                ", count=" + count +
                ", pageSize=" + pageSize +
                ", pageNo=" + pageNo +
                '}';
    }

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getResponse_time() {
        return response_time;
    }

    public T getResult() {
        return result;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * True when either the flag is set or the code is 200. For example, success=false with
     * code=200 gives true, and success=true with code=500 also gives true.
     */
    public boolean isSuccess() {
        return success || code == 200;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setResponse_time(long response_time) {
        this.response_time = response_time;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
