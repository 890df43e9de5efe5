/*
 * Shows one property's details. onCreateView inflates the layout and binds and configures every
 * view in setUp, then creates a DetailFragmentPresenter and attaches this fragment, so views exist
 * before the presenter can call any setter. The presenter fills the screen through the
 * DetailFragmentMvpView methods, while onClick turns taps into presenter calls or direct gallery
 * launches. Ids, close, activity results and the request-info dialog go to the
 * DetailFragmentListener passed to newInstance, held only in a field. A presenter flag,
 * isEventClickBCard, set by the first tap on ivCap, decides whether the agent contact buttons
 * respond.
 */
package com.valletra.rentaoventa.ui.detail.fargment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.BaseFragment;
import com.valletra.rentaoventa.ui.detail.tour_virtual.TourVirtualActivity;
import com.valletra.rentaoventa.ui.gallery.GalleryActivity;
import com.valletra.rentaoventa.ui.login.LogInActivity;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.fenritor.businesscard.BCardView;
import com.fenritor.businesscard.SimpleBCard;
import com.bumptech.glide.Glide;

public class DetailFragment extends BaseFragment implements DetailFragmentMvpView {

    public static final String TAG = "DetailFragment";
    /**
     * Request code for the login screen started by gotoLogIn; its result comes back through
     * onActivityResult and is passed on to the listener.
     */
    public static final int RC_LOG_IN = 1001;

    /**
     * Null until onCreateView runs, so onRefresh and updateFavorite need the view to have been
     * created first.
     */
    private DetailFragmentMvpPresenter<DetailFragmentMvpView> presenter;
    private ImageView ivType;
    private ImageView ivImage;
    private ViewPager2 vpImages;
    /**
     * Sized to rlRoot's measured size in loadBCardView and hidden together with tvCap on its first
     * tap; resetCap shows both again.
     */
    private ImageView ivCap;
    private ImageView ivLike;
    private ImageView ivClose;
    private TextView tvTypeAndOffering;
    private TextView btnRequestInfo;
    private TextView tvPrice;
    private TextView tvAddress;
    private TextView tvPropertyDescription;
    private LinearLayout llShare;
    private LinearLayout llLike;
    private LinearLayout llStreetView;
    private LinearLayout llDirections;
    private LinearLayout llBuroRentas;
    private LinearLayout llLandFeature;
    private LinearLayout llSectionTourVirtual;
    private RecyclerView rvAbstractFeatures;
    private RecyclerView rvFeatures;
    private RecyclerView rvAmenities;
    private RecyclerView rvLandFeatures;
    private TextView tvBuroRentasDetail;
    private Button tvImage360;
    private Button tvVideo;
    private TextView tvSku;
    private TextView tvCap;
    private RecyclerView rvAuthAgentsList;
    private LinearLayout llAuthAgent;
    private ImageView ivAgentContactPhone;
    private ImageView ivAgentContactWhatsapp;
    private ImageView ivAgentContactEmail;
    private ConstraintLayout clTourVirtual;
    private AlertDialog alert;
    private LinearLayout llAmenities;
    private LinearLayout llFeatures;
    private BCardView bvBCard;
    private RelativeLayout rlRoot;

    private DetailFragmentListener listener;

    /**
     * The listener is set directly on the new instance; no arguments Bundle is used.
     */
    public static DetailFragment newInstance(DetailFragmentListener listener) {
        DetailFragment fragment = new DetailFragment();
        fragment.setListener(listener);
        return fragment;
    }


    /**
     * Iterface
     */
    public interface DetailFragmentListener {
        /**
         * The property and user ids reach the presenter only through this listener, via this
         * fragment's getIdProperty and getIdUser.
         */
        long getIdProperty();

        long getIdUser();

        void updateViewDetail();

        void showRequestInfoDialogSave(long mIdUser, Long mIdProperty);

        void dismitDetailFragment();

        /**
         * Receives every result delivered to this fragment, including the one for RC_LOG_IN.
         */
        void onActivityResultFragment(int requestCode, int resultCode, Intent data);

        void onClickClose();

    }

    public void setListener(DetailFragmentListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.layout_detail_fragment, container, false);

        // Views must be bound here before the presenter is attached, since its calls dereference
        // these fields.
        setUp(view);

        presenter = new DetailFragmentPresenter<>();
        presenter.onAttach(this);

        return view;
    }

    @Override
    protected void setUp(View view) {
        ivType = view.findViewById(R.id.DetailFragment_ivType);
        ivImage = view.findViewById(R.id.DetailFragment_ivImage);
        ivCap = view.findViewById(R.id.DetailFragment_ivCap);
        ivLike = view.findViewById(R.id.DetailFragment_ivLike);
        ivClose = view.findViewById(R.id.DetailFragment_ivClose);
        ivAgentContactEmail = view.findViewById(R.id.DetailFragment_ivAgentContactEmail);
        ivAgentContactPhone = view.findViewById(R.id.DetailFragment_ivAgentContactPhone);
        ivAgentContactWhatsapp = view.findViewById(R.id.DetailFragment_ivAgentContactWhatsapp);
        tvTypeAndOffering = view.findViewById(R.id.DetailFragment_tvTypeAndOffering);
        tvPrice = view.findViewById(R.id.DetailFragment_tvPrice);
        btnRequestInfo = view.findViewById(R.id.DetailFragment_btnRequestInfo);
        tvImage360 = view.findViewById(R.id.DetailFragment_tvImage360);
        tvVideo = view.findViewById(R.id.DetailFragment_tvVideo);
        tvAddress = view.findViewById(R.id.DetailFragment_tvAddress);
        tvPropertyDescription = view.findViewById(R.id.DetailFragment_tvPropertyDescription);
        vpImages = view.findViewById(R.id.DetailFragment_vpImages);
        llShare = view.findViewById(R.id.DetailFragment_llShare);
        llLike = view.findViewById(R.id.DetailFragment_llLike);
        llDirections = view.findViewById(R.id.DetailFragment_llDirections);
        llStreetView = view.findViewById(R.id.DetailFragment_llStreetView);
        rvAbstractFeatures = view.findViewById(R.id.DetailFragment_rvAbstractFeatures);
        rvFeatures = view.findViewById(R.id.DetailFragment_rvFeatures);
        rvAmenities = view.findViewById(R.id.DetailFragment_rvAmenities);
        rvLandFeatures = view.findViewById(R.id.DetailFragment_rvLandFeatures);
        rvAuthAgentsList = view.findViewById(R.id.DetailFragment_rvAuthAgentsList);
        clTourVirtual = view.findViewById(R.id.DetailFragment_clTourVirtual);
        rlRoot = view.findViewById(R.id.DetailFragment_rlRoot);
        bvBCard = view.findViewById(R.id.DetailFragment_bvBCard);
        llAmenities = view.findViewById(R.id.DetailFragment_llAmenities);
        llFeatures = view.findViewById(R.id.DetailFragment_llFeatures);
        llLandFeature = view.findViewById(R.id.DetailFragment_llLandFeatures);
        llBuroRentas = view.findViewById(R.id.DetailFragment_llBuroRentas);
        llAuthAgent = view.findViewById(R.id.DetailFragment_llAuthAgent);
        llSectionTourVirtual = view.findViewById(R.id.DetailFragment_llSectionTourVirtual);
        tvBuroRentasDetail = view.findViewById(R.id.DetailFragment_tvDomiciliationDescription);
        tvCap = view.findViewById(R.id.DetailFragment_tvCap);
        vpImages = view.findViewById(R.id.DetailFragment_vpImages);
        tvSku = view.findViewById(R.id.DetailFragment_tvSku);

        // Pixel sizes are read once and captured by the page transformer below.
        final float pageMargin = getResources().getDimensionPixelOffset(R.dimen.pageMargin);
        final float pageOffset = getResources().getDimensionPixelOffset(R.dimen.offset);

        // Turning off padding clipping keeps neighbouring pages that are drawn in the padding
        // visible. An offscreen limit of 3 keeps those neighbours laid out so the transformer can
        // shift them into view.
        vpImages.setClipToPadding(false);
        vpImages.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        vpImages.setOffscreenPageLimit(3);
        vpImages.setPageTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // Each page is shifted against its position by (2 × pageOffset + pageMargin) per
                // page. With pageOffset 20 px and pageMargin 10 px, the page at position 1 moves
                // −50 px and the one at −1 moves +50 px. The centre page, at position 0, stays
                // put.
                float myOffset = position * -(2 * pageOffset + pageMargin);
                if (vpImages.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL) {
                    // In right-to-left layouts pages run the other way, so the shift is negated.
                    // Vertical orientation applies the same shift on Y instead.
                    if (ViewCompat.getLayoutDirection(vpImages) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                        page.setTranslationX(-myOffset);
                    } else {
                        page.setTranslationX(myOffset);
                    }
                } else {
                    page.setTranslationY(myOffset);
                }
            }
        });
        // Every listener here is this fragment; onClick tells the sources apart by view id.
        llShare.setOnClickListener(this);
        llLike.setOnClickListener(this);
        btnRequestInfo.setOnClickListener(this);
        llStreetView.setOnClickListener(this);
        llDirections.setOnClickListener(this);
        ivCap.setOnClickListener(this);
        clTourVirtual.setOnClickListener(this);
        ivAgentContactPhone.setOnClickListener(this);
        ivAgentContactWhatsapp.setOnClickListener(this);
        ivAgentContactEmail.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvImage360.setOnClickListener(this);
        tvVideo.setOnClickListener(this);

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            // Android Q: disable force dark on the business card
            bvBCard.setForceDarkAllowed(false);
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.DetailFragment_llShare:
                presenter.onShareClicked();
                break;

            case R.id.DetailFragment_llLike:
                presenter.onFavoriteClicked();
                break;

            case R.id.DetailFragment_btnRequestInfo:
                // The flag is set to false before requestInfo runs, so requestInfo sees the
                // updated value.
                presenter.updateIsValidateFavorite(false);
                presenter.requestInfo();
                break;

            case R.id.DetailFragment_llStreetView:
                presenter.onclickStreetView();
                break;

            case R.id.DetailFragment_llDirections:
                presenter.onclickDirections();
                break;

            case R.id.DetailFragment_ivCap:
                // The first tap hides ivCap and tvCap, sets the shared flag and calls
                // onClickAuthUser with a null argument. Later taps do nothing while the flag stays
                // true.
                if (!presenter.isEventClickBCard()) {
                    ivCap.setVisibility(View.GONE);
                    presenter.setEventClickBCard(true);
                    tvCap.setVisibility(View.GONE);
                    presenter.onClickAuthUser(null);
                }
                break;

            case R.id.DetailFragment_clTourVirtual:
                presenter.onTourVirtualClicked();
                break;

            case R.id.DetailFragment_ivAgentContactPhone:
                // The three contact buttons act only after the ivCap tap has set the flag; before
                // that, taps are ignored.
                if (presenter.isEventClickBCard())
                    presenter.onAgentPhoneClicked();
                break;

            case R.id.DetailFragment_ivAgentContactWhatsapp:
                if (presenter.isEventClickBCard())
                    presenter.onAgentWhatsappClicked();
                break;

            case R.id.DetailFragment_ivAgentContactEmail:
                if (presenter.isEventClickBCard())
                    presenter.onAgentEmailClicked();
                break;

            case R.id.DetailFragment_tvImage360:
                // The gallery receives the whole property as JSON plus a type extra. This case and
                // the video case differ only in "Spherics" versus "Video".
                Intent intent_Photos = new Intent(getmContext(), GalleryActivity.class);
                intent_Photos.putExtra("PropertyObject", CommonUtils.toJson(presenter.getCompleteProperty()));
                intent_Photos.putExtra("NewGallery", "new");
                intent_Photos.putExtra("NewGalleryType", "Spherics");
                startActivity(intent_Photos);
                break;

            case R.id.DetailFragment_tvVideo:
                Intent intent_Video = new Intent(getmContext(), GalleryActivity.class);
                intent_Video.putExtra("PropertyObject", CommonUtils.toJson(presenter.getCompleteProperty()));
                intent_Video.putExtra("NewGallery", "new");
                intent_Video.putExtra("NewGalleryType", "Video");
                startActivity(intent_Video);
                break;

            case R.id.DetailFragment_ivClose:
                listener.onClickClose();
                break;

            default:
                break;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // super runs first; then every result, not only RC_LOG_IN, is forwarded unfiltered to the
        // listener.
        super.onActivityResult(requestCode, resultCode, data);
        listener.onActivityResultFragment(requestCode, resultCode, data);
    }

    @Override
    public void setType(int icon, int background) {
        // background is a drawable resource id turned into a Drawable, and icon is loaded through
        // Glide as a resource id.
        ivType.setBackground(CommonUtils.getDrawable(getmContext(), background));
        Glide.with(this).load(icon).into(ivType);
    }


    @Override
    public void setPrice(String price) {
        tvPrice.setText(price);
    }

    @Override
    public void setTextTvTypeAndOffering(String typeAndOfert) {
        tvTypeAndOffering.setText(typeAndOfert);
    }

    /**
     * Metodo encargado de pedir al presentador refrescar los datos
     */
    public void onRefresh() {
        presenter.onRefresh();
    }

    /**
     * Método encargado de setear el adapter de la lista de Abstract features de la propiedad
     *
     * @param adapter : Adapter
     */
    @Override
    public void setAbstractFeaturesAdapter(RecyclerView.Adapter adapter) {
        rvAbstractFeatures.setAdapter(adapter);
    }

    /**
     * Método encargado de setear el adapter de la lista de features de la propiedad
     *
     * @param adapter : Adapter
     */
    @Override
    public void setFeaturesAdapter(RecyclerView.Adapter adapter) {
        rvFeatures.setAdapter(adapter);
    }

    /**
     * Método encargado de setear el adapter de la lista de amenities de la propiedad
     *
     * @param adapter : Adapter
     */
    @Override
    public void setAmenitiesAdapter(RecyclerView.Adapter adapter) {
        rvAmenities.setAdapter(adapter);
    }

    /**
     * Método encargado de setear el adapter de la lista de LandFeatures de la propiedad
     *
     * @param adapter : Adapter
     */
    @Override
    public void setLandFeaturesAdapter(RecyclerView.Adapter adapter) {
        rvLandFeatures.setAdapter(adapter);
    }

    /**
     * Método encargado de setear el adapter de la lista de AuthAgent a propiedad
     *
     * @param adapter : Adapter
     */
    @Override
    public void setAuthAgentAdapter(RecyclerView.Adapter adapter) {rvAuthAgentsList.setAdapter(adapter);}

    /**
     * Método encargado de abrir la activity para loguearse
     */
    @Override
    public void gotoLogIn() {
        Intent intent = new Intent(getActivity(), LogInActivity.class);
        // Started for a result with RC_LOG_IN, so the outcome returns to this fragment's
        // onActivityResult.
        startActivityForResult(intent, RC_LOG_IN);

    }

    /**
     * Método encargado de actualizar la imagen de favorito de los menus
     *
     * @param favorite : True si la imagen es de corazón relleno | False si la imagen es de corazón vacio
     */
    @Override
    public void updateFavMenu(boolean favorite) {

        if (favorite)
            Glide.with(this).load(R.drawable.ic_favorite_primary_24dp).into(ivLike);
        else {
            Glide.with(this).load(R.drawable.ic_favorite_detail_24dp).into(ivLike);
        }

    }

    /**
     * Método encargado de mostrar Alert
     */
    @Override
    public void showAlertMessage(String name, final APICallback<Boolean> callback) {

        // The dialog is kept in the alert field. Only the send button calls the callback, always
        // with true; cancel just closes the dialog and the callback is never called.
        alert = new AlertDialog.Builder(getmContext())
                .setMessage(getString(R.string.send_email_message, name))
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSuccess(true);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();

        alert.show();

    }

    /**
     * Método encargado de retornar el id de la propiedad
     */
    @Override
    public long getIdProperty() {
        // Delegates to the host listener, so the listener must be set before the presenter asks
        // for either id.
        return listener.getIdProperty();
    }

    /**
     * Método encargado de retornar el id del usuario
     */
    @Override
    public long getIdUser() {
        return listener.getIdUser();
    }

    /**
     * Método encargado de avisar al listener para actualizar el detalle
     */
    @Override
    public void updateViewDetail() {
        listener.updateViewDetail();
    }

    @Override
    public void resetCap() {
        // Undoes the hiding done by the first ivCap tap in onClick; the presenter's flag is not
        // changed here.
        ivCap.setVisibility(View.VISIBLE);
        tvCap.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAmenitiesSection(boolean hide) {
        // true hides the section with GONE, so it takes no space; false shows it.
        llAmenities.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void hideFeaturesSection(boolean hide) {
        llFeatures.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void hideLandFeaturesSection(boolean hide) {
        llLandFeature.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setDescription(String description) {
        tvPropertyDescription.setText(description);
    }

    @Override
    public void setTextTvImage360(String tvImage360Text) {
        tvImage360.setText(tvImage360Text);
    }

    @Override
    public void setTextTvVideo(String tvVideoText) {
        tvVideo.setText(tvVideoText);
    }

    @Override
    public void showBuroRentasSection() {
        // Only ever makes the section visible; nothing in this class hides it again.
        llBuroRentas.setVisibility(View.VISIBLE);
    }

    @Override
    public void setBuroRentasDescription(int stringRes) {
        // stringRes is a string resource id, not literal text.
        tvBuroRentasDetail.setText(stringRes);
    }

    @Override
    public void loadBCardView(SimpleBCard card) {
        bvBCard.load(card);

        // The cover is resized half a second later, when rlRoot has usually been measured. If
        // rlRoot measures 1080 × 600 px, ivCap gets exactly that width and height; before
        // measurement both values would be 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ivCap.setLayoutParams(new RelativeLayout.LayoutParams(rlRoot.getMeasuredWidth(), rlRoot.getMeasuredHeight()));
            }
        }, 500);
    }

    @Override
    public void setAuthAgenteVisible(boolean visible) {
        // Unlike the hide methods, true here means visible.
        llAuthAgent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLlSectionTourVirtual(boolean show) {
        llSectionTourVirtual.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAddress(String address) {tvAddress.setText(address);}

    /**
     * Método encargado de loadear la imagen principal de tour virtual
     *
     * @param url : String con la url de la imagen
     */
    @Override
    public void setImageTourVirtual(String url) {
        Glide.with(this)
                .load(url)
                .into(ivImage);
    }

    /**
     * Método encargado de pedir al presentador el envío de la info al usuario
     */
    @Override
    public void showEmailMessageDialog(String agentsNames, final APICallback<Boolean> callback) {
        // Shows nothing itself; it hands the names and callback on to presenter.sendInfo.
        presenter.sendInfo(agentsNames, callback);

    }

    @Override
    public void showRequestInfoDialogSave(long idUser, Long idProperty) {
        listener.showRequestInfoDialogSave(idUser, idProperty);
    }


    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        vpImages.setAdapter(adapter);
    }

    @Override
    public void goToLastActivity() {
    }

    @Override
    public void goToTourVirtual(Bundle bundle) {
        Intent intent = new Intent(getActivity(), TourVirtualActivity.class);
        // All extras from the presenter's bundle are copied into the intent.
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void startActivityActy(Intent intent) {
        // Lets the presenter start activities whose intents it builds itself.
        startActivity(intent);
    }

    @Override
    public void desableTvImage360(boolean disable) {
        // Inverted: true disables the button.
        tvImage360.setEnabled(!disable);
    }

    @Override
    public void desableTvVideo(boolean disable) {
        tvVideo.setEnabled(!disable);
    }

    @Override
    public void desableWhatsap(boolean disable) {
        // Like the two methods above, true disables WhatsApp and shows the greyed icon, while
        // false enables it and shows the dark-blue icon.
        ivAgentContactWhatsapp.setEnabled(!disable);
        Glide.with(this).load(disable?R.drawable.ic_whatsapp_desable_24dp:R.drawable.ic_whatsapp_dark_blue_24dp).into(ivAgentContactWhatsapp);
    }

    public void updateFavorite(Long id) {
        // Forwards to the presenter, so this also requires onCreateView to have run.
        presenter.updateFavorite(id);
    }

    @Override
    public void setTvSku(String sku) {
        tvSku.setText(sku);
    }

}
