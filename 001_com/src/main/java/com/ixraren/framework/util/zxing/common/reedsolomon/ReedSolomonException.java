package com.ixraren.framework.util.zxing.common.reedsolomon;

/**
 * Thrown when an exception occurs during Reed-Solomon decoding, such as when
 * there are too many errors to correct.
 *
 */
@SuppressWarnings("serial")
public final class ReedSolomonException extends Exception {

  /**
   * Checked exception carrying only a message; callers must catch or declare it.
   */
  public ReedSolomonException(String message) {
    super(message);
  }

}
