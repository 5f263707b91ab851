package com.sollator.zqxy.download;

import android.content.Context;

/** Downloads of the water module; none is started yet, so there is nothing to free. */
public class DownloadManager {

    public static void release(Context context) {
    }
}
