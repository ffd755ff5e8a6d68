/*
 * Six inflated EditText boxes act as one code entry field. Typing into a box moves focus forward,
 * pressing delete in an empty box moves it back, and text in the last box triggers
 * OnPwdFinishListener with all six texts joined in order. wordTexts holds the boxes in order, and
 * every listener finds its box by the captured index, so the list order is what links the boxes.
 * Focus rules also pull focus back to the earliest empty box, which keeps entry sequential. A
 * delayed task passes the first box to InputUtil once the view is built.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.util.InputUtil;

import java.util.ArrayList;
import java.util.List;

public class PwdEditText extends FrameLayout {
    EditText textView1;
    EditText textView2;
    EditText textView3;
    EditText textView4;
    EditText textView5;
    EditText textView6;
    /**
     * Holds boxes 1 to 6 in order. The index named position in the listeners refers to this list.
     */
    List<EditText> wordTexts;
    OnPwdFinishListener onPwdFinishListener;

    public PwdEditText(Context context) {
        super(context);
        initView();
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public PwdEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_pwd_ed, this, true);
        textView1 = findViewById(R.id.text1);
        textView2 = findViewById(R.id.text2);
        textView3 = findViewById(R.id.text3);
        textView4 = findViewById(R.id.text4);
        textView5 = findViewById(R.id.text5);
        textView6 = findViewById(R.id.text6);
        wordTexts = new ArrayList<>();
        wordTexts.add(textView1);
        wordTexts.add(textView2);
        wordTexts.add(textView3);
        wordTexts.add(textView4);
        wordTexts.add(textView5);
        wordTexts.add(textView6);
        for (int i = 0; i < wordTexts.size(); i++) {
            // Copied into a final local so that each anonymous listener keeps its own box index.
            final int position = i;
            wordTexts.get(i).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Any non-empty text in a box other than the last hands focus to the next box.
                    // Clearing a box does not move focus.
                    if (position != wordTexts.size() - 1) {
                        if (editable.length() > 0) {
                            wordTexts.get(position + 1).setFocusable(true);
                            wordTexts.get(position + 1).requestFocus();
                        }
                    } else {
                        if (onPwdFinishListener != null) {
                            if (editable.length() > 0) {
                                String word = "";
                                // Joins all six boxes in order; an empty earlier box adds nothing
                                // to the string.
                                for (int i = 0; i < 6; i++) {
                                    word += wordTexts.get(i).getText().toString();
                                }
                                onPwdFinishListener.onPwd(word);
                            }
                        }
                    }
                }
            });
            wordTexts.get(i).setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focusing a box whose predecessor is empty moves focus to that predecessor,
                    // which runs this check again. Focus therefore walks back until it reaches the
                    // first box or a box whose predecessor holds text. Example: with box 1 filled
                    // and box 2 empty, a tap on box 4 moves focus to 3 and then to 2, and it stops
                    // there because box 1 is not empty.
                    if (hasFocus) {
                        wordTexts.get(position).setTextColor(Color.parseColor("#3782F3"));
                        if (position > 0) {
                            if (wordTexts.get(position - 1).getText().toString().equals("")) {
                                wordTexts.get(position - 1).setFocusable(true);
                                wordTexts.get(position - 1).requestFocus();
                            }
                        }
                    } else {
                        // Losing focus switches the box back to its unfocused text color.
                        wordTexts.get(position).setTextColor(Color.parseColor("#59606A"));
                    }
                }
            });
            wordTexts.get(i).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Returning false leaves editor actions to the default handling.
                    return false;
                }
            });
            wordTexts.get(i).setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    // Delete in a box that is already empty moves focus one box back.
                    // Returning false lets the box still handle the key itself.
                    if (i == KeyEvent.KEYCODE_DEL) {
                        if (position > 0) {
                            if (wordTexts.get(position).getText().toString().equals("")) {
                                if (position > 0) {
                                    wordTexts.get(position - 1).setFocusable(true);
                                    wordTexts.get(position - 1).requestFocus();
                                }
                            }
                        }
                    }
                    return false;
                }
            });
        }
        // Runs 700 ms after construction and passes true and the first box to
        // InputUtil.showInputEnable.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                InputUtil.showInputEnable(getContext(), true, textView1);
            }
        }, 700);
    }

    public void setOnPwdFinishListener(OnPwdFinishListener onPwdFinishListener) {
        this.onPwdFinishListener = onPwdFinishListener;
    }

    public interface OnPwdFinishListener {
        void onPwd(String password);
    }
}
