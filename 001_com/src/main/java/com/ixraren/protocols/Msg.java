/*
 * Mutable message record whose arguments start at -1 and msgCode at NULL; ts is its creation time
 * in milliseconds.
 */
package com.ixraren.protocols;

/**
 * Message passed between the player controllers and their observers: a code and its arguments.
 */
public class Msg {
    public MsgCode msgCode = MsgCode.NULL;
    public int what;
    public int arg1 = -1;
    public int arg2 = -1;
    public int arg3 = -1;
    public Object obj;
    public Object obj1;
    public Object obj2;
    public Object obj3;
    public Object obj4;
    public Object obj5;
    public Object obj6;
    public Object obj7;
    public Object obj8;
    public String str1;
    public long ts = System.currentTimeMillis();

    @Override
    public String toString() {
        // Only code, what, arg1 to arg3, obj and obj1 are printed; str1, ts and obj2 to obj8 are
        // left out.
        return "[code:" + msgCode + ",what:" + what + ",arg1:" + arg1 + ",arg2:" + arg2 + ",arg3:" + arg3
                + ",obj:" + obj + ",obj1:" + obj1 + "]";
    }
}
