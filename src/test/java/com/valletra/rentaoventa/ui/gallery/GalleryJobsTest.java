/*
 * Checks the media gallery reached from a property detail. openFromTheDetail taps the detail's
 * front image and builds GalleryActivity from the intent it starts. tapFirstOfTab shows one pager
 * tab and taps its first media item. Tab 0 leads to the photo pager, tab 1 to the 360° viewer and
 * tab 2 to a YouTube link. Each colour check compares a pixel decoded from the stub backend's own
 * media file with the colour at the centre of the drawn view.
 */
package com.valletra.rentaoventa.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.ui.detail.DetailActivity;
import com.valletra.rentaoventa.ui.detail.DetailActivityTest;
import com.valletra.rentaoventa.ui.gallery.imageviewer.ImagePagerActivity;
import com.valletra.rentaoventa.ui.gallery.imageviewer.ImageViewerFragment;
import com.valletra.rentaoventa.ui.gallery.vrviewer.VrViewerActivity;
import com.valletra.rentaoventa.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class GalleryJobsTest {

    private GalleryActivity gallery;

    @Before
    public void setUp() {
        Host.backend();
    }

    /** Opens the gallery as the detail's front image does. */
    private void openFromTheDetail(long id) {
        DetailActivity detail = DetailActivityTest.open(id);
        detail.findViewById(R.id.DetailFragment_ivFrontImage).performClick();
        // The gallery is built from the intent the detail started, so it receives the detail's
        // extras.
        gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    /** Shows the gallery's tab and taps its first item; returns what it started. */
    private Intent tapFirstOfTab(int tab) {
        ((ViewPager2) gallery.findViewById(R.id.Gallery_vpConteiner)).setCurrentItem(tab, false);
        // Idling lets ViewPager2 attach the tab's fragment, which it tags "f" plus the position;
        // the media list is taken from that fragment's view.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = gallery.getSupportFragmentManager().findFragmentByTag("f" + tab).getView().findViewById(R.id.Multimedias_rvList);
        list.getChildAt(0).findViewById(R.id.MultimediaItem_ivImage).performClick();
        return shadowOf(gallery).getNextStartedActivity();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the photos' colours are drawn
    public void job2_photosFullScreenSwipe() {
        openFromTheDetail(1009);
        Intent pager = tapFirstOfTab(0);
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        ImagePagerActivity a = Robolectric.buildActivity(ImagePagerActivity.class, pager).setup().get();
        ViewPager2 vp = a.findViewById(R.id.ImagePager_vpContainer);
        // Property 1009 has four photos; moving to position 1 shows the second.
        assertEquals(4, vp.getAdapter().getItemCount());
        vp.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("f1") instanceof ImageViewerFragment);
        int second = BitmapFactory.decodeStream(BackendServer.class.getResourceAsStream("media/rv/1009/2.png")).getPixel(0, 0);
        View page = a.getSupportFragmentManager().findFragmentByTag("f1").getView();
        // Polled because the photo loads asynchronously; the test passes once the centre of page
        // f1 matches the first pixel of 2.png.
        Host.waitUntil(() -> Host.colourAtCentre(page) == second);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the panorama's colour is drawn
    public void job3_sphericOpensTheVrViewerAndVideoOpensYouTube() {
        openFromTheDetail(1001);
        Intent vr = tapFirstOfTab(1);
        assertEquals(VrViewerActivity.class.getName(), vr.getComponent().getClassName());
        // The viewer draws the property's 360° picture.
        VrViewerActivity viewer = Robolectric.buildActivity(VrViewerActivity.class, vr).setup().get();
        View pano = viewer.findViewById(R.id.VrViewer_vpPano);
        int panorama = BitmapFactory.decodeStream(BackendServer.class.getResourceAsStream("media/rv/1001/360-1.png")).getPixel(0, 0);
        Host.waitUntil(() -> Host.colourAtCentre(pano) == panorama);
        // The cardboard mode, on this phone without head-tracking sensors.
        viewer.findViewById(R.id.VrViewer_ivViewMode).performClick();
        // Enters cardboard mode and closes it again; both taps must work on a device without
        // head-tracking sensors.
        viewer.findViewById(R.id.VrViewer_ivCardboardAnimClose).performClick();
        // The gallery is still alive, so its video tab can be tapped after the viewer; the video
        // item's intent carries a YouTube watch URL as its data.
        Intent video = tapFirstOfTab(2);
        assertTrue(video.getData().toString().startsWith("https://www.youtube.com/watch?v="));
    }
}
