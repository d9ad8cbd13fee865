/*
 * Turns exceptions into integer error codes and tells whether a code counts as a network
 * connection error. getExceptionCode walks one instanceof chain and returns the first matching
 * constant, falling back to the generic 128. isNetWorkConnectError then tests a code against a
 * fixed set.
 */
package com.ixraren.protocols.error;

import com.ixraren.protocols.exception.DataServiceException;
import com.ixraren.protocols.exception.PlayFtIdentificationException;
import com.ixraren.protocols.exception.PlayXmlInvalidException;
import com.ixraren.protocols.exception.PlayXmlNullException;
import com.ixraren.protocols.exception.UserPaymentException;
import com.ixraren.protocols.exception.XmlParseException;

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

    /**
     * Codes 100 to 128 are named after exception classes. Java keeps type names and field names
     * apart, so in getExceptionCode an instanceof operand means the class while a returned name
     * means this int.
     */
    public final static int IllegalStateException = 100;
    public final static int IllegalArgumentException = 101;
    public final static int NumberFormatException = 102;
    public final static int JSONExcption = 103;
    public final static int BindException = 104;
    public final static int ConnectException = 105;
    public final static int HttpRetryException = 106;
    public final static int MalformedURLException = 107;
    public final static int NoRouteToHostException = 108;
    public final static int PortUnreachableException = 109;
    public final static int ProtocolException = 110;
    public final static int SocketException = 111;
    public final static int SocketTimeoutException = 112;
    public final static int TimeoutException = 113;
    public final static int UnknownHostException = 114;
    public final static int UnknownServiceException = 115;
    public final static int URISyntaxException = 116;
    public final static int CharConversionException = 117;
    public final static int EOFException = 118;
    public final static int FileNotFoundException = 119;
    public final static int InterruptedIOException = 120;
    public final static int ObjectStreamException = 121;
    public final static int SyncFailedException = 122;
    public final static int UnsupportedEncodingException = 123;
    public final static int UTFDataFormatException = 124;
    public final static int IOException = 125;
    public final static int NullPointerException = 126;
    public final static int UnsupportedOperationException = 127;
    public final static int Exception = 128;

    /**
     * Codes 129 to 141 belong to this project; getExceptionCode returns only 130 to 134 and 139 of
     * them, and never the rest.
     */
    public final static int playParameterErrorException = 129;
    public final static int PlayXmlInvalidException = 130;
    public final static int PlayXmlNullException = 131;
    public final static int PaymentException = 132;
    public final static int playFtIdentificationException = 133;
    public final static int playXmlParseException = 134;
    public final static int Server_data_error = 135;
    public final static int EMPTY_DATA_LOOP_LIST = 136;
    public final static int JsonSyntaxException = 137;
    public final static int SURFACE_INVISIBLE_ERROR = 138;
    public final static int P2PDATA_ERROR = 139;
    public final static int STREAMSDK_URL_ERROR = 140;
    public static final int PLAYINFO_URL_EMPTY = 141;

    /**
     * Order decides the result because the first matching check wins, so a subclass must be tested
     * before its superclass. NumberFormatException is an IllegalArgumentException, so it is
     * checked first and yields 102, not 101. SocketTimeoutException is an InterruptedIOException
     * and yields 112, and ConnectException and BindException come before their superclass
     * SocketException. A null argument fails every instanceof and yields 128.
     */
    public static int getExceptionCode(Exception e) {
        // Checked first, so a DataServiceException maps to 139 whatever other type it also
        // extends.
        if (e instanceof DataServiceException){
            return P2PDATA_ERROR;
        } else if (e instanceof IllegalStateException){
            return IllegalStateException;
        } else if (e instanceof NumberFormatException) {
            return NumberFormatException;
        } else if (e instanceof IllegalArgumentException) {
            return IllegalArgumentException;
        } else if (e instanceof UnknownHostException) {
            return UnknownHostException;
        } else if (e instanceof SocketTimeoutException) {
            return SocketTimeoutException;
        } else if (e instanceof TimeoutException) {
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
            return InterruptedIOException;
        } else if (e instanceof ObjectStreamException) {
            return ObjectStreamException;
        } else if (e instanceof SyncFailedException) {
            return SyncFailedException;
        } else if (e instanceof UnsupportedEncodingException) {
            return UnsupportedEncodingException;
        } else if (e instanceof UnsupportedOperationException) {
            return UnsupportedOperationException;
        } else if (e instanceof NullPointerException) {
            return NullPointerException;
        } else if (e instanceof UTFDataFormatException) {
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
            // Reached only by SocketException subclasses that the four checks above do not match,
            // and by SocketException itself.
            return SocketException;
        } else if (e instanceof PlayXmlInvalidException) {
            return PlayXmlInvalidException;
        } else if (e instanceof PlayXmlNullException) {
            return PlayXmlNullException;
        } else if (e instanceof XmlParseException) {
            return playXmlParseException;
        } else if (e instanceof PlayFtIdentificationException) {
            return playFtIdentificationException;
        } else if (e instanceof UserPaymentException) {
            return PaymentException;
        } else if (e instanceof JSONException) {
            return JSONExcption;
        } else if (e instanceof IOException) {
            // Reached only by IOException subclasses that no earlier check matches;
            // UnknownHostException, for example, has already returned 114.
            return IOException;
        } else {
            // Any other exception, including null and unlisted runtime types, gets 128.
            return Exception;
        }
    }

    /**
     * True only for 111, 112, 113, 105 and 125. Example: a ConnectException maps to 105 and
     * counts, but an UnknownHostException maps to 114 and does not, nor do 107, 108 or 109.
     */
    public static boolean isNetWorkConnectError(int errorCode) {
        if (errorCode == SocketException || errorCode == SocketTimeoutException || errorCode == TimeoutException || errorCode == ConnectException || errorCode == IOException) {
            return true;
        }
        return false;
    }
}
