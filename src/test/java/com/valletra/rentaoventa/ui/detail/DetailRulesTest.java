/*
 * Checks two rules of the detail screen: how CurrencyUtils converts prices through the stored
 * rates, and when the favorite heart shows as filled. The first test pins the conversions with
 * worked amounts, then confirms that a price already in the filter currency shows with no original
 * price or note. The second test compares a favorite saved on this phone with one created only on
 * the server. Both tests reuse DetailActivityTest's open and signIn helpers after Host.backend().
 */
package com.valletra.rentaoventa.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.AppDataManager;
import com.valletra.rentaoventa.data.DataManager;
import com.valletra.rentaoventa.data.db.model.complex.CER;
import com.valletra.rentaoventa.data.db.model.manage.Favorite;
import com.valletra.rentaoventa.data.db.model.manage.Lead;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.data.enums.LeadTypeEnum;
import com.valletra.rentaoventa.data.prefs.AppCurrencyHelper;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.host.Host;
import com.valletra.rentaoventa.utils.CurrencyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class DetailRulesTest {

    @Test
    public void currencyConversionOfPrices() {
        Context c = RuntimeEnvironment.getApplication();
        new AppCurrencyHelper(c).saveCurrencies(new CER("USD", 1), new CER("MXN", 17.05), new CER("EUR", 0.92));
        // Rates are per 1 USD, so 100 USD × 17.05 = 1705 MXN exactly.
        assertEquals(1705, CurrencyUtils.convertCurrency("USD", "MXN", 100, c), 0);
        assertEquals(6, CurrencyUtils.convertCurrency("MXN", "USD", 100, c), 0); // 5.87 rounded up
        assertEquals(54, CurrencyUtils.convertCurrency("MXN", "EUR", 1000, c), 0); // through USD: 53.96
        assertEquals(26400, CurrencyUtils.convertCurrency("MXN", "MXN", 26400, c), 0);

        // A price already in the filters' currency shows alone, with no original price or note.
        Host.backend();
        // Property 1002 is priced in MXN, which matches the stored filter currency here, so no
        // conversion is shown.
        DetailActivity a = DetailActivityTest.open(1002);
        assertEquals("$26,400.00 MXN", ((TextView) a.findViewById(R.id.DetailFragment_tvPrice)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.DetailFragment_tvOriginalPrice).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.DetailFragment_tvPriceInfo).getVisibility());
    }

    private static boolean heartFilled(DetailActivity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.DetailFragment_ivLike)).getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite_primary_24dp;
    }

    @Test
    public void favoriteState() {
        Host.backend();
        DetailActivityTest.signIn();
        DataManager manager = new AppDataManager(RuntimeEnvironment.getApplication());

        // A favorite saved on this phone shows as one when the detail opens.
        Lead lead = Host.<EntityResponse<Lead>>reply(cb -> manager.createLead(1016L, LeadTypeEnum.FAVORITES, cb)).body().getItem();
        AtomicBoolean stored = new AtomicBoolean();
        manager.addFavorite(new Favorite(lead), new APICallback<Boolean>() {
            @Override public void onSuccess(Boolean ok) { stored.set(ok); }
            @Override public void onError(Object e) { }
        });
        Host.waitUntil(stored::get);
        assertTrue(heartFilled(DetailActivityTest.open(1016)));

        // One saved only on the server is not known here: the heart stays empty, and adding it
        // again gives back the same lead and fills the heart.
        Host.<EntityResponse<Lead>>reply(cb -> manager.createLead(1028L, LeadTypeEnum.FAVORITES, cb));
        DetailActivity a = DetailActivityTest.open(1028);
        assertTrue(!heartFilled(a));
        a.findViewById(R.id.DetailFragment_llLike).performClick();
        Host.waitUntil(() -> heartFilled(a));
    }
}
