/*
 * Shows a page in a WebView. onCreate sets the layout and attaches a TourVirtualPresenter, which
 * can read the launching extras through getBundle() and load a page through setMyWebView().
 */
package com.valletra.rentaoventa.ui.detail.tour_virtual;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.ui.base.BaseActivity;

/**
 * The property's virtual tour in a WebView; the URL comes in the "TourVirtual" extra.
 */
public class TourVirtualActivity extends BaseActivity<TourVirtualMvpPresenter<TourVirtualMvpView>>
        implements TourVirtualMvpView {

    private WebView wvTour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_virtual);
        activeHomeBackButton();
        presenter = new TourVirtualPresenter<>();
        presenter.onAttach(this);
    }

    @Override
    protected void setUp() {
        wvTour = findViewById(R.id.TourVirtual_wvTour);
        // Tours are script-driven pages; links stay inside the view.
        wvTour.getSettings().setJavaScriptEnabled(true);
        wvTour.setWebViewClient(new WebViewClient());
    }

    @Override
    public void setMyWebView(String url) {
        // A null url leaves the WebView without a page.
        if (url != null) {
            wvTour.loadUrl(url);
        }
    }

    @Override
    public Bundle getBundle() {
        // Null when the activity was started without extras.
        return getIntent().getExtras();
    }
}
