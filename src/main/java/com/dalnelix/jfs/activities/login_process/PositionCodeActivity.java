/*
 * Picks the position code the signed-in user works under before the dashboard opens. onCreate
 * loads employee detail rows for the stored login id and fills a spinner with their codes. A
 * single code is saved and the dashboard opens at once; several codes get a leading prompt entry
 * and need a choice. Each spinner selection writes the code to preferences, and submit reads that
 * preference. The screen finishes itself whenever it pauses.
 */
package com.dalnelix.jfs.activities.login_process;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.dashboard.DashBoard;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.pojo.EmployeeDetail;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;

import java.util.ArrayList;
import java.util.List;

public class PositionCodeActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private Spinner positionSpinner;
    private Button submitButton;
    private LeadDatabaseHelper database;
    private List<EmployeeDetail> positionCodes;
    private ArrayList<String> positionCodeLabels;
    private ArrayAdapter adapter;
    boolean backPressedOnce = false;
    /**
     * Example: codes [A, B] give labels ["Select Position Code", A, B]. The prompt sits at index
     * 0, so a spinner position indexes positionCodeLabels directly, and position 2 saves B. With
     * zero codes, the else branch shows only the prompt.
     */
    private void populateSpinner() {
        positionCodeLabels = new ArrayList<>(positionCodes.size());
        for (int i = 0; i < positionCodes.size(); i++) {
            String positionCode = positionCodes.get(i).getPositioncode();
            positionCodeLabels.add(positionCode);
        }
        if (positionCodeLabels.size()==1){
            submitButton.setVisibility(View.INVISIBLE);
            submitButton.setClickable(false);
            adapter =
                    new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                            positionCodeLabels);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
            positionSpinner.setAdapter(adapter);

            String  positionCode = positionCodeLabels.get(0);

            AppUtils.saveString(Constants.POSITION_CODE, positionCode, this);
            Intent intent = new Intent(PositionCodeActivity.this, DashBoard.class);

            intent.putExtra("FROM","PositionCodeActivity");
            startActivity(intent);
            // Finishes this activity and those below it in the task with the same affinity, so
            // Back from the dashboard does not return to the login flow.
            finishAffinity();
        }else {
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setClickable(true);
            positionCodeLabels.add(0, "Select Position Code");
            adapter =
                    new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                            positionCodeLabels);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            positionSpinner.setAdapter(adapter);
        }
    }

    private void initViews() {
        positionSpinner = findViewById(R.id.spinner1);
        submitButton = findViewById(R.id.btnSubmitCode);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the stored preference rather than the spinner; onItemSelected writes it on
                // each real selection.
                String position_code = AppUtils.getStringPref(Constants.POSITION_CODE, "", PositionCodeActivity.this);
                if (position_code.contains("Select")) {
                    AppUtils.showMessageDialog(PositionCodeActivity.this,"Please select the Position code");
                } else {
                    Intent intent = new Intent(PositionCodeActivity.this, DashBoard.class);
                    intent.putExtra("FROM","PositionCodeActivity");
                    startActivity(intent);
                    finishAffinity();
                }
            }
        });
    }

    private void bindSpinnerListener() {
        positionSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onBackPressed() {
         // The first Back only shows a toast and arms the flag; a second Back exits. onResume
         // disarms the flag, so the two presses must fall within one visit.
         if (backPressedOnce) {
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit.",
                   Toast.LENGTH_SHORT).show();
       }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emp_code);
        initViews();
        bindSpinnerListener();
        database = LeadDatabaseHelper.getInstance(getApplicationContext());
        String emailID = AppUtils.getStringPref("login_id", "", this);
        positionCodes = database.getEmployeeDetails(this, emailID);
        populateSpinner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Any item whose text contains "select", ignoring case, counts as the prompt and disables
        // submit. This includes the initial selection the spinner reports after its adapter is
        // set, so submit starts disabled when there are several codes.
        if (!parent.getSelectedItem().toString().toLowerCase().contains("select")) {
            String positionCode = positionCodeLabels.get(position);
            AppUtils.saveString(Constants.POSITION_CODE, positionCode, this);
            this.submitButton.setEnabled(true);
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.background));
        }else{
            this.submitButton.setEnabled(false);
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_disable_bg));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onPause() {
        // Finishing on pause means leaving the screen ends it, so returning requires starting it
        // anew.
        super.onPause();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        backPressedOnce=false;
    }
}
