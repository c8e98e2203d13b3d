package es.jalmevio.horarios.vistas;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import es.jalmevio.horarios.MainActivity;
import es.jalmevio.horarios.free.R;

import app.listeners.BaseSelectorView;

/**
 * Clase que encapsula la vista de mapa.
 */
public class VistaMapa extends BaseSelectorView {
	
	/**
	 * Links open inside this WebView through UrlOverrideClient. JavaScript is enabled, and all
	 * cached content, including disk files, is cleared at start-up.
	 */
	public WebView mapWebView;
	
	/** Constructor del componente. */
	public VistaMapa(Context context, AttributeSet attrSet) {
		super(context, attrSet);
	}
	
	/** Inicializa la vista. */
	@Override
	public final void initViews() {
		
		// Inicialización del componente selector.
		if (selector == null) {
			selector = getRootView().findViewById(R.id.selectorVistas);
		}
		
		// Referencia al componente del mapa.
		this.mapWebView = findViewById(R.id.webViewMapa);
		
		// Cargar las URLs en el propio WebView.
		this.mapWebView.setWebViewClient(new UrlOverrideClient());
		
		// Activar uso de javascript.
		this.mapWebView.getSettings().setJavaScriptEnabled(true);
	
		// Forzar la limpieza de caché.
		this.mapWebView.clearCache(true);
		
	}
	
	/** Refresca la vista. */
	@Override
	public final void refreshView() {
		
		// Actualizamos la referencia del modelo.
		this.model = MainActivity.settings;
		
		// Selector de vistas.
		selector.buttonQuitarFavorito.setVisibility(View.GONE);
		// The title is not set here, so the selector keeps the title left by the previous view.
		selector.buttonAnadirFavorito.setVisibility(View.GONE);
		selector.buttonCompartir.setVisibility(View.GONE);
		selector.buttonAyuda.setVisibility(View.GONE);
		
	}
	
	/**
	 * On leaving, the page is replaced with about:blank so the map's scripts stop running. The
	 * in-memory cache is then cleared, with disk files kept (argument false).
	 */
	@Override
	public final void navigateTo(int id) {
		// Invocar al método original.
		super.navigateTo(id);
	
		// Liberar recursos de javascript.
		mapWebView.loadUrl("about:blank");
		mapWebView.clearCache(false);
	
	}

	/**
	 * Back returns to the details view, not to the network list.
	 */
	@Override
	public final boolean onBackPressed() {
		
		// Navegar hacia la vista de detalles, al día (su botón de calendario y su cuenta atrás).
		navigateTo(R.id.vistaDetalles);
		((VistaDetalles) getRootView().findViewById(R.id.vistaDetalles)).actualizarVistas();
		
		return false;
		
	}

}
