package com.ixraren.tvsports.common;

/**
 * The shared background pool of BackgroundExecutor, under the name some callers use.
 */
public class TaskExecutor extends BackgroundExecutor {
}
