/*
 * Opens the home, runs the drawer's share item through its menu, and checks that it starts a
 * chooser wrapping a plain-text send intent whose text ends with the app's recommendation and
 * address.
 */
package com.valletra.rentaoventa.ui.home.new_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.material.navigation.NavigationView;
import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareAppTest {

    @Test
    public void shareInTheDrawerOffersTheAppsRecommendation() {
        Host.backend();
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.NewHomeNav_view);
        // performIdentifierAction runs the item as if it had been selected, without opening the
        // drawer.
        drawer.getMenu().performIdentifierAction(R.id.nav_share, 0);

        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is read back from the chooser's EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("te recomiendo visitar https://www.sample-homes.example"));
    }
}
