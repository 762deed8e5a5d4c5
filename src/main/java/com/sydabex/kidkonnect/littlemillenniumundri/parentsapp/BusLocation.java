/*
 * Shows the school bus on a map with a marker whose info window lists the driver's name, mobile
 * number and bus number. All data comes from static fields of CommanDataForBus, which must be
 * filled before this activity starts. onCreate copies the driver details into static fields;
 * onMapReady, called once the map fragment has loaded, reads the position, places the marker and
 * installs the info-window adapter that reads those copies.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class BusLocation extends FragmentActivity implements OnMapReadyCallback{

    private GoogleMap mMap;
    private String schoolId;
    private String studentId;
    /**
     * Static copies read by the info-window adapter; as statics they are shared by all instances
     * and keep the last values set.
     */
    private static String name = "";
    private static String mobile = "";
    private static String lat = "";
    private static String lon = "";
    private static String busNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_location);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Runs before onMapReady can fire, because getMapAsync delivers its callback later on the
        // main thread.
        name = CommanDataForBus.DriverName;
        mobile = CommanDataForBus.DrvMobile;
        busNumber = CommanDataForBus.BusNo;

        System.out.println("??????? >>> " + name + " " +mobile + " " +busNumber);

    }


    /**
     * Places a marker at the bus position (or a fixed fallback position when none
     * is known), moves the camera there and shows the driver details in the
     * marker's info window.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;


        String lat = CommanDataForBus.latitude;
        String lon = CommanDataForBus.longitude;
        Double latD ,lonD;


        // A blank or missing coordinate falls back to a fixed default so that the map still opens;
        // non-numeric text makes parseDouble throw.
        if (lat == null || lat.equals("")){
           latD = 18.462926;
        }
        else{
           latD =  Double.parseDouble(lat);
        }

        if (lon == null || lon.equals("")){
            lonD = 73.902865;
        }
        else{
            lonD =  Double.parseDouble(lon);
        }


        // Add the bus marker and move the camera to it
        LatLng busPosition = new LatLng(latD , lonD);
        mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.bustrack)).position(busPosition).title(CommanDataForBus.BusNo));
        // The camera jumps to the bus first, then animates a zoom to level 15 on the same point.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(busPosition));
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(busPosition, 15));



        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker arg0) {
                // Returning null keeps the default window frame, and the Maps API then asks
                // getInfoContents for the inside only.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {

                View v = getLayoutInflater().inflate(R.layout.bus_details, null);

                LatLng latLng = marker.getPosition();
                TextView tvLat = (TextView) v.findViewById(R.id.tv_lat);
                TextView tvLng = (TextView) v.findViewById(R.id.tv_lng);
                TextView number = (TextView) v.findViewById(R.id.number);

                // Each line shows just its label when the value is blank, e.g. "Mobile" rather
                // than "Mobile " with nothing after it.
                if (name == null || name.equals("")){
                    tvLat.setText("Name");
                }
                else{
                    tvLat.setText("Name "+name);
                }

                if (mobile == null || mobile.equals("")){
                    tvLng.setText("Mobile");
                }
                else{
                    tvLng.setText("Mobile "+mobile);
                }

                if (busNumber == null || busNumber.equals("")){
                    number.setText("Bus Number");
                }
                else{
                    number.setText("Bus Number "+busNumber);
                }

                return v;
            }

        });


    }
}
