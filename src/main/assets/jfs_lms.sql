-- Schema of jfs_lms.db, the local store that LeadDatabaseHelper and the sync engine (DatabaseManager) share.
-- src/main/assets/jfs_lms.db is made from this file: sqlite3 src/main/assets/jfs_lms.db < src/main/assets/jfs_lms.sql
-- It ships empty (the sync fills it); LeadDatabaseHelper.copyAssetDatabase copies and encrypts it on first run.
-- Column names are lower case as the code reads them (getColumnIndex is case-sensitive), except syncTime and
-- flagManageLeads. Every value is written as a Java String, so every column is TEXT. Dates: created_date and
-- modified_date 'yyyy-MM-dd HH:mm:ss', preferred_meeting_date 'yyyy-MM-dd', preferred_meeting_time 'HH:mm[:ss]'.
-- The outbound sync sends lead_master and lead_master_dsr rows in this column order (SELECT *), named by the
-- parameter_sequence of pwc_config/PROCESS_PARAMETER_MASTER_AS.json: the two orders must stay the same.
CREATE TABLE IF NOT EXISTS lead_master (
    offering_information TEXT,           -- JSON with Address, x_latitude, x_longitude; first, as SyncApi's outbound address fill reads it
    lead_id TEXT PRIMARY KEY,            -- the CONFLICT_REPLACE key of the lead inserts
    lrn TEXT, crn TEXT, name TEXT, mobile_number TEXT,
    offering_name TEXT, offering_category TEXT,
    prospect_information TEXT,           -- JSON
    personal_information TEXT,           -- JSON
    address TEXT,
    status TEXT, status_substatus TEXT, assign_status TEXT, status_stop TEXT,
    access TEXT,                         -- 'W' / 'R'
    allocated_to TEXT, source TEXT,
    product_code TEXT,                   -- join key to dlms_product_mst; read with getInt
    priority TEXT, heading TEXT, srno TEXT, emp_l2 TEXT,
    position_id TEXT, current_emp_id TEXT, current_location TEXT, created_by TEXT,
    created_date TEXT,                   -- 'yyyy-MM-dd HH:mm:ss'
    create_date TEXT,
    modified_date TEXT,                  -- 'yyyy-MM-dd HH:mm:ss'
    preferred_meeting_date TEXT,         -- 'yyyy-MM-dd'
    preferred_meeting_time TEXT,         -- 'HH:mm[:ss]'
    remarks TEXT, lead_error TEXT,
    is_completed TEXT,                   -- 'Y' / 'N'
    rec_sync_status TEXT,                -- 'N' = local change not yet synced
    rec_sync_timestamp TEXT,
    lead_type_flag TEXT, flagManageLeads TEXT, is_dsr TEXT,
    text9 TEXT, text10 TEXT
);
CREATE INDEX IF NOT EXISTS idx_lead_master_lrn      ON lead_master(lrn);
CREATE INDEX IF NOT EXISTS idx_lead_master_position ON lead_master(position_id);

CREATE TABLE IF NOT EXISTS lead_master_dsr (
    opportunity_id TEXT PRIMARY KEY,
    sales_dt TEXT, client_name TEXT, segment TEXT, contact_person TEXT, mobile_number TEXT,
    turnover_amount TEXT, product_pitched TEXT, product_category_code TEXT, status TEXT,
    dsr_lead_information TEXT,           -- JSON; eleventh, as SyncApi's outbound address fill reads it
    followup_date TEXT, transaction_type TEXT, app_type TEXT,
    login_id TEXT, rec_sync_status TEXT, is_completed TEXT, rec_sync_timestamp TEXT,
    error_remarks TEXT, company_name_and_organization TEXT, joint_body TEXT, type_of_call TEXT,
    mode_of_interaction TEXT, remarks TEXT,
    created_by TEXT,                     -- joined to dlms_emp_mst.emp_id
    create_emp_hierarchy_id TEXT, created_timestamp TEXT, modified_timestamp TEXT,
    is_sent_lms TEXT DEFAULT 'N'         -- report filter; insertDsrLead never sets it
);

CREATE TABLE IF NOT EXISTS dlms_emp_mst (
    emp_id TEXT, emp_code TEXT, emp_name TEXT, ad_code TEXT, positioncode TEXT,
    emp_hierarchy_id TEXT, branch_assign_level TEXT, form_type TEXT,
    role TEXT, email TEXT, designation TEXT, zone TEXT, region TEXT
    -- no column may share a name with lead_master/lead_master_dsr columns: the joined SELECT * reads the last
);
CREATE INDEX IF NOT EXISTS idx_emp_position ON dlms_emp_mst(positioncode);

CREATE TABLE IF NOT EXISTS dlms_product_mst (
    product_code TEXT, product_name TEXT, product_category_code TEXT,
    product_category_name TEXT, product_type_name TEXT, liab_dash_disp_name TEXT
);

CREATE TABLE IF NOT EXISTS dlms_disposition_mst (
    disposition_code TEXT, disposition_descp TEXT, disposition_group TEXT,
    sub_disposition_desc TEXT, product_id TEXT      -- comma-separated codes, matched with LIKE
);

CREATE TABLE IF NOT EXISTS dlms_pincode_location_mapping_detail (
    pincode TEXT, product_category_code TEXT, location_code TEXT, location_name TEXT,
    city TEXT, state TEXT
);

CREATE TABLE IF NOT EXISTS LOV_MASTER (
    lov_id TEXT, property TEXT, value_code TEXT, value_desc TEXT,
    parent_property TEXT, parent_code TEXT, value_sequence TEXT, parent_values TEXT
);

CREATE TABLE IF NOT EXISTS TRL_WEBON_FORM_PARAM_MST (
    param_id TEXT, param_name TEXT, param_desc TEXT, param_seq TEXT, limit_date TEXT,
    param_seq_label TEXT, param_group TEXT, json_name TEXT, max_length TEXT, max_value TEXT,
    min_length TEXT, min_value TEXT, default_value TEXT, data_type TEXT, mandatory TEXT,
    cg_reload_process_id TEXT, paramter_id TEXT, textbox_type TEXT, parent_control_id TEXT,
    form_id TEXT, effective_date TEXT, ineffective_date TEXT, internal_flag TEXT,
    created_date TEXT, created_by TEXT, modified_date TEXT, modified_by TEXT, is_enabled TEXT,
    parent_form_id TEXT, parent_param_val TEXT, parent_json_name TEXT, parent_form_action TEXT,
    fixed_value TEXT, is_enable_for_dvu TEXT, is_enable_for_rcu TEXT, is_enable_for_bxm TEXT,
    param_action TEXT, fetch_pos TEXT, param_group_seq TEXT,
    datacolumn TEXT, datatablename TEXT,     -- spelled as loadWebonParams reads them
    fetch_reload_table TEXT
);

CREATE TABLE IF NOT EXISTS Calendar_Mst (
    position_id TEXT, status TEXT, assign_status TEXT, modified_date TEXT
);

CREATE TABLE IF NOT EXISTS pw_push_notification_center (
    notification_content TEXT,
    notification_sending_datetime TEXT       -- 'yyyy-MM-dd HH:mm:ss.S'
);

CREATE TABLE IF NOT EXISTS lead_history (    -- only cleared by clearAllData
    lead_id TEXT, data TEXT
);

CREATE TABLE IF NOT EXISTS lead_sync_time                      (syncTime TEXT);
CREATE TABLE IF NOT EXISTS dashboard_top_dynamic_data          (data TEXT);
CREATE TABLE IF NOT EXISTS dashboard_top_dynamic_data_asset    (data TEXT);
CREATE TABLE IF NOT EXISTS dashboard_bottom_dynamic_data       (data TEXT, syncTime TEXT);
CREATE TABLE IF NOT EXISTS dashboard_bottom_dynamic_data_asset (data TEXT);

PRAGMA user_version = 2;   -- the helper's version: SQLiteOpenHelper then neither creates nor upgrades
