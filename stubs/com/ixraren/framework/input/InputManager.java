// Stand-in for the TV device framework's InputManager module (a device input service that only the
// firmware provides): PptvContext registers it by class and builds it with a Context.
package com.ixraren.framework.input;

import android.content.Context;

public class InputManager {
    InputManager(Context context) {
    }
}
