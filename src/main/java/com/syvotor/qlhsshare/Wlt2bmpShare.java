/*
 * Loads two native libraries once, when the class is initialized, and exposes unpack, which passes
 * both buffers to the native kaerunpack. unpack returns the native int result, or 0 when a Java
 * exception is thrown.
 */
package com.syvotor.qlhsshare;

import com.app.base.utils.LogUtil;

/**
 * 加载两个本地库，用于将wlt照片数据解码为bmp
 * @see Wlt2bmpShare#unpack unpack() -解码wlt-bmp
 */
public class Wlt2bmpShare {
    static {
        try {
            System.loadLibrary("wlt920bmp");//加载wlt读取
            // Loaded in this order, after wlt920bmp.
            System.loadLibrary("iskaershare");
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 获取wlt bmp
     * @param wltBuf
     * @param bmpbuf
     * @return 解码结果，异常时返回0
     */
    public static int unpack(byte[] wltBuf, byte[] bmpbuf){
        // Stays 0 when the native call throws, so 0 covers both a native result of 0 and a
        // failure.
        int result = 0;
        try {
            result = kaerunpack(wltBuf, bmpbuf);
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.e("picUnpack " + e.getMessage());
        }
        return  result;
    }


    /**
     * Bound to one of the libraries loaded in the static block, which runs before any call to
     * unpack.
     */
    private native static int kaerunpack(byte[] wltBuf,byte[] bmpBuf);



}
