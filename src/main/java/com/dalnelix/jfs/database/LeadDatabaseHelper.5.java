package com.dalnelix.jfs.database;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import com.dalnelix.jfs.activities.Calendar.CalendarEvent;
import com.dalnelix.jfs.pojo.Bean_Lead;
import com.dalnelix.jfs.pojo.EmployeeDetail;
import com.dalnelix.jfs.pojo.ProspectInfo;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every public method calls openDatabase before using database and calls closeDatabase in a
 * finally block, so the close runs on every exit path, including early returns.
 */
public class LeadDatabaseHelper extends SQLiteOpenHelper {

    private static String dBName = "";
    public Context context;
    private static String dataDirPrefix = "/data/data/";
    private static String databasesDir = "/databases/";
    private static String dbPath = "";
    public static LeadDatabaseHelper instance;
    SQLiteDatabase database;

    /**
     * Returns null when no employee matches or any exception occurs. position_Code must not be
     * null because isEmpty is called on it directly.
     */
    public EmployeeDetail getEmployeeByPosition(String position_Code) {
        // Select All Query
        String selectQuery = "";

        EmployeeDetail employee = null;
        String[] params = null;
        Cursor cursor = null;
        try {
            if (!position_Code.isEmpty()) {
                selectQuery = "SELECT  * FROM dlms_emp_mst WHERE positioncode = ?";
                params = new String[]{position_Code};
            }
            openDatabase();
            cursor = database.rawQuery(selectQuery, params);

            // Move to first row; the last matching row wins
            if (cursor.moveToFirst()) {
                do {
                    employee = new EmployeeDetail();
                    employee.setRole(cursor.getString(cursor.getColumnIndex("role")));
                    employee.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                    employee.setPositioncode(cursor.getString(cursor.getColumnIndex("positioncode")));
                    employee.setEmpName(cursor.getString(cursor.getColumnIndex("emp_name")));
                    employee.setDesignation(cursor.getString(cursor.getColumnIndex("designation")));
                    employee.setZone(cursor.getString(cursor.getColumnIndex("zone")));
                    employee.setRegion(cursor.getString(cursor.getColumnIndex("region")));
                    employee.setBranchAssignLevel(cursor.getString(cursor.getColumnIndex("branch_assign_level")));
                    employee.setEmpCode(cursor.getString(cursor.getColumnIndex("emp_code")));
                } while (cursor.moveToNext());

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
        // return employee
        return employee;


    }

    /**
     * Marks the lead matching both lead_id and status as completed and pending sync. Returns false
     * only for a null prospect or a thrown exception. It returns true even when no row matched,
     * because the update count is ignored.
     */
    public boolean updateLead(String data1, ProspectInfo prospect, String lead_id, String status, String position) {
        try {
            openDatabase();
            // Returning here still reaches closeDatabase in the finally block, even though the
            // database is already open.
            if (null == prospect) {
                return false;
            }
            ContentValues values1 = new ContentValues();
            values1.put("offering_information", prospect.getOfferingInformation());
            values1.put("prospect_information", prospect.getProspectInformation());
            values1.put("personal_information", prospect.getPersonalInformation());
            values1.put("address", prospect.getAddress());
            values1.put("is_completed", "Y");
            values1.put("created_by", data1);
            values1.put("rec_sync_status", "N");
            values1.put("current_emp_id", position);
            // The derived columns are best-effort. If either JSON string is unparsable or lacks a
            // key, the exception is swallowed and the row is updated with only the columns put so
            // far. For example, if x_substatus is missing, assign_status is still set but
            // status_substatus and text9 are not. With x_status "WIP" and x_substatus "Visit",
            // status_substatus becomes "WIP-Visit".
            try {
                JSONObject json = new JSONObject(prospect.getProspectInformation());
                values1.put("assign_status", json.get("x_status").toString());
                String text = json.get("x_status").toString() + "-" + json.get("x_substatus").toString();
                values1.put("status_substatus", text);
                json = new JSONObject(prospect.getOfferingInformation());
                values1.put("text9", json.get("x_offering_category").toString());
            } catch (Exception e) {

            }


            String task = "lead_id=? and status=?";
            String[] params = {lead_id, status};
            // updating row
            database.update("lead_master", values1, task, params);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
    }

    /**
     * Groups WIP or Dropped leads that have both a meeting date and time, keyed by zero-based
     * month (0 to 11). Returns null, never an empty map, when no row matches or on any error.
     */
    public HashMap<Integer, ArrayList<CalendarEvent>> getMeetingCalendar(String positionId) {
        HashMap<Integer, ArrayList<CalendarEvent>> list = new HashMap<>();
        ArrayList<CalendarEvent> dateList = new ArrayList<>();
        Cursor cursor = null;

        try {
            openDatabase();

            String sql = "select * from lead_master where position_id=? and status in (?,?) collate nocase " +

                    "and preferred_meeting_date is not null and preferred_meeting_date <> '' " +
                    "and preferred_meeting_time is not null and preferred_meeting_time <> ''";
            String param[] = new String[]{positionId, "WIP", "Dropped"};
            cursor = database.rawQuery(sql, param);


            // meetings are grouped by zero-based month taken from the date's middle part
            if (cursor.moveToFirst()) {
                do {
                    String monthN = cursor.getString(cursor.getColumnIndex("preferred_meeting_date"));
                    // Assumes a dash-separated date with the month second, so a value shaped
                    // yyyy-03-dd gives key 2. A date without a dash or with a non-numeric month
                    // throws, which aborts the whole call and returns null instead of skipping
                    // that row.
                    String[] f1 = monthN.split("\\-");
                    int month = Integer.parseInt(f1[1]) - 1;
                    CalendarEvent event = new CalendarEvent();
                    event.setDate(cursor.getString(cursor.getColumnIndex("preferred_meeting_date")));
                    event.setTime(cursor.getString(cursor.getColumnIndex("preferred_meeting_time")));
                    event.setRemark(cursor.getString(cursor.getColumnIndex("remarks")));
                    Bean_Lead lead = new Bean_Lead();
                    lead.setLead_id(cursor.getString(cursor.getColumnIndex("lead_id")));
                    lead.setLrn(cursor.getString(cursor.getColumnIndex("lrn")));
                    lead.setMobile(cursor.getString(cursor.getColumnIndex("mobile_number")));
                    lead.setName(cursor.getString(cursor.getColumnIndex("name")));
                    lead.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    event.setLead(lead);
                    // An existing month's list is appended in place, so the put below only adds
                    // something new for a month seen for the first time.
                    if (list.containsKey(month)) {
                        dateList = list.get(month);
                        dateList.add(event);
                    } else {
                        dateList = new ArrayList<>();
                        dateList.add(event);
                    }
                    list.put(month, dateList);
                } while (cursor.moveToNext());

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
        return list;
    }

	/**
	 * Inserts a self-created lead keyed by a freshly generated transaction id. The caller's
	 * offeringInfo is modified in place: x_latitude, x_longitude and Address are added before it
	 * is serialized. position_id and created_by both come from the stored POSITION_CODE
	 * preference, while current_emp_id takes the positionId argument. Returns true even if the
	 * insert itself reports failure, because its result is ignored.
	 */
	public boolean insertLead(Context context, JSONObject offeringInfo, String lrn, ProspectInfo prospectInfo, String name, String mob, String offeringName, String positionId, String latitude, String longitude,String address) {

		ContentValues values = null;
		try {
			// This pattern sorts lexicographically in time order, which getLeads relies on for its
			// order by created_date.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String currentDateTime = sdf.format(Calendar.getInstance().getTime());
			openDatabase();
			values = new ContentValues();
			values.put("lead_id", AppUtils.generateTransactionId());
			offeringInfo.put("x_latitude", latitude);
			offeringInfo.put("x_longitude", longitude);
			offeringInfo.put("Address", address);
			values.put("offering_information", offeringInfo.toString());
			values.put("prospect_information", prospectInfo.getProspectInformation());
			values.put("personal_information", prospectInfo.getPersonalInformation());
			values.put("address", prospectInfo.getAddress());
			values.put("lrn", lrn);
			values.put("position_id", AppUtils.getStringPref(Constants.POSITION_CODE, "", context));
			values.put("rec_sync_status", "N");
			values.put("is_completed", "Y");
			values.put("status", "Self Created");
			values.put("created_date", currentDateTime);
			values.put("name", name);
			values.put("mobile_number", mob);
			values.put("offering_name", offeringName);
			values.put("created_by", AppUtils.getStringPref(Constants.POSITION_CODE, "", context));

			values.put("current_emp_id", positionId);
			// text9 is read from the prospect's own offering information, not from the
			// offeringInfo parameter. If that lookup fails, text9 is simply left unset.
			try {
				JSONObject json = new JSONObject(prospectInfo.getOfferingInformation());
				values.put("text9", json.get("x_offering_category").toString());

			} catch (Exception e) {

			}
			database.insert("lead_master", null, values);

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeDatabase();
		}
		return true;
	}

    /**
     * Returns x_city and x_state for a pincode. x_preferred_jc_for_tagging is added only when a
     * category is given, for example location_code "L1" and location_name "North" give "L1-North".
     * Later rows overwrite earlier values. Returns null when nothing matches.
     */
    public HashMap<String, String> getLocationByPincode(String pinCode, String category) {
        // Select All Query
        String selectQuery = "";

        HashMap<String, String> details = new HashMap<>();
        Cursor cursor = null;
        try {
            String[] params = null;
            // This flag is true exactly when a non-empty category was supplied.
            boolean isLeadIdPassed = false;
            if (!TextUtils.isEmpty(category)) {
                selectQuery = " SELECT * FROM dlms_pincode_location_mapping_detail where product_category_code = ? and  pincode =?";
                params = new String[]{category, pinCode};
                isLeadIdPassed = true;
            } else {
                selectQuery = " SELECT * FROM dlms_pincode_location_mapping_detail where  pincode =?";
                params = new String[]{pinCode};
            }
            openDatabase();
            cursor = database.rawQuery(selectQuery, params);

            // Move to first row
            if (cursor.moveToFirst()) {
                do {
                    details.put("x_city", cursor.getString(cursor.getColumnIndex("city")));
                    details.put("x_state", cursor.getString(cursor.getColumnIndex("state")));
                    if(isLeadIdPassed) {
                        String LocCode = cursor.getString(cursor.getColumnIndex("location_code"));
                        String LocName = cursor.getString(cursor.getColumnIndex("location_name"));
                        details.put("x_preferred_jc_for_tagging", LocCode + "-" + LocName);
                    }
                } while (cursor.moveToNext());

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
        return details;
    }

    /**
     * Keeps a single snapshot row by deleting all rows and then inserting one. A failed delete is
     * only logged, so the insert still runs and the table can end up holding more than one row.
     * The two steps do not share a transaction, so a failure between them leaves the table empty.
     */
    public boolean replaceTopDashboard(JSONArray json) {

        ContentValues values = null;
        try {
            openDatabase();
            try {
                database.execSQL("DELETE FROM dashboard_top_dynamic_data ");
            } catch (Exception e) {
                e.printStackTrace();
            }

            values = new ContentValues();
            values.put("data", json.toString());
            database.insert("dashboard_top_dynamic_data", null, values);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    /**
     * Returns an object holding prospect_info for the lead. When several rows match, the last row
     * wins. Returns null when no row matches.
     */
    public JSONObject getProspectInfo(String lead_id, String position_id) {
        JSONObject object = new JSONObject();
        Cursor cursor = null;
        try {
            String[] params = null;

            params = new String[]{lead_id, position_id};
            openDatabase();
            cursor = database.rawQuery("SELECT  * FROM lead_master WHERE lead_id=? and position_id=?", params);


            // Move to first row
            if (cursor.moveToFirst()) {
                do {
                    // A failed put is ignored, so the caller can receive an empty object rather
                    // than null.
                    try {
                        object.put("prospect_info", cursor.getString(cursor.getColumnIndex("prospect_information")));
                    } catch (Exception e) {

                    }
                } while (cursor.moveToNext());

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
        return object;
    }

    /**
     * Same delete-then-insert snapshot pattern as replaceTopDashboard, applied to the asset table.
     */
    public boolean replaceTopAssetDashboard(JSONArray json) {

        ContentValues values = null;
        try {
            openDatabase();
            try {
                database.execSQL("DELETE FROM dashboard_top_dynamic_data_asset ");
            } catch (Exception e) {
                e.printStackTrace();
            }

            values = new ContentValues();
            values.put("data", json.toString());
            database.insert("dashboard_top_dynamic_data_asset", null, values);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    /**
     * Returns one entry per matching lead, so duplicate categories are kept. Returns null when no
     * lead matches.
     */
    public ArrayList<String> getOfferingCategories(String status, String positionId) {
        Cursor cursor = null;
        try {
            // Select All Query
            String selectQuery = "";

            ArrayList<String> cate = new ArrayList<>();

            // The date bounds are concatenated as literals rather than bound as parameters.
            // BETWEEN is inclusive and compares text here, so both bounds must use the same format
            // as modified_date.
            selectQuery = "SELECT offering_category FROM lead_master where status = ?  and  position_id in ( SELECT positioncode FROM dlms_emp_mst  where emp_hierarchy_id like ?  or positioncode=?)" + " and  modified_date BETWEEN '" + AppUtils.getFirstDayOfMonth() + "' AND '" + AppUtils.getTomorrowDate() + "'";

            // Matches the position itself or any employee whose emp_hierarchy_id contains
            // positionId anywhere. For example, "12" also matches a hierarchy id containing
            // "1234".
            String[] params = new String[]{status, "%" + positionId + "%" , positionId};
            openDatabase();
            cursor = database.rawQuery(selectQuery, params);


            // Move to first row
            if (cursor.moveToFirst()) {
                do {

                    cate.add(cursor.getString(cursor.getColumnIndex("offering_category")));
                } while (cursor.moveToNext());

            } else {
                return null;
            }


            return cate;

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
     * Same delete-then-insert snapshot pattern, but also stamps the row with a local-time
     * syncTime.
     */
    public boolean replaceBottomDashboard(JSONArray json) {

        ContentValues values = null;
        try {
            openDatabase();
            try {
                database.execSQL("DELETE FROM dashboard_bottom_dynamic_data ");
            } catch (Exception e) {
                e.printStackTrace();
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentDateTime = sdf.format(Calendar.getInstance().getTime());
            values = new ContentValues();
            values.put("data", json.toString());
            values.put("syncTime", currentDateTime);
            database.insert("dashboard_bottom_dynamic_data", null, values);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    /**
     * Returns leads for a position and completion flag, newest created first. An empty status
     * means any status. status must not be null. Returns null, not an empty list, when nothing
     * matches.
     */
    public ArrayList<Bean_Lead> getLeads(String status, String isCompleted, String position_Code) {
        // Select All Query
        String selectQuery = "";

        ArrayList<Bean_Lead> leadList = new ArrayList<Bean_Lead>();
        Cursor cursor = null;
        try {
            String[] params = null;

            if (status.isEmpty()) {
                selectQuery = "SELECT  * FROM lead_master WHERE is_completed = ?  and  position_id = ? order by created_date DESC";
                params = new String[]{isCompleted, position_Code};
            } else {
                params = new String[]{status, isCompleted, position_Code};
                selectQuery = "SELECT  * FROM lead_master WHERE status = ? and   is_completed = ? and  position_id = ? order by created_date DESC";
            }
            openDatabase();
            cursor = database.rawQuery(selectQuery, params);

            // looping through all rows and adding to list
            // Move to first row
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
                    lead.setPositionCode(cursor.getString(cursor.getColumnIndex("position_id")));
                    lead.setOffering_category(cursor.getString(cursor.getColumnIndex("offering_category")));
                    lead.setProduct_code(cursor.getInt(cursor.getColumnIndex("product_code")));
                    lead.setPreferedMeetingTimeText9(cursor.getString(cursor.getColumnIndex("text9")));
                    lead.setLead_type_flag(cursor.getString(cursor.getColumnIndex("lead_type_flag")));
                    // Only this column read is guarded. A missing column elsewhere throws and
                    // makes the whole call return null.
                    try {
                        lead.setPersonal_information(cursor.getString(cursor.getColumnIndex("personal_information")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    leadList.add(lead);
                } while (cursor.moveToNext());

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

        return leadList;
    }

    /**
     * Same delete-then-insert snapshot pattern as replaceBottomDashboard, without a syncTime.
     */
    public boolean replaceBottomAssetDashboard(JSONArray json) {

        ContentValues values = null;
        try {
            openDatabase();
            try {
                database.execSQL("DELETE FROM dashboard_bottom_dynamic_data_asset ");
            } catch (Exception e) {
                e.printStackTrace();
            }
            values = new ContentValues();
            values.put("data", json.toString());
            database.insert("dashboard_bottom_dynamic_data_asset", null, values);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }
}
