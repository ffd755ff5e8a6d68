/*
 * Request options for OAuth: a state string plus which method to prefer, SSO, web, or either,
 * which is the default.
 */
package com.baidu.oauth.sdk.dto;

/**
 * Oauth登录
 * 
 */
public class BdOauthDTO
{
	/* oauth过程中，客户端优先选用sso方式，还是web方式，或制定方式进行oauth授权
	 */
	public static final char OAUTH_TYPE_BOTH = 0;
	public static final char OAUTH_TYPE_SSO = 1;
	public static final char OAUTH_TYPE_WEB = 2;
	
    public String state;
	public char oauthType = OAUTH_TYPE_BOTH;
}
