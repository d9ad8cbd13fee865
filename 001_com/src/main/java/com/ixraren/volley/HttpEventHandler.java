package com.ixraren.volley;

/**
 * 
 * HTTP事件监听类
 * 
 */
public abstract class HttpEventHandler<T> {

  /**
   * http请求成功
   */
  public abstract void httpSuccessHandler(T responseData);

  /**
   * http请求失败
   */
  public abstract void httpFailHandler();

  /**
   * http进度
   */
  public void httpProgress(int progress) {

  }

  /**
   * http连接超时
   */
  public void httpTimeoutError() {

  }
}
