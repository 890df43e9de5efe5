/*
 * Shows the user's saved searches in a pull-to-refresh list and acts as the view half of an MVP
 * pair with SearchesPresenter. The presenter builds the adapter and pushes it in through
 * setAdapter, then drives loading, the empty-list message, confirmation dialogs and navigation
 * through the SearchesMvpView methods. Each dialog reports the user's choice back through the
 * callback the presenter passed in. Scrolling to the bottom and pulling to refresh are the two
 * user actions that trigger loading, and both are handed to the presenter.
 */
package com.valletra.rentaoventa.ui.searches;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.BaseActivity;
import com.valletra.rentaoventa.ui.searches.suggest.SuggestActivity;

public class SearchesActivity extends BaseActivity<SearchesMvpPresenter> implements SearchesMvpView {
    //region CLASS VARIABLES
    private RecyclerView rvList;
    private SwipeRefreshLayout srl;
    private View tvEmptyList;

    /**
     * Loads the next page of searches when a downward scroll (dy > 0) reaches the point where the
     * list can no longer scroll down (canScrollVertically(1) is false). This fires on every such
     * scroll event, so the presenter's lastPage check is the only thing that stops extra requests
     * once all pages are loaded.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (!recyclerView.canScrollVertically(1) && dy > 0 )
                presenter.requestSearches();
        }
    };
    /**
     * Holds the most recently created dialog, whether a delete or a notification confirmation, so
     * onDestroy can dismiss it; each new dialog replaces the previous reference.
     */
    private AlertDialog dialog;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searches);

        activeHomeBackButton();

        // onAttach builds the adapter and calls setAdapter, which uses rvList, so the views must
        // already have been found by setUp before this point; it also starts the first page
        // request.
        presenter = new SearchesPresenter();
        presenter.onAttach(this);
    }

    @Override
    protected void setUp() {
        srl = findViewById(R.id.Searches_srlRoot);
        rvList = findViewById(R.id.Searches_rvSearches);
        tvEmptyList = findViewById(R.id.Searches_tvEmptyList);

        rvList.addOnScrollListener(scrollListener);
        // The activity is its own refresh listener because SearchesMvpView extends
        // SwipeRefreshLayout.OnRefreshListener.
        srl.setOnRefreshListener(this);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        rvList.setAdapter(adapter);
    }

    @Override
    public void showEmptyListMessage(boolean show) {
        tvEmptyList.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void attemptDeleteSearch(APICallback callback) {
        // Only the positive button calls the callback, with a null payload; cancelling just closes
        // the dialog, so the presenter never deletes anything in that case.
        dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.attempt_archive_search)
                .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSuccess(null);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
    }

    @Override
    public void goToLastActivity() {
        // RESULT_OK tells the activity that started this one that a saved search's filters were
        // applied; the presenter calls this right after storing them.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showDisableAppNotificationAlert(APICallback<Boolean> callback) {
        // The inflated checkbox is the "don't show again" option, and its checked state at the
        // moment the user presses proceed is passed to the callback; cancelling calls nothing.
        View view = LayoutInflater.from(SearchesActivity.this).inflate(R.layout.layout_checkbox_in_alertdialog, null);
        CheckBox dontShowAgain = view.findViewById(R.id.skip);
        dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setMessage(R.string.attempt_disable_notification)
                .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSuccess(dontShowAgain.isChecked());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
    }

    @Override
    public void showDisableMailNotificationAlert(APICallback<Boolean> callback) {
        // Works like the app-notification alert, with the e-mail message instead; the checkbox
        // state is read only when proceed is pressed.
        View view = LayoutInflater.from(SearchesActivity.this).inflate(R.layout.layout_checkbox_in_alertdialog, null);
        CheckBox dontShowAgain = view.findViewById(R.id.skip);
        dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setMessage(R.string.attempt_disable_email_notification)
                .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSuccess(dontShowAgain.isChecked());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
    }

    @Override
    public void goToSuggest(long idSearch) {
        Intent intent = new Intent(this, SuggestActivity.class);
        // SuggestActivity has to read the search id under this same extra key.
        intent.putExtra("userSearchIdKey", idSearch);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped right away, and the presenter's own showLoading and
        // hideLoading calls show progress while the list reloads from the first page.
        srl.setRefreshing(false);
        presenter.refreshSearches();
    }

    @Override
    protected void onDestroy() {
        // An open confirmation is dismissed, so its window doesn't outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
