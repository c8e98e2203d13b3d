/*
 * Shows one trip of the current schedule in detail and lets the user swipe to the trip before or
 * after it, crossing into the previous or next day's schedule when needed. Three ListViews, each
 * with a header and footer, sit in a three-page ViewPager. Once a swipe settles, the pager is put
 * back on the middle page, indiceTren moves by one, and actualizarVistas refills the pages.
 * rellenarVista fills one page with the departure countdown, the stop list (from the cached stop
 * table or built from the trip itself), travel time, map button and notes. A timer started in
 * initViews refreshes the pages each minute while the view is shown.
 */
package es.jalmevio.horarios.vistas;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import es.jalmevio.horarios.App;
import es.jalmevio.horarios.MainActivity;
import es.jalmevio.horarios.free.R;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.stop.CalendarDay;
import model.stop.OneTransferTrip;
import model.stop.TimeOfDay;
import model.stop.Trip;
import model.stop.TwoTransferTrip;

import networks.Network;

import schedules.ScheduleResult;

import app.listeners.BaseSelectorView;
import app.listeners.DetailsClickListener;
import app.listeners.MapDialogClickListener;
import app.listeners.StopListAdapter;

public class VistaDetalles extends BaseSelectorView {

	/**
	 * Caches one page's views in the ListView's tag, so lookups and listener setup happen once per
	 * list.
	 */
	public static final class DetailsViewHolder {
		public TextView tituloTren;
		public TextView textoTren;
		public TextView textoSalidaEn;
		public StopListAdapter adaptadorParadas;
		public TextView textoTiempoViaje;
		public Button botonCargarRecorrido;
		public Button botonVerEnMapa;
		public LinearLayout layoutObservaciones;
		public TextView textoObservaciones;
	}

	/**
	 * Index into horarioActual.trips. It may briefly be -1 or trips.size() until actualizarVistas
	 * moves to the adjacent day.
	 */
	public int indiceTren;
	public ScheduleResult horarioActual;
	/**
	 * Schedules for the days before and after model.selectedDay. Either may be null, and then that side
	 * page is hidden.
	 */
	public ScheduleResult horarioAnterior;
	public ScheduleResult horarioSiguiente;
	
	public ViewPager pagerDetalles;
	/**
	 * Holds the three page lists in fixed order. listaIzquierda and listaDerecha point into it,
	 * but are set to null when that side has no trip.
	 */
	public ListView[] listasDetalles;
	public ListView listaIzquierda;
	public ListView listaCentral;
	public ListView listaDerecha;

	public final static int POSICION_INICIAL = 0;

	@Override
	public void refreshView() {
		// model is re-read from the shared settings on each refresh; the title shows the selected
		// route.
		model = MainActivity.settings;
		selector.textViewTitulo.setText(model.selected.origin + " - " + model.selected.destination);
		selector.buttonCompartir.setVisibility(GONE);
		selector.buttonQuitarFavorito.setVisibility(GONE);
		selector.buttonAnadirFavorito.setVisibility(GONE);
	}

	@Override
	public void initViews() {
		if(selector == null)
			selector = getRootView().findViewById(R.id.selectorVistas);

		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Pages are inflated without a parent and attached by the pager adapter. Header and footer
		// go in before rellenarVista sets each list's adapter, and rellenarVista finds its text
		// views and buttons inside them.
		listasDetalles = new ListView[3];
		listaIzquierda = (ListView) inflater.inflate(R.layout.pantalla_detalles, null);
		listasDetalles[0] = listaIzquierda;
		listaCentral = (ListView) inflater.inflate(R.layout.pantalla_detalles, null);
		listasDetalles[1] = listaCentral;
		listaDerecha = (ListView) inflater.inflate(R.layout.pantalla_detalles, null);
		listasDetalles[2] = listaDerecha;
		
		for (int i = 0; i < 3; i++) {
			listasDetalles[i].addHeaderView(inflater.inflate(R.layout.pantalla_detalles_cabecera, null));
			listasDetalles[i].addFooterView(inflater.inflate(R.layout.pantalla_detalles_pie, null));
		}

		pagerDetalles = findViewById(R.id.pagerDetalles);
		pagerDetalles.setAdapter(new PagerAdapter() {
			
			@Override
			public CharSequence getPageTitle(int position) {
				return null;
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each position maps to the same preinflated list, so adding and removing by view
				// identity is enough.
				container.addView(listasDetalles[position], 0);
				return listasDetalles[position];
			}
			
			@Override
			public int getCount() {
				return 3;
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		// Only the idle state is handled. After a swipe settles, the trip index shifts and the
		// page returns to the middle, so three pages suffice for any number of trips.
		pagerDetalles.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				if(state == ViewPager.SCROLL_STATE_IDLE) {
					int current = pagerDetalles.getCurrentItem();
					// Settled on the right page, so the next trip becomes current. Example:
					// swiping right of trip 4 lands on page 2, indiceTren becomes 5, and the pager
					// jumps back to page 1 without animation.
					if(current > 1) {
						if(listaDerecha != null) {
							// Scroll positions are captured before actualizarVistas refills the
							// lists, then reapplied one page to the left, so the content just
							// swiped to keeps its place.
							int izqIndex = listaCentral.getFirstVisiblePosition();
							int izqTop = listaCentral.getChildAt(0).getTop();
							int derIndex = listaDerecha.getFirstVisiblePosition();
							int derTop = listaDerecha.getChildAt(0).getTop();
							indiceTren++;
							pagerDetalles.setCurrentItem(1, false);
							actualizarVistas();
							listaIzquierda.setSelectionFromTop(izqIndex, izqTop);
							listaCentral.setSelectionFromTop(derIndex, derTop);
							if(listaDerecha != null)
								listaDerecha.setSelectionFromTop(0, 0);
							return;
						}
					}
					else {
						// Staying on the middle page needs no change.
						if(current >= 1)
							return;
						if(listaIzquierda != null) {
							int izqIndex = listaIzquierda.getFirstVisiblePosition();
							int izqTop = listaIzquierda.getChildAt(0).getTop();
							int derIndex = listaCentral.getFirstVisiblePosition();
							int derTop = listaCentral.getChildAt(0).getTop();
							indiceTren--;
							pagerDetalles.setCurrentItem(1, false);
							actualizarVistas();
							if(listaIzquierda != null)
								listaIzquierda.setSelectionFromTop(0, 0);
							listaCentral.setSelectionFromTop(izqIndex, izqTop);
							listaDerecha.setSelectionFromTop(derIndex, derTop);
							return;
						}
					}
					// Reached when a side page settled but has no list, so the pager animates back
					// to the middle.
					pagerDetalles.setCurrentItem(1);
				}
			}

		});

		// Refreshes only while the view is shown, but always reschedules itself 60 s later.
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				if(isShown()) {
					actualizarVistas();
				}
				postDelayed(this, 60000);
			}
		};
		// The first run lands about 100 ms after the next whole minute; for example, 12345 ms into
		// a minute gives 60100 - 12345 = 47755 ms.
		postDelayed(run, 60100 - System.currentTimeMillis()%60000);
	}

	@Override
	public boolean onBackPressed() {
		// Returns to the schedule list and scrolls it to the trip just viewed, placing that row's
		// top 45% of the list's height down.
		navigateTo(R.id.vistaHorarios);
		VistaHorarios vistaHorarios = getRootView().findViewById(R.id.vistaHorarios);
		final boolean antes = horarioActual.trips.elementAt(indiceTren).departed;
		// A departed trip is reached only after "show more" expands the list.
		if(antes) {
			TextView mostrarMas = vistaHorarios.findViewById(R.id.textViewMostrarMasHorarios);
			if(mostrarMas.getVisibility() != View.GONE) {
				mostrarMas.performClick();
			}
		}

		ListView lista = vistaHorarios.findViewById(R.id.listViewHorarios);
		// Trips not departed are offset by firstVisible. For example, indiceTren 5 with firstVisible
		// 3 gives row 3.
		int index = antes ? (indiceTren + 1) : (indiceTren + 1 - horarioActual.firstVisible);
		lista.setSelectionFromTop(index, (int)(lista.getHeight() * 0.45));
		return false;
	}

	/**
	 * Moves to the adjacent day if indiceTren has run off either end, then fills the middle page
	 * with the current trip and the side pages with its neighbours, which may come from the
	 * adjacent day's schedule.
	 */
	public synchronized void actualizarVistas() {
		if(indiceTren >= horarioActual.trips.size()) {
			// Past the last trip: days shift forward, the old current schedule becomes the
			// previous one, the day after the new one is loaded from the cache and prepared, and
			// the first trip is selected.
			model.selectedDay = model.selectedDay.nextDay();
			horarioAnterior = horarioActual;
			horarioActual = horarioSiguiente;
			horarioSiguiente = MainActivity.scheduleCache.loadSchedule(model.selected, model.selectedDay.nextDay());
			if(horarioSiguiente != null)
				horarioSiguiente.prepare();
			indiceTren = 0;
		}
		else if(indiceTren < 0) {
			// Before the first trip: the same shift runs backwards, selecting the last trip of the
			// earlier day.
			model.selectedDay = model.selectedDay.previousDay();
			horarioSiguiente = horarioActual;
			horarioActual = horarioAnterior;
			horarioAnterior = MainActivity.scheduleCache.loadSchedule(model.selected, model.selectedDay.previousDay());
			if(horarioAnterior != null)
				horarioAnterior.prepare();
			indiceTren = horarioActual.trips.size() - 1;
		}

		Trip train = horarioActual.trips.elementAt(indiceTren);
		rellenarVista(listaCentral, train, model.selectedDay, horarioActual.notes);
		// rellenarVista runs first, so a trip it has just marked departed already hides the help
		// button.
		if(train.departed) {
			selector.buttonAyuda.setVisibility(GONE);
		}
		else {
			selector.buttonAyuda.setVisibility(VISIBLE);
		}

		// Reset from the array on each call because an earlier call may have set it to null.
		listaIzquierda = listasDetalles[0];
		if(indiceTren - 1 < 0) {
			if(horarioAnterior != null) {
				// With no earlier trip on this day, the left page shows the previous day's last
				// trip, dated to that day so its countdown is right.
				rellenarVista(listaIzquierda, horarioAnterior.trips.get(horarioAnterior.trips.size() - 1), model.selectedDay.previousDay(), horarioAnterior.notes);
			}
			else {
				listaIzquierda = null;
			}
		}
		else {
			rellenarVista(listaIzquierda, horarioActual.trips.get(indiceTren - 1), model.selectedDay, horarioActual.notes);
		}

		listaDerecha = listasDetalles[2];
		if(indiceTren + 1 >= horarioActual.trips.size()) {
			if(horarioSiguiente != null) {
				rellenarVista(listaDerecha, horarioSiguiente.trips.get(0), model.selectedDay.nextDay(), horarioSiguiente.notes);
			}
			else {
				listaDerecha = null;
			}
		}
		else {
			rellenarVista(listaDerecha, horarioActual.trips.get(indiceTren + 1), model.selectedDay, horarioActual.notes);
		}
		// Visibility is set on the array entries because the side fields may now be null.
		if(listaIzquierda == null) {
			listasDetalles[0].setVisibility(GONE);
		}
		else {
			listasDetalles[0].setVisibility(VISIBLE);
		}
		if(listaDerecha == null) {
			listasDetalles[2].setVisibility(GONE);
		}
		else {
			listasDetalles[2].setVisibility(VISIBLE);
		}
	}

	public void rellenarVista(ListView lista, Trip horario, CalendarDay dia, String nota) {
		// On the first fill of a list the holder is built: views are found in the header and
		// footer, the stop adapter is attached, and button listeners are set once.
		DetailsViewHolder holder = (DetailsViewHolder) lista.getTag();
		if(holder == null) {
			holder = new DetailsViewHolder();
			holder.tituloTren = lista.findViewById(R.id.textViewTrenTitulo);
			holder.textoTren = lista.findViewById(R.id.textViewTren);
			holder.textoSalidaEn = lista.findViewById(R.id.textViewSalidaEn);
			holder.adaptadorParadas = new StopListAdapter(getContext());
			lista.setAdapter(holder.adaptadorParadas);
			holder.textoTiempoViaje = lista.findViewById(R.id.textViewTiempoDeViaje);
			holder.botonCargarRecorrido = lista.findViewById(R.id.buttonCargarRecorrido);
			holder.botonVerEnMapa = lista.findViewById(R.id.buttonVerEnMapa);
			holder.layoutObservaciones = lista.findViewById(R.id.linearLayoutObservaciones);
			holder.textoObservaciones = lista.findViewById(R.id.textViewObservaciones);
			lista.setTag(holder);
			holder.botonCargarRecorrido.setOnClickListener(new DetailsClickListener(this, 0));
			holder.botonVerEnMapa.setOnClickListener(new MapDialogClickListener(this));
		}

		if(horario instanceof OneTransferTrip) {
			holder.tituloTren.setText(getResources().getString(R.string.detalles_trenes));
		}
		else {
			holder.tituloTren.setText(getResources().getString(R.string.detalles_tren));
		}
		holder.textoTren.setText(horario.title);
		String salidaEn = "";
		if(!horario.departed) {
			// Whole seconds until departure are split into days, hours, minutes and seconds. For
			// example, 9000 s gives 0 days, 2 hours and 30 minutes, and the hours-and-minutes
			// template. The days-only template starts at 2 days.
			Calendar hoy = Calendar.getInstance();
			long tiempoMili = horario.toMillis(dia);
			long tiempo = hoy.getTimeInMillis();
			tiempo = (tiempoMili - tiempo)/1000;
			long segundos = tiempo%60;
			long minutos = tiempo/60%60;
			long horas = tiempo/60/60%24;
			long dias = tiempo/60/60/24;
			if(dias > 1) {
				salidaEn = App.instance.getString(R.string.plantilla_tiempo_dias, dias);
			}
			else if(dias > 0) {
				salidaEn = App.instance.getString(R.string.plantilla_tiempo_dias_y_horas, dias, horas);
			}
			else if(horas > 0) {
				salidaEn = App.instance.getString(R.string.plantilla_tiempo_horas_y_minutos, horas, minutos);
			}
			else if(minutos > 0) {
				salidaEn = App.instance.getString(R.string.plantilla_tiempo_solo_minutos, minutos);
			}
			else {
				// Less than a minute left still counts as pending; zero or negative seconds count
				// as departed.
				if(segundos > 0) {
					salidaEn = App.instance.getString(R.string.plantilla_tiempo_menos_1_min);
				}
				else {
					salidaEn = App.instance.getString(R.string.plantilla_tiempo_ha_salido);
					// Marking the trip departed here makes later refreshes, and onBackPressed, treat it as
					// departed.
					horario.departed = true;
				}
			}
		}
		else {
			salidaEn = App.instance.getString(R.string.plantilla_tiempo_ha_salido);
		}
		holder.textoSalidaEn.setText(salidaEn);

		String paradasJson = null;
		// Without a link the load button is hidden and no cached stops are read. With a link, the
		// stop list is looked up in the paradas table by URL while the cache lock is held.
		if(horario.link == null) {
			holder.botonCargarRecorrido.setVisibility(GONE);
		}
		else {
			synchronized (MainActivity.scheduleCache) {
				SQLiteDatabase db = MainActivity.scheduleCache.getDatabase(false);
				Cursor cursor = db.query("paradas", new String[] {"lista"}, "url=?", new String[] {horario.link}, null, null, null);
				if(cursor != null) {
					if(cursor.moveToFirst()) {
						paradasJson = cursor.getString(cursor.getColumnIndexOrThrow("lista"));
					}
					cursor.close();
				}
				MainActivity.scheduleCache.closeDatabase(db);
			}
			// The load button is offered only while no stop list is cached for this link.
			if(paradasJson == null) {
				holder.botonCargarRecorrido.setVisibility(VISIBLE);
			}
			else {
				holder.botonCargarRecorrido.setVisibility(GONE);
			}
		}
		// With no cached list, a fallback is built from the trip itself: origin, one or two
		// transfer stops, then destination. The origin's arrival and the destination's departure
		// are left empty.
		if(paradasJson == null || paradasJson.length() == 0) {
			try {
				JSONArray paradas = new JSONArray();

				JSONObject paradaOrigen = new JSONObject();
				paradaOrigen.put("estacion", model.selected.origin.name);
				paradaOrigen.put("horaLlegada", "");
				paradaOrigen.put("horaSalida", horario.startTime.toString());
				paradas.put(paradaOrigen);

				if(horario instanceof OneTransferTrip) {
					OneTransferTrip transbordo = (OneTransferTrip) horario;

					JSONObject paradaTransbordo = new JSONObject();
					paradaTransbordo.put("estacion", transbordo.transferName);
					paradaTransbordo.put("horaLlegada", transbordo.transferArrival.toString());
					paradaTransbordo.put("horaSalida", transbordo.transferDeparture.toString());
					paradaTransbordo.put("esTransbordo", true);
					paradas.put(paradaTransbordo);

					// Checked inside the OneTransferTrip branch, so a TwoTransferTrip reaches here
					// only as a subtype of OneTransferTrip.
					if(horario instanceof TwoTransferTrip) {
						TwoTransferTrip dosTransbordos = (TwoTransferTrip) horario;

						JSONObject paradaTransbordo2 = new JSONObject();
						paradaTransbordo2.put("estacion", dosTransbordos.secondTransferName);
						paradaTransbordo2.put("horaLlegada", dosTransbordos.secondTransferArrival.toString());
						paradaTransbordo2.put("horaSalida", dosTransbordos.secondTransferDeparture.toString());
						paradaTransbordo2.put("esTransbordo", true);
						paradas.put(paradaTransbordo2);
					}
				}

				JSONObject paradaDestino = new JSONObject();
				paradaDestino.put("estacion", model.selected.destination.name);
				paradaDestino.put("horaLlegada", horario.endTime.toString());
				paradaDestino.put("horaSalida", "");
				paradas.put(paradaDestino);

				paradasJson = paradas.toString();
			}
			catch(JSONException e) {
			}
		}
		holder.adaptadorParadas.loadStops(paradasJson, horario.startTime.toString(), horario.endTime.toString());

		String tiempoDeViaje;
		// Zero hours and zero minutes fall back to the travel time's toString().
		TimeOfDay tiempo = horario.travelTime;
		// Example: 1 h 5 min uses the hours-and-minutes template with 1 and 5; 0 h 40 min uses the
		// minutes-only template.
		int minutos = tiempo.minute;
		int horas = tiempo.hour;
		if(horas > 0) {
			tiempoDeViaje = App.instance.getString(R.string.plantilla_tiempo_horas_y_minutos, horas, minutos);
		}
		else {
			if(minutos > 0) {
				tiempoDeViaje = App.instance.getString(R.string.plantilla_tiempo_solo_minutos, minutos);
			}
			else {
				tiempoDeViaje = tiempo.toString();
			}
		}
		holder.textoTiempoViaje.setText(tiempoDeViaje);
		// The map button is hidden for the network whose id equals Network.NO_MAP's id.
		if(model.selected.network.id == Network.NO_MAP.id) {
			holder.botonVerEnMapa.setVisibility(GONE);
		}
		else {
			holder.botonVerEnMapa.setVisibility(VISIBLE);
		}

		// The trip's notes come first, then the schedule's shared note on a new line; if the
		// trimmed result is empty, the whole notes block is hidden.
		String observaciones = horario.notes + (nota == null? "" : "\n" + nota);
		observaciones = observaciones.trim();
		if(observaciones.length() == 0) {
			holder.layoutObservaciones.setVisibility(GONE);
		}
		else {
			holder.textoObservaciones.setText(observaciones);
			holder.layoutObservaciones.setVisibility(VISIBLE);
		}
	}

	public VistaDetalles(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
