// Stand-in for the closed APM SDK's JSWebChromeClient (a WebChromeClient the SDK watches): a plain
// WebChromeClient.
package com.mivaro.statistics.tools;

import android.webkit.WebChromeClient;

public class JSWebChromeClient extends WebChromeClient {
}
