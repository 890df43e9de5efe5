/*
 * Reacts to a new messaging token by fetching the current instance ID token, storing it through
 * DataManager and, if a user is signed in, signing in again with that user's stored email and
 * password. The sign-in result is ignored. The DataManager is created lazily on first use and
 * detached in onDestroy only if it was created.
 */
package com.valletra.rentaoventa.service;

import android.util.Log;

import com.valletra.rentaoventa.data.AppDataManager;
import com.valletra.rentaoventa.data.DataManager;
import com.valletra.rentaoventa.data.db.model.manage.UserML;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseIIDService";
    /**
     * Created on first sendRegistrationToServer call, so onDestroy may see it null.
     */
    private DataManager mDataManager;

  @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token argument is only passed to super; the stored token is the one read back from
        // FirebaseInstanceId.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // On failure the warning is logged and nothing is stored or sent.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        sendRegistrationToServer(token);
                    }
                });
    }

    private void sendRegistrationToServer(String token) {
        if (mDataManager == null) {
            mDataManager = new AppDataManager(MyFirebaseInstanceIDService.this);
        }
        // Saved before the user check, so the token is stored even when no one is signed in.
        mDataManager.updateFcmToken(token);
        UserML user = mDataManager.getUserSigned();
        if (user == null) {
            return;
        }

        // Both handlers are empty, so sign-in success and failure have no effect here.
        Callback<EntityResponse<UserML>> loginCallBack = new Callback<EntityResponse<UserML>>() {
            @Override
            public void onResponse(Call<EntityResponse<UserML>> call,
                                   Response<EntityResponse<UserML>> response) {

            }

            @Override
            public void onFailure(Call<EntityResponse<UserML>> call,
                                  Throwable t) {
            }
        };
        mDataManager.signIn(user.getEmail(), user.getPassword(), loginCallBack);
    }

    @Override
    public void onDestroy() {
        // Detaches only a manager that was actually created.
        if (mDataManager != null) {
            mDataManager.onDetach();
        }
        super.onDestroy();
    }

}
