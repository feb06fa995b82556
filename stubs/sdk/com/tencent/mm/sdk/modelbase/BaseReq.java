/* Stand-in for the WeChat SDK's BaseReq (package com.tencent.mm.sdk), which no registry serves:
 * the base of a request to WeChat. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
