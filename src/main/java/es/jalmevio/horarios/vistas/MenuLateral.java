package es.jalmevio.horarios.vistas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Menú lateral: la lista de favoritos, sus dos botones y las entradas de redes, información y caché.
 */
public class MenuLateral extends LinearLayout {

	public MenuLateral(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
