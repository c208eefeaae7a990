/*
 * Builds a throwaway WebView to read the default user-agent string. It stores the string in slot 0
 * of the userAgent array on this package's own System class.
 */
package jp.co.gu3.devicekit;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

final class UserAgentReader implements Runnable {

	final Activity activity;

	UserAgentReader(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		WebView webView = new WebView(activity);
		WebSettings webSettings = webView.getSettings();
		System.userAgent[0] = webSettings.getUserAgentString();
	}
}
