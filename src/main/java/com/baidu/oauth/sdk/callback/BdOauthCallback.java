/*
 * OAuth callback base typed to BdOauthResult; its start and finish hooks do nothing unless a
 * subclass overrides them.
 */
package com.baidu.oauth.sdk.callback;

import com.baidu.oauth.sdk.result.BdOauthResult;

public abstract class BdOauthCallback implements OauthCallback<BdOauthResult>
{   @Override
    public void onStart(){
   
   }
   @Override
   public void onFinish(){
   }
}
