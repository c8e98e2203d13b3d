/*
 * Flips between child screens, each a BaseSelectorView, and holds the title bar, drawer and
 * favourite controls that those screens reach into. cambiarVista refreshes the target child, shows
 * it and records it as vistaActual. The favourites and information screens also remember the
 * screen they were opened from, so gestionarAtras can return to it. Detail-type screens switch off
 * the side menu's touch mode and swap the drawer icon until a screen of another kind restores
 * both. onChanged toggles the empty-favourites text against two buttons.
 */
package es.jalmevio.horarios.vistas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import es.jalmevio.horarios.MainActivity;
import es.jalmevio.horarios.free.R;

import net.simonvt.menudrawer.MenuDrawer;

import app.listeners.BaseSelectorView;

import app.dialogs.ObservableList;

public class SelectorVistas extends ViewAnimator implements ObservableList.Listener {

	public BaseSelectorView vistaActual = null;
	/**
	 * -1 means there is no screen to return to on back.
	 */
	public int idVistaAnterior = -1;	

	public TextView textViewTitulo;
	public ImageButton buttonCompartir;
	public ImageButton buttonQuitarFavorito;
	public ImageButton buttonAnadirFavorito;
	public ImageButton buttonAyuda;
	public MenuDrawer menuDrawer;
	public MenuLateral menuLateral;

	public TextView textoAltas;
	public ImageButton botonAltas;
	public ImageButton botonVisitarForo;
	public TextView textoMasActualizaciones;
	public ImageView botonDrawer;

	public final static int POSICION_INICIAL = 0;

	public SelectorVistas(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Asking for the screen already shown only refreshes it; any other id goes through the current
	 * screen's navigateTo.
	 */
	public void mostrarVista(int vista) {
		if(vistaActual.getId() == vista) {
			vistaActual.refreshView();
		}
		else {
			vistaActual.navigateTo(vista);
		}
	}

	public void cambiarVista(int vista) {
		switch(vista) {
		case R.id.vistaFavoritos:
		case R.id.vistaInformacion:
			// Read before vistaActual is replaced below, so it holds the id of the screen being
			// left.
			idVistaAnterior = vistaActual.getId();
			menuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
			botonDrawer.setImageResource(R.drawable.boton_drawer_arriba);
			break;
		case R.id.vistaDetalles:
		case R.id.vistaMapa:
			menuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
			botonDrawer.setImageResource(R.drawable.boton_drawer_arriba);
			break;
		default:
			// The drawer icon and touch mode are restored only when a detail-type screen turned touch off.
			if(menuDrawer.getTouchMode() == MenuDrawer.TOUCH_MODE_NONE) {
				botonDrawer.setImageResource(R.drawable.boton_drawer);
				menuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_BEZEL);
			}
			break;
		}

		// The id must belong to a BaseSelectorView child of this animator; it is refreshed before
		// it becomes the displayed child.
		BaseSelectorView view = findViewById(vista);
		view.refreshView();
		setDisplayedChild(indexOfChild(view));
		vistaActual = view;
	}

	public boolean gestionarAtras() {
		if(idVistaAnterior != -1) {
			cambiarVista(idVistaAnterior);
			// Reset after cambiarVista, which sets it again when the target is the favourites or
			// information screen, so one back press leaves no pending return.
			idVistaAnterior = -1;
			return false;
		}
		else {
			if(menuDrawer.isMenuVisible()) {
				menuDrawer.closeMenu();
				return false;
			}
			else {
				// False means back was handled here. True comes only from the current screen's
				// onBackPressed.
				return vistaActual.onBackPressed();
			}
		}
	}

	@Override
	public void onChanged() {
		// Called when the favourites list changes: with none saved only the text shows, otherwise
		// only the two buttons.
		if(MainActivity.settings.favorites.isEmpty()) {
			textoAltas.setVisibility(VISIBLE);
			botonAltas.setVisibility(GONE);
			botonVisitarForo.setVisibility(GONE);
		}
		else {
			textoAltas.setVisibility(GONE);
			botonAltas.setVisibility(VISIBLE);
			botonVisitarForo.setVisibility(VISIBLE);
		}
	}
}
