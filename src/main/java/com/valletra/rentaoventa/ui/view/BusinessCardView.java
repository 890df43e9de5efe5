/*
 * Shows a contact card with a profile image loaded by Glide, a company, a name, and phone, email
 * and website rows whose icons hide when the value is empty. Every constructor inflates the same
 * layout into this LinearLayout and looks up the child views, so the setters work any time after
 * construction. A tap on the share icon is reported to the hosting Context, which is cast to
 * BusinessCardListener while the view is built.
 */
package com.valletra.rentaoventa.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletra.rentaoventa.R;
import com.bumptech.glide.Glide;

/**
 * Business card view
 */
public class BusinessCardView extends LinearLayout implements View.OnClickListener {
    private ImageView ivProfile;
    private TextView tvCompany;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvEmail;
    private TextView tvWebsite;
    private ImageView ivIconPhone;
    private ImageView ivIconEmail;
    private ImageView ivIconWebsite;
    private ImageView ivShare;

    /**
     * This comes from getContext(), so the view only works inside a Context that implements
     * BusinessCardListener. Any other host fails with ClassCastException during construction.
     */
    private BusinessCardListener listener;

    public BusinessCardView(Context context) {
        super(context);
        initControl(context);
    }

    public BusinessCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControl(context);
    }

    public BusinessCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initControl(context);
    }

    public BusinessCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initControl(context);
    }

    private void initControl(Context context) {
        // Inflate
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // which is why the findViewById calls below can find them.
        inflater.inflate(R.layout.layout_businesscardview, this);

        // Views
        ivProfile = findViewById(R.id.BusinessCardView_ivProfileImage);
        tvCompany = findViewById(R.id.BusinessCardView_tvCompany);
        tvName = findViewById(R.id.BusinessCardView_tvName);
        ivIconPhone = findViewById(R.id.BusinessCardView_ivPhone);
        tvPhone = findViewById(R.id.BusinessCardView_tvPhone);
        ivIconEmail = findViewById(R.id.BusinessCardView_ivEmail);
        tvEmail = findViewById(R.id.BusinessCardView_tvEmail);
        ivIconWebsite = findViewById(R.id.BusinessCardView_ivWebSite);
        tvWebsite = findViewById(R.id.BusinessCardView_tvWebsite);
        ivShare = findViewById(R.id.BusinessCardView_ivShareCard);
        // Only the share icon is wired to this view's onClick, so each call to onClick means a
        // share tap.
        ivShare.setOnClickListener(this);

        // Listener
        listener = (BusinessCardListener)getContext();
    }

    public void setImage(String imageUrl) {
        // If the load fails, the foto_perfil drawable is shown in place of the image.
        Glide.with(this)
                .load(imageUrl)
                .error(R.drawable.foto_perfil)
                .into(ivProfile);
    }

    public void setCompany(String company) {
        tvCompany.setText(company);
    }

    public void setName(String name) {
        tvName.setText(name);
    }

    public void setPhone(String phone) {
        // A null or empty phone hides only the icon; the text is still set, so the TextView stays
        // in place with nothing in it. setEmail and setWebsite follow the same pattern.
        ivIconPhone.setVisibility(TextUtils.isEmpty(phone) ? GONE : VISIBLE);
        tvPhone.setText(phone);
    }

    public void setEmail(String email) {
        ivIconEmail.setVisibility(TextUtils.isEmpty(email) ? GONE : VISIBLE);
        tvEmail.setText(email);
    }

    public void setWebsite(String website) {
        ivIconWebsite.setVisibility(TextUtils.isEmpty(website) ? GONE : VISIBLE);
        tvWebsite.setText(website);
    }

    @Override
    public void onClick(View v) {
        listener.onShareBcClicked();
    }

    /**
     * The hosting Context implements this; see the listener field.
     */
    public interface BusinessCardListener {
        void onShareBcClicked();
    }
}
