/*
 * Handles Firebase Cloud Messaging callbacks. On a token refresh it stores the current token
 * through AppDataManager. On each incoming message it takes the title, body and click action from
 * the notification block, or from the data map when there is none. It resolves known localization
 * keys to app strings, with arguments parsed from JSON, and passes the result to
 * NotificationHelper. The AgentController and NotificationHelper fields are created lazily and
 * reused across callbacks.
 */
package com.valletra.rentaoventa.service;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.AppDataManager;
import com.valletra.rentaoventa.old.db.controllers.AgentController;
import com.valletra.rentaoventa.utils.NotificationHelper;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MyFirebaseMessagingService extends MyFirebaseInstanceIDService {

  private static final String TAG = "MyFirebaseMsgService";

  private NotificationHelper notificationHelper;
  private AgentController agentController;

  @Override
  public void onNewToken(String token) {
    super.onNewToken(token);
    // Created here so that a later onMessageReceived on the same instance can reuse it instead of
    // building a new one.
    if (agentController == null) agentController = new AgentController(this);

    // The value stored and logged is the one read back from FirebaseInstanceId, not the callback
    // parameter.
    token = FirebaseInstanceId.getInstance().getToken();
    Log.d(TAG, "Refreshed token: " + token);
    new AppDataManager(getApplicationContext()).updateFcmToken(token);
    sendRegistrationToServer(token);
  }

  private void sendRegistrationToServer(String token) {
  }

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    String bodyLocalizedKey = null;
    String titleLocalizedKey = null;
    String clickAction = null;

    if (remoteMessage.getNotification() != null) {
      titleLocalizedKey = remoteMessage.getNotification().getTitleLocalizationKey();
      bodyLocalizedKey = remoteMessage.getNotification().getBodyLocalizationKey();
      clickAction = remoteMessage.getNotification().getClickAction();


      // When no localization key is sent, the literal title and body text take their place, so
      // later steps treat them as display text; they are rewritten only if they equal a known key.
      if (TextUtils.isEmpty(titleLocalizedKey) && remoteMessage.getNotification().getTitle() != null)
        titleLocalizedKey = remoteMessage.getNotification().getTitle();

      if (TextUtils.isEmpty(bodyLocalizedKey) && remoteMessage.getNotification().getBody() != null)
        bodyLocalizedKey = remoteMessage.getNotification().getBody();

    } else {

      // Data-only messages carry the same three values under these keys.
      bodyLocalizedKey = remoteMessage.getData().get("body_loc_key");
      titleLocalizedKey = remoteMessage.getData().get("title_loc_key");
      clickAction = remoteMessage.getData().get("click_action");
    }


    if (!TextUtils.isEmpty(titleLocalizedKey)) {
      switch (titleLocalizedKey) {
        case "suggestTitleNotification":
          Gson gson = new Gson();
          // args: [0] number of results, [1] operation type
          ArrayList<Object> args = gson.fromJson(remoteMessage.getData().get("title_loc_args"), ArrayList.class);
          // Example: title_loc_args of ["3","1"] gives type "1", shown as the lease string, and
          // quantity 3 selects the plural form, filled with "3" and that string; any other type
          // value leaves the type empty.
          String type = String.valueOf(args.get(1));
          switch (type) {
            case "0":
              type = getString(R.string.sell);
              break;
            case "1":
              type = getString(R.string.lease);
              break;
            default:
              type = "";
          }
          int number = Integer.valueOf(String.valueOf(args.get(0)));
          titleLocalizedKey = getResources().getQuantityString(R.plurals.not_title_suggestion, number, args.get(0), type);
          break;
      }
    }

    if (!TextUtils.isEmpty(bodyLocalizedKey))
      switch (bodyLocalizedKey) {
        case "bodySuggest":
          Gson gson = new Gson();
          ArrayList<?> args = gson.fromJson(remoteMessage.getData().get("body_loc_args"), ArrayList.class);
          // Every parsed argument is passed, in order, as a format argument of the body_suggestion
          // string.
          bodyLocalizedKey = getString(R.string.body_suggestion, args.toArray());
          break;
      }

    if (!TextUtils.isEmpty(clickAction)) {
      switch (clickAction) {
        case "com.valletra.rentaoventa.fcm.SUGGESTION_LIST":
          if (agentController == null)
            agentController = new AgentController(getApplicationContext());

          // Without a stored agent, or without a userSearchIdKey in the data, the method returns
          // here and no notification is shown for this message.
          if (agentController.getAgent() == null) return;

          String userSearchID = remoteMessage.getData().get("userSearchIdKey");
          if (TextUtils.isEmpty(userSearchID)) return;

          // The "NewNotification" broadcast lets registered receivers react before the
          // notification is posted.
          Intent intentRefreshing = new Intent();
          intentRefreshing.setAction("NewNotification");
          sendBroadcast(intentRefreshing);
          break;


      }
    }

    if (this.notificationHelper == null)
      this.notificationHelper = new NotificationHelper(getBaseContext());

    // Keys that matched no case reach the helper unchanged, along with the raw data map.
    this.notificationHelper.createNotification(
      titleLocalizedKey, bodyLocalizedKey, clickAction, remoteMessage.getData()
    );
  }
}
