package com.dalnelix.jfs.activities.create_lead;

import static com.lanrolia.platwareclient.NetTestSupport.waitUntil;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.create_lead.createLeadv2.CreateLeadActivity;
import com.dalnelix.jfs.pojo.Bean_Lov;
import com.google.android.material.textfield.TextInputLayout;
import com.lanrolia.platwareclient.NetTestSupport;

import org.robolectric.shadows.ShadowDialog;


/** The create-lead wizard's shown step as a user works it (its fields by json name), and what the server stand-in holds. */
final class LeadSteps {
    private final CreateLeadActivity activity;

    LeadSteps(CreateLeadActivity activity) {
        this.activity = activity;
    }

    /** The shown step's field of that name, once it is there. */
    View view(String name) throws Exception {
        waitUntil(() -> activity.findViewById(R.id.ll_hard) != null
                && activity.findViewById(R.id.ll_hard).findViewWithTag(name) != null);
        return activity.findViewById(R.id.ll_hard).findViewWithTag(name);
    }

    EditText field(String name) throws Exception {
        return ((TextInputLayout) view(name)).getEditText();
    }

    void fill(String name, String value) throws Exception {
        field(name).setText(value);
    }

    /** Picks the option of that code in the step's select, as a tap on it does. */
    void choose(String name, String code) throws Exception {
        waitUntil(() -> {
            Spinner spinner = (Spinner) view(name);
            for (int i = 0; i < spinner.getCount(); i++) {
                if (code.equals(((Bean_Lov) spinner.getItemAtPosition(i)).getValueCode())) {
                    spinner.setSelection(i);
                    return true;
                }
            }
            return false;
        });
    }

    /** Taps Next once the step has settled, and waits for what it started (server calls, the next step). */
    void next() throws Exception {
        NetTestSupport.settle();
        activity.findViewById(R.id.btn_next).performClick();
        NetTestSupport.settle();
    }

    /** The text of the latest dialog. */
    static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
