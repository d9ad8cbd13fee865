/*
 * Combines UserInfo with the CallingPropertySet.I interface and adds no members of its own.
 */
package com.ixraren.player;

import com.ixraren.base.info.UserInfo;
import com.ixraren.base.prop.CallingPropertySet;

class WallpaperUserInfo extends UserInfo implements CallingPropertySet.I {
    
}
