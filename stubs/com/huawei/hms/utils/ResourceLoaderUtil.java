package com.huawei.hms.utils;

import android.content.Context;

/** Stand-in for Huawei HMS: keeps the context that HMS loads its resources from. */
public class ResourceLoaderUtil {
    private static Context context;

    public static void setmContext(Context context) {
        ResourceLoaderUtil.context = context;
    }
}
