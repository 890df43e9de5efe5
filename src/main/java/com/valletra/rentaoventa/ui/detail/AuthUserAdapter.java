/*
 * Shows each AuthUser as a business card under a cap overlay. The first tap on the cap hides it
 * and marks the holder as revealed; only then do the phone, email and WhatsApp icons call the
 * listener. Each click builds an Interactions wrapper around an Interaction keyed by the row's
 * bcId, and reports whether that card is active.
 */
package com.valletra.rentaoventa.ui.detail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.enums.ModelTypeEnum;
import com.valletra.rentaoventa.data.db.enums.TypeEnum;
import com.valletra.rentaoventa.data.db.model.manage.AuthUser;
import com.valletra.rentaoventa.data.db.model.manage.BCard;
import com.valletra.rentaoventa.data.db.model.manage.Interaction;
import com.valletra.rentaoventa.data.db.model.manage.Interactions;
import com.fenritor.businesscard.BCardView;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class AuthUserAdapter extends RecyclerView.Adapter<AuthUserAdapter.AuthUserViewHolder> {

  private final AuthUserAdapterListener listener;
  private final ArrayList<AuthUser> list;

  public interface AuthUserAdapterListener {

    void onClickAuthUser(Interactions interactions);

    void onEmailClicked(AuthUser authUser, Interactions interactions, boolean isBCardActive);

    void onPhoneClicked(String phone, Interactions interactions, boolean isBCardActive);

    void onWhatsAppClicked(String whatsApp, Interactions interactions, boolean isBCardActive);

    RequestManager getGlideInstance();
  }

  public AuthUserAdapter(AuthUserAdapterListener listener) {
    this.list = new ArrayList<>();
    this.listener = listener;
  }

  @NonNull
  @Override
  public AuthUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
    return new AuthUserViewHolder(
      LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_bc_agent, parent, false)
    );
  }

  @Override
  public void onBindViewHolder(@NonNull AuthUserViewHolder holder, int position) {
    holder.bindView(this.list.get(position));
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  /**
   * Appends to the existing rows instead of replacing them; null or empty input returns without a
   * redraw.
   */
  public void addAll(List<AuthUser> list) {
    if (list == null || list.size() == 0) return;
    this.list.addAll(list);
    this.notifyDataSetChanged();
  }

  public class AuthUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final BCardView bCardView;
    private final View vPhone, vEmail, vWhatsApp;
    private ImageView ivCap;
    private TextView tvCap;
    private RelativeLayout rlRoot;
    private AuthUser authUser;
    /**
     * False until the cap of the currently bound row is tapped; it gates the three contact
     * callbacks.
     */
    private boolean isEventClickBCard;

    public AuthUserViewHolder(View itemView) {
      super(itemView);

      bCardView = itemView.findViewById(R.id.ItemBC_bvBCard);
      vPhone = itemView.findViewById(R.id.ItemBC_ivAgentContactPhone);
      vEmail = itemView.findViewById(R.id.ItemBC_ivAgentContactEmail);
      vWhatsApp = itemView.findViewById(R.id.ItemBC_ivAgentContactWhatsapp);
      ivCap = itemView.findViewById(R.id.ItemBC_ivCap);
      rlRoot = itemView.findViewById(R.id.ItemBC_rlRoot);
      tvCap = itemView.findViewById(R.id.ItemBC_tvCap);

      // Set for every holder here, but bindView replaces the three contact listeners row by row.
      ivCap.setOnClickListener(this);
      vPhone.setOnClickListener(this);
      vEmail.setOnClickListener(this);
      vWhatsApp.setOnClickListener(this);
    }

    public void bindView(AuthUser _authUser) {
      this.authUser = _authUser;
      // A recycled holder starts capped again for its new row.
      this.isEventClickBCard = false;
      ivCap.setVisibility(View.VISIBLE);
      tvCap.setVisibility(View.VISIBLE);

      BCard bCard;
      // A stored card thumbnail wins, and the card is drawn from that background alone. Otherwise
      // a default card is filled from the user's fields, with each empty field set to null on the
      // card; work position and web site are always cleared.
      if (!TextUtils.isEmpty(authUser.getThumbnailBC())) {
        bCard = BCard.getBCardWithBackground(authUser.getThumbnailBC());
      } else {
        bCard = BCard.getDefaultBCard();
        if (!TextUtils.isEmpty(authUser.getImage()))
          bCard.getLogo().setThumbnail(authUser.getImage());
        else
          bCard.setLogo(null);

        if (!TextUtils.isEmpty(authUser.getCompanyName()))
          bCard.getCompanyName().setText(authUser.getCompanyName());
        else
          bCard.setCompanyName(null);

        if (!TextUtils.isEmpty(authUser.getName()))
          bCard.getName().setText(authUser.getName());
        else
          bCard.setName(null);

        bCard.setWorkPosition(null);

        // The presence check uses the full WhatsApp value, while the card gets the WhatsApp number
        // and its country code set separately.
        if (!TextUtils.isEmpty(authUser.getFullWhatsApp())) {
          bCard.getWhatsApp().setText(authUser.getWhatsApp());
          bCard.setCountryCode(authUser.getWhatsCode());
        } else {
          bCard.setWhatsApp(null);
        }

        if (!TextUtils.isEmpty(authUser.getEmail()))
          bCard.getEmail().setText(authUser.getEmail());
        else
          bCard.setEmail(null);

        bCard.setWebSite(null);
      }
      bCardView.load(bCard);

      // An icon whose contact value is empty gets no click listener, so tapping it does nothing
      // for this row.
      vPhone.setOnClickListener(TextUtils.isEmpty(authUser.getPhone()) ? null : this);
      vEmail.setOnClickListener(TextUtils.isEmpty(authUser.getEmail()) ? null : this);
      vWhatsApp.setOnClickListener(TextUtils.isEmpty(authUser.getWhatsApp()) ? null : this);

      // Sized from the root layout's declared width and height, replacing the params the cap had
      // from the layout file.
      ivCap.setLayoutParams(new RelativeLayout.LayoutParams(rlRoot.getLayoutParams().width, rlRoot.getLayoutParams().height));
    }

    @Override
    public void onClick(View view) {

      // The Interaction starts with type NONE and is retyped in the chosen branch before it is
      // wrapped.
      Interactions interactions = new Interactions();
      Interaction interaction = new Interaction(
        list.get(getAdapterPosition()).getBcId(),
        ModelTypeEnum.CARD,
        TypeEnum.NONE
      );
      // Example: a bcId of null or 0L makes isBCardActive false, and a bcId of 42 makes it true.
      boolean isBCardActive = list.get(getAdapterPosition()).getBcId() != null
        && !list.get(getAdapterPosition()).getBcId().equals(0L);

      switch (view.getId()) {
        case R.id.ItemBC_ivAgentContactPhone:
          // Before the cap is tapped, contact taps are ignored.
          if (isEventClickBCard) {
            interaction.setType(TypeEnum.PHONE);
            interactions.setInteractions(interaction);
            // The phone callback gets the full phone number, while the email callback gets the
            // whole AuthUser.
            listener.onPhoneClicked(authUser.getFullPhone(), interactions, isBCardActive);
          }
          break;
        case R.id.ItemBC_ivAgentContactEmail:
          if (isEventClickBCard) {
            interaction.setType(TypeEnum.EMAIL);
            interactions.setInteractions(interaction);
            listener.onEmailClicked(authUser, interactions, isBCardActive);
          }
          break;
        case R.id.ItemBC_ivAgentContactWhatsapp:
          if (isEventClickBCard) {
            interaction.setType(TypeEnum.PHONE);
            interactions.setInteractions(interaction);
            listener.onWhatsAppClicked(authUser.getFullWhatsApp(), interactions, isBCardActive);
          }
          break;
        case R.id.ItemBC_ivCap:
          // A second cap tap does nothing, since the cap is GONE after the first. Example: with
          // bcId 0 the cap is still removed, but onClickAuthUser is not called and no interaction
          // is reported.
          if (!isEventClickBCard) {
            this.isEventClickBCard = true;
            ivCap.setVisibility(View.GONE);
            tvCap.setVisibility(View.GONE);
            if (isBCardActive) {
              interaction.setType(TypeEnum.CLICKAGENT);
              interactions.setInteractions(interaction);
              listener.onClickAuthUser(interactions);
            }
          }
          break;
      }
    }
  }
}
