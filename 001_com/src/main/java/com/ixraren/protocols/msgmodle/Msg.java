/*
 * Carries a message code, two int args that default to -1, a timestamp and three object slots, and
 * keeps a fixed ring of 30 reusable instances.
 */
package com.ixraren.protocols.msgmodle;

public class Msg {

    private static final int POOL_SIZE = 30;
    private static Msg[] msgPool = new Msg[POOL_SIZE];
    private static int firstSize = 0;
    public int msgCode;
    public int arg1 = -1;
    public int arg2 = -1;
    public long ts = System.currentTimeMillis();
    public Object obj;
    public Object obj1;
    public Object obj4;

    public static Msg obtainMessage() {
        Msg msg = null;
        int size = msgPool.length;
        if (size < POOL_SIZE) {
            msg = new Msg();
            msgPool[size] = msg;
        } else {
            // firstSize advances before each read, so calls return slots 1, 2, ..., 29, then 0,
            // then 1 again; the same instance comes back every 30 calls, still holding the fields
            // its last user set.
            if (firstSize < POOL_SIZE - 1) {
                firstSize++;
            } else {
                firstSize = 0;
            }
            msg = msgPool[firstSize];
            if (msg == null) {
                // pool slots are filled on first use
                msg = new Msg();
                msgPool[firstSize] = msg;
            }
        }
        return msg;
    }

    public static void removeAllMsg() {
        // Slots are only nulled; firstSize keeps its place and obtainMessage refills each slot
        // lazily.
        for (int i = 0; i < msgPool.length; i++) {
            msgPool[i] = null;

        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[code:").append(msgCode);
        sb.append(",arg1:").append(arg1);
        sb.append(",arg2:").append(arg2);
        sb.append(",obj").append(obj == null ? "null" : obj.toString());
        sb.append(",obj1:").append(obj1);
        return sb.toString();
    }
}
