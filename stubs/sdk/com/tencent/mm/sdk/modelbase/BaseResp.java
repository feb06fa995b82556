/* Stand-in for the WeChat SDK's BaseResp (package com.tencent.mm.sdk), which no registry serves:
 * the base of a response from WeChat; errCode 0 is success. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
