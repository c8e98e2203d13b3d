package app.listeners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import es.jalmevio.horarios.vistas.SelectorVistas;
import model.stop.AppSettings;

/**
 * Base for the views shown by a {@link SelectorVistas}.
 */
public abstract class BaseSelectorView extends LinearLayout {
	
	/**
	 * Indicates the application model.
	 */
	public AppSettings model;
	
	/**
	 * Indicates the view selector which is the parent of this view.
	 */
	public SelectorVistas selector;
	
	/**
	 * Initializes a new {@link BaseSelectorView}.
	 * @param context the Android context
	 * @param set the element attributes
	 */
	public BaseSelectorView(final Context context, final AttributeSet set)
	{
		// model and selector are not set here. The code that creates this view must assign them
		// before use.
		super(context, set);
	}
	
	/**
	 * Asks the parent selector to switch to the view with the given id.
	 * 
	 * @param tab the view Identifier
	 */
	public void navigateTo(int tab) {
		// selector must already be assigned, or this call throws a NullPointerException.
		this.selector.cambiarVista(tab);
	}
	
	/**
	 * Forces this view to reload its contents.
	 */
	public abstract void refreshView();
	
	/**
	 * Updates this view contents.
	 */
	public abstract void initViews();
	
	/**
	 * Returns {@code true} if this view contents are ready or {@code false} if they are not.
	 * 
	 * @return {@code true} if this view contents are ready.
	 */
	public abstract boolean onBackPressed();
}
