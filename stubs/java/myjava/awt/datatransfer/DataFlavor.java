// Stand-in for myjava.awt.datatransfer.DataFlavor (javamail-android's additionnal.jar, not served
// by any registry here): the project only names the type, as the parameter of
// app.ui.TransferSource.getTransferData.
package myjava.awt.datatransfer;

/** A data format, named by its MIME type. */
public class DataFlavor {
    private final String mimeType;
    private final String humanPresentableName;

    /**
     * Stores the string as given; the library parses it and rejects malformed types.
     */
    public DataFlavor(String mimeType, String humanPresentableName) {
        this.mimeType = mimeType;
        this.humanPresentableName = humanPresentableName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getHumanPresentableName() {
        return humanPresentableName;
    }
}
