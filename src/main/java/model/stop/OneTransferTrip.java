package model.stop;

import android.content.res.Resources;

import es.jalmevio.horarios.App;
import es.jalmevio.horarios.free.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a train trip that starts and ends in two given stations, but requires one transfer to do so.
 */
public class OneTransferTrip extends Trip
{
	/**
	 * Displays all the information of this trip with one transfer.
	 */
	public String describe()
	{
		Resources res = App.instance.getResources();
		StringBuilder str = new StringBuilder();
		//  Compose string
		str.append(res.getString(R.string.plantilla_descripcion_cabecera_transbordo, super.title));
		str.append(res.getString(R.string.plantilla_descripcion_transbordo, this.transferName, this.transferArrival, this.transferDeparture));
		if (super.notes.length() == 0)
			str.append("");
		else
			str.append(res.getString(R.string.plantilla_descripcion_observaciones, super.notes));
		return str.toString();
	}

	public OneTransferTrip(String curTitle, TimeOfDay curStartTime, TimeOfDay curEndTime, TimeOfDay curTravelTime, String curNotes, boolean curNextDay, String curTransferName, TimeOfDay curTransferArrival, TimeOfDay curTransferDeparture)
	{
		// The parent's endTime and travelTime come in the order that Trip.fromJson passes "l" and "z".
		super(curTitle, curStartTime, curEndTime, curTravelTime, curNotes, curNextDay);
		this.transferName = curTransferName;
		this.transferArrival = curTransferArrival;
		this.transferDeparture = curTransferDeparture;
	}

	@Override
	public JSONObject toJson() throws JSONException
	{
		JSONObject tripObj = super.toJson();
		// These key names are what make Trip.fromJson build this class. Renaming them changes
		// which class is restored.
		tripObj.put("e1", this.transferName);
		tripObj.put("l1", this.transferArrival.toJson());
		tripObj.put("s1", this.transferDeparture.toJson());
		return tripObj;
	}

	public boolean equals(Object other)
	{
		if (this == other)
			return true;
		if (!(other instanceof OneTransferTrip))
			return false;
		OneTransferTrip otherTrip = (OneTransferTrip) other;
		// super.equals already covers title, start and end time. The transfer fields are compared
		// on top of that.
		return super.equals(other) && this.transferName.equals(otherTrip.transferName) && this.transferArrival.equals(otherTrip.transferArrival) && this.transferDeparture.equals(otherTrip.transferDeparture);
	}

	public final String transferName;
	public final TimeOfDay transferArrival;
	public final TimeOfDay transferDeparture;
}
