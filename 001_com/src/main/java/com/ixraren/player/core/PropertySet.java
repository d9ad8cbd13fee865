/*
 * Subclass of the base property set in this package, adding no members.
 */
package com.ixraren.player.core;

public class PropertySet extends com.ixraren.base.prop.PropertySet {

    private static final long serialVersionUID = -370004061720351487L;
}
