package com.selterel.chat;

/**
 * 这是WebSocket的状态枚举类
 *
 */
public enum WsStatus {
    /**
     * EXCEPTION and FAILURE are separate states; keep them distinct when switching.
     */
    CONNECTED,//连接成功
    DISCONNECTED,//断开连接了
    RECONNECTING,//重新连接中...
    EXCEPTION,//发生了错误
    FAILURE;//连接失败了
}
