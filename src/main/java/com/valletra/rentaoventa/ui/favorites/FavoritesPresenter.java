/*
 * Drives the favorites screen. It loads the user's favorite leads page by page into a
 * FavoriteAdapter and mirrors each loaded page into local storage. It removes a favorite on the
 * server first and then locally. Paging state lives in cursor, lastPage and loading:
 * requestFavorites reads them, its callbacks update them, and refreshList resets them. onAttach
 * must run first, since it creates the adapter that the other methods touch, and the adapter calls
 * back into this presenter as its listener.
 */
package com.valletra.rentaoventa.ui.favorites;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.Lead;
import com.valletra.rentaoventa.data.db.model.response.DefaultResponse;
import com.valletra.rentaoventa.data.db.model.response.EntityCollectionResponse;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.BasePresenter;
import com.valletra.rentaoventa.ui.home.HomePresenter;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.Logger;
import com.valletra.rentaoventa.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoritesPresenter<V extends FavoritesMvpView> extends BasePresenter<V>
        implements FavoritesMvpPresenter<V>, FavoriteAdapter.FavoriteAdapterListener {

    /**
     * Created in onAttach and dropped in onDetach; the paging callbacks check for a view before
     * they use it.
     */
    private FavoriteAdapter adapter;
    private RequestManager glide;
    /**
     * Page token sent with the next request; null asks for the first page.
     */
    private String cursor;
    /**
     * Set when a response returns the same token that was sent, meaning the server has nothing
     * after it.
     */
    private boolean lastPage;
    /**
     * True from the start of a page request until its callback runs, so repeated calls cannot send
     * a second request for the same cursor.
     */
    private boolean loading;

    @Override
    public void onAttach(V mvpView) {
        super.onAttach(mvpView);
        // Glide is tied to the view's context, and the adapter is handed to the view before the
        // first request, because requestFavorites adds a loading row to the adapter at once.
        glide = Glide.with(getMvpView().getmContext());
        adapter = new FavoriteAdapter(this);
        getMvpView().setAdapter(adapter);
        requestFavorites();
    }

    @Override
    public void onDetach() {
        glide = null;
        adapter = null;
        super.onDetach();
    }

    @Override
    public void requestFavorites() {
        // Once the last page is seen, further calls do nothing until refreshList resets the paging
        // state; while a page is on its way, so do they.
        if (lastPage || loading) {
            return;
        }
        loading = true;
        // The loading row is added before the call goes out; every error path removes it again.
        adapter.addLoadingItem();
        Callback<EntityCollectionResponse<Lead>> callback = new Callback<EntityCollectionResponse<Lead>>() {
            @Override
            public void onResponse(Call<EntityCollectionResponse<Lead>> call, Response<EntityCollectionResponse<Lead>> response) {
                loading = false;
                if (getMvpView() == null) return; // the screen was left meanwhile
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    adapter.removeLoading();
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(FavoritesPresenter.class.getSimpleName(),
                            "Error on requestFavorites: %s", response);
                    return;
                }
                if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                    adapter.removeLoading();
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(FavoritesPresenter.class.getSimpleName(),
                            String.format("Error on requestFavorites: %s",
                                    response.toString()));
                    return;
                }
                // Example: with token T sent and T returned, lastPage becomes true and that page's
                // items are dropped. On the first page the cursor is null, so lastPage stays false
                // whatever token comes back.
                lastPage = cursor != null && cursor.equals(response.body().getNextPageToken());
                // The loading row stays only when more pages remain and the list already holds 500
                // or more rows.
                if (lastPage || adapter.getItemCount() < 500) {
                    adapter.removeLoading();
                }
                // Stored before the early return, so the cursor always matches the latest
                // successful response.
                cursor = response.body().getNextPageToken();
                if (lastPage) return;
                adapter.addAll(response.body().getItems());
                // Each page goes to local storage as well as to the list.
                getDataManager().addAllFavorites(response.body().getItems());
                // The empty message is driven by the row count after the page is added, so an
                // empty first page shows it.
                getMvpView().showEmptyListMessage(adapter.getItemCount() == 0);
            }

            @Override
            public void onFailure(Call<EntityCollectionResponse<Lead>> call, Throwable t) {
                loading = false;
                if (getMvpView() == null) return; // the screen was left meanwhile
                adapter.removeLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(FavoritesPresenter.class.getSimpleName(), String.format("Error on requestFavorites: %s", CommonUtils.toJson(t)));
            }
        };
        getDataManager().listFavoriteByUser(cursor, callback);
    }

    @Override
    public void refreshList() {
        // Clearing loading as well lets the new first-page request go out even while an older one
        // is still pending.
        adapter.clear();
        cursor = null;
        lastPage = false;
        loading = false;
        requestFavorites();
    }

    @Override
    public RequestManager getGlide() {
        return glide;
    }

    /**
     * Only a response whose HTTP status and body code are both 200 leads to the local delete and
     * the row removal; any other outcome shows the shared error message.
     */
    @Override
    public void removeFavorite(long id, int position) {
        getMvpView().showLoading();
        Callback<DefaultResponse> callback = new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                getMvpView().hideLoading();
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(HomePresenter.class.getSimpleName(),
                            "Error on removeFavorite: %s", response);
                    return;
                }
                if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(FavoritesPresenter.class.getSimpleName(),
                            String.format("Error on removeFavorite: %s",
                                    response.toString()));
                } else {
                    deleteFromDb(id, position);
                }
            }

            @Override
            public void onFailure(Call<DefaultResponse> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(FavoritesPresenter.class.getSimpleName(), String.format("Error on removeFavorite: %s", CommonUtils.toJson(t)));
            }
        };
        getDataManager().deleteFavorite(id, callback);
    }

    /**
     * When the local delete succeeds, this drops the row at the position passed to removeFavorite
     * and shows the empty message if no rows remain.
     */
    private void deleteFromDb(long id, int position) {
        APICallback<Boolean> callback = new APICallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                adapter.removeItem(position);
                getMvpView().showEmptyListMessage(adapter.getItemCount() == 0);
            }

            @Override
            public void onError(Object error) {

            }
        };
        getDataManager().removeFavorite(id, callback);
    }

    @Override
    public void showPropertyDetail(long id) {
        getMvpView().goToDetail(id);
    }

    @Override
    public int getWidthScreen() {
        return ScreenUtils.getScreenWidth(getMvpView().getmContext());
    }

    @Override
    public String getCurrency() {
        // The currency comes from the stored search filters, not from the leads themselves.
        return getDataManager().getFiltersBigQuery().getCurrency();
    }
}
