package es.jalmevio.horarios.vistas;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import es.jalmevio.horarios.MainActivity;
import es.jalmevio.horarios.free.R;

import java.lang.ref.SoftReference;

import tasks.ReloadTask;

import app.listeners.ActionClickListener;
import app.listeners.BaseSelectorView;
import app.listeners.FavoritesClickListener;
import app.listeners.ViewGroupClickListener;
import listeners.FerrolClickListener;

/**
 * Clase que encapsula la vista de selección de núcleos de Cercanías AM.
 */
public class VistaNucleosAM extends BaseSelectorView {
	
	/**
	 * These are the same soft-reference image cache and reload-task pattern as VistaNucleos, for
	 * the four Cercanías AM entries.
	 */
	public SoftReference<Drawable> feveDrawable;
	public SoftReference<Drawable> cartagenaDrawable;
	public SoftReference<Drawable> ferrolDrawable;
	public SoftReference<Drawable> leonDrawable;

	public ImageView feveImage;
	public ImageView cartagenaImage;
	public ImageView ferrolImage;
	public ImageView leonImage;

	public ReloadTask reloadTask;
	
	/**
	 * Construction only passes the attributes on. Child views are looked up later, in initViews.
	 */
	public VistaNucleosAM(Context context, AttributeSet attrSet) {
		super(context, attrSet);
	}
	
	/** Inicializa la vista, asignando manejadores de eventos. */
	@Override
	public final void initViews() {
		
		// Inicialización del componente selector.
		if (selector == null) {
			selector = getRootView().findViewById(R.id.selectorVistas);
		}
		
		// Registrar manejadores de eventos.
		findViewById(R.id.textViewFeve).setOnClickListener(new ViewGroupClickListener(this, 4));
		findViewById(R.id.textViewCartagena).setOnClickListener(new ActionClickListener(this, 1));
		findViewById(R.id.textViewFerrol).setOnClickListener(new FerrolClickListener(this, 1));
		findViewById(R.id.textViewLeon).setOnClickListener(new FavoritesClickListener(this, 2));
		
		// Preparar las imágenes.
		feveImage = findViewById(R.id.imageViewFeve);
		feveDrawable = new SoftReference<Drawable>(feveImage.getDrawable());
		cartagenaImage = findViewById(R.id.imageViewCartagena);
		cartagenaDrawable = new SoftReference<Drawable>(cartagenaImage.getDrawable());
		ferrolImage = findViewById(R.id.imageViewFerrol);
		ferrolDrawable = new SoftReference<Drawable>(ferrolImage.getDrawable());
		leonImage = findViewById(R.id.imageViewLeon);
		leonDrawable = new SoftReference<Drawable>(leonImage.getDrawable());
		reloadTask = new ReloadTask(2, this);
		// The task runs once immediately. After that it only runs when posted by navigateTo, and
		// refreshView cancels it if still pending.
		reloadTask.run();
		
	}
	
	/** Refresca la vista en función del modelo actualizado. */
	@Override
	public final void refreshView() {
		
		// Actualizamos la referencia del modelo.
		this.model = MainActivity.settings;
		
		// Selector de vistas.
		selector.textViewTitulo.setText(R.string.nombre_red_cercanias_am);
		selector.buttonQuitarFavorito.setVisibility(View.GONE);
		selector.buttonAnadirFavorito.setVisibility(View.GONE);
		selector.buttonCompartir.setVisibility(View.GONE);
		selector.buttonAyuda.setVisibility(View.GONE);
		
		// Cancelar la tarea de recarga pendiente y restaurar las imágenes.
		removeCallbacks(reloadTask);
		try {
			// The Feve image is restored from the same resource VistaRedes uses for its Cercanías
			// AM button.
			feveDrawable = loadCachedImage(feveImage, feveDrawable, R.drawable.boton_red_cercanias_am);
			cartagenaDrawable = loadCachedImage(cartagenaImage, cartagenaDrawable, R.drawable.boton_nucleo_am_cartagena);
			ferrolDrawable = loadCachedImage(ferrolImage, ferrolDrawable, R.drawable.boton_nucleo_am_ferrol);
			leonDrawable = loadCachedImage(leonImage, leonDrawable, R.drawable.boton_nucleo_am_leon);
		} catch (OutOfMemoryError e) {
			// The error is swallowed. Images not yet restored keep their previous soft references,
			// and the alert check below still runs.
			System.gc(); // willfully accept this.
		}
		
		// Determinar si se debe de mostrar el aviso para Cercanías AM.
		findViewById(R.id.textViewAvisoCercaniasAM).setVisibility(model.consumeAlert("avisoCercaniasAM") ? View.VISIBLE : View.GONE);
		
	}
	
	/**
	 * The delayed task is posted only after the base navigation has run. A refresh within 500 ms
	 * cancels it.
	 */
	@Override
	public final void navigateTo(int id) {
		// Invocar al método original.
		super.navigateTo(id);
		// Programar la tarea de recarga tras 500 ms.
		postDelayed(reloadTask, 500L);
	}

	@Override
	public final boolean onBackPressed() {
		
		// Navegar hacia la vista de redes.
		navigateTo(R.id.vistaRedes);
		
		return false;
		
	}
	
	/** Carga de forma eficiente las imágenes. */
	public final SoftReference<Drawable> loadCachedImage(ImageView image, SoftReference<Drawable> drawableRef, int resource) {
		// Reciclar si es posible.
		Drawable cachedDrawable = drawableRef.get();
	    // A null reference, from a collected or never-set drawable, falls through to decoding the
	    // resource again.
	    if (cachedDrawable != null) {
	       image.setImageDrawable(cachedDrawable);
	       return drawableRef;
	    }
	    // Cargar el recurso.
	    image.setImageResource(resource);
	    return new SoftReference<Drawable>(image.getDrawable());
	}
	
}
