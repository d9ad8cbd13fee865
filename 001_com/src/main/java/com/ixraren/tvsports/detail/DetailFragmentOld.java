/*
 * An empty DetailPageFragment subclass that adds no behaviour of its own.
 */
package com.ixraren.tvsports.detail;

public class DetailFragmentOld extends DetailPageFragment {}
