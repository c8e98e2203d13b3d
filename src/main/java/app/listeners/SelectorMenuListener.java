package app.listeners;

import es.jalmevio.horarios.vistas.SelectorVistas;

/**
 * Listener for SelectorVistas.
 */
public final class SelectorMenuListener implements net.simonvt.menudrawer.b_2.c_2 {
	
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
		// The listener only keeps the selector. This class declares no methods of its own.
		this.selector = selector;
	}
	
}
