package com.lordalix.hinotes.shell;

import app.ui.OcrActivity;

/**
 * 文字识别
 */
public class ShellOcrActivity extends OcrActivity {
}
