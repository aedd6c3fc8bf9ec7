package com.dalnelix.jfs.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalnelix.jfs.pojo.Bean_Dsr_Lead;
import com.dalnelix.jfs.pojo.Bean_Lead;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import org.json.JSONObject;

/**
 * Reads and writes lead tables in a SQLCipher database. Each public method opens the handle itself
 * and closes it again before returning, so the handle does not stay open between calls.
 */
public class LeadDatabaseHelper extends SQLiteOpenHelper {


    public Context context;
    SQLiteDatabase database;


    /**
     * Returns DSR leads whose followup_date falls in the inclusive date range, newest follow-up
     * first. Returns null, not an empty list, when no row matches or the query fails.
     */
    public ArrayList<Bean_Dsr_Lead> getDsrLeadsBetweenDates(String startDate, String endDate) {
        ArrayList<Bean_Dsr_Lead> borrowerBeanArrayList = new ArrayList<Bean_Dsr_Lead>();

        // Date() yields 'YYYY-MM-DD' text and BETWEEN compares text, so both bounds must use that
        // same form to match.
        String selectQuery = "SELECT  * FROM "
                + "lead_master_dsr" + " WHERE "
                + "Date(followup_date)  BETWEEN ? AND ? " + "order by followup_date DESC";
        Cursor cursor = null;

        try {
            openDatabase();
            cursor = database.rawQuery(selectQuery, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    Bean_Dsr_Lead lead = new Bean_Dsr_Lead();
                    lead.setSales_dt(cursor.getString(cursor.getColumnIndex("sales_dt")));
                    lead.setClient_name(cursor.getString(cursor.getColumnIndex("client_name")));
                    lead.setSegment(cursor.getString(cursor.getColumnIndex("segment")));
                    lead.setMobile_number(cursor.getString(cursor.getColumnIndex("mobile_number")));
                    lead.setTurnover_amount(cursor.getString(cursor.getColumnIndex("turnover_amount")));
                    lead.setProduct_pitched(cursor.getString(cursor.getColumnIndex("product_pitched")));
                    lead.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    lead.setFollowup_date(cursor.getString(cursor.getColumnIndex("followup_date")));
                    lead.setOpportunity_id(cursor.getString(cursor.getColumnIndex("opportunity_id")));
                    lead.setDsr_lead_information(cursor.getString(cursor.getColumnIndex("dsr_lead_information")));
                    lead.setTransaction_type(cursor.getString(cursor.getColumnIndex("transaction_type")));
                    lead.setApp_type(cursor.getString(cursor.getColumnIndex("app_type")));
                    lead.setLogin_id(cursor.getString(cursor.getColumnIndex("login_id")));
                    lead.setRec_sync_status(cursor.getString(cursor.getColumnIndex("rec_sync_status")));
                    lead.setIs_completed(cursor.getString(cursor.getColumnIndex("is_completed")));
                    lead.setRec_sync_timestamp(cursor.getString(cursor.getColumnIndex("rec_sync_timestamp")));
                    lead.setError_remarks(cursor.getString(cursor.getColumnIndex("error_remarks")));
                    lead.setCompany_name_and_organization(cursor.getString(cursor.getColumnIndex("company_name_and_organization")));
                    lead.setJoint_body(cursor.getString(cursor.getColumnIndex("joint_body")));
                    lead.setType_of_call(cursor.getString(cursor.getColumnIndex("type_of_call")));
                    lead.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));

                    // If the cursor has no mode_of_interaction column, getColumnIndex gives -1 and
                    // the read can throw. This inner catch keeps the row with the field unset
                    // instead of dropping the whole list.
                    try {
                        lead.setMode_of_interaction(cursor.getString(cursor.getColumnIndex("mode_of_interaction")));

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    borrowerBeanArrayList.add(lead);
                } while (cursor.moveToNext());

                return borrowerBeanArrayList;
            } else {
                return null;
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            // Runs on every return path, so the cursor and the database are closed even when the
            // list is returned from inside the try.
            if (cursor != null)
                cursor.close();
            closeDatabase();
        }
        return null;
    }

    // Opens the encrypted database when it is not open yet
    public void openDatabase() {
        try {
            // Exceptions are swallowed here. If opening fails, database stays as it was (possibly
            // null), and the caller's next query throws into its own catch.
            if (database == null || !database.isOpen()) {
                database = this.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
            }
        } catch (Exception ex) {
        }
    }


    /**
     * Builds one report query chosen by reportType and returns the matching DSR leads. Returns
     * null when nothing matches or the query fails.
     */
    public ArrayList<Bean_Dsr_Lead> getFilteredDsrLeads(
            String isCompleted, String employeeId, String reportType,
            String weekStartDate, String weekEndDate, String jointBody, String productCategory) {

        ArrayList<Bean_Dsr_Lead> dsrLeadList = new ArrayList<>();

        // The literal "Select" means no filter for that field. The optional clauses come first in
        // the WHERE text, so their values must come first in the bound arguments.
        String filter = "WHERE 1=1 "
                + (!jointBody.equals("Select") ? " and joint_body = ? " : "")
                + (!productCategory.equals("Select") ? " and upper(product_category_code) = upper(?) " : "");
        // values bound to the filter placeholders, in query order
        ArrayList<String> filterArgs = new ArrayList<>();
        if (!jointBody.equals("Select")) {
            filterArgs.add(jointBody);
        }
        if (!productCategory.equals("Select")) {
            // The product filter binds the code returned by getLovCode, not the display value.
            // Both sides are upper-cased, so the match ignores case.
            filterArgs.add(getLovCode("GETPRODUCTFILTER", productCategory));
        }

        String query = "";
        ArrayList<String> args = null;
        Cursor cursor = null;

        // Branches are tested in order with contains, and the first match wins.
        if (reportType.contains("SALES CALLS/VISITS FTD")) {
            query = "select * from lead_master_dsr lmd join dlms_emp_mst emp on lmd.created_by = emp.emp_id " + filter +
                    " and lmd.is_completed = ? and lmd.is_sent_lms = 'N' and date(lmd.modified_timestamp) = date(CURRENT_DATE) " +
                    "and emp.emp_code = substr(?,'_',instr(?,'_')) order by lmd.modified_timestamp DESC";
            // Copying filterArgs first keeps the bound values in the same order as the
            // placeholders in the query.
            args = new ArrayList<>(filterArgs);
            args.add(isCompleted);
            // employeeId is bound twice because the emp_code expression uses two placeholders.
            args.add(employeeId);
            args.add(employeeId);

        } else if (reportType.contains("SALES CALLS/VISITS WTD")) {
            query = "select * from lead_master_dsr lmd join dlms_emp_mst emp on lmd.created_by = emp.emp_id " + filter +
                    " and lmd.is_completed = ? and lmd.is_sent_lms = 'N' and date(lmd.modified_timestamp) >= date(?) " +
                    "and date(lmd.modified_timestamp) <= date(?) " +
                    "and emp.emp_code = substr(?,'_',instr(?,'_')) ORDER BY lmd.modified_timestamp DESC";
            args = new ArrayList<>(filterArgs);
            args.add(isCompleted);
            args.add(weekStartDate);
            args.add(weekEndDate);
            args.add(employeeId);
            args.add(employeeId);

        } else if (reportType.contains("INSTITUTIONAL VISIT/CALLS WTD")) {
            // Unlike the other report branches, this one does not restrict is_sent_lms, and it
            // limits rows to the listed segments, compared in upper case.
            query = "select * from lead_master_dsr lmd join dlms_emp_mst emp on lmd.created_by = emp.emp_id " + filter +
                    " and lmd.is_completed = ? and UPPER(lmd.segment) IN ('CO-OPERATIVE BANK','TASC/GBG','NBFC/MFI','GOVERNMENT','OTHERS') " +
                    "and date(lmd.modified_timestamp) >= date(?) " +
                    "and date(lmd.modified_timestamp) <= date(?) " +
                    "and emp.emp_code = substr(?,'_',instr(?,'_')) ORDER BY lmd.modified_timestamp DESC";
            args = new ArrayList<>(filterArgs);
            args.add(isCompleted);
            args.add(weekStartDate);
            args.add(weekEndDate);
            args.add(employeeId);
            args.add(employeeId);

        } else if (reportType.contains("NOT ACTED LEADS(72 HRS+)")) {
            // Keeps rows whose last modification is more than 72 hours old. SQLite's
            // current_timestamp is UTC, and it is moved forward 330 minutes (5.5 hours) before the
            // difference is taken. Example: a gap of 259,200 seconds is exactly 72.00 hours, so
            // the row is left out because the test is strictly greater.
            query = "select * from lead_master_dsr lmd join dlms_emp_mst emp on lmd.created_by = emp.emp_id " + filter +
                    "  and lmd.is_completed = ? and lmd.is_sent_lms = 'N' and upper(lmd.status) <> 'NOT INTERESTED' " +
                    "and round((strftime('%s', datetime(current_timestamp,'+330 minutes')) - strftime('%s', datetime(lmd.modified_timestamp))) / 3600.0, 2) > 72 " +
                    "and emp.emp_code = substr(?,'_',instr(?,'_')) ORDER BY lmd.modified_timestamp DESC";
            args = new ArrayList<>(filterArgs);
            args.add(isCompleted);
            args.add(employeeId);
            args.add(employeeId);

        } else if (reportType.contains("FRESH PROSPECTS WTD")) {
            query = "select * from lead_master_dsr lmd join dlms_emp_mst emp on lmd.created_by = emp.emp_id " + filter +
                    "  and lmd.is_completed = ? and lmd.is_sent_lms = 'N' and date(lmd.created_timestamp) >= date(?) " +
                    "and date(lmd.created_timestamp) <= date(?) " +
                    "and emp.emp_code = substr(?,'_',instr(?,'_')) order by lmd.modified_timestamp DESC";
            args = new ArrayList<>(filterArgs);
            args.add(isCompleted);
            args.add(weekStartDate);
            args.add(weekEndDate);
            args.add(employeeId);
            args.add(employeeId);

        } else if (reportType.contains("FOLLOW UP WTD")) {
            // A follow-up is a lead created before the week began and modified within the week, so
            // weekStartDate is bound twice.
            query = "select * from lead_master_dsr lmd join dlms_emp_mst emp on lmd.created_by = emp.emp_id " + filter +
                    "  and lmd.is_completed = ? " +
                    "and lmd.is_sent_lms = 'N' and date(lmd.created_timestamp) < date(?) and date(lmd.modified_timestamp) >= date(?) " +
                    "and date(lmd.modified_timestamp) <= date(?) " +
                    "and emp.emp_code = substr(?,'_',instr(?,'_')) order by lmd.modified_timestamp DESC";
            args = new ArrayList<>(filterArgs);
            args.add(isCompleted);
            args.add(weekStartDate);
            args.add(weekStartDate);
            args.add(weekEndDate);
            args.add(employeeId);
            args.add(employeeId);

        } else if (reportType.contains("DROPPED WTD")) {
            // Dropped means status is 'NOT INTERESTED' in any case. The 72-hour report excludes
            // exactly these rows.
            query = "select * from lead_master_dsr lmd join dlms_emp_mst emp on lmd.created_by = emp.emp_id " + filter +
                    " and lmd.is_completed = ? and lmd.is_sent_lms = 'N' and upper(lmd.status) = 'NOT INTERESTED' " +
                    "and date(lmd.modified_timestamp) >= date(?) " +
                    "and date(lmd.modified_timestamp) <= date(?) " +
                    "and emp.emp_code = substr(?,'_',instr(?,'_')) order by lmd.modified_timestamp  DESC";
            args = new ArrayList<>(filterArgs);
            args.add(isCompleted);
            args.add(weekStartDate);
            args.add(weekEndDate);
            args.add(employeeId);
            args.add(employeeId);

        } else if (reportType.contains("CONVERTED WTD")){
            // no query is built for converted leads
        }


        try {
            openDatabase();
            // A null args array is passed when no branch built one.
            cursor = database.rawQuery(query, args == null ? null : args.toArray(new String[0]));

            if (cursor.moveToFirst()) {
                do {
                    Bean_Dsr_Lead dsrBean = new Bean_Dsr_Lead();
                    dsrBean.setSales_dt(cursor.getString(cursor.getColumnIndex("sales_dt")));
                    dsrBean.setClient_name(cursor.getString(cursor.getColumnIndex("client_name")));
                    dsrBean.setSegment(cursor.getString(cursor.getColumnIndex("segment")));
                    dsrBean.setMobile_number(cursor.getString(cursor.getColumnIndex("mobile_number")));
                    dsrBean.setTurnover_amount(cursor.getString(cursor.getColumnIndex("turnover_amount")));
                    dsrBean.setProduct_pitched(cursor.getString(cursor.getColumnIndex("product_pitched")));
                    dsrBean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    dsrBean.setFollowup_date(cursor.getString(cursor.getColumnIndex("followup_date")));
                    dsrBean.setOpportunity_id(cursor.getString(cursor.getColumnIndex("opportunity_id")));
                    dsrBean.setDsr_lead_information(cursor.getString(cursor.getColumnIndex("dsr_lead_information")));
                    dsrBean.setTransaction_type(cursor.getString(cursor.getColumnIndex("transaction_type")));
                    dsrBean.setApp_type(cursor.getString(cursor.getColumnIndex("app_type")));
                    dsrBean.setLogin_id(cursor.getString(cursor.getColumnIndex("login_id")));
                    dsrBean.setRec_sync_status(cursor.getString(cursor.getColumnIndex("rec_sync_status")));
                    dsrBean.setIs_completed(cursor.getString(cursor.getColumnIndex("is_completed")));
                    dsrBean.setRec_sync_timestamp(cursor.getString(cursor.getColumnIndex("rec_sync_timestamp")));
                    dsrBean.setError_remarks(cursor.getString(cursor.getColumnIndex("error_remarks")));
                    dsrBean.setCompany_name_and_organization(cursor.getString(cursor.getColumnIndex("company_name_and_organization")));
                    dsrBean.setJoint_body(cursor.getString(cursor.getColumnIndex("joint_body")));
                    dsrBean.setType_of_call(cursor.getString(cursor.getColumnIndex("type_of_call")));
                    dsrBean.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));

                    dsrLeadList.add(dsrBean);

                } while (cursor.moveToNext());

                return dsrLeadList;

            } else {
                return null;
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (cursor != null) cursor.close();
            closeDatabase();
        }

        return null;
    }

    /**
     * Empties five tables one statement at a time, without a transaction. If a later delete
     * throws, the tables already cleared stay empty and false is returned. lead_master_dsr is not
     * among them.
     */
    public boolean clearAllData() {

        try {

            openDatabase();
            database.execSQL("delete  from lead_master");
            database.execSQL("delete from dlms_emp_mst");
            database.execSQL("delete  from Calendar_Mst");
            database.execSQL("delete  from pw_push_notification_center");
            database.execSQL("delete  from lead_history");

            closeDatabase();

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

    }

    /**
     * Returns every lead_master row as Bean_Lead, or null when the table is empty or the read
     * fails.
     */
    public ArrayList<Bean_Lead> getAllLeads() {
        ArrayList<Bean_Lead> leadList = new ArrayList<Bean_Lead>();
        String selectQuery = "SELECT  * FROM lead_master";
        Cursor cursor = null;

        try {
            openDatabase();
            cursor = database.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    Bean_Lead lead = new Bean_Lead();
                    lead.setCreated_date(cursor.getString(cursor.getColumnIndex("created_date")));
                    lead.setMobile(cursor.getString(cursor.getColumnIndex("mobile_number")));
                    lead.setSource(cursor.getString(cursor.getColumnIndex("source")));
                    lead.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    lead.setPriority(cursor.getString(cursor.getColumnIndex("priority")));
                    lead.setAllocated_to(cursor.getString(cursor.getColumnIndex("allocated_to")));
                    lead.setName(cursor.getString(cursor.getColumnIndex("name")));
                    lead.setCreate_date(cursor.getString(cursor.getColumnIndex("create_date")));
                    lead.setAccess(cursor.getString(cursor.getColumnIndex("access")));
                    lead.setLrn(cursor.getString(cursor.getColumnIndex("lrn")));
                    lead.setOffering_name(cursor.getString(cursor.getColumnIndex("offering_name")));
                    lead.setLead_id(cursor.getString(cursor.getColumnIndex("lead_id")));
                    lead.setRec_sync_status(cursor.getString(cursor.getColumnIndex("rec_sync_status")));
                    lead.setAssign_status(cursor.getString(cursor.getColumnIndex("assign_status")));
                    lead.setStatus_substatus(cursor.getString(cursor.getColumnIndex("status_substatus")));
                    lead.setLead_error(cursor.getString(cursor.getColumnIndex("lead_error")));
                    lead.setEmp_l2(cursor.getString(cursor.getColumnIndex("emp_l2")));
                    lead.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    lead.setOffering_Information(cursor.getString(cursor.getColumnIndex("offering_information")));
                    // The bean's position code is read from the position_id column.
                    lead.setPositionCode(cursor.getString(cursor.getColumnIndex("position_id")));
                    lead.setOffering_category(cursor.getString(cursor.getColumnIndex("offering_category")));
                    lead.setProduct_code(cursor.getInt(cursor.getColumnIndex("product_code")));

                    leadList.add(lead);
                } while (cursor.moveToNext());

                return leadList;
            } else {
                return null;
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (cursor != null)
                cursor.close();

            closeDatabase();
        }
        return null;
    }

    /**
     * Stores a self-created lead in lead_master and returns true when the insert gives a row id.
     * Any exception returns false.
     */
    public boolean insertLead(String lead_id, String changedBy, JSONObject offeringinfo, JSONObject prospectinfo, JSONObject personalinfo, JSONObject addressInfo, String lrn,
                              String current_emp_posid, String lat, String longitude,
                              String address, String text9, String type, String flagManageLeads) {
        System.out.println("ALEX21");
        // Local device time, formatted like 'yyyy-MM-dd HH:mm:ss'.
        String created_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());

        String full_name;
        full_name = buildFullName(personalinfo);

        System.out.println("ALEX23:" + full_name);

        try {
            openDatabase();
            System.out.println("ALEX24:");


            ContentValues contentValues = new ContentValues();
            // These three keys are written into the caller's offeringinfo object before it is
            // stored as text.
            offeringinfo.put("x_latitude", lat);
            offeringinfo.put("x_longitude", longitude);
            offeringinfo.put("Address", address);
            contentValues.put("Offering_Information", offeringinfo.toString());
            contentValues.put("Prospect_Information", prospectinfo.toString());

            try {
                // The value is split on a single space: the part before it becomes the date and
                // the part after it becomes the time. If there is no space, index 1 throws, the
                // catch ignores it, and both columns stay unset.
                String preferred_meeting_details = prospectinfo.optString("x_preferred_meeting_time", "");
                if (!preferred_meeting_details.equals("")) {
                    String preferred_meeting_date = preferred_meeting_details.split(Pattern.quote(" "))[0];
                    String preferred_meeting_time = preferred_meeting_details.split(Pattern.quote(" "))[1];
                    contentValues.put("preferred_meeting_date", preferred_meeting_date);
                    contentValues.put("preferred_meeting_time", preferred_meeting_time);

                }
            } catch (Exception e) {
            }

            contentValues.put("Personal_Information", personalinfo.toString());
            contentValues.put("Address", addressInfo.toString());
            contentValues.put("is_completed", "Y");
            contentValues.put("mobile_number", personalinfo.optString("x_mobile", ""));
            contentValues.put("offering_name", getProductCategoryName(offeringinfo.optString("x_offeringname", ""),context));

            contentValues.put("name", full_name);
            contentValues.put("lead_id", lead_id);
            // The later put of crn with an empty-string default replaces this value, so a missing
            // x_CRN is stored as ''.
            contentValues.put("crn", prospectinfo.optString("x_CRN"));
            contentValues.put("text10", offeringinfo.optString("x_name_of_enterprise", ""));
            contentValues.put("crn", prospectinfo.optString("x_CRN", ""));

            // 'N' marks the row as not yet synced.
            contentValues.put("rec_sync_status", "N");

            contentValues.put("lrn", lrn);

            contentValues.put("Status", "Self Created");
            // position_id and created_by both take changedBy, not current_emp_posid.
            contentValues.put("position_id", changedBy);
            contentValues.put("created_date", created_date);
            contentValues.put("created_by", changedBy);
            contentValues.put("current_emp_id", current_emp_posid);
            contentValues.put("text9", text9);
            contentValues.put("lead_type_flag", type);
            contentValues.put("flagManageLeads", flagManageLeads);

            System.out.println("ALEX26:" + contentValues);
            System.out.println("ALEX27:" + database);
            System.out.println("ALEX27:");
            // Reopens the handle if it is closed at this point, so the insert does not run against
            // a closed database.
            if (!database.isOpen()) {
                database = this.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
            }
            // With CONFLICT_REPLACE, a row that clashes on a unique constraint is removed and this
            // row takes its place. The call returns -1 on failure.
            long status = database.insertWithOnConflict("lead_master", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            System.out.println("ALEX28:" + contentValues);
            return status >= 0;
        } catch (Exception ex) {
            System.out.println("ALEX29:" + ex.getMessage());
            ex.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
    }

    /**
     * Returns the preferred meeting dates of leads that are not self created, limited to the given
     * position and positions whose hierarchy id contains it. Unlike the other readers, this one
     * returns an empty list rather than null when nothing is found.
     */
    public ArrayList<String> getPreferredMeetingDates(String positionId) {
        ArrayList<String> dateList = new ArrayList<String>();
        openDatabase();
        Cursor cursor = null;
        try {
            // COLLATE NOCASE makes the status test ignore case, so 'Self Created' rows written by
            // insertLead are excluded.
            String query = "select * from lead_master  where  status <> 'self created'  COLLATE NOCASE and preferred_meeting_date is not null and preferred_meeting_date <> '' and " +
                    "preferred_meeting_time is not null and preferred_meeting_time <> '' " +
                    "and position_id in ( SELECT positioncode FROM dlms_emp_mst  where emp_hierarchy_id like ?  or positioncode=?) ";

            openDatabase();
            // The LIKE pattern wraps positionId in %, so it matches it anywhere in
            // emp_hierarchy_id, not only as a whole segment.
            cursor = database.rawQuery(query, new String[]{"%" + positionId + "%", positionId});

            if (cursor.moveToFirst()) {
                do {
                    dateList.add(cursor.getString(cursor.getColumnIndex("preferred_meeting_date")));
                } while (cursor.moveToNext());

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return dateList;
    }

}
