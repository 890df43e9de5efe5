/*
 * Drives the new home screen: it places the list, detail and map fragments and keeps the shared
 * search filter up to date. That filter is a FiltersBigQuery held by the data manager. Most view
 * events follow one path: read the filter, change it, save it back with updateFiltersBigQuery,
 * then refresh either the map or the list depending on isMapActive. Typing in the search box is
 * debounced through handler and runnable, which look up places by word and fill the colony,
 * municipality, state or recent-search adapters. Network calls for counts, favorites,
 * interactions, password and sign-out report errors through the view. onAttach must run before the
 * other methods, since it creates the fragments and adapters they use.
 */
package com.valletra.rentaoventa.ui.home.new_home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.data.db.enums.ModelTypeEnum;
import com.valletra.rentaoventa.data.db.enums.TypeEnum;
import com.valletra.rentaoventa.data.db.model.gae.GeoPt;
import com.valletra.rentaoventa.data.db.model.manage.Favorite;
import com.valletra.rentaoventa.data.db.model.manage.Filter;
import com.valletra.rentaoventa.data.db.model.manage.FilterLocation;
import com.valletra.rentaoventa.data.db.model.manage.FiltersBigQuery;
import com.valletra.rentaoventa.data.db.model.manage.Interaction;
import com.valletra.rentaoventa.data.db.model.manage.Interactions;
import com.valletra.rentaoventa.data.db.model.manage.Lead;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.data.db.model.manage.SQLPlaces;
import com.valletra.rentaoventa.data.db.model.manage.SQLResultWord;
import com.valletra.rentaoventa.data.db.model.manage.SQLResults;
import com.valletra.rentaoventa.data.db.model.manage.SQLResultsMC;
import com.valletra.rentaoventa.data.db.model.manage.UserML;
import com.valletra.rentaoventa.data.db.model.response.DefaultResponse;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.data.db.model.ui.AbstractAmenity;
import com.valletra.rentaoventa.data.enums.LeadTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.ui.base.BasePresenter;
import com.valletra.rentaoventa.ui.detail.AbstractFeaturesAdapter;
import com.valletra.rentaoventa.ui.detail.DetailPresenter;
import com.valletra.rentaoventa.ui.detail.fargment.DetailFragment;
import com.valletra.rentaoventa.ui.home.HomePresenter;
import com.valletra.rentaoventa.ui.home.list.AbstractAmenitiesAdapter;
import com.valletra.rentaoventa.ui.home.list.ListFragment;
import com.valletra.rentaoventa.ui.home.new_home.new_map.NewMapFragment;
import com.valletra.rentaoventa.ui.login.LogInActivity;
import com.valletra.rentaoventa.utils.CheckPermissionUtil;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.CurrencyUtils;
import com.valletra.rentaoventa.utils.HttpStatusCode;
import com.valletra.rentaoventa.utils.Logger;
import com.utils.security.MHash;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * V is the screen this presenter drives; every callback reaches it through getMvpView(), so
 * replies arriving after detach depend on what BasePresenter returns there.
 */
public class NewHomePresenter<V extends NewHomeMvpView> extends BasePresenter<V>
    implements NewHomeMvpPresenter<V> {
  /**
   * Backs setStringFilter and the section headers from getSectionCallback; it is created in
   * onAttach with this presenter as its listener.
   */
  private MunicipalityAndColonyAdapter municipalityAdapter;
  /**
   * Supplies the selected state read by onClickAccept; it is created in onAttach.
   */
  private StateAdapter stateAdapter;

  private AbstractAmenitiesAdapter adapter;
  /**
   * These four adapters are built in onAttach with the index 0, 1, 2 and, for recent searches, 2
   * plus a true flag. The switch in onCLickRoot uses the same values 0, 1 and 2 to choose zoom 12,
   * 10 or 8.
   */
  private SQLResultsMCAdapter sqlResultsMCAdapterCol;
  private SQLResultsMCAdapter sqlResultsMCAdapterMun;
  private SQLResultsMCAdapter sqlResultsMCAdapterState;
  private SQLResultsMCAdapter sqlResultsMCAdapterRecentSearches;

  /**
   * Property count shown by setTotal and returned by getCount. It is filled by a count reply or by
   * onClickAccept from the chosen state's total, and it stays null until one of them runs.
   */
  private Integer total;
  // Number of the latest count request: only its reply sets the total and refreshes the list.
  private int countRequest;
  /**
   * Colony picked in the location list. A colony pick in onClickItem reads municipaltySelect's
   * name, so a municipality must have been picked before it.
   */
  private SQLResults colonySelect;
  private SQLResults municipaltySelect;

  //Map
  private NewMapFragment mapFragment;
  private boolean isSearchMapFragmentAdded = false;
  private boolean isFirstFragmentAdded = false;
  /**
   * The detail and list flags go false to the view on the first put and true on every later
   * onAttach, so the view can tell a first add from a repeat.
   */
  private boolean isFirstFragmentAddedDetail = false;
  private boolean isFirstFragmentAddedList = false;
  /**
   * Chooses the target of refreshPropertyResults and refreshPropertyResultsMunicipalityAndColony:
   * the map fragment when true, otherwise the list or count path. resetMode sets it.
   */
  private boolean isMapActive = false;
  /**
   * Property shown in the map's small detail card. getPropertyMap sets it; updateDetail,
   * onClickDetil, onClickFav and request codes 106 and 1100 read it.
   */
  private PropertyLite propertyLite;
  private boolean init = true;

  //List
  private ListFragment listFragment;
  private DetailFragment detailFragment;

  /**
   * Property the detail fragment shows, read through getIdProperty and getPropertyId.
   * saveInteractions(long) sets it at once, while getProperty sets it only after the server
   * accepts the click.
   */
  private Long propertyId = 0L;
  private Long userId = 0L;

  /**
   * True while the detail sheet is up; request code 1001 refreshes the detail only in that case.
   */
  private boolean isDetailActive = false;
  private boolean focuseable = false;

  private int cancel = 0;
  private int status = 0;

  private HomePresenter.HomeFragmentListener mvpFragment;
  private SQLResultsMC sqlResultsMC;
  /**
   * Picks between removing and adding in onClickFav. isFavorite(Boolean), a successful add and a
   * successful server-side remove all set it.
   */
  private boolean isFavorite;

  /**
   * Property from the last map marker tap; onClickMinDetail and request code 105 use its id.
   */
  private PropertyLite propertyLiteSelectMap;
  /**
   * Set when a favorites or searches tap has to sign in first. saveInstanceState keeps these flags
   * so the target screen can still open after the activity is recreated.
   */
  private boolean goToFavoritesPending;
  private boolean goToSearchesPending;
  /**
   * Starts true and is set true again after each filter change. The view reads and resets it
   * through isReturnFilter and setReturnFilter.
   */
  private boolean isReturnFilter=true;

  /**
   * The no-argument Handler binds to the Looper of the thread that builds the presenter, so the
   * debounced runnable runs on that thread.
   */
  private Handler handler = new Handler();

  /**
   * One adapter reused for every small detail card that getPropertyMap fills.
   */
  private AbstractFeaturesAdapter abstractFeaturesAdapter  = new AbstractFeaturesAdapter();

  /**
   * Clone of the last place lookup result that was shown in the colony, municipality and state
   * lists.
   */
  private SQLResultWord sqlResultWord;
  /**
   * Debounced lookup posted by searchTextChange. With no saved location filter, an empty box only
   * shows the content area, and any other text hides it and queries places by word. With saved
   * places, non-empty text queries, while an empty box lists the saved places again.
   */
  private Runnable runnable = new Runnable() {
    @Override
    public void run() {
      Callback<EntityResponse<SQLResultWord>> cb =
          new Callback<EntityResponse<SQLResultWord>>() {
            @Override
            public void onResponse(
                Call<EntityResponse<SQLResultWord>> call, Response<EntityResponse<SQLResultWord>> response) {
              // A transport-level failure or a missing body stops here before the envelope code is
              // read.
              if (response.code() != HttpURLConnection.HTTP_OK || response.body() == null) {
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(HomePresenter.class.getSimpleName(),
                    String.format("Error on requestProperties: %s", response.toString()));
                return;
              }

              if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
                getMvpView().onError(R.string.communication_error_message);
                Logger.e(HomePresenter.class.getSimpleName(),
                    String.format("Error on requestProperties: %s", response.toString()));
              } else {
                // An empty result shows the content area with the no-match message, and the result
                // lists still go through refreshAutoComplete.
                getMvpView().showLlContent(response.body().getItem().isEmpty());
                if(response.body().getItem().isEmpty()){
                  getMvpView().setTextTvEmpty(R.string.no_location_matches_properties);
                }
                refreshAutoComplete(response.body().getItem());
              }
            }

            @Override
            public void onFailure(Call<EntityResponse<SQLResultWord>> call, Throwable t) {
              getMvpView().onError(R.string.communication_error_message);
              Logger.e(HomePresenter.class.getSimpleName(),
                  String.format("Error on requestProperties: %s", CommonUtils.toJson(t)));
            }
          };
      // The filter is read when the runnable fires, not when the key is pressed, so the lookup
      // uses the offering and type current at that moment.
      FiltersBigQuery filtersBigQuery=getDataManager().getFiltersBigQuery();
      if(filtersBigQuery.getFilterLocation() == null || filtersBigQuery.getFilterLocation().isEmpty()) {
      if (getMvpView().getEtSearch().equals("")) {
        getMvpView().showLlContent(true);
      } else {
        getMvpView().showLlContent(false);
        getDataManager()
            .getPlacesByWordTest(
                filtersBigQuery.getOffering(), filtersBigQuery.getType(), getMvpView().getEtSearch(),cb);
      }
    }else{
        if (!getMvpView().getEtSearch().equals("")) {
          getDataManager()
              .getPlacesByWordTest(
                  filtersBigQuery.getOffering(), filtersBigQuery.getType(), getMvpView().getEtSearch(),cb);
        }else{
          getMvpView().showLlContent(true);
          // Inside this branch the box is already empty, so the test comes down to the saved
          // places not being empty.
          if(!getMvpView().getEtSearch().equals("") || !filtersBigQuery.getFilterLocation().isEmpty()){
            refreshAutoComplete(filtersBigQuery.getFilterLocation().getSqlPlaces());
          }}
      }}
  };

  /**
   * Builds fresh list and detail fragments on every attach and refreshes the session menu first.
   * The stored filter loses its municipality and colony, so a new attach does not start narrowed
   * to an earlier pick. The adapters are then built with the filter's current type and offering.
   */
  @Override
  public void onAttach(V mvpView) {
    super.onAttach(mvpView);
    updateNavigationMenu();

    // mvpFragment and listFragment point to the same new ListFragment.
    mvpFragment = listFragment =ListFragment.newInstance();
    detailFragment = DetailFragment.newInstance(this);

    getMvpView().putFragmentDetailList(listFragment, "ListFragment", isFirstFragmentAddedList);
    if (!isFirstFragmentAddedList) {
      isFirstFragmentAddedList = true;
    }

    getMvpView().putFragmentDetail(detailFragment, "DetailFragment", isFirstFragmentAddedDetail);
    if (!isFirstFragmentAddedDetail) {
      isFirstFragmentAddedDetail = true;
    }
    municipalityAdapter=new MunicipalityAndColonyAdapter(this);
    stateAdapter=new StateAdapter(this);
    FiltersBigQuery filtersBigQuery=getDataManager().getFiltersBigQuery();

    filtersBigQuery.setMunicipality("");
    filtersBigQuery.setColony("");
    // The cleared municipality and colony must be saved before the adapters are built, so that
    // later readers of the stored filter see the reset.
    getDataManager().updateFiltersBigQuery(filtersBigQuery);

    sqlResultsMCAdapterCol=new SQLResultsMCAdapter(this,0,filtersBigQuery.getType(),filtersBigQuery.getOffering());
    sqlResultsMCAdapterMun=new SQLResultsMCAdapter(this,1,filtersBigQuery.getType(),filtersBigQuery.getOffering());
    sqlResultsMCAdapterState=new SQLResultsMCAdapter(this,2,filtersBigQuery.getType(),filtersBigQuery.getOffering());
    sqlResultsMCAdapterRecentSearches=new SQLResultsMCAdapter(this,2,filtersBigQuery.getType(),filtersBigQuery.getOffering(),true);

    // Asks the view to check the phone permission and puts any stored search text back in the box.
    parseBundle();
  }

  private void parseBundle() {
    getMvpView().checkPhonePermission();
    setEtSearch();
  }

  /**
   * Each call takes the next request number. Example: calls numbered 1 and 2 are sent quickly; if
   * reply 1 arrives after call 2 started, it sees 1 != 2 and returns, so only reply 2 sets total
   * and refreshes the list. Failures of stale calls are dropped the same way.
   */
  @Override
  public void queryTotalPropertyWithFilters() {
    final int request = ++countRequest;
    Callback<EntityResponse<Integer>> cb = new Callback<EntityResponse<Integer>>() {
      @Override
      public void onResponse(Call<EntityResponse<Integer>> call, Response<EntityResponse<Integer>> response) {
        if (request != countRequest) {
          return;
        }
        if (response.code() != HttpURLConnection.HTTP_OK) {
          getMvpView().onError(R.string.communication_error_message);
          Logger.e(DetailPresenter.class.getSimpleName(),
              String.format("Error on onFavoriteClicked: %s", response.toString()));
          return;
        }
        if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
          getMvpView().onError(R.string.communication_error_message);
          Logger.e(DetailPresenter.class.getSimpleName(),
              String.format("Error on onFavoriteClicked: %s", response.toString()));
        } else {
          // total must be set before onRefresh so the list refresh sees the new count.
          total = response.body().getItem();
          listFragment.onRefresh();
        }
      }

      @Override
      public void onFailure(Call<EntityResponse<Integer>> call, Throwable t) {
        if (request != countRequest) {
          return;
        }
        getMvpView().onError(R.string.communication_error_message);
        Logger.e(DetailPresenter.class.getSimpleName(),
            String.format("Error on searchStock: %s", CommonUtils.toJson(t)));
      }
    };
    getDataManager().queryTotalPropertiesWithFilters(getDataManager().getFiltersBigQuery(), cb);
  }

  /**
   * Builds a label such as "3 " plus the upper-cased plural type and offering. Only a total above
   * 1 takes the plural, so 0 and 1 both use the singular description.
   */
  @Override
  public void setTotal() {
    FiltersBigQuery filtersBigQuery=getDataManager().getFiltersBigQuery();
    getMvpView().setTextTvCount(total.toString() + " " +
            (total > 1
                ? filtersBigQuery.getType().getDescriptionPlural(getMvpView().getmContext()) :
                filtersBigQuery.getType().getDescription(getMvpView().getmContext())).toUpperCase()
            +" "+ filtersBigQuery.getOffering().getDescription(getMvpView().getmContext()
            ).toUpperCase());
  }

  /**
   * Only asks the view to check the phone permission. Shaking, accepting a state, choosing a
   * place, requestProperties and the filter and search results all end here after changing the
   * filter.
   */
  public void initShareBar() {
    getMvpView().checkPhonePermission();
  }

  @Override
  public void refreshShareBar() {
    listFragment.onRefresh();
  }

  /**
   * Switches both refresh paths to the map fragment.
   */
  @Override
  public void resetMode() {
    isMapActive=true;
  }

  /**
   * Leaving detail mode comes first. The first call creates the map bound to the view, and later
   * calls show the existing fragment and refresh its results.
   */
  @Override
  public void onModeClick() {
    isDetailActive = false;
    if (!isSearchMapFragmentAdded) {
      mapFragment = NewMapFragment.newInstance(getMvpView());
      getMvpView().putFragment(mapFragment, "NewMapFragment", isFirstFragmentAdded);
      isSearchMapFragmentAdded = true;
    } else{
      getMvpView().showFragment("NewMapFragment");
      mapFragment.refreshPropertyResults();
    }
  }

  /**
   * Dispatches on the code each screen was started with. 100 is the menu sign-in, 101 a QR scan,
   * 103 the filters screen, 104 saved searches, 105 a favorites sign-in, and 106 or 1100 a return
   * where the favorite state is checked again.
   */
  @Override
  public void onActivityResultPresenter(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 100:
        if (resultCode == LogInActivity.RESULT_LOGGED_IN) {
          updateNavigationMenu(); //Actualizamos el menu de sesion
        }
        break;
      case 101:
        if (resultCode == Activity.RESULT_OK) {
          // The QR text must parse as a property id. Any parse failure, such as "abc", shows the
          // invalid-QR message instead of opening a detail.
          String qrCode = data.getStringExtra("QRCodeObject");
          if (qrCode != null) {
            try {
              long propertyId = Long.parseLong(qrCode);
              getMvpView().goToDetail(propertyId); //Mostrar la propiedad
            } catch (Exception ex) {
              getMvpView().onError(R.string.error_invalid_qr);
            }
          }
        }
        break;
      case 103:
        if (resultCode == Activity.RESULT_OK) {
          isReturnFilter=true;
          initShareBar();
        }
        break;
      case 104:
        // The result has arrived, so the pending flag no longer needs to survive a restart.
        goToSearchesPending = false;
        // An applied saved search reloads the home as the filters' return does, map included.
        if (resultCode == Activity.RESULT_OK) {
          isReturnFilter=true;
          initShareBar();
        } else if (resultCode == LogInActivity.RESULT_LOGGED_IN) {
          updateNavigationMenu();
          // With a session now present, onSearchesClick opens the searches screen instead of
          // asking to sign in again.
          onSearchesClick();
        }
        break;
      case 1001:
        // A log-in from the detail or its request-info dialog: the detail reloads signed in.
        if (resultCode == LogInActivity.RESULT_LOGGED_IN) {
          updateNavigationMenu();
          if (isDetailActive) detailFragment.onRefresh();
        }
        break;
      case 105:
        // Whatever the result, the detail's favorite icon is updated for the map-selected
        // property, since a sign-in may have changed it.
        goToFavoritesPending = false;
        if (detailFragment != null && propertyLiteSelectMap != null) {
          detailFragment.updateFavorite(propertyLiteSelectMap.getId());
        }
        if (resultCode == LogInActivity.RESULT_LOGGED_IN) {
          updateNavigationMenu();
        }
        break;
      case 1002:
        getMvpView().checkPhonePermission();
        break;
      case 106:
      case 1100:
        if (propertyLite != null) {
          getDataManager()
              .isPropertyOnFavorites(propertyLite.getId(),
                  getMvpView().getFavoriteCallback()); //Validar si es favorito la propiedad
        }
        updateNavigationMenu(); //Actualizamos el menu de sesion
        break;
    }
  }

  /**
   * In list mode this only starts a count request; the list refreshes when that count arrives.
   */
  @Override
  public void refreshPropertyResults() {
    if (isMapActive) {
      mapFragment.refreshPropertyResults();
    } else {
      queryTotalPropertyWithFilters();
    }
  }

  /**
   * Every session-dependent menu item is set in one place, so a sign-in or sign-out can call this
   * single method.
   */
  private void updateNavigationMenu() {
    getMvpView().showSignIn(!isUserInSession());
    getMvpView().showSignOut(isUserInSession());
    getMvpView().setProfileMenuVisibility(isUserInSession());

    if (isUserInSession()) {
      getMvpView().setUserName(String.format("%s %s", getDataManager().getUserSigned().getName(),
          getDataManager().getUserSigned().getLastName()));
      getMvpView().setUserEmail(getDataManager().getUserSigned().getEmail());
      getMvpView().setUserImage(
            getDataManager().getUserSigned().getProfileImage() != null
                &&  getDataManager().getUserSigned().getProfileImage().getThumbnail()!=null
                ? getDataManager().getUserSigned().getProfileImage().getThumbnail().contains("https")
                ?  getDataManager().getUserSigned().getProfileImage().getThumbnail()
                :
                getDataManager().getUserSigned().getProfileImage().getThumbnail().replace("http","https"):
                null);
    } else {
      getMvpView().setUserName("");
      getMvpView().setUserEmail("");
      getMvpView().setUserImage(null);
    }
  }

  /**
   * Android's Filter runs filter() asynchronously, so the municipality list updates after this
   * method returns.
   */
  @Override
  public void setStringFilter(String text) {
    municipalityAdapter.getFilter().filter(text);
  }

  private boolean isUserInSession() {
    return getDataManager().getUserSigned() != null;
  }

  /**
   * A granted camera request goes to the camera check. For fine location, a grant rechecks
   * permissions, and a denial stops the map's loading indicator, so the map fragment must exist by
   * then. A denied camera request matches neither branch.
   */
  @Override
  public void onRequestPermissionsResultPresenter(int requestCode, String[] permissions,
      int[] grantResults) {
    if (requestCode == CheckPermissionUtil.REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      getMvpView().checkCameraPermission();
    } else if (permissions.length > 0 && permissions[0]
        .equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        getMvpView().checkPermissions();
      } else {
        mapFragment.hideLoading();
      }
    }
  }

  @Override
  public boolean needUpdatePassword() {
    return getDataManager().getResetPasswordFlag();
  }

  /**
   * The signed-in user object is changed in place with the MD5 hash of the new password and then
   * sent. A success saves the returned user and clears the reset flag. An error code inside the
   * envelope signs the user out.
   */
  @Override
  public void updatePassword(String password) {
    getMvpView().showLoading();

    final UserML userML = getDataManager().getUserSigned();
    userML.setPassword(MHash.md5(password));

    Callback<EntityResponse<UserML>> cb = new Callback<EntityResponse<UserML>>() {
      @Override
      public void onResponse(Call<EntityResponse<UserML>> call,
                             Response<EntityResponse<UserML>> response) {
        getMvpView().hideLoading();

        if (response.code() != HttpURLConnection.HTTP_OK) {
          getMvpView().onError(R.string.communication_error_message);
          Logger.e(HomePresenter.class.getSimpleName(),
              String.format("Error on updatePassword: %s", response.toString()));
          return;
        }

        if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
          getMvpView().onError(R.string.communication_error_message);
          Logger.e(HomePresenter.class.getSimpleName(),
              String.format("Error on uploadUserInfo: %s", response.toString()));
          signOut();
        } else {
          getDataManager().saveUserSigned(response.body().getItem());
          getDataManager().setResetPasswordFlag(false);
          getMvpView().showMessage(R.string.changes_saved);
        }
      }

      @Override
      public void onFailure(Call<EntityResponse<UserML>> call, Throwable t) {
        getMvpView().hideLoading();
        getMvpView().onError(R.string.communication_error_message);
        Logger.e(HomePresenter.class.getSimpleName(),
            String.format("Error on updatePassword: %s", CommonUtils.toJson(t)));
      }
    };

    getDataManager().updateUser(userML, cb);
  }

  /**
   * Vibrates for 150 ms, then rebuilds the filter from residential defaults and the current
   * filter, saves it, and reloads through initShareBar.
   */
  @Override
  public void onShakeDevice() {
    Vibrator vibrator = (Vibrator) getMvpView().getmContext()
        .getSystemService(Context.VIBRATOR_SERVICE);
    vibrator.vibrate(150);

    getMvpView().showMessage(R.string.resetting_filters);
    FiltersBigQuery filter = getDataManager().getFiltersBigQuery();
    filter = CommonUtils.getDefaulFiltersBigQuery(PropertyTypeEnum.RESIDENTIAL, filter);
    getDataManager().updateFiltersBigQuery(filter);
    initShareBar();
  }

  /**
   * Without a session, the pending flag is set before the sign-in opens, so the favorites list can
   * still be shown if the activity is recreated meanwhile.
   */
  @Override public void onFavoritesClick() {
    if (!isUserInSession()) {
      goToFavoritesPending = true;
      getMvpView().goToLogIn(105); //INICIAR SESIÓN
    } else {
      getMvpView().goToFavorites(); //LISTA DE FAVORITOS
    }
  }

  @Override public void onSearchesClick() {
    if (!isUserInSession()) {
      goToSearchesPending = true;
      getMvpView().goToLogIn(104); //INICIAR SESIÓN
    } else {
      getMvpView().goToSearches();
    }
  }

  @Override public void onSignOutClicked() {
    signOut(); //Cierre de sesión.
  }

  @Override public void onSignInClicked() {
    getMvpView().goToLogIn(100); //INICIAR SESIÓN
  }

  /**
   * The detail is refreshed at once with the new id, before the click interaction reaches the
   * server. A failed post only reports an error and does not undo the refresh.
   */
  @Override
  public void saveInteractions(long propertyId) {
    this.propertyId = propertyId;
    detailFragment.onRefresh();

    final Interactions interactions = new Interactions();
    interactions.setInteractions(new Interaction(propertyId, ModelTypeEnum.PROPERTY, TypeEnum.CLICK));
    Callback<EntityResponse<Interactions>> cb =
        new Callback<EntityResponse<Interactions>>() {
          @Override
          public void onResponse(
              Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
            if (response.code() != HttpURLConnection.HTTP_OK) {
              getMvpView().onError(R.string.communication_error_message);
              Logger.e(DetailPresenter.class.getSimpleName(),
                  String.format("Error on onFavoriteClicked: %s", response.toString()));
              return;
            }

            if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
              getMvpView().onError(R.string.communication_error_message);
              Logger.e(DetailPresenter.class.getSimpleName(),
                  String.format("Error on onFavoriteClicked: %s", response.toString()));
            }
          }

          @Override
          public void onFailure(Call<EntityResponse<Interactions>> call, Throwable t) {
            getMvpView().onError(R.string.communication_error_message);
            Logger.e(DetailPresenter.class.getSimpleName(),
                String.format("Error on onFavoriteClicked: %s", CommonUtils.toJson(t)));
          }
        };
    getDataManager().saveInteractions(interactions, cb);
  }

  @Override
  public void openDetail(Long propertyId) {
    getMvpView().goToDetail(propertyId);
  }

  @Override
  public void isFavorite(long id, APICallback<Boolean> callback) {
    getDataManager().isPropertyOnFavorites(id, callback);
  }

  /**
   * With no session this opens sign-in with code 105 but sets no pending flag. Otherwise a
   * favorites lead is created, then a LIKE interaction is posted, and only then is the favorite
   * stored locally through callbackDb.
   */
  @Override
  public void addFavorite(Favorite favorite, APICallback<Boolean> callbackDb) {
    if (getDataManager().getUserSigned() == null) {
      getMvpView().goToLogIn(105);// INICIAR SESIÓN
    } else {
      getMvpView().showLoading();
      Callback<EntityResponse<Lead>> cb = new Callback<EntityResponse<Lead>>() {
        @Override public void onResponse(Call<EntityResponse<Lead>> call,
                                         Response<EntityResponse<Lead>> response) {
          getMvpView().hideLoading();
          if (response.code() != HttpURLConnection.HTTP_OK) {
            getMvpView().onError(R.string.communication_error_message);
            Logger.e(HomePresenter.class.getSimpleName(),
                String.format("Error on addFavorite: %s", response.toString()));
            return;
          }

          if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
            getMvpView().onError(R.string.communication_error_message);
            Logger.e(HomePresenter.class.getSimpleName(),
                String.format("Error on addFavorite: %s", response.toString()));
          } else {

            final Interactions interactions = new Interactions();
            interactions.setInteractions(new Interaction(response.body().getItem().getPropertyId(),
                ModelTypeEnum.PROPERTY, TypeEnum.LIKE));
            saveInteractionsFavorite(interactions, response.body().getItem(), callbackDb);

            // This is set as soon as the lead succeeds, while the interaction and local store are
            // still pending.
            isFavorite=true;
          }
        }

        @Override public void onFailure(Call<EntityResponse<Lead>> call, Throwable t) {
          getMvpView().hideLoading();
          getMvpView().onError(R.string.communication_error_message);
          Logger.e(HomePresenter.class.getSimpleName(),
              String.format("Error on addFavorite: %s", CommonUtils.toJson(t)));
        }
      };
      getDataManager().createLead(favorite.getPropertyId(),LeadTypeEnum.FAVORITES,cb);
    }
  }

  /**
   * The server delete runs first; the local favorite is removed only after the server confirms it.
   */
  @Override
  public void removeFavorite(long id, APICallback<Boolean> callbackDb) {
    getMvpView().showLoading();
    Callback<DefaultResponse> cb = new Callback<DefaultResponse>() {
      @Override public void onResponse(Call<DefaultResponse> call,
                                       Response<DefaultResponse> response) {
        getMvpView().hideLoading();
        if (response.code() != HttpURLConnection.HTTP_OK) {
          getMvpView().onError(R.string.communication_error_message);
          Logger.e(HomePresenter.class.getSimpleName(),
              String.format("Error on removeFavorite: %s", response.toString()));
          return;
        }

        if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
          getMvpView().onError(R.string.communication_error_message);
          Logger.e(HomePresenter.class.getSimpleName(),
              String.format("Error on removeFavorite: %s", response.toString()));
        } else {
          // The flag flips as soon as the server confirms, before the local table has answered.
          isFavorite=false;
          // The local table answers true once removed; the caller is told the favorite state.
          getDataManager().removeFavorite(id, new APICallback<Boolean>() {
            @Override public void onSuccess(Boolean removed) {
              callbackDb.onSuccess(!removed);
            }

            @Override public void onError(Object error) {
              callbackDb.onError(error);
            }
          });
        }
      }

      @Override public void onFailure(Call<DefaultResponse> call, Throwable t) {
        getMvpView().hideLoading();
        getMvpView().onError(R.string.communication_error_message);
        Logger.e(HomePresenter.class.getSimpleName(),
            String.format("Error on removeFavorite: %s", CommonUtils.toJson(t)));
      }
    };
    getDataManager().deleteFavorite(id, cb);
  }

  /**
   * Codes 200, BAD_REQUEST and NOT_EXISTS all count as signed out, so local session data is
   * deleted and the menu refreshed. Any other envelope code, or a non-200 HTTP status, keeps the
   * session.
   */
  @Override
  public void signOut() {
    getMvpView().showLoading();
    Callback<EntityResponse<UserML>> cb = new Callback<EntityResponse<UserML>>() {
      @Override public void onResponse(Call<EntityResponse<UserML>> call,
                                       Response<EntityResponse<UserML>> response) {
        getMvpView().hideLoading();
        if (response.code() != HttpURLConnection.HTTP_OK) {
          getMvpView().onError(R.string.communication_error_message);
          Logger.e(HomePresenter.class.getSimpleName(),
              String.format("Error on signOut: %s", response.toString()));
          return;
        }

        int code = response.body().getCode();
        if (code == HttpURLConnection.HTTP_OK || code == HttpStatusCode.BAD_REQUEST || code == HttpStatusCode.NOT_EXISTS) {
          getDataManager().deleteSesionPrefs();
          updateNavigationMenu();
        } else {
          getMvpView().onError(R.string.communication_error_message);
          Logger.e(HomePresenter.class.getSimpleName(),
              String.format("Error on signOut: %s", response.toString()));
        }
      }

      @Override public void onFailure(Call<EntityResponse<UserML>> call, Throwable t) {
        getMvpView().hideLoading();
        getMvpView().onError(R.string.communication_error_message);
        Logger.e(HomePresenter.class.getSimpleName(),
            String.format("Error on signOut: %s", CommonUtils.toJson(t)));
      }
    };
    getDataManager().signOut(cb);
  }

  /**
   * Second step of addFavorite: it posts the LIKE interaction and only on success stores the lead
   * as a local favorite, which answers callbackDb. No failure path calls callbackDb.
   */
  private void saveInteractionsFavorite(final Interactions interactions, final Lead lead, final APICallback<Boolean> callbackDb) {
    getMvpView().showLoading();
    Callback<EntityResponse<Interactions>> cb =
        new Callback<EntityResponse<Interactions>>() {
          @Override
          public void onResponse(
              Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
            getMvpView().hideLoading();
            if (response.code() != HttpURLConnection.HTTP_OK) {
              getMvpView().onError(R.string.communication_error_message);
              Logger.e(DetailPresenter.class.getSimpleName(),
                  String.format("Error on onFavoriteClicked: %s", response.toString()));
              return;
            }

            if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
              getMvpView().hideLoading();
              getMvpView().onError(R.string.communication_error_message);
              Logger.e(DetailPresenter.class.getSimpleName(),
                  String.format("Error on onFavoriteClicked: %s", response.toString()));
            } else {
              getDataManager().addFavorite(new Favorite(lead),callbackDb);
            }
          }

          @Override
          public void onFailure(Call<EntityResponse<Interactions>> call, Throwable t) {
            getMvpView().hideLoading();
            getMvpView().onError(R.string.communication_error_message);
            Logger.e(DetailPresenter.class.getSimpleName(),
                String.format("Error on onFavoriteClicked: %s", CommonUtils.toJson(t)));
          }
        };
    getDataManager().saveInteractions(interactions, cb);
  }

  /**
   * A pending flag saved before recreation opens its screen at once and is cleared, so the screen
   * opens only once.
   */
  @Override public void restoreInstanceState(Bundle savedInstanceState) {
    super.restoreInstanceState(savedInstanceState);
    Logger.d("", "");

    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey("goToFavoritesPending") && savedInstanceState.getBoolean(
          "goToFavoritesPending")) {
        goToFavoritesPending = false;
        getMvpView().goToFavorites();
      }
      if (savedInstanceState.containsKey("goToSearchesPending") && savedInstanceState.getBoolean(
          "goToSearchesPending")) {
        goToSearchesPending = false;
        getMvpView().goToSearches();
      }
    }
  }

  @Override public void saveInstanceState(Bundle outState) {
    super.saveInstanceState(outState);
    Logger.d("", "");

    // Only true flags are written; restoreInstanceState treats a missing key as false.
    if (goToFavoritesPending) {
      outState.putBoolean("goToFavoritesPending", goToFavoritesPending);
    }
    if (goToSearchesPending) {
      outState.putBoolean("goToSearchesPending", goToSearchesPending);
    }
  }


  /**
   * A municipality pick records it, clears the colony, moves the location, and refreshes only
   * through refreshShareBar. A colony pick keeps the chosen municipality's name, takes the
   * colony's location, and refreshes the map or list and the share bar. The stored filter is saved
   * before any refresh.
   */
  @Override
  public void onClickItem(SQLResults sqlResults, int adapterPosition) {
   if (sqlResults.isMunicipalityAndColony()){
     municipaltySelect=sqlResults;
     sqlResults.toggleSelected();
     FiltersBigQuery filtersBigQuery=getDataManager().getFiltersBigQuery();
     filtersBigQuery.setMunicipality(sqlResults.getName());
     filtersBigQuery.setColony(null);
     filtersBigQuery.setLocation(municipaltySelect.getLocation());
     getDataManager().updateFiltersBigQuery(filtersBigQuery);

     refreshShareBar();
    }else{
      colonySelect=sqlResults;
      sqlResults.toggleSelected();
      // The adapter's selection toggles at the same position the view reported, so the list and
      // the model stay in step.
      municipalityAdapter.selecteItemToggle(adapterPosition);

      FiltersBigQuery filtersBigQuery=getDataManager().getFiltersBigQuery();
      filtersBigQuery.setMunicipality(municipaltySelect.getName());
      filtersBigQuery.setColony(sqlResults.getName());
      filtersBigQuery.setLocation(colonySelect.getLocation());
      getDataManager().updateFiltersBigQuery(filtersBigQuery);
      refreshPropertyResultsMunicipalityAndColony();
      refreshShareBar();
    }
    getMvpView().hideKeyboard();
  }
  private void refreshPropertyResultsMunicipalityAndColony() {
    if (isMapActive) {
      mapFragment.refreshPropertyResultsMunicipalityAndColony();
    } else {
      listFragment.onRefresh();
    }
  }
  /**
   * Closing a municipality clears both levels. Closing a colony keeps the municipality and clears
   * only the colony.
   */
  @Override
  public void onClickItemClose(SQLResults sqlResults, int adapterPosition) {
    if (sqlResults.isMunicipalityAndColony()){
      FiltersBigQuery filtersBigQuery=getDataManager().getFiltersBigQuery();
      filtersBigQuery.setMunicipality(null);
      filtersBigQuery.setColony(null);
      colonySelect=null;
      municipaltySelect=null;
      getDataManager().updateFiltersBigQuery(filtersBigQuery);
      refreshPropertyResultsMunicipalityAndColony();
      refreshShareBar();
    } else{
      FiltersBigQuery filtersBigQuery = getDataManager().getFiltersBigQuery();
      filtersBigQuery.setColony(null);
      colonySelect=null;
      getDataManager().updateFiltersBigQuery(filtersBigQuery);
      refreshPropertyResultsMunicipalityAndColony();
      refreshShareBar();
    }
    getMvpView().hideKeyboard();
  }

  /**
   * Sections come from municipalityAdapter. A header starts at position 0 and wherever an item's
   * type differs from the one before it. Example: types A, A, B give headers at positions 0 and 2.
   */
  @Override
  public RecyclerSectionItemDecoration.SectionCallback getSectionCallback(List<SQLResults> list) {
    return new RecyclerSectionItemDecoration.SectionCallback() {
      @Override
      public boolean isSection(int position) {
        // Placeholder used as the previous item at position 0; the position == 0 test decides that
        // case first anyway.
        SQLResults sqlResultsFirst = new SQLResults();

        SQLResults current =municipalityAdapter.getItem(position);
        SQLResults previous = position != 0 ?
            municipalityAdapter.getItem(position - 1) : sqlResultsFirst;
        return (position == 0 || !current.getType().equals(previous.getType()));
      }

      @Override
      public CharSequence getSectionHeader(int position) {
        return municipalityAdapter.getItem(position).getType();
      }
    };
  }

  @Override
  public SQLResults getColony() {
    return colonySelect;
  }

  @Override
  public SQLResults getMuni() {
    return municipaltySelect;
  }

  /**
   * The id must be a numeric string, or Long.valueOf throws. A CLICK interaction is posted, and
   * the detail loads only after the server accepts it.
   */
  @Override
  public void getProperty(String id) {
    final Interactions interactions = new Interactions();
    interactions.setInteractions(new Interaction(Long.valueOf(id), ModelTypeEnum.PROPERTY, TypeEnum.CLICK));
    saveInteractions(interactions,id);
  }

  private void saveInteractions(final Interactions interactions,final String id) {
    getMvpView().showLoading();
    Callback<EntityResponse<Interactions>> cb =
        new Callback<EntityResponse<Interactions>>() {
          @Override
          public void onResponse(
              Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
            getMvpView().hideLoading();
            if (response.code() != HttpURLConnection.HTTP_OK) {
              getMvpView().onError(R.string.communication_error_message);
              Logger.e(DetailPresenter.class.getSimpleName(),
                  String.format("Error on onFavoriteClicked: %s", response.toString()));
              return;
            }

            if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
              getMvpView().hideLoading();
              getMvpView().onError(R.string.communication_error_message);
              Logger.e(DetailPresenter.class.getSimpleName(),
                  String.format("Error on onFavoriteClicked: %s", response.toString()));
            } else {
              // propertyId changes only on success, so a failed post leaves the detail on the
              // previous property.
              propertyId = Long.valueOf(id);
              detailFragment.onRefresh();
            }
          }

          @Override
          public void onFailure(Call<EntityResponse<Interactions>> call, Throwable t) {
            getMvpView().hideLoading();
            getMvpView().onError(R.string.communication_error_message);
            Logger.e(DetailPresenter.class.getSimpleName(),
                String.format("Error on onFavoriteClicked: %s", CommonUtils.toJson(t)));
          }
        };
    getDataManager().saveInteractions(interactions, cb);
  }

  /**
   * Fills the detail from propertyLite, which must already be set. The image is requested at size
   * 200 when present, otherwise the stock image is used.
   */
  public void updateDetail() {
    final String currency = getDataManager().getFiltersBigQuery().getCurrency();
    if (!TextUtils.isEmpty(propertyLite.getImage())) {
      getMvpView().setIvImage(propertyLite.getImage(200));
    } else {
      getMvpView().setIvImage(propertyLite.getStockImage());
    }
    // A zero or negative price leaves the price text as it was. Otherwise a price in another
    // currency is converted to the filter's currency, then formatted in that currency.
    if (propertyLite.getPrice() > 0) {
      double price = propertyLite.getPrice();
      if (!propertyLite.getCurrency().equals(currency)) {
        price = CurrencyUtils.convertCurrency(propertyLite.getCurrency(), currency, price,
            getMvpView().getmContext());
      }
      getMvpView().setTextTvPrice(
          CurrencyUtils.formatPrice(price, currency));
    }

    getMvpView().setTextTvOffering((propertyLite.getType()
        .getDescription(getMvpView().getmContext())) + " " +
        propertyLite.getOffering().getDescription(getMvpView().getmContext()).toLowerCase());

    getMvpView().setTextTvAddress(propertyLite.getAddress().toString());

    // With null features no new adapter is built, and the adapter from the previous call is passed
    // to the view, null on the first call.
    if (propertyLite.getFeatures() != null) {
      adapter = new AbstractAmenitiesAdapter();
      adapter.setTintColor(R.color.system_icon_color);

      List<AbstractAmenity> features =
          CommonUtils.getAbstractFeatures(getMvpView().getmContext(), propertyLite);
      adapter.addAll(features);
    }

    getMvpView().setAdapter(adapter);
  }

  @Override
  public void onClickDetil() {
    getMvpView().onItemClicked(propertyLite.getId());
  }

  /**
   * Unboxes total, so it needs a count or a state selection to have set it first.
   */
  @Override
  public int getCount() {
    return total;
  }



  /**
   * Stores the state that onClickFav toggles on, and swaps the heart icon to match.
   */
  @Override
  public void isFavorite(Boolean favorite) {
    isFavorite = favorite;
    getMvpView().setImgFav(isFavorite ? R.drawable.ic_favorite_on_24dp
        : R.drawable.ic_favorite_detail_24dp);
  }

  @Override
  public void onClickFav() {
    if (isFavorite) {
      removeFavorite(propertyLite.getId(), getMvpView().getFavoriteCallback());
    } else {
      addFavorite(new Favorite(propertyLite.getId()), getMvpView().getFavoriteCallback());
    }
  }

  /**
   * The state comes from stateAdapter's current selection and its coordinates from CommonUtils.
   * Municipality and colony are emptied. The state's own total becomes the count, so no count
   * request is sent before initShareBar.
   */
  @Override
  public void onClickAccept() {
    FiltersBigQuery filtersBigQuery = getDataManager().getFiltersBigQuery();
    filtersBigQuery.setState(stateAdapter.getItemSelected().getName());
    filtersBigQuery.setGeoLocation(CommonUtils.getLocationState(filtersBigQuery.getState()).getLatLong());
    filtersBigQuery.setMunicipality("");
    filtersBigQuery.setColony("");

    total=stateAdapter.getItemSelected().getTotal();
    getDataManager().updateFiltersBigQuery(filtersBigQuery);
    initShareBar();
  }

  @Override
  public long getIdUser() {
       return userId;
  }

  @Override
  public long getIdProperty() {
    return propertyId;
  }

  /**
   * updateViewDetail and dismitDetailFragment keep isDetailActive in step with the detail sheet
   * being shown or closed.
   */
  @Override
  public void updateViewDetail() {
    getMvpView().showClRootf(true);
    isDetailActive = true;
  }


  @Override
  public void dismitDetailFragment() {
    getMvpView().dismitBSF();
    isDetailActive = false;
  }
  @Override
  public boolean isDetailActive() {
    return isDetailActive;
  }

  @Override
  public void isNoDetailActive() {
    isDetailActive = false;
  }

  /**
   * Fragment results use the same request-code dispatch as the activity.
   */
  @Override
  public void onActivityResultFragment(int requestCode, int resultCode, Intent data) {
    onActivityResultPresenter(requestCode, resultCode, data);
  }

  @Override
  public void showRequestInfoDialogSave(long idUser,Long id) {
      getMvpView().showRequestInfoDialogSave(idUser);
  }

  @Override
  public void unSelectMarker() {
    mapFragment.unSelectMarker();
  }

  @Override
  public void onClickClose() {
    getMvpView().dismitBSF();
  }

  @Override
  public Long getPropertyId() {
    return propertyId;
  }
  /**
   * Records a SENDINFO interaction for the property currently in the detail; only failures reach
   * the view.
   */
  @Override
  public void sendRequestPropertyInfoDialog() {
    final Interactions interactions = new Interactions();
    interactions.setInteractions(
        new Interaction(propertyId, ModelTypeEnum.PROPERTY, TypeEnum.SENDINFO));
    saveSendInfoInteractions(interactions);
  }

  private void saveSendInfoInteractions(final Interactions interactions) {
    getMvpView().showLoading();
    Callback<EntityResponse<Interactions>> cb =
        new Callback<EntityResponse<Interactions>>() {
          @Override
          public void onResponse(
              Call<EntityResponse<Interactions>> call, Response<EntityResponse<Interactions>> response) {
            getMvpView().hideLoading();
            if (response.code() != HttpURLConnection.HTTP_OK) {
              getMvpView().onError(R.string.communication_error_message);
              Logger.e(DetailPresenter.class.getSimpleName(),
                  String.format("Error on onFavoriteClicked: %s", response.toString()));
              return;
            }

            if (response.body().getCode() != HttpURLConnection.HTTP_OK) {
              getMvpView().hideLoading();
              getMvpView().onError(R.string.communication_error_message);
              Logger.e(DetailPresenter.class.getSimpleName(),
                  String.format("Error on onFavoriteClicked: %s", response.toString()));
            }
          }

          @Override
          public void onFailure(Call<EntityResponse<Interactions>> call, Throwable t) {
            getMvpView().hideLoading();
            getMvpView().onError(R.string.communication_error_message);
            Logger.e(DetailPresenter.class.getSimpleName(),
                String.format("Error on onFavoriteClicked: %s", CommonUtils.toJson(t)));
          }
        };
    getDataManager().saveInteractions(interactions, cb);
  }

  @Override
  public void focuseable(boolean focus) {
    focuseable=focus;
  }

  @Override
  public boolean getFocuseable() {
    return focuseable;
  }

  /**
   * All property reloads from the view go through initShareBar.
   */
  @Override
  public void requestProperties(boolean needCount) {
    initShareBar();
  }

  /**
   * Each keystroke cancels the pending lookup and schedules a new one 500 ms later. Example: keys
   * at 0, 200 and 400 ms give a single lookup at 900 ms. The runnable reads the text from the view
   * when it fires.
   */
  @Override
  public void searchTextChange(String text) {
    if(handler!= null) {
      handler.removeCallbacks(runnable);
      handler.postDelayed(runnable, 500);
    }
    else{
      handler = new Handler();
      handler.postDelayed(runnable,500);
    }
  }

  /**
   * Clears only the stored search text and keeps the saved places; the filter must already hold a
   * location entry.
   */
  @Override
  public void clearFilter() {
    FiltersBigQuery filtersBigQuery=getDataManager().getFiltersBigQuery();
    filtersBigQuery.getFilterLocation().setTextSqlResult("");
    getDataManager().updateFiltersBigQuery(filtersBigQuery);
  }


  /**
   * A non-empty list shows the recent searches section with the saved places. Null or empty gives
   * the adapter null and hides both views.
   */
  private void refreshAutoComplete(List<SQLPlaces> items) {
    if(items!=null && !items.isEmpty()) {
      getMvpView().showRvRecentSearches(true);
      getMvpView().showRecentSearches(true);
      getMvpView().setRvRecentSearchesAdapter(sqlResultsMCAdapterRecentSearches);
      sqlResultsMCAdapterRecentSearches.addAll(items);
    }else{
      getMvpView().setRvRecentSearchesAdapter(sqlResultsMCAdapterRecentSearches);
      sqlResultsMCAdapterRecentSearches.addAll(null);

      getMvpView().showRvRecentSearches(false);
      getMvpView().showRecentSearches(false);
    }
  }
  /**
   * Updates offering and type on the three result adapters. Lists are filled only while the box
   * still holds text, so a reply that arrives after the box was cleared changes no list. Each
   * section shows only when its list is not empty.
   */
  private void refreshAutoComplete(SQLResultWord items) {
    sqlResultsMCAdapterState.setOfferingAndProperty(getDataManager().getFiltersBigQuery().getOffering(),getDataManager().getFiltersBigQuery().getType());
    sqlResultsMCAdapterCol.setOfferingAndProperty(getDataManager().getFiltersBigQuery().getOffering(),getDataManager().getFiltersBigQuery().getType());
    sqlResultsMCAdapterMun.setOfferingAndProperty(getDataManager().getFiltersBigQuery().getOffering(),getDataManager().getFiltersBigQuery().getType());
    if(changeText()){
    sqlResultWord = items.clone();
    if (sqlResultWord.getColonies() == null || sqlResultWord.getColonies().size() == 0) {
      getMvpView().showRvColonies(false);
      getMvpView().showColonies(false);
    } else {
      getMvpView().showRvColonies(true);
      getMvpView().showColonies(true);
      getMvpView().setRvColoniesAdapter(sqlResultsMCAdapterCol);
      sqlResultsMCAdapterCol.addAll(sqlResultWord.getColonies());
    }
    if (sqlResultWord.getMunicipalities() == null
        || sqlResultWord.getMunicipalities().size() == 0) {
      getMvpView().showRvMunicipalities(false);
      getMvpView().showMunicipalities(false);
    } else {
      getMvpView().showRvMunicipalities(true);
      getMvpView().showMunicipalities(true);
      getMvpView().setRvMunicipalitiesAdapter(sqlResultsMCAdapterMun);
      sqlResultsMCAdapterMun.addAll(sqlResultWord.getMunicipalities());
    }
    if (sqlResultWord.getStates() == null || sqlResultWord.getStates().size() == 0) {
      getMvpView().showRvStates(false);
      getMvpView().showStates(false);
    } else {
      getMvpView().showRvStates(true);
      getMvpView().showStates(true);
      getMvpView().setRvStatesAdapter(sqlResultsMCAdapterState);
      sqlResultsMCAdapterState.addAll(sqlResultWord.getStates());
    }
      // Result lists replace the recent searches while the user is typing.
      getMvpView().showRvRecentSearches(false);
      getMvpView().showRecentSearches(false);
    }
  }


  /**
   * Delegates to the map fragment, which must already have been created by onModeClick.
   */
  @Override
  public void checkPermissionsMyLocation() {
    mapFragment.checkLocationPermission();
  }

  /**
   * Type 0 zooms to 12 and type 1 to 10 at the place's location. Type 2 zooms to 8 and centers on
   * the state's coordinates from CommonUtils. Any other value keeps zoom and location. The place
   * is tagged with the current text, offering and type, saved into the filter's location entry,
   * and the home reloads.
   */
  @Override
  public void onCLickRoot(SQLPlaces item, int type) {
    FiltersBigQuery filtersBigQuery=getDataManager().getFiltersBigQuery();
    switch (type){
      case 0:
        filtersBigQuery.setZoom(12.);
        filtersBigQuery.setLocation(item.getLocation());
        break;
      case 1:
        filtersBigQuery.setZoom(10.);
        filtersBigQuery.setLocation(item.getLocation());
        break;
      case 2:
        filtersBigQuery.setZoom(8.);
        filtersBigQuery.setLocation(new GeoPt(CommonUtils.getLocationState(item.getState()).getLatLong().latitude,CommonUtils.getLocationState(item.getState()).getLatLong().longitude));
        break;
    }
    item.setType(type);
    // A filter without a location entry gets one first, so the next two calls have a target.
    if(filtersBigQuery.getFilterLocation()==null){
      filtersBigQuery.setFilterLocation(new FilterLocation());
    }
    filtersBigQuery.getFilterLocation().setTextSqlResult(getMvpView().getEtSearch());
    item.setOfferingTypeEnum(filtersBigQuery.getOffering());
    item.setPropertyTypeEnum(filtersBigQuery.getType());
    filtersBigQuery.getFilterLocation().setSqlPlace(item);
    isReturnFilter=true;

    getDataManager().updateFiltersBigQuery(filtersBigQuery);

    getMvpView().clearFilter(false);
    initShareBar();
  }

  /**
   * Removes the saved place at that position and saves the filter. With an empty box and no places
   * left, the recent list is cleared; otherwise the remaining places are listed again.
   */
  @Override
  public void onCLickClose(int adapterPosition) {
    FiltersBigQuery filtersBigQuery=getDataManager().getFiltersBigQuery();
    filtersBigQuery.getFilterLocation().getSqlPlaces().remove(adapterPosition);
    getDataManager().updateFiltersBigQuery(filtersBigQuery);
    if(getMvpView().getEtSearch().equals("") && filtersBigQuery.getFilterLocation().isEmpty()){
      getMvpView().showLlContent(true);
      refreshAutoComplete(new ArrayList<SQLPlaces>());
    }else{
      getMvpView().showLlContent(true);
      refreshAutoComplete(filtersBigQuery.getFilterLocation().getSqlPlaces());
    }
  }
  /**
   * True while the search box holds any text.
   */
  private boolean changeText(){
    return !TextUtils.isEmpty(getMvpView().getEtSearch());
  }

  /**
   * Stored search text is put back in the box. Without stored text, an empty box lists the saved
   * places, and any other case hides recent searches. The content area is shown in every case
   * without stored text.
   */
  @Override
  public void setEtSearch() {
    FiltersBigQuery filtersBigQuery=getDataManager().getFiltersBigQuery();
    if(filtersBigQuery.getFilterLocation()!=null) {
      if (!TextUtils.isEmpty(filtersBigQuery.getFilterLocation().getTextSqlResult())) {
        getMvpView().setEtSearch(
            filtersBigQuery.getFilterLocation() != null ? filtersBigQuery.getFilterLocation().getTextSqlResult() : "");
      }else{
        if((getMvpView().getEtSearch().equals("") && !filtersBigQuery.getFilterLocation().isEmpty())){
          getMvpView().showLlContent(true);
          refreshAutoComplete(filtersBigQuery.getFilterLocation().getSqlPlaces());
        }else{
          getMvpView().showLlContent(true);
          getMvpView().showRvRecentSearches(false);
          getMvpView().showRecentSearches(false);
        }
      }
    } else{
      getMvpView().showLlContent(true);
      getMvpView().showRvRecentSearches(false);
      getMvpView().showRecentSearches(false);
    }
  }

  /**
   * Closes the small card and loads the full detail for the map-selected property through
   * getProperty.
   */
  @Override
  public void onClickMinDetail() {
    getMvpView().onClickRlClose();
    getProperty(String.valueOf(propertyLiteSelectMap.getId()));
  }

  /**
   * Keeps the tapped property for the map and for the detail actions, then fills the small card.
   * The price is formatted in the property's own currency, without the conversion updateDetail
   * applies.
   */
  @Override
  public void  getPropertyMap(String id, PropertyLite propertyLite) {
    propertyLiteSelectMap=propertyLite;
    this.propertyLite=propertyLite;

    String currency = propertyLite.getCurrency();
    getMvpView().setTvPriceMinDetail(CurrencyUtils.formatPrice(propertyLite.getPrice(), currency));
    getMvpView().setTvTypeMinDetail(propertyLite.getType().getDescription(getMvpView().getmContext()
        ).toUpperCase() + " " + propertyLite.getOffering().getDescription(getMvpView().getmContext()
        ).toUpperCase());
    getMvpView().setTvLocationMinDetail(propertyLite.getAddress().toString());
    getMvpView().setImageMinDetail(propertyLite.getImage(), propertyLite.getStockImage());
    abstractFeaturesAdapter.addAll(CommonUtils.getAbstractFeature(getMvpView().getmContext(),propertyLite.getType(),propertyLite.getFeatures()));
    getMvpView().setRvAbstractFeaturesAdapter(abstractFeaturesAdapter);
    getMvpView().showMinDetail();
  }



  @Override
  public void getState() {
  }

  @Override
  public void onClickItemState(SQLResults item, int adapterPosition) {
    }

  @Override
  public boolean isReturnFilter() {
    return isReturnFilter;
  }

  @Override
  public void setReturnFilter(boolean returnFilter) {
   this.isReturnFilter=returnFilter;
  }
}
