/*
 * Stand-in for the PIN entry widget `Pinview` (a locally modified copy of the GoodieBag Pinview
 * library, which no registry here serves) that Pin and ResetPinActivity's flow use. It keeps only
 * the members the app calls: getValue/setValue and a listener told of every change
 * (onPinChanged) and of the complete PIN (onPinEntered). It is one numeric password field of
 * PIN_LENGTH digits instead of one box per digit.
 */
package com.dalnelix.jfs.activities.pinModule;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class Pinview extends EditText {

    public interface PinViewEventListener {
        void onPinEntered(Pinview pinview, boolean fromUser);

        void onPinChanged(Pinview pinview, boolean fromUser, int pinLength);
    }

    private static final int PIN_LENGTH = 6;
    private PinViewEventListener listener;
    private boolean settingValue;

    public Pinview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
        setEms(PIN_LENGTH);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                boolean fromUser = !settingValue;
                listener.onPinChanged(Pinview.this, fromUser, s.length());
                if (s.length() == PIN_LENGTH) {
                    listener.onPinEntered(Pinview.this, fromUser);
                }
            }
        });
    }

    public String getValue() {
        return getText().toString();
    }

    public void setValue(String value) {
        settingValue = true;
        try {
            setText(value);
        } finally {
            settingValue = false;
        }
    }

    public void setPinViewEventListener(PinViewEventListener listener) {
        this.listener = listener;
    }
}
