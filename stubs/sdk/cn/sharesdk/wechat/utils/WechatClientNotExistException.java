// Stand-in for ShareSDK: reported when a WeChat action needs the WeChat app and it is missing.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {
    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
