package com.valletra.rentaoventa.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    private final List<Boolean> results = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void grantedPermissionAnswersAtOnce() {
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CheckPermissionUtil.checkCamera(activity, results::add);
        assertEquals(Arrays.asList(true), results);
    }

    @Test
    public void askedPermissionAnswersWithTheUsersChoice() {
        CheckPermissionUtil.checkCamera(activity, results::add);
        CheckPermissionUtil.checkLocation(activity, results::add);
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertEquals(CheckPermissionUtil.REQUEST_LOCATION, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        assertTrue(results.isEmpty());

        PermissionUtil.onRequestPermissionResult(activity, CheckPermissionUtil.REQUEST_CAMERA,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        PermissionUtil.onRequestPermissionResult(activity, CheckPermissionUtil.REQUEST_LOCATION,
                request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // A result nobody waits for is ignored.
        PermissionUtil.onRequestPermissionResult(activity, CheckPermissionUtil.REQUEST_PHONE,
                new String[0], new int[0]);
        assertEquals(Arrays.asList(true, false), results);
    }
}
