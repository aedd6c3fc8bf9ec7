package com.dalnelix.jfs.database;

import com.dalnelix.jfs.pojo.Bean_Lead;
import java.util.ArrayList;
import java.util.Arrays;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * This helper runs lead queries against the SQLCipher database and maps the joined rows to
 * Bean_Lead objects.
 */
public class LeadDatabaseHelper extends SQLiteOpenHelper {

    SQLiteDatabase database;

    // Builds the lead query for the given dashboard category and maps the rows to lead beans.
    // Returns null when nothing matches or the query fails.
    public ArrayList<Bean_Lead> queryLeads(String Sobd, String role, String filterType, String unitName, String startDate, String endDate, String JB, String offeringName, String context) {
        Cursor cursor = null;
        ArrayList<Bean_Lead> arrayList = new ArrayList<>();

        // "Select" means no joint-body filter. JB and offeringName are dereferenced outside the
        // try, so a null here throws out of the method instead of returning null.
        String jbQueryString = JB.equals("Select") ? "" : " and json_extract(Prospect_Information,'$.x_joint_body') = ? ";
        String offeringNameString = offeringName.equals("Select") ? "" : " and upper(json_extract(offering_information,'$.x_offeringname')) = upper(?) ";

        // Values bound to the placeholders of the where clause, in the order they appear
        ArrayList<String> whereArgs = new ArrayList<>();
        if (!JB.equals("Select")) {
            whereArgs.add(JB);
        }
        if (!offeringName.equals("Select")) {
            whereArgs.add(offeringName);
        }

        String queryString = "";
        String[] params = null;
        getCurrentDate();
        try {
            // The WHERE 1=1 lets every optional filter and every category condition start with "
            // and ", whether or not the joint-body or offering filters are present.
            String whereClause = "WHERE 1=1 " + jbQueryString + offeringNameString;
            // Category names are matched with contains in either of the two listed casings, so any
            // filterType that includes one of them takes that branch. The branches are tested in
            // order and the first match wins.
            if (filterType.contains("Fresh Leads") || filterType.contains("FRESH LEADS")) {
                if (context.equalsIgnoreCase("FTD")) {
                    queryString = "select * from lead_master as lm join dlms_product_mst as dpm on lm.product_code = dpm.product_code " + whereClause + " and lm.is_completed = ? and dpm.liab_dash_disp_name = ? and date(lm.created_date) = date(CURRENT_DATE) and json_extract(prospect_information,'$.x_substatus') in ('To be contacted','To be assigned to L-2','To be contacted - Normal','To be contacted - Priority') order by lm.created_date DESC;";
                    params = new String[]{Sobd, unitName};
                } else {
                    // Ranged queries filter on modified_date between startDate and endDate. The
                    // FTD variants instead use created_date on the current date.
                    queryString = "select * from lead_master as lm join dlms_product_mst as dpm on lm.product_code = dpm.product_code " + whereClause + " and lm.is_completed = ? and dpm.liab_dash_disp_name = ? and date(lm.modified_date) >= date(?) and date(lm.modified_date) <=  date(?) and json_extract(prospect_information,'$.x_substatus') in ('To be contacted','To be assigned to L-2','To be contacted - Normal','To be contacted - Priority') order by lm.created_date DESC;";
                    // Params follow placeholder order in the SQL text. Here the product display
                    // name comes before the dates, while in the other ranged categories the dates
                    // come first.
                    params = new String[]{Sobd, unitName, startDate, endDate};
                }
            } else if (filterType.contains("Missed Appointments") || filterType.contains("MISSED APPOINTMENTS")) {
                if (context.equalsIgnoreCase("FTD")) {
                    // A missed appointment has its meeting time already passed and no modification
                    // since that meeting time. CURRENT_TIMESTAMP is UTC, and the +330 minutes
                    // moves it forward 5 h 30 min before the comparison with the stored meeting
                    // date and time.
                    queryString = "select * from lead_master  lm join dlms_product_mst dpm on lm.product_code = dpm.product_code " + whereClause + " and lm.is_completed = ?  and date(lm.created_date) = date(CURRENT_DATE) and dpm.liab_dash_disp_name = ?  and json_extract(lm.prospect_information,'$.x_status') IN ('Prospect Assigned-L1' , 'Prospect Assigned-L2') and lm.preferred_meeting_date IS NOT NULL and lm.preferred_meeting_date <> '' and lm.preferred_meeting_time IS NOT NULL and lm.preferred_meeting_date <> '' and date(lm.preferred_meeting_date) <= date(current_date) and datetime(lm.preferred_meeting_date||' '||lm.preferred_meeting_time) < datetime(CURRENT_TIMESTAMP ,'+330 minutes')  and datetime(lm.modified_date) < datetime(lm.preferred_meeting_date||' '||lm.preferred_meeting_time) order by lm.created_date DESC";
                    params = new String[]{Sobd, unitName};
                } else {
                    queryString = "select * from lead_master  lm join dlms_product_mst dpm on lm.product_code = dpm.product_code " + whereClause + " and lm.is_completed = ?  and date(lm.modified_date) >= date(?) and date(lm.modified_date) <=  date(?) and dpm.liab_dash_disp_name = ?  and json_extract(lm.prospect_information,'$.x_status') IN ('Prospect Assigned-L1' , 'Prospect Assigned-L2') and lm.preferred_meeting_date IS NOT NULL and lm.preferred_meeting_date <> '' and lm.preferred_meeting_time IS NOT NULL and lm.preferred_meeting_date <> '' and date(lm.preferred_meeting_date) <= date(current_date) and datetime(lm.preferred_meeting_date||' '||lm.preferred_meeting_time) < datetime(CURRENT_TIMESTAMP ,'+330 minutes')  and datetime(lm.modified_date) < datetime(lm.preferred_meeting_date||' '||lm.preferred_meeting_time) order by lm.created_date DESC";
                    params = new String[]{Sobd, startDate, endDate, unitName};
                }
            } else if (filterType.contains("Converted Leads")) {
                if (context.equalsIgnoreCase("FTD")) {
                    queryString = "select * from lead_master  lm join dlms_product_mst dpm on lm.product_code = dpm.product_code " + whereClause + " and lm.is_completed = ?  and date(lm.created_date) = date(CURRENT_DATE) and dpm.liab_dash_disp_name = ? and json_extract(lm.prospect_information,'$.x_status') like '%conver%' order by lm.created_date DESC";
                    params = new String[]{Sobd, unitName};
                } else {
                    queryString = "select * from lead_master  lm join dlms_product_mst dpm on lm.product_code = dpm.product_code " + whereClause + " and lm.is_completed = ?  and date(lm.modified_date) >= date(?) and date(lm.modified_date) <= date(?) and dpm.liab_dash_disp_name = ? and json_extract(lm.prospect_information,'$.x_status') like '%conver%' order by lm.created_date DESC";
                    params = new String[]{Sobd, startDate, endDate, unitName};
                }
            } else if (filterType.contains("Dropped Leads")) {
                if (context.equalsIgnoreCase("FTD")) {
                    queryString = "select * from lead_master  lm join dlms_product_mst dpm on lm.product_code = dpm.product_code " + whereClause + " and lm.is_completed = ?  and date(lm.created_date) = date(CURRENT_DATE) and dpm.liab_dash_disp_name = ? and json_extract(lm.prospect_information,'$.x_status') like 'Dropp%' order by lm.created_date DESC";
                    params = new String[]{Sobd, unitName};
                } else {
                    queryString = "select * from lead_master  lm join dlms_product_mst dpm on lm.product_code = dpm.product_code " + whereClause + " and lm.is_completed = ?  and date(lm.modified_date) >= date(?) and date(lm.modified_date) <= date(?) and dpm.liab_dash_disp_name = ? and json_extract(lm.prospect_information,'$.x_status') like 'Dropp%' order by lm.created_date DESC";
                    params = new String[]{Sobd, startDate, endDate, unitName};
                }
            } else if (filterType.contains("Todays Upcoming Meeting") || filterType.contains("APPOINTMENTS FOR THE DAY")) {
                if (context.equalsIgnoreCase("FTD")) {
                    // An upcoming meeting has its meeting date equal to the current date and its
                    // time still later than the shifted current timestamp.
                    queryString = "select * from lead_master  lm join dlms_product_mst dpm on lm.product_code = dpm.product_code " + whereClause + " and lm.is_completed = ? " +
                            " and date(lm.created_date) = date(CURRENT_DATE) and dpm.liab_dash_disp_name = ? " +
                            "and json_extract(lm.prospect_information,'$.x_status') IN ('Prospect Assigned-L1' , 'Prospect Assigned-L2') " +
                            "and lm.preferred_meeting_date IS NOT NULL and lm.preferred_meeting_date <> '' " +
                            "and lm.preferred_meeting_time IS NOT NULL and lm.preferred_meeting_date <> '' " +
                            "and date(lm.preferred_meeting_date) = date(current_date) " +
                            "and datetime(lm.preferred_meeting_date||' '||lm.preferred_meeting_time) > datetime(CURRENT_TIMESTAMP ,'+330 minutes') " +
                            " order by lm.created_date DESC";
                    params = new String[]{Sobd, unitName};
                } else {
                    queryString = "select * from lead_master  lm join dlms_product_mst dpm on lm.product_code = dpm.product_code " + whereClause + " and lm.is_completed = ? " +
                            " and date(lm.modified_date) >= date(?) and date(lm.modified_date) <= date(?) and dpm.liab_dash_disp_name = ? " +
                            "and json_extract(lm.prospect_information,'$.x_status') IN ('Prospect Assigned-L1' , 'Prospect Assigned-L2') " +
                            "and lm.preferred_meeting_date IS NOT NULL and lm.preferred_meeting_date <> '' " +
                            "and lm.preferred_meeting_time IS NOT NULL and lm.preferred_meeting_date <> '' " +
                            "and date(lm.preferred_meeting_date) = date(current_date) " +
                            "and datetime(lm.preferred_meeting_date||' '||lm.preferred_meeting_time) > datetime(CURRENT_TIMESTAMP ,'+330 minutes') " +
                            " order by lm.created_date DESC";
                    params = new String[]{Sobd, startDate, endDate, unitName};
                }
            } else if (filterType.equalsIgnoreCase("Total Leads") || filterType.equalsIgnoreCase("Appointment not scheduled") || filterType.equalsIgnoreCase("Campaign Leads") || filterType.equalsIgnoreCase("DSR Leads")) {
                // No query is built for these categories
                context.equalsIgnoreCase("FTD");
            } else if (unitName.contains("SALES CALLS/VISITS FTD")) {
                queryString = "select * from lead_master lm join dlms_product_mst dpm on lm.product_code = dpm.product_code join dlms_emp_mst emp on upper(lm.allocated_to) = upper(emp.emp_name) " + whereClause + "  and lm.is_completed = ?  and date(lm.modified_date) = date(CURRENT_DATE)  and emp.emp_code = substr(?,'_',instr(?,'_')) order by lm.created_date DESC";
                // filterType is bound twice because both placeholders of the emp_code expression
                // take it.
                params = new String[]{Sobd, filterType, filterType};
            } else if (unitName.contains("SALES CALLS/VISITS WTD")) {
                queryString = "select * from lead_master lm join dlms_product_mst dpm on lm.product_code = dpm.product_code join dlms_emp_mst emp on upper(lm.allocated_to) = upper(emp.emp_name) " + whereClause + "  and lm.is_completed = ?  and date(lm.modified_date) >= date(?) and date(lm.modified_date) <= date(?)  and emp.emp_code = substr(?,'_',instr(?,'_')) order by lm.created_date DESC";
                params = new String[]{Sobd, startDate, endDate, filterType, filterType};
            } else if (unitName.contains("NOT ACTED LEADS(72 HRS+)")) {
                // This computes the hours since the last modification to two decimals. For
                // example, a lead modified 73 hours before the shifted current time gives 73.00,
                // which passes the > 72 check.
                queryString = "select * from lead_master lm join dlms_product_mst dpm on lm.product_code = dpm.product_code join dlms_emp_mst emp on upper(lm.allocated_to) = upper(emp.emp_name) " + whereClause + "  and lm.is_completed = ?  and round((strftime('%s', datetime(current_timestamp,'+330 minutes')) - strftime('%s', datetime(lm.modified_date))) / 3600.0, 2) > 72 and json_extract(lm.prospect_information,'$.x_status') IN ('Prospect Assigned-L1' , 'Prospect Assigned-L2') and emp.emp_code = substr(?,'_',instr(?,'_')) order by lm.created_date DESC";
                params = new String[]{Sobd, filterType, filterType};
            } else if (unitName.contains("FRESH PROSPECTS WTD")) {
                queryString = "select * from lead_master lm join dlms_product_mst dpm on lm.product_code = dpm.product_code join dlms_emp_mst emp on upper(lm.allocated_to) = upper(emp.emp_name) " + whereClause + "  and lm.is_completed = ?  and date(lm.created_date) >= date(?) and date(lm.created_date) <= date(?)  and emp.emp_code = substr(?,'_',instr(?,'_')) order by lm.created_date DESC";
                params = new String[]{Sobd, startDate, endDate, filterType, filterType};
            } else if (unitName.contains("FOLLOW UP WTD")) {
                // A follow-up lead was created before startDate and modified within the range, so
                // startDate is bound twice.
                queryString = "select * from lead_master lm join dlms_product_mst dpm on lm.product_code = dpm.product_code join dlms_emp_mst emp on upper(lm.allocated_to) = upper(emp.emp_name) " + whereClause + "  and lm.is_completed = ?  and date(lm.created_date) < date(?) and date(lm.modified_date) >= date(?) and date(lm.modified_date) <= date(?)  and json_extract(lm.prospect_information,'$.x_status') not like 'Dropp%' and emp.emp_code = substr(?,'_',instr(?,'_')) order by lm.created_date DESC";
                params = new String[]{Sobd, startDate, startDate, endDate, filterType, filterType};
            } else if (unitName.contains("DROPPED WTD")) {
                queryString = "select * from lead_master lm join dlms_product_mst dpm on lm.product_code = dpm.product_code join dlms_emp_mst emp on upper(lm.allocated_to) = upper(emp.emp_name) " + whereClause + "  and lm.is_completed = ?  and date(lm.modified_date) >= date(?) and date(lm.modified_date) <= date(?)  and json_extract(lm.prospect_information,'$.x_status') like 'Dropp%' and emp.emp_code = substr(?,'_',instr(?,'_')) order by lm.created_date DESC";
                params = new String[]{Sobd, startDate, endDate, filterType, filterType};
            } else if (unitName.contains("CONVERTED WTD")) {
                queryString = "select * from lead_master lm join dlms_product_mst dpm on lm.product_code = dpm.product_code join dlms_emp_mst emp on upper(lm.allocated_to) = upper(emp.emp_name) " + whereClause + "  and lm.is_completed = ?  and date(lm.modified_date) >= date(?) and date(lm.modified_date) <= date(?)  and json_extract(lm.prospect_information,'$.x_status')  like '%convert%' and emp.emp_code = substr(?,'_',instr(?,'_')) order by lm.created_date DESC";
                params = new String[]{Sobd, startDate, endDate, filterType, filterType};
            }

            openDatabase();
            // When no branch set params, selectionArgs stays null and no values are bound,
            // including the joint-body and offering values.
            String[] selectionArgs = null;
            if (params != null) {
                // The final order is the joint-body value, then the offering name, then params.
                // For example, with both filters set in the ranged Fresh Leads case it is JB,
                // offeringName, Sobd, unitName, startDate, endDate.
                ArrayList<String> allArgs = new ArrayList<>(whereArgs);
                allArgs.addAll(Arrays.asList(params));
                selectionArgs = allArgs.toArray(new String[0]);
            }
            cursor = database.rawQuery(queryString, selectionArgs);
            // No matching rows gives null, not an empty list, so callers must check for null.
            if (!cursor.moveToFirst()) {
                return null;
            }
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
                // product_code is read as an int, unlike the other fields, which are read as
                // strings.
                lead.setProduct_code(cursor.getInt(cursor.getColumnIndex("product_code")));
                lead.setPreferedMeetingTimeText9(cursor.getString(cursor.getColumnIndex("text9")));
                lead.setLead_type_flag(cursor.getString(cursor.getColumnIndex("lead_type_flag")));
                arrayList.add(lead);
            } while (cursor.moveToNext());
            return arrayList;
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
}
