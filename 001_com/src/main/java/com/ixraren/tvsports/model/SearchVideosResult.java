/*
 * Wrapper whose only field is a VideoResult, which in turn holds ScopeVideo groups of Video items.
 */
package com.ixraren.tvsports.model;

public class SearchVideosResult {
    public VideoResult videoResult;
}
