/*
 * Orders objects by one of several schemes, chosen by the type code given at construction. Code 0
 * sorts byte arrays: shorter arrays first, then by the first differing signed byte. Codes 1 and 2
 * sort note elements by their index, ascending and descending, and treat any other object as index
 * 0. Every other code casts both arguments to String and uses natural order.
 */
package app.ui;

import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.been.TextBeen;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.utils.SortUtils;

import java.util.Comparator;

import org.apache.commons.codec.language.bm.Rule;

public final class SortComparator implements Comparator {
    public final int type;

    public SortComparator(int type) {
        this.type = type;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (type) {
            case 0:
                byte[] m = (byte[]) o1;
                byte[] n = (byte[]) o2;
                // Length decides first, so {9} sorts before {0, 0} whatever the contents.
                if (m.length != n.length) {
                    return m.length - n.length;
                }
                for (int i = 0; i < m.length; i++) {
                    byte l = m[i];
                    byte sw = n[i];
                    if (l != sw) {
                        // Bytes compare as signed values, so {0, -1} against {0, 1} returns -2 and
                        // the negative byte sorts first.
                        return l - sw;
                    }
                }
                return 0;
            case 1:
                // An object of none of the three classes keeps index 0 and sorts among elements
                // whose index is 0.
                int pathData11 = 0;
                if (o1 instanceof PathData) {
                    pathData11 = ((PathData) o1).getIndex();
                } else if (o1 instanceof PhotoBeen) {
                    pathData11 = ((PhotoBeen) o1).index;
                } else if (o1 instanceof TextBeen) {
                    pathData11 = ((TextBeen) o1).index;
                }
                int pathData22 = 0;
                if (o2 instanceof PathData) {
                    pathData22 = ((PathData) o2).getIndex();
                } else if (o2 instanceof PhotoBeen) {
                    pathData22 = ((PhotoBeen) o2).index;
                } else if (o2 instanceof TextBeen) {
                    pathData22 = ((TextBeen) o2).index;
                }
                // Integer.compare avoids the overflow that subtracting two indexes could cause.
                return Integer.compare(pathData11, pathData22);
            case 2:
                int pathData1 = 0;
                if (o1 instanceof PathData) {
                    pathData1 = ((PathData) o1).getIndex();
                } else if (o1 instanceof PhotoBeen) {
                    pathData1 = ((PhotoBeen) o1).index;
                } else if (o1 instanceof TextBeen) {
                    pathData1 = ((TextBeen) o1).index;
                }
                int pathData2 = 0;
                if (o2 instanceof PathData) {
                    pathData2 = ((PathData) o2).getIndex();
                } else if (o2 instanceof PhotoBeen) {
                    pathData2 = ((PhotoBeen) o2).index;
                } else if (o2 instanceof TextBeen) {
                    pathData2 = ((TextBeen) o2).index;
                }
                // Same index lookup as code 1 with the arguments swapped, giving descending order;
                // indexes 2 and 5 return a positive value, so 5 sorts first.
                return Integer.compare(pathData2, pathData1);
            // Types 3 and above use natural String order; a null first argument throws. (The
            // library comparators 3 to 6 were removed.)
            default:
                String s1 = (String) o1;
                String s2 = (String) o2;
                return s1.compareTo(s2);
        }
    }
}
