// Stand-in for the closed APM SDK's JSWebViewClient (a WebViewClient the SDK watches): a plain
// WebViewClient.
package com.mivaro.statistics.tools;

import android.webkit.WebViewClient;

public class JSWebViewClient extends WebViewClient {
}
