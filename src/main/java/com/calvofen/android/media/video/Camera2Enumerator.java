/*
 * Finds the front camera's id by walking CameraManager's camera list in order and reading each
 * camera's lens facing. A missing camera service or an unreadable camera ends the search with null
 * rather than an exception.
 */
package com.calvofen.android.media.video;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * Looks the device's cameras up through CameraManager (API 21 on).
 */
public class Camera2Enumerator {

    private static final String TAG = Camera2Enumerator.class.getSimpleName();

    @Nullable
    private final CameraManager mCameraManager;

    public Camera2Enumerator(@NonNull Context context) {
        // getSystemService may give null, so the field is nullable and checked before each lookup.
        mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * @return the id of the first camera facing the user, null when there is none
     */
    @Nullable
    public String getNameOfFrontFacingDevice() {
        if (null == mCameraManager) {
            return null;
        }
        try {
            for (String id : mCameraManager.getCameraIdList()) {
                // LENS_FACING is a boxed Integer that may be absent for a camera, so null is
                // skipped before unboxing in the comparison.
                Integer facing = mCameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (null != facing && CameraCharacteristics.LENS_FACING_FRONT == facing) {
                    return id;
                }
            }
        } catch (CameraAccessException e) {
            // An access error on any camera stops the whole loop, so cameras listed after it are
            // not tried.
            Log.d(TAG, "getNameOfFrontFacingDevice: cameras not readable", e);
        }
        return null;
    }
}
