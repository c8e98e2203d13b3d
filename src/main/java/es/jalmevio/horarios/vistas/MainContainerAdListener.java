package es.jalmevio.horarios.vistas;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Muestra la vista del anuncio del contenedor cuando se carga un anuncio.
 */
public class MainContainerAdListener extends AdListener {

	final MainContainerWithAd container;

	public MainContainerAdListener(MainContainerWithAd container) {
		this.container = container;
	}

	@Override
	public void onAdLoaded() {
		container.adView.setVisibility(View.VISIBLE);
	}
}
