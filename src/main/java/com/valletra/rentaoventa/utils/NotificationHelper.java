/*
 * Posts a notification from a title, a message and string extras. createNotification builds the
 * tap intent, copies every extra into it and wraps it in a PendingIntent. When a "main_picture"
 * extra is present, it fetches that image before handing off to makeNotification, which builds and
 * posts the notification. On Android O and later, a high-importance channel with sound, lights and
 * vibration is created before posting. The builder and manager fields are reassigned on every
 * call.
 */
package com.valletra.rentaoventa.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.ui.home.new_home.NewHomeActivity;
import com.bumptech.glide.Glide;

import java.util.Map;
import java.util.concurrent.ExecutionException;

public class NotificationHelper {
    private Context mContext;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;

    /**
     * The channel and the builder use the same ID; on Android O and later, a notification without
     * a matching channel is not shown.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";


    public NotificationHelper(Context context) {
        mContext = context;
    }

    /**
     * extras must be non-null because it is iterated. With no clickToAction, the tap opens
     * NewHomeActivity; otherwise it uses an intent for that action, kept to this app's package.
     */
    public void createNotification(String title,
                                   String message,
                                   String clickToAction,
                                   Map<String, String> extras) {
        Intent resultIntent;
        if (TextUtils.isEmpty(clickToAction)) {
            resultIntent = new Intent(mContext, NewHomeActivity.class);
        } else {
            resultIntent = new Intent(clickToAction).setPackage(mContext.getPackageName());
        }
        // PendingIntent.getActivity starts the activity outside any existing task, so
        // FLAG_ACTIVITY_NEW_TASK is required.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Extras
        for (Map.Entry<String, String> extra : extras.entrySet()) {
            // The extras go in as Strings, and the same map is read again below for the picture
            // URL.
            resultIntent.putExtra(extra.getKey(), extra.getValue());
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, so the newest extras replace those of a notification still on screen.
        // Immutable, so no other app can fill it in.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                mContext,
                0,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String mainPicture = extras.get("main_picture");
        // Without a "main_picture" extra, no image is fetched and a text-only notification is
        // posted.
        if (mainPicture == null) {
            makeNotification(title, message, resultPendingIntent, null);
        }else {
            makeNotification(title,
                    message,
                    resultPendingIntent,
                    downloadBitmap(mainPicture));
        }

    }

    private Bitmap downloadBitmap(String src) {
        // This blocks the calling thread until Glide delivers a 400x400 bitmap, so
        // createNotification must run off the main thread when a picture is given. Load failures
        // and interrupts are printed and return null, and makeNotification then skips the picture.
        try {
            return Glide.with(mContext)
                    .asBitmap()
                    .load(src)
                    .into(400, 400)
                    .get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void makeNotification(String title,
                                  String message,
                                  PendingIntent resultPendingIntent,
                                  Bitmap bigPicture) {

        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // A new builder is made on each call, so nothing from an earlier notification carries
        // over.
        mBuilder = new NotificationCompat.Builder(mContext);
        mBuilder.setSmallIcon(R.drawable.notification_icon);
        // Every notification cancels itself when tapped and is marked as the summary of one fixed
        // group.
        mBuilder.setContentTitle(title).setContentText(message)
                .setAutoCancel(true)
                .setSound(uri)
                .setGroup("GroupMapLander")
                .setGroupSummary(true)
                .setContentIntent(resultPendingIntent);
        /*
            If the notification contains a main picture...
         */
        if (bigPicture != null) {
            // bigLargeIcon(null) hides the large icon while the notification is expanded, so the
            // picture is not shown twice.
            mBuilder.setLargeIcon(bigPicture)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigPicture)
                            .bigLargeIcon(null));
        }

        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            // Re-creating an existing channel ID keeps its original importance and sound; only
            // settings such as its name can change this way.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setSound(uri, audioAttributes);
            notificationChannel.enableVibration(true);
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // The fixed ID 0 replaces any notification this app posted under the same ID, instead of
        // adding another one.
        mNotificationManager.notify(0, mBuilder.build());
    }
}
