/*
 * Holds three two-digit feedback type codes as mutable static strings.
 */
package com.ixraren.tvsports.feedback;

// 反馈类型编码
public class FeedbackTypes {
    public static String TYPE_00 = "00";
    public static String TYPE_01 = "01";
    public static String TYPE_02 = "02";
}
