/*
 * Holds a named path as an array of PathSegment objects, each with a type and float params.
 * setPathData works in one of two ways. When DrawableUtils.hasSameShape reports a mismatch, it
 * replaces the array with deepCopyPath's result. Otherwise it overwrites the existing segments'
 * types and params in place. The copy constructor takes the other object's name and deepCopyPath
 * of its data.
 */
package app.ui;

public abstract class AbstractPathData extends FlagHandler {
    public String pathName;
    public PathSegment[] pathData = null;
    public int pathFlags = 0;

    public AbstractPathData() {
    }

    public PathSegment[] getPathData() {
        return this.pathData;
    }

    public String getPathName() {
        return this.pathName;
    }

    public void setPathData(PathSegment[] pathDataVal) {
        if (!DrawableUtils.hasSameShape(this.pathData, pathDataVal)) {
            this.pathData = DrawableUtils.deepCopyPath(pathDataVal);
            return;
        }
        // Same shape: copy values in place instead of reallocating
        PathSegment[] currentPathData = this.pathData;
        // This loop indexes this.pathData by pathDataVal's lengths, so it relies on hasSameShape
        // returning true only when the segment counts and params lengths match; the existing
        // segments and arrays are kept and only their values change.
        for (int i = 0; i < pathDataVal.length; i++) {
            currentPathData[i].type = pathDataVal[i].type;
            int j = 0;
            while (true) {
                float[] sourceParams = pathDataVal[i].params;
                if (j >= sourceParams.length) {
                    break;
                }
                currentPathData[i].params[j] = sourceParams[j];
                j++;
            }
        }
    }

    public AbstractPathData(AbstractPathData copy) {
        this.pathName = copy.pathName;
        this.pathData = DrawableUtils.deepCopyPath(copy.pathData);
    }
}
