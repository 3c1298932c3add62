/*
 * Obtains device advertising identifiers (OAID, VAID, AAID) through the MdidSdk library and
 * publishes them as static strings. A single static instance acts as the library's callback
 * listener: init creates or reuses it and starts the request, getDeviceIds logs the start-up time
 * and any known error code, and OnSupport receives the ids, stores them, and forwards a text
 * summary to an optional AppIdsUpdater.
 */
package com.cyroza.engine.controller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Access OAID.
 */
public class MiitHelper implements IIdentifierListener {
    private static String TAG = "MiitHelper";

    /**
     * Shared by every static method as the listener passed to the library; either constructor can
     * set it.
     */
    private static MiitHelper instance;

    /**
     * These stay null until OnSupport runs with a non-null supplier, and are overwritten on each
     * later callback.
     */
    public static String OAID;
    public static String VAID;
    public static String AAID;

    private Context context;

    private AppIdsUpdater _listener;

    private MiitHelper(Context appContext) {
        this.context = appContext;
    }

    /**
     * This instance becomes the static instance, so the SDK callbacks of getDeviceIds reach the
     * listener.
     */
    public MiitHelper(AppIdsUpdater listener) {
        this._listener = listener;
        instance = this;
    }

    /**
     * Init general SDK
     * 
     * @param appContext
     */
    public static void init(Context appContext) {

        // instance has to be assigned before getDeviceIds, because CallFromReflect passes it to
        // the SDK as the listener. One made earlier with a listener is kept, so the IDs reach it.
        if (instance == null) {
            instance = new MiitHelper(appContext);
        }
        // The context is replaced even on a reused instance, so getContext returns the most recent
        // one passed to init.
        instance.context = appContext;

        getDeviceIds(appContext);
    }

    /**
     * Get ids.
     * 
     * @param cxt
     */
    public static void getDeviceIds(Context cxt) {
        long timeStart = System.currentTimeMillis();
        // The library's returned code is only logged; nothing is retried or stored.
        int nres = CallFromReflect(cxt);

        long timeEnd = System.currentTimeMillis();
        long resultTime = timeEnd - timeStart;
        Log.d(TAG, "OAID init time : " + resultTime);

        // Only the codes named in the logs below are reported; any other result logs just the
        // elapsed time.
        if (nres == 1008612) {
            Log.d(TAG, "OAID init : INIT_ERROR_DEVICE_NOSUPPORT");
        } else if (nres == 1008613) {
            Log.d(TAG, "OAID init : INIT_ERROR_LOAD_CONFIGFILE");
        } else if (nres == 1008611) {
            Log.d(TAG, "OAID init : INIT_ERROR_MANUFACTURER_NOSUPPORT");
        } else if (nres == 1008614) {
            Log.d(TAG, "OAID init : INIT_ERROR_RESULT_DELAY");
        } else if (nres == 1008615) {
            Log.d(TAG, "OAID init : INIT_HELPER_CALL_ERROR");
        }
    }

    private static int DirectCall(Context context) {

        MdidSdk sdk = new MdidSdk();

        return sdk.InitSdk(context, instance);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {

        // A null supplier leaves the previously stored ids and the listener untouched.
        if (idSupplier == null) {
            return;
        }

        OAID = idSupplier.getOAID();
        VAID = idSupplier.getVAID();
        AAID = idSupplier.getAAID();

        Log.d(TAG, "OAID : " + OAID);
        Log.d(TAG, "VAID : " + VAID);
        Log.d(TAG, "AAID : " + AAID);

        // The summary has one field per line, for example "support: true\nOAID: abc\nVAID:
        // null\nAAID: null\n".
        String ids = "support: " + (isSupport ? "true" : "false") + "\n" +
                "OAID: " + OAID + "\n" +
                "VAID: " + VAID + "\n" +
                "AAID: " + AAID + "\n";

        // The supplier is shut down after its values have been copied into the static fields.
        idSupplier.shutDown();

        if (_listener != null) {
            _listener.OnIdsAvalid(ids);
        }
    }

    private static int CallFromReflect(Context context) {
        // The current static instance is handed over as the listener, so results reach OnSupport
        // on that object.
        return MdidSdkHelper.InitSdk(context, true, instance);
    }

    /**
     * Get SDK instance.
     *
     * @return
     */
    public static MiitHelper getInstance() {
        return instance;
    }

    /**
     * Set by the private constructor and by init; stays null on an instance made only with a
     * listener until init runs.
     */
    public Context getContext() {
        return context;
    }

    public static interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String ids);
    }
}
