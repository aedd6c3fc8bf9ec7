package com.dalnelix.jfs.database;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import com.dalnelix.jfs.pojo.Bean_Lead;
import com.dalnelix.jfs.pojo.Bean_Lov;
import com.dalnelix.jfs.pojo.ProspectInfo;
import com.dalnelix.jfs.pojo.EmployeeDetail;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class LeadDatabaseHelper extends SQLiteOpenHelper {

    private static String dbName = "";
    public static LeadDatabaseHelper instance;
    SQLiteDatabase database;
    Cursor cursor;
    public Context context;

    public int countWipLeads(String fromDate, String toDate, String emp_code) {
        int count = 0;
        String query = "";
        Cursor cursor = null;
        try {
            if (TextUtils.isEmpty(fromDate) || TextUtils.isEmpty(toDate)) {
                return count;
            }
            openDatabase();
            query = "SELECT lead_id FROM lead_master WHERE  status = " +
                    "'WIP' collate nocase and ( assign_status like '%hot%' or assign_status like '%cold%' ) and position_id in " +
                    "( SELECT positioncode FROM dlms_emp_mst  where emp_hierarchy_id like '%' || ? || '%' " +
                    " or positioncode=?) and modified_date " +
                    "BETWEEN ? AND ?";
            String params[] = {emp_code, emp_code, fromDate, toDate};
            cursor = database.rawQuery(query, params);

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


    public JSONObject getProspectInformation(String lrn) {

        String query = "";
        Cursor cursor = null;
        try {
            JSONObject jsonObject = new JSONObject();
            query =
                    "SELECT prospect_information FROM lead_master where lead_id=?";

            String params[] = {lrn};
            openDatabase();
            cursor = database.rawQuery(query,params);
            if (cursor.moveToFirst()) {
                return jsonObject.put("prospect_information", cursor.getString(cursor.getColumnIndex("prospect_information")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {


                cursor.close();

            }


            closeDatabase();
        }


        return null;
    }


    // Copies the app's database file to the root of external storage as jfs_lms.db.
    public void exportDatabase(String databaseName, Context context) {
        try {

            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();


            if (sd.canWrite()) {
                String currentDBPath = "//data//" + context.getApplicationContext().getPackageName() + "//databases//" + databaseName;


                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, "jfs_lms.db");

                try {
                    if (currentDB.exists()) {
                        FileChannel src = new FileInputStream(currentDB).getChannel();
                        FileChannel dst = new FileOutputStream(backupDB).getChannel();
                        dst.transferFrom(src, 0, src.size());
                        src.close();
                        dst.close();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    // Returns the details of the last matching row, or null if none matches.
    public ProspectInfo getLeadDetails(String lead_id) {

        String query = "";
        Cursor cursor = null;
        try {
            query =
                    "SELECT prospect_information,personal_information,address FROM lead_master where lrn = ?";

            String params[] = {lead_id};
            openDatabase();
        cursor = database.rawQuery(query, params);

        if (cursor.moveToFirst()) {

            ProspectInfo prospectInfo;
            do {

                prospectInfo = new ProspectInfo();
                prospectInfo.setPersonalInformation(cursor.getString(cursor.getColumnIndex("personal_information")));
                prospectInfo.setProspectInformation(cursor.getString(cursor.getColumnIndex("prospect_information")));
                prospectInfo.setAddress(cursor.getString(cursor.getColumnIndex("address")));

            }
                    while (cursor.moveToNext());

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
        return null;
    }

    public String getEmpIdByPosition(String position) {
        String empId = "";
        String query =
                "SELECT  emp_id FROM dlms_emp_mst WHERE positioncode  = ? limit 1";
        try {
            openDatabase();
        cursor = database.rawQuery(query, new String[]{position});

        if (cursor.moveToFirst()) {
            empId = cursor.getString(cursor.getColumnIndex("emp_id"));
        }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                cursor.close();
                closeDatabase();
            } catch (Exception e) {}

        }

        return empId;
    }

    public String getStatusStop(String leadId) {
        Cursor cursor = null;
        if (leadId == null) {
            closeDatabase();
            return "";
        }
        String query = "SELECT status_stop FROM lead_master where lead_id=? and status='dropped' COLLATE NOCASE";
        try {
            String params[] = {leadId};
            openDatabase();
            cursor = database.rawQuery(query, params);
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("status_stop"));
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

    public List getEmployeeDetails(Context context, String query_param ) {


        List<EmployeeDetail> employeeDetails = new ArrayList<EmployeeDetail>();

        String selectQuery =
                "select * from dlms_emp_mst where LOWER(emp_code) = ? OR LOWER(ad_code) = ?";
        String params[] = {query_param.toLowerCase(), query_param.toLowerCase()};


        try {
            openDatabase();
            cursor = database.rawQuery(selectQuery, params);
            if (cursor.moveToFirst()) {
                do {

                    // Each row becomes a JSON object keyed by lower-case column names, then is mapped by Gson.
                    JSONObject jsonObject = new JSONObject();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        jsonObject.putOpt(
                                cursor.getColumnName(i).toLowerCase(), cursor.getString(cursor.getColumnIndex(cursor.getColumnName(i))));
                    }
                    employeeDetails.add((EmployeeDetail) new Gson().fromJson(jsonObject.toString(), EmployeeDetail.class));
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                cursor.close();
                closeDatabase();

            } catch (Exception e) {}

        }


        return employeeDetails;
    }

    // Returns null when there are no rows or the query fails.
    public ArrayList<Bean_Lov> getDispositionList() {

        ArrayList<Bean_Lov> lovList = new ArrayList<>();

        Bean_Lov value = null;


        Cursor cursor = null;

        try {
            String selectQuery =
                    "SELECT distinct disposition_descp FROM dlms_disposition_mst";


            openDatabase();
            cursor = database.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {

                do {
                    value = new Bean_Lov();
                    value.setValueDesc(cursor.getString(cursor.getColumnIndex("disposition_descp")));
                    value.setValueCode(cursor.getString(cursor.getColumnIndex("disposition_descp")));

                    lovList.add(value);
                }
                while (cursor.moveToNext());

                return lovList;
            }

        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();

            }

            closeDatabase();
        }
        return null;
    }

    // Returns null when there are no rows or the query fails.
    public ArrayList<String> getSubDispositions(String disposition_desc) {
        ArrayList<String> lovList = new ArrayList<>();


        Cursor cursor = null;

        try {
            String selectQuery =
                    "SELECT distinct sub_disposition_desc FROM dlms_disposition_mst where disposition_descp = ?";

            String params[] = {disposition_desc};
            openDatabase();
            cursor = database.rawQuery(selectQuery, params);

            if (cursor.moveToFirst()) {

                do {

                    lovList.add(cursor.getString(cursor.getColumnIndex("sub_disposition_desc")));
                }
                while (cursor.moveToNext());

                return lovList;
            }

        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();

            }

            closeDatabase();
        }
        return null;
    }

    public String getLovCode(String property, String desc) {
        String code = "";

        String selectQuery =
                "SELECT  value_code FROM LOV_MASTER WHERE property  = ? and value_desc=? ";

        try {
            openDatabase();
        cursor = database.rawQuery(selectQuery, new String[]{property, desc});

        if (cursor.moveToFirst()) {


            do {
                code = cursor.getString(cursor.getColumnIndex("value_code"));
            }
                    while (cursor.moveToNext());
        }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                cursor.close();
                closeDatabase();
            } catch (Exception e) {}

        }

        return code;
    }

    public ArrayList<String> getLovValues(String property) {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("ALL");

        String selectQuery =
                "SELECT  * FROM LOV_MASTER WHERE property  = ? ";

        try {
            openDatabase();
            cursor = database.rawQuery(selectQuery, new String[]{property});

            if (cursor.moveToFirst()) {
                do {


                    arrayList.add(cursor.getString(cursor.getColumnIndex("value_desc")));

                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                cursor.close();
                closeDatabase();
            } catch (Exception e) {}

        }
        return arrayList;
    }

    // Returns null when the query fails.
    public ArrayList<Bean_Lead> getLeadsByStatus(String leadStatus) {

        ArrayList<Bean_Lead> leads = new ArrayList<>();

        Bean_Lead lead = null;


        Cursor cursor = null;

        try {
            String selectQuery =
                    "SELECT  * FROM lead_master WHERE Status  = ?";
            String params[] = {leadStatus.toLowerCase()};


            openDatabase();
            cursor = database.rawQuery(selectQuery, params);

            if (cursor.moveToFirst()) {

                do {
                    lead = new Bean_Lead();
                    lead.setLrn(cursor.getString(cursor.getColumnIndex("LRN")));
                    lead.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                    lead.setOffering_name(cursor.getString(cursor.getColumnIndex("Offering_name")));
                    lead.setSource(cursor.getString(cursor.getColumnIndex("Source")));
                    lead.setPriority(cursor.getString(cursor.getColumnIndex("Priority")));
                    lead.setAccess(cursor.getString(cursor.getColumnIndex("access")));
                    lead.setCreate_date(cursor.getString(cursor.getColumnIndex("Create_Date")));
                    lead.setMobile(cursor.getString(cursor.getColumnIndex("Mobile_Number")));
                    leads.add(lead);
                }
                while (cursor.moveToNext());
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
        return leads;
    }


}
