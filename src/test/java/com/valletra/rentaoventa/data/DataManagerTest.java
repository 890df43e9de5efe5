package com.valletra.rentaoventa.data;

import static org.junit.Assert.assertEquals;

import com.utils.security.MHash;
import com.valletra.rentaoventa.data.db.model.manage.UserML;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's DataManager against the backend stand-in: the rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    private DataManager manager;

    @Before
    public void setUp() {
        Host.backend();
        manager = new AppDataManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aRepeatedSignUpAnswers470() {
        UserML taken = new UserML();
        taken.setEmail("luis.perez@example.com");
        taken.setPassword(MHash.md5("secret"));
        assertEquals(470, Host.<EntityResponse<UserML>>reply(
                cb -> manager.createUser(taken, cb)).body().getCode().intValue());
    }
}
