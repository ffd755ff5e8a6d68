/*
 * Finds the TextClassifier for a TextView's context and falls back to TextClassifier.NO_OP when
 * the TextClassificationManager system service is unavailable.
 */
package app.ui;

import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

public abstract class TextClassifierHelper {

    public static TextClassifier getTextClassifier(TextView textView) {
        TextClassifier textClassifier;
        TextClassificationManager textClassificationManager;

        textClassificationManager = textView.getContext().getSystemService(TextClassificationManager.class);
        // getSystemService can return null; NO_OP is a classifier that does no real
        // classification, so callers get a usable object either way.
        if (textClassificationManager != null) {
            textClassifier = textClassificationManager.getTextClassifier();
        } else {
            textClassifier = TextClassifier.NO_OP;
        }
        return textClassifier;
    }

}
