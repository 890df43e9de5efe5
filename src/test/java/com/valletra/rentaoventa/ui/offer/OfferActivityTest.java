/*
 * Robolectric tests for the offer form, each starting from the intent the property detail screen
 * launches when its make-offer button is tapped in a signed-in session. The @Before steps run
 * first: backend, sign-in, the detail screen, then the click, and the started intent is stored.
 * Every test builds new OfferActivity instances from that one intent. The tests check three
 * things: the currency dialog survives a recreate, a complete offer in USD finishes the form while
 * a second offer is refused, and empty or wrong answers show each field's error.
 */
package com.valletra.rentaoventa.ui.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.host.Host;
import com.valletra.rentaoventa.ui.detail.DetailActivity;
import com.valletra.rentaoventa.ui.detail.DetailActivityTest;
import com.valletra.rentaoventa.ui.dialog.currency.CurrencySearchDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfferActivityTest {

    private Intent offerIntent;

    @Before
    public void openFromTheDetail() {
        Host.backend();
        DetailActivityTest.signIn();
        DetailActivity detail = DetailActivityTest.open(1007);
        detail.findViewById(R.id.DetailFragment_btnMakeOffer).performClick();
        offerIntent = shadowOf(detail).getNextStartedActivity();
    }

    /**
     * Runs the full create-start-resume cycle, so the returned activity already has its views
     * inflated and listeners attached.
     */
    private OfferActivity offer() {
        return Robolectric.buildActivity(OfferActivity.class, offerIntent).setup().get();
    }

    private static void click(OfferActivity a, int... ids) {
        for (int id : ids) a.findViewById(id).performClick();
    }

    /**
     * Returns null when the view is not VISIBLE, so a non-null result means the error is shown;
     * the cast assumes the id names a TextView.
     */
    private static String error(OfferActivity a, int id) {
        View v = a.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
    }

    @Test
    public void theCurrencyListIsShownAgainAfterARotation() {
        // Keeps the controller rather than the activity, because recreate() is only available on
        // the controller.
        ActivityController<OfferActivity> turned = Robolectric.buildActivity(OfferActivity.class, offerIntent).setup();
        click(turned.get(), R.id.Offer_tietCurrency);
        DetailActivityTest.dialogOf(turned.get(), CurrencySearchDialog.class);
        // After recreate() the controller's get() returns the new instance, so the second dialogOf
        // call looks for the dialog on the recreated activity.
        turned.recreate();
        DetailActivityTest.dialogOf(turned.get(), CurrencySearchDialog.class);
    }

    @Test
    public void job10_sendAnOfferInAnotherCurrencyThenASecondIsRefused() {
        OfferActivity a = offer();
        click(a, R.id.Offer_tietCurrency);
        RecyclerView currencies = DetailActivityTest.dialogOf(a, CurrencySearchDialog.class).findViewById(R.id.CurrencySelector_rvList);
        // The loop below reads exactly three rows, so it only starts once the adapter has bound
        // all three currencies.
        Host.waitUntil(() -> currencies.getChildCount() == 3);
        // Clicks only the row whose label reads USD; the field then shows that code.
        for (int i = 0; i < 3; i++) {
            if (((TextView) currencies.getChildAt(i).findViewById(R.id.ItemCurrency_tvText)).getText().toString().equals("USD")) currencies.getChildAt(i).performClick();
        }
        assertEquals("USD", ((TextView) a.findViewById(R.id.Offer_tietCurrency)).getText().toString());

        ((TextInputLayout) a.findViewById(R.id.Offer_tilPrice)).getEditText().setText("150000");
        // Answers every required question with a passing choice: visited, no co-buyer, cash, no
        // contingency sale and disclosure accepted, then sends.
        click(a, R.id.Offer_rbVisit, R.id.Offer_rbHaveNoCoBuyer, R.id.Offer_rbCash, R.id.Offer_rbIsNoContingencySale, R.id.Offer_cbAcceptAgencyDisclosure, R.id.Offer_btnSend);
        // Success is seen as the activity finishing; the toast is only checked after that.
        Host.waitUntil(a::isFinishing);
        assertEquals(a.getString(R.string.offer_make_sucessfull), ShadowToast.getTextOfLatestToast());

        // A second form for the same property built from the same intent; everything is valid
        // except that an offer already exists.
        OfferActivity again = offer();
        ((TextInputLayout) again.findViewById(R.id.Offer_tilPrice)).getEditText().setText("160000");
        click(again, R.id.Offer_rbVisit, R.id.Offer_rbHaveNoCoBuyer, R.id.Offer_rbCash, R.id.Offer_rbIsNoContingencySale, R.id.Offer_cbAcceptAgencyDisclosure, R.id.Offer_btnSend);
        Host.waitUntil(() -> again.getString(R.string.error_offer_already_exist).equals(ShadowToast.getTextOfLatestToast()));
        // A refused offer leaves the form open so the user can still change it.
        assertFalse(again.isFinishing());
    }

    @Test
    public void rules_offerValidation() {
        OfferActivity a = offer();
        ((TextInputLayout) a.findViewById(R.id.Offer_tilPrice)).getEditText().setText("");
        // Sends with an empty price and no radio or checkbox chosen, so each validation branch
        // fires at once.
        click(a, R.id.Offer_btnSend);
        for (int id : new int[]{R.id.Offer_tvErrorAcceptTerms, R.id.Offer_tvErrorIsContingencySale, R.id.Offer_tvErrorPaymentTerms, R.id.Offer_tvErrorHaveCoBuyer}) {
            assertTrue(error(a, id) != null);
        }
        // With neither visit radio chosen the visit error reads error_select_once; choosing "no
        // visit" later turns it into error_need_visit.
        assertEquals(a.getString(R.string.error_select_once), error(a, R.id.Offer_tvErrorHasVisited));
        assertTrue(((TextInputLayout) a.findViewById(R.id.Offer_tilPrice)).getError() != null);
        // A pasted price too long for the field keeps what fits.
        ((TextInputLayout) a.findViewById(R.id.Offer_tilPrice)).getEditText().setText("99999999999");
        // Eleven nines are set and getPrice returns nine of them.
        assertEquals(999999999, a.getPrice());

        // Not having visited the property blocks the offer with its own message.
        click(a, R.id.Offer_rbNoVisit);
        click(a, R.id.Offer_btnSend);
        assertEquals(a.getString(R.string.error_need_visit), error(a, R.id.Offer_tvErrorHasVisited));
        assertFalse(a.isFinishing());

        // The contingency answer is the "Yes" radio's state.
        click(a, R.id.Offer_rbIsContingencySale);
        assertTrue(a.isContigencySale());
        click(a, R.id.Offer_rbIsNoContingencySale);
        assertFalse(a.isContigencySale());
    }
}
