package es.jalmevio.horarios.vistas;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import es.jalmevio.horarios.MainActivity;
import es.jalmevio.horarios.free.R;

import java.util.Arrays;

import app.dialogs.ItemSpinnerAdapter;
import app.dialogs.SpinnerAdapterFactory;
import app.listeners.ActionClickListener;
import app.listeners.BaseSelectorView;
import app.listeners.DetailsClickListener;
import app.listeners.HorariosItemClickListener;
import app.listeners.LinksClickListener;
import app.listeners.NavigationClickListener;
import app.listeners.TimetableAdapter;
import app.listeners.ViewGroupClickListener;
import app.stations.Station;
import model.stop.CalendarDay;
import model.stop.FavoriteRoute;
import schedules.ScheduleResult;

/**
 * Clase que encapsula la vista principal de horarios.
 */
public class VistaHorarios extends BaseSelectorView {
	
	/**
	 * The header and footer views, the date, the message, the table header and the footnote are
	 * the parts refreshView and showSchedule show or hide depending on the loaded schedule.
	 */
	public Button buttonFecha;
	public TextView textViewMensaje;
	public LinearLayout linearLayoutCabeceraTabla;
	public TextView textViewMostrarMasHorarios;
	public TextView textViewNotaAlPie;
	public Spinner spinnerOrigen;
	public Spinner spinnerDestino;
	public ListView listViewHorarios;
	public TimetableAdapter horariosAdapter;

	/**
	 * The route the two spinners were last loaded for. It stays null until the first refresh,
	 * which forces both spinners to be rebuilt.
	 */
	public FavoriteRoute currentQuery = null; 
	
	/** Constructor del componente. */
	public VistaHorarios(Context context, AttributeSet attrSet) {
		super(context, attrSet);
	}
	
	/** Inicializa la vista. */
	@Override
	public final void initViews() {
		
		// Inicialización del componente selector.
		if (selector == null) {
			// The selector sits outside this view's subtree, so it is looked up from the root
			// view. This is done only on the first call.
			selector = getRootView().findViewById(R.id.selectorVistas);
		}
		
		// Creación del adaptador de horarios y registro de eventos.
		horariosAdapter = new TimetableAdapter(this);
		listViewHorarios = findViewById(R.id.listViewHorarios);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Header and footer are added before setAdapter because older ListView versions reject
		// addHeaderView once an adapter is set. Item click positions count the header as position
		// 0.
		listViewHorarios.addHeaderView(inflater.inflate(R.layout.horarios_cabecera, null));
		listViewHorarios.addFooterView(inflater.inflate(R.layout.horarios_pie, null));
		listViewHorarios.setAdapter(horariosAdapter);
		listViewHorarios.setOnItemClickListener(new HorariosItemClickListener(this));
		
		// Inicialización del selector de estación de origen.
		spinnerOrigen = findViewById(R.id.spinnerOrigen);
		spinnerOrigen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Comprobar si se produce algún cambio en la selección.
				final Station newSelection = (Station) spinnerOrigen.getSelectedItem();
				// Spinner reports selections made through setAdapter and setSelection as well as
				// user taps. This equality check stops those from triggering another refresh.
				if (!model.selected.origin.equals(newSelection)) {
					// Actualizar el selector de estación de destino.
					Station preferredSelection = null;
					// The preferred destination is captured before the adapter is replaced,
					// because setAdapter discards the current selection.
					if (spinnerDestino.getSelectedItemPosition() != Spinner.INVALID_POSITION) {
						preferredSelection = (Station) spinnerDestino.getSelectedItem();
					} else if (model.selected != null) {
						preferredSelection = model.selected.destination;
					}
					spinnerDestino.setAdapter(SpinnerAdapterFactory.createAdapter(getContext(), model.selected.network, newSelection));
					// A destination equal to the new origin is not reselected. The spinner then
					// keeps the new adapter's default choice.
					if (preferredSelection != null && !preferredSelection.equals(newSelection)) {
						selectItem(spinnerDestino, preferredSelection);
					}
					// This may be the preferred station or, if it was not found, whatever the new
					// adapter selected by default.
					final Station selectedDestination = (Station) spinnerDestino.getSelectedItem();
					
					// Actualizar el estado e indicar el cambio en la selección.
					currentQuery = model.selected = new FavoriteRoute(model.selected.network, newSelection, selectedDestination);
					// currentQuery already equals the new selection, so refreshView does not
					// rebuild the spinners and only reloads the schedule.
					refreshView();
				}
			}

			@Override
			public final void onNothingSelected(AdapterView<?> parent) {
				// No hacer nada.
			}
			
		});
		
		// Inicialización del selector de estación de destino.
		spinnerDestino = findViewById(R.id.spinnerDestino);
		spinnerDestino.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Comprobar si se produce algún cambio en la selección.
				final Station newSelectedItem = (Station)spinnerDestino.getSelectedItem();
				if (!model.selected.destination.equals(newSelectedItem)) {
					// The network and origin are kept and only the destination is replaced. The
					// spinner adapters stay as they are.
					currentQuery = model.selected = new FavoriteRoute(
							model.selected.network,
							model.selected.origin,
							newSelectedItem
					);
					refreshView();
				}
			}

			@Override
			public final void onNothingSelected(AdapterView<?> parent) {
				// No hacer nada.
			}
			
		});
		
		// Inicialización del botón de selección de fecha.
		buttonFecha = findViewById(R.id.buttonFecha);
		buttonFecha.setOnClickListener(new DetailsClickListener(this, 1));
		
		// Inicialización del botón para ir al día anterior.
		final ImageButton imageButtonDiaAnterior = findViewById(R.id.imageButtonDiaAnterior);
		imageButtonDiaAnterior.setOnClickListener(new LinksClickListener(this, 1));
		
		// Inicialización del botón para ir al día siguiente.
		final ImageButton imageButtonDiaSiguiente = findViewById(R.id.imageButtonDiaSiguiente);
		imageButtonDiaSiguiente.setOnClickListener(new NavigationClickListener(this, 0));
		
		// Inicialización del botón de búsqueda.
		final ViewGroupClickListener listener = new ViewGroupClickListener(this, 1);
		final Button buttonBuscar = findViewById(R.id.buttonBuscar);
		buttonBuscar.setOnClickListener(listener);

		// Inicialización del enlace para mostrar más horarios.
		textViewMostrarMasHorarios = findViewById(R.id.textViewMostrarMasHorarios);
		textViewMostrarMasHorarios.setOnClickListener(new ActionClickListener(this, 0));
		
		// Inicialización de la zona de mensaje de advertencia.
		textViewMensaje = findViewById(R.id.textViewMensaje);
		
		// Inicialización de la cabecera de la tabla de horarios.
		linearLayoutCabeceraTabla = findViewById(R.id.linearLayoutCabeceraTabla);
		
		// Inicialización de la nota al pie.
		textViewNotaAlPie = findViewById(R.id.textViewNotaAlPie);
		
	}

	/** Selecciona una estación en un componente de tipo Spinner. */
	public static void selectItem(Spinner spinner, Station station) {
		// Usado a modo de función de utilidad para seleccionar una estación en particular de un componente Spinner.
		int selectedPosition = 0;
		// This is a linear search using Station.equals. If no item matches, the spinner's current
		// selection is left unchanged.
		while (selectedPosition < spinner.getCount() && !station.equals(spinner.getItemAtPosition(selectedPosition))) {
			selectedPosition++;
		}
		if (selectedPosition < spinner.getCount()) {
			spinner.setSelection(selectedPosition, true);
		}
	}
	
	/** Refresca la vista de horarios teniendo en cuenta el estado del modelo. */
	@Override
	public final void refreshView() {
		
		// Actualizamos la referencia del modelo.
		this.model = MainActivity.settings;
		
		// Selector de vistas.
		selector.textViewTitulo.setText(getContext().getString(model.selected.network.nameRes));
		if (model.favorites.contains(model.selected)) {
			selector.buttonQuitarFavorito.setVisibility(View.VISIBLE);
			selector.buttonAnadirFavorito.setVisibility(View.GONE);
		} else {
			selector.buttonQuitarFavorito.setVisibility(View.GONE);
			selector.buttonAnadirFavorito.setVisibility(View.VISIBLE);
		}
		selector.buttonCompartir.setVisibility(View.VISIBLE);
		selector.buttonAyuda.setVisibility(View.GONE);
		
		// Éste es un refresco parcial de la vista. Si el núcleo o el origen han cambiado, se recargan ambos selectores;
		// si solo ha cambiado el destino, se recarga únicamente el selector de destino.
		final boolean sameOrigin = currentQuery != null && currentQuery.network.equals(model.selected.network) && currentQuery.origin.equals(model.selected.origin);
		// When sameOrigin is true, currentQuery is non-null, so reading its destination is valid.
		// A change of network or origin rebuilds both spinners, and a change of destination alone
		// rebuilds only the destination spinner.
		if (!sameOrigin || !currentQuery.destination.equals(model.selected.destination)) {
			if (!sameOrigin) {
				// Selector de estación de origen.
				final ArrayAdapter<Station> adapter = new ItemSpinnerAdapter(getContext(), Arrays.asList(model.selected.network.getDataSource().getStations()));
				adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
				spinnerOrigen.setAdapter(adapter);
				selectItem(spinnerOrigen, model.selected.origin);
			}

			// Selector de estación destino.
			spinnerDestino.setAdapter(SpinnerAdapterFactory.createAdapter(getContext(), model.selected.network, model.selected.origin));
			selectItem(spinnerDestino, model.selected.destination);
			// After a route change the list scrolls back to the first row below the header.
			listViewHorarios.setSelectionAfterHeaderView();
		}
		
		// Actualizar estado.
		currentQuery = model.selected;
		
		// Selector de fecha.
		buttonFecha.setText(model.selectedDay.toString());
		
		// Mostrar el horario.
		final ScheduleResult schedule = MainActivity.scheduleCache.loadSchedule(model.selected, model.selectedDay);
		// Only a missing schedule takes this branch: one without trips still shows its message and
		// notes through showSchedule.
		if (schedule == null) {
			// Ocultar esta información para evitar errores de percepción.
			textViewMensaje.setVisibility(View.GONE);
			linearLayoutCabeceraTabla.setVisibility(View.GONE);
			textViewMostrarMasHorarios.setVisibility(View.GONE);
			textViewNotaAlPie.setVisibility(View.GONE);
			// Mostrar tabla de horarios vacía.
			horariosAdapter.schedule = null;
			horariosAdapter.showAll = false;
			horariosAdapter.notifyDataSetChanged();
		} else {
			showSchedule(schedule);
		}
		
	}

	/**
	 * Going back replaces the selected date with a new CalendarDay before returning to the network
	 * view.
	 */
	@Override
	public final boolean onBackPressed() {
		
		// Reiniciamos la fecha seleccionada.
		MainActivity.settings.selectedDay = new CalendarDay();
		
		// Navegar hacia la vista de redes.
		navigateTo(R.id.vistaRedes);
		
		return false;
	
	}
	
	/**
	 * Muestra el horario pasado como argumento.
	 * 
	 * @param schedule	Referencia al objeto que encapsula el horario
	 * 					calculado por una de las fuentes de datos.
	 */
	public final void showSchedule(ScheduleResult schedule) {
		
		// Persistir el estado.
		model.saveSelection();
		
		// Mostrar el mensaje de advertencia.
		schedule.prepare();
		textViewMensaje.setText(schedule.message);
		textViewMensaje.setVisibility(View.VISIBLE);
		
		// Mostrar la cabecera de la tabla (si procede).
		if (schedule.trips.isEmpty()) {
			linearLayoutCabeceraTabla.setVisibility(View.GONE);
			textViewMostrarMasHorarios.setVisibility(View.GONE);
		} else {
			linearLayoutCabeceraTabla.setVisibility(View.VISIBLE);
			// The "more schedules" link shows only when firstVisible lies strictly inside the trip
			// list. For example, with 10 trips it shows for firstVisible 3 and is hidden for 0 or
			// 10.
			if (schedule.firstVisible <= 0 || schedule.firstVisible >= schedule.trips.size()) {
				textViewMostrarMasHorarios.setVisibility(View.GONE);
			} else {
				textViewMostrarMasHorarios.setVisibility(View.VISIBLE);
			}
		}
		
		// Mostrar la nota al pie (si procede).
		if (schedule.notes == null) {
			textViewNotaAlPie.setVisibility(View.GONE);
		} else {
			textViewNotaAlPie.setText(schedule.notes);
			textViewNotaAlPie.setVisibility(View.VISIBLE);
		}
		
		// Forzar la actualización del ListView.
		horariosAdapter.schedule = schedule;
		// showAll is reset on every new schedule, so the list starts again from its default
		// state.
		horariosAdapter.showAll = false;
		horariosAdapter.notifyDataSetChanged();
	
	}
	
}
