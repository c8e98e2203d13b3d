package es.jalmevio.horarios.vistas;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Cliente web que carga todas las URLs en el mismo WebView.
 */
public final class UrlOverrideClient extends WebViewClient {
	
	/**
	 * Loading the URL here and returning true keeps every link, external ones included, inside
	 * this WebView.
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Cargar en el mismo viewer.
	    view.loadUrl(url);
	    // Asumir que estamos manejando todas las URLs.
	    return true;
	}

}
