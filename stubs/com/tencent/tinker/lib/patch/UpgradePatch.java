/* Stand-in for Tencent tinker-android-lib (not served by Maven Central): only the members this app calls. Patching itself is not available in this build. */
package com.tencent.tinker.lib.patch;

public class UpgradePatch {
}
