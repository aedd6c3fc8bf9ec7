/*
 * Lets the user change the PIN kept in preferences under "pin". onCreate reads the saved PIN once
 * and wires the submit button. onResume attaches one text watcher to all three fields, so every
 * edit recomputes whether submit is enabled. On submit, onClick checks the old PIN against the
 * saved one and then the new PIN against its confirmation. If both match, it saves the new PIN and
 * opens PositionCodeActivity; if either fails, a dialog names the failed check.
 */
package com.dalnelix.jfs.activities.pinModule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.login_process.PositionCodeActivity;
import com.dalnelix.jfs.utilities.AppUtils;

public class ResetPinActivity extends AppCompatActivity implements View.OnClickListener {
    EditText oldPinText;
    EditText newPinText;
    EditText confirmPinText;
    Button submitButton;
    /**
     * Read once in onCreate and compared in onClick. It is not refreshed when a new PIN is saved.
     */
    String savedPin;
    private Context context;

    private void initViews() {
        this.oldPinText = (EditText) findViewById(R.id.et_oldPin);
        this.newPinText = (EditText) findViewById(R.id.et_newPin);
        this.confirmPinText = (EditText) findViewById(R.id.et_confirmPin);
        this.submitButton = (Button) findViewById(R.id.btn_pinsubmit);
        // Submit starts both disabled and unclickable. Only updateSubmitState turns it on, after
        // the user types.
        this.submitButton.setClickable(false);
        this.submitButton.setEnabled(false);
    }

    private void bindClickListeners() {
        this.submitButton.setOnClickListener(this);
    }

    private void updateSubmitState() {
        // Enabled only when both the old-PIN and confirm-PIN fields hold text. The new-PIN field
        // takes no part in this test.
        this.submitButton.setEnabled(this.oldPinText.getText().length() > 0 && this.confirmPinText.getText().length() > 0);
        if (this.submitButton.isEnabled()) {
            this.submitButton.setClickable(true);
            // Swaps the background to match the state. The early return keeps the enabled drawable
            // from being overwritten by bg_grey below.
            this.submitButton.setBackground(ContextCompat.getDrawable(this, R.drawable.background));
            return;
        }
        this.submitButton.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_grey));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pinsubmit) {
            String oldPIN = this.oldPinText.getText().toString();
            String message;
            // The old PIN is checked first. With saved "1234", old "1234", new "5678" and confirm
            // "5679", the old check passes and the mismatch message is shown. With old "0000", the
            // wrong-old-PIN message is shown whatever the other fields hold.
            if (this.savedPin.equals(oldPIN)) {
                String confirmPin = this.newPinText.getText().toString();
                String confirmPinValue = this.confirmPinText.getText().toString();
                if (confirmPin.equals(confirmPinValue)) {
                    Toast.makeText(this, "Your PIN changed Sucessfully!!", Toast.LENGTH_LONG).show();
                    // Stores the new PIN before navigating. The savedPin field itself is left
                    // unchanged.
                    AppUtils.saveString("pin", confirmPin, getApplicationContext());
                    Intent intent = new Intent(this, PositionCodeActivity.class);
                    intent.addFlags(67108864);
                    startActivity(intent);
                    return;
                }
                message = "Your confirm Pin not matches with new pin!!";
            } else {
                message = "Please enter the correct old pin!!";
            }
            AppUtils.showMessageDialog(this, message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pin_layout);
        this.context = this;
        // Loaded before any click can happen, so onClick always has a value to compare against.
        this.savedPin = AppUtils.getStringPref("pin", "", this);
        AppUtils.enableHomeUp(this.context);
        initViews();
        bindClickListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // The toolbar's home/up arrow acts like the back button.
        super.onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A single watcher is shared by all three fields. Only afterTextChanged acts, once the
        // field's text has changed.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ResetPinActivity.this.updateSubmitState();
            }
        };
        this.oldPinText.addTextChangedListener(textWatcher);
        this.newPinText.addTextChangedListener(textWatcher);
        this.confirmPinText.addTextChangedListener(textWatcher);
    }
}
