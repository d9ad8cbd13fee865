/*
 * One implementation per service name; getService produces that service's object when asked.
 */
package com.ixraren.framework.service;

/**
 * Gives the object registered under a service name.
 */
interface ServiceFetcher {
    Object getService();
}
