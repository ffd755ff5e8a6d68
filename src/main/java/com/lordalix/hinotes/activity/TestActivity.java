/*
 * Shows activity_test and configures its BaseImageView with control location 2 and a frame padding
 * of 50 / 7, which integer division makes 7.
 */
package com.lordalix.hinotes.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.widget.BaseImageView;

public class TestActivity extends AppCompatActivity {
    BaseImageView baseImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        baseImageView = findViewById(R.id.img);
        baseImageView.setControlLocation(2);
        baseImageView.setFramePadding(50 / 7);
    }
}
