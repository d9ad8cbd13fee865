/*
 * Has no fields or methods; an instance carries only its type.
 */
package com.ixraren.tvsports.model;

public class ItemInterval {
}
