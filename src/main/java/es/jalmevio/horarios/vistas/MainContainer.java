package es.jalmevio.horarios.vistas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Contenedor principal de la actividad: barra de título, selector de vistas y anuncio.
 */
public abstract class MainContainer extends LinearLayout {

	public MainContainer(Context context) {
		super(context);
	}

	public MainContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Carga los anuncios.
	 */
	public abstract void loadAds();

	public abstract void onPause();

	public abstract void onResume();

	public abstract void onDestroy();
}
