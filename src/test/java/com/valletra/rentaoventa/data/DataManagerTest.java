package com.valletra.rentaoventa.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.data.db.model.response.EntityCollectionResponse;
import com.valletra.rentaoventa.service.API;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    @Test
    public void searchWithTheStoredFiltersReachesTheBackend() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            API.setBaseUrl(server.baseUrl());
            DataManager manager = new AppDataManager(RuntimeEnvironment.getApplication());
            AtomicReference<Object> result = new AtomicReference<>();
            manager.queryPropertyLiteWithFiltersPagedBQ(20, 0, manager.getFiltersBigQuery(),
                    new Callback<EntityCollectionResponse<PropertyLite>>() {
                        @Override
                        public void onResponse(Call<EntityCollectionResponse<PropertyLite>> call, Response<EntityCollectionResponse<PropertyLite>> response) {
                            result.set(response);
                        }

                        @Override
                        public void onFailure(Call<EntityCollectionResponse<PropertyLite>> call, Throwable t) {
                            result.set(t);
                        }
                    });
            for (int i = 0; i < 1000 && result.get() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
            @SuppressWarnings("unchecked")
            Response<EntityCollectionResponse<PropertyLite>> response = (Response<EntityCollectionResponse<PropertyLite>>) result.get();
            assertEquals(200, response.code());
            assertEquals(200, response.body().getCode().intValue());
            assertFalse(response.body().getItems().isEmpty());
        } finally {
            server.stop();
        }
    }
}
