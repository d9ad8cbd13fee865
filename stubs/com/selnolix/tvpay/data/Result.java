// Stand-in for the selnolix TV pay SDK's result of a pay page, as its close() JSON carries it:
// {"ret":{"ret_code":"...","ret_msg":"..."}}.
package com.selnolix.tvpay.data;

public class Result {
    public Ret ret;

    public static class Ret {
        public String ret_code;
        public String ret_msg;
    }
}
