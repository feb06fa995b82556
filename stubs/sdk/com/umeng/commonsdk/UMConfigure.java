/* Stand-in for the Umeng common SDK's UMConfigure, which no registry serves: there is no Umeng
 * service here, so init does nothing. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType,
            String pushSecret) {
    }
}
