// Stand-in for Umeng share's com.umeng.socialize.bean.SHARE_MEDIA (not served).
package com.umeng.socialize.bean;

/**
 * The platforms a picture can be shared to.
 */
public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
