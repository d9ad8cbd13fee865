package com.ixraren.protocols.error;

/**
 * Category of a failure, stored in SdkError.code_type.
 */
public enum Type {
    TYPE_CONN,//网络连接错误
    TYPE_PARA,//参数错误
    TYPE_API, //接口错误
    TYPE_SDK  //sdk处理错误
}
