/*
 * Listener matching Android's onActivityResult signature: request code, result code, Intent.
 */
package com.lordalix.hinotes.widget.itf;

import android.content.Intent;

public interface OnActivityResultListener{
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
