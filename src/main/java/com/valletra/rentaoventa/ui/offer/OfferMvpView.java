/*
 * Contract between the offer screen and its presenter: setters that fill the header and contact
 * fields, a pair of methods per question that report whether it is answered and which answer was
 * chosen, error setters, and a completion call. It also extends the click, text-change and
 * currency-pick listeners, so the implementing screen handles its own input events and the
 * presenter only deals with values.
 */
package com.valletra.rentaoventa.ui.offer;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;

import com.valletra.rentaoventa.data.db.model.complex.CER;
import com.valletra.rentaoventa.ui.base.MvpView;
import com.valletra.rentaoventa.ui.dialog.currency.CurrencySearchDialog;

import java.util.List;

public interface OfferMvpView extends MvpView, View.OnClickListener, TextWatcher,
        CurrencySearchDialog.CurrencySearchListener {

    Bundle getBundle();

    void setImage(String url);

    void setTypeOffer(String description);

    void setAddress(String formattedAddress);

    void setPrice(String formattedPrice);

    void setCurrency(String value);

    void setCurrencyList(List<CER> list);

    boolean isAlreadyVisitedAnswered();

    /**
     * Takes a message id so the same slot can report an unanswered question or a disallowed
     * answer.
     */
    void setErrorAlreadyVisited(int messageId);

    boolean isAlreadyVisited();

    int getPrice();

    void setErrorPrice();

    String getCurrency();

    void setName(String fullName);

    void setEmail(String value);

    void setPhone(String value);

    boolean hasCoBuyerAnswered();

    void setErrorCoBuyer();

    boolean hasCoBuyer();

    boolean isPaymentTermsAnswered();

    void setErrorPaymentTerms();

    boolean hasCashChecked();

    boolean isContigencySaleAswered();

    void setErrorContigencySale();

    boolean isContigencySale();

    String getDescription();

    boolean hasAcceptTerms();

    void setErrorAcceptTerms();

    void backToLastActivity();
}
