/*
 * A 400dp-wide login form, centered horizontally, with one code field stacked above a login
 * button. The field starts with input type TYPE_NULL, so it can take focus without a soft
 * keyboard; its click listener switches it to plain text and asks InputMethodManager to show the
 * keyboard. Both children recolor themselves when focus changes. Callers attach the login action
 * with setOnLoginClickListener and read the entry through getCode, notEmpty or getNameView; each
 * of these relies on the constructor having created the views.
 */
package com.tv.smartiptv.smartiptv.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tv.smartiptv.smartiptv.R;
import com.tv.smartiptv.smartiptv.util.Constant;
import com.tv.smartiptv.smartiptv.util.CornerBg;
import com.tv.smartiptv.smartiptv.util.DpiUtil;

public class LoginView extends LinearLayout{

    private EditText codeTextView;
    private TextView logInBt;

    private Context mContext;

    public LoginView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        this.setOrientation(VERTICAL);
        LinearLayout.LayoutParams lp = new LayoutParams(
                DpiUtil.dp2px(mContext, 400),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.setMargins(0, DpiUtil.dp2px(mContext, 10), 0, 0);
        this.setLayoutParams(lp);

        // The call order sets the stacking: the field is added first, so it appears above the
        // button.
        initUserName();
        initButtons();
    }

    private void initUserName() {
        codeTextView = new EditText(mContext);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_account_circle);
        setIcons(drawable, codeTextView);
        formatText(codeTextView, mContext.getString(R.string.UserCode));
        addView(codeTextView);
    }

    private void initButtons() {
        logInBt = new TextView(mContext);
        // setupButtons both styles the view and adds it to this layout.
        setupButtons(logInBt, mContext.getString(R.string.Login));
    }

    private void setupButtons(TextView tv, String text) {
        tv.setFocusable(true);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        int pad = DpiUtil.dp2px(mContext, 5);
        tv.setLayoutParams(lp);
        // Padding is 5dp at the sides and twice that, 10dp, above and below.
        tv.setPadding(pad, pad * 2, pad, pad * 2);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constant.BASE_TEXT_SIZE);
        tv.setBackground(CornerBg.create(ContextCompat.getColor(mContext, R.color.colorButton)));
        tv.setTextColor(ContextCompat.getColor(mContext, R.color.colorText));
        tv.setText(text);

        setButtonFocusChange(tv);
        addView(tv);
    }

    private void formatText(EditText editText, String hintText) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        editText.setLayoutParams(lp);
        // The margin is set after the params are attached, but it is the same object, so the 5dp
        // bottom margin still applies at layout.
        lp.setMargins(0, 0, 0, DpiUtil.dp2px(mContext, 5));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constant.BASE_TEXT_SIZE);
        editText.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryBgBlk));
        editText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhiteBg));
        editText.setHint(hintText);
        editText.setHintTextColor(Color.GRAY);
        editText.setFocusable(true);
        // With TYPE_NULL the field takes focus but accepts no text input method; the click
        // listener below switches it to text.
        editText.setInputType(InputType.TYPE_NULL);

        setFocusListener(editText);
        setKeyBoard(editText);
    }

    private void setButtonFocusChange(final TextView textView) {
        textView.setOnFocusChangeListener(new OnFocusChangeListener() {
                                              @Override
                                              public void onFocusChange(View view, boolean b) {
                                                  if (b) {
                                                      // A new rounded background is built on each focus
                                                      // change: the focus color when focus is gained and
                                                      // the button color when it is lost.
                                                      textView.setBackground(CornerBg.create(ContextCompat.getColor(mContext, R.color.colorFocus)));
                                                  } else {
                                                      textView.setBackground(CornerBg.create(ContextCompat.getColor(mContext, R.color.colorButton)));
                                                  }
                                              }
                                          }
        );
    }

    private void setFocusListener(final EditText editText) {
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                                              @Override
                                              public void onFocusChange(View view, boolean b) {
                                                  if (b) {
                                                      // When focused, the field gets a gray background and
                                                      // the text color for its hint; losing focus restores
                                                      // the white background and gray hint.
                                                      editText.setBackgroundColor(Color.GRAY);
                                                      editText.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorText));
                                                  } else {
                                                      editText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhiteBg));
                                                      editText.setHintTextColor(Color.GRAY);
                                                  }
                                              }
                                          }
        );
    }

    private void setIcons(Drawable drawable, EditText editText) {
        int size = DpiUtil.dp2px(mContext, 32);
        // setCompoundDrawables draws the drawable at its own bounds, so they are set here to a
        // 32dp square first.
        drawable.setBounds(0, 0, size, size);
        editText.setCompoundDrawables(drawable, null, null, null);
    }

    // set keyboards for the editText
    private void setKeyBoard(final EditText editText) {

        editText.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //让你设置的EditText获取焦点
                        editText.requestFocus();
                        //设置编辑框的输入类型为普通文本
                        if (editText.getInputType() == InputType.TYPE_NULL) {
                            // The type changes only while it is still TYPE_NULL, so later clicks
                            // keep the text type and only show the keyboard again.
                            editText.setInputType(InputType.TYPE_CLASS_TEXT);
                        }
                        //获取输入法服务
                        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        //显示软键盘
                        imm.showSoftInput(editText, 0);
                    }
                });
    }

    // Set click event for button
    public void setOnLoginClickListener(OnClickListener clickListener) {
        // The button is created in the constructor, so this can be called any time afterwards; a
        // later call replaces the earlier listener.
        logInBt.setOnClickListener(clickListener);
    }

    public String getCode() {
        return codeTextView.getText().toString();
    }

    public boolean notEmpty() {
        // TextUtils.isEmpty is true only for null or zero length, so a code made only of spaces
        // counts as not empty.
        return !TextUtils.isEmpty(codeTextView.getText());
    }

    /**
     * This returns the live field, so changes made through it show in this form.
     */
    public EditText getNameView() {
        return codeTextView;
    }
}
