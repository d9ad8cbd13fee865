/*
 * Declares a single dump callback that receives a Dumpper to work with.
 */
package com.ixraren.base.debug;

public interface Dumpable {
   public void dump(Dumpper dp);
}
