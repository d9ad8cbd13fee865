// Stand-in for the TV device framework's module export, which registers the device's own
// implementations (storage, output, ethernet, Wi-Fi, factory managers) with PptvContext. Those
// implementations come only with the device firmware, so this export registers none.
package com.ixraren.framework;

class Export {
    static void export(PptvContext context) {
    }
}
