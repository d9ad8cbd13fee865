package com.ixraren.tvsports.model;

/**
 * Interface for unconfusable.
 */
public interface IUnconfusable {

}
