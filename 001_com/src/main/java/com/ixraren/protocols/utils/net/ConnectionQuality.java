/*
 * Connection quality grades from POOR to EXCELLENT, plus an UNKNOWN value.
 */
package com.ixraren.protocols.utils.net;

public enum ConnectionQuality {
  POOR,
  MODERATE,
  GOOD,
  EXCELLENT,
  UNKNOWN
}
