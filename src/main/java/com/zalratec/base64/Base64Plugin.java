/*
 * Cordova plugin that turns an image file into a Base64 JPEG string for the web layer. execute
 * handles the encodeFile action: it reads options from the first argument object, fills in
 * defaults and calls encodeFile. encodeFile decodes the file with a sample size and passes the
 * bitmap through synchronous Tiny compression. It optionally draws a text watermark through
 * createWatermark, then encodes the JPEG bytes as single-line Base64. The string, or an error
 * message, goes back through the CallbackContext.
 */
package com.zalratec.base64;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.common.BitmapResult;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Base64Plugin extends CordovaPlugin {
    private CallbackContext callbackContext;
    private Context appContext;

    /**
     * Copies src onto a new RGB_565 bitmap of the same size; when text is non-empty it draws the
     * text at 20px in white with a black shadow near the bottom-right corner. src itself is only
     * read.
     */
    public static Bitmap createWatermark(Bitmap src, String text) {
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);// 创建一个新的和SRC长度宽度一样的位图
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);

        // 水印文字
        if (!TextUtils.isEmpty(text)) {
            Paint textPaint = new Paint();
            Rect bounds = new Rect();
            textPaint.setTextSize(20);
            textPaint.setShadowLayer(0.5f, 0.0f, 1.0f, Color.BLACK);
            textPaint.setAntiAlias(true);// 设置画笔的锯齿效果
            // Text is measured before drawing so it can be placed from the corner: x is w minus
            // text width minus 10, y is h minus text height plus 6. For example, a 100x15 label on
            // a 640x480 image is drawn at x=530 with its baseline at y=471.
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            textPaint.setColor(Color.WHITE);
            // 在Canvas上画出水印
            canvas.drawText(text, w - bounds.width() - 10, h - bounds.height() + 6, textPaint);
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return result;
    }
    /**
     * 编码文件
     */
    private String encodeFile(String imageUri,int requestHeight,int requestWidth,int requestQuality,String requestText) {
        Uri imgUri=Uri.parse(imageUri);

        String imgPath= imgUri.getPath();
        Bitmap smap = BitmapFactory.decodeFile(imgPath);
        // 获取原图片的宽高(但是避免内存超出，不会真实加载原图，其实就是通过BitmapFactory.Options设置获取)
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        // 将图片的格式，设置为565
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(imgPath, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        float heightScale =((float)imageHeight)/((float)requestHeight);
        float widthScale =((float)imageWidth)/((float)requestWidth);
        // When either side exceeds the request, the sample size is the larger ratio truncated to
        // int. For example, 4000x3000 against 1920x1920 gives 2.08 and 1.56, so inSampleSize is 2.
        // Otherwise both ratios become 0, which BitmapFactory treats as 1, and the image is
        // decoded at full size.
        if(imageWidth>requestWidth||imageHeight>requestHeight){
            //若原图片的宽或高超出了要求的宽高就按比例进行缩放
            heightScale =((float)imageHeight)/((float)requestHeight);
            widthScale =((float)imageWidth)/((float)requestWidth);
        }else{
            widthScale = 0;
            heightScale = 0;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = (int) Math.max(widthScale,heightScale);
        smap = BitmapFactory.decodeFile(imgPath, options);
        // A failed decode, from a missing file or unreadable image, returns null, which execute
        // reports through error.
        if (smap == null) {
            return null;
        }

        Tiny.BitmapCompressOptions compressOptions = new Tiny.BitmapCompressOptions();
        compressOptions.config= Bitmap.Config.RGB_565;
        // compressSync blocks until Tiny returns; a null result or bitmap also ends with null.
        BitmapResult bitmapResult = Tiny.getInstance().source(smap).asBitmap().withOptions(compressOptions).compressSync();
        if (bitmapResult == null || bitmapResult.bitmap == null) {
            return null;
        }
        WeakReference<Bitmap> reference  =new WeakReference<>(bitmapResult.bitmap);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap bitmap;
        // Only an exactly empty text skips the watermark; execute passes an empty string when the
        // text option is absent.
        if("".equals(requestText)) {
            bitmap=reference.get();
        }else{
            bitmap=createWatermark(reference.get(),requestText);
        }
        // 把位图转换为base64编码,注意压缩率
        bitmap.compress(Bitmap.CompressFormat.JPEG, requestQuality, baos);
        final byte[] imgArr = baos.toByteArray();
        // requestQuality is the JPEG quality given to compress; NO_WRAP puts the whole Base64
        // output on one line with no newline characters.
        return Base64.encodeToString(imgArr, Base64.NO_WRAP);
    }
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Only encodeFile is handled; returning false for any other action makes Cordova treat it
        // as unknown.
        if ("encodeFile".equals(action)) {
            // args[0] must be a JSON object; otherwise getJSONObject throws a JSONException out of
            // execute.
            JSONObject optionObj = args.getJSONObject(0);
            String filePath ="";

            if(optionObj.has("filePath")){
                filePath = optionObj.getString("filePath");
            }
            // A missing or empty filePath is answered through success with a message string, and
            // execute returns false.
            if("".equals(filePath)){
                callbackContext.success("请求路径不能为空");

                return false;
            }
            // Defaults are a 1920x1920 bounding size, JPEG quality 30 and no watermark text.
            int height = 1920;
            int width = 1920;
            int quality = 30;
            String  text="";
            if(optionObj.has("height")){
                height = optionObj.getInt("height");
            }
            if(optionObj.has("width")){
                width = optionObj.getInt("width");
            }
            if(optionObj.has("quality")){
                quality = optionObj.getInt("quality");
            }
            if(optionObj.has("text")){
                text = optionObj.getString("text");
            }
            String imgBase64 =  encodeFile(filePath,height,width,quality,text);
            if (imgBase64 == null) {
                callbackContext.error("图片无法读取或解码");
                return true;
            }
            callbackContext.success(imgBase64);
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        appContext = cordova.getActivity().getApplicationContext();
    }
}
