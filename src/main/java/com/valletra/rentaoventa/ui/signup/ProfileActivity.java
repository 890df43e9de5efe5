/*
 * Screen that shows and edits a user's profile form: name, last name, email, phone and WhatsApp
 * numbers with country codes, password, terms acceptance and a round profile image. It is the view
 * half of an MVP pair. The presenter created in onCreate fills fields through the setters, reads
 * them through the getters and marks invalid input through the error setters. Clicks from the
 * fields and the button all land in one onClick, which saves through the presenter or opens the
 * terms page, the change-password dialog, the shared country-code selector or the image options
 * dialog. Picking a camera or gallery image starts CropImageActivity with request code 22, and
 * onActivityResult hands the resulting file path back to the presenter.
 */
package com.valletra.rentaoventa.ui.signup;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.enums.OptionsImageEnum;
import com.valletra.rentaoventa.ui.base.BaseActivity;
import com.valletra.rentaoventa.ui.dialog.countrycode.CountryCodeSelectorDialog;
import com.valletra.rentaoventa.ui.others.CropImageActivity;
import com.valletra.rentaoventa.ui.others.WebViewActivity;
import com.valletra.rentaoventa.utils.Constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ProfileActivity extends BaseActivity<ProfileMvpPresenter> implements ProfileMvpView, CountryCodeSelectorDialog.CountryCodeSelectorListener, CompoundButton.OnCheckedChangeListener {

    /**
     * One selector dialog serves both the phone code and the WhatsApp code fields; isWhatsAppCode
     * tells onSelectedItem which field opened it.
     */
    private CountryCodeSelectorDialog codeSelectorDialog;
    private boolean isWhatsAppCode;
    /**
     * Holds whichever dialog was shown last, the image options or the change-password dialog, so
     * onDestroy can dismiss it; showing one replaces the reference to the other.
     */
    private AlertDialog alert;
    private ImageView ivProfileImage;
    private TextInputLayout tilName, tilLasName, tilEmail, tilPhoneCode, tilPhoneNumber, tilWhatsappCode, tilWhatsappNumber, tilPassword, tilRPassword;
    private View llTerms, tvErrorTerms;
    private CheckBox cbTerms;
    private Button btnSaveChange;

    /**
     * Kept as fields so onDestroy can remove the same watcher instances that setUp added.
     */
    private CustomTextWatcher twName, twLastName, twEmail, twWhatsAppCode, twWhatsAppNumber, twPassword, twRPasword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        activeHomeBackButton();
        presenter = new ProfilePresenter();
        // onAttach gives this activity to the presenter as its view; every presenter call in this
        // class depends on it.
        presenter.onAttach(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (requestCode == 22) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                // The cropper returns the picture as a Uri in the "URI" extra; only its path is
                // used, as an absolute file path for the presenter.
                Uri uri = data.getExtras().getParcelable("URI");
                if (uri != null) {
                    File f = new File(uri.getPath());
                    presenter.updateImageProfile(f.getAbsolutePath());
                }
            } else if (resultCode == CropImageActivity.RESULT_IMAGE_ERROR) {
                // Result code -2 signals that the cropper failed to load the image
                Toast.makeText(this, R.string.error_with_resource, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        ivProfileImage = null;
        // Watchers are detached while the layouts are still referenced; once the fields below are
        // nulled there is no handle left to remove them.
        tilName.getEditText().removeTextChangedListener(twName);
        tilLasName.getEditText().removeTextChangedListener(twLastName);
        tilEmail.getEditText().removeTextChangedListener(twEmail);
        tilWhatsappCode.getEditText().removeTextChangedListener(twWhatsAppCode);
        tilWhatsappNumber.getEditText().removeTextChangedListener(twWhatsAppNumber);
        tilPassword.getEditText().removeTextChangedListener(twPassword);
        tilRPassword.getEditText().removeTextChangedListener(twRPasword);
        tilName = null;
        tilLasName = null;
        tilEmail = null;
        tilPhoneNumber = null;
        tilPassword = null;
        tilRPassword = null;
        llTerms = null;
        cbTerms = null;
        tvErrorTerms = null;
        btnSaveChange = null;
        twName = null;
        twLastName = null;
        twEmail = null;
        twWhatsAppNumber = null;
        twPassword = null;
        twRPasword = null;
        // A dialog still showing when the activity is destroyed leaks its window, so it is
        // dismissed before the reference is dropped.
        if (alert != null) {
            if (alert.isShowing()) {
                alert.dismiss();
            }
            alert = null;
        }
        if (codeSelectorDialog != null) {
            // The selector is a dialog fragment, so isVisible rather than isShowing tells whether
            // it is on screen.
            if (codeSelectorDialog.isVisible()) {
                codeSelectorDialog.dismiss();
            }
            codeSelectorDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void setUp() {
        ivProfileImage = findViewById(R.id.SignUp_ivProfileImage);
        tilName = findViewById(R.id.SignUp_tilName);
        tilLasName = findViewById(R.id.SignUp_tilLastName);
        tilEmail = findViewById(R.id.SignUp_tilEmail);
        tilPhoneCode = findViewById(R.id.SignUp_tilPhoneCode);
        tilPhoneNumber = findViewById(R.id.SignUp_tilPhoneNumber);
        tilWhatsappCode = findViewById(R.id.SignUp_tilWhatsappCode);
        tilWhatsappNumber = findViewById(R.id.SignUp_tilWhatsappNumber);
        tilPassword = findViewById(R.id.SignUp_tilPassword);
        tilRPassword = findViewById(R.id.SignUp_tilRepeatPassword);
        llTerms = findViewById(R.id.SignUp_llTermsAndCond);
        cbTerms = findViewById(R.id.SignUpActivity_cbAcceptTermsAndCond);
        // Checking the box clears the terms error through onCheckedChanged.
        cbTerms.setOnCheckedChangeListener(this);
        tvErrorTerms = findViewById(R.id.SignUpActivity_tvErrorTerms);
        btnSaveChange = findViewById(R.id.SignUpActivity_btnCreateAccount);
        // Each watcher knows its own layout so it can clear that layout's error; the phone code
        // and phone number fields get no watcher, so their errors stay until set again.
        twName = new CustomTextWatcher(tilName);
        twLastName = new CustomTextWatcher(tilLasName);
        twEmail = new CustomTextWatcher(tilEmail);
        twWhatsAppCode = new CustomTextWatcher(tilWhatsappCode);
        twWhatsAppNumber = new CustomTextWatcher(tilWhatsappNumber);
        twPassword = new CustomTextWatcher(tilPassword);
        twRPasword = new CustomTextWatcher(tilRPassword);
        tilName.getEditText().addTextChangedListener(twName);
        tilLasName.getEditText().addTextChangedListener(twLastName);
        tilEmail.getEditText().addTextChangedListener(twEmail);
        tilWhatsappCode.getEditText().addTextChangedListener(twWhatsAppCode);
        tilWhatsappNumber.getEditText().addTextChangedListener(twWhatsAppNumber);
        tilPassword.getEditText().addTextChangedListener(twPassword);
        tilRPassword.getEditText().addTextChangedListener(twRPasword);
        // The activity is the click listener; this button's id reaches the onClick case that calls
        // presenter.saveChanges.
        btnSaveChange.setOnClickListener(this);
        // The default drawable is shown, circle-cropped, until the presenter supplies an image
        // through setProfileImage.
        Glide.with(this).load(R.drawable.foto_perfil).apply(new RequestOptions().circleCrop()).into(ivProfileImage);
        codeSelectorDialog = CountryCodeSelectorDialog.getInstance();
    }

    @Override
    public void setProfileImage(String image) {
        // TextUtils.isEmpty covers both null and "", so either falls back to the default drawable;
        // any other string is given to Glide to load.
        if (TextUtils.isEmpty(image)) {
            Glide.with(this).load(R.drawable.foto_perfil).apply(new RequestOptions().circleCrop()).into(ivProfileImage);
        } else {
            Glide.with(this).load(image).apply(new RequestOptions().circleCrop()).into(ivProfileImage);
        }
    }

    @Override
    public void setName(String value) {
        tilName.getEditText().setText(value);
    }

    @Override
    public String getName() {
        return tilName.getEditText().getText().toString();
    }

    @Override
    public void setErrorName() {
        setInputError(tilName, R.string.error_field_required);
    }

    @Override
    public void setLastName(String value) {
        tilLasName.getEditText().setText(value);
    }

    @Override
    public String getLastName() {
        return tilLasName.getEditText().getText().toString();
    }

    @Override
    public void setErrorLastName() {
        setInputError(tilLasName, R.string.error_field_required);
    }

    @Override
    public void setEmail(String email) {
        tilEmail.getEditText().setText(email);
    }

    @Override
    public void setEmailEnabled(boolean enabled) {
        tilEmail.setEnabled(enabled);
    }

    @Override
    public String getEmail() {
        return tilEmail.getEditText().getText().toString();
    }

    @Override
    public void setErrorEmail(int res) {
        setInputError(tilEmail, res);
    }

    @Override
    public void setPhoneCode(String value) {
        // A null code leaves the field as it is; "52" is shown as "+52".
        if (value == null) {
            return;
        }
        tilPhoneCode.getEditText().setText(String.format("+%s", value));
    }

    @Override
    public void setPhoneNumber(String value) {
        tilPhoneNumber.getEditText().setText(value);
    }

    @Override
    public String getPhoneNumber() {
        return tilPhoneNumber.getEditText().getText().toString();
    }

    @Override
    public void setErrorPhoneNumber() {
        setInputError(tilPhoneNumber, R.string.error_invalid_phone_number);
    }

    @Override
    public void setWhatsAppCode(String value) {
        // A null code leaves the field unchanged.
        if (value == null) {
            return;
        }
        // "52" is shown as "+52", whatever the field showed before; a value that already has its
        // "+" is shown as it is.
        if (tilWhatsappCode.getEditText() != null && value.contains("+")) {
            tilWhatsappCode.getEditText().setText(value);
        } else {
            tilWhatsappCode.getEditText().setText(String.format("+%s", value));
        }
    }

    @Override
    public void setErrorWhatsappCodeNumber() {
        setInputError(tilWhatsappCode, R.string.error_field_required);
    }

    @Override
    public void setWhatsappNumber(String value) {
        tilWhatsappNumber.getEditText().setText(value);
    }

    @Override
    public String getWhatsappNumber() {
        return tilWhatsappNumber.getEditText().getText().toString();
    }

    @Override
    public void setErrorWhatsappNumber() {
        setInputError(tilWhatsappNumber, R.string.error_invalid_phone_number);
    }

    @Override
    public void setPassword(String value) {
        tilPassword.getEditText().setText(value);
    }

    @Override
    public String getPassword() {
        return tilPassword.getEditText().getText().toString();
    }

    @Override
    public void setErrorPassword(int res) {
        setInputError(tilPassword, res);
    }

    @Override
    public void setPasswordFieldConfig(int res, boolean signUp){
        // The hint comes from a string resource. With signUp false the field can't be focused, so
        // no keyboard opens, and a click goes to this activity's onClick instead. With signUp true
        // the click listener is cleared and typing works.
        tilPassword.setHint(getString(res));
        tilPassword.getEditText().setOnClickListener(signUp ? null : this);
        tilPassword.getEditText().setFocusable(signUp);
        if(!signUp){
            // Without a way to type, the end icon has nothing to act on, so it is removed; with
            // signUp true the layout's existing icon mode is kept.
            tilPassword.setEndIconMode(TextInputLayout.END_ICON_NONE);
        }
    }

    @Override
    public void setRPassword(String value) {
        tilRPassword.getEditText().setText(value);
    }

    @Override
    public String getRPassword() {
        return tilRPassword.getEditText().getText().toString();
    }

    @Override
    public void setErrorRPassword(int res) {
        setInputError(tilRPassword, res);
    }

    @Override
    public void setRPasswordVisibility(boolean show) {
        tilRPassword.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean getCheckedTerms() {
        return cbTerms.isChecked();
    }

    @Override
    public void setCheckedTerms(boolean checked) {
        cbTerms.setChecked(checked);
    }

    @Override
    public void changeTitle(int resString) {
        setTitle(resString);
    }

    @Override
    public void setErrorTerms(boolean show) {
        tvErrorTerms.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTermsVisibility(boolean show) {
        llTerms.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTextToConfirmationButton(int res) {
        // The button is made visible here as well, so the presenter's choice of label is what
        // shows it.
        btnSaveChange.setVisibility(View.VISIBLE);
        btnSaveChange.setText(res);
    }

    private void displayOptionsImage() {
        // The option labels come from a string array; the tapped position is later mapped to
        // OptionsImageEnum, so the array order must match what getFromOrdinal returns.
        ArrayList<String> options = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.options_image_array)));
        if (!presenter.hasImageProfile()) {
            // With no profile image the last entry is dropped, so the list offers one fewer
            // choice; for example, three labels become two and positions 0 and 1 still map as
            // before.
            options.remove(options.size() - 1);
        }
        alert = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.select_one))
                .setCancelable(false)
                .setItems(options.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OptionsImageEnum option = OptionsImageEnum.getFromOrdinal(which);
                        switch (option) {
                            case FROM_CAMERA:
                                Intent intent = new Intent(ProfileActivity.this, CropImageActivity.class);
                                // The camera case passes origin 2 and the gallery case passes
                                // origin 1, both with a 1:1 crop ratio; request code 22 is the one
                                // onActivityResult checks.
                                intent.putExtra(Constants.OriginImage, 2);
                                intent.putExtra(Constants.RatioX, 1);
                                intent.putExtra(Constants.RatioY, 1);
                                startActivityForResult(intent, 22);
                                break;
                            case FROM_GALLERY:
                                Intent i = new Intent(ProfileActivity.this, CropImageActivity.class);
                                i.putExtra(Constants.OriginImage, 1);
                                i.putExtra(Constants.RatioX, 1);
                                i.putExtra(Constants.RatioY, 1);
                                startActivityForResult(i, 22);
                                break;
                            case DELETE:
                                // A null path asks the presenter to remove the current image.
                                presenter.updateImageProfile(null);
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }

                })
                .setNegativeButton(getString(R.string.cancel), null)
                .create();
        alert.show();
    }

    /**
     * Builds the change-password dialog from its own layout. The fields are final locals, so the
     * click handler created in onShow can read them.
     */
    private void showUpdatePasswordDialog() {
        View view = getLayoutInflater().inflate(R.layout.layout_dialog_update_password, null);
        final EditText etCurrentPassword = view.findViewById(R.id.UpdatePassword_etCurrentPassword);
        final EditText etPassword = view.findViewById(R.id.UpdatePassword_et1);
        final EditText etRepeatPassword = view.findViewById(R.id.UpdatePassword_et2);
        final TextInputLayout password = view.findViewById(R.id.UpdatePassword_tilPassword);
        final TextInputLayout repeatPassword = view.findViewById(R.id.UpdatePassword_tilRepeatPassword);
        final TextInputLayout currentPassword = view.findViewById(R.id.UpdatePassword_currentPassword);
        alert = new AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.update_password).setView(view)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(R.string.accept, null).create();
        alert.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Replacing the button's own click listener keeps the dialog open when validation
                // fails; it closes only through the alert.dismiss() call below.
                Button button = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Checks run in order: current password first, then both new fields
                        // non-empty, then equal. For example, "abc" and "abd" pass the first two
                        // checks and end with the mismatch error on the repeat field.
                        if (presenter.hasInputCorrectPassword(etCurrentPassword.getText().toString())) {
                            currentPassword.setError(null);
                            if (!etPassword.getText().toString().isEmpty() && !etRepeatPassword.getText().toString().isEmpty()) {
                                if (etPassword.getText().toString().equals(etRepeatPassword.getText().toString())) {
                                    alert.dismiss();
                                    presenter.updatePassword(etPassword.getText().toString());
                                } else {
                                    // Both errors are cleared first so a "required" error left
                                    // from an earlier tap does not stay on the first field.
                                    password.setError(null);
                                    repeatPassword.setError(null);
                                    repeatPassword.setError(getString(R.string.paswords_not_equals));
                                }
                            } else {
                                password.setError(getResources().getString(R.string.error_field_required));
                                repeatPassword.setError(getResources().getString(R.string.error_field_required));
                            }
                        } else {
                            currentPassword.setError(getString(R.string.incorrect_current_paswords));
                        }
                    }
                });
            }
        });
        alert.show();
    }

    @Override
    public void goBackToLastActivity() {
        // RESULT_OK tells the activity that started this screen that it ended through the
        // presenter's flow.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View view) {
        // All clickable views share this handler; the view's id picks the action, and ids with no
        // case are ignored.
        switch (view.getId()) {
            case R.id.SignUpActivity_btnCreateAccount:
                presenter.saveChanges();
                break;
            case R.id.SignUpActivity_tvTermsAndConditions:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("UrlToLoabObject", String.format("%s%s", "https://www.app-host.example", Constants.TermsAndConditionsPath));
                startActivity(intent);
                break;
            case R.id.SignUp_etPassword:
                showUpdatePasswordDialog();
                break;
            case R.id.SignUp_etPhoneCode:
                // The flag is set before the selector opens, so the code chosen later is routed to
                // the phone code.
                isWhatsAppCode = false;
                codeSelectorDialog.show(getSupportFragmentManager());
                break;
            case R.id.SignUp_etWhatsappCode:
                codeSelectorDialog.show(getSupportFragmentManager());
                isWhatsAppCode = true;
                break;
            case R.id.SignUp_ivProfileImage:
                displayOptionsImage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelectedItem(String phoneCode) {
        // The flag set by the last code-field click decides which presenter update receives the
        // chosen code.
        if (isWhatsAppCode) {
            presenter.updateWhatsAppCode(phoneCode);
        } else {
            presenter.updatePhoneCode(phoneCode);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only checking the box clears the error; unchecking never shows it, so the error appears
        // only when the presenter calls setErrorTerms(true).
        if (compoundButton.getId() == R.id.SignUpActivity_cbAcceptTermsAndCond) {
            if (isChecked) {
                setErrorTerms(false);
            }
        }
    }

    /**
     * Clears a field's error as soon as its text changes. It works only after edits, so the before
     * and during callbacks are left empty.
     */
    private class CustomTextWatcher implements TextWatcher {

        private final TextInputLayout view;

        public CustomTextWatcher(TextInputLayout view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }


        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The error is cleared only if it is enabled, which avoids calling disableInputError
            // on every keystroke of a valid field.
            if (view.isErrorEnabled()) {
                disableInputError(view);
                // A password mismatch involves both fields, so editing either one clears the
                // errors on both.
                if(view == tilPassword){
                    disableInputError(tilRPassword);
                }
                if(view == tilRPassword){
                    disableInputError(tilPassword);
                }
            }
        }
    }
}
