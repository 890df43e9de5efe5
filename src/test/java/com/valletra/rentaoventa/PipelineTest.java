package com.valletra.rentaoventa;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PipelineTest {
    @Test
    public void resources() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Renta o Venta", app.getString(R.string.app_name));
        android.content.res.TypedArray a = app.obtainStyledAttributes(R.style.ThemeMapLander, new int[]{R.attr.themePrimaryVariant});
        assertEquals(0xFF0D47A1, a.getColor(0, 0));
    }
}
