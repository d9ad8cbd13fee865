/*
 * Empty marker interface in this package, with no declared methods.
 */
package com.ixraren.tvsports.brand.weight;

public interface DrawingOrder {
}
