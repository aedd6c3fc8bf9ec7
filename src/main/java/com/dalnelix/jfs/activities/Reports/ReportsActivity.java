/*
 * Shows a reports screen with four cards. Tapping a card swaps its own report fragment into the
 * fl_reports container and tints that card with the accent colour while the other three turn
 * white. onCreate binds the views, sets this activity as the click listener for all four cards and
 * opens the KPI report first. Card taps go through onClick, which passes the card's visible label
 * to highlightCard and then commits a fragment replacement. Both the back key and the toolbar home
 * button close the activity instead of stepping back through fragments.
 */
package com.dalnelix.jfs.activities.Reports;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.fragments.AgeingFragment;
import com.dalnelix.jfs.fragments.KpiFragment;
import com.dalnelix.jfs.fragments.PipelineFragment;
import com.dalnelix.jfs.fragments.SummaryFragment;
import com.dalnelix.jfs.utilities.AppUtils;

public class ReportsActivity extends AppCompatActivity implements View.OnClickListener{

    private Context activity;
    private FrameLayout fragmentContainer;
    private TextView tvAgeing, tvSummary, tvPipeline, tvKpi;
    private CardView cardAgeing, cardSummary, cardPipeline, cardKpi;

    /**
     * Must run after setContentView, because the lookups search the inflated activity_reports
     * layout and every other method uses these fields.
     */
    private void bindViews() {
        tvAgeing = findViewById( R.id.tv_ageing );
        tvSummary = findViewById( R.id.tv_summary );
        fragmentContainer = findViewById( R.id.fl_reports );
        tvPipeline = findViewById( R.id.tv_pipeline );
        tvKpi = findViewById( R.id.tv_kpi );
        cardKpi = findViewById( R.id.card_kpi );
        cardPipeline = findViewById( R.id.card_pipeline );
        cardSummary = findViewById( R.id.card_summary );
        cardAgeing = findViewById( R.id.card_ageing );
    }

    /**
     * The four show methods differ only in the fragment class. Each replacement is added to the
     * back stack, but onBackPressed closes the activity without popping it.
     */
    private void showAgeingFragment() {
        AgeingFragment fragment = new AgeingFragment();
        getSupportFragmentManager().beginTransaction()
                .replace( R.id.fl_reports, fragment )
                .addToBackStack( null ).commit();
    }

    private void showKpiFragment() {
        KpiFragment fragment = new KpiFragment();
        getSupportFragmentManager().beginTransaction()
                .replace( R.id.fl_reports, fragment )
                .addToBackStack( null ).commit();
    }

    private void showPipelineFragment() {
        PipelineFragment fragment = new PipelineFragment();
        getSupportFragmentManager().beginTransaction()
                .replace( R.id.fl_reports, fragment )
                .addToBackStack( null ).commit();
    }

    private void showSummaryFragment() {
        SummaryFragment fragment = new SummaryFragment();
        getSupportFragmentManager().beginTransaction()
                .replace( R.id.fl_reports, fragment )
                .addToBackStack( null ).commit();
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // Only the toolbar's home button is handled here; other items go on to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * All cards share this activity as their listener, and onClick tells them apart by view id.
     */
    private void setClickListeners() {
        cardKpi.setOnClickListener( this );
        cardPipeline.setOnClickListener( this );
        cardSummary.setOnClickListener( this );
        cardAgeing.setOnClickListener( this );
    }

    /**
     * Picks colours by comparing the lowercased label with fixed strings, so the labels must read
     * "KPI's", "Pipeline Analysis", "Summary Activity" or "Ageing Analysis" in any letter case.
     * Any other text matches no case and leaves all four colours as they were.
     */
    private void highlightCard( String cardText ) {
        switch (cardText.toLowerCase()) {
            case "pipeline analysis":
                cardKpi.setCardBackgroundColor(getResources().getColor( R.color.white ));
                cardAgeing.setCardBackgroundColor(getResources().getColor( R.color.white ));
                cardSummary.setCardBackgroundColor(getResources().getColor( R.color.white ));
                cardPipeline.setCardBackgroundColor( getResources().getColor( R.color.colorAccent ) );
                break;
            case "ageing analysis":
                cardKpi.setCardBackgroundColor(getResources().getColor( R.color.white ));
                cardAgeing.setCardBackgroundColor(getResources().getColor( R.color.colorAccent ));
                cardSummary.setCardBackgroundColor(getResources().getColor( R.color.white ));
                cardPipeline.setCardBackgroundColor( getResources().getColor( R.color.white ) );
                break;
            case "summary activity":
                cardKpi.setCardBackgroundColor(getResources().getColor( R.color.white ));
                cardAgeing.setCardBackgroundColor(getResources().getColor( R.color.white ));
                cardSummary.setCardBackgroundColor(getResources().getColor( R.color.colorAccent ));
                cardPipeline.setCardBackgroundColor( getResources().getColor( R.color.white ) );
                break;
            case "kpi's":
                cardKpi.setCardBackgroundColor(getResources().getColor( R.color.colorAccent ));
                cardAgeing.setCardBackgroundColor(getResources().getColor( R.color.white ));
                cardSummary.setCardBackgroundColor(getResources().getColor( R.color.white ));
                cardPipeline.setCardBackgroundColor( getResources().getColor( R.color.white ) );
                break;
        }
    }

    /**
     * Replaces the default back behaviour, which would first pop the fragments added to the back
     * stack.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick( View view ) {
        // Switches on the id of the clicked card. The label passed on comes from the matching
        // TextView, trimmed of spaces.
        switch (view.getId()) {
            case R.id.card_kpi:
                highlightCard( tvKpi.getText().toString().trim() );
                showKpiFragment();
                break;
            case R.id.card_pipeline:
                highlightCard( tvPipeline.getText().toString().trim() );
                showPipelineFragment();
                break;
            case R.id.card_summary:
                highlightCard( tvSummary.getText().toString().trim() );
                showSummaryFragment();
                break;
            case R.id.card_ageing:
                highlightCard( tvAgeing.getText().toString().trim() );
                showAgeingFragment();
                break;
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_reports );
        activity = this;
        AppUtils.enableHomeUp( this );
        bindViews();
        setClickListeners();
        // Highlights the KPI card and opens its report by default, so the screen starts on the KPI
        // report.
        highlightCard( tvKpi.getText().toString().trim() );
        showKpiFragment();
    }
}
