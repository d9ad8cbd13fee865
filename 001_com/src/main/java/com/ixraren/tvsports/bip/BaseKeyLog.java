package com.ixraren.tvsports.bip;

/**
 * The key log with the common parameters (BipParamKeyLog), under the name the older logs extend.
 */
public class BaseKeyLog extends BipParamKeyLog {
}
