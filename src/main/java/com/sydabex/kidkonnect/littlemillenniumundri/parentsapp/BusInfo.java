package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One reached journey of the bus: its type ("pickup" or "drop"), end time and the recorded
 * positions.
 */
public class BusInfo {
	String journeyType;
	String endTime;
	ArrayList<latlongi> latlongiList;

	public String getJourneyType() {
		return journeyType;
	}
	public void setJourneyType(String journeyType) {
		this.journeyType = journeyType;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setLatlongiList(ArrayList<latlongi> latlongiList) {
		this.latlongiList = latlongiList;
	}

	/**
	 * One recorded position, kept as the service's text (it may be "null"). Parcelable so a
	 * journey's list can go into the map fragment's arguments. It is an inner class because
	 * callers create it with bus.new latlongi(); its static CREATOR needs Java 16 or later.
	 */
	public class latlongi implements Parcelable {
		String lat;
		String longi;

		public latlongi() {
		}

		/**
		 * Reads in the order writeToParcel writes: lat, then longi.
		 */
		latlongi(Parcel in) {
			lat = in.readString();
			longi = in.readString();
		}

		public String getLat() {
			return lat;
		}
		public void setLat(String lat) {
			this.lat = lat;
		}
		public String getLongi() {
			return longi;
		}
		public void setLongi(String longi) {
			this.longi = longi;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The order must match the Parcel constructor, or lat and longi come back swapped.
			dest.writeString(lat);
			dest.writeString(longi);
		}

		public static final Parcelable.Creator<latlongi> CREATOR = new Parcelable.Creator<latlongi>() {
			@Override
			public latlongi createFromParcel(Parcel in) {
				// A parcel carries no outer instance, so a throwaway BusInfo encloses each rebuilt
				// point.
				return new BusInfo().new latlongi(in);
			}

			@Override
			public latlongi[] newArray(int size) {
				return new latlongi[size];
			}
		};
	}

}
