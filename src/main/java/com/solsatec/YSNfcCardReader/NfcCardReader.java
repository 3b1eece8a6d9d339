/*
 * Reads a card over NFC-B on Android by combining Android's tag API with the native library
 * newnfcjni and a remote server whose address and port are stored through SPUtil. An activity
 * enables foreground dispatch with enabledNFCMessage, checks each new intent with isNFC and passes
 * it to CreateCard, which runs the read on a new thread. That thread connects to the tag, calls
 * the native connect step and then the two native read steps. The private frame methods send raw
 * frames to the tag with transceive and record status in errorFlag, isConntected, writeCount and
 * dnCode. The outcome goes back to the caller's Handler as a Message and to the result log.
 */
package com.solsatec.YSNfcCardReader;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.NfcB;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ivsign.android.IDCReader.IdentityCard;
import com.solsatec.util.ByteUtil;
import com.solsatec.util.DataUtil;
import com.solsatec.util.LOGUtil;
import com.solsatec.util.SPUtil;

import java.io.IOException;

public class NfcCardReader {
	
	/**
	 * Codes kept in errorFlag by the frame methods and turned into text by getMessage. ERROR_6982
	 * and ERROR_6986 match a response whose first two bytes are 0x69 0x82 or 0x69 0x86.
	 */
	private static final int ERROR_6982 = 80;
	private static final int ERROR_6986 = 79;
	private static final int ERROR_IO = 83;
	private static final int ERROR_NULL = 82;
	private static final int ERROR_OK = 78;
	private static final int ERROR_TAGLOST = 81;
	/**
	 * Outcome codes returned by NfcReadCardAct and NfcReadCard and switched on in
	 * readCardWithNewIntent. READ_NFC_AUTHENTICATION_FAILED has no branch there, so it reaches the
	 * final else.
	 */
	private static final int READ_NFC_AUTHENTICATION_FAILED = 41;
	private static final int READ_NFC_AUTH_FAILED = 47;
	private static final int READ_NFC_CONNECTED_ERROR = 89;
	private static final int READ_NFC_OK = 90;
	private static final int READ_NFC_SERVER_BUSY = 43;
	private static final int READ_NFC_SERVER_CONN_FAILED = 42;
	
	static {
		// Runs once when the class is first loaded, and the four native methods below are bound
		// from this library. If the library is missing, loading fails with UnsatisfiedLinkError.
		System.loadLibrary("newnfcjni");		
	}
	
	private Context thisContext;
	private NfcAdapter mAdapter;
	private String userid="000000";
	private Handler mHandler;	
	private PendingIntent pendingIntent;
	private IntentFilter tagDetected = null;
	private String[][] mTechLists;
	/**
	 * Tag handle for the current read. It is set in buildNFConnection and used by the frame
	 * methods, which check isConnected before each exchange.
	 */
	private NfcB isodep = null;
    
    IdentityCard identityCard = null;
    
	private String rootPath;

	/**
	 * Hex text of the first 32 bytes of the fourth tag response, taken only when that response is
	 * 35 bytes long, and passed to DataUtil.getData. It is not cleared between reads.
	 */
	private String dnCode = "";
	/**
	 * Set true by each CreateCard and false by any frame method that finds the tag disconnected.
	 * It is checked after the native calls, so a lost tag becomes READ_NFC_CONNECTED_ERROR.
	 */
	private boolean isConntected = true;
	
	private String filename;
	/**
	 * Counts transceive calls that returned without an exception in NfccallbacksousbWrite during
	 * one read. It is reset to 0 after buildNFConnection returns.
	 */
	private int writeCount = 0;
		
	public NfcCardReader(Handler handler,Context context){
		this.mHandler = handler;
		thisContext = context;
		if(thisContext != null){
			// Stays null when no context is given. It is the base directory passed to
			// DataUtil.initImagePath and DataUtil.getData.
			rootPath = thisContext.getApplicationContext().getFilesDir().getAbsolutePath() + "/";
		}	
		
		filename = LOGUtil.getRootPath();
	    spUtil = new SPUtil(thisContext);
	    // The default server is written only when no IP is stored, so a server set earlier through
	    // setTheServer survives a new instance.
	    if("".equals(getIp())){
	    	setTheServer(SPUtil.defaultIp("203.0.113.10"),17278);
	    }
		DataUtil.initImagePath(rootPath);
	}
	
	//判断本身是否支持nfc
	public boolean enabledNFCMessage(){
		writeFile("enter device nfc judge");		
		mAdapter = NfcAdapter.getDefaultAdapter(thisContext);
		//判断NFC设备
        if(mAdapter == null){
        	writeFile("device has no nfc function");	
        	Log.i("NFC", "该设备无NFC功能");
        	return false;
        }
        //判断设备NFC功能是否开启
        if(!mAdapter.isEnabled()){
        	writeFile("device nfc function is closed");	
        	Log.i("NFC", "该设备未开启NFC功能");
        	return false;
        }
        // init_NFC must run before startNFCListener, which passes on the PendingIntent, filter and
        // tech list that init_NFC builds. The method returns false without enabling dispatch when
        // there is no adapter or the adapter is off.
        init_NFC();
		startNFCListener();		
		return true;		
	}
	
	//开始NFC监听
	public void startNFCListener(){
		if(mAdapter!=null){
			writeFile("start nfc listener");		
			// Requires thisContext to be an Activity. Android allows foreground dispatch only
			// while that activity is resumed, so call endNFCListener before it pauses.
			mAdapter.enableForegroundDispatch(((Activity)thisContext), pendingIntent,new IntentFilter[] { tagDetected }, mTechLists);
		}
	}
	//结束NFC监听
	public void endNFCListener(){
		if(mAdapter!=null){
			writeFile("close nfc listener");		
			mAdapter.disableForegroundDispatch((Activity)thisContext);
		}
	}
	
	public void setTheServer(String ip,int port){
		spUtil.putRemoteServer(ip,port);
	}
	
	public String getIp(){
		return spUtil.getRemoteIp();
	}
	
	public int getPort(){
		return spUtil.getRemotePort();
	}
	
	//判断是否为NFC卡片发现事件
	public Boolean isNFC(Intent thisIntent){
		writeFile("enter read card isOK method");		
        // Only ACTION_TECH_DISCOVERED counts, so tag or NDEF discovery intents return false. A
        // null intent throws here.
        if(NfcAdapter.ACTION_TECH_DISCOVERED.equals(thisIntent.getAction())){
        	writeFile("read nfc card is successful");		
        	return true;
        }else{
        	writeFile("read nfc card is failure");		
        	return false;
        }		
	}
	
	private Intent thisIntent;
	//NFC读取二代证操作
	public void CreateCard(Intent aThisIntent){
		// Reset before the worker starts, so a disconnect during an earlier read does not mark
		// this read as failed.
		isConntected = true;
		identityCard = new IdentityCard();
		// The worker reads this field rather than the parameter, so it uses whatever intent the
		// field holds when run() starts.
		this.thisIntent=aThisIntent;	
		new Thread(){
			@Override
			public void run() {
				readCardWithNewIntent(thisIntent);				
			}			
		}.start();		
	}
	
	//读取二代证
	String time = "";
	long startTime = 0; 
	/**
	 * Runs on the worker thread. It times buildNFConnection and turns the outcome into one
	 * Message. Success sends identityCard as obj. Every failure uses the same what code, with arg1
	 * -11 for a server connect failure, -12 for a busy server and -7 otherwise, and Chinese text
	 * as obj. Each outcome and its time, such as "842ms", also goes to the result log.
	 */
	private void readCardWithNewIntent(Intent thisIntent) {
		writeFile("enter readCardWithNewIntent");		
		Message message = new Message();
    	message.what = 10000001;
    	// Sent before any tag I/O. The Handler delivers it on its own looper thread, not on this
    	// worker.
    	mHandler.sendMessage(message);
    	
    	long s = 0l;
    	long e = 0l;
    	s = startTime =   System.currentTimeMillis();    	
		int rnt = -1;
		rnt = buildNFConnection(thisIntent);
		e = System.currentTimeMillis();
		time = (e-s) + "ms";
		// Both are reset only after the whole exchange, because NfcReadCard reads startTime and
		// the write frame method counts with writeCount while it runs.
		writeCount = 0;
		startTime = 0;
		writeFile("readCardWithNewIntent rnt=" + rnt);		
        if (rnt == READ_NFC_OK) {
           Message messageMSG = new Message();
           messageMSG.what = 30000003;		          
           messageMSG.obj = identityCard;
           mHandler.sendMessage(messageMSG);           
           // getMessage reflects errorFlag from the last frame exchanged, not the overall result.
           writeResultFile("NFC读取 ；" +time+" ；"+getMessage()+" ；");
        }else if(rnt == READ_NFC_SERVER_CONN_FAILED){
      	  
      	  Message messageMSG = new Message();
            messageMSG.what = 90000009;			//自定义			
		  messageMSG.arg1 = -11;		
            messageMSG.obj = "服务器连接失败！";            
      	 
      	 mHandler.sendMessage(messageMSG);
      	 writeResultFile("NFC读取 ；" +time+" ；"+"服务器连接失败！"+" ；");
        
      }else if(rnt == READ_NFC_SERVER_BUSY){

    	  Message messageMSG = new Message();
  	       messageMSG.what = 90000009;			//自定义			
		  messageMSG.arg1 = -12;		
 	      messageMSG.obj = "服务器忙！";            
      	 
 	     mHandler.sendMessage(messageMSG);
      	 writeResultFile("NFC读取 ；" +time+" ；"+"服务器忙！"+" ；");

      }else if(rnt == READ_NFC_AUTH_FAILED){              	  
		  Message messageMSG = new Message();
		  messageMSG.what = 90000009;
		  messageMSG.arg1 = -7;			//自定义
		  messageMSG.obj = "认证失败";            
  	 
		  mHandler.sendMessage(messageMSG);
		  writeResultFile("NFC读取 ；" +time+" ；"+"认证失败！"+" ；");
      }else if(rnt == READ_NFC_CONNECTED_ERROR){              
  	     Message messageMSG = new Message();
    	    messageMSG.what = 90000009;
  		  messageMSG.arg1 = -7;		
 	       messageMSG.obj = "nfc性能较差，请重试"; 
  	 
     	  mHandler.sendMessage(messageMSG);
     	  writeResultFile("NFC读取 ；" +time+" ；"+"nfc性能较差，请重试"+" ；");
         }else{    					              	  
         	  Message messageMSG = new Message();
       	       messageMSG.what = 90000009;
     		  messageMSG.arg1 = -7;			//自定义
     		  messageMSG.obj = "出现错误需要重试！"; 

        	  mHandler.sendMessage(messageMSG);        	  
        	  writeResultFile("NFC读取 ；" +time+" ；"+"出现错误需要重试！"+" ；");
         }	        	
     }
	
	/**
	 * Any exception from connect or from the read is logged and leaves result at 0, which
	 * readCardWithNewIntent reports through its final else. A tag without NfcB gives a null
	 * handle, and its connect call throws.
	 */
	private int buildNFConnection(Intent thisIntent) {
		int result = 0;
		Tag tag = null;		
		tag = thisIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		isodep = NfcB.get(tag);		
        
		try {
			isodep.connect();
        	result = NfcReadCardAct(isodep);
        	
		} catch (Exception e) {
            Log.e("ConnException","connection fialed");
            e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Runs the native connect step with the server address, the DataUtil input block, the log path
	 * and the device ID passed twice. The returned number either maps to an outcome or, if nothing
	 * matches, becomes the session for NfcReadCard. For example, -8 gives READ_NFC_SERVER_BUSY, 0
	 * gives READ_NFC_SERVER_CONN_FAILED, and 57 goes on to NfcReadCard as flag 57.
	 */
	private int NfcReadCardAct(NfcB lib) {
		int result = 0;
		byte[] RP;
		String ip = getIp();
		int port = getPort();

		writeFile("enter nfcReadCardAct");
		writeFile("remoteIP:" + ip);
		writeFile("remotePort:" + port);

        RP = DataUtil.getTempInput();

		writeFile("LicenseData tempInput=" + ByteUtil.printHexString(RP));

        TelephonyManager mTelephonyMgr = (TelephonyManager)thisContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Needs the phone-state permission. A SecurityException thrown here is caught in
        // buildNFConnection and ends as result 0.
        String imei = mTelephonyMgr.getDeviceId();

        writeFile("device imei=" + imei);
        if(imei == null){
        	imei = "";
        }

        result = NfccallJNIconnectprocess(ip,port,RP,filename,imei,imei);

        writeFile("NfccallJNIconnectprocess result=" + result);

		// Checked before the result codes, so a tag lost during the native step takes priority
		// over any server result.
		if(!isConntected){
			return READ_NFC_CONNECTED_ERROR;
		}
        if (result == 0) {
            return READ_NFC_SERVER_CONN_FAILED;
        }else if(result == -1000){
            return READ_NFC_AUTH_FAILED;
        }else if(result == -6000){
            return READ_NFC_AUTH_FAILED;
        }else if(result == -8){
        	return READ_NFC_SERVER_BUSY;
        }
        return NfcReadCard(RP,imei, result);
    }
	
	/**
	 * Runs the first native read step with the session from the connect step, and only a positive
	 * return leads to the second step. Byte 0 of the second step's output must be 1 before
	 * DataUtil.getData parses it with dnCode. A null card from parsing, a byte 0 other than 1, or
	 * a first-step return of 0 or less each give READ_NFC_AUTHENTICATION_FAILED.
	 */
	private int NfcReadCard(byte[] RP,String imei,int flag) {	
		int result=0;	
		String ip = getIp();
		int port = getPort();

		writeFile("enter nfc read card info from so");
		result = NfcPROfirstprocess(ip, port, RP, filename, flag,0,imei, "11","1111", "1111", "1111", "1111",  "1111", 5 );
		writeFile("NfcPROfirstprocess result=" + result);
		if (result > 0) {
			byte[] outData;
			outData = NfcPROsecondprocess(result, 1);			
			writeFile("NfcPROsecondprocess result length=" + outData.length);

			writeFile("NfcPROsecondprocess result=" + ByteUtil.printHexString(outData));

			if(!isConntected){
				return READ_NFC_CONNECTED_ERROR;
			}
			long e = 0l;
			e =  System.currentTimeMillis();			
			// startTime was set at the start of readCardWithNewIntent, so this logs the time from
			// that start to the end of the second native step.
			this.writeResultFile("交互耗时："+(e-startTime)+"ms");

			if (outData[0] == 1) {
				// Replaces the empty card made in CreateCard. readCardWithNewIntent sends this
				// object on success.
				identityCard = DataUtil.getData(outData,rootPath,dnCode);
				if(identityCard == null){
					return READ_NFC_AUTHENTICATION_FAILED;
				}
				callCDROut(ip,3,imei, imei);
				return READ_NFC_OK;
			}else{
    			return READ_NFC_AUTHENTICATION_FAILED;
			}
		}else{
			return READ_NFC_AUTHENTICATION_FAILED;
		}
	}


	//下面是针对NFC通信的初始化  入参
	private void init_NFC(){
		writeFile("enter nfc init");
		// Relaunches this same activity class with SINGLE_TOP, so while the activity is on top the
		// tag intent arrives as a new intent instead of a new instance.
		pendingIntent = PendingIntent.getActivity(thisContext, 0, new Intent(thisContext, thisContext.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),0);
    	tagDetected = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
    	tagDetected.addCategory(Intent.CATEGORY_DEFAULT);
    	// Limits dispatch to tags that expose NfcB, matching the NfcB.get call in
    	// buildNFConnection.
    	mTechLists = new String[][] { new String[] { NfcB.class.getName() } };
	}
	
	/**
	 * Sends one command frame to the tag and returns its response. When the tag is disconnected or
	 * answers 0x69 0x86 or 0x69 0x82, it returns a 65-byte buffer filled by ByteUtil.setByteValue
	 * instead. The command is the bytes from offset 4, and their count comes from byte 3 read as
	 * unsigned.
	 */
	private byte[] NfccallbacksousbWrite(byte[] data) {
	    byte[] InputReport = new byte[65];
	    int status_error = 0;
	    writeFile("enter NfccallbacksousbWrite");
		byte[] OutputReport = new byte[65];
	    // Reads the unsigned length byte and clamps it to the bytes actually present. A 10-byte
	    // frame with byte 3 = 0x20 gives min(32, 6) = 6 and sends bytes 4 to 9. A frame shorter
	    // than 4 bytes sends an empty command.
	    int len = data.length >= 4 ? Math.min(data[3] & 0xff, data.length - 4) : 0;
	    byte[] OutReportData = new byte[len];
	    for(int i=0;i<len;i++){
	    	OutReportData[i]=data[i+4];
	    }	   
	    if(!isodep.isConnected()){
	    	isConntected = false;
	    	 status_error = 1;
	    	 ByteUtil.setByteValue(OutputReport);
	    }else{
        try {	           
        	
			InputReport = isodep.transceive(OutReportData);
	      int aflag = InputReport.length;
	        if (aflag >= 2) {
	          // -112 is 0x90. A response ending in 0x90 0x00 gets one zero byte appended, so
	          // [0x12, 0x90, 0x00] becomes [0x12, 0x90, 0x00, 0x00].
	          if ((InputReport[aflag - 1] == 0) && (InputReport[aflag - 2] == -112)) {
	            byte[] InReportResult = new byte[InputReport.length + 1];
	            for (int i = 0; i < InputReport.length; i++) {
	              InReportResult[i] = InputReport[i];
	            }
	            InReportResult[(aflag)] = 0;
	            InputReport = InReportResult;
	          }
	          // Set only for responses of at least 2 bytes. The status checks below may overwrite
	          // it.
	          errorFlag = ERROR_OK;
	        }
	        writeFile("NfccallbacksousbWrite InputReport=" + ByteUtil.printHexString(InputReport));
	        
	        writeCount ++;
	        // The 4th response of this read, if it is 35 bytes long, supplies dnCode from its
	        // first 32 bytes. The count includes responses that carry a status error.
	        if(writeCount == 4 && InputReport.length == 35){
	        	byte[] nnn = new byte[32];
	        	System.arraycopy(InputReport, 0, nnn, 0, nnn.length);
	        	dnCode = ByteUtil.printHexString(nnn);
	        }

        
	        // 105, -122 and -126 are 0x69, 0x86 and 0x82. The status is read from the first two
	        // bytes, not the last two.
	        if((InputReport[0] == 105)&&(InputReport[1] == -122)){
	          writeFile("NfccallbacksousbWrite error with 69 86");		        
	          status_error = 1;
	          ByteUtil.setByteValue(OutputReport);
	          errorFlag = ERROR_6986;
	        }else if((InputReport[0] == 105)&&(InputReport[1] == -126)){
	          writeFile("NfccallbacksousbWrite error with 69 82");		        
	          status_error = 1;	
	          ByteUtil.setByteValue(OutputReport);
	          errorFlag = ERROR_6982;
	        }			      			
	        }
	      catch(TagLostException e){
	    	  writeFile("NfccallbacksousbWrite error with TagLostException");		        
	    	  e.printStackTrace();
	    	  // After an exception status_error stays 0, so the 65-byte starting buffer is filled
	    	  // and returned. errorFlag records which exception occurred.
	    	  ByteUtil.setByteValue(InputReport);
	    	  errorFlag = ERROR_TAGLOST;
	      }catch(NullPointerException e){
	    	  writeFile("NfccallbacksousbWrite error with NullPointerException");		        
	    	  e.printStackTrace();
	    	  ByteUtil.setByteValue(InputReport);
	    	  errorFlag = ERROR_NULL;
	      }catch(IOException e){
	    	  writeFile("NfccallbacksousbWrite error with IOException");		        
	    	  e.printStackTrace();
	    	  ByteUtil.setByteValue(InputReport);
	    	  errorFlag = ERROR_IO;
	      }
	    }		
	    if(status_error == 1){
	    	return OutputReport;
	    }else{	      
	    	return InputReport;
	    }	    
	}
	

	/**
	 * Performs the same exchange as NfccallbacksousbWrite, but does not count responses or set
	 * dnCode.
	 */
	private byte[] NfccallbacksousbWrite11(byte[] data) {
	    byte[] InputReport = new byte[65];
	    int status_error = 0;
		 writeFile("enter NfccallbacksousbWrite11");	    
		byte[] OutputReport = new byte[65];
	    int len = data.length >= 4 ? Math.min(data[3] & 0xff, data.length - 4) : 0;
	    byte[] OutReportData = new byte[len];		   
	    for(int i=0;i<len;i++){
	    	OutReportData[i]=data[i+4];
	    }	    		    
	    if(!isodep.isConnected()){
	    	isConntected = false;
	    	 status_error = 1;
	    	 ByteUtil.setByteValue(OutputReport);
	    }else{
	        try {	          
	          InputReport = isodep.transceive(OutReportData);
	          int aflag = InputReport.length;
	        if (aflag >= 2) {
	          if ((InputReport[aflag - 1] == 0) && (InputReport[aflag - 2] == -112)) {
	            byte[] InReportResult = new byte[InputReport.length + 1];
	            for (int i = 0; i < InputReport.length; i++) {
	              InReportResult[i] = InputReport[i];
	            }
	            InReportResult[(aflag)] = 0;
	            InputReport = InReportResult;
	          }
	          errorFlag = ERROR_OK;
	        }				         
	      writeFile("NfccallbacksousbWrite11 InputReport=" + ByteUtil.printHexString(InputReport));		        
	      if((InputReport[0] == 105)&&(InputReport[1] == -122)){
	        writeFile("NfccallbacksousbWrite11 error with 69 86");		        
	        status_error = 1;
	        ByteUtil.setByteValue(OutputReport);
	        errorFlag = ERROR_6986;
	      }else if((InputReport[0] == 105)&&(InputReport[1] == -126)){
	        writeFile("NfccallbacksousbWrite11 error with 69 82");		        
	        status_error = 1;	
	        ByteUtil.setByteValue(OutputReport);
	        errorFlag = ERROR_6982;
	      }			      			
	        }
	      catch(TagLostException e){
	    	  writeFile("NfccallbacksousbWrite11 error with TagLostException");		        
	    	  e.printStackTrace();
	    	  ByteUtil.setByteValue(InputReport);
	    	  errorFlag = ERROR_TAGLOST;
	      }catch(NullPointerException e){
	    	  writeFile("NfccallbacksousbWrite11 error with NullPointerException");		        
	    	  e.printStackTrace();
	    	  ByteUtil.setByteValue(InputReport);
	    	  errorFlag = ERROR_NULL;
	      }catch(IOException e){
	    	  writeFile("NfccallbacksousbWrite11 error with IOException");		        
	    	  e.printStackTrace();
	    	  ByteUtil.setByteValue(InputReport);
	    	  errorFlag = ERROR_IO;
	      }
	    }		
	    if(status_error == 1){
	    	return OutputReport;
	    }else{	      
	    	return InputReport;
	    }	    
	}
  
  /**
   * Sends nothing to the tag. When the tag is connected, it returns a 65-byte buffer whose first
   * four bytes are fixed and whose remaining bytes are zero. Otherwise it clears isConntected and
   * returns the buffer filled by ByteUtil.setByteValue.
   */
  private byte[] NfccallbacksousbRead(byte[] data) {
	writeFile("enter NfccallbacksousbRead");					
	byte[] InputReport = new byte[65];
    int len = data.length >= 4 ? Math.min(data[3] & 0xff, data.length - 4) : 0;
    byte[] OutReportData = new byte[len];
    for(int i=0;i<len;i++){
    	OutReportData[i]=data[i+4];
    }	   
    if(!isodep.isConnected()){
    	isConntected = false;
    	 ByteUtil.setByteValue(InputReport);
    }else{
      try{
        InputReport[0] = -47;
        InputReport[1] = (byte)3;        
        InputReport[2] = (byte)-122;
        InputReport[3] = (byte)12;				        
      }catch(NullPointerException e){
    	  writeFile("NfccallbacksousbRead error with NullPointerException");
    	  e.printStackTrace();
    	  ByteUtil.setByteValue(InputReport);
      }
    }     
    writeFile("NfccallbacksousbRead InputReport=" + ByteUtil.printHexString(InputReport));
    return InputReport;
  }
  
  /**
   * Ignores its argument and returns the wall-clock time in milliseconds.
   */
  private long Nfccallbackgetcurrentmtime(byte[] data){
      return System.currentTimeMillis();
  }
  
  /**
   * First native read step. NfcReadCard passes the connect result as session, readMode 0, fixed
   * strings and 5 as retryCount, and treats a positive return as the session for
   * NfcPROsecondprocess.
   */
  private native int NfcPROfirstprocess(String ip, int port, byte[] tempInput, String logPath, int session, int readMode, String deviceId, String cardType, String reserved1, String reserved2, String reserved3, String reserved4, String reserved5, int retryCount);
  private native byte[] NfcPROsecondprocess(int session, int mode);
  private native int callCDROut(String ip,int type,String deviceId, String terminalId);
  private native int NfccallJNIconnectprocess(String ip, int port, byte[] tempInput, String logPath, String deviceId, String terminalId);

  /**
   * Last status written by a frame method. It starts at 0 and keeps its previous value across
   * reads until the next exchange changes it.
   */
  private int errorFlag=0;
  
  public String getTime(){
	  return time;
  }
  public int getErrorFlag(){
	  return errorFlag;
  }
  
  /**
   * Maps errorFlag to user text. A value of 0, or any code not listed, gives an empty string.
   */
  public String getMessage(){
	  String str = "";
	  switch (errorFlag) {
	  case ERROR_OK:
		  str = "读取成功";
		  break;
	  case ERROR_NULL:
		  str = "未读取到卡片数据";
		  break;
	  case ERROR_6982:
		  str = "69 82：读取卡片错误";
		  break;
	  case ERROR_6986:
		  str = "69 86：读取卡片错误";
		  break;
	  case ERROR_TAGLOST:
		  str = "卡片丢失请重试";
		  break;
	  case ERROR_IO:
		  str = "读写卡片错误";
		  break;

	  }
	  return str;
  }
  
  private SPUtil spUtil;
  /**
   * All diagnostic lines, including hex dumps of frames and the device ID, go through
   * LOGUtil.writeLOG.
   */
  private void writeFile(String log) {		
	  LOGUtil.writeLOG(log);  
  }

	/**
	 * Per-read result lines with timing and outcome go to LOGUtil's separate result log.
	 */
	private void writeResultFile(String log){
		LOGUtil.writeResultLog(log);
	}
}
