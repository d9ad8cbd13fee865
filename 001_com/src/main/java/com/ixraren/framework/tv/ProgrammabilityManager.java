package com.ixraren.framework.tv;

/**
 * Programmable features of the TV service; a TvServiceManager gives none by default.
 */
public abstract class ProgrammabilityManager {
}
