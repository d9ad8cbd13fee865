/*
 * Each constant carries one int, starting at 0, which setValue overwrites in place before
 * returning that same constant.
 */
package com.ixraren.protocols.databean;

public enum EndPos {
  NULL(0),TAIL(0),PROBATION(0)
  ;

  private int pos = -1;

  private EndPos(int pos) {
    this.pos = pos;
  }
  public int getValue(){
    return this.pos;
  }
  public EndPos setValue(int pos){
    this.pos = pos;
    return this;
  }
}
