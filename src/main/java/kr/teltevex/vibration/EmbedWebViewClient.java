package kr.teltevex.vibration;

import android.webkit.WebViewClient;

/**
 * Keeps the embedded player's pages inside the video dialog's WebView instead of a browser.
 */
final class EmbedWebViewClient extends WebViewClient {
}
