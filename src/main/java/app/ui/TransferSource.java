/*
 * Contract for supplying an object's data in a requested DataFlavor.
 */
package app.ui;

import myjava.awt.datatransfer.DataFlavor;

public interface TransferSource {

    Object getTransferData(DataFlavor flavor);
}
