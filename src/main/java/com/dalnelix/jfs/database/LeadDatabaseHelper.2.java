package com.dalnelix.jfs.database;

import android.content.ContentValues;

import com.dalnelix.jfs.pojo.Bean_Dsr_Lead;
import com.dalnelix.jfs.pojo.Bean_Webon;
import com.dalnelix.jfs.utilities.AppUtils;
import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * SQLCipher helper for the lead tables. Every method calls openDatabase, runs one query and calls
 * closeDatabase in finally, so no method holds the connection between calls.
 */
public class LeadDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Key passed to getWritableDatabase in insertLead. It must match the key the database file was
     * created with, or SQLCipher cannot read the file.
     */
    private static String PASSWORD = "DB_PASSWORD_PLACEHOLDER";
    private static final String TABLE_LEAD_SYNC_TIME = "lead_sync_time";
    private static final String TABLE_LEAD_MASTER = "lead_master";
    /**
     * Shared by all methods. getSyncTime keeps its cursor in this field, while the other methods
     * use a local cursor.
     */
    SQLiteDatabase database;
    Cursor cursor;

    // Counts the leads of a position and its hierarchy modified between the first day of the month and tomorrow
    public int getLeadCount(String status, String isCompleted, String positionCode) {
        String query;
        net.sqlcipher.Cursor cursorate = null;
        int leadCount = 0;
        try {
            // LIKE with '%code%' is a substring match, so code 12 also matches a hierarchy id
            // containing 120. BETWEEN includes both bounds and compares modified_date as text, so
            // stored dates must use the same format AppUtils returns.
            query = "SELECT  * FROM lead_master WHERE status = ? and  is_completed = ? and  position_id in ( SELECT positioncode FROM dlms_emp_mst  where emp_hierarchy_id like ?  or positioncode=?) and modified_date BETWEEN '" + AppUtils.getFirstDayOfMonth() + "' AND '" + AppUtils.getTomorrowDate() + "'";
            // The order must follow the placeholders: status, is_completed, the LIKE pattern, then
            // the exact position code.
            String[] selectionArg = new String[]{status, isCompleted, "%" + positionCode + "%", positionCode};
            openDatabase();
            cursorate = database.rawQuery(query, selectionArg);
            leadCount = cursorate.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursorate != null) {
                cursorate.close();

            }
            closeDatabase();
        }
        // Any failure leaves the count at 0, the same result as when no lead matches.
        return leadCount;
    }

    /**
     * Returns syncTime from the first row of lead_sync_time. It returns an empty string when the
     * table is empty, the column is missing or the query fails.
     */
    public String getSyncTime() {
        String query;
        String syncTime;
        syncTime = "";
        try {
            openDatabase();
            query = "SELECT  * FROM " + TABLE_LEAD_SYNC_TIME + " ";
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) { // get first row from database
                syncTime = cursor.getString(cursor.getColumnIndex("syncTime"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Kept in its own try so that an exception while closing never escapes the method and
            // the empty-or-read value is still returned.
            try {
                cursor.close();
                closeDatabase();
            } catch (Exception ignored) {
            }
        }
        return syncTime;
    }

    /**
     * Returns one bean per parameter row of the form, with every value read as text. It returns an
     * empty list when the form has no rows and null on any failure.
     */
    public ArrayList<Bean_Webon> loadWebonParams(final int formId) {
        ArrayList<Bean_Webon> listFromData = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "SELECT  * FROM TRL_WEBON_FORM_PARAM_MST WHERE FORM_ID = ?";
            String[] selectionArgs = new String[]{String.valueOf(formId)};
            openDatabase();
            cursor = database.rawQuery(query, selectionArgs);

            if (cursor.moveToFirst()) {
                do {
                    Bean_Webon bean = new Bean_Webon();
                    // Each column is looked up by name. A name absent from the table makes
                    // getColumnIndex return -1, getString then throws, and the whole call returns
                    // null instead of a partial list.
                    bean.setParamId(cursor.getString(cursor.getColumnIndex("param_id")));
                    bean.setParamName(cursor.getString(cursor.getColumnIndex("param_name")));
                    bean.setParamDesc(cursor.getString(cursor.getColumnIndex("param_desc")));
                    bean.setParamSeq(cursor.getString(cursor.getColumnIndex("param_seq")));
                    bean.setLimitDate(cursor.getString(cursor.getColumnIndex("limit_date")));
                    bean.setParamSeqLabel(cursor.getString(cursor.getColumnIndex("param_seq_label")));
                    bean.setParamGroup(cursor.getString(cursor.getColumnIndex("param_group")));
                    bean.setJsonName(cursor.getString(cursor.getColumnIndex("json_name")));
                    bean.setMaxLength(cursor.getString(cursor.getColumnIndex("max_length")));
                    bean.setMaxValue(cursor.getString(cursor.getColumnIndex("max_value")));
                    bean.setMinLength(cursor.getString(cursor.getColumnIndex("min_length")));
                    bean.setMinValue(cursor.getString(cursor.getColumnIndex("min_value")));
                    bean.setDefaultValue(cursor.getString(cursor.getColumnIndex("default_value")));
                    bean.setDataType(cursor.getString(cursor.getColumnIndex("data_type")));
                    bean.setMandatory(cursor.getString(cursor.getColumnIndex("mandatory")));
                    bean.setCgReloadProcessId(cursor.getString(cursor.getColumnIndex("cg_reload_process_id")));
                    bean.setParamterId(cursor.getString(cursor.getColumnIndex("paramter_id")));
                    bean.setTextboxType(cursor.getString(cursor.getColumnIndex("textbox_type")));
                    bean.setParentControlId(cursor.getString(cursor.getColumnIndex("parent_control_id")));
                    bean.setFormId(cursor.getString(cursor.getColumnIndex("form_id")));
                    bean.setEffectiveDate(cursor.getString(cursor.getColumnIndex("effective_date")));
                    bean.setIneffectiveDate(cursor.getString(cursor.getColumnIndex("ineffective_date")));
                    bean.setInternalFlag(cursor.getString(cursor.getColumnIndex("internal_flag")));
                    bean.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_date")));
                    bean.setCreatedBy(cursor.getString(cursor.getColumnIndex("created_by")));
                    bean.setModifiedDate(cursor.getString(cursor.getColumnIndex("modified_date")));
                    bean.setModifiedBy(cursor.getString(cursor.getColumnIndex("modified_by")));
                    bean.setIsEnabled(cursor.getString(cursor.getColumnIndex("is_enabled")));
                    bean.setParentFormId(cursor.getString(cursor.getColumnIndex("parent_form_id")));
                    bean.setParentParamVal(cursor.getString(cursor.getColumnIndex("parent_param_val")));
                    bean.setParentJsonName(cursor.getString(cursor.getColumnIndex("parent_json_name")));
                    bean.setParentFormAction(cursor.getString(cursor.getColumnIndex("parent_form_action")));
                    bean.setFixedValue(cursor.getString(cursor.getColumnIndex("fixed_value")));
                    bean.setIsEnableForDvu(cursor.getString(cursor.getColumnIndex("is_enable_for_dvu")));
                    bean.setIsEnableForRcu(cursor.getString(cursor.getColumnIndex("is_enable_for_rcu")));
                    bean.setIsEnableForBxm(cursor.getString(cursor.getColumnIndex("is_enable_for_bxm")));
                    bean.setParamAction(cursor.getString(cursor.getColumnIndex("param_action")));
                    bean.setFetchPos(cursor.getString(cursor.getColumnIndex("fetch_pos")));
                    bean.setParamGroupSeq(cursor.getString(cursor.getColumnIndex("param_group_seq")));
                    bean.setDataColumn(cursor.getString(cursor.getColumnIndex("datacolumn")));
                    // The datatablename column feeds setTableName, so the column and setter names
                    // differ here.
                    bean.setTableName(cursor.getString(cursor.getColumnIndex("datatablename")));
                    bean.setFetchReloadTable(cursor.getString(cursor.getColumnIndex("fetch_reload_table")));
                    listFromData.add(bean);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning from the catch still runs the finally block, so the cursor and database
            // are closed on the failure path too.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        return listFromData;
    }

    /**
     * Returns the value_code of the row matching the description, property and parent, or an empty
     * string when none matches or the query fails.
     */
    public String getLovValueCode(String emptyValue, String valueDesc, String property, String parentCode) {
        Cursor cursor = null;
        String valueCode = "";
        try {
            // A NULL parent_code never equals a bound value in SQL, so rows with NULL parent_code
            // are never found by this query.
            String query = "SELECT value_code FROM LOV_MASTER where value_desc=? and property=? and parent_code=?";
            String[] selectionArgs = new String[]{valueDesc, property, parentCode};
            openDatabase();
            cursor = database.rawQuery(query, selectionArgs);
            // If several rows match, only the first one the cursor returns is used. The query sets
            // no order.
            if (cursor.moveToFirst()) {
                valueCode = cursor.getString(cursor.getColumnIndex("value_code"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return valueCode;
    }

    /**
     * Same mapping as loadWebonParams, but the form id is given as text.
     */
    public ArrayList<Bean_Webon> loadWebonParamsByForm(final String formId) {
        ArrayList<Bean_Webon> listFromData = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "SELECT  * FROM TRL_WEBON_FORM_PARAM_MST WHERE FORM_ID = ?";
            // String.valueOf on a null String gives the text "null", so a null formId searches for
            // FORM_ID = 'null' and yields an empty list rather than an error.
            String[] selectionArgs = new String[]{String.valueOf(formId)};
            openDatabase();
            cursor = database.rawQuery(query, selectionArgs);

            if (cursor.moveToFirst()) {
                do {
                    Bean_Webon bean = new Bean_Webon();
                    bean.setParamId(cursor.getString(cursor.getColumnIndex("param_id")));
                    bean.setParamName(cursor.getString(cursor.getColumnIndex("param_name")));
                    bean.setParamDesc(cursor.getString(cursor.getColumnIndex("param_desc")));
                    bean.setParamSeq(cursor.getString(cursor.getColumnIndex("param_seq")));
                    bean.setLimitDate(cursor.getString(cursor.getColumnIndex("limit_date")));
                    bean.setParamSeqLabel(cursor.getString(cursor.getColumnIndex("param_seq_label")));
                    bean.setParamGroup(cursor.getString(cursor.getColumnIndex("param_group")));
                    bean.setJsonName(cursor.getString(cursor.getColumnIndex("json_name")));
                    bean.setMaxLength(cursor.getString(cursor.getColumnIndex("max_length")));
                    bean.setMaxValue(cursor.getString(cursor.getColumnIndex("max_value")));
                    bean.setMinLength(cursor.getString(cursor.getColumnIndex("min_length")));
                    bean.setMinValue(cursor.getString(cursor.getColumnIndex("min_value")));
                    bean.setDefaultValue(cursor.getString(cursor.getColumnIndex("default_value")));
                    bean.setDataType(cursor.getString(cursor.getColumnIndex("data_type")));
                    bean.setMandatory(cursor.getString(cursor.getColumnIndex("mandatory")));
                    bean.setCgReloadProcessId(cursor.getString(cursor.getColumnIndex("cg_reload_process_id")));
                    bean.setParamterId(cursor.getString(cursor.getColumnIndex("paramter_id")));
                    bean.setTextboxType(cursor.getString(cursor.getColumnIndex("textbox_type")));
                    bean.setParentControlId(cursor.getString(cursor.getColumnIndex("parent_control_id")));
                    bean.setFormId(cursor.getString(cursor.getColumnIndex("form_id")));
                    bean.setEffectiveDate(cursor.getString(cursor.getColumnIndex("effective_date")));
                    bean.setIneffectiveDate(cursor.getString(cursor.getColumnIndex("ineffective_date")));
                    bean.setInternalFlag(cursor.getString(cursor.getColumnIndex("internal_flag")));
                    bean.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_date")));
                    bean.setCreatedBy(cursor.getString(cursor.getColumnIndex("created_by")));
                    bean.setModifiedDate(cursor.getString(cursor.getColumnIndex("modified_date")));
                    bean.setModifiedBy(cursor.getString(cursor.getColumnIndex("modified_by")));
                    bean.setIsEnabled(cursor.getString(cursor.getColumnIndex("is_enabled")));
                    bean.setParentFormId(cursor.getString(cursor.getColumnIndex("parent_form_id")));
                    bean.setParentParamVal(cursor.getString(cursor.getColumnIndex("parent_param_val")));
                    bean.setParentJsonName(cursor.getString(cursor.getColumnIndex("parent_json_name")));
                    bean.setParentFormAction(cursor.getString(cursor.getColumnIndex("parent_form_action")));
                    bean.setFixedValue(cursor.getString(cursor.getColumnIndex("fixed_value")));
                    bean.setIsEnableForDvu(cursor.getString(cursor.getColumnIndex("is_enable_for_dvu")));
                    bean.setIsEnableForRcu(cursor.getString(cursor.getColumnIndex("is_enable_for_rcu")));
                    bean.setIsEnableForBxm(cursor.getString(cursor.getColumnIndex("is_enable_for_bxm")));
                    bean.setParamAction(cursor.getString(cursor.getColumnIndex("param_action")));
                    bean.setFetchPos(cursor.getString(cursor.getColumnIndex("fetch_pos")));
                    bean.setParamGroupSeq(cursor.getString(cursor.getColumnIndex("param_group_seq")));
                    bean.setDataColumn(cursor.getString(cursor.getColumnIndex("datacolumn")));
                    bean.setTableName(cursor.getString(cursor.getColumnIndex("datatablename")));
                    bean.setFetchReloadTable(cursor.getString(cursor.getColumnIndex("fetch_reload_table")));
                    listFromData.add(bean);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        return listFromData;
    }

    /**
     * Returns every row of lead_master_dsr, with the latest followup_date first. It returns null
     * when the table is empty or any read fails.
     */
    public ArrayList<Bean_Dsr_Lead> getDsrLeads() {

        String qry;
        Cursor cursorate = null;

        ArrayList<Bean_Dsr_Lead> leadArrayList = new ArrayList<>();
        try {
            openDatabase();


            // Sorting is on the stored text unless the column holds numbers, so the order is by
            // date only if dates are stored in a sortable form such as year-month-day.
            qry = "SELECT  * FROM lead_master_dsr  order by followup_date DESC";

            cursorate = database.rawQuery(qry, null);

            if (cursorate.moveToFirst()) {
                do {
                    Bean_Dsr_Lead bean = new Bean_Dsr_Lead();
                    bean.setSales_dt(cursorate.getString(cursorate.getColumnIndex("sales_dt")));
                    bean.setClient_name(cursorate.getString(cursorate.getColumnIndex("client_name")));
                    bean.setSegment(cursorate.getString(cursorate.getColumnIndex("segment")));
                    bean.setMobile_number(cursorate.getString(cursorate.getColumnIndex("mobile_number")));
                    bean.setTurnover_amount(cursorate.getString(cursorate.getColumnIndex("turnover_amount")));
                    bean.setProduct_pitched(cursorate.getString(cursorate.getColumnIndex("product_pitched")));
                    bean.setStatus(cursorate.getString(cursorate.getColumnIndex("status")));
                    bean.setFollowup_date(cursorate.getString(cursorate.getColumnIndex("followup_date")));
                    bean.setOpportunity_id(cursorate.getString(cursorate.getColumnIndex("opportunity_id")));
                    bean.setDsr_lead_information(cursorate.getString(cursorate.getColumnIndex("dsr_lead_information")));
                    bean.setTransaction_type(cursorate.getString(cursorate.getColumnIndex("transaction_type")));
                    bean.setApp_type(cursorate.getString(cursorate.getColumnIndex("app_type")));
                    bean.setLogin_id(cursorate.getString(cursorate.getColumnIndex("login_id")));
                    bean.setRec_sync_status(cursorate.getString(cursorate.getColumnIndex("rec_sync_status")));
                    bean.setIs_completed(cursorate.getString(cursorate.getColumnIndex("is_completed")));
                    bean.setRec_sync_timestamp(cursorate.getString(cursorate.getColumnIndex("rec_sync_timestamp")));
                    bean.setError_remarks(cursorate.getString(cursorate.getColumnIndex("error_remarks")));
                    bean.setCompany_name_and_organization(cursorate.getString(cursorate.getColumnIndex("company_name_and_organization")));
                    bean.setJoint_body(cursorate.getString(cursorate.getColumnIndex("joint_body")));
                    bean.setType_of_call(cursorate.getString(cursorate.getColumnIndex("type_of_call")));
                    bean.setRemarks(cursorate.getString(cursorate.getColumnIndex("remarks")));
                    // Read in its own try so that a missing mode_of_interaction column leaves only
                    // that field unset. Any other missing column aborts the whole call with null.
                    try {
                        bean.setMode_of_interaction(cursorate.getString(cursorate.getColumnIndex("mode_of_interaction")));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    leadArrayList.add(bean);
                } while (cursorate.moveToNext());
            } else {
                // An empty table returns null, not an empty list, so callers cannot tell no rows
                // from a failure. The finally block still closes the cursor.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursorate != null) {
                cursorate.close();

            }
            closeDatabase();
        }
        return leadArrayList;
    }

    /**
     * Writes one row to lead_master from the given values and returns whether SQLite reported a
     * row id. Each parameter is copied to its column as given.
     */
    public boolean insertLead(String leadId, String positionCode, String offeringInformation, String prospectInformation,
                              String personalInformation, String address, String lrn, String offeringName, String access,
                              String statusSubstatus, String allocatedTo, String source, String productCode, String isCompleted,
                              String isStop, String emplL2, String assignStatus, String srNo, String preferredMeetingDateValue,
                              String createDate, String recSyncStatus, String crn, String storeType, String preferredMeetingTime,
                              String heading, String preferredMeetingDate, String priority, String modifiedDate, String recSyncTimestamp,
                              String offeringCategory, String name, String leadError, String createdDate, String mobileNumber, String remark, String secondaryAddress, String status, String phase, String flagmanageleades, String isDsrLeade) {
        System.out.println("SHIVA21");
        System.out.println("SHIVA23:" + name);
        boolean success = false;
        try {
            openDatabase();
            System.out.println("SHIVA24:");

            ContentValues cv = new ContentValues();
            cv.put("Offering_Information", offeringInformation);
            cv.put("Prospect_Information", prospectInformation);
            cv.put("Personal_Information", personalInformation);
            cv.put("Address", address);
            cv.put("is_completed", isCompleted);
            cv.put("mobile_number", mobileNumber);
            cv.put("offering_name", offeringName);
            cv.put("name", name);
            cv.put("lead_id", leadId);
            cv.put("crn", crn);
            // text10 is always written empty, so replacing a row clears any earlier text10 value.
            cv.put("text10", "");
            cv.put("crn", crn);
            cv.put("rec_sync_status", recSyncStatus);
            cv.put("lrn", lrn);
            // SQLite column names are case-insensitive, so this is the same status column that
            // getLeadCount filters on.
            cv.put("Status", status);
            cv.put("position_id", positionCode);
            cv.put("created_date", createdDate);
            // The row's creator is taken from the position code, not from a separate parameter.
            cv.put("created_by", positionCode);
            cv.put("access", access);
            cv.put("status_substatus", statusSubstatus);
            cv.put("allocated_to", allocatedTo);
            cv.put("source", source);
            cv.put("product_code", productCode);
            cv.put("status_stop", isStop);
            cv.put("emp_l2", emplL2);
            cv.put("assign_status", assignStatus);
            cv.put("srno", srNo);
            // The column is filled from preferredMeetingDateValue, not from preferredMeetingDate.
            cv.put("preferred_meeting_date", preferredMeetingDateValue);
            cv.put("create_date", createDate);
            cv.put("preferred_meeting_time", preferredMeetingTime);
            cv.put("heading", heading);
            cv.put("priority", priority);
            cv.put("modified_date", modifiedDate);
            cv.put("rec_sync_timestamp", recSyncTimestamp);
            cv.put("offering_category", offeringCategory);
            cv.put("lead_error", leadError);
            cv.put("remarks", remark);
            // text9 holds the secondary address and lead_type_flag holds phase. Readers must use
            // these column names.
            cv.put("text9", secondaryAddress);
            cv.put("flagManageLeads", flagmanageleades);
            cv.put("lead_type_flag", phase);
            cv.put("is_dsr", isDsrLeade);

            System.out.println("SHIVA26:" + cv);
            System.out.println("SHIVA27:" + database);
            // If the handle is not open, it is reopened writable with PASSWORD. If database is
            // null, isOpen throws and the method returns false.
            if (!database.isOpen()) {
                database = getWritableDatabase(PASSWORD);

            }
            // CONFLICT_REPLACE deletes any existing row that clashes on a unique or primary key
            // and inserts this one, so columns not put in cv fall back to their defaults rather
            // than keeping old values.
            long result = database.insertWithOnConflict(TABLE_LEAD_MASTER, null, cv, SQLiteDatabase.CONFLICT_REPLACE);

            System.out.println("SHIVA28:" + cv);
            // The insert returns the new row id, or -1 on error, so any id of zero or more counts
            // as success.
            success = result >= 0;

        } catch (Exception e) {
            // Any failure leaves success false. The finally block still closes the database.
            System.out.println("SHIVA29:" + e.getMessage());
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return success;
    }

}
