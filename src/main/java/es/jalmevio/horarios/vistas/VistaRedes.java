package es.jalmevio.horarios.vistas;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import tasks.ReloadTask;

import es.jalmevio.horarios.MainActivity;
import es.jalmevio.horarios.free.R;

import java.lang.ref.SoftReference;

import app.listeners.BaseSelectorView;
import app.listeners.LinksClickListener;
import app.listeners.NavigationClickListener;
import app.listeners.ViewGroupClickListener;

/**
 * Clase que encapsula la vista de selección de red.
 */
public class VistaRedes extends BaseSelectorView {
	
	/**
	 * These are soft references to the three network button images, restored or reloaded in
	 * refreshView.
	 */
	public SoftReference<Drawable> cercaniasDrawable;
	public SoftReference<Drawable> garsanorDrawable;
	public SoftReference<Drawable> cercaniasAmDrawable;

	public ImageView cercaniasImage;
	public ImageView garsanorImage;
	public ImageView cercaniasAmImage;

	/**
	 * This must be a Runnable, since it is posted with postDelayed and removed with
	 * removeCallbacks.
	 */
	public ReloadTask reloadTask;
	
	/** Constructor del componente. */
	public VistaRedes(Context context, AttributeSet attrSet) {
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
		findViewById(R.id.textViewCercanias).setOnClickListener(new LinksClickListener(this, 3));
		findViewById(R.id.textViewGarsanor).setOnClickListener(new NavigationClickListener(this, 2));
		findViewById(R.id.textViewCercaniasAM).setOnClickListener(new ViewGroupClickListener(this, 5));
		
		// Preparar las imágenes.
		cercaniasImage = findViewById(R.id.imageViewCercanias);
		cercaniasDrawable = new SoftReference<Drawable>(cercaniasImage.getDrawable());
		garsanorImage = findViewById(R.id.imageViewGarsanor);
		garsanorDrawable = new SoftReference<Drawable>(garsanorImage.getDrawable());
		cercaniasAmImage = findViewById(R.id.imageViewCercaniasAM);
		cercaniasAmDrawable = new SoftReference<Drawable>(cercaniasAmImage.getDrawable());
		reloadTask = new ReloadTask(3, this);
		// This runs once immediately. Later runs happen only 500 ms after navigating away, unless
		// refreshView cancels them first.
		reloadTask.run();
		
	}
	
	/** Refresca la vista en función del modelo actualizado. */
	@Override
	public final void refreshView() {
		
		// Actualizamos la referencia del modelo.
		this.model = MainActivity.settings;
		
		// Selector de vistas.
		selector.textViewTitulo.setText(R.string.app_name);
		selector.buttonQuitarFavorito.setVisibility(View.GONE);
		selector.buttonAnadirFavorito.setVisibility(View.GONE);
		selector.buttonCompartir.setVisibility(View.GONE);
		selector.buttonAyuda.setVisibility(View.GONE);
		
		// Cancelar la tarea de recarga pendiente y restaurar las imágenes.
		removeCallbacks(reloadTask);
		// The three images are restored in order. If memory runs out, the remaining ones keep
		// their old references.
		try {
			cercaniasDrawable = loadCachedImage(cercaniasImage, cercaniasDrawable, R.drawable.boton_red_cercanias);
			garsanorDrawable = loadCachedImage(garsanorImage, garsanorDrawable, R.drawable.boton_red_garsanor);
			cercaniasAmDrawable = loadCachedImage(cercaniasAmImage, cercaniasAmDrawable, R.drawable.boton_red_cercanias_am);
		} catch (OutOfMemoryError e) {
			// The error is swallowed so the view stays usable, with some images possibly not
			// restored.
			System.gc(); // willfully accept this.
		}
		
	}
	
	/**
	 * Scheduled after the base navigation. Returning to this view within 500 ms cancels the
	 * pending run.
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
		
		// This is the top view: back neither navigates nor changes state here, and unlike the
		// other views it returns true.
		return true;
		
	}
	
	/** Carga de forma eficiente las imágenes. */
	public final SoftReference<Drawable> loadCachedImage(ImageView image, SoftReference<Drawable> drawableRef, int resource) {
		// Reciclar si es posible.
		Drawable cachedDrawable = drawableRef.get();
	    // A surviving drawable is reused. Otherwise the resource is decoded and the caller stores
	    // the new reference.
	    if (cachedDrawable != null) {
	       image.setImageDrawable(cachedDrawable);
	       return drawableRef;
	    }
	    // Cargar el recurso.
	    image.setImageResource(resource);
	    return new SoftReference<Drawable>(image.getDrawable());
	}

}
