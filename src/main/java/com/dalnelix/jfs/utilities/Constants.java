/*
 * Holds app-wide constants and shared mutable state: string keys for preferences, intents and
 * service calls, role names, request codes and build flags, plus shared lists and the logged-in
 * user's fields. Loading the class runs the static block, which loads the native "api-keys"
 * library and reads FILE from it. The three service URL fields are then filled by further native
 * calls during the same initialization. Other classes read and write the non-final fields
 * directly, so whatever one caller assigns is what the next one reads.
 */
package com.dalnelix.jfs.utilities;

import com.dalnelix.jfs.pojo.Bean_Lead;

import java.util.ArrayList;

public class Constants {


    /**
     * Assigned in the static block below from a native call, so it is not a compile-time constant,
     * and reading it forces this class to initialize.
     */
    public static String FILE;

    /**
     * Implemented in the native library loaded below; calling any native method before that
     * library is loaded throws UnsatisfiedLinkError.
     */
    public static native String getSPrefKey();

    // The preference key and the service URLs are supplied by the native library
    static {
        // System.loadLibrary throws UnsatisfiedLinkError if the library can't be found, and that
        // failure makes initialization of the whole class fail.
        System.loadLibrary("api-keys");
        FILE = getSPrefKey();
    }

    public static final boolean IS_Encrypted = true;

    public static final String IS_REGISTERED = "is_registered";
    /**
     * Shared and null until some caller assigns a list, so readers must check for null.
     */
    public static ArrayList<com.dalnelix.jfs.pojo.EmployeeRef> arr_employeeList;
    public static ArrayList<Bean_Lead> arr_leadList;
    //Activity Request Code
    public static final int CALL_REQUEST_CODE = 1001;
    public static final int MSG_REQUEST_CODE = 1002;
    public static final int ACTIVITY_REQ_CODE = 1111;

    /**
     * Unlike the lead and employee lists, this starts as an empty list, so callers can add to it
     * without a null check.
     */
    public static ArrayList<com.dalnelix.jfs.activities.Calendar.CalendarEvent> arr_events =
            new ArrayList<>();
    public static ArrayList<Bean_Lead> offlineLeadList;


    public static String POSITION_CODE = "position code";
    /**
     * Filled in at runtime and empty until then.
     */
    public static String EMP_ROLE = "";
    public static String EMP_NAME = "";
    public static String EMAIL = "";

    /**
     * Holds the same value as JFS_LEVEL2.
     */
    public static final String ROLE = "JFS Level 2";
    public static String is_login = "is_login";
    //below constant for lead
    public static final String LOAN_AMOUNT = "Loan Amount";
    public static final String PREFERRED_STORE_FRONT = "Preferred Store Front";


    public static final String LOGIN_ID = "login_id";
    public static final String JFS_LEVEL0 = "JFS Level 0";
    public static final String JFS_LEVEL1 = "JFS Level 1";
    public static final String JFS_LEVEL2 = "JFS Level 2";
    public static final String JFS_NORMAL_USER = "JFS Normal User";
    public static final String JFS_ADMIN = "JFS Admin";
    public static final String CONTACT_CENTER_ADMIN = "Contact Center Admin";
    public static final String CONTACT_CENTER_USER = "Contact Center User";
    public static final String ASSIGN_L2 = "Assign L2(*)";


    //For Web Service call
    public static final boolean IS_PRODUCTION = true;
    /**
     * As set, the production flag is true and UAT and SIT are false; because these are
     * compile-time constants, branches on them are fixed when the code is built.
     */
    public static final boolean IS_UAT = false;
    public static final boolean IS_SIT = false;

    public static final String SIT = "S ";
    public static final String UAT = "U ";
    public static final String DROPPED = "Dropped";
    public static final String CONVERSION = "Prospect Converted";
    public static final String SPASSIGNSTORE = "SPASSIGNSTORE";
    public static final String GETLEVELWISEDETAIL = "GETLEVELWISEEMPDETAIL";
    public static final String GETLEADDETAILNEW = "MBLEADDETAIL";
    public static final String COLD_PROSPECT_L2 = "assigned cold prospect-l2";
    public static final String HOT_PROSPECT_L2 = "assigned hot prospect-l2";
    public static final String LOV_FILE = "lov.txt";
    public static final String GETEMPDETAILS = "SPEMPDETAIL";
    public static final String CITY = "City";
    public static final String STATE = "State";
    public static final String ASSIGNTOCC = "ASSIGNTOCC";
    public static final String ASSIGNTOEMP = "LEADASSTOEMP";
    public static final String WIP = "WIP";
    public static final String DEVICE_TOKEN = "token";
    /**
     * Shares the value "off_name" with EXTRA_OFFERING_NAME, so both names refer to the same key.
     */
    public static final String KEY_OFFERING_NAME = "off_name";
    public static final String KEY_OFFERING_CATEGORY = "off_cat";
    public static final boolean printLogToFile = false;
    /**
     * Both logging flags are constant false, so DebugLogger and ErrorLogger print nothing. Because
     * these are compile-time constants, reading them is inlined and does not run this class's
     * static block.
     */
    public final static boolean printLogToConsole = false;
    public static final String msgTemplate = "";
    public static final boolean isRequiredMdmCheck = false;
    public static String variable_tag = "";
    public static String selected_item = "";
    /**
     * These initializers call native methods. They work only because the static block that loads
     * the library comes earlier in the file and Java runs static initializers in textual order;
     * moved above it, they would fail with UnsatisfiedLinkError.
     */
    public static final String SIT_NEW_URL = getSIT_URL();
    public static final String UAT_NEW_URL = getUAT_URL();
    public static final String PROD_NEW_URL = getPROD_URL();
    public static final String GETLEADHISTORY = "GETVIEWDATA";
    public static final String GETOPPDETAIL = "GETOPPDETAIL";
    public static final String ALT = "alt";
    public static final String LNG = "lng";
    public static final String LAT = "lat";
    public static String WEBONPARAMDETAIL = "WEBONPARAMDETAIL";
    public static String GETPOSITIONCODE = "GETPOSITIONCODE";
    public static String GETLOVMASTER = "GETLOVMASTER";
    public static final String GETOFFERINGDATA = "OFFERINGDATA";
    public static final String GETSTOREFRONT = "GETSTOREFRONT";
    public static final String Prospect = "Prospect_Information";
    public static final String Personnel = "Personal_Information";
    public static final String Address = "Address";
    public static final String Offering = "Offering_Information";
    public static final String EXTRA_OFFERING_NAME = "off_name";
    public static final String EXTRA_MOBILE = "mobile";
    public static final String EXTRA_NAME = "name";
    public static String PINCODE_VALUE_DESC = "value_desc";

    public static final String PINCODE_VALUE_CODE = "pincode_value_code";
    public static final String PINCODE_CITY = "city";
    public static final String PINCODE_STATE = "state";
    public static final String PINCODE_STOREFRONT = "storefront";
    public static final String PIN = "pin";
    public static final String LEAD_ID = "LEAD_ID";

    /**
     * Mutable and empty until some caller assigns it.
     */
    public static  String PATH = "";

    public static native String getSIT_URL();

    public static native String getUAT_URL();

    public static native String getPROD_URL();


}
