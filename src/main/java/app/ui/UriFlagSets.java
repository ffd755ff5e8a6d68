/*
 * Holds the integer constant NONE and a static initializer that runs once at class load, creating
 * EnumSet combinations of URIUtils.UriFlag values.
 */
package app.ui;

import java.util.EnumSet;

import org.apache.http.client.utils.URIUtils;

public abstract class UriFlagSets
{

    public static final int NONE = 0;

    // Builds the flag sets; the results are not kept.
    static
    {
        EnumSet.noneOf(URIUtils.UriFlag.class);
        URIUtils.UriFlag dropFragment = URIUtils.UriFlag.DROP_FRAGMENT;
        EnumSet.of(dropFragment);
        URIUtils.UriFlag normalize = URIUtils.UriFlag.NORMALIZE;
        EnumSet.of(normalize);
        EnumSet.of(dropFragment, normalize);
    }
}
