/*
 * Shows the privacy policy page from JalbeRix_Const.PRIVACY_POLICY in a full-screen WebView with
 * JavaScript enabled, and covers it with a progress dialog until a page finishes loading. A custom
 * WebViewClient keeps link navigation inside the same view, dismisses the progress dialog when a
 * page finishes, and reports load errors in one alert dialog that is reused for every error.
 */
package jalberix.happynewyear.videostatus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Privacy_Policy_activity extends Activity {
	private WebView webview;
	private ProgressDialog progressBar;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			// requestWindowFeature must run before setContentView, because Android rejects window
			// feature requests once content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.privacy_policy);

			webview = findViewById(R.id.webview);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

			// A single dialog is built up front and reused, so each later error overwrites the
			// title and message of the previous one.
			final AlertDialog alertDialog = new AlertDialog.Builder(
					Privacy_Policy_activity.this).create();
			// The dialog is shown before the first load starts; the isShowing check in
			// onPageFinished makes later page finishes harmless.
			progressBar = ProgressDialog.show(Privacy_Policy_activity.this, "Please Wait...",
					"Loading...");

			webview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading the URL here and returning true keeps followed links inside this
					// WebView instead of handing them to another app.
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					if (progressBar.isShowing()) {
						progressBar.dismiss();
					}
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					alertDialog.setTitle("Error");
					alertDialog.setMessage(description);
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The button has no action of its own; AlertDialog closes
									// itself when one of its buttons is clicked.
									return;
								}
							});
					alertDialog.show();
				}
			});
			// The client is set before this call so the first load's finish and error callbacks
			// reach it.
			webview.loadUrl(JalbeRix_Const.PRIVACY_POLICY);
	}
	
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
