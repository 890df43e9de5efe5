/*
 * Implements the offer form as a passive view: it exposes the form's answers, shows validation
 * errors and fills header and contact fields when the presenter asks. onCreate inflates the layout
 * and attaches an OfferPresenter, whose onAttach immediately calls the setters here. Those setters
 * dereference the fields assigned in setUp, so the lookups there must have run before they are
 * reached. Click handling clears an error when its question is answered, the activity itself
 * watches the name, email and phone fields, and a MoneyTextWatcher owns the price field. onDestroy
 * unregisters the listeners and drops every view reference.
 */
package com.valletra.rentaoventa.ui.offer;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.model.complex.CER;
import com.valletra.rentaoventa.ui.base.BaseActivity;
import com.valletra.rentaoventa.ui.dialog.currency.CurrencySearchDialog;
import com.valletra.rentaoventa.ui.view.ExpandableTextView;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

public class OfferActivity extends BaseActivity<OfferMvpPresenter> implements OfferMvpView {

	private ExpandableTextView etvDisclosure;

	private ImageView ivImage,
			ivReadMore;

	private RadioButton rbVisit,
			rbNoVisit,
			rbHaveCoBuyer,
			rbHaveNoCoBuyer,
			rbCash,
			rbMortgageLoan,
			rbIsContingencySale,
			rbIsNoContingencySale;

	private TextView tvTypeOffer,
			tvAddress,
			tvPrice,
			tvErrorAlreadyVisited,
			tvErrorHaveCoBuyer,
			tvErrorPaymentTerms,
			tvErrorContingencySale,
			tvErrorAcceptTerms;

	private TextInputEditText tietCurrency;

	/**
	 * Receives currencies from setCurrencyList, opens when the currency field is clicked, and
	 * reports the pick through onSelectedItem.
	 */
	private CurrencySearchDialog currencyDialog;

	private TextInputLayout tilName,
			tilEmail,
			tilPhone,
			tilPrice,
			tilDetails;

	private CheckBox cbAcceptAgencyDisclosure;

	/**
	 * Formats the price field as it changes and supplies the int returned by getPrice.
	 */
	private MoneyTextWatcher monyTextWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offer);
		activeHomeBackButton();

		// Attached after setContentView because onAttach pushes the currency list, property
		// details and user contact data into the views.
		presenter = new OfferPresenter<>();
		presenter.onAttach(this);
	}

	@Override
	protected void setUp() {
		ivImage = findViewById(R.id.Offer_ivImage);
		tvTypeOffer = findViewById(R.id.Offer_tvTypeOffer);
		tvAddress = findViewById(R.id.Offer_tvAddress);
		tvPrice = findViewById(R.id.Offer_tvPrice);
		tietCurrency = findViewById(R.id.Offer_tietCurrency);
		tvErrorAlreadyVisited = findViewById(R.id.Offer_tvErrorHasVisited);
		rbVisit = findViewById(R.id.Offer_rbVisit);
		rbNoVisit = findViewById(R.id.Offer_rbNoVisit);
		tilPrice = findViewById(R.id.Offer_tilPrice);
		tilName = findViewById(R.id.Offer_tilName);
		tilEmail = findViewById(R.id.Offer_tilEmail);
		tilPhone = findViewById(R.id.Offer_tilPhone);
		tvErrorHaveCoBuyer = findViewById(R.id.Offer_tvErrorHaveCoBuyer);
		rbHaveCoBuyer = findViewById(R.id.Offer_rbHaveCoBuyer);
		rbHaveNoCoBuyer = findViewById(R.id.Offer_rbHaveNoCoBuyer);
		tvErrorPaymentTerms = findViewById(R.id.Offer_tvErrorPaymentTerms);
		rbCash = findViewById(R.id.Offer_rbCash);
		rbMortgageLoan = findViewById(R.id.Offer_rbMortgageLoan);
		tvErrorContingencySale = findViewById(R.id.Offer_tvErrorIsContingencySale);
		rbIsContingencySale = findViewById(R.id.Offer_rbIsContingencySale);
		rbIsNoContingencySale = findViewById(R.id.Offer_rbIsNoContingencySale);
		tilDetails = findViewById(R.id.Offer_tilDetails);
		etvDisclosure = findViewById(R.id.Offer_etvDisclosure);
		ivReadMore = findViewById(R.id.Offer_ivReadMore);
		cbAcceptAgencyDisclosure = findViewById(R.id.Offer_cbAcceptAgencyDisclosure);
		tvErrorAcceptTerms = findViewById(R.id.Offer_tvErrorAcceptTerms);

		etvDisclosure.setText(R.string.disclosure_content);

		// All three fields share this activity as their watcher; afterTextChanged tells them apart
		// by which Editable changed.
		tilName.getEditText().addTextChangedListener(this);
		tilEmail.getEditText().addTextChangedListener(this);
		tilPhone.getEditText().addTextChangedListener(this);

		// The price field gets its own watcher, which also clears that field's error, so it is not
		// registered with this activity.
		monyTextWatcher = new MoneyTextWatcher(tilPrice);
		tilPrice.getEditText().addTextChangedListener(monyTextWatcher);
		ivReadMore.setOnClickListener(this);
		currencyDialog = CurrencySearchDialog.getInstance();
	}

	/**
	 * Listeners are removed first, while the layouts are still reachable, and then every reference
	 * is set to null.
	 */
	private void onDetach() {
		tilPhone.getEditText().removeTextChangedListener(this);
		tilEmail.getEditText().removeTextChangedListener(this);
		tilName.getEditText().removeTextChangedListener(this);
		tilPrice.getEditText().removeTextChangedListener(monyTextWatcher);

		ivImage = null;
		tvTypeOffer = null;
		tvAddress = null;
		tvPrice = null;
		tietCurrency = null;
		currencyDialog = null;
		tvErrorAlreadyVisited = null;
		rbVisit = null;
		rbNoVisit = null;
		tilName = null;
		tilEmail = null;
		tilPhone = null;
		tilPrice = null;
		tvErrorHaveCoBuyer = null;
		rbHaveCoBuyer = null;
		rbHaveNoCoBuyer = null;
		tvErrorPaymentTerms = null;
		rbCash = null;
		rbMortgageLoan = null;
		tvErrorContingencySale = null;
		rbIsContingencySale = null;
		rbIsNoContingencySale = null;
		etvDisclosure = null;
		ivReadMore = null;
		cbAcceptAgencyDisclosure = null;
		tvErrorAcceptTerms = null;
	}

	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy so views are released while the activity is still alive.
		onDetach();
		super.onDestroy();
	}

	@Override
	public Bundle getBundle() {
		// Returns null when there are no extras, in which case the presenter skips filling the
		// screen.
		return getIntent() != null ? getIntent().getExtras() : null;
	}

	@Override
	public void setImage(String value) {
		// Loads the image from the given string, center-cropped into the header image.
		Glide.with(this).load(value).centerCrop().into(ivImage);
	}

	@Override
	public void setTypeOffer(String value) {
		tvTypeOffer.setText(value);
	}

	@Override
	public void setAddress(String value) {
		tvAddress.setText(value);
	}

	@Override
	public void setPrice(String value) {
		tvPrice.setText(value);
	}

	@Override
	public void setCurrency(String value) {
		tietCurrency.setText(value);
	}

	@Override
	public void setCurrencyList(List<CER> currencyList) {
		currencyDialog.addCurrencies(currencyList);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.Offer_btnSend:
				// The inherited flag is cleared before the presenter validates the form.
				hasInputErrorFocused = false;
				presenter.onSendClicked();
				break;
			case R.id.Offer_ivReadMore:
				// Shows the full disclosure text and removes the button that expanded it.
				etvDisclosure.expand();
				ivReadMore.setVisibility(View.GONE);
				break;
			// Picking either answer of a pair clears only that pair's error text.
			case R.id.Offer_rbHaveCoBuyer:
			case R.id.Offer_rbHaveNoCoBuyer:
				disableInputError(tvErrorHaveCoBuyer);
				break;
			case R.id.Offer_rbVisit:
			case R.id.Offer_rbNoVisit:
				disableInputError(tvErrorAlreadyVisited);
				break;
			case R.id.Offer_rbCash:
			case R.id.Offer_rbMortgageLoan:
				disableInputError(tvErrorPaymentTerms);
				break;
			case R.id.Offer_rbIsContingencySale:
			case R.id.Offer_rbIsNoContingencySale:
				disableInputError(tvErrorContingencySale);
				break;
			case R.id.Offer_cbAcceptAgencyDisclosure:
				disableInputError(tvErrorAcceptTerms);
				break;
			case R.id.Offer_tietCurrency:
				// Opens the currency picker with no tag.
				currencyDialog.show(getSupportFragmentManager(), null);
				break;
		}
	}

	@Override
	public boolean isAlreadyVisitedAnswered() {
		// Counts as answered when either option is checked.
		return rbVisit.isChecked() || rbNoVisit.isChecked();
	}

	@Override
	public void setErrorAlreadyVisited(int messageId) {
		setInputError(tvErrorAlreadyVisited, messageId);
	}

	@Override
	public boolean isAlreadyVisited() {
		// Also false when unanswered, so callers check isAlreadyVisitedAnswered first.
		return rbVisit.isChecked();
	}

	@Override
	public int getPrice() {
		// Returns 0 when the field is empty, which the presenter treats as a missing price.
		return monyTextWatcher.getValue();
	}

	@Override
	public void setErrorPrice() {
		setInputError(tilPrice, R.string.error_field_required);
	}

	@Override
	public String getCurrency() {
		return tietCurrency.getText().toString();
	}

	@Override
	public void setName(String value) {
		tilName.getEditText().setText(value);
	}

	@Override
	public void setEmail(String value) {
		tilEmail.getEditText().setText(value);
	}

	@Override
	public void setPhone(String value) {
		tilPhone.getEditText().setText(value);
	}

	@Override
	public boolean hasCoBuyerAnswered() {
		return rbHaveCoBuyer.isChecked() || rbHaveNoCoBuyer.isChecked();
	}

	@Override
	public void setErrorCoBuyer() {
		setInputError(tvErrorHaveCoBuyer, R.string.error_select_once);
	}

	@Override
	public boolean hasCoBuyer() {
		return rbHaveCoBuyer.isChecked();
	}

	@Override
	public boolean isPaymentTermsAnswered() {
		return rbCash.isChecked() || rbMortgageLoan.isChecked();
	}

	@Override
	public void setErrorPaymentTerms() {
		setInputError(tvErrorPaymentTerms, R.string.error_select_once);
	}

	@Override
	public boolean hasCashChecked() {
		// When the question is answered, false means the mortgage option is checked.
		return rbCash.isChecked();
	}

	@Override
	public boolean isContigencySaleAswered() {
		return rbIsContingencySale.isChecked() || rbIsNoContingencySale.isChecked();
	}

	@Override
	public void setErrorContigencySale() {
		setInputError(tvErrorContingencySale, R.string.error_select_once);
	}

	@Override
	public boolean isContigencySale() {
		return rbIsContingencySale.isChecked();
	}

	@Override
	public String getDescription() {
		return tilDetails.getEditText().getText().toString();
	}

	@Override
	public boolean hasAcceptTerms() {
		return cbAcceptAgencyDisclosure.isChecked();
	}

	@Override
	public void setErrorAcceptTerms() {
		setInputError(tvErrorAcceptTerms, R.string.error_acept_terms);
	}

	@Override
	public void backToLastActivity() {
		// Shows the success message, then closes the screen.
		showMessage(R.string.offer_make_sucessfull);
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable value) {
		// Compares by reference against each field's Editable, and clears an error only when one
		// is shown.
		if (value == tilName.getEditText().getText()) {
			if (tilName.isErrorEnabled()) {
				disableInputError(tilName);
			}
		} else if (value == tilEmail.getEditText().getText()) {
			if (tilEmail.isErrorEnabled()) {
				disableInputError(tilEmail);
			}
		} else if (value == tilPhone.getEditText().getText()) {
			if (tilPhone.isErrorEnabled()) {
				disableInputError(tilPhone);
			}
		}
	}

	@Override
	public void onSelectedItem(String value) {
		// The picked currency goes into the field that getCurrency reads when the offer is sent.
		tietCurrency.setText(value);
	}
}
