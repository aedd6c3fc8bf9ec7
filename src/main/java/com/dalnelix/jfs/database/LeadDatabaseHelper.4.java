package com.dalnelix.jfs.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalnelix.jfs.activities.Calendar.CalendarEvent;
import com.dalnelix.jfs.pojo.Bean_Dsr_Lead;
import com.dalnelix.jfs.pojo.Bean_Lead;
import com.dalnelix.jfs.pojo.Bean_Lov;
import com.dalnelix.jfs.pojo.LocationInfo;
import com.dalnelix.jfs.pojo.ProspectInfo;
import com.dalnelix.jfs.utilities.Constants;
import com.dalnelix.jfs.utilities.AppUtils;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import org.json.JSONObject;

public class LeadDatabaseHelper extends SQLiteOpenHelper {
    public static LeadDatabaseHelper instance = null;
    SQLiteDatabase database;
    public android.content.Context context;

    // ========================================================================
    // updateCurrentLocation
    // ========================================================================
    public boolean updateCurrentLocation(android.content.Context ctx, String location, List<String> listLeadId) {
        // Stays false for an empty list, because no update is issued.
        boolean flag = false;
        try {
            openDatabase();
            // One ContentValues is reused for every lead. It holds the same columns each time,
            // because location does not change inside the loop. When location is empty,
            // current_location is left untouched.
            android.content.ContentValues values = new android.content.ContentValues();
            if (listLeadId.size() > 0) {
                for (int i = 0; i < listLeadId.size(); i++) {
                    String lead_id_ = listLeadId.get(i);
                    if (!location.isEmpty()) {
                        values.put("current_location", location);
                    }
                    String[] whereArgs = {lead_id_};
                    // Every lead_master edit in this class sets rec_sync_status to "N", except
                    // resetManageLeadsFlag.
                    values.put("rec_sync_status", "N");
                    // created_by comes from the POSITION_CODE preference and is "" when that
                    // preference is unset.
                    values.put("created_by", AppUtils.getStringPref(Constants.POSITION_CODE, "", ctx));
                    values.put("is_completed", "Y");
                    // The matched-row count is discarded, so flag becomes true even if no row has
                    // this lead_id.
                    database.update("lead_master", values, "lead_id=?", whereArgs);
                    flag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // No transaction wraps the loop, so leads updated before the exception keep their new
            // values even though false is returned.
            return false;
        } finally {
            closeDatabase();
        }
        return flag;
    }

    // ========================================================================
    // updateProspect
    // ========================================================================
    public boolean updateProspect(android.content.Context ctx, JSONObject customerInfo, String leadId, String lrn, String prospectType){
        try{
            openDatabase();
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("prospect_information", customerInfo.toString());
            values.put("is_completed", "Y");
            // lead_id is rewritten with the same value it is matched on, so the key never changes.
            values.put("lead_id", leadId);
            values.put("lrn",lrn);
            values.put("rec_sync_status", "N");
            values.put("created_date", AppUtils.getCurrentDateTime());
            values.put("created_date", AppUtils.getCurrentDateTime());
            values.put("created_by", AppUtils.getStringPref(Constants.POSITION_CODE,"",ctx));
            String[] args={leadId,prospectType};
            // A row is changed only when both lead_id and status equal the arguments; prospectType
            // is compared with status. The method still returns true when nothing matches.
            database.update("lead_master",values,"lead_id=? and status=?",args);
            return true;
        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
        finally {
            closeDatabase();
        }
    }

    // ========================================================================
    // getLead — fetch prospect_information, personal_information, offering_information, address by lead_id
    // ========================================================================
    public ProspectInfo getLead(String leadId) {
        Cursor cursor = null;
        try {
            String query = "";
            String[] params = null;

            if (!leadId.isEmpty()) {
                query = "SELECT  * FROM lead_master WHERE lead_id = ?";
                params = new String[]{leadId};
            }
            openDatabase();
            cursor = database.rawQuery(query, params);
            if (cursor.moveToFirst()) {
                ProspectInfo prospectInfo = null;
                // The last matching row wins
                do {
                    prospectInfo = new ProspectInfo();

                    // Get the column values by column name
                    prospectInfo.setProspectInformation(cursor.getString(cursor.getColumnIndex("prospect_information")));
                    prospectInfo.setPersonalInformation(cursor.getString(cursor.getColumnIndex("personal_information")));
                    prospectInfo.setOfferingInformation(cursor.getString(cursor.getColumnIndex("offering_information")));
                    prospectInfo.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                } while (cursor.moveToNext());
                return prospectInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        return null; // Return null if leadId is not found or if an exception occurs.
    }

    // ========================================================================
    // getLeadByOffering — lead query by lead_id and offering_name
    // ========================================================================
    public ProspectInfo getLeadByOffering(String leadId,String offering) {
        Cursor cursor = null;
        try {
            String query = "";
            String[] params = null;

            if (!leadId.isEmpty()) {
                query = "SELECT  * FROM lead_master WHERE lead_id = ? AND offering_name = ?";

                params = new String[]{leadId, offering};
            }
            openDatabase();
            cursor = database.rawQuery(query, params);
            if (cursor.moveToFirst()) {
                ProspectInfo prospectInfo = null;
                // The last matching row wins
                do {
                    prospectInfo = new ProspectInfo();

                    // Get the column values by column name
                    prospectInfo.setProspectInformation(cursor.getString(cursor.getColumnIndex("prospect_information")));
                    prospectInfo.setPersonalInformation(cursor.getString(cursor.getColumnIndex("personal_information")));
                    prospectInfo.setOfferingInformation(cursor.getString(cursor.getColumnIndex("offering_information")));
                    prospectInfo.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                } while (cursor.moveToNext());
                return prospectInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        return null; // Return null if leadId is not found or if an exception occurs.
    }

    // ========================================================================
    // getDsrLead — fetch a DSR row by opportunity_id
    // ========================================================================
    public Bean_Dsr_Lead getDsrLead(String opportunityId) {
        Cursor cursor = null;
        try {
            String query = "";
            String[] params = null;

            if (!opportunityId.isEmpty()) {
                query = "SELECT  * FROM lead_master_dsr WHERE opportunity_id = ?";
                params = new String[]{opportunityId};
            }
            openDatabase();
            cursor = database.rawQuery(query, params);
            if (cursor.moveToFirst()) {
                Bean_Dsr_Lead dsrLead = null;
                // The last matching row wins
                do {
                    dsrLead = new Bean_Dsr_Lead();

                    // Get the column values by column name
                    dsrLead.setSales_dt(cursor.getString(cursor.getColumnIndex("sales_dt")));
                    dsrLead.setClient_name(cursor.getString(cursor.getColumnIndex("client_name")));
                    dsrLead.setSegment(cursor.getString(cursor.getColumnIndex("segment")));
                    dsrLead.setMobile_number(cursor.getString(cursor.getColumnIndex("mobile_number")));
                    dsrLead.setTurnover_amount(cursor.getString(cursor.getColumnIndex("turnover_amount")));
                    dsrLead.setProduct_pitched(cursor.getString(cursor.getColumnIndex("product_pitched")));
                    dsrLead.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    dsrLead.setFollowup_date(cursor.getString(cursor.getColumnIndex("followup_date")));
                    dsrLead.setOpportunity_id(cursor.getString(cursor.getColumnIndex("opportunity_id")));
                    dsrLead.setDsr_lead_information(cursor.getString(cursor.getColumnIndex("dsr_lead_information")));
                    dsrLead.setTransaction_type(cursor.getString(cursor.getColumnIndex("transaction_type")));
                    dsrLead.setApp_type(cursor.getString(cursor.getColumnIndex("app_type")));
                    dsrLead.setLogin_id(cursor.getString(cursor.getColumnIndex("login_id")));
                    dsrLead.setRec_sync_status(cursor.getString(cursor.getColumnIndex("rec_sync_status")));
                    dsrLead.setIs_completed(cursor.getString(cursor.getColumnIndex("is_completed")));
                    dsrLead.setRec_sync_timestamp(cursor.getString(cursor.getColumnIndex("rec_sync_timestamp")));
                    dsrLead.setCreated_by(cursor.getString(cursor.getColumnIndex("created_by")));
                    dsrLead.setCreate_emp_hierarchy_id(cursor.getString(cursor.getColumnIndex("create_emp_hierarchy_id")));
                    dsrLead.setCreated_timestamp(cursor.getString(cursor.getColumnIndex("created_timestamp")));
                    dsrLead.setModified_timestamp(cursor.getString(cursor.getColumnIndex("modified_timestamp")));
                } while (cursor.moveToNext());
                return dsrLead;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        return null; // Return null if opportunityId is not found or if an exception occurs.
    }

    // ========================================================================
    // insertDsrLead — write a daily-sales-report lead row
    // ========================================================================
    public boolean insertDsrLead(String sales_dt, String client_name, String segment,
                                 String mobile_number, String turnover_amount,
                                 String product_pitched, String status,
                                 String followup_date, String opportunity_id,
                                 String dsr_lead_information, String transaction_type,
                                 String app_type, String login_id, String rec_sync_status,
                                 String is_completed, String rec_sync_timestamp,
                                 String error_remarks, String company_name_and_organization,
                                 String joint_body, String type_of_call, String remarks,
                                 String created_by, String create_emp_hierarchy_id,
                                 String created_timestamp, String modified_timestamp,String contact_person) {
        System.out.println("DEVLOG21");
        boolean returnFlag = false;

        try {
            openDatabase();
            System.out.println("DEVLOG24:");

            ContentValues values = new ContentValues();
            values.put("sales_dt", sales_dt);
            values.put("client_name", client_name);
            values.put("segment", segment);
            values.put("contact_person", contact_person);
            values.put("mobile_number", mobile_number);
            values.put("turnover_amount", turnover_amount);
            values.put("product_pitched", product_pitched);
            values.put("status", status);
            values.put("followup_date", followup_date);
            values.put("opportunity_id", opportunity_id);
            values.put("dsr_lead_information", dsr_lead_information);
            values.put("transaction_type", transaction_type);
            values.put("app_type", app_type);
            values.put("login_id", login_id);
            values.put("rec_sync_status", rec_sync_status);
            values.put("is_completed", is_completed);
            values.put("rec_sync_timestamp", rec_sync_timestamp);
            values.put("error_remarks", error_remarks);
            values.put("company_name_and_organization", company_name_and_organization);
            values.put("joint_body", joint_body);
            values.put("type_of_call", type_of_call);
            values.put("remarks", remarks);
            values.put("created_by", created_by);
            values.put("create_emp_hierarchy_id", create_emp_hierarchy_id);
            values.put("created_timestamp", created_timestamp);
            values.put("modified_timestamp", modified_timestamp);
            // If the handle is closed at this point it is reopened with the passphrase, so the
            // delete and insert below never run on a closed connection.
            if (!database.isOpen()) {
                database = getWritableDatabase("<database-passphrase>");
            }
            // Remove any existing row for this opportunity before inserting
            deleteDsrByOpportunity(opportunity_id);

            // insertWithOnConflict returns the new row id, or -1 when the insert fails, which is
            // why the check below is insertId >= 0.
            long insertId = database.insertWithOnConflict("lead_master_dsr", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            System.out.println("DEVLOG28:"+values);
            if (insertId >= 0) {
                returnFlag = true;
            }

        } catch (Exception e) {
            System.out.println("DEVLOG29:"+e.getMessage());
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return returnFlag;
    }

    // ========================================================================
    // getProductLocations — queries dlms_pincode_location_mapping_detail by product_category_code
    // ========================================================================
    public java.util.ArrayList<LocationInfo> getProductLocations(String prodCode) {
        Cursor cursor = null;
        String queryMain = "SELECT distinct location_code ,location_name FROM dlms_pincode_location_mapping_detail  where product_category_code = ?";

        try {
            ArrayList<LocationInfo> locationArrayList = new ArrayList<>();
            String[] args = null;
            if (!prodCode.isEmpty()) {
                args = new String[]{prodCode};
            } else {

                queryMain = "";
            }
            openDatabase();
            cursor = database.rawQuery(queryMain, args);
            if (cursor.moveToFirst()) {
                do {
                    LocationInfo manageLeadsListModel = new LocationInfo();
                    manageLeadsListModel.setLocationName(cursor.getString(cursor.getColumnIndex("location_name")));
                    manageLeadsListModel.setLocationCode(cursor.getString(cursor.getColumnIndex("location_code")));

                    locationArrayList.add(manageLeadsListModel);
                } while (cursor.moveToNext());
                // When there are rows the list is non-empty; no rows or an error give null, not an
                // empty list.
                return locationArrayList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        return null;
    }

    // ========================================================================
    // getProductCategoryCode — reverse lookup of product code by category name
    // ========================================================================
    public String getProductCategoryCode(String prodCategory) {
        Cursor cursor = null;
        String queryMain = "SELECT  * FROM dlms_product_mst WHERE product_category_name = ?";

        try {

            String[] args = null;
            if (!prodCategory.isEmpty()) {
                args = new String[]{prodCategory};
            } else {

                queryMain = "";
            }
            openDatabase();
            cursor = database.rawQuery(queryMain, args);
            if (cursor.moveToFirst()) {
                String proCode = cursor.getString(cursor.getColumnIndex("product_category_code"));
                return proCode;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return "";
    }

    // ========================================================================
    // updateLeadAssignment — update assignment + status_substatus + prospect_information
    // ========================================================================
    public boolean updateLeadAssignment(JSONObject prospectInformation, String position_id, String lead_id,String providedStatus,
                                        String assignstatus,String statusSubstatus){
        try{
            openDatabase();
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("prospect_information", prospectInformation.toString());
            values.put("rec_sync_status", "N");
            values.put("is_completed", "Y");
            values.put("assign_status", assignstatus);
            values.put("status_substatus", statusSubstatus);
            // Rows are matched on lead_id, position_id and status together, while assign_status
            // and status_substatus are overwritten. True means no exception occurred, not that a
            // row matched.
            database.update("lead_master", values, "lead_id =? and position_id= ? and status=?  ", new String[]{lead_id, position_id,providedStatus});
            return true;
        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
        finally {
            closeDatabase();
        }
    }

    // ========================================================================
    // getDispositions — disposition_mst lookup by disposition description and group
    // ========================================================================
    public java.util.ArrayList<Bean_Lov> getDispositions(String disPositionGrp, String status) {
        Cursor cursor = null;
        try {
            ArrayList<Bean_Lov> groupItemList=new ArrayList<>();
            openDatabase();
            // Three result sets are joined with UNION ALL, so a disposition found by more than one
            // branch appears more than once. The first branch matches the description itself, the
            // second the rows whose code is the disposition_group of that description, and the
            // third takes no argument and matches only product_id values containing that exact
            // comma-separated sequence in that order.
            String queryMain = "SELECT distinct disposition_descp , disposition_code from dlms_disposition_mst where disposition_descp = ?" +
                    " union all select distinct disposition_descp ,disposition_code from dlms_disposition_mst where disposition_code in (SELECT disposition_group from dlms_disposition_mst where disposition_descp = ?)"+
                    " union all select distinct disposition_descp ,disposition_code " + "from dlms_disposition_mst where product_id like '%111,112,115,123,141,143,161,162,406,420,421,422,423,431,432,201,203,211,213,223,231,232,011,012%'";
            // The same value fills both placeholders; the third branch has none.
            String[] args = new String[]{disPositionGrp,disPositionGrp};

            cursor = database.rawQuery(queryMain, args);
            if (cursor.moveToFirst()) {
                do {
                        Bean_Lov sku = new Bean_Lov();
                        sku.setValueDesc(cursor.getString(cursor.getColumnIndex("disposition_descp")));
                        sku.setValueCode(cursor.getString(cursor.getColumnIndex("disposition_descp")));
                        groupItemList.add(sku);

                }
                while (cursor.moveToNext());
                // Returns null instead of an empty list when nothing matches.
                return groupItemList;
            }

        }catch (Exception localException3) {
            localException3.printStackTrace();
        }
        finally {
            if(cursor!=null)
            {
                cursor.close();
            }
            closeDatabase();
        }
        return null;
    }

    // ========================================================================
    // updateLeadProspect — update prospect_information by lead_id+position+status
    // ========================================================================
    public boolean updateLeadProspect(JSONObject prospectInformation, String position_id,String lead_id, String status){
        try{
            openDatabase();
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("prospect_information", prospectInformation.toString());
            values.put("rec_sync_status", "N");
            values.put("is_completed", "Y");

            // This is the same three-column match as updateLeadAssignment, but only
            // prospect_information and the sync flags change.
            database.update("lead_master", values, "lead_id =? and position_id= ? and status=? ", new String[]{lead_id, position_id, status});
            return true;
        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
        finally {
            closeDatabase();
        }
    }

    // ========================================================================
    // countCalendarEntries — calendar entries of a position and its hierarchy
    // ========================================================================
    public int countCalendarEntries(String date, String status, String position_id){
        try{
            openDatabase();
            int count=0;

            // The status argument is matched against assign_status, not the status column. Because
            // COLLATE NOCASE is attached to 'self created', the <> test ignores case, so 'Self
            // Created' rows are excluded too.
            String queryString="SELECT * FROM Calendar_Mst where status <>'self created' collate nocase and modified_date like ? AND assign_status like ? and  position_id in ( SELECT positioncode FROM dlms_emp_mst  where emp_hierarchy_id like ?  or positioncode=?)";
            // Each value is wrapped in % for a substring match. For example, date "12" matches any
            // modified_date containing "12", and position_id "P1" also matches hierarchy ids such
            // as "P10". positioncode alone is compared exactly.
            String[] args={"%"+date+"%","%"+status+"%","%"+position_id+"%",position_id};
            android.database.Cursor cursor = database.rawQuery(queryString, args);
            if(cursor!=null)
            {
                // getCount is the number of matching calendar rows; any exception gives 0.
                count = cursor.getCount();
                cursor.close();
            }
            closeDatabase();
            return count;
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    // ========================================================================
    // resetManageLeadsFlag — moves flagManageLeads from 1 to 2
    // ========================================================================
    public boolean resetManageLeadsFlag() {
        try {
            openDatabase();
            android.content.ContentValues cv = new android.content.ContentValues();
            cv.put("flagManageLeads","2");
            String[] whereArgs = {"1"};
            database.update("lead_master",cv," flagManageLeads=? ",whereArgs);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            closeDatabase();
        }

    }

    // ========================================================================
    // getCalendarEvents — leads of a position with a preferred meeting date and time
    // ========================================================================
    public java.util.ArrayList<com.dalnelix.jfs.activities.Calendar.CalendarEvent> getCalendarEvents(String positionId){
        android.database.Cursor productCursor=null;
        ArrayList<CalendarEvent> arrayList = new ArrayList<>();
        try {
            openDatabase();
            if (!positionId.isEmpty()) {
                // Only leads with status WIP or Dropped are included.
                String[] args = new String[]{positionId, "WIP", "Dropped"};
                // Rows with a null or empty meeting date or time are skipped, so every event
                // carries both.
                String queryProdVal = "select * from lead_master where position_id=? and status in (?,?) collate nocase and preferred_meeting_date is not null and preferred_meeting_date <> '' and preferred_meeting_time is not null and preferred_meeting_time <> ''";

                productCursor = database.rawQuery(queryProdVal,args);
                if(productCursor.moveToFirst())
                {
                    do{
                        CalendarEvent calendarEvent = new CalendarEvent();
                        calendarEvent.setDate(productCursor.getString(productCursor.getColumnIndex("preferred_meeting_date")));
                        calendarEvent.setTime(productCursor.getString(productCursor.getColumnIndex("preferred_meeting_time")));
                        // remarks is copied as stored and may be null.
                        calendarEvent.setRemark(productCursor.getString(productCursor.getColumnIndex("remarks")));
                        Bean_Lead bean_lead = new Bean_Lead();
                        bean_lead.setLead_id(productCursor.getString(productCursor.getColumnIndex("lead_id")));
                        bean_lead.setLrn(productCursor.getString(productCursor.getColumnIndex("lrn")));
                        bean_lead.setMobile(productCursor.getString(productCursor.getColumnIndex("mobile_number")));
                        bean_lead.setName(productCursor.getString(productCursor.getColumnIndex("name")));
                        calendarEvent.setLead(bean_lead);
                        arrayList.add(calendarEvent);
                    }while(productCursor.moveToNext());
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(productCursor!=null)
                productCursor.close();
            closeDatabase();
        }
        return arrayList;
    }
}
