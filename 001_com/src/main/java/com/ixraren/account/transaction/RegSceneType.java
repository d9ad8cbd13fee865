/*
 * Enum whose constants each carry the text given to their constructor in the public value field.
 */
package com.ixraren.account.transaction;

/**
 * The scene of a registration or SMS check, sent to the account service as its value.
 */
public enum RegSceneType {
    ;
    public String value;

    private RegSceneType(String mValue) {
        this.value = mValue;
    }
}
