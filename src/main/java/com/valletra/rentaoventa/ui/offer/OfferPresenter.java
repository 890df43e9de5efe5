/*
 * Drives the offer screen: on attach it loads the currency list, rebuilds the property from the
 * intent extras and fills the header and the signed-in user's contact fields. On send it checks
 * every question, marking each failing one on the view, and only when none fail does it build an
 * Offer from the view's answers and post it through the data manager. The callback hides the
 * loading indicator and maps the HTTP status and the body's code to success or an error message.
 * completeProperty is the shared state: set in parseBundle, then read by updateUI and by
 * requestCreateOffer for the property id.
 */
package com.valletra.rentaoventa.ui.offer;

import android.os.Bundle;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.CompleteProperty;
import com.valletra.rentaoventa.data.db.model.manage.Offer;
import com.valletra.rentaoventa.data.db.model.manage.UserML;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.data.enums.OfferPaymentTypeEnum;
import com.valletra.rentaoventa.ui.base.BasePresenter;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.CurrencyUtils;
import com.valletra.rentaoventa.utils.HttpStatusCode;
import com.valletra.rentaoventa.utils.Logger;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfferPresenter<V extends OfferMvpView> extends BasePresenter<V> implements OfferMvpPresenter<V> {

    /**
     * Stays null when the view has no extras.
     */
    private CompleteProperty completeProperty;

    @Override
    public void onAttach(V mvpView) {
        super.onAttach(mvpView);
        // The currency list is supplied before the property is parsed, so the picker is filled
        // even without extras.
        getMvpView().setCurrencyList(getDataManager().getAllCurrencies());
        parseBundle();
    }

    private void parseBundle() {
        Bundle bundle = getMvpView().getBundle();
        if (bundle == null) {
            return;
        }

        // Rebuilt from the string extra stored under PropertyObject.
        completeProperty = CommonUtils.toObject(bundle.getString("PropertyObject"), CompleteProperty.class);
        updateUI();
    }

    private void updateUI() {
        getMvpView().setImage(completeProperty.getFrontImage());
        // Joins the type label and the lowercased offering label, so labels "House" and "For Sale"
        // give "House for sale".
        getMvpView().setTypeOffer(String.format("%s %s", getMvpView().getmContext().getString(CommonUtils.typeEnumToRes(completeProperty.getProperty().getType())), getMvpView().getmContext().getString(CommonUtils.offeringEnumToRes(completeProperty.getProperty().getOffering())).toLowerCase()));
        getMvpView().setAddress(CommonUtils.formatAddress(getMvpView().getmContext(), completeProperty.getProperty().getAddress()));
        getMvpView().setPrice(CurrencyUtils.formatPrice(completeProperty.getProperty().getPrice(), completeProperty.getProperty().getCurrency()));
        // Preselects the property's currency; the user may change it in the picker.
        getMvpView().setCurrency(completeProperty.getProperty().getCurrency());
        UserML user = getDataManager().getUserSigned();
        // Name and last name joined by one space.
        getMvpView().setName(String.format("%s %s", user.getName(), user.getLastName()));
        getMvpView().setEmail(user.getEmail());
        getMvpView().setPhone(user.getPhone());
    }

    @Override
    public void onSendClicked() {
        // Every check runs even after a failure, so all problems are shown together instead of one
        // per tap.
        boolean hasError = false;
        if(!getMvpView().hasAcceptTerms()) {
            getMvpView().setErrorAcceptTerms();
            hasError = true;
        }

        if(!getMvpView().isContigencySaleAswered()) {
            getMvpView().setErrorContigencySale();
            hasError = true;
        }

        if(!getMvpView().isPaymentTermsAnswered()) {
            getMvpView().setErrorPaymentTerms();
            hasError = true;
        }

        if(!getMvpView().hasCoBuyerAnswered()) {
            getMvpView().setErrorCoBuyer();
            hasError = true;
        }

        // Zero covers both an empty price field and a typed 0.
        if(getMvpView().getPrice() == 0) {
            getMvpView().setErrorPrice();
            hasError = true;
        }

        // Unanswered gets the select-once message and "no" gets the need-visit message; only "yes"
        // passes.
        if(!getMvpView().isAlreadyVisitedAnswered()) {
            getMvpView().setErrorAlreadyVisited(R.string.error_select_once);
            hasError = true;
        } else if(!getMvpView().isAlreadyVisited()) {
            getMvpView().setErrorAlreadyVisited(R.string.error_need_visit);
            hasError = true;
        }

        if(hasError) {
            return;
        }


        requestCreateOffer();
    }

    private void requestCreateOffer() {
        // Hidden again in both onResponse and onFailure.
        getMvpView().showLoading();

        Offer offer = new Offer();
        offer.setVisit(getMvpView().isAlreadyVisited());
        offer.setBuyer(getMvpView().hasCoBuyer());
        // Validation has already ensured one payment option is checked, so not cash means
        // mortgage.
        offer.setPayment(getMvpView().hasCashChecked() ? OfferPaymentTypeEnum.CASH : OfferPaymentTypeEnum.MORTGAGE);
        offer.setContingency(getMvpView().isContigencySale());
        offer.setDescription(getMvpView().getDescription());
        offer.setPrice(getMvpView().getPrice());
        offer.setCurrency(getMvpView().getCurrency());

        Callback<EntityResponse<Offer>> callback = new Callback<EntityResponse<Offer>>() {
            @Override
            public void onResponse(Call<EntityResponse<Offer>> call, Response<EntityResponse<Offer>> response) {
                getMvpView().hideLoading();

                // Any HTTP status other than 200 is a communication error; the body's own code is
                // read only on a 200.
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(OfferPresenter.class.getSimpleName(), "Error on requestFavorites: %s", response);
                    return;
                }

                // The body carries its own result code: 200 closes the screen with success,
                // ALREADY_EXISTS reports a duplicate offer, and anything else is a communication
                // error.
                switch (response.body().getCode()) {
                    case HttpURLConnection.HTTP_OK:
                        getMvpView().backToLastActivity();
                        break;
                    case HttpStatusCode.ALREADY_EXISTS:
                        getMvpView().onError(R.string.error_offer_already_exist);
                        break;
                    default:
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(OfferPresenter.class.getSimpleName(), String.format("Error on requestFavorites: %s", response.toString()));
                        break;
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<Offer>> call, Throwable t) {
                // Network or conversion failure: hides loading and shows the generic error.
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(OfferPresenter.class.getSimpleName(), String.format("Error on requestFavorites: %s", CommonUtils.toJson(t)));
            }
        };

        // Reads the property id from completeProperty, which parseBundle set from the extras.
        getDataManager().createOffer(completeProperty.getProperty().getId(), offer, callback);
    }
}
