/*
 * Downloads app utilities synchronously and caches two parts of them locally: currency rates
 * through CurrencyHelper and property price ranges through DataManager. Each part is saved only
 * when present in the response and when its helper reports that it was not already updated today.
 * Nothing is returned to the caller; failures are only printed.
 */
package com.valletra.rentaoventa.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.valletra.rentaoventa.data.AppDataManager;
import com.valletra.rentaoventa.data.DataManager;
import com.valletra.rentaoventa.data.db.model.complex.AppUtil;
import com.valletra.rentaoventa.data.db.model.complex.CER;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.data.prefs.AppCurrencyHelper;
import com.valletra.rentaoventa.data.prefs.CurrencyHelper;
import com.valletra.rentaoventa.data.remote.CommonsChannelService;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit2.Response;

public class FetchUtilitiesService extends IntentService {

    public FetchUtilitiesService() {
        super("FetchUtilitiesService");
    }

    /**
     * Starts the service for one fetch; IntentService queues repeated starts and handles them one
     * by one.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FetchUtilitiesService.class);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        CommonsChannelService service = API.createService(CommonsChannelService.class, getApplicationContext());
        CurrencyHelper currencyHelper = new AppCurrencyHelper(getApplicationContext());
        DataManager dataManager = new AppDataManager(getApplicationContext());
        try {
            // execute() blocks, which is acceptable because onHandleIntent runs off the main
            // thread.
            Response<EntityResponse<AppUtil>> response = service.getUtils().execute();
            // Only HTTP 200 with a body and a non-null item is used. Any other response is ignored
            // without logging.
            if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null &&
                    response.body().getItem() != null) {
                // Currencies are skipped when already updated today, so a second run on the same
                // day leaves the stored rates unchanged.
                if (response.body().getItem().getCers() != null && !currencyHelper.isCurrencyUpdatedToday())
                    currencyHelper.saveCurrencies(response.body().getItem().getCers().toArray(new CER[0]));
                if (response.body().getItem().getLimitPrice() != null && !dataManager.isRangeUpdatedToday())
                    dataManager.savePropertyRange(response.body().getItem().getLimitPrice().getPropertyRanges());
            }
        } catch (IOException e) {
            // Only IOException is caught here; runtime exceptions from the helpers propagate out
            // of onHandleIntent.
            e.printStackTrace();
        }
    }
}
