// Stand-in for the device id service: this stand-in device supports ids. It keeps one random id of each kind
// per install (in its own preferences) and calls the listener back at once.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        final SharedPreferences ids = context.getSharedPreferences("standin_mdid", Context.MODE_PRIVATE);
        listener.OnSupport(true, new IdSupplier() {
            private String id(String kind) {
                String id = ids.getString(kind, null);
                if (id == null) {
                    id = UUID.randomUUID().toString();
                    ids.edit().putString(kind, id).apply();
                }
                return id;
            }

            public String getOAID() {
                return id("OAID");
            }

            public String getVAID() {
                return id("VAID");
            }

            public String getAAID() {
                return id("AAID");
            }

            public void shutDown() {
            }
        });
        return 0;
    }
}
