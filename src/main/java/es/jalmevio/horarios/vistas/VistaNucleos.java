/*
 * Shows the screen for picking one of twelve regional networks, each with a text label that gets
 * its own click listener and an image whose drawable is kept only through a soft reference.
 * initViews must run first: it finds the shared selector, wires the labels, captures each image's
 * current drawable and runs the reload task once. Whenever the view is shown, refreshView cancels
 * any pending reload task and puts each image back, either from its soft reference or by loading
 * its resource again. Leaving through navigateTo posts the reload task to run 500 ms later.
 */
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

import app.listeners.BaseSelectorView;
import app.listeners.DetailsClickListener;
import app.listeners.NucleosClickListener;
import app.listeners.ValenciaMalagaClickListener;
import app.listeners.ZaragozaMurciaClickListener;
import app.listeners.BarcelonaSantanderClickListener;
import app.listeners.BilbaoSevillaClickListener;
import app.listeners.ViewGroupClickListener;

/**
 * Clase que encapsula la vista de selección de núcleos.
 */
public class VistaNucleos extends BaseSelectorView {
	
	/**
	 * Soft references let the garbage collector free these drawables when memory is low;
	 * loadCachedImage reuses a drawable while it is still there and loads the resource again once
	 * it has been cleared.
	 */
	public SoftReference<Drawable> asturiasDrawable;
	public SoftReference<Drawable> barcelonaDrawable;
	public SoftReference<Drawable> bilbaoDrawable;
	public SoftReference<Drawable> cadizDrawable;
	public SoftReference<Drawable> madridDrawable;
	public SoftReference<Drawable> malagaDrawable;
	public SoftReference<Drawable> murciaDrawable;
	public SoftReference<Drawable> sanSebastianDrawable;
	public SoftReference<Drawable> santanderDrawable;
	public SoftReference<Drawable> sevillaDrawable;
	public SoftReference<Drawable> valenciaDrawable;
	public SoftReference<Drawable> zaragozaDrawable;

	/**
	 * Each image view is paired with the drawable field of the same name, and refreshView needs
	 * both to restore the picture.
	 */
	public ImageView asturiasImage;
	public ImageView barcelonaImage;
	public ImageView bilbaoImage;
	public ImageView cadizImage;
	public ImageView madridImage;
	public ImageView malagaImage;
	public ImageView murciaImage;
	public ImageView sanSebastianImage;
	public ImageView santanderImage;
	public ImageView sevillaImage;
	public ImageView valenciaImage;
	public ImageView zaragozaImage;

	/**
	 * Created and run once in initViews, posted from navigateTo and removed at the start of
	 * refreshView.
	 */
	public ReloadTask reloadTask;
	
	/** Constructor del componente. */
	public VistaNucleos(Context context, AttributeSet attrSet) {
		super(context, attrSet);
	}
	
	/** Inicializa la vista, asignando manejadores de eventos. */
	@Override
	public final void initViews() {
		
		// Inicialización del componente selector.
		if (selector == null) {
			// Looked up only once, from the root view; refreshView uses it without checking, so
			// initViews must run before refreshView.
			selector = getRootView().findViewById(R.id.selectorVistas);
		}
		
		// Registrar manejadores de eventos.
		findViewById(R.id.textViewAsturias).setOnClickListener(new NucleosClickListener(this, 0));
		// The listener class and its integer argument together decide what a click on each label
		// does, so changing either one changes that label's action.
		findViewById(R.id.textViewBarcelona).setOnClickListener(new BarcelonaSantanderClickListener(this, 0));
		findViewById(R.id.textViewBilbao).setOnClickListener(new BilbaoSevillaClickListener(this, 0));
		findViewById(R.id.textViewCadiz).setOnClickListener(new ViewGroupClickListener(this, 3));
		findViewById(R.id.textViewMadrid).setOnClickListener(new NucleosClickListener(this, 1));
		findViewById(R.id.textViewMalaga).setOnClickListener(new ValenciaMalagaClickListener(this, 1));
		findViewById(R.id.textViewMurcia).setOnClickListener(new ZaragozaMurciaClickListener(this, 1));
		findViewById(R.id.textViewSansebastian).setOnClickListener(new DetailsClickListener(this, 3));
		findViewById(R.id.textViewSantander).setOnClickListener(new BarcelonaSantanderClickListener(this, 1));
		findViewById(R.id.textViewSevilla).setOnClickListener(new BilbaoSevillaClickListener(this, 1));
		findViewById(R.id.textViewValencia).setOnClickListener(new ValenciaMalagaClickListener(this, 0));
		findViewById(R.id.textViewZaragoza).setOnClickListener(new ZaragozaMurciaClickListener(this, 0));
		
		// Preparar las imágenes.
		asturiasImage = findViewById(R.id.imageViewAsturias);
		// Captures the drawable the layout gave the image; if there was none, get() returns null
		// and the first refresh loads the resource instead.
		asturiasDrawable = new SoftReference<Drawable>(asturiasImage.getDrawable());
		barcelonaImage = findViewById(R.id.imageViewBarcelona);
		barcelonaDrawable = new SoftReference<Drawable>(barcelonaImage.getDrawable());
		bilbaoImage = findViewById(R.id.imageViewBilbao);
		bilbaoDrawable = new SoftReference<Drawable>(bilbaoImage.getDrawable());
		cadizImage = findViewById(R.id.imageViewCadiz);
		cadizDrawable = new SoftReference<Drawable>(cadizImage.getDrawable());
		madridImage = findViewById(R.id.imageViewMadrid);
		madridDrawable = new SoftReference<Drawable>(madridImage.getDrawable());
		malagaImage = findViewById(R.id.imageViewMalaga);
		malagaDrawable = new SoftReference<Drawable>(malagaImage.getDrawable());
		murciaImage = findViewById(R.id.imageViewMurcia);
		murciaDrawable = new SoftReference<Drawable>(murciaImage.getDrawable());
		sanSebastianImage = findViewById(R.id.imageViewSansebastian);
		sanSebastianDrawable = new SoftReference<Drawable>(sanSebastianImage.getDrawable());
		santanderImage = findViewById(R.id.imageViewSantander);
		santanderDrawable = new SoftReference<Drawable>(santanderImage.getDrawable());
		sevillaImage = findViewById(R.id.imageViewSevilla);
		sevillaDrawable = new SoftReference<Drawable>(sevillaImage.getDrawable());
		valenciaImage = findViewById(R.id.imageViewValencia);
		valenciaDrawable = new SoftReference<Drawable>(valenciaImage.getDrawable());
		zaragozaImage = findViewById(R.id.imageViewZaragoza);
		zaragozaDrawable = new SoftReference<Drawable>(zaragozaImage.getDrawable());
		// Runs right away on the calling thread here; navigateTo posts it with a delay instead.
		reloadTask = new ReloadTask(1, this);
		reloadTask.run();
		
	}
	
	/** Refresca la vista en función del modelo actualizado. */
	@Override
	public final void refreshView() {
		
		// Actualizamos la referencia del modelo.
		this.model = MainActivity.settings;
		
		// Selector de vistas.
		selector.textViewTitulo.setText(R.string.nombre_red_cercanias);
		// This screen hides all four selector buttons and only sets the title.
		selector.buttonQuitarFavorito.setVisibility(View.GONE);
		selector.buttonAnadirFavorito.setVisibility(View.GONE);
		selector.buttonCompartir.setVisibility(View.GONE);
		selector.buttonAyuda.setVisibility(View.GONE);
		
		// Cancelar la tarea de recarga pendiente y restaurar las imágenes.
		removeCallbacks(reloadTask);
		// Each call returns either the same reference or a new one that wraps a freshly loaded
		// drawable, and the field is replaced with it.
		try {
			asturiasDrawable = loadCachedImage(asturiasImage, asturiasDrawable, R.drawable.boton_nucleo_asturias);
			barcelonaDrawable = loadCachedImage(barcelonaImage, barcelonaDrawable, R.drawable.boton_nucleo_barcelona);
			bilbaoDrawable = loadCachedImage(bilbaoImage, bilbaoDrawable, R.drawable.boton_nucleo_bilbao);
			cadizDrawable = loadCachedImage(cadizImage, cadizDrawable, R.drawable.boton_nucleo_cadiz);
			madridDrawable = loadCachedImage(madridImage, madridDrawable, R.drawable.boton_nucleo_madrid);
			malagaDrawable = loadCachedImage(malagaImage, malagaDrawable, R.drawable.boton_nucleo_malaga);
			murciaDrawable = loadCachedImage(murciaImage, murciaDrawable, R.drawable.boton_nucleo_murcia);
			sanSebastianDrawable = loadCachedImage(sanSebastianImage, sanSebastianDrawable, R.drawable.boton_nucleo_sansebastian);
			santanderDrawable = loadCachedImage(santanderImage, santanderDrawable, R.drawable.boton_nucleo_santander);
			sevillaDrawable = loadCachedImage(sevillaImage, sevillaDrawable, R.drawable.boton_nucleo_sevilla);
			valenciaDrawable = loadCachedImage(valenciaImage, valenciaDrawable, R.drawable.boton_nucleo_valencia);
			zaragozaDrawable = loadCachedImage(zaragozaImage, zaragozaDrawable, R.drawable.boton_nucleo_zaragoza);
		} catch (OutOfMemoryError e) {
			// If loading runs out of memory, the images after the failing one are not restored on
			// this pass, the ones already set stay, and the alert check below still runs.
			System.gc(); // willfully accept this.
		}
		
		// Determinar si se debe de mostrar el aviso para Cercanías.
		findViewById(R.id.textViewAvisoCercanias).setVisibility(model.consumeAlert("avisoCercanias") ? View.VISIBLE : View.GONE);
		
	}
	
	/**
	 * super.navigateTo runs first, then the task is queued on this view; coming back within 500 ms
	 * lets refreshView remove it before it runs.
	 */
	@Override
	public final void navigateTo(int id) {
		// Invocar al método original.
		super.navigateTo(id);
		// Programar la tarea de recarga tras 500 ms.
		postDelayed(reloadTask, 500L);
	}

	/**
	 * Back always leads to the network screen and returns false, whereas VistaRedes returns true
	 * without navigating.
	 */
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
	    // For example, after the collector clears the Madrid drawable, get() returns null, so this
	    // branch is skipped and boton_nucleo_madrid is set from resources.
	    if (cachedDrawable != null) {
	       image.setImageDrawable(cachedDrawable);
	       return drawableRef;
	    }
	    // Cargar el recurso.
	    image.setImageResource(resource);
	    // The caller must store this new reference, as refreshView does; otherwise the next call
	    // finds the old cleared one and loads the resource again.
	    return new SoftReference<Drawable>(image.getDrawable());
	}

}
