/*
 * Extends the one-transfer trip with a second transfer station and its arrival and departure
 * times. describe adds a second transfer line to the parent's layout. toJson adds keys e2, l2 and
 * s2 on top of the parent's keys, and the presence of e2 is what Trip.fromJson checks to rebuild
 * this class. equals requires both transfers to match.
 */
package model.stop;

import android.content.res.Resources;

import es.jalmevio.horarios.App;
import es.jalmevio.horarios.free.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a train trip that starts and ends in two given stations, but requires two transfers to do so.
 */
public final class TwoTransferTrip extends OneTransferTrip
{
	/**
	 * Displays all the information of this trip with two transfers.
	 */
	@Override
	public final String describe()
	{
		Resources res = App.instance.getResources();
		StringBuilder str = new StringBuilder();
		//  Compose string
		str.append(res.getString(R.string.plantilla_descripcion_cabecera_transbordo, super.title));
		// Both transfers use the same template, the parent's transfer first and then the second
		// one, so they read in travel order.
		str.append(res.getString(R.string.plantilla_descripcion_transbordo, super.transferName, super.transferArrival, super.transferDeparture));
		str.append(res.getString(R.string.plantilla_descripcion_transbordo, this.secondTransferName, this.secondTransferArrival, this.secondTransferDeparture));
		if (super.notes.length() == 0)
			str.append("");
		else
			str.append(res.getString(R.string.plantilla_descripcion_observaciones, super.notes));
		return str.toString();
	}

	public TwoTransferTrip(String curTitle, TimeOfDay curStartTime, TimeOfDay curEndTime, TimeOfDay curTravelTime, String curNotes, boolean curNextDay, String curTransferName, TimeOfDay curTransferArrival, TimeOfDay curTransferDeparture, String curSecondTransferName, TimeOfDay curSecondTransferArrival, TimeOfDay curSecondTransferDeparture)
	{
		super(curTitle, curStartTime, curEndTime, curTravelTime, curNotes, curNextDay, curTransferName, curTransferArrival, curTransferDeparture);
		this.secondTransferName = curSecondTransferName;
		this.secondTransferArrival = curSecondTransferArrival;
		this.secondTransferDeparture = curSecondTransferDeparture;
	}

	@Override
	public final JSONObject toJson() throws JSONException
	{
		// The parent writes the common keys and the first-transfer keys; this method adds only the
		// second transfer.
		JSONObject tripObj = super.toJson();
		tripObj.put("e2", this.secondTransferName);
		tripObj.put("l2", this.secondTransferArrival.toJson());
		tripObj.put("s2", this.secondTransferDeparture.toJson());
		return tripObj;
	}

	@Override
	public final boolean equals(Object other)
	{
		if (this == other)
			return true;
		if (!(other instanceof TwoTransferTrip))
			return false;
		TwoTransferTrip otherTrip = (TwoTransferTrip) other;
		// super.equals already checks title, start and end times and the first transfer, so only
		// the second transfer is compared here.
		return super.equals(other) && this.secondTransferName.equals(otherTrip.secondTransferName) && this.secondTransferArrival.equals(otherTrip.secondTransferArrival) && this.secondTransferDeparture.equals(otherTrip.secondTransferDeparture);
	}

	public final String secondTransferName;
	public final TimeOfDay secondTransferArrival;
	public final TimeOfDay secondTransferDeparture;
}
