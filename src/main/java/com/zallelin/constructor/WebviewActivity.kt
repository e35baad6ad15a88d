/*
 * Builds a backend URL from the intent extras and loads it in a zoomable WebView, with the up
 * button acting as back.
 */
package com.zallelin.constructor

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.zallelin.constructor.wevService.ServiceGenerator

/**
 * Shows a document the backend built, chosen by the "from" extra: the PO print for "POForm"
 * (po_id), otherwise the generated request-for-quotation document for "GenerateDocument"
 * (request_id).
 */
class WebviewActivity : AppCompatActivity() {
    internal lateinit var webView: WebView
    var url = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any "from" other than "POForm" takes the request_id branch. A missing id extra is
        // concatenated as the text "null".
        url = if (intent.getStringExtra("from") == "POForm") ServiceGenerator.BASE_URL + "api_print_po/" + intent.getStringExtra("po_id")
        else ServiceGenerator.BASE_URL + "api_document/" + intent.getStringExtra("request_id")
        Log.e("==webview", " URL: " + url)

        setContentView(R.layout.activity_webview)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        webView = findViewById(R.id.webView)
        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // a browser app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(url)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow behaves like the back key and closes this screen.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
