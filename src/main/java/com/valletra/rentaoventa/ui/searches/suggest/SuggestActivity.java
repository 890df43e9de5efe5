/*
 * Shows property suggestions for the search whose id comes from the launching Intent. onCreate
 * creates a SuggestPresenter and attaches this activity to it, and the activity then serves as its
 * SuggestMvpView. As that view it installs the adapter it is given, toggles the empty-list
 * message, confirms a send-to-bottom through a dialog and starts other screens. rvList and
 * tvEmptyList are only looked up in setUp, so setAdapter and showEmptyListMessage rely on setUp
 * having run.
 */
package com.valletra.rentaoventa.ui.searches.suggest;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.BaseActivity;
import com.valletra.rentaoventa.ui.login.LogInActivity;

public class SuggestActivity extends BaseActivity<SuggestMvpPresenter> implements SuggestMvpView {

    private RecyclerView rvList;
    private View tvEmptyList;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        activeHomeBackButton();
        presenter = new SuggestPresenter<>();
        presenter.onAttach(this);
    }

    @Override
    protected void setUp() {
        rvList = findViewById(R.id.Suggest_rvList);
        tvEmptyList = findViewById(R.id.Suggest_tvEmptyList);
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
    public long getSuggestId() {
        // A missing Intent or extras gives -1. Extras present without "userSearchIdKey" give 0,
        // since Bundle.getLong defaults to 0. A push sends the id as a String.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Object id = getIntent().getExtras().get("userSearchIdKey");
            // A String id such as "42" parses to 42; a String that is not a plain number makes
            // Long.parseLong throw NumberFormatException.
            return id instanceof String ? Long.parseLong((String) id) : getIntent().getExtras().getLong("userSearchIdKey");
        }
        return -1;
    }

    @Override
    public void goToDetail(long propertyId) {
        // Opening a property only records the interaction through the presenter; this method
        // itself starts no detail screen.
        presenter.saveInteractions(propertyId);
    }

    @Override
    public void showSendBottomAlert(final APICallback<Boolean> callback) {
        View layout = LayoutInflater.from(this).inflate(R.layout.layout_checkbox_in_alertdialog, null);
        final CheckBox check = layout.findViewById(R.id.skip);

        // Kept in a field because the checkbox listener below reads it to reach the dialog's
        // buttons.
        dialog = new AlertDialog.Builder(this)
                .setView(layout)
                .setMessage(R.string.attempt_send_bottom_item)
                .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback receives the checkbox state, so true means proceed with the
                        // box ticked and false means proceed without it; Cancel calls nothing.
                        callback.onSuccess(check.isChecked());
                    }
                }).setNegativeButton(R.string.cancel, null).create();

        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // While the box is ticked Cancel is disabled, leaving Proceed as the only enabled
                // button; unticking enables Cancel again.
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(!isChecked);
            }
        });
        dialog.show();
    }

    @Override
    public void goToLogIn() {
        startActivity(new Intent(this, LogInActivity.class));
    }

    @Override
    public void startActivityClass(Intent intent) {
        startActivity(intent);
    }
}
