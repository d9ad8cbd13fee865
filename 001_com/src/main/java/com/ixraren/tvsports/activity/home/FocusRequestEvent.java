/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.ixraren.tvsports.activity.home;

public class FocusRequestEvent {
}
