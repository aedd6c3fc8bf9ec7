package com.dalnelix.jfs.database;

import android.content.ContentValues;
import android.content.Context;
import com.dalnelix.jfs.pojo.Bean_Lead;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Reads and updates rows of lead_master. Each public method calls openDatabase() before using the
 * database field. The query methods return null rather than an empty list when nothing matches or
 * anything throws, so callers must check for null.
 */
public class LeadDatabaseHelper extends SQLiteOpenHelper {

    SQLiteDatabase database;
    Cursor cursor;
    public Context context;

    /**
     * taskFlag is matched against lead_type_flag. An empty leadStage drops the status filter. For
     * any taskFlag other than "dashboardLeadsUpComingMeetings", leadType is matched against
     * position_id. Only rows dated exactly cDate whose meeting time is strictly after time are
     * returned, earliest first.
     */
    public ArrayList<Bean_Lead> getUpcomingMeetingLeads(String leadStage, String checkStatus,
                                                        String leadType, String cDate, String taskFlag, String time) {
        android.database.Cursor cursor = null;
        String query;
        String[] args;
        ArrayList<Bean_Lead> leads = new ArrayList<>();
        try {
            // A null leadStage or taskFlag throws here, and the catch turns that into a null
            // result.
            if (leadStage.isEmpty()) {
                if (taskFlag.equals("dashboardLeadsUpComingMeetings")) {
                    query = "SELECT distinct * FROM lead_master WHERE is_completed = ?   " +
                            "and  Date(preferred_meeting_date)= ? and access='W' and  lead_type_flag= ? and Time(preferred_meeting_time)>?"
                            + "  order by preferred_meeting_time ASC";
                    // The argument order must follow the placeholders. For example, with cDate
                    // "2020-01-01" and time "10:00", a meeting at 10:00 that day is excluded and
                    // one at 10:01 is included.
                    args = new String[]{checkStatus, cDate, taskFlag, time};
                } else {
                    query = "SELECT distinct * FROM lead_master WHERE is_completed = ?  " +
                            "and  position_id = ? and  Date(preferred_meeting_date)= ? and access='W' and  lead_type_flag= ? and Time(preferred_meeting_time)> ? order by preferred_meeting_time ASC";
                    // leadType goes into the position_id slot, so it must hold a position id, not
                    // a lead type.
                    args = new String[]{checkStatus, leadType, cDate, taskFlag, time};
                }
            } else {
                if (taskFlag.equals("dashboardLeadsUpComingMeetings")) {
                    query = "SELECT distinct * FROM lead_master WHERE status = ? and   is_completed = ? " +
                            " and  Date(preferred_meeting_date)  = ? and access='W' and  lead_type_flag= ? and Time(preferred_meeting_time)>?"
                            + " order by preferred_meeting_time ASC";
                    args = new String[]{leadStage, checkStatus, cDate, taskFlag, time};
                } else {
                    query = "SELECT distinct * FROM lead_master WHERE status = ? and   is_completed = ? " +
                            "and  position_id = ? and  Date(preferred_meeting_date)  = ? and access='W' and  lead_type_flag= ? and Time(preferred_meeting_time)>?"
                            + " order by preferred_meeting_time ASC";
                    args = new String[]{leadStage, checkStatus, leadType, cDate, taskFlag, time};
                }
            }

            openDatabase();
            cursor = database.rawQuery(query, args);

            // Zero rows returns null, not the empty list built above.
            if (cursor.moveToFirst()) {
                do {
                    Bean_Lead bean = new Bean_Lead();
                    bean.setCreated_date(cursor.getString(cursor.getColumnIndex("created_date")));
                    bean.setMobile(cursor.getString(cursor.getColumnIndex("mobile_number")));
                    bean.setSource(cursor.getString(cursor.getColumnIndex("source")));
                    bean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    bean.setPriority(cursor.getString(cursor.getColumnIndex("priority")));
                    bean.setAllocated_to(cursor.getString(cursor.getColumnIndex("allocated_to")));
                    bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    bean.setCreate_date(cursor.getString(cursor.getColumnIndex("create_date")));
                    bean.setAccess(cursor.getString(cursor.getColumnIndex("access")));
                    bean.setLrn(cursor.getString(cursor.getColumnIndex("lrn")));
                    bean.setOffering_name(cursor.getString(cursor.getColumnIndex("offering_name")));
                    bean.setLead_id(cursor.getString(cursor.getColumnIndex("lead_id")));
                    bean.setRec_sync_status(cursor.getString(cursor.getColumnIndex("rec_sync_status")));
                    bean.setAssign_status(cursor.getString(cursor.getColumnIndex("assign_status")));
                    bean.setStatus_substatus(cursor.getString(cursor.getColumnIndex("status_substatus")));
                    bean.setLead_error(cursor.getString(cursor.getColumnIndex("lead_error")));
                    bean.setEmp_l2(cursor.getString(cursor.getColumnIndex("emp_l2")));
                    bean.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    bean.setOffering_Information(cursor.getString(cursor.getColumnIndex("offering_information")));
                    bean.setPositionCode(cursor.getString(cursor.getColumnIndex("position_id")));
                    bean.setOffering_category(cursor.getString(cursor.getColumnIndex("offering_category")));
                    // product_code is read as an int, unlike every other column, which is read as
                    // a string.
                    bean.setProduct_code(cursor.getInt(cursor.getColumnIndex("product_code")));
                    bean.setPreferred_meeting_date(cursor.getString(cursor.getColumnIndex("preferred_meeting_date")));
                    bean.setPreferred_meeting_time(cursor.getString(cursor.getColumnIndex("preferred_meeting_time")));

                    leads.add(bean);
                } while (cursor.moveToNext());
                // Returning from inside try still runs the finally block, so the cursor and
                // database are closed on every path.
                return leads;
            } else {
                return null;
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
    }

    /**
     * Only rows whose status is "WIP" are updated, one lead id at a time. The method returns true
     * whenever leadid is non-empty, even if no row matched. It returns false for an empty list or
     * on any exception.
     */
    public boolean markLeadsCompleted(String loginData, String employeeID, String taskFlag, List<String> leadid, String getOfferingName) {
        try {
            openDatabase();
            // This is a loop index into leadid, not a database cursor.
            int cursor = 0;
            // One ContentValues is reused for every lead. A key put in one pass stays set for all
            // later passes.
            ContentValues contentupdate = new ContentValues();

            if (leadid.size() > 0) {
                while (cursor < leadid.size()) {
                    String requestParam = leadid.get(cursor);
                    // current_emp_id is written only for these two flags. For "Call_Center" the
                    // column gets the flag text itself, not an employee id.
                    if (taskFlag.equalsIgnoreCase("assigntol2")) {
                        contentupdate.put("current_emp_id", employeeID);
                    } else if (taskFlag.equalsIgnoreCase("Call_Center")) {
                        contentupdate.put("current_emp_id", taskFlag);
                    }
                    String where = requestParam;
                    String completetask = "WIP";
                    String selection = "lead_id=? and status=?";

                    contentupdate.put("rec_sync_status", "N");
                    contentupdate.put("created_by", loginData);
                    contentupdate.put("is_completed", "Y");
                    // An empty offering name leaves the stored value untouched. A null one throws
                    // and returns false, but leads updated in earlier passes keep their changes
                    // because each update stands alone.
                    if (!getOfferingName.equals("")) {
                        contentupdate.put("offering_name", getOfferingName);
                    }
                    // The number of rows changed is not checked.
                    database.update("lead_master", contentupdate, selection, new String[]{where, completetask});
                    cursor++;
                }
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }

        return false;
    }

    /**
     * This uses the same return contract as getUpcomingMeetingLeads: null for no rows or on error.
     */
    public ArrayList<Bean_Lead> getManageLeads(String leadStage, String checkStatus, String taskFlag, String leadType) {
        android.database.Cursor cursor = null;
        String query;
        String[] args;
        ArrayList<Bean_Lead> manageLeads = new ArrayList<>();
        boolean status = false;
        try {
            // flagManageLeads is compared with '1' only when taskFlag is exactly "manageLeads",
            // and with '0' otherwise.
            if (taskFlag.equals("manageLeads"))
                status = true;
            if (leadStage.isEmpty()) {
                // The only text concatenated into this SQL is the constant "1" or "0". All caller
                // input goes through placeholders.
                query = "SELECT  * FROM lead_master WHERE is_completed = ?  and  lead_type_flag = ?  and flagManageLeads = '" + (status ? "1" : "0") + "' order by created_date DESC";
                args = new String[]{checkStatus, taskFlag};
            } else {
                query = "SELECT  * FROM lead_master WHERE status = ? and   is_completed = ? and  lead_type_flag = ?  and flagManageLeads = '" + (status ? "1" : "0") + "'  order by created_date DESC";
                args = new String[]{leadStage, checkStatus, taskFlag};
            }
            openDatabase();
            cursor = database.rawQuery(query, args);

            if (cursor.moveToFirst()) {
                do {
                    Bean_Lead bean = new Bean_Lead();
                    bean.setCreated_date(cursor.getString(cursor.getColumnIndex("created_date")));
                    bean.setMobile(cursor.getString(cursor.getColumnIndex("mobile_number")));
                    bean.setSource(cursor.getString(cursor.getColumnIndex("source")));
                    bean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    bean.setPriority(cursor.getString(cursor.getColumnIndex("priority")));
                    bean.setAllocated_to(cursor.getString(cursor.getColumnIndex("allocated_to")));
                    bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    bean.setCreate_date(cursor.getString(cursor.getColumnIndex("create_date")));
                    bean.setAccess(cursor.getString(cursor.getColumnIndex("access")));
                    bean.setLrn(cursor.getString(cursor.getColumnIndex("lrn")));
                    bean.setOffering_name(cursor.getString(cursor.getColumnIndex("offering_name")));
                    bean.setLead_id(cursor.getString(cursor.getColumnIndex("lead_id")));
                    bean.setRec_sync_status(cursor.getString(cursor.getColumnIndex("rec_sync_status")));
                    bean.setAssign_status(cursor.getString(cursor.getColumnIndex("assign_status")));
                    bean.setStatus_substatus(cursor.getString(cursor.getColumnIndex("status_substatus")));
                    bean.setLead_error(cursor.getString(cursor.getColumnIndex("lead_error")));
                    bean.setEmp_l2(cursor.getString(cursor.getColumnIndex("emp_l2")));
                    bean.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    bean.setOffering_Information(cursor.getString(cursor.getColumnIndex("offering_information")));
                    bean.setPositionCode(cursor.getString(cursor.getColumnIndex("position_id")));
                    bean.setOffering_category(cursor.getString(cursor.getColumnIndex("offering_category")));
                    bean.setProduct_code(cursor.getInt(cursor.getColumnIndex("product_code")));
                    bean.setPreferedMeetingTimeText9(cursor.getString(cursor.getColumnIndex("text9")));
                    bean.setLead_type_flag(cursor.getString(cursor.getColumnIndex("lead_type_flag")));
                    bean.setProspect_information(cursor.getString(cursor.getColumnIndex("prospect_information")));
                    // These two fields are read in their own try blocks so that a failure reading
                    // them leaves them unset without dropping the whole lead.
                    try {
                        bean.setIs_dsr(cursor.getString(cursor.getColumnIndex("is_dsr")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        bean.setPersonal_information(cursor.getString(cursor.getColumnIndex("personal_information")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    manageLeads.add(bean);
                } while (cursor.moveToNext());
                return manageLeads;
            } else {
                return null;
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
    }

    /**
     * leadType is matched against position_id and taskFlag against lead_type_flag. An empty
     * leadStage drops the status filter. Newest created_date comes first, and null is returned
     * when no rows match.
     */
    public ArrayList<Bean_Lead> getLeadsByPosition(String leadStage, String checkStatus, String taskFlag, String leadType) {
        android.database.Cursor cursor = null;
        String query;
        String[] args;
        ArrayList<Bean_Lead> leads = new ArrayList<>();
        try {
            if (leadStage.isEmpty()) {
                query = "SELECT  * FROM lead_master WHERE is_completed = ?  and  lead_type_flag = ? and  position_id = ?  order by created_date DESC";
                args = new String[]{checkStatus, taskFlag, leadType};
            } else {
                query = "SELECT  * FROM lead_master WHERE status = ? and   is_completed = ? and  lead_type_flag = ?  and  position_id = ?  order by created_date DESC";
                args = new String[]{leadStage, checkStatus, taskFlag, leadType};
            }
            openDatabase();
            cursor = database.rawQuery(query, args);

            if (cursor.moveToFirst()) {
                do {
                    Bean_Lead bean = new Bean_Lead();
                    bean.setCreated_date(cursor.getString(cursor.getColumnIndex("created_date")));
                    bean.setMobile(cursor.getString(cursor.getColumnIndex("mobile_number")));
                    bean.setSource(cursor.getString(cursor.getColumnIndex("source")));
                    bean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    bean.setPriority(cursor.getString(cursor.getColumnIndex("priority")));
                    bean.setAllocated_to(cursor.getString(cursor.getColumnIndex("allocated_to")));
                    bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    bean.setCreate_date(cursor.getString(cursor.getColumnIndex("create_date")));
                    bean.setAccess(cursor.getString(cursor.getColumnIndex("access")));
                    bean.setLrn(cursor.getString(cursor.getColumnIndex("lrn")));
                    bean.setOffering_name(cursor.getString(cursor.getColumnIndex("offering_name")));
                    bean.setLead_id(cursor.getString(cursor.getColumnIndex("lead_id")));
                    bean.setRec_sync_status(cursor.getString(cursor.getColumnIndex("rec_sync_status")));
                    bean.setAssign_status(cursor.getString(cursor.getColumnIndex("assign_status")));
                    bean.setStatus_substatus(cursor.getString(cursor.getColumnIndex("status_substatus")));
                    bean.setLead_error(cursor.getString(cursor.getColumnIndex("lead_error")));
                    bean.setEmp_l2(cursor.getString(cursor.getColumnIndex("emp_l2")));
                    bean.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    bean.setOffering_Information(cursor.getString(cursor.getColumnIndex("offering_information")));
                    bean.setPositionCode(cursor.getString(cursor.getColumnIndex("position_id")));
                    bean.setOffering_category(cursor.getString(cursor.getColumnIndex("offering_category")));
                    bean.setProduct_code(cursor.getInt(cursor.getColumnIndex("product_code")));
                    bean.setPreferedMeetingTimeText9(cursor.getString(cursor.getColumnIndex("text9")));
                    bean.setLead_type_flag(cursor.getString(cursor.getColumnIndex("lead_type_flag")));

                    leads.add(bean);
                } while (cursor.moveToNext());
                return leads;
            } else {
                return null;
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
    }

    /**
     * The name is a substring match, while mobile number and offering name must match exactly. For
     * example, "Ram" matches a stored "Ramesh". A '%' or '_' inside prospectName also acts as a
     * LIKE wildcard.
     */
    public boolean leadExists(String prospectName, String mobileNo, String offeringName) {
        android.database.Cursor cursor;
        int count = 0;
        try {
            openDatabase();

            // Create the query
            String query = "SELECT 1 FROM lead_master WHERE name LIKE ?" +
                    " AND  mobile_number = ?  and offering_name= ?";
            // String.valueOf on a null String yields the text "null", so a null mobile number or
            // offering only matches rows storing that literal text.
            cursor = database.rawQuery(query, new String[]{"%" + prospectName + "%",
                    String.valueOf(mobileNo), String.valueOf(offeringName)});

            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }

            // the database is closed only when the lookup succeeded
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An exception leaves count at 0, so errors report that no lead exists.
        return count > 0;
    }
}
