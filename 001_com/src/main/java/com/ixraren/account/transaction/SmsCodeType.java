/*
 * Enum constants, each carrying a fixed String code in a public, reassignable value field.
 */
package com.ixraren.account.transaction;

public enum SmsCodeType {
    REGISTER("pptvzc"),
    BIND("pptvbd"),
    UNBIND("pptvjb"),
    FORGET_PWD("pptvzh");

    public String value;

    private SmsCodeType(String mValue){
        this.value = mValue;
    }
}
