package es.jalmevio.horarios;

import android.app.Application;

/**
 * Aplicación: guarda la instancia en uso para que el modelo acceda a los recursos.
 */
public final class App extends Application {

	/**
	 * Indica la aplicación en uso; se fija al crearla.
	 */
	public static App instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

}
