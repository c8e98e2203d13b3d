package app.listeners;

import es.jalmevio.horarios.vistas.SelectorVistas;

/**
 * Listener for SelectorVistas.
 */
public final class SelectorMenuListener implements net.simonvt.menudrawer.MenuDrawer.OnDrawerStateChangeListener {
	
	/**
	 * Indicates the SelectorVistas.
	 */
	public final SelectorVistas selector;
	
	/**
	 * Creates a new listener associated with the specified
	 * selector.
	 * 
	 * @param selector <em>SelectorVistas</em>
	 */
	public SelectorMenuListener(SelectorVistas selector) {
		// The listener only keeps the selector.
		this.selector = selector;
	}

	@Override
	public void onDrawerStateChange(final int oldState, final int newState) {
	}

	@Override
	public void onDrawerSlide(final float openRatio, final int offsetPixels) {
	}
	
}
