package es.jalmevio.horarios.vistas;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import es.jalmevio.horarios.MainActivity;
import es.jalmevio.horarios.free.R;

import app.listeners.BaseSelectorView;
import app.listeners.DetailsClickListener;
import app.listeners.LinksClickListener;
import app.listeners.NavigationClickListener;
import app.listeners.ViewGroupClickListener;

/**
 * Clase que encapsula la vista de información.
 */
public class VistaInformacion extends BaseSelectorView {
	
	/** Constructor del componente. */
	public VistaInformacion(Context context, AttributeSet attrSet) {
		super(context, attrSet);
	}
	
	/** Inicializa la vista. */
	@Override
	public final void initViews() {
		
		// Inicialización del componente selector.
		if (selector == null) {
			selector = getRootView().findViewById(R.id.selectorVistas);
		}
		
		// Inicialización del texto de los creditos.
		final TextView textViewCreditos = findViewById(R.id.textViewCreditos);
		// The credits string is parsed as HTML. Its links respond to taps only because
		// LinkMovementMethod is set next.
		textViewCreditos.setText(Html.fromHtml(getResources().getString(R.string.informacion_creditos_completos)));
		textViewCreditos.setMovementMethod(LinkMovementMethod.getInstance());
		
		// Inicialización de la imagen de los autores.
		findViewById(R.id.imageViewNosotros).setOnClickListener(new DetailsClickListener(this, 2));
		
		// Inicialización del botón de votación.
		findViewById(R.id.buttonVotarEnGooglePlay).setOnClickListener(new LinksClickListener(this, 2));
		
		// Inicialización del botón de otras apps.
		findViewById(R.id.buttonVerMasApps).setOnClickListener(new NavigationClickListener(this, 1));
		
		// Inicialización del botón de la web.
		findViewById(R.id.buttonVisitarWeb).setOnClickListener(new ViewGroupClickListener(this, 2));
		
	}
	
	/** Refresca la vista. */
	@Override
	public final void refreshView() {
		
		// Actualizamos la referencia del modelo.
		this.model = MainActivity.settings;
		
		// Selector de vistas.
		selector.textViewTitulo.setText(R.string.app_name);
		// This view hides every selector button and shows the application name as its title.
		selector.buttonQuitarFavorito.setVisibility(View.GONE);
		selector.buttonAnadirFavorito.setVisibility(View.GONE);
		selector.buttonCompartir.setVisibility(View.GONE);
		selector.buttonAyuda.setVisibility(View.GONE);
		
	}
	
	@Override
	public final boolean onBackPressed() {
		
		// Navegar hacia la vista de redes.
		navigateTo(R.id.vistaRedes);
		
		// false is returned after navigating, the same as the other child views. Only VistaRedes
		// returns true.
		return false;
		
	}

}
