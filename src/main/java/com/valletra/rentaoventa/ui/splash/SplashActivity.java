/*
 * Plays the splash GIF once, then hands control to SplashPresenter, which checks the remote app
 * version and, through initActivity, verifies Google Play services before routing the launch
 * intent. Navigation goes through showMapActivity, which posts a delayed launch of the chosen
 * screen and then finishes the splash. goToNextActivity only finishes it. The presenter is created
 * and attached in onCreate and is then used by the GIF callback, initActivity and the Play
 * services result.
 */
package com.valletra.rentaoventa.ui.splash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.service.FetchUtilitiesService;
import com.valletra.rentaoventa.ui.base.BaseActivity;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class SplashActivity extends BaseActivity<SplashMvpPresenter> implements SplashMvpView {

    /**
     * Request code given to the Play services error dialog. onActivityResult matches it to retry
     * initActivity.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 11;

    private ImageView ivLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        hideAppBar();

        // Starts the utilities service on every creation, independent of the version check that
        // follows.
        FetchUtilitiesService.start(this);

        // The presenter must exist before the GIF animation callback in setUp calls
        // validateVersion.
        presenter = new SplashPresenter();
        presenter.onAttach(this);

    }

    @Override
    public void showUpdateAppDialog() {
        // Not cancelable, so back presses and outside taps cannot dismiss it. Its only button
        // opens the store page, and nothing in this dialog continues the launch flow.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.inportant)
                .setMessage(R.string.need_to_update_message)
                .setCancelable(false)
                .setPositiveButton(R.string.go_to_store, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CommonUtils.openAppDetailsOnPlayStore(SplashActivity.this);
                    }
                }) // sets the positive button text and OnClickListener
                .create();
        alertDialog.show();
    }

    @Override
    public void goToNextActivity() {
        // Reached when the remote config fetch fails, and it ends the splash without starting
        // another screen.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that initActivity's getIntent reads the newest deep link
        // rather than the one that created the activity.
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the resolution dialog re-runs initActivity, which checks availability
        // again and either routes, shows the dialog again or finishes.
        if (requestCode == PLAY_SERVICES_RESOLUTION_REQUEST) {
            initActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        ivLogo = null;
        super.onDestroy();
    }

    @Override
    public void initActivity() {

        // Routing happens only when Play services is available. Otherwise checkPlayServices has
        // already shown a dialog or finished the activity.
        if (checkPlayServices()) {
            presenter.parseIntent(getIntent());
        }

    }

    @Override
    protected void setUp() {

        ivLogo = findViewById(R.id.Splash_ivLogo);
        Glide.with(this)
                .asGif()
                .load(R.drawable.splash)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure itself. No animation
                        // callback is registered on this path, so validateVersion is not called
                        // from the GIF.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // A loop count of 1 makes the GIF play a single time, so onAnimationEnd
                        // fires and the version check starts.
                        resource.setLoopCount(1);
                        // Version check starts once the splash animation has played
                        resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                            @Override
                            public void onAnimationEnd(Drawable drawable) {
                                super.onAnimationEnd(drawable);
                                presenter.validateVersion();
                            }
                        });
                        // Returning false lets Glide put the drawable into ivLogo itself.
                        return false;
                    }
                })
                .into(ivLogo);
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                // The user's action in this dialog comes back to onActivityResult with
                // PLAY_SERVICES_RESOLUTION_REQUEST.
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                Toast.makeText(this, R.string.error_play_services_unavailable, Toast.LENGTH_LONG).show();
                Logger.e(SplashActivity.class.getSimpleName(), getString(R.string.error_play_services_unavailable));
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void showMapActivity(long time, Class<?> clazz) {
        // The no-argument Handler uses the calling thread's looper. For example, a time of 500
        // launches the screen half a second later.
        new Handler().postDelayed(new MapLauncherRunnalble(clazz), time);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private class MapLauncherRunnalble implements Runnable {

        private final Class<?> clazz;

        public MapLauncherRunnalble(Class<?> clazz) {
            this.clazz = clazz;
        }

        @Override
        public void run() {
            // Starts the chosen screen with an empty extras bundle, then finishes the splash so it
            // does not remain behind it.
            Intent intent = new Intent(SplashActivity.this, clazz);
            intent.putExtras(new Bundle());
            startActivity(intent);
            SplashActivity.this.finish();
        }
    }
}
