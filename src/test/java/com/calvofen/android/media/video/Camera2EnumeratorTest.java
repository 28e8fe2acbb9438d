/*
 * Checks that Camera2Enumerator names the front-facing camera from the lens-facing characteristic
 * of each camera the shadowed CameraManager lists. It gives null while only a back camera exists
 * and the front camera's id once one is added.
 */
package com.calvofen.android.media.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class Camera2EnumeratorTest {

    @Test
    public void findsTheFrontCamera() {
        Context context = RuntimeEnvironment.getApplication();
        CameraManager cameras = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK));
        // A fresh enumerator is built after each camera is added so it sees the current camera
        // list.
        assertNull(new Camera2Enumerator(context).getNameOfFrontFacingDevice());

        shadowOf(cameras).addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT));
        assertEquals("1", new Camera2Enumerator(context).getNameOfFrontFacingDevice());
    }

    /**
     * Builds shadow characteristics that carry only the lens-facing value the enumerator reads.
     */
    private static CameraCharacteristics camera(int facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing);
        return characteristics;
    }
}
