package com.dalnelix.jfs.database;

import android.content.Context;
import com.dalnelix.jfs.pojo.Bean_Lead;
import com.dalnelix.jfs.pojo.Bean_Lov;
import com.dalnelix.jfs.pojo.DateTimeMessage;
import com.dalnelix.jfs.pojo.ProspectInfo;
import com.dalnelix.jfs.utilities.AppUtils;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import org.json.JSONObject;

// Encrypted database helper for lead, LOV, product and notification records.
public class LeadDatabaseHelper extends SQLiteOpenHelper {

    public static LeadDatabaseHelper instance = null;
    private static String dbPath = "";
    SQLiteDatabase database;
    Cursor cursor;

    public Context context;
    /**
     * The name is matched as a substring, because LIKE is given it wrapped in %; mobile number,
     * offering name and text10 must match exactly. If anything throws, count stays 0 and the
     * method reports no existing lead.
     */
    public boolean leadExists(String Name,String mobile_number,String Offering_name,String PriceLand) {
        int count = 0;
        try {
            openDatabase();
            String selectQuery = "SELECT 1 FROM lead_master WHERE name LIKE ? AND  mobile_number = ?  and offering_name= ? and text10 =?";
            String[] args = {"%" + Name + "%", mobile_number, Offering_name, PriceLand};

            Cursor cursor = database.rawQuery(selectQuery, args);
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (count > 0)
            return true;
        else
            return false;
    }

    public ArrayList<Bean_Lead> getLeadsByStatus(String status, String isCompleted, String leadTypeFlag) {
        Cursor cursor = null;
        ArrayList<Bean_Lead> list = new ArrayList<>();
        try {
            String selectQuery = "SELECT  * FROM lead_master WHERE status = ? and   is_completed = ? and  lead_type_flag = ?   " +
                        " order by created_date DESC";
            String condition[] = {status, isCompleted,leadTypeFlag};
            // An empty status removes the status filter, so every status is returned for the given
            // completion and type flags. A null status throws here, and the catch turns that into
            // a null result.
            if(status.isEmpty())
            {  selectQuery = "SELECT  * FROM lead_master WHERE is_completed = ?  and  lead_type_flag = ?  " +
                    " order by created_date DESC";
                condition= new String[]{isCompleted, leadTypeFlag};
            }
            openDatabase();
            cursor = database.rawQuery(selectQuery, condition);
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
                    list.add(lead);

                } while (cursor.moveToNext());
            } else {
                // No matching rows give null, not an empty list, so callers must check for null.
                // An error also returns null.
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null)
                 cursor.close();
            // The finally block runs even after the early null returns, so the cursor and handle
            // are always released.
            closeDatabase();
        }
        return list;
    }


    public void deleteLead(String leadId) {
        try {
            openDatabase();
            // openDatabase may leave the handle closed, so a writable handle is opened directly
            // before the delete.
            if (!database.isOpen()) {
                database = this.getWritableDatabase("DATABASE_PASSWORD_PLACEHOLDER");
            }
            database.execSQL("DELETE FROM lead_master where lead_id=?", new Object[]{leadId});
        } catch (Exception e) {

        }finally {
            closeDatabase();

        }
    }

    public void deleteLeadsByType(String leadTypeFlag) {
        try {
            openDatabase();
            if (!database.isOpen()) {
                database = this.getWritableDatabase("DATABASE_PASSWORD_PLACEHOLDER");
            }
            database.execSQL("DELETE FROM lead_master where lead_type_flag=?", new Object[]{leadTypeFlag});
        } catch (Exception e) {

        }finally {
            closeDatabase();

        }
    }

    public ArrayList<ProspectInfo> getLeadContacts(String Lrn) {
        Cursor cursor = null;
        ArrayList<ProspectInfo> list = new ArrayList<>();
        try {

            String sql = "SELECT offering_information,name,mobile_number FROM lead_master where lrn=?";
            String[] parm = {Lrn};
            openDatabase();
            cursor = database.rawQuery(sql, parm);
            if (cursor.moveToFirst()) {
                do {
                    ProspectInfo user = new ProspectInfo();
                    user.setOfferingInformation(cursor.getString(cursor.getColumnIndex("offering_information")));
                    user.setMobileNumber(cursor.getString(cursor.getColumnIndex("mobile_number")));
                    user.setName(cursor.getString(cursor.getColumnIndex("name")));
                    list.add(user);
                } while (cursor.moveToNext());
            } else {
                // Like getLeadsByStatus, an lrn with no rows gives null rather than an empty list.
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
            closeDatabase();
        }
        return list;
    }

    public ArrayList<Bean_Lov> getAllLovs() {
        Cursor cursor = null;
        ArrayList<Bean_Lov> list = new ArrayList<>();
        try {
            String selectQuery = "SELECT  * FROM LOV_MASTER";
                    openDatabase();
            cursor = database.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    Bean_Lov item = new Bean_Lov();
                    item.setValueCode(cursor.getString(cursor.getColumnIndex("value_code")));
                    item.setValueDesc(cursor.getString(cursor.getColumnIndex("value_desc")));
                    item.setProperty(cursor.getString(cursor.getColumnIndex("property")));
                    item.setLovId(cursor.getString(cursor.getColumnIndex("lov_id")));
                    item.setParentProperty(cursor.getString(cursor.getColumnIndex("parent_property")));
                    item.setParentCode(cursor.getString(cursor.getColumnIndex("parent_code")));

                    list.add(item);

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

        return list;
    }


   /**
    * This neither opens nor closes the handle, so the caller must already have the database open.
    */
   public void deleteDsrByOpportunity(String opportunity_id) {
       database.execSQL("DELETE FROM lead_master_dsr Where  opportunity_id=?", new Object[]{opportunity_id});
   }

    public void closeDatabase() {
        try {
            // If the handle was never assigned, the NullPointerException is swallowed and nothing
            // happens.
            if(database.isOpen()) {
                database.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates no tables, so every table queried here must already exist in the database file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Stores its cursor in the shared field instead of a local, so overlapping calls on one
     * instance would share it.
     */
    public ArrayList getLovList(){
        cursor = null;
        ArrayList<Bean_Lov>  lovMasterList = new ArrayList<>();
        try {
            openDatabase();
            cursor = database.rawQuery("SELECT * from LOV_MASTER", null);
            if (cursor.moveToFirst()) {
                do {
                    // Each row's columns are copied into JSON and mapped onto a Bean_Lov.
                    JSONObject jo = new JSONObject();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        // Each column name becomes a JSON key, so Gson fills only the Bean_Lov
                        // fields whose names equal column names. putOpt skips null values, so null
                        // columns leave those fields at their defaults.
                        jo.putOpt(cursor.getColumnName(i), cursor.getString(cursor.getColumnIndex(cursor.getColumnName(i))));
                    }
                    Bean_Lov lovItem = new Gson().fromJson(jo.toString(), Bean_Lov.class);
                    lovMasterList.add(lovItem);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The handle is closed here and again through closeDatabase; the second call finds
                // it closed and does nothing.
                database.close();
                cursor.close();
            }catch(Exception e){ }
            closeDatabase();
        }
        // Errors give an empty or partial list here, never null.
        return lovMasterList;
    }

    public int countWipLeads(String today,String tomorrow, String isMeetingScheduled,boolean isScheduled,String empcode) {
        int count = 0;
        try {
            openDatabase();
            String qry="";
            // isScheduled picks leads with a preferred meeting date; otherwise only leads whose
            // date is empty or null are counted.
            if(isScheduled){
                qry="SELECT created_date FROM lead_master WHERE status='WIP' and position_id in ( SELECT positioncode FROM dlms_emp_mst  where emp_hierarchy_id like ?  or positioncode=?) and preferred_meeting_date <> '' and preferred_meeting_date is not null  and assign_status like ? AND  modified_date BETWEEN ? AND ?";
            }else{
                qry="SELECT created_date FROM lead_master WHERE status='WIP' and  position_id in ( SELECT positioncode FROM dlms_emp_mst  where emp_hierarchy_id like ?  or positioncode=?) and (preferred_meeting_date ='' or preferred_meeting_date is null) AND  assign_status like ?  AND modified_date BETWEEN ? AND ?";
            }
            // empcode matches any hierarchy id containing it, or an exact position code.
            // assign_status must contain isMeetingScheduled. BETWEEN includes both ends and
            // compares text, so today and tomorrow must use the same format as modified_date.
            String[] args = {"%" + empcode + "%", empcode, "%" + isMeetingScheduled + "%", today, tomorrow};

            Cursor cursor = database.rawQuery(qry, args);
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
    public ArrayList<DateTimeMessage> getPushNotifications() {


        Cursor cursor = null;
        ArrayList<DateTimeMessage> list = new ArrayList<>();
        try {
            openDatabase();
             // No ORDER BY, so the list follows whatever order the table returns.
             cursor = database.rawQuery("SELECT * FROM pw_push_notification_center", null);
            // Stored timestamps must match this pattern, with a fraction after the seconds, or the
            // row is skipped.
            SimpleDateFormat dBDateTimeFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
            SimpleDateFormat displayDateFmt = new SimpleDateFormat("dd MMM yyyy");
            if (cursor.moveToFirst()) {
                do {

                    // A row that fails to parse is dropped alone, and the remaining notifications
                    // are still read.
                    try {
                        DateTimeMessage user = new DateTimeMessage();
                        user.setMessage(cursor.getString(cursor.getColumnIndex("notification_content")));
                        Date date = dBDateTimeFmt.parse(cursor.getString(cursor.getColumnIndex("notification_sending_datetime")));

                        user.setDateTime(date);
                        user.setStrDateTime(displayDateFmt.format(date));

                        list.add(user);
                    }
                    catch (Exception ex){

                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(cursor!=null) {
                    cursor.close();
                }closeDatabase();
            }
            catch(Exception e){
                e.printStackTrace();
            }

        }
        return list;
    }
    public String getProductCode(String categoryName, String productCategory, String productType){
        Cursor cursor = null;
        // When no product matches, the result is the literal "nothing", not null or empty.
        String productCode = "nothing";
        ArrayList<Bean_Lov> list = new ArrayList<>();
        try {
            openDatabase();
            // All three comparisons ignore case.
            String selectQuery = "select  product_code from dlms_product_mst where product_name = ? collate nocase and product_category_name= ? collate nocase and product_type_name = ? collate nocase";
            String condition[] = {categoryName, productCategory, productType };
            cursor = database.rawQuery(selectQuery, condition);
            // If several rows match, the loop overwrites the value and the last row returned wins.
            if (cursor.moveToFirst()) {
                do {
                    productCode = cursor.getString(cursor.getColumnIndex("product_code"));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor!=null) {
                cursor.close();
            }
            closeDatabase();
        }
        return productCode;
    }

    public ArrayList<Bean_Lov> getProductsByCategory(String categoryName){
        Cursor cursor = null;
        ArrayList<Bean_Lov> list = new ArrayList<>();
        try {
            openDatabase();
            String selectQuery = "select  product_code , product_name from dlms_product_mst where product_category_name= ?";
            String condition[] = {categoryName};
            cursor = database.rawQuery(selectQuery, condition);
            if (cursor.moveToFirst()) {
                do {
                    Bean_Lov item = new Bean_Lov();
                    item.setValueDesc(cursor.getString(cursor.getColumnIndex("product_name")));
                    item.setValueCode(cursor.getString(cursor.getColumnIndex("product_code")));
                    list.add(item);
                } while (cursor.moveToNext());
            } else {
                // No products in the category gives null rather than an empty list.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
           closeDatabase();
        }

        return list;
    }
    public int countUnallocatedLeads(String isCompleted, String empCode) {
        Cursor cursor = null;
        int count = 0;
        try {
            String condition[] = {isCompleted, "%" + empCode + "%", empCode};
            // The date range runs from the first day of the month to tomorrow, inclusive. These
            // bounds are pasted into the SQL text; only the three ? values are bound.
            String qry = "SELECT  * FROM lead_master WHERE  (allocated_to='' or allocated_to is null ) and is_completed = ? and position_id in ( SELECT positioncode FROM dlms_emp_mst  where emp_hierarchy_id like ?  or positioncode=?) " +
                    "and modified_date BETWEEN '"+ AppUtils.getFirstDayOfMonth()+"' AND '" + AppUtils.getTomorrowDate() + "'";

            openDatabase();
            cursor = database.rawQuery(qry, condition);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure reports zero unallocated leads.
            count = 0;
        } finally {

            if (cursor != null)
                cursor.close();
            closeDatabase();
        }
        return count;
    }
    public void clearDashboardData() {
        try {

            openDatabase();
            // Removes every row, since there is no WHERE clause.
            database.execSQL("DELETE FROM dashboard_bottom_dynamic_data ");

        } catch (Exception ex) {
            ex.printStackTrace();
        }finally {
            closeDatabase();
        }

    }

    /**
     * The argument is compared against product_category_code, and only the first matching row is
     * read. With no match the result is "".
     */
    public String getProductCategoryName(String productCode,Context c) {
        cursor = null;
        String  result= "";
        // This runs outside the try, so an exception from opening reaches the caller.
        openDatabase();
        String selectQuery = "SELECT product_category_name FROM dlms_product_mst WHERE product_category_code = ?";

        try {


            cursor= database.rawQuery(selectQuery,new String[]{productCode});
            if (cursor.moveToFirst()) {
                 result = cursor.getString(cursor.getColumnIndex("product_category_name"));

            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                cursor.close();
                closeDatabase();
            } catch (Exception e) {
            }
        }
        return result;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
