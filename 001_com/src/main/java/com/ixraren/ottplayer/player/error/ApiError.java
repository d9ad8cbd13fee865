/*
 * Turns an exception raised while loading or playing into a numeric error code, and says whether a
 * code means a network connection failure. getExceptionCode runs one instanceof chain over
 * standard Java, Gson, org.json and player exception types and returns the code of the first
 * branch that matches. isNetWorkConnectError then checks a code against a fixed set. Each int
 * constant is named after the exception type it stands for, so inside the method the same word
 * means the class after instanceof and the int after the assignment.
 */
package com.ixraren.ottplayer.player.error;

import com.google.gson.JsonSyntaxException;
import com.ixraren.ottplayer.player.exception.PlayParameterErrorException;
import com.ixraren.ottplayer.player.exception.PlayXmlInvalidException;
import com.ixraren.ottplayer.player.exception.PlayXmlNullException;
import com.ixraren.ottplayer.player.exception.UserPaymentException;
import com.ixraren.ottplayer.exception.XmlParseException;

import java.io.CharConversionException;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.ObjectStreamException;
import java.io.SyncFailedException;
import java.io.UTFDataFormatException;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class ApiError {

	

   /*服务器返回的数据错误*/
	public static final int Server_data_error=200;
    /* illegal -state */
    public static final int IllegalStateException = 1;
    /* file not found */
    public static final int FileNotFoundException = 2;
    /* inter rupted */
    public static final int InterruptedIOException = 4;
    /* io error */
    public static final int IOException = 5;
    /* xml null */
    public static final int PlayXmlNullException=2001;
    /* xml invalid */
    public static final int PlayXmlInvalidException=2000;
    /* null point */
    public static final int NullPointerException = 14;
    /* unsuperted */
    public static final int UnsupportedOperationException = 38;
    /* illegal-argument */
    public static final int IllegalArgumentException = 22;
    /* transfter numableFormterException */
    public static final int NumberFormatException = 23;
    /* message fail */
    public static final int SyncFailedException = 32;
    /* unexpected end */
    public static final int EOFException = 71;
    
    /**解析json异常*/
    public static final int JSONExcption = 24;

    /* socket connect error */
    public static final int SocketException = 88;
    public static final int BindException = 98;
    /**
     * PortUnreachableException and ConnectException share 104, and ProtocolException reuses
     * EOFException's 71, so each pair yields the same code. Because of the shared 104,
     * isNetWorkConnectError also returns true for the port-unreachable code.
     */
    public static final int PortUnreachableException = 104;
    public static final int ConnectException = 104;
    public static final int ProtocolException = EOFException;
    public static final int NoRouteToHostException = 113;

    /**
     * getExceptionCode never returns this value or Server_data_error.
     */
    public static final int EMPTY_DATA_LOOP_LIST = 4000;
    /* parse error */
    public static final int JsonSyntaxException = 5001;

    /* connect timeout */
    public static final int SocketTimeoutException = 110;
    public static final int TimeoutException = 111;
    /* unkon */
    public static final int UnknownHostException = 256;
    /* external unkonw */
    public static final int UnknownServiceException = 257;
    /* connect stop */
    public static final int HttpRetryException = 512;
    /* e address cerr */
    public static final int MalformedURLException = 513;
    public static final int URISyntaxException = 514;
    /* iso conver err */
    public static final int CharConversionException = 515;

    public static final int ObjectStreamException = 516;

    public static final int UnsupportedEncodingException = 517;

    public static final int UTFDataFormatException = 518;
	/**
	 * Fallback code: getExceptionCode returns it for any exception with no matching branch, and
	 * also for null, since instanceof is false for null.
	 */
	public static final int Exception = 999;

    public static final int PlayParameterErrorException = 1000;
    
    public static final int playXmlParseException = 3000;
	public static final int PaymentException = 2002;
    
	/**
	 * The runtime class of e is tested from top to bottom, and a subclass is caught by whichever
	 * test for it or for an ancestor comes first. For example, a SocketTimeoutException is also an
	 * InterruptedIOException and an IOException, but its own branch is reached first, so it yields
	 * 110 rather than 4 or 5.
	 */
	public static int getExceptionCode(Exception e){
		
		int code=Exception;
		if(e instanceof IllegalStateException){
			code = IllegalStateException;
		}else if(e instanceof IllegalArgumentException){
			code = IllegalArgumentException;
		}else if(e instanceof NumberFormatException){
			code = NumberFormatException;
		}else if(e instanceof UnknownHostException){
			code = UnknownHostException;
		}else if(e instanceof SocketTimeoutException){
			code = SocketTimeoutException;//超时
		}else if(e instanceof TimeoutException){
			code = TimeoutException;
		}else if(e instanceof UnknownServiceException){
			code = UnknownServiceException;//外部不可知
		}else if(e instanceof URISyntaxException ){
			code = URISyntaxException;
		}else if(e instanceof CharConversionException){
			code = CharConversionException;//iso转换错误
		}
		else if(e instanceof EOFException){
			code = EOFException;//非预期的结束
		}
		
		else if(e instanceof FileNotFoundException){
			code = FileNotFoundException;//调用文件不是本地文件
		}else if(e instanceof InterruptedIOException){
			code = InterruptedIOException;//网络欠佳，连接中断
		}else if(e instanceof ObjectStreamException){
			code = ObjectStreamException;//不合法的对象流
		}else if(e instanceof SyncFailedException){
			code = SyncFailedException;//向服务器传递数据失败
		}else if(e instanceof UnsupportedEncodingException){
			code = UnsupportedEncodingException;//编码问题
		}else if( e instanceof UnsupportedOperationException){
			code = UnsupportedOperationException; //不支持该操作
		}else if(e instanceof IOException){
			code = IOException;//网络欠佳io流读写遇到问题
		}
		else if(e instanceof NullPointerException){
			code = NullPointerException;//空指针
		}else if(e instanceof UTFDataFormatException){
			code = UTFDataFormatException;//不合法的UTF-8字符串
		}
		else if(e instanceof java.net.BindException){
			code = BindException;//Socket未绑定到消息的网路
		}else if(e instanceof ConnectException){
			code = ConnectException;//建立连接出错-网络欠佳
		}else if(e instanceof HttpRetryException){
			code = HttpRetryException;//网络欠佳-尝试重新连接
		}else if( e instanceof MalformedURLException){
			code = MalformedURLException; //链接地址错误
		}else if(e instanceof NoRouteToHostException){
			code = NoRouteToHostException;//网络欠佳-未与主机建立连接
		}else if(e instanceof PortUnreachableException){
			code = PortUnreachableException;//网络欠佳-端口与服务不符
		}else if( e instanceof ProtocolException){
			code = ProtocolException; //协议传递错误
		}else if(e instanceof SocketException){
			code = SocketException;//Socket连接失败
		}
		else if(e instanceof PlayParameterErrorException){//播放环境不正常
			code = PlayParameterErrorException;
		}
		else if(e instanceof PlayXmlInvalidException){//xml无效
			code = PlayXmlInvalidException;
		}
		else if(e instanceof PlayXmlNullException){//xml为空
			code = PlayXmlNullException;
		}
		else if (e instanceof XmlParseException)
		{
			//xml本身错误
			code = playXmlParseException ;
		}
		else if(e instanceof UserPaymentException)
		{
			// 付费出错
			code = PaymentException ;
		}
//		 其他异常
		else if(e instanceof JSONException)
		{
			// org.json and Gson parse failures get separate codes, 24 and 5001.
			code = JSONExcption;
		}
        else if(e instanceof JsonSyntaxException)
        {
            code = JsonSyntaxException;
        }
        
       
		return  code;
	}
	
	/**
	 * Returns true only for 88, 110, 111, 104 and 5, the codes for SocketException,
	 * SocketTimeoutException, TimeoutException, ConnectException and IOException. For example, an
	 * exception that getExceptionCode maps to 110 counts as a connection error, while an
	 * UnknownHostException's 256 does not.
	 */
	public static boolean isNetWorkConnectError(int errorCode){
		if(errorCode == SocketException ||
				    errorCode == SocketTimeoutException ||
				    errorCode == TimeoutException ||
						errorCode == ConnectException ||
								errorCode == IOException){
			return true;
		}else{
			return false;
		}
	}
}
