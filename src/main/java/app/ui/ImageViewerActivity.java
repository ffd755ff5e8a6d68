/*
 * Activity that shows the image viewer layout and, on creation, sets its BaseImageView's control
 * location to 2 and frame padding to 7.
 */
package app.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.widget.BaseImageView;

public class ImageViewerActivity extends AppCompatActivity {
    BaseImageView baseImageView;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_image_viewer);
        // The lookup must follow setContentView, or the view is not found.
        baseImageView = findViewById(R.id.base_image_view);
        baseImageView.setControlLocation(2);
        baseImageView.setFramePadding(7);
    }
}
