package com.valletra.rentaoventa.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.utils.security.MHash;
import com.valletra.rentaoventa.data.AppDataManager;
import com.valletra.rentaoventa.data.DataManager;
import com.valletra.rentaoventa.data.db.model.manage.UserML;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.data.prefs.AppPreferencesHelper;
import com.valletra.rentaoventa.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    @Test
    public void aNewTokenSignsTheSignedInUserInAgainWithIt() {
        Host.backend();
        Context app = RuntimeEnvironment.getApplication();
        DataManager manager = new AppDataManager(app);
        UserML fresh = new UserML();
        fresh.setEmail("push" + System.nanoTime() + "@example.com");
        fresh.setPassword(MHash.md5("secreto"));
        UserML user = Host.<EntityResponse<UserML>>reply(cb -> manager.createUser(fresh, cb)).body().getItem();
        new AppPreferencesHelper(app).setCurrentUserLogged(user);

        // The device's part: FirebaseInitProvider has started Firebase, and FCM has stored the new
        // token where Instance ID reads it (Robolectric starts no manifest provider, and the token
        // comes from Play services). Firebase would otherwise keep an earlier test's application.
        FirebaseApp.clearInstancesForTest();
        FirebaseInstanceId.clearInstancesForTest();
        FirebaseApp.initializeApp(app);
        String token = "token-" + System.nanoTime();
        app.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("|T|000000000000|*",
                "{\"token\":\"" + token + "\",\"appVersion\":\"23\",\"timestamp\":" + System.currentTimeMillis() + "}").commit();

        Robolectric.setupService(MyFirebaseInstanceIDService.class).onNewToken(token);

        // The server knows the token once signing out with it answers the user.
        Host.waitUntil(() -> Host.<EntityResponse<UserML>>reply(cb -> manager.signOut(cb)).body().getCode() == 200);
        assertEquals(token, manager.getFcmToken());
    }
}
