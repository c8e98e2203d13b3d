/*
 * Spinner whose click opens a searchable dialog instead of the standard dropdown. A single-line
 * EditText serves as the dialog title, and the spinner's own adapter fills a single-choice list
 * with the current selection checked. Each edit asks a GarsanorTimetableSource built over that
 * adapter for a matching station, then scrolls the list to the first equal item. The OK button and
 * the keyboard's done action go to separate listener classes, and the dialog is kept in
 * dialogoBusqueda.
 */
package es.jalmevio.horarios.vistas;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;

import app.dialogs.CancelClickListener;

import app.listeners.SearchDialogListener;
import app.listeners.SpinnerEditorActionListener;

import app.garsanor.GarsanorTimetableSource;

import app.stations.Station;

public class SpinnerMejorado extends Spinner {

	public AlertDialog dialogoBusqueda = null;

	public final static int POSICION_INICIAL = 0;

	public SpinnerMejorado(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean performClick() {
		// The adapter is cast to ArrayAdapter, so this spinner must be given one.
		final GarsanorTimetableSource source = new GarsanorTimetableSource((ArrayAdapter) getAdapter());

		EditText texto = new EditText(getContext());
		texto.setHint(getPrompt());
		texto.setSingleLine(true);
		texto.setImeOptions(EditorInfo.IME_ACTION_DONE);
		dialogoBusqueda = new AlertDialog.Builder(getContext())
		.setCustomTitle(texto)
		.setSingleChoiceItems((ListAdapter) getAdapter(), getSelectedItemPosition(), this)
		.setPositiveButton(android.R.string.ok, new SearchDialogListener(this, texto, source))
		.setNegativeButton(android.R.string.cancel, new CancelClickListener(1))
		.create();

		texto.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				Station sel = source.findStation(s);
				// Stops at the first item equal to the station found; when no item is equal, the
				// list is not moved.
				for(int i = 0; i < getAdapter().getCount(); i++) {
					if(getAdapter().getItem(i).equals(sel)) {
						dialogoBusqueda.getListView().setSelection(i);
						break;
					}
				}
			}
		});
		texto.setOnEditorActionListener(new SpinnerEditorActionListener(this));
		dialogoBusqueda.show();
		// Clearing these flags after show() lets the EditText in the dialog title take focus and
		// receive keyboard input; the resize mode lets the window shrink instead of being covered.
		dialogoBusqueda.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		dialogoBusqueda.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialogoBusqueda.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// super.performClick is not called, so the standard dropdown never opens.
		return true;
	}

}
