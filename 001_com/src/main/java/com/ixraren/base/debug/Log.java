package com.ixraren.base.debug;

/**
 * The log used across the project: android.util.Log calls that also reach the DebugLog file once
 * it is set up, and that can name the object a message is about.
 */
public class Log extends DebugLog {
}
