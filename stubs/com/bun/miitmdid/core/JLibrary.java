// Stand-in for the device id service's loader: the stand-in service needs no native library.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
