// Stand-in for the Baidu OAuth SDK's OauthResult (com.baidu.oauth.sdk.result, not served by any
// registry here): base of the SDK's results, an outcome code with its message.
package com.baidu.oauth.sdk.result;

/** Outcome of an OAuth step: 0 for success, a negative code for a failure. */
public class OauthResult {
    private int resultCode;
    private String resultMsg;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
