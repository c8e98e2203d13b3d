package es.jalmevio.horarios.vistas;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import es.jalmevio.horarios.free.R;

/**
 * Contenedor principal que muestra un anuncio
 */
public class MainContainerWithAd extends MainContainer {
	/**
	 * Stays null until loadAds finds the view, so pause, resume and destroy below check it first
	 * and do nothing before that.
	 */
	AdView adView = null;
	
	public MainContainerWithAd(Context context) {
		super(context);
	}

	public MainContainerWithAd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Carga el anuncio
	 */
	@Override
	public final void loadAds() {
		// Any exception here is swallowed, so a failed ad load never stops the container.
		try {
			// Looks up the AdView as a resource and loads a request.
			adView = findViewById(R.id.adView);
			adView.setVisibility(View.GONE); // Initially hidden
			adView.setAdListener(new MainContainerAdListener(this));

			// Generates an Ad Request
			AdRequest adRequest = new AdRequest.Builder().build();
			// Loads the request into the AdView.
			adView.loadAd(adRequest);
		} catch (Exception e) {

		}
	}

	/**
	 * 
	 * Métodos para pausar, retomar y destruir.
	 * 
	 */
	@Override
	public final void onPause() {
		if (adView != null)
			adView.pause();
	}
	
	@Override
	public final void onResume() {
		if (adView != null)
			adView.resume();
	}

	@Override
	public final void onDestroy() {
		if (adView != null)
			adView.destroy();
	}	
}
