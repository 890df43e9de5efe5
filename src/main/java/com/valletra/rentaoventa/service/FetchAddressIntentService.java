/*
 * Reverse-geocodes a Location passed in the intent and sends a country code back through the
 * ResultReceiver from the same intent. Geocoder is asked for at most one address, and the first
 * non-null country code found is sent with result code 0, or "US" when the address lacks a code.
 * When no address comes back, including after an I/O or invalid-coordinate exception that leaves
 * the list null, the service sends result code 1 with "US". Work runs on the IntentService worker
 * thread, one intent at a time.
 */
package com.valletra.rentaoventa.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.utils.Logger;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class FetchAddressIntentService extends IntentService {

    private static final String TAG = "FetchAddressIntentService";

    /**
     * Replaced from each handled intent before any result is delivered; deliverResultToReceiver
     * sends through it.
     */
    protected ResultReceiver mReceiver;

    public FetchAddressIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String errorMessage = "";


        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        // A null intent returns without sending anything, so no receiver gets a result.
        if(intent==null){
            return;
        }

        // Get the location passed to this service through an extra.
        Location location = intent.getParcelableExtra(
                "Constants..LOCATION_DATA_EXTRA");

        mReceiver = intent.getParcelableExtra("Constants..RECEIVER");

        List<Address> addresses = null;

        // If either catch below runs, addresses stays null and the code-1 "US" branch is taken.
        try {
            addresses = geocoder.getFromLocation(location.getLatitude(),
                    location.getLongitude(),
                    // Get just a single address.
                    1);
        } catch (IOException ioException) {
            // Catch network or other I/O problems.
            errorMessage = getString(R.string.service_not_available);
            Logger.e(TAG, errorMessage, ioException);
        } catch (IllegalArgumentException illegalArgumentException) {
            // Catch invalid latitude or longitude values.
            errorMessage = getString(R.string.invalid_lat_long_used);
            errorMessage = errorMessage + ". " +
                    "Latitude = " + location.getLatitude() +
                    ", Longitude = " + location.getLongitude();
            Logger.e(TAG, errorMessage, illegalArgumentException);
        }

        String countryCode = null;

        // Handle case where no address was found.
        if (addresses == null || addresses.size() == 0) {
            // Result code 1 marks "no address found"; the country code falls back to "US".
            deliverResultToReceiver(1, "US");
        } else {
            // With maxResults of 1, this loop runs at most once. If that address has no country
            // code, countryCode stays null and "US" is sent with code 0.
            int i = 0;
            // Take the first country code found among the addresses.
            while(countryCode == null && i < addresses.size()) {
                countryCode = addresses.get(i).getCountryCode();
                i++;
            }
            Logger.i(TAG, getString(R.string.address_found));
            deliverResultToReceiver(0, countryCode != null ? countryCode : "US");
        }

    }

    private void deliverResultToReceiver(int resultCode, String message) {
        Bundle bundle = new Bundle();
        // The receiver must read the message under this same key.
        bundle.putString("Constants..RESULT_DATA_KEY", message);
        mReceiver.send(resultCode, bundle);
    }

}
