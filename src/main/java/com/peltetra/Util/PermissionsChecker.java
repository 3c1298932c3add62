/*
 * Reads the app's requested permissions from its package info and keeps those whose base
 * protection level is dangerous and not yet granted to this process; that list then decides which
 * callback runs. setOnClickListener stores the context and callback and checks at once, and a
 * later checker() call after the request's answer ends in success or failure.
 */
package com.peltetra.Util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import com.cyroza.utils.PTLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds platform init until the user grants the dangerous permissions that the manifest requests.
 * Each checker() call looks again: all granted gives onSuccessed(), missing ones are requested once,
 * and still missing after that gives onFailed().
 */
public class PermissionsChecker {
    private static final int REQUEST_CODE = 0x5253;
    private static final PermissionsChecker INSTANCE = new PermissionsChecker();

    private Context mContext;
    private PermissionsCheckerCallback mCallback;
    /**
     * Never reset on the single instance, so permissions are requested at most once per process; a
     * later setOnClickListener with permissions still missing goes straight to onFailed.
     */
    private boolean mRequested = false;

    public interface PermissionsCheckerCallback {
        void onFailed();

        void onSuccessed();
    }

    public static PermissionsChecker getInstance() {
        return INSTANCE;
    }

    public void setOnClickListener(Context context, PermissionsCheckerCallback callback) {
        mContext = context;
        mCallback = callback;
        checker();
    }

    public void checker() {
        // Until setOnClickListener has run there is no callback, and the check does nothing.
        if (mCallback == null) {
            return;
        }
        List<String> missing = missingPermissions();
        if (missing.isEmpty()) {
            mCallback.onSuccessed();
        } else if (!mRequested) {
            mRequested = true;
            PTLog.tag("PERMISSION").d("request " + missing);
            // mContext must be an Activity here. Below Android M nothing is requested, yet
            // mRequested is already set, so the next check with permissions still missing calls
            // onFailed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ((Activity) mContext).requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
            }
        } else {
            mCallback.onFailed();
        }
    }

    private List<String> missingPermissions() {
        List<String> missing = new ArrayList<>();
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_PERMISSIONS);
            // An app that requests no permissions has a null array, which counts as all granted.
            if (info.requestedPermissions == null) {
                return missing;
            }
            for (String permission : info.requestedPermissions) {
                if (isDangerous(pm, permission)
                        && mContext.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                        != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is not expected to be missing; if it is, the empty list leads
            // to onSuccessed.
            PTLog.tag("PERMISSION").e(e.getMessage());
        }
        return missing;
    }

    private static boolean isDangerous(PackageManager pm, String permission) {
        try {
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            // The mask strips the flag bits, so a dangerous permission that also carries extra
            // flags still counts as dangerous.
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            // Permission names the system does not know count as not dangerous and never hold
            // init.
            return false;
        }
    }
}
