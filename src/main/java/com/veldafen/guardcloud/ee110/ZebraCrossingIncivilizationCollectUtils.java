/*
 * Turns a locally stored zebra-crossing collection record into a server upload, and maps server
 * codes to display text. The upload method first parses the JSON attach data into an upload bean.
 * dealUploadBean then rewrites that bean in place: dashes go from the ID, the plate and address
 * are URL-encoded, the coordinates are rounded, and each frame image is re-encoded as URL-encoded
 * Base64 JPEG. The bean is wrapped in a write root bean, turned into XML by the XML utils and sent
 * through the SOAP helper. The reply's head code sets the record's upload state in ReportDatabase,
 * and the caller's map carries filePaths and the raw result back.
 */
package com.veldafen.guardcloud.ee110;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.veldafen.data.ReportDatabase;
import com.veldafen.guardcloud.R;
import com.veldafen.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class ZebraCrossingIncivilizationCollectUtils {
	
	/**
	 * Maps the review status codes "0", "1" and "2" to their fixed labels; any other value,
	 * including null, gives an empty string.
	 */
	public static String convertCheckStatusCode(String code) {
		if("0".equalsIgnoreCase(code)) {
			return "审核中";
		} else if("1".equalsIgnoreCase(code)) {
			return "审核通过";
		} else if("2".equalsIgnoreCase(code)) {
			return "审核不通过";
		} else {
			return "";
		}
	}
	
	/**
	 * Returns the name at the same index as the first case-insensitive code match, so both
	 * resource arrays must be in the same order and the name array at least as long; no match or a
	 * null code gives an empty string.
	 */
	public static String convertCarCategoryCode(Context ctx, String code) {
		String[] mapCodes = ctx.getResources().getStringArray(R.array.zebra_crossing_incivilization_car_category_code);
		String[] mapNames = ctx.getResources().getStringArray(R.array.zebra_crossing_incivilization_car_category);
		
		for(int i=0;i<mapCodes.length;i++) {
			if(mapCodes[i].equalsIgnoreCase(code)) {
				return mapNames[i];
			}
		}
		
		return "";
	}
	
	public static Map<String, String> actionUploadZebraCrossingIncivilizationCollect(Context ctx ,Map<String, String> data,
			String attachData, boolean recordWithError ){

		UploadZebraCrossingIncivilizationCollectBean b = new Gson().fromJson(attachData, UploadZebraCrossingIncivilizationCollectBean.class);
		if (b != null) {
			String filePaths = b.getFrameFilePaths();
			// filePaths is read before dealUploadBean rewrites the bean, and it is the key later
			// used to update the stored record's state.
			data.put("filePaths", filePaths);
			//每次上传前都重新转换成base64
			b = dealUploadBean(b);
			// A null bean means a frame image could not be decoded, so nothing is sent and no
			// upload state is written; data then holds only filePaths.
			if(b == null) {
				return data;
			} else {
				ZebraCrossingIncivilizationWriteRootBean<UploadZebraCrossingIncivilizationCollectBean> sb = 
						new ZebraCrossingIncivilizationWriteRootBean<UploadZebraCrossingIncivilizationCollectBean>();
				sb.setBean(b);
				String requestXml = ZebraCrossingIncivilizationCollectXMLUtils.
						javaBean2Xml(sb);
	            String result = null;
	            try {
	            	 result = ZebraCrossingIncivilizationSoapHelper.getInstance().uploadZebraIncivilizationCollect(requestXml);
	                 VerifyZebraCrossingPrivilegeBean rb = ZebraCrossingIncivilizationCollectXMLUtils.xml2JavaBean(result, VerifyZebraCrossingPrivilegeBean.class);
	                 if(rb != null) {
	                	 Head headinfo = rb.getHead();
	                	 if(headinfo != null) {
	                		 // Head code "1" sets upload state 4; any other code sets state 5 only
	                		 // when recordWithError is true, and a missing reply or head leaves
	                		 // the state untouched.
	                		 if("1".equalsIgnoreCase(headinfo.getCode())) {
	                			 ReportDatabase.getInstance(ctx).setUploadState(filePaths, 4);
	                		 } else {
	                			 if(recordWithError == true) {
	                				 ReportDatabase.getInstance(ctx).setUploadState(filePaths, 5);
	                			 }
	                		 }
	                	 }
	                 }
	                 
					// "result" is stored only when nothing before it threw, so a failed SOAP call
					// or parse leaves the key absent.
					data.put("result", result);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}
		return data;
	}
	
	/**
	 * Mutates the bean it is given and returns that same bean, or null when any frame image fails
	 * to decode.
	 */
	private static UploadZebraCrossingIncivilizationCollectBean dealUploadBean(UploadZebraCrossingIncivilizationCollectBean ub) {
		Log.e("debug",ub.getCollectId());
		// Dashes are stripped from the collect ID, e.g. "a-b-c" becomes "abc".
		ub.setCollectId(ub.getCollectId().replace("-", "")); 
		String plate = ub.getCarPlateNumber();
		String addr = ub.getLocAddress();
		try {
			// Both values are set only after both encodings succeed, so if one fails, neither
			// field changes; URLEncoder turns a space into "+", e.g. "A B" becomes "A+B".
			plate = URLEncoder.encode(plate,"utf-8");
			addr = URLEncoder.encode(addr, "utf-8");
			ub.setCarPlateNumber(plate);
			ub.setLocAddress(addr);
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		
		double lat = ub.getLat();
		double lng = ub.getLon();
		// Rounds coordinates to six decimals through a string, e.g. 24.4798345 becomes 24.479835.
		// The format always uses a dot as the decimal separator, whatever the device locale.
		DecimalFormat df=new DecimalFormat("#.000000", DecimalFormatSymbols.getInstance(Locale.US));
		String latString=df.format(lat);
		String longString=df.format(lng);
		ub.setLat(Double.parseDouble(latString));
		ub.setLon(Double.parseDouble(longString));
		
		try {
			// Frame paths are comma separated, and the path at index i fills FrameFilePath(i+1),
			// e.g. three paths fill fields 1 to 3; indexes from 10 on are decoded but not stored
			// in any field.
			ArrayList<String> pictures = CommonUtils.splitToList(ub.getFrameFilePaths(), ",");
			for(int i=0;i<pictures.size();i++) {
				Bitmap bm = BitmapFactory.decodeFile(pictures.get(i));
				if(bm == null) {
					// A single unreadable image aborts the whole upload, even when earlier frames
					// were already encoded into the bean.
					return null;
				}
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				// 将Bitmap压缩成JPEG编码，质量为100%
				bm.compress(Bitmap.CompressFormat.JPEG, 100, os);  
				byte[] imagebytes = os.toByteArray(); 
				if(i==0) {
					// Base64.DEFAULT inserts line breaks, and URL-encoding then escapes those
					// breaks along with "+", "/" and "=".
					ub.setFrameFilePath1(URLEncoder.encode(Base64.encodeToString(imagebytes,Base64.DEFAULT),"utf-8"));
				} else if(i==1) {
					ub.setFrameFilePath2(URLEncoder.encode(Base64.encodeToString(imagebytes,Base64.DEFAULT),"utf-8"));
				} else if(i==2) {
					ub.setFrameFilePath3(URLEncoder.encode(Base64.encodeToString(imagebytes,Base64.DEFAULT),"utf-8"));
				} else if(i==3) {
					ub.setFrameFilePath4(URLEncoder.encode(Base64.encodeToString(imagebytes,Base64.DEFAULT),"utf-8"));
				} else if(i==4) {
					ub.setFrameFilePath5(URLEncoder.encode(Base64.encodeToString(imagebytes,Base64.DEFAULT),"utf-8"));
				} else if(i==5) {
					ub.setFrameFilePath6(URLEncoder.encode(Base64.encodeToString(imagebytes,Base64.DEFAULT),"utf-8"));
				} else if(i==6) {
					ub.setFrameFilePath7(URLEncoder.encode(Base64.encodeToString(imagebytes,Base64.DEFAULT),"utf-8"));
				} else if(i==7) {
					ub.setFrameFilePath8(URLEncoder.encode(Base64.encodeToString(imagebytes,Base64.DEFAULT),"utf-8"));
				} else if(i==8) {
					ub.setFrameFilePath9(URLEncoder.encode(Base64.encodeToString(imagebytes,Base64.DEFAULT),"utf-8"));
				} else if(i==9) {
					ub.setFrameFilePath10(URLEncoder.encode(Base64.encodeToString(imagebytes,Base64.DEFAULT),"utf-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return ub;
	}

}
