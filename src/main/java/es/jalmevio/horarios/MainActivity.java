/*
 * Builds the main screen inside a MenuDrawer, wires the title bar, side-menu buttons and favorites
 * list to listener objects that act on the shared selector, then initializes each screen and shows
 * the networks screen before loading the ad. The static settings and scheduleCache are created
 * here, before any listener or screen can read them. Later lifecycle calls only forward pause,
 * resume and destroy to the container and route back presses through the selector.
 */
package es.jalmevio.horarios;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import es.jalmevio.horarios.free.R;
import es.jalmevio.horarios.vistas.MainContainer;
import es.jalmevio.horarios.vistas.SelectorVistas;

import net.simonvt.menudrawer.MenuDrawer;

import app.listeners.BaseSelectorView;
import app.listeners.FavoriteToggleClickListener;
import app.listeners.FavoritesAdapter;
import app.listeners.FavoritesClickListener;
import app.listeners.LinksClickListener;
import app.listeners.SelectorCacheClickListener;
import app.listeners.SelectorClickListener;
import app.listeners.SelectorItemClickListener;
import app.listeners.SelectorMenuListener;
import app.listeners.SelectorNavClickListener;
import app.listeners.ViewGroupClickListener;
import model.stop.AppSettings;
import model.stop.ScheduleCache;

/**
 * Actividad principal de la aplicación.
 */
public final class MainActivity extends Activity {

	/**
	 * Indica el estado de la aplicación: selección, favoritos y avisos.
	 */
	public static AppSettings settings;

	/**
	 * Indica el caché de horarios.
	 */
	public static ScheduleCache scheduleCache;

	/**
	 * Indica el selector de vistas.
	 */
	public SelectorVistas selector;

	/**
	 * Indica el contenedor principal, que muestra el anuncio.
	 */
	public MainContainer container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both fields are static and replaced on every onCreate, so a recreated activity starts
		// with a new cache and new settings rather than the previous instance's.
		scheduleCache = new ScheduleCache();
		settings = new AppSettings();

		// Menú lateral, con la pantalla principal como contenido.
		final MenuDrawer menuDrawer = MenuDrawer.attach(this);
		// The layouts must be attached to the drawer before any findViewById below; looked up
		// earlier, those views would not be found.
		menuDrawer.setContentView(R.layout.main);
		menuDrawer.setMenuView(R.layout.menu_lateral);
		container = findViewById(R.id.mainContainer);
		selector = findViewById(R.id.selectorVistas);
		selector.menuDrawer = menuDrawer;
		selector.menuLateral = findViewById(R.id.menuLateral);

		// Barra de título.
		selector.botonDrawer = findViewById(R.id.botonDrawer);
		// The same listener class serves several buttons, and the integer argument tells them
		// apart, as with 0 for the drawer button and 1 for help.
		selector.botonDrawer.setOnClickListener(new SelectorClickListener(selector, 0));
		selector.textViewTitulo = findViewById(R.id.textViewTitulo);
		selector.buttonCompartir = findViewById(R.id.buttonCompartir);
		selector.buttonCompartir.setOnClickListener(new LinksClickListener(selector, 0));
		selector.buttonAnadirFavorito = findViewById(R.id.buttonAnadirFavorito);
		selector.buttonAnadirFavorito.setOnClickListener(new FavoriteToggleClickListener(selector, 0));
		selector.buttonQuitarFavorito = findViewById(R.id.buttonQuitarFavorito);
		selector.buttonQuitarFavorito.setOnClickListener(new FavoritesClickListener(selector, 0));
		selector.buttonAyuda = findViewById(R.id.buttonAyuda);
		selector.buttonAyuda.setOnClickListener(new SelectorClickListener(selector, 1));

		// Menú lateral: favoritos y entradas.
		final ListView favoritos = findViewById(R.id.listViewMenuFavoritos);
		favoritos.setAdapter(new FavoritesAdapter(this));
		favoritos.setOnItemClickListener(new SelectorItemClickListener(selector));
		selector.textoAltas = findViewById(R.id.textoAltas);
		selector.botonAltas = findViewById(R.id.botonAltas);
		selector.botonAltas.setOnClickListener(new ViewGroupClickListener(selector, 0));
		selector.botonVisitarForo = findViewById(R.id.botonVisitarForo);
		selector.botonVisitarForo.setOnClickListener(new FavoriteToggleClickListener(selector, 1));
		findViewById(R.id.menuCercanias).setOnClickListener(new SelectorCacheClickListener(selector, 1));
		findViewById(R.id.menuCercaniasAM).setOnClickListener(new FavoritesClickListener(selector, 1));
		findViewById(R.id.menuLargaDistancia).setOnClickListener(new SelectorNavClickListener(selector, 1));
		findViewById(R.id.menuInformacion).setOnClickListener(new SelectorNavClickListener(selector, 0));
		findViewById(R.id.menuVaciarCache).setOnClickListener(new SelectorCacheClickListener(selector, 0));
		menuDrawer.setOnDrawerStateChangeListener(new SelectorMenuListener(selector));
		// The selector registers for favorites changes, and the direct onChanged call brings it up
		// to date with the current favorites before any change happens.
		settings.favorites.listeners.add(selector);
		selector.onChanged();

		// Pantallas: cada hijo del selector se inicializa una vez.
		for (int i = 0; i < selector.getChildCount(); i++) {
			// The cast requires every child of the selector to be a BaseSelectorView; any other
			// child would throw ClassCastException here.
			final BaseSelectorView vista = (BaseSelectorView) selector.getChildAt(i);
			vista.selector = selector;
			vista.model = settings;
			// initViews runs only after selector and model are set, so it can use both.
			vista.initViews();
		}
		selector.cambiarVista(R.id.vistaRedes);

		container.loadAds();
	}

	@Override
	public void onBackPressed() {
		// Solo la pantalla de redes deja cerrar la actividad.
		if (selector.gestionarAtras()) {
			// When gestionarAtras returns false, the activity stays open and the press goes no
			// further.
			finish();
		}
	}

	@Override
	protected void onPause() {
		// The container is paused before the activity and resumed after it, so its work fits
		// within the activity's active period.
		container.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		container.onResume();
	}

	@Override
	protected void onDestroy() {
		// The container is released before the activity's own teardown, mirroring the pause order.
		container.onDestroy();
		super.onDestroy();
	}

}
