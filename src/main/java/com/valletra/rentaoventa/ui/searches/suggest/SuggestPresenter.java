/*
 * Shows the suggested properties for one suggest id. On attach it creates the adapter, gives it to
 * the view and loads the list from the data manager; the adapter and view later call back here for
 * item actions. Most remote actions follow one pattern: show loading, start a Retrofit call, hide
 * loading in both callbacks, and treat a non-200 HTTP status or a non-200 code inside the body as
 * an error. Only on success do they change the adapter, the local favorites or the screen. The
 * adapter, suggest id and Glide manager are set in onAttach, so other methods depend on it having
 * run.
 */
package com.valletra.rentaoventa.ui.searches.suggest;

import android.content.Intent;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.enums.ModelTypeEnum;
import com.valletra.rentaoventa.data.db.enums.TypeEnum;
import com.valletra.rentaoventa.data.db.model.manage.Favorite;
import com.valletra.rentaoventa.data.db.model.manage.Interaction;
import com.valletra.rentaoventa.data.db.model.manage.Interactions;
import com.valletra.rentaoventa.data.db.model.manage.Lead;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLiteSuggest;
import com.valletra.rentaoventa.data.db.model.response.DefaultResponse;
import com.valletra.rentaoventa.data.db.model.response.EntityCollectionResponse;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.data.enums.LeadTypeEnum;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.BasePresenter;
import com.valletra.rentaoventa.ui.detail.DetailActivity;
import com.valletra.rentaoventa.ui.detail.DetailPresenter;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuggestPresenter<V extends SuggestMvpView> extends BasePresenter<V> implements SuggestMvpPresenter<V> {

    /**
     * Created again on each attach; it receives the loaded items and is reordered when a suggest
     * is sent to the bottom.
     */
    private SuggestAdapter adapter;
    private long suggestId;
    private RequestManager glide;
    private String cursor;

    @Override
    public void onAttach(V mvpView) {
        super.onAttach(mvpView);

        // Bound to the view's context and handed to the adapter through getGlide; after onDetach,
        // getGlide returns null.
        this.glide = Glide.with(getMvpView().getmContext());

        // The adapter keeps this presenter so that clicks on its rows come back to the methods
        // below.
        adapter = new SuggestAdapter(this);
        getMvpView().setAdapter(adapter);

        // Must be read before requestSuggest, because the list request is made for this id.
        suggestId = getMvpView().getSuggestId();

        requestSuggest();
    }

    @Override
    public void onDetach() {
        glide = null;
        super.onDetach();
    }

    /**
     * Loads the suggest list. There are three outcomes: a transport failure, an HTTP error or an
     * API error each show the same message, and a full success appends the items.
     */
    private void requestSuggest(){
        getMvpView().showLoading();

        Callback callback = new Callback<EntityCollectionResponse<PropertyLiteSuggest>>() {
            @Override
            public void onResponse(Call<EntityCollectionResponse<PropertyLiteSuggest>> call, Response<EntityCollectionResponse<PropertyLiteSuggest>> response) {
                getMvpView().hideLoading();

                // The HTTP status is checked first, so the body is read only when it is 200. For
                // example, HTTP 200 with a body code of 500 reaches the last branch and is
                // reported as an error.
                if(response.code()!=HttpURLConnection.HTTP_OK){
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(SuggestPresenter.class.getSimpleName(), "Error on requestSuggest: %s", response);
                }else if(response.body().getCode()==HttpURLConnection.HTTP_OK){
                    // Items are appended, and the empty message is decided from the adapter's
                    // count after the append. An empty response on an empty adapter therefore
                    // shows the message, while an empty response on a filled adapter does not.
                    adapter.addItems(response.body().getItems());
                    getMvpView().showEmptyListMessage(adapter.getItemCount()==0);
                }else{
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(SuggestPresenter.class.getSimpleName(), String.format("Error on requestSuggest: %s", response.toString()));
                }
            }

            @Override
            public void onFailure(Call<EntityCollectionResponse<PropertyLiteSuggest>> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(SuggestPresenter.class.getSimpleName(), String.format("Error on requestSuggest: %s", CommonUtils.toJson(t)));
            }
        };
        getDataManager().listSuggest(suggestId, cursor, callback);

    }

    @Override
    public void isFavorite(long propertyId, APICallback<Boolean> callback) {
        getDataManager().isPropertyOnFavorites(propertyId, callback);

    }

    @Override
    public void onSendBottomClicked(final int position) {
        // Once the user has asked not to be asked again, the item is moved with no confirmation
        // dialog.
        if (getDataManager().isSkipSendBottom()) {
            sendSuggestToBottom(position);
        } else {
            APICallback callback = new APICallback<Boolean>() {
                @Override
                public void onSuccess(Boolean response) {
                    // The Boolean from the alert only decides whether to remember the choice.
                    // Whenever the alert reports success, the item is sent to the bottom. The
                    // empty onError leaves the list unchanged.
                    if(response) {
                        getDataManager().setSkipSendBottom();
                    }
                    sendSuggestToBottom(position);
                }

                @Override
                public void onError(Object error){}
            };

           getMvpView().showSendBottomAlert(callback);
        }
    }

    /**
     * Sends the suggest at this adapter position to the server with relevance 0. The adapter moves
     * the row only after the server accepts the update, so a failed call leaves the order as it
     * was.
     */
    private void sendSuggestToBottom(final int position){
        getMvpView().showLoading();

        Callback callback = new Callback<EntityResponse<PropertyLiteSuggest>>() {
            @Override
            public void onResponse(Call<EntityResponse<PropertyLiteSuggest>> call, Response<EntityResponse<PropertyLiteSuggest>> response) {
                getMvpView().hideLoading();

                if(response.code()!=HttpURLConnection.HTTP_OK){
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(SuggestPresenter.class.getSimpleName(), "Error on sendSuggestToBottom: %s", response);
                }else if(response.body().getCode()==HttpURLConnection.HTTP_OK){
                    adapter.sendItemToBottom(position);
                }else{
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(SuggestPresenter.class.getSimpleName(), String.format("Error on sendSuggestToBottom: %s", response.toString()));
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<PropertyLiteSuggest>> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(SuggestPresenter.class.getSimpleName(), String.format("Error on sendSuggestToBottom: %s",
                        CommonUtils.toJson(t)));
            }
        };

        // The suggest is rebuilt from its JSON form before relevance is set to 0, so the update is
        // sent as a PropertyLiteSuggest built from the adapter's item.
        PropertyLiteSuggest suggest = CommonUtils.toObject(CommonUtils.toJson(adapter.getSuggest(position)), PropertyLiteSuggest.class);
        suggest.setRelevance(0);
        getDataManager().updateSuggest(suggest, callback);
    }

    @Override
    public void onFavoriteClicked(long propertyId, boolean isFavorite, APICallback<Boolean> callbackDb) {
        // Favorites need a signed-in user. Without one, the view is sent to login and no request
        // is made.
        if(getDataManager().getUserSigned()==null) {
            getMvpView().goToLogIn();
        }else{
            // isFavorite is the current state, so true removes the favorite and false adds it.
            if(isFavorite){
                removeFavorite(propertyId, callbackDb);
            }else{
               addFavorite(propertyId, callbackDb);
            }
        }
    }

    /**
     * Adds a favorite in two steps: a FAVORITES lead is created remotely, then a Favorite built
     * from the returned lead is stored through the data manager with callbackDb. callbackDb is not
     * called if the remote step fails.
     */
    private void addFavorite(long propertyId, APICallback<Boolean> callbackDb){
        getMvpView().showLoading();
        Callback callback = new Callback<EntityResponse<Lead>>() {
            @Override
            public void onResponse(Call<EntityResponse<Lead>> call, Response<EntityResponse<Lead>> response) {
                getMvpView().hideLoading();
                boolean isNetworkError = response.code()!=HttpURLConnection.HTTP_OK;
                // isApiError is evaluated only when the status is 200, so the body is never read
                // on an HTTP error response.
                boolean isApiError = !isNetworkError && response.body().getCode()!=HttpURLConnection.HTTP_OK;
                if(isNetworkError || isApiError){
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(SuggestPresenter.class.getSimpleName(), String.format("Error on addFavorite: %s",response.toString()));
                }else{
                    // The local record is built from the lead the server returns, not from
                    // propertyId alone.
                    getDataManager().addFavorite(new Favorite(response.body().getItem()), callbackDb);
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<Lead>> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(SuggestPresenter.class.getSimpleName(), String.format("Error on addFavorite: %s",
                        CommonUtils.toJson(t)));
            }
        };

        getDataManager().createLead(propertyId, LeadTypeEnum.FAVORITES, callback);
    }

    /**
     * Removes a favorite in the reverse order of addFavorite: it is deleted on the server first,
     * and the local copy is removed only after the server reports success.
     */
    private void removeFavorite(long propertyId, APICallback<Boolean> callbackDb){
        getMvpView().showLoading();
        Callback callback = new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response){
                getMvpView().hideLoading();
                boolean isNetworkError = response.code()!=HttpURLConnection.HTTP_OK;
                boolean isApiError = !isNetworkError && response.body().getCode()!=HttpURLConnection.HTTP_OK;
                if(isNetworkError || isApiError){
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(SuggestPresenter.class.getSimpleName(), String.format("Error on removeFavorite: %s",response.toString()));
                }else{
                    getDataManager().removeFavorite(propertyId, callbackDb);
                }
            }

            @Override
            public void onFailure(Call<DefaultResponse> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(SuggestPresenter.class.getSimpleName(), String.format("Error on removeFavorite: %s",
                        CommonUtils.toJson(t)));
            }
        };

        getDataManager().deleteFavorite(propertyId, callback);
    }

    @Override
    public void onClickItem(long propertyId) {
        // This opens the detail screen directly and records no interaction, unlike
        // saveInteractions.
        getMvpView().goToDetail(propertyId);
    }

    @Override
    public String getCurrency() {
        // The currency comes from the filters chosen on the filters screen.
        return getDataManager().getFiltersBigQuery().getCurrency();
    }

    /**
     * Returns the manager created in onAttach, or null once the presenter has been detached.
     */
    @Override
    public RequestManager getGlide() {
        return glide;
    }

    /**
     * Records a CLICK interaction on the property. Only after the server accepts it does it open
     * DetailActivity, passing the property id under the "PropertyLightObject" extra. Any failure
     * shows the communication error and no navigation happens.
     */
    @Override
    public void saveInteractions(long propertyId) {
        getMvpView().showLoading();

        // A single Interaction is wrapped in an Interactions container, which is the type
        // saveInteractions sends.
        Interactions interactions = new Interactions();
        interactions.setInteractions(new Interaction(propertyId, ModelTypeEnum.PROPERTY, TypeEnum.CLICK));

        Callback callback = new Callback<EntityResponse<Interactions>>() {
            @Override
            public void onResponse(Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
                getMvpView().hideLoading();
                if(response.code()!=HttpURLConnection.HTTP_OK){
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(DetailPresenter.class.getSimpleName(),
                            String.format("Error on onFavoriteClicked: %s",response.toString()));
                }else{
                    // As in the other callbacks, the body code is checked only after the HTTP
                    // status has passed, so a 200 response with an API error code still blocks
                    // navigation.
                    if(response.body().getCode()==HttpURLConnection.HTTP_OK){
                        Intent intent = new Intent(getMvpView().getmContext(), DetailActivity.class);
                        intent.putExtra("PropertyLightObject", propertyId);
                        getMvpView().startActivityClass(intent);
                    }else{
                        getMvpView().hideLoading();
                        getMvpView().onError(R.string.communication_error_message);
                        Logger.e(DetailPresenter.class.getSimpleName(),
                                String.format("Error on onFavoriteClicked: %s",response.toString()));
                    }
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<Interactions>> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(DetailPresenter.class.getSimpleName(), String.format("Error on onFavoriteClicked: %s",
                        CommonUtils.toJson(t)));
            }
        };
        getDataManager().saveInteractions(interactions, callback);
    }
}
