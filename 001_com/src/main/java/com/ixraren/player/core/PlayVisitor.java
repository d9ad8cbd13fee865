/*
 * Abstract property set that is set up and configured against a play package, then moves through
 * it with prev, next and seek, each returning an int.
 */
package com.ixraren.player.core;

public abstract class PlayVisitor extends com.ixraren.base.prop.PropertySet {

    private static final long serialVersionUID = -370004061720351487L;

    public abstract void setup(PlayPackage pack);
    
    public abstract void config(PlayPackage pack);
    
    public abstract int prev();
    
    public abstract int next();
    
    public abstract int seek(int pos);
}
