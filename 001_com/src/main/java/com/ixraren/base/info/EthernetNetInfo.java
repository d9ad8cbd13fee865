package com.ixraren.base.info;

/**
 * 有线网络
 */
public class EthernetNetInfo extends NetBaseInfo {
    
}
