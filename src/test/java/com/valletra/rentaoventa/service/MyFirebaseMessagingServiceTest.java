/*
 * Checks how the messaging service turns data-only pushes into system notifications, read back
 * through Robolectric's shadow of the NotificationManager. setUp clears stored agents and builds a
 * fresh service, so each test starts with no agent stored. A plain push is posted at once and its
 * tap opens the home screen. A suggestion push posts nothing until an agent record exists in the
 * Realm file. After that its title and body are filled from the loc keys and arguments, a
 * "NewNotification" broadcast goes out, and the tap opens the suggestions of the search named in
 * the push.
 */
package com.valletra.rentaoventa.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.valletra.rentaoventa.host.Host;
import com.valletra.rentaoventa.old.db.controllers.AgentController;
import com.valletra.rentaoventa.old.db.model.UserWrapper;
import com.valletra.rentaoventa.ui.home.new_home.NewHomeActivity;
import com.valletra.rentaoventa.ui.searches.suggest.SuggestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() {
        // Clearing agents first matters for the suggestion test: with an agent left over, its
        // first check that nothing is shown would fail.
        new AgentController(app).deleteAll();
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    /**
     * Returns every notification posted so far; each test reads index 0, the first one its push
     * produced.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aPushShowsItsTitleAndBodyAndItsTapOpensTheHome() {
        // These loc keys carry no args, and the assertions show them used as the literal title and
        // body.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title_loc_key", "Nuevas casas").addData("body_loc_key", "Mira las de hoy").build());

        Notification shown = notifications().get(0);
        assertEquals("Nuevas casas", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Mira las de hoy", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(NewHomeActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aSuggestionPushNeedsTheStoredAgentAndOpensTheSuggestionsOfItsSearch() {
        // The same message is sent twice, before and after an agent is stored; the loc args are
        // JSON array strings that fill the texts named by suggestTitleNotification and
        // bodySuggest.
        RemoteMessage push = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("click_action", "com.valletra.rentaoventa.fcm.SUGGESTION_LIST")
                .addData("title_loc_key", "suggestTitleNotification").addData("title_loc_args", "[\"3\",\"1\"]")
                .addData("body_loc_key", "bodySuggest").addData("body_loc_args", "[\"Casas en Roma\"]")
                .addData("userSearchIdKey", "7").build();
        service.onMessageReceived(push);
        // No agent is stored yet, so this push must post nothing.
        assertTrue(notifications().isEmpty());

        // The agent in session, as the Realm-era version of the app left it on the phone.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().name("AgentInSession.realm").schemaVersion(5).build());
        realm.beginTransaction();
        realm.copyToRealm(new UserWrapper());
        realm.commitTransaction();
        service.onMessageReceived(push);

        Notification shown = notifications().get(0);
        assertEquals("3 nuevas propiedades en Renta", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hay propiedades nuevas para tu búsqueda Casas en Roma", shown.extras.getString(Notification.EXTRA_TEXT));
        // Index 0 is the first broadcast of the test, sent along with the notification.
        assertEquals("NewNotification", shadowOf(app).getBroadcastIntents().get(0).getAction());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // The tap intent is resolved through the package manager rather than read from its
        // component, so this also holds if it names the screen by action.
        assertEquals(SuggestActivity.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        assertEquals(app.getPackageName(), tap.getPackage()); // only this app's screen may take the tap
        // The PendingIntent behind the tap must be immutable.
        assertTrue(shadowOf(shown.contentIntent).isImmutable());
        // Host.backend() runs before SuggestActivity is built from the tap; the activity then
        // reads userSearchIdKey "7" as suggest id 7.
        Host.backend();
        assertEquals(7, Robolectric.buildActivity(SuggestActivity.class, tap).setup().get().getSuggestId());
    }
}
