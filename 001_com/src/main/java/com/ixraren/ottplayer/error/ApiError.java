/*
 * Maps exceptions to integer error codes and tells which codes count as network-connection
 * failures. getExceptionCode walks an instanceof chain and returns the constant of the first
 * match; its result can be passed straight to isNetWorkConnectError. The constants fall into three
 * blocks: service and SDK codes (mostly 135–145, plus 125 and the 128 fallback), 100–127 for
 * platform exception types, and 129–134 for the package's own exceptions. Many constants share the
 * name of the exception class they stand for, so in this class a bare name like IOException in an
 * expression is the int field, while after instanceof it is the type.
 */
package com.ixraren.ottplayer.error;

import com.ixraren.ottplayer.exception.DataServiceException;
import com.ixraren.ottplayer.exception.PlayFtIdentificationException;
import com.ixraren.ottplayer.exception.PlayXmlInvalidException;
import com.ixraren.ottplayer.exception.PlayXmlNullException;
import com.ixraren.ottplayer.exception.UserPaymentException;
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

	/************************* according to PPexception system **********************/
	public static final int P2PDATA_ERROR = 139;
	
	public static final int STREAMSDK_URL_ERROR=140;
	
	public static final int PLAYINFO_URL_EMPTY=141;
	
	public static final int P2PSERVICE_ERROR=142;
	
	public static final int IMG_LOAD_FAIL=143;
	
	public static final int DATASOURCE_URL_NULL=145;


	public static final int Server_data_error = 135;

	public static final int SURFACE_TIMEOUT = 138;

	public static final int JsonSyntaxException = 137;

	/**
	 * Shares 125 with IOException, so the two cannot be told apart by code, and
	 * isNetWorkConnectError returns true for it.
	 */
	public static final int DATASOURCE_IO = 125;
	/**
	 * Fallback returned by getExceptionCode when no branch matches.
	 */
	public static final int Exception = 128;
	/************************* according to Android system **********************/
	public static final int IllegalStateException = 100;
	public static final int IllegalArgumentException = 101;
	/**
	 * Gets its own code even though a NumberFormatException is also an IllegalArgumentException.
	 */
	public static final int NumberFormatException = 102;
	public static final int JSONException = 103;
	public static final int BindException = 104;
	public static final int ConnectException = 105;
	public static final int HttpRetryException = 106;
	public static final int MalformedURLException = 107;
	public static final int NoRouteToHostException = 108;
	public static final int PortUnreachableException = 109;
	public static final int ProtocolException = 110;
	public static final int SocketException = 111;
	public static final int SocketTimeoutException = 112;
	public static final int TimeoutException = 113;
	public static final int UnknownHostException = 114;
	public static final int UnknownServiceException = 115;
	public static final int URISyntaxException = 116;
	public static final int CharConversionException = 117;
	public static final int EOFException = 118;
	public static final int FileNotFoundException = 119;
	public static final int InterruptedIOException = 120;
	public static final int ObjectStreamException = 121;
	public static final int SyncFailedException = 122;
	public static final int UnsupportedEncodingException = 123;
	public static final int UTFDataFormatException = 124;
	/**
	 * Catch-all for IO subtypes not matched earlier, and one of the five codes
	 * isNetWorkConnectError accepts.
	 */
	public static final int IOException = 125;
	public static final int NullPointerException = 126;
	public static final int UnsupportedOperationException = 127;
	
	
	
	
	
	/************** exception create by our self **************/
	public static final int playParameterErrorException=129;
	/**
	 * The exceptions coded in this block extend BaseCodeException, whose string code is separate
	 * from these int values.
	 */
	public static final int PlayXmlInvalidException = 130;
	public static final int PlayXmlNullException = 131;
	public static final int PaymentException = 132;
	public static final int playFtIdentificationException = 133;
	//xml parse error
	public static final int playXmlParseException = 134;
	
	
	/**
	 * Order matters: subclasses must be tested before their parents. UnknownHostException,
	 * SocketTimeoutException and the other IOException subtypes come before IOException, and
	 * SocketException comes after its subclasses BindException, ConnectException,
	 * NoRouteToHostException and PortUnreachableException. Moving a parent check earlier would
	 * hide the more specific codes. NumberFormatException extends IllegalArgumentException and is
	 * tested before it, so it returns NumberFormatException (102). Anything not matched, including
	 * null, falls through to Exception (128).
	 */
	public static int getExceptionCode(Exception e) {
		if (e instanceof DataServiceException) {
			// DataServiceException extends Exception directly, so testing it first hides no other
			// branch.
			return P2PDATA_ERROR;
		}else if(e instanceof IllegalStateException){
			return IllegalStateException;
		} else if (e instanceof NumberFormatException) {
			return NumberFormatException;
		}else if (e instanceof IllegalArgumentException) {
			return IllegalArgumentException;
		} else if (e instanceof UnknownHostException) {
			// An unresolved host gives 114 rather than the generic IOException 125.
			return UnknownHostException;
		} else if (e instanceof SocketTimeoutException) {
			// SocketTimeoutException extends InterruptedIOException, so this earlier branch yields
			// 112 instead of 120.
			return SocketTimeoutException;
		} else if (e instanceof TimeoutException) {
			// java.util.concurrent.TimeoutException is not an IOException, so the final
			// IOException branch would never catch it.
			return TimeoutException;
		} else if (e instanceof UnknownServiceException) {
			return UnknownServiceException;
		} else if (e instanceof URISyntaxException) {
			return URISyntaxException;
		} else if (e instanceof CharConversionException) {
			return CharConversionException;
		} else if (e instanceof EOFException) {
			return EOFException;
		} else if (e instanceof FileNotFoundException) {
			return FileNotFoundException;
		} else if (e instanceof InterruptedIOException) {
			// Reached only by InterruptedIOException itself or subtypes other than
			// SocketTimeoutException.
			return InterruptedIOException;
		} else if (e instanceof ObjectStreamException) {
			return ObjectStreamException;
		} else if (e instanceof SyncFailedException) {
			return SyncFailedException;
		} else if (e instanceof UnsupportedEncodingException) {
			return UnsupportedEncodingException;
		}else if(e instanceof UnsupportedOperationException){
			return UnsupportedOperationException;
		}else if(e instanceof NullPointerException){
			return NullPointerException;
		}else if (e instanceof UTFDataFormatException) {
			return UTFDataFormatException;
		} else if (e instanceof BindException) {
			return BindException;
		} else if (e instanceof ConnectException) {
			return ConnectException;
		} else if (e instanceof HttpRetryException) {
			return HttpRetryException;
		} else if (e instanceof MalformedURLException) {
			return MalformedURLException;
		} else if (e instanceof NoRouteToHostException) {
			return NoRouteToHostException;
		} else if (e instanceof PortUnreachableException) {
			return PortUnreachableException;
		} else if (e instanceof ProtocolException) {
			return ProtocolException;
		} else if (e instanceof SocketException) {
			// Only plain SocketException or unlisted subtypes get here; a ConnectException has
			// already returned 105.
			return SocketException;
		} else if(e instanceof PlayXmlInvalidException){
			// These BaseCodeException subclasses do not extend one another, so their order here
			// does not change results; OnePlayParseException, OnePlayRequestException and a plain
			// BaseCodeException match none of them and end at 128.
			return PlayXmlInvalidException;
		}else if(e instanceof PlayXmlNullException){
			return PlayXmlNullException;
		}else if(e instanceof XmlParseException){
			return playXmlParseException;  
		}else if(e instanceof PlayFtIdentificationException){
			return playFtIdentificationException;  
		}else if(e instanceof UserPaymentException){
			return PaymentException;  
		}else if (e instanceof JSONException) {
			return JSONException;
		} else if (e instanceof IOException) {
			// Catches a plain IOException and any IO subtype not tested above, returning 125.
			return IOException;
		} else {
			return Exception;
		}
	}

	/**
	 * Returns true for exactly five codes: 111, 112, 113, 105 and 125. For example
	 * UnknownHostException's 114 gives false, while DATASOURCE_IO, also 125, gives true.
	 */
	public static boolean isNetWorkConnectError(int code) {
		if (code == SocketException || code == SocketTimeoutException
				|| code == TimeoutException || code == ConnectException
				|| code == IOException) {
			return true;
		}
		return false;
	}

}
