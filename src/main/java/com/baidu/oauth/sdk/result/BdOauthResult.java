/*
 * OAuth outcome holding the authorization code and state string, with plain getters and setters;
 * both fields are also public.
 */
package com.baidu.oauth.sdk.result;

public class BdOauthResult extends OauthResult
{
    public String code;
    public String state;
    
    public String getCode()
    {
        return code;
    }
    
    public String getState()
    {
        return state;
    }
    
    public void setCode(String code)
    {
        this.code = code;
    }
    
    public void setState(String state)
    {
        this.state = state;
    }
}
