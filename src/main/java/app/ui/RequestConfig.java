/*
 * Immutable value object holding HTTP request options: proxy host, local address, redirect,
 * authentication, cookie, timeout and URI settings. The constructor stores each of its sixteen
 * arguments in the matching public final field. DEFAULT supplies one shared preset, clone copies
 * the object, and toString renders the values.
 */
package app.ui;

import java.net.InetAddress;
import java.util.Collection;

import org.apache.http.HttpHost;

public final class RequestConfig implements Cloneable {

    /**
     * Preset: expect-continue off, no proxy, local address or cookie spec, and stale check off.
     * Redirects are on, relative allowed, circular refused, at most 50. Authentication is on with
     * no preferred scheme lists, all three timeouts are -1, and URI normalisation is on.
     */
    public static final RequestConfig DEFAULT = new RequestConfig(false, null, null, false, null,true,
            true, false, 50, true, null, null,
            -1, -1, -1, true);


    /**
     * Stored as given; within this class it is read only by toString.
     */
    public final boolean expectContinueEnabled;
    /** HTTP 代理 主机 */
    public final HttpHost proxy;
    /** 连接使用的本地地址 */
    public final InetAddress localAddress;
    /** 是否检查连接是否处于活动状态 */
    public final boolean staleConnectionCheckEnabled;

    public final String cookieSpec;
    /** 能够自动处理api返回重定向 */
    public final boolean redirectsEnabled;
    /** 是否允许相对重定向 */
    public final boolean relativeRedirectsAllowed;
    /** 是否允许循环重定向 */
    public final boolean circularRedirectsAllowed;
    /** 最大重定向次数 */
    public final int maxRedirects;
    /** 是否身份验证 */
    public final boolean authenticationEnabled;

    /**
     * Preferred authentication schemes for the target, kept by reference; null in DEFAULT.
     */
    public final Collection targetPreferredAuthSchemes;
    /** 代理所需的身份验证方案的首选列表（按优先顺序排列） */
    public final Collection proxyPreferredAuthSchemes;

    /** 从连接管理器请求连接的超时 */
    public final int connectionRequestTimeout;
    /** 服务器连接超时 */
    public final int connectTimeout;
    /** 套接字超时 */
    public final int socketTimeout;
    /** 是否规范化请求 URI */
    public final boolean normalizeUri;

    /**
     * Parameters map one-to-one, in this order, onto the fields. No value is range-checked, and
     * collections are kept by reference, so later changes by the caller show through.
     */
    public RequestConfig(
            final boolean expectContinueEnabled, final HttpHost proxy, final InetAddress localAddress,
            final boolean staleConnectionCheckEnabled, final String cookieSpec, final boolean redirectsEnabled,
            final boolean relativeRedirectsAllowed, final boolean circularRedirectsAllowed, final int maxRedirects,
            final boolean authenticationEnabled, final Collection targetPreferredAuthSchemes,
            final Collection proxyPreferredAuthSchemes, final int connectionRequestTimeout,
            final int connectTimeout, final int socketTimeout, final boolean normalizeUri) {

        this.expectContinueEnabled = expectContinueEnabled;
        this.proxy = proxy;
        this.localAddress = localAddress;
        this.staleConnectionCheckEnabled = staleConnectionCheckEnabled;
        this.cookieSpec = cookieSpec;
        this.redirectsEnabled = redirectsEnabled;
        this.relativeRedirectsAllowed = relativeRedirectsAllowed;
        this.circularRedirectsAllowed = circularRedirectsAllowed;
        this.maxRedirects = maxRedirects;
        this.authenticationEnabled = authenticationEnabled;
        this.targetPreferredAuthSchemes = targetPreferredAuthSchemes;
        this.proxyPreferredAuthSchemes = proxyPreferredAuthSchemes;
        this.connectionRequestTimeout = connectionRequestTimeout;
        this.connectTimeout = connectTimeout;
        this.socketTimeout = socketTimeout;
        this.normalizeUri = normalizeUri;
    }


    /**
     * Shallow copy via Object.clone: the new instance shares proxy, address and both collections.
     * The exception cannot arise here because the class implements Cloneable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (RequestConfig) super.clone();
    }

    /**
     * Renders bracketed name=value pairs. staleConnectionCheckEnabled is not printed, maxRedirects
     * comes before circularRedirectsAllowed, and contentCompressionEnabled, which has no field, is
     * always printed as true.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append("expectContinueEnabled=").append(this.expectContinueEnabled);
        builder.append(", proxy=").append(this.proxy);
        builder.append(", localAddress=").append(this.localAddress);
        builder.append(", cookieSpec=").append(this.cookieSpec);
        builder.append(", redirectsEnabled=").append(this.redirectsEnabled);
        builder.append(", relativeRedirectsAllowed=").append(this.relativeRedirectsAllowed);
        builder.append(", maxRedirects=").append(this.maxRedirects);
        builder.append(", circularRedirectsAllowed=").append(this.circularRedirectsAllowed);
        builder.append(", authenticationEnabled=").append(this.authenticationEnabled);
        builder.append(", targetPreferredAuthSchemes=").append(this.targetPreferredAuthSchemes);
        builder.append(", proxyPreferredAuthSchemes=").append(this.proxyPreferredAuthSchemes);
        builder.append(", connectionRequestTimeout=").append(this.connectionRequestTimeout);
        builder.append(", connectTimeout=").append(this.connectTimeout);
        builder.append(", socketTimeout=").append(this.socketTimeout);
        builder.append(", contentCompressionEnabled=").append(true);
        builder.append(", normalizeUri=").append(this.normalizeUri);
        builder.append("]");
        return builder.toString();
    }
}
