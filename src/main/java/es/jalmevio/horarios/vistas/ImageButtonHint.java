/*
 * Image button that, on a long press, shows a short toast with a fixed prefix string followed by
 * the button's content description.
 */
package es.jalmevio.horarios.vistas;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import es.jalmevio.horarios.App;
import es.jalmevio.horarios.free.R;

public class ImageButtonHint extends ImageButton implements View.OnLongClickListener {

	@Override
	public boolean onLongClick(View v) {
		CharSequence desc = getContentDescription();
		String hint = desc == null ? null : desc.toString();
		// A null or empty description returns false, so the long press is left unconsumed and no
		// toast appears.
		if(!TextUtils.isEmpty(hint)) {
			Toast.makeText(getContext(), App.instance.getText(R.string.texto_hint) + " " + hint, Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}

	public ImageButtonHint(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The button registers itself as its own long-click listener, so each instance built with
		// this constructor gets the hint.
		setOnLongClickListener(this);
	}

}
