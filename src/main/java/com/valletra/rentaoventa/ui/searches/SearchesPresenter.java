/*
 * Loads the user's saved searches page by page through a cursor token and feeds them into the
 * SearchesAdapter it owns. It also acts as that adapter's listener, handling deletion, app and
 * e-mail notification toggles, applying a search's filters and opening suggestions. Pagination
 * state (cursor, lastPage) is shared between requestSearches and refreshSearches. onAttach must
 * run first, since it creates the adapter every other method uses. Server calls count as
 * successful only when both the HTTP status and the body's own code are 200, and list changes are
 * applied to the adapter only then.
 */
package com.valletra.rentaoventa.ui.searches;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.manage.Filter;
import com.valletra.rentaoventa.data.db.model.manage.FiltersBigQuery;
import com.valletra.rentaoventa.data.db.model.manage.SearchesML;
import com.valletra.rentaoventa.data.db.model.response.DefaultResponse;
import com.valletra.rentaoventa.data.db.model.response.EntityCollectionResponse;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.BasePresenter;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.Logger;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchesPresenter<V extends SearchesMvpView> extends BasePresenter<V> implements SearchesMvpPresenter<V>, SearchesAdapter.SearchesAdapterListener {
    //region CLASS VARIABLES
    private String cursor;
    /**
     * Set once the server returns the same token that was sent; after that, requestSearches does
     * nothing until refreshSearches resets it.
     */
    private boolean lastPage;

    private SearchesAdapter adapter;

    //endregion

    @Override
    public void onAttach(V mvpView) {
        super.onAttach(mvpView);
        adapter = new SearchesAdapter(this);
        getMvpView().setAdapter(adapter);

        // The adapter is created and attached to the view before the first request, because the
        // response callback appends to it.
        requestSearches();
    }

    @Override
    public void refreshSearches() {
        // The reset must come before requestSearches, which returns at once while lastPage is
        // still true.
        adapter.clear();
        cursor = null;
        lastPage = false;
        requestSearches();
    }

    @Override
    public void requestSearches() {
        if(lastPage)
            return;

        getMvpView().showLoading();
        Callback<EntityCollectionResponse<SearchesML>> callback = new Callback<EntityCollectionResponse<SearchesML>>() {
            @Override
            public void onResponse(Call<EntityCollectionResponse<SearchesML>> call, Response<EntityCollectionResponse<SearchesML>> response) {
                getMvpView().hideLoading();
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(SearchesPresenter.class.getSimpleName(), "Error on requestSearches: %s", response);
                    return;
                }

                // lastPage is worked out from the cursor that was sent, before the cursor is
                // overwritten. Trace: null is sent and "A" returned, so lastPage is false; "A"
                // sent and "B" returned, so false; "B" sent and "B" returned, so true. The items
                // from that final response are still added.
                if(response.body().getCode() == HttpURLConnection.HTTP_OK) {
                    lastPage = (cursor != null && cursor.equals(response.body().getNextPageToken()));
                    cursor = response.body().getNextPageToken();

                    adapter.addAll(response.body().getItems());

                    // Checked against the whole list after appending, so an empty later page does
                    // not show the message while earlier rows exist.
                    getMvpView().showEmptyListMessage(adapter.getItemCount() == 0);
                } else {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(SearchesPresenter.class.getSimpleName(), String.format("Error on requestSearches: %s", response.toString()));
                }
            }

            @Override
            public void onFailure(Call<EntityCollectionResponse<SearchesML>> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(SearchesPresenter.class.getSimpleName(), String.format("Error on requestSearches: %s", CommonUtils.toJson(t)));
            }
        };

        getDataManager().listSearch(cursor, callback);
    }

    @Override
    public void onDeleteSearchClicked(final int position, final long idSearch) {
        // Deletion starts only if the user confirms in the view's dialog. onError is empty, so
        // nothing else reacts to a cancel.
        APICallback callback = new APICallback() {
            @Override
            public void onSuccess(Object response) {
                deleteSearch(position, idSearch);
            }
            @Override
            public void onError(Object error) {
            }
        };
        getMvpView().attemptDeleteSearch(callback);
    }

    private void deleteSearch(final int position, long idSearch) {
        getMvpView().showLoading();
        Callback<DefaultResponse> callback = new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                getMvpView().hideLoading();
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(SearchesPresenter.class.getSimpleName(), "Error on requestSearches: %s", response);
                    return;
                }

                if(response.body().getCode() == HttpURLConnection.HTTP_OK) {
                    // Uses the position captured when the menu was clicked; removeItem ignores it
                    // if it is out of range.
                    adapter.removeItem(position);
                } else {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(SearchesPresenter.class.getSimpleName(), String.format("Error on requestSearches: %s", response.toString()));
                }
            }

            @Override
            public void onFailure(Call<DefaultResponse> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(SearchesPresenter.class.getSimpleName(), String.format("Error on deleteSearch: %s", CommonUtils.toJson(t)));
            }
        };

        getDataManager().deleteSearch(idSearch, callback);
    }

    @Override
    public void applyFilters(Filter filter) {
        // Copies the Filter into a FiltersBigQuery through a JSON round trip, so only fields that
        // share a JSON name carry over. It then stores the copy and closes the screen with
        // RESULT_OK.
        getDataManager().updateFiltersBigQuery(CommonUtils.toObject(CommonUtils.toJson(filter), FiltersBigQuery.class));
        getMvpView().goToLastActivity();
    }

    @Override
    public void onAppNotificationClicked(final int position, final long idSearch, final boolean isNotification) {
        // isNotification is the current state. Turning notifications off skips the dialog once the
        // user has ticked "don't show again". Turning them on never shows the dialog.
        if(isNotification && getDataManager().isSkipDisableAppNotification()) {
            changeAppNotification(position, idSearch, isNotification);
            return;
        }

        APICallback<Boolean> callback = new APICallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                changeAppNotification(position, idSearch, isNotification);
                // The checkbox value from the dialog. True saves the skip preference so later
                // silence requests go straight through.
                if(response) {
                    getDataManager().setSkipDisableAppNotification();
                }
            }
            @Override
            public void onError(Object error) {
            }
        };

        if(isNotification) {
            getMvpView().showDisableAppNotificationAlert(callback);
        } else {
            // When enabling, an informational message is shown and the change runs at once.
            // Passing false means the skip preference is never set by this path.
            getMvpView().showMessage(R.string.attempt_enable_notification);
            callback.onSuccess(false);
        }
    }

    private void changeAppNotification(final int position, long idSearch, final boolean isNotification) {
        getMvpView().showLoading();
        Callback<DefaultResponse> callback = new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                getMvpView().hideLoading();
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(SearchesPresenter.class.getSimpleName(), "Error on changeAppNotification: %s", response);
                    return;
                }

                if(response.body().getCode() == HttpURLConnection.HTTP_OK) {
                    // The adapter gets the opposite of the old state. For example, isNotification
                    // true calls cancelNotifications and on success stores false, so the row's
                    // menu then offers to activate.
                    adapter.changeAppNotification(position, !isNotification);
                } else {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(SearchesPresenter.class.getSimpleName(), String.format("Error on changeAppNotification: %s", response.toString()));
                }
            }

            @Override
            public void onFailure(Call<DefaultResponse> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(SearchesPresenter.class.getSimpleName(), String.format("Error on changeAppNotification: %s", CommonUtils.toJson(t)));
            }
        };

        if(isNotification) {
            getDataManager().cancelNotifications(idSearch, callback);
        } else {
            getDataManager().activeNotification(idSearch, callback);
        }
    }

    @Override
    public void onMailNotificationClicked(final int position, final long idSearch, final boolean isMail) {
        // Same decision flow as onAppNotificationClicked, but for e-mail subscriptions, with its
        // own skip preference.
        if(isMail && getDataManager().isSkipDisableMailNotification()) {
            changeMailNotification(position, idSearch, isMail);
            return;
        }

        APICallback<Boolean> callback = new APICallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                changeMailNotification(position, idSearch, isMail);
                if(response) {
                    getDataManager().setSkipDisableMailNotification();
                }
            }
            @Override
            public void onError(Object error) {
            }
        };

        if(isMail) {
            getMvpView().showDisableMailNotificationAlert(callback);
        } else {
            getMvpView().showMessage(R.string.attempt_enable_notification);
            callback.onSuccess(false);
        }
    }

    private void changeMailNotification(final int position, long idSearch, final boolean isMail) {
        getMvpView().showLoading();
        Callback<DefaultResponse> callback = new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                getMvpView().hideLoading();
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(SearchesPresenter.class.getSimpleName(), "Error on changeAppNotification: %s", response);
                    return;
                }

                if(response.body().getCode() == HttpURLConnection.HTTP_OK) {
                    // Flips the e-mail flag only after the server confirms. isMail true calls
                    // cancelEmailSubs and stores false; isMail false calls activeEmailSubs and
                    // stores true.
                    adapter.changeMailNotification(position, !isMail);
                } else {
                    getMvpView().onError(R.string.communication_error_message);
                    Logger.e(SearchesPresenter.class.getSimpleName(), String.format("Error on changeAppNotification: %s", response.toString()));
                }
            }

            @Override
            public void onFailure(Call<DefaultResponse> call, Throwable t) {
                getMvpView().hideLoading();
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(SearchesPresenter.class.getSimpleName(), String.format("Error on changeAppNotification: %s", CommonUtils.toJson(t)));
            }
        };

        if(isMail) {
            getDataManager().cancelEmailSubs(idSearch, callback);
        } else {
            getDataManager().activeEmailSubs(idSearch, callback);
        }
    }

    @Override
    public void onSearchClicked(long idSearch) {
        // Opens the suggestions screen for the chosen search.
        getMvpView().goToSuggest(idSearch);
    }
}
