/*
 * Clears the drawable of each button image on one selector screen, choosing the screen class by
 * the type code; nothing else on the screen is touched.
 */
package tasks;

import es.jalmevio.horarios.vistas.VistaNucleos;
import es.jalmevio.horarios.vistas.VistaNucleosAM;
import es.jalmevio.horarios.vistas.VistaRedes;

import app.listeners.BaseSelectorView;

/**
 * Frees the button images of a hidden screen. The screen's refreshView restores them.
 */
public final class ReloadTask implements Runnable {

	/**
	 * 1 for a VistaNucleos, 2 for a VistaNucleosAM, 3 for a VistaRedes.
	 */
	public final int type;

	/**
	 * The screen whose images are freed.
	 */
	public final BaseSelectorView view;

	public ReloadTask(int type, BaseSelectorView view) {
		this.type = type;
		this.view = view;
	}

	@Override
	public void run() {
		// The type must match the view's class: with a mismatched pair the cast throws
		// ClassCastException when the task runs, not when it is built.
		switch (this.type) {
			case 1:
				final VistaNucleos nucleos = (VistaNucleos) this.view;
				// Setting a null drawable drops the image view's reference to its picture.
				nucleos.asturiasImage.setImageDrawable(null);
				nucleos.barcelonaImage.setImageDrawable(null);
				nucleos.bilbaoImage.setImageDrawable(null);
				nucleos.cadizImage.setImageDrawable(null);
				nucleos.madridImage.setImageDrawable(null);
				nucleos.malagaImage.setImageDrawable(null);
				nucleos.murciaImage.setImageDrawable(null);
				nucleos.sanSebastianImage.setImageDrawable(null);
				nucleos.santanderImage.setImageDrawable(null);
				nucleos.sevillaImage.setImageDrawable(null);
				nucleos.valenciaImage.setImageDrawable(null);
				nucleos.zaragozaImage.setImageDrawable(null);
				break;
			case 2:
				final VistaNucleosAM nucleosAM = (VistaNucleosAM) this.view;
				nucleosAM.feveImage.setImageDrawable(null);
				nucleosAM.cartagenaImage.setImageDrawable(null);
				nucleosAM.ferrolImage.setImageDrawable(null);
				nucleosAM.leonImage.setImageDrawable(null);
				break;
			// Any type other than 1 or 2 falls here, so an unknown code is handled as a
			// VistaRedes.
			default:
				final VistaRedes redes = (VistaRedes) this.view;
				redes.cercaniasImage.setImageDrawable(null);
				redes.garsanorImage.setImageDrawable(null);
				redes.cercaniasAmImage.setImageDrawable(null);
				break;
		}
	}

}
