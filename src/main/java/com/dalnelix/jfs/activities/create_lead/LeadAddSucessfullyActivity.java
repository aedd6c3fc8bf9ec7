/*
 * Confirms a saved lead or meeting. It shows the LRN and a message chosen by the screen that
 * opened it, then closes itself after two seconds. onCreate must read the intent extras before
 * bindViews, because both texts depend on them.
 */
package com.dalnelix.jfs.activities.create_lead;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.list_Activity.NewCustMeetList;

public class LeadAddSucessfullyActivity extends AppCompatActivity {

    private TextView tvLeadId, tvSuccessMsg;
    private String leadNumber = "", fromScreen = "";

    /**
     * Both extras replace the empty defaults and become null when the intent does not carry them.
     */
    private void readIntentExtras() {
        leadNumber = getIntent().getStringExtra( "LRN" );
        fromScreen = getIntent().getStringExtra( "FROM" );
    }

    private void bindViews() {
        tvLeadId = findViewById( R.id.tv_lead_id );
        tvSuccessMsg = findViewById( R.id.tv_success_msg );

        // Without an LRN, tv_lead_id keeps the layout's own text.
        if ( leadNumber!=null){
            tvLeadId.setText( "LRN: " + leadNumber );
        }
        if ( fromScreen.equals( "NewCustMeetForDay" )) {
            tvSuccessMsg.setText( "New Customer Meeting Successfully Created" );
        }

        if (  fromScreen.equals( "NewCustMeetEditActivity" ) ) {
            tvSuccessMsg.setText( "Customer Meeting Successfully Updated" );
        }

        // Service leads show no LRN, so the label set above is cleared.
        if (  fromScreen.equals( "ServiceLeadActivity" ) ) {
            tvSuccessMsg.setText( "Service Lead Successfully Submitted" );
            tvLeadId.setText("");
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.lead_created_sucessfully );
        readIntentExtras();
        bindViews();
        // The handler posts to the looper of the thread running onCreate, here the main thread.
        // Only a NewCustMeetForDay origin opens the meeting list before this screen closes.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if ( fromScreen.equals( "NewCustMeetForDay" )) {
                    Intent intent = new Intent(LeadAddSucessfullyActivity.this, NewCustMeetList.class);
                    startActivity( intent );
                }
                finish();
            }
        }, 2000);

    }
}
