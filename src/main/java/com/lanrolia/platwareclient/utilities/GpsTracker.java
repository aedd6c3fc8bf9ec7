/*
 * Reads the device's last known location when constructed from a Context, and keeps it as
 * currentLocation plus public latitude and longitude values. requestLocation asks the network
 * provider first and uses GPS only when the network gave no fix, registering this object for
 * updates on each provider it tries. The update callbacks are empty, so the stored location
 * changes only when requestLocation is called again. The address helpers turn coordinates into a
 * first address line through Geocoder, and return null when no location is held or the lookup
 * fails.
 */
package com.lanrolia.platwareclient.utilities;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import java.util.List;
import java.util.Locale;

public class GpsTracker extends Service implements LocationListener {
    private final String tag = "GPSTracker";
    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    /**
     * True when either provider is enabled, even if neither returned a last known location.
     */
    boolean locationAvailable = false;
    private final Context context;
    Location currentLocation;
    /**
     * These stay 0.0 until a location is found; updateCoordinates and the getters refresh them
     * from currentLocation.
     */
    public double latitude;
    public double longitude;
    private final CharSequence gpsDisabledMessage = "GPS is not enabled.";
    private CharSequence cancelText = "Cancel";
    protected LocationManager locationManager;

    /**
     * The lookup runs during construction, so canGetLocation and the coordinates are set as soon
     * as the object exists.
     */
    public GpsTracker(Context context) {
        this.context = context;
        requestLocation();
    }

    public boolean canGetLocation() {
        return locationAvailable;
    }

    public String getAddress(Context context){
        String address = null;
        List<Address> addresses = getAddresses(context);
        if (addresses != null &&  addresses.size() > 0 ){
            address = addresses.get(0).getAddressLine(0);
        }
        return address;
    }
    /**
     * Looks up at most one address for the stored latitude and longitude fields, not for a fresh
     * reading. Any exception from Geocoder, such as an unavailable service, gives null, as does
     * having no location.
     */
    public List<Address> getAddresses(Context context) {
        if (currentLocation != null) {
            Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(
                        latitude, longitude,
                        1);
                return addresses;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * The lookup runs only when a current location is held. A coordinate string that is not a
     * number throws NumberFormatException, which the catch below absorbs, so the result is null.
     */
    public String getAddressFromCoordinates(Context context, String latitude, String longitude) {
        if (currentLocation != null) {
            Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(
                        Double.parseDouble(latitude), Double.parseDouble(longitude),
                        1);

                if (addresses != null && addresses.size() > 0) {
                    return addresses.get(0).getAddressLine(0);
                }
            } catch (Exception e) {
                // no address could be resolved
            }
        }

        return null;
    }

    public double getLatitude() {
        if (currentLocation != null) {
            latitude = currentLocation.getLatitude();
        }
        return latitude;
    }

    public Location requestLocation(){
        try {
            locationManager = (LocationManager) context
                    .getSystemService(LOCATION_SERVICE);
            gpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (gpsEnabled || networkEnabled) {
                this.locationAvailable = true;
                if (networkEnabled) {
                    // Updates are requested no more often than every 10 * 60 * 1000 = 600000 ms
                    // (ten minutes) and every 100 metres of movement, with this object as
                    // listener.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            10 * 60 * 1000, 100, this);
                    if (locationManager != null) {
                        // The last known network fix may be null; updateCoordinates then keeps the
                        // old values and the GPS branch below runs.
                        currentLocation = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        updateCoordinates();
                    }
                }
                // fall back to GPS only when the network gave no location
                if (gpsEnabled && currentLocation == null) {
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            10 * 60 * 1000, 100, this);
                    if (locationManager != null) {
                        currentLocation = locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        updateCoordinates();
                    }
                }
            }

        } catch (Exception ex) {
            // location is simply unavailable
        }
        // A SecurityException when location permission is missing, or any other failure, lands in
        // the catch above and leaves currentLocation as it was.
        return currentLocation;
    }

    public double getLongitude() {
        if (currentLocation != null) {
            longitude = currentLocation.getLongitude();
        }
        return longitude;
    }

    public void updateCoordinates(){
        if (currentLocation != null) {
            latitude = currentLocation.getLatitude();
            longitude = currentLocation.getLongitude();
        }
    }
    /**
     * Empty, so delivered updates are dropped and currentLocation is not changed by them.
     */
    @Override
    public void onLocationChanged(Location location) {

    }
    @Override
    public void onProviderDisabled(String provider) {

    }
    @Override
    public void onProviderEnabled(String provider) {

    }
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
    /**
     * Returns null, so clients cannot bind to this service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
