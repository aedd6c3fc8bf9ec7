-- Seed of the process-server stand-in (stubs/java/stubserver/ProcessServer.java).
-- H2 SQL, run into a fresh in-memory database at every start. Unquoted names are folded to lower
-- case (DATABASE_TO_LOWER), so LOV_MASTER and lov_master are one table.
-- Tables named like the app's local ones (lead_master, dlms_emp_mst, LOV_MASTER ...) are what the
-- inbound sync processes read and the outbound ones write; srv_* tables are the server's own.
-- Every table has srv_modified: inbound processes send the rows changed since the client's
-- last_attempt_server_timestamp.

CREATE TABLE srv_user (login_id VARCHAR PRIMARY KEY, password VARCHAR, emp_code VARCHAR, blocked VARCHAR DEFAULT 'N');
CREATE TABLE srv_session (session_id VARCHAR PRIMARY KEY, login_id VARCHAR, installation_id VARCHAR,
    opened TIMESTAMP, closed TIMESTAMP);
CREATE TABLE srv_install (installation_id VARCHAR PRIMARY KEY, org_id VARCHAR, app_id VARCHAR, platform VARCHAR, install_time VARCHAR);
CREATE TABLE srv_app_version (platform VARCHAR, app_version VARCHAR, is_mandatory VARCHAR, app_url VARCHAR);
CREATE TABLE srv_push_token (login_id VARCHAR, platform VARCHAR, token VARCHAR, active VARCHAR, srv_modified TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE srv_login_info (login_id VARCHAR, login_type VARCHAR, session_id VARCHAR, at TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE srv_location (location_code VARCHAR PRIMARY KEY, location_name VARCHAR, zone VARCHAR, region VARCHAR,
    state VARCHAR, city VARCHAR, storefront VARCHAR);
CREATE TABLE srv_fos_service (offering_category VARCHAR, offering_variant VARCHAR, flag VARCHAR);
CREATE TABLE srv_crn (crn_no VARCHAR PRIMARY KEY, salutation VARCHAR, first_name VARCHAR, middle_name VARCHAR, last_name VARCHAR,
    dob VARCHAR, gender VARCHAR, email_id VARCHAR, mobile_no VARCHAR, door VARCHAR, street VARCHAR, area VARCHAR,
    landmark VARCHAR, city VARCHAR, district VARCHAR, pincode VARCHAR, state VARCHAR);
CREATE TABLE srv_service_lead (prospect_id VARCHAR PRIMARY KEY, login_id VARCHAR, form_type VARCHAR, platform VARCHAR,
    data VARCHAR, created DATE);
CREATE TABLE srv_lead_history (lead_id VARCHAR, changed_by VARCHAR, changed_at TIMESTAMP, snapshot VARCHAR);

CREATE TABLE lead_master (
    lead_id VARCHAR PRIMARY KEY, lrn VARCHAR DEFAULT '', crn VARCHAR DEFAULT '', name VARCHAR DEFAULT '',
    mobile_number VARCHAR DEFAULT '', offering_name VARCHAR DEFAULT '', offering_category VARCHAR DEFAULT '',
    offering_information VARCHAR DEFAULT '{}', prospect_information VARCHAR DEFAULT '{}', personal_information VARCHAR DEFAULT '{}',
    address VARCHAR DEFAULT '', status VARCHAR DEFAULT '', status_substatus VARCHAR DEFAULT '', assign_status VARCHAR DEFAULT '',
    status_stop VARCHAR DEFAULT 'N', access VARCHAR DEFAULT 'W', allocated_to VARCHAR DEFAULT '', source VARCHAR DEFAULT '',
    product_code VARCHAR DEFAULT '', priority VARCHAR DEFAULT '', heading VARCHAR DEFAULT '', srno VARCHAR DEFAULT '',
    emp_l2 VARCHAR DEFAULT '', position_id VARCHAR DEFAULT '', current_emp_id VARCHAR DEFAULT '', current_location VARCHAR DEFAULT '',
    created_by VARCHAR DEFAULT '', created_date VARCHAR DEFAULT '', create_date VARCHAR DEFAULT '', modified_date VARCHAR DEFAULT '',
    preferred_meeting_date VARCHAR DEFAULT '', preferred_meeting_time VARCHAR DEFAULT '', remarks VARCHAR DEFAULT '',
    lead_error VARCHAR DEFAULT '', is_completed VARCHAR DEFAULT 'Y', rec_sync_status VARCHAR DEFAULT 'Y',
    rec_sync_timestamp VARCHAR DEFAULT '', lead_type_flag VARCHAR DEFAULT '', flagManageLeads VARCHAR DEFAULT '',
    is_dsr VARCHAR DEFAULT 'N', text9 VARCHAR DEFAULT '', text10 VARCHAR DEFAULT '',
    login_id VARCHAR DEFAULT '', create_emp_hierarchy_id VARCHAR DEFAULT '',
    srv_modified TIMESTAMP DEFAULT CURRENT_TIMESTAMP);

CREATE TABLE lead_master_dsr (
    opportunity_id VARCHAR PRIMARY KEY, sales_dt VARCHAR DEFAULT '', client_name VARCHAR DEFAULT '', segment VARCHAR DEFAULT '',
    contact_person VARCHAR DEFAULT '', mobile_number VARCHAR DEFAULT '', turnover_amount VARCHAR DEFAULT '',
    product_pitched VARCHAR DEFAULT '', product_category_code VARCHAR DEFAULT '', status VARCHAR DEFAULT '',
    followup_date VARCHAR DEFAULT '', dsr_lead_information VARCHAR DEFAULT '{}', transaction_type VARCHAR DEFAULT '',
    app_type VARCHAR DEFAULT '', login_id VARCHAR DEFAULT '', rec_sync_status VARCHAR DEFAULT 'Y', is_completed VARCHAR DEFAULT 'Y',
    rec_sync_timestamp VARCHAR DEFAULT '', error_remarks VARCHAR DEFAULT '', company_name_and_organization VARCHAR DEFAULT '',
    joint_body VARCHAR DEFAULT '', type_of_call VARCHAR DEFAULT '', mode_of_interaction VARCHAR DEFAULT '', remarks VARCHAR DEFAULT '',
    created_by VARCHAR DEFAULT '', create_emp_hierarchy_id VARCHAR DEFAULT '', created_timestamp VARCHAR DEFAULT '',
    modified_timestamp VARCHAR DEFAULT '', is_sent_lms VARCHAR DEFAULT 'N',
    srv_modified TIMESTAMP DEFAULT CURRENT_TIMESTAMP);

-- reports_to and location_code are the server's hierarchy; the rest is the app's dlms_emp_mst
CREATE TABLE dlms_emp_mst (emp_id VARCHAR, emp_code VARCHAR, emp_name VARCHAR, ad_code VARCHAR, positioncode VARCHAR PRIMARY KEY,
    emp_hierarchy_id VARCHAR, branch_assign_level VARCHAR, form_type VARCHAR, role VARCHAR, email VARCHAR,
    designation VARCHAR, zone VARCHAR, region VARCHAR, reports_to VARCHAR, location_code VARCHAR,
    srv_modified TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE dlms_product_mst (product_code VARCHAR PRIMARY KEY, product_name VARCHAR, product_category_code VARCHAR,
    product_category_name VARCHAR, product_type_name VARCHAR, liab_dash_disp_name VARCHAR, srv_modified TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE dlms_disposition_mst (disposition_code VARCHAR PRIMARY KEY, disposition_descp VARCHAR, disposition_group VARCHAR,
    sub_disposition_desc VARCHAR, product_id VARCHAR, srv_modified TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE dlms_pincode_location_mapping_detail (pincode VARCHAR, product_category_code VARCHAR, location_code VARCHAR,
    location_name VARCHAR, city VARCHAR, state VARCHAR, srv_modified TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (pincode, product_category_code));
CREATE TABLE LOV_MASTER (lov_id VARCHAR PRIMARY KEY, property VARCHAR, value_code VARCHAR, value_desc VARCHAR,
    parent_property VARCHAR DEFAULT '', parent_code VARCHAR DEFAULT '', value_sequence VARCHAR DEFAULT '', parent_values VARCHAR DEFAULT '',
    srv_modified TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE TRL_WEBON_FORM_PARAM_MST (
    param_id VARCHAR PRIMARY KEY, param_name VARCHAR DEFAULT '', param_desc VARCHAR DEFAULT '', param_seq VARCHAR DEFAULT '',
    limit_date VARCHAR DEFAULT '', param_seq_label VARCHAR DEFAULT '', param_group VARCHAR DEFAULT '', json_name VARCHAR DEFAULT '',
    max_length VARCHAR DEFAULT '', max_value VARCHAR DEFAULT '', min_length VARCHAR DEFAULT '', min_value VARCHAR DEFAULT '',
    default_value VARCHAR DEFAULT '', data_type VARCHAR DEFAULT '', mandatory VARCHAR DEFAULT '0', cg_reload_process_id VARCHAR DEFAULT '',
    paramter_id VARCHAR DEFAULT '', textbox_type VARCHAR DEFAULT '', parent_control_id VARCHAR DEFAULT '', form_id VARCHAR DEFAULT '',
    effective_date VARCHAR DEFAULT '2024-01-01', ineffective_date VARCHAR DEFAULT '2099-12-31', internal_flag VARCHAR DEFAULT 'N',
    created_date VARCHAR DEFAULT '2024-01-01 00:00:00', created_by VARCHAR DEFAULT 'admin', modified_date VARCHAR DEFAULT '',
    modified_by VARCHAR DEFAULT '', is_enabled VARCHAR DEFAULT 'Y', parent_form_id VARCHAR DEFAULT '', parent_param_val VARCHAR DEFAULT '',
    parent_json_name VARCHAR DEFAULT '', parent_form_action VARCHAR DEFAULT '', fixed_value VARCHAR DEFAULT '',
    is_enable_for_dvu VARCHAR DEFAULT 'Y', is_enable_for_rcu VARCHAR DEFAULT 'Y', is_enable_for_bxm VARCHAR DEFAULT 'Y',
    param_action VARCHAR DEFAULT '', fetch_pos VARCHAR DEFAULT 'N', param_group_seq VARCHAR DEFAULT '1',
    datacolumn VARCHAR DEFAULT '', datatablename VARCHAR DEFAULT '', fetch_reload_table VARCHAR DEFAULT '',
    srv_modified TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE Calendar_Mst (position_id VARCHAR, status VARCHAR, assign_status VARCHAR, modified_date VARCHAR,
    srv_modified TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE pw_push_notification_center (notification_content VARCHAR, notification_sending_datetime VARCHAR,
    srv_modified TIMESTAMP DEFAULT CURRENT_TIMESTAMP);

-- Users (login id = ad_code of dlms_emp_mst; passwords are plain test values of this stand-in)
INSERT INTO srv_user (login_id, password, emp_code) VALUES
 ('meera', 'Meera@123', 'E1001'), ('arjun', 'Arjun@123', 'E1002'), ('kavya', 'Kavya@123', 'E1003'),
 ('rohan', 'Rohan@123', 'E1004'), ('sneha', 'Sneha@123', 'E1005'), ('vikram', 'Vikram@123', 'E1006');
INSERT INTO srv_user (login_id, password, emp_code, blocked) VALUES ('blocked', 'Blocked@123', 'E1099', 'Y');

INSERT INTO srv_app_version VALUES ('ANDROID', '1.0', 'N', 'https://127.0.0.1/app/field.apk');

INSERT INTO srv_location VALUES
 ('MUM01', 'Mumbai Andheri', 'West', 'Mumbai', 'Maharashtra', 'Mumbai', 'Andheri West Store'),
 ('MUM02', 'Mumbai Fort', 'West', 'Mumbai', 'Maharashtra', 'Mumbai', 'Fort Store'),
 ('PUN01', 'Pune Camp', 'West', 'Pune', 'Maharashtra', 'Pune', 'Camp Store'),
 ('BLR01', 'Bengaluru MG Road', 'South', 'Bengaluru', 'Karnataka', 'Bengaluru', 'MG Road Store');

-- Hierarchy: meera (zone) <- arjun (branch, two position codes) <- kavya, rohan, sneha; vikram (contact centre) <- meera.
-- emp_id is the position code and emp_hierarchy_id the position codes above the employee, as the app matches them
-- (LIKE %positionCode% for its team, emp_id against position codes); role, designation and branch_assign_level
-- are the values the app's rules compare.
INSERT INTO dlms_emp_mst VALUES
 ('ZM-WEST-01', 'E1001', 'Meera Nair', 'meera', 'ZM-WEST-01', '', 'RH', 'Non-Assets', 'JFS Level 0', 'meera@example.com', 'Zonal Head', 'West', 'Mumbai', '', 'MUM02', CURRENT_TIMESTAMP),
 ('BM-MUM-01', 'E1002', 'Arjun Rao', 'arjun', 'BM-MUM-01', 'ZM-WEST-01', 'level_1', 'Non-Assets', 'JFS Level 0', 'arjun@example.com', 'BOM', 'West', 'Mumbai', 'ZM-WEST-01', 'MUM01', CURRENT_TIMESTAMP),
 ('BM-PUN-01', 'E1002', 'Arjun Rao', 'arjun', 'BM-PUN-01', 'ZM-WEST-01', 'level_1', 'Assets', 'JFS Level 0', 'arjun@example.com', 'BOM', 'West', 'Pune', 'ZM-WEST-01', 'PUN01', CURRENT_TIMESTAMP),
 ('SO-MUM-01', 'E1003', 'Kavya Iyer', 'kavya', 'SO-MUM-01', 'ZM-WEST-01/BM-MUM-01', 'level_1', 'Non-Assets', 'JFS Level 1', 'kavya@example.com', 'Sales Officer', 'West', 'Mumbai', 'BM-MUM-01', 'MUM01', CURRENT_TIMESTAMP),
 ('SO-MUM-02', 'E1004', 'Rohan Das', 'rohan', 'SO-MUM-02', 'ZM-WEST-01/BM-MUM-01', 'level_1', 'Non-Assets', 'JFS Level 1', 'rohan@example.com', 'Sales Officer', 'West', 'Mumbai', 'BM-MUM-01', 'MUM01', CURRENT_TIMESTAMP),
 ('SO-PUN-01', 'E1005', 'Sneha Patil', 'sneha', 'SO-PUN-01', 'ZM-WEST-01/BM-PUN-01', 'level_1', 'Assets', 'JFS Level 1', 'sneha@example.com', 'Sales Officer', 'West', 'Pune', 'BM-PUN-01', 'PUN01', CURRENT_TIMESTAMP),
 ('CC-MUM-01', 'E1006', 'Vikram Shah', 'vikram', 'CC-MUM-01', 'ZM-WEST-01', 'level_1', 'Non-Assets', 'Contact Center User', 'vikram@example.com', 'Contact Center', 'West', 'Mumbai', 'ZM-WEST-01', 'MUM02', CURRENT_TIMESTAMP);

-- Offerings: product_category_code/_name are the offering's code (what the screens store as x_offeringname) and
-- name (lead_master.offering_name); codes are the names in capitals, as the app compares them ignoring case.
-- product_type_name is the offering category's code (x_offeringcategory); product_code/_name the variant.
INSERT INTO dlms_product_mst (product_code, product_name, product_category_code, product_category_name, product_type_name, liab_dash_disp_name) VALUES
 ('101', 'Savings Account', 'SAVINGS ACCOUNT', 'Savings Account', 'CASA', 'Savings'),
 ('102', 'Current Account', 'CURRENT ACCOUNT', 'Current Account', 'CASA', 'Current'),
 ('201', 'Home Loan', 'HOME LOAN', 'Home Loan', 'LOAN', 'Home Loan'),
 ('202', 'Personal Loan', 'PERSONAL LOAN', 'Personal Loan', 'LOAN', 'Personal Loan'),
 ('301', 'Fixed Deposit', 'FIXED DEPOSIT', 'Fixed Deposit', 'TD', 'Deposits'),
 ('401', 'Credit Card', 'CREDIT CARD', 'Credit Card', 'CARD', 'Cards');

-- A lead's statuses (prospect_information x_status, also its assign_status) and their sub-statuses (x_substatus);
-- disposition_group is the code of a status a lead may move on to. Drop reasons are the sub-statuses of "Dropped".
INSERT INTO dlms_disposition_mst (disposition_code, disposition_descp, disposition_group, sub_disposition_desc, product_id) VALUES
 ('D01', 'Prospect Assigned-L1', 'D03', 'To be contacted', '101,102,201,202,301,401'),
 ('D02', 'Prospect Assigned-L1', 'D05', 'Meeting Fixed', '101,102,201,202,301,401'),
 ('D03', 'Assigned Hot Prospect-L2', 'D07', 'To be contacted', '101,102,201,202,301,401'),
 ('D04', 'Assigned Hot Prospect-L2', 'D07', 'Documents Pending', '201,202,401'),
 ('D05', 'Assigned Cold Prospect-L2', 'D03', 'To be contacted', '101,102,201,202,301,401'),
 ('D06', 'Assigned Cold Prospect-L2', 'D03', 'Submit Lead to FOS', '201,202,401'),
 ('D07', 'Prospect Converted', '', 'Account opened', '101,102,201,202,301,401'),
 ('D08', 'Dropped', '', 'Not interested', '101,102,201,202,301,401'),
 ('D09', 'Dropped', '', 'Rate not suitable', '101,102,201,202,301,401'),
 ('D10', 'Dropped', '', 'Moved out of city', '101,102,201,202,301,401');

-- The sub-statuses (GETSUBSTATUS) of the other statuses a lead's screens offer (GETSTATUS)
INSERT INTO LOV_MASTER (lov_id, property, value_code, value_desc, parent_property, parent_code, value_sequence) VALUES
 ('39', 'GETSUBSTATUS', 'To be contacted', 'To be contacted', 'x_status', 'Prospect Assigned-L2', '5'),
 ('40', 'GETSUBSTATUS', 'Meeting Fixed', 'Meeting Fixed', 'x_status', 'Prospect Assigned-L2', '6'),
 ('41', 'GETSUBSTATUS', 'Account opened', 'Account opened', 'x_status', 'Prospect Converted', '7');

-- Storefronts per pincode and offering code (x_offeringname)
INSERT INTO dlms_pincode_location_mapping_detail (pincode, product_category_code, location_code, location_name, city, state) VALUES
 ('400053', 'SAVINGS ACCOUNT', 'MUM01', 'Mumbai Andheri', 'Mumbai', 'Maharashtra'),
 ('400053', 'HOME LOAN', 'MUM01', 'Mumbai Andheri', 'Mumbai', 'Maharashtra'),
 ('400053', 'FIXED DEPOSIT', 'MUM01', 'Mumbai Andheri', 'Mumbai', 'Maharashtra'),
 ('400001', 'CURRENT ACCOUNT', 'MUM02', 'Mumbai Fort', 'Mumbai', 'Maharashtra'),
 ('400001', 'CREDIT CARD', 'MUM02', 'Mumbai Fort', 'Mumbai', 'Maharashtra'),
 ('411001', 'SAVINGS ACCOUNT', 'PUN01', 'Pune Camp', 'Pune', 'Maharashtra'),
 ('411001', 'PERSONAL LOAN', 'PUN01', 'Pune Camp', 'Pune', 'Maharashtra'),
 ('560001', 'CREDIT CARD', 'BLR01', 'Bengaluru MG Road', 'Bengaluru', 'Karnataka');

INSERT INTO LOV_MASTER (lov_id, property, value_code, value_desc, parent_property, parent_code, value_sequence) VALUES
 ('1', 'GETOFFERCATEGORY', 'CASA', 'Savings and Current', '', '', '1'),
 ('2', 'GETOFFERCATEGORY', 'LOAN', 'Loans', '', '', '2'),
 ('3', 'GETOFFERCATEGORY', 'TD', 'Term Deposits', '', '', '3'),
 ('4', 'GETOFFERCATEGORY', 'CARD', 'Cards', '', '', '4'),
 ('5', 'GETOFFERING', 'SAVINGS ACCOUNT', 'Savings Account', 'GETOFFERCATEGORY', 'CASA', '1'),
 ('6', 'GETOFFERING', 'CURRENT ACCOUNT', 'Current Account', 'GETOFFERCATEGORY', 'CASA', '2'),
 ('7', 'GETOFFERING', 'HOME LOAN', 'Home Loan', 'GETOFFERCATEGORY', 'LOAN', '3'),
 ('8', 'GETOFFERING', 'PERSONAL LOAN', 'Personal Loan', 'GETOFFERCATEGORY', 'LOAN', '4'),
 ('9', 'GETOFFERING', 'FIXED DEPOSIT', 'Fixed Deposit', 'GETOFFERCATEGORY', 'TD', '5'),
 ('10', 'GETOFFERING', 'CREDIT CARD', 'Credit Card', 'GETOFFERCATEGORY', 'CARD', '6'),
 ('11', 'GETSTATUS', 'Prospect Assigned-L1', 'Prospect Assigned-L1', '', '', '1'),
 ('12', 'GETSTATUS', 'Prospect Assigned-L2', 'Prospect Assigned-L2', '', '', '2'),
 ('13', 'GETSTATUS', 'Prospect Converted', 'Prospect Converted', '', '', '3'),
 ('14', 'GETSTATUS', 'Dropped', 'Dropped', '', '', '4'),
 ('15', 'GETSUBSTATUS', 'To be contacted', 'To be contacted', 'x_status', 'Prospect Assigned-L1', '1'),
 ('16', 'GETSUBSTATUS', 'Meeting Fixed', 'Meeting Fixed', 'x_status', 'Prospect Assigned-L1', '2'),
 ('17', 'GETSUBSTATUS', 'Not interested', 'Not interested', 'x_status', 'Dropped', '3'),
 ('18', 'GETSUBSTATUS', 'Submit Lead to FOS', 'Submit Lead to FOS', 'x_status', 'Prospect Assigned-L1', '4'),
 ('19', 'GETPRIORITY', 'Hot', 'Hot', '', '', '1'),
 ('20', 'GETPRIORITY', 'Warm', 'Warm', '', '', '2'),
 ('21', 'GETPRIORITY', 'Cold', 'Cold', '', '', '3'),
 ('22', 'GETSOURCE', 'Walk-in', 'Walk-in', '', '', '1'),
 ('23', 'GETSOURCE', 'Referral', 'Referral', '', '', '2'),
 ('24', 'GETSOURCE', 'Campaign', 'Campaign', '', '', '3'),
 ('25', 'GETDSRJOINTBODY', 'SELF', 'Self', '', '', '1'),
 ('26', 'GETDSRJOINTBODY', 'JOINT', 'Joint call with manager', '', '', '2'),
 ('27', 'GETPRODUCTFILTER', 'CASA', 'Savings and Current', '', '', '1'),
 ('28', 'GETPRODUCTFILTER', 'LOAN', 'Loans', '', '', '2'),
 ('29', 'GETPRODUCTFILTER', 'CARD', 'Cards', '', '', '3'),
 ('30', 'GETSTOREFRONT', 'MUM01', 'Andheri West Store', '', '', '1'),
 ('31', 'GETSTOREFRONT', 'MUM02', 'Fort Store', '', '', '2'),
 ('32', 'GETSTOREFRONT', 'PUN01', 'Camp Store', '', '', '3'),
 ('33', 'GETSEGMENT', 'Retail', 'Retail', '', '', '1'),
 ('34', 'GETSEGMENT', 'SME', 'SME', '', '', '2'),
 ('35', 'GETMODEOFINTERACTION', 'Visit', 'Visit', '', '', '1'),
 ('36', 'GETMODEOFINTERACTION', 'Call', 'Call', '', '', '2'),
 ('37', 'GETVISITPURPOSE', 'Service request', 'Service request', '', '', '1'),
 ('38', 'GETVISITPURPOSE', 'Document pickup', 'Document pickup', '', '', '2');

-- Dynamic form parameters per form id (3 add offering, 11/12 customer meeting, 16 service lead, 2M/17M edit)
INSERT INTO TRL_WEBON_FORM_PARAM_MST (param_id, param_name, param_desc, param_seq, json_name, data_type, textbox_type, mandatory,
    cg_reload_process_id, form_id, max_length, param_group) VALUES
 ('301', 'Offering Category', 'Offering category', '1', 'x_offeringcategory', 'select', '', '1', 'GETOFFERCATEGORY', '3', '', 'Offering'),
 ('302', 'Offering', 'Offering for this LRN', '2', 'x_offeringname', 'select', '', '1', 'GETOFFERING', '3', '', 'Offering'),
 ('303', 'Status', 'Lead status', '3', 'x_status', 'select', '', '1', 'GETSTATUS', '3', '', 'Offering'),
 ('304', 'Remarks', 'Remarks', '5', 'x_remarks', 'text', 'alphanumeric', '0', '', '3', '200', 'Offering');
-- customer meeting (11) and its edit (12), service lead (16), lead edit (2M Non-Assets, 17M the others): selects take
-- their options from the local LOVs (fixed_value lov_property_id), required text fields have a min_length
INSERT INTO TRL_WEBON_FORM_PARAM_MST (param_id, param_name, param_desc, param_seq, json_name, data_type, textbox_type, mandatory,
    cg_reload_process_id, form_id, max_length, param_group, min_length, fixed_value) VALUES
 ('1101', 'Client Name', 'Client name', '2', 'x_client_name', 'alphaspace', 'alphaspace', '1', '', '11', '60', 'Meeting', '1', ''),
 ('1102', 'Mobile Number', 'Mobile number', '4', 'x_mobile_number', 'number', 'number', '1', '', '11', '10', 'Meeting', '10', ''),
 ('1103', 'Segment', 'Segment', '5', 'x_segment', 'select', '', '1', 'GETSEGMENT', '11', '', 'Meeting', '', 'lov_property_id'),
 ('1104', 'Product Pitched', 'Product pitched', '7', 'x_product_pitched', 'select', '', '1', 'GETPRODUCTPITCHED', '11', '', 'Meeting', '', 'lov_property_id'),
 ('1105', 'Follow-up Date', 'Follow-up date', '13', 'x_followup_date', 'date', '', '0', '', '11', '', 'Meeting', '', ''),
 ('1106', 'Turnover', 'Turnover amount', '8', 'x_turnover_amount', 'formatnumber', 'formatnumber', '0', '', '11', '15', 'Meeting', '', ''),
 ('1107', 'Meeting Date', 'Meeting date and time', '1', 'x_sales_dt', 'datetime', 'datetime', '1', '', '11', '', 'Meeting', '1', ''),
 ('1108', 'Contact Person', 'Contact person', '3', 'x_contact_person', 'alphaspace', 'alphaspace', '1', '', '11', '60', 'Meeting', '1', ''),
 ('1109', 'Company Name', 'Company name and organization', '6', 'x_company_name_and_organization', 'text', 'text', '0', '', '11', '80', 'Meeting', '', ''),
 ('1110', 'Mode of Interaction', 'Mode of interaction', '9', 'x_mode_of_interaction', 'select', '', '1', 'GETMODEOFINTERACTION', '11', '', 'Meeting', '', 'lov_property_id'),
 ('1111', 'Type of Call', 'Type of call', '10', 'x_type_of_call', 'select', '', '0', 'GETTYPEOFCALL', '11', '', 'Meeting', '', 'lov_property_id'),
 ('1112', 'Joint Call', 'Joint call with', '11', 'x_joint_body_name', 'select', '', '0', 'GETDSRJOINTBODY', '11', '', 'Meeting', '', 'lov_property_id'),
 ('1113', 'Status', 'Meeting status', '12', 'x_status', 'select', '', '1', 'GETDSRSTATUS', '11', '', 'Meeting', '', 'lov_property_id'),
 ('1114', 'Remarks', 'Remarks', '14', 'x_remarks', 'text', 'text', '0', '', '11', '200', 'Meeting', '', ''),
 ('1201', 'Client Name', 'Client name', '2', 'x_client_name', 'alphaspace', 'alphaspace', '1', '', '12', '60', 'Meeting', '1', ''),
 ('1202', 'Mobile Number', 'Mobile number', '4', 'x_mobile_number', 'number', 'number', '1', '', '12', '10', 'Meeting', '10', ''),
 ('1203', 'Status', 'Meeting status', '12', 'x_status', 'select', '', '1', 'GETDSRSTATUS', '12', '', 'Meeting', '', 'lov_property_id'),
 ('1204', 'Mode of Interaction', 'Mode of interaction', '9', 'x_mode_of_interaction', 'select', '', '1', 'GETMODEOFINTERACTION', '12', '', 'Meeting', '', 'lov_property_id'),
 ('1205', 'Meeting Date', 'Meeting date and time', '1', 'x_sales_dt', 'datetime', 'datetime', '1', '', '12', '', 'Meeting', '1', ''),
 ('1206', 'Contact Person', 'Contact person', '3', 'x_contact_person', 'alphaspace', 'alphaspace', '1', '', '12', '60', 'Meeting', '1', ''),
 ('1207', 'Segment', 'Segment', '5', 'x_segment', 'select', '', '1', 'GETSEGMENT', '12', '', 'Meeting', '', 'lov_property_id'),
 ('1208', 'Company Name', 'Company name and organization', '6', 'x_company_name_and_organization', 'text', 'text', '0', '', '12', '80', 'Meeting', '', ''),
 ('1209', 'Product Pitched', 'Product pitched', '7', 'x_product_pitched', 'select', '', '1', 'GETPRODUCTPITCHED', '12', '', 'Meeting', '', 'lov_property_id'),
 ('1210', 'Turnover', 'Turnover amount', '8', 'x_turnover_amount', 'formatnumber', 'formatnumber', '0', '', '12', '15', 'Meeting', '', ''),
 ('1211', 'Type of Call', 'Type of call', '10', 'x_type_of_call', 'select', '', '0', 'GETTYPEOFCALL', '12', '', 'Meeting', '', 'lov_property_id'),
 ('1212', 'Joint Call', 'Joint call with', '11', 'x_joint_body_name', 'select', '', '0', 'GETDSRJOINTBODY', '12', '', 'Meeting', '', 'lov_property_id'),
 ('1213', 'Follow-up Date', 'Follow-up date', '13', 'x_followup_date', 'date', '', '0', '', '12', '', 'Meeting', '', ''),
 ('1214', 'Remarks', 'Remarks', '14', 'x_remarks', 'text', 'text', '0', '', '12', '200', 'Meeting', '', ''),
 ('1601', 'Entity Name', 'Entity name', '1', 'x_entity_name', 'text', 'text', '1', '', '16', '80', 'Service', '1', ''),
 ('1602', 'Customer Name', 'Customer name', '2', 'x_customer_name', 'alphaspace', 'alphaspace', '1', '', '16', '60', 'Service', '1', ''),
 ('1603', 'Mobile Number', 'Mobile number', '3', 'x_mobile_number', 'number', 'number', '1', '', '16', '10', 'Service', '10', ''),
 ('1604', 'Purpose of Visit', 'Purpose of visit', '4', 'x_purpose_of_visit', 'select', '', '1', 'GETVISITPURPOSE', '16', '', 'Service', '', 'lov_property_id'),
 ('1605', 'Appointment Time', 'Appointment date and time', '5', 'x_appointment_time', 'datetime', 'datetime', '1', '', '16', '', 'Service', '1', ''),
 ('1606', 'Offering Category', 'Offering category', '6', 'x_offering_category', 'select', '', '1', 'GETOFFERCATEGORY', '16', '', 'Service', '', 'lov_property_id'),
 ('1607', 'Visit To', 'Visit to', '7', 'x_visit_to', 'select', '', '1', 'GETVISITTO', '16', '', 'Service', '', 'lov_property_id'),
 ('1608', 'Email Id', 'Email id', '8', 'x_email_id', 'email', 'email', '0', '', '16', '60', 'Service', '', ''),
 ('1609', 'Outcome of Visit', 'Outcome of visit', '9', 'x_outcome_of_visit', 'text', 'text', '0', '', '16', '200', 'Service', '', ''),
 ('1610', 'Remarks', 'Remarks', '10', 'x_remarks', 'text', 'text', '0', '', '16', '200', 'Service', '', ''),
 ('201', 'First Name', 'First name', '1', 'x_lead_fname', 'text', 'text', '1', '', '2M', '60', 'Personal', '1', ''),
 ('202', 'Last Name', 'Last name', '2', 'x_lead_lname', 'text', 'text', '0', '', '2M', '60', 'Personal', '', ''),
 ('203', 'Status', 'Lead status', '3', 'x_status', 'select', '', '1', 'GETSTATUS', '2M', '', 'Lead', '', 'lov_property_id'),
 ('204', 'Sub status', 'Lead sub status', '4', 'x_substatus', 'select', '', '0', 'GETSUBSTATUS', '2M', '', 'Lead', '', 'lov_property_id'),
 ('205', 'Storefront', 'Preferred storefront for tagging', '5', 'x_preferred_jc_for_tagging', 'select', '', '0', 'GETSTOREFRONT', '2M', '', 'Lead', '', 'lov_property_id'),
 ('206', 'Meeting Time', 'Preferred meeting date and time', '6', 'x_preferred_meeting_time', 'datetime', 'datetime', '0', '', '2M', '', 'Lead', '', ''),
 ('207', 'Remarks', 'Remarks', '7', 'x_remarks', 'text', 'text', '0', '', '2M', '200', 'Lead', '', ''),
 ('1701', 'First Name', 'First name', '1', 'x_lead_fname', 'text', 'text', '1', '', '17M', '60', 'Personal', '1', ''),
 ('1702', 'Status', 'Lead status', '3', 'x_status', 'select', '', '1', 'GETSTATUS', '17M', '', 'Lead', '', 'lov_property_id'),
 ('1703', 'Priority', 'Priority', '5', 'x_priority', 'select', '', '0', 'GETPRIORITY', '17M', '', 'Lead', '', 'lov_property_id'),
 ('1704', 'Last Name', 'Last name', '2', 'x_lead_lname', 'text', 'text', '0', '', '17M', '60', 'Personal', '', ''),
 ('1705', 'Sub status', 'Lead sub status', '4', 'x_substatus', 'select', '', '0', 'GETSUBSTATUS', '17M', '', 'Lead', '', 'lov_property_id'),
 ('1706', 'Storefront', 'Preferred storefront for tagging', '6', 'x_preferred_jc_for_tagging', 'select', '', '0', 'GETSTOREFRONT', '17M', '', 'Lead', '', 'lov_property_id'),
 ('1707', 'Meeting Time', 'Preferred meeting date and time', '7', 'x_preferred_meeting_time', 'datetime', 'datetime', '0', '', '17M', '', 'Lead', '', ''),
 ('1708', 'Remarks', 'Remarks', '8', 'x_remarks', 'text', 'text', '0', '', '17M', '200', 'Lead', '', '');
-- form 3 fills its category and status from the local LOV lists; only its offerings come as a process (GETOFFERING)
UPDATE TRL_WEBON_FORM_PARAM_MST SET fixed_value = 'lov_property_id' WHERE form_id = '3' AND json_name IN ('x_offeringcategory', 'x_status');
-- and its sub status lists the GETSUBSTATUS of the status chosen (their parent_property x_status, parent_code the status)
INSERT INTO TRL_WEBON_FORM_PARAM_MST (param_id, param_name, param_desc, param_seq, json_name, data_type, mandatory,
    cg_reload_process_id, form_id, param_group, fixed_value, parent_control_id) VALUES
 ('305', 'Sub status', 'Lead sub status', '4', 'x_substatus', 'select', '0', 'GETSUBSTATUS', '3', 'Offering', 'lov_property_id', 'x_status');
-- Create lead (CreateLeadActivity), one param group per step: form 1M for Non-Assets, 15M for Assets (Sales and Channel Partner).
-- data_type is the field's kind (select, cb, or a text kind: alpha, mobile, number, email, datetime ...); a text field is
-- required where mandatory is 1 and min_length is set. Selects list their local LOVs (fixed_value lov_property_id), those of a
-- select with a parent_control_id the LOVs whose parent_property is that field and parent_code its value; parent_form_action
-- hide shows a field only while its parent's value is in parent_param_val. 15M's Prospect step shows the offering category
-- chosen first by its text (so its codes are their texts) and asks an existing customer's CRN (x_visit).
INSERT INTO TRL_WEBON_FORM_PARAM_MST (param_id, param_name, param_desc, param_seq, param_group, json_name, data_type, mandatory,
    min_length, max_length, fixed_value, cg_reload_process_id, parent_control_id, parent_form_action, parent_param_val, form_id) VALUES
 ('1M-01', 'Offering Category', 'Offering category', '1', 'Offering Information', 'x_offeringcategory', 'select', '1', '', '', 'lov_property_id', 'GETOFFERCATEGORY', '', '', '', '1M'),
 ('1M-02', 'Offering', 'Offering of the category', '2', 'Offering Information', 'x_offeringname', 'select', '1', '', '', 'lov_property_id', 'GETOFFERINGNAME', 'x_offeringcategory', '', '', '1M'),
 ('1M-03', 'Offering Variant', 'Variant of the offering', '3', 'Offering Information', 'x_offeringvariant', 'select', '1', '', '', 'lov_property_id', 'GETOFFERINGVARIANT', 'x_offeringname', '', '', '1M'),
 ('1M-04', 'Type of Customer', 'New or existing customer', '1', 'Prospect Information', 'x_type_of_customer', 'select', '1', '', '', 'lov_property_id', 'GETCUSTOMERTYPE', '', '', '', '1M'),
 ('1M-05', 'CRN', 'Customer reference number', '2', 'Prospect Information', 'x_CRN', 'alphanumeric', '1', '1', '20', '', '', 'x_type_of_customer', 'hide', 'Existing', '1M'),
 ('1M-06', 'Status', 'Lead status', '3', 'Prospect Information', 'x_status', 'select', '1', '', '', 'lov_property_id', 'GETSTATUS', '', '', '', '1M'),
 ('1M-07', 'Assign to L2', 'Level 2 employee', '4', 'Prospect Information', 'x_l2_assign', 'select', '0', '', '', 'lov_property_id', 'getL2emp', 'x_status', 'hide', 'Prospect Assigned-L2', '1M'),
 ('1M-08', 'Sub Status', 'Lead sub status', '5', 'Prospect Information', 'x_substatus', 'select', '1', '', '', 'lov_property_id', 'GETPROSPECTSUBSTATUS', '', '', '', '1M'),
 ('1M-09', 'Preferred Meeting Time', 'Preferred meeting date and time', '6', 'Prospect Information', 'x_preferred_meeting_time', 'datetime', '0', '', '', '', '', '', '', '', '1M'),
 ('1M-10', 'First Name', 'First name', '1', 'Personal Information', 'x_lead_fname', 'alpha', '1', '1', '40', '', '', '', '', '', '1M'),
 ('1M-11', 'Middle Name', 'Middle name', '2', 'Personal Information', 'x_lead_mname', 'alpha', '0', '', '40', '', '', '', '', '', '1M'),
 ('1M-12', 'Last Name', 'Last name', '3', 'Personal Information', 'x_lead_lname', 'alpha', '1', '1', '40', '', '', '', '', '', '1M'),
 ('1M-13', 'Mobile Number', 'Mobile number', '4', 'Personal Information', 'x_mobile', 'mobile', '1', '10', '10', '', '', '', '', '', '1M'),
 ('1M-14', 'Email', 'Email id', '5', 'Personal Information', 'x_email', 'email', '0', '', '60', '', '', '', '', '', '1M'),
 ('1M-15', 'Area / Locality', 'Door, street, area', '1', 'Address', 'x_area', 'text', '1', '1', '100', '', '', '', '', '', '1M'),
 ('1M-16', 'District', 'District', '2', 'Address', 'x_district', 'text', '0', '', '60', '', '', '', '', '', '1M'),
 ('1M-17', 'Pincode', 'Pincode', '3', 'Address', 'x_pincode', 'number', '1', '6', '6', 'reload', '', '', '', '', '1M'),
 ('1M-18', 'City', 'City', '4', 'Address', 'x_city', 'alpha', '1', '1', '40', '', '', '', '', '', '1M'),
 ('1M-19', 'State', 'State', '5', 'Address', 'x_state', 'alpha', '1', '1', '40', '', '', '', '', '', '1M'),
 ('1M-20', 'Self Assign', 'Assign the lead to me', '6', 'Address', 'x_self', 'cb', '0', '', '', '', '', '', '', '', '1M'),
 ('15M-01', 'Offering Category', 'Offering category', '1', 'Offering Information', 'x_offeringcategory', 'select', '1', '', '', 'lov_property_id', 'GETASSETCATEGORY', '', '', '', '15M'),
 ('15M-02', 'Offering', 'Offering of the category', '2', 'Offering Information', 'x_offeringname', 'select', '1', '', '', 'lov_property_id', 'GETOFFERINGNAME', 'x_offeringcategory', '', '', '15M'),
 ('15M-03', 'Offering Variant', 'Variant of the offering', '3', 'Offering Information', 'x_offeringvariant', 'select', '1', '', '', 'lov_property_id', 'GETOFFERINGVARIANT', 'x_offeringname', '', '', '15M'),
 ('15M-04', 'Offering Category', 'Offering category', '1', 'Prospect Information', 'x_offeringcategory', 'select', '1', '', '', 'lov_property_id', 'GETASSETCATEGORY', '', '', '', '15M'),
 ('15M-05', 'Customer', 'New or existing customer', '2', 'Prospect Information', 'x_visit', 'select', '1', '', '', 'lov_property_id', 'GETVISITTYPE', '', '', '', '15M'),
 ('15M-06', 'CRN', 'Customer reference number', '3', 'Prospect Information', 'x_CRN', 'alphanumeric', '1', '1', '20', '', '', 'x_visit', 'hide', 'EXISTING CUSTOMER', '15M'),
 ('15M-07', 'Purpose of Visit', 'Purpose of visit', '4', 'Prospect Information', 'x_purpose_of_visit', 'select', '1', '', '', 'lov_property_id', 'GETSALESPURPOSE', '', '', '', '15M'),
 ('15M-08', 'Outcome of Visit', 'Outcome of visit', '5', 'Prospect Information', 'x_outcome_of_visit', 'select', '0', '', '', 'lov_property_id', 'GETVISITOUTCOME', '', '', '', '15M'),
 ('15M-09', 'Sub Status', 'Lead sub status', '6', 'Prospect Information', 'x_substatus', 'select', '1', '', '', 'lov_property_id', 'GETASSETSUBSTATUS', '', '', '', '15M'),
 ('15M-10', 'Preferred Meeting Time', 'Preferred meeting date and time', '7', 'Prospect Information', 'x_preferred_meeting_time', 'datetime', '0', '', '', '', '', '', '', '', '15M'),
 ('15M-11', 'Customer Name', 'Customer name', '1', 'Personal Information', 'x_customer_name', 'alpha', '1', '1', '80', '', '', '', '', '', '15M'),
 ('15M-12', 'Mobile Number', 'Mobile number', '2', 'Personal Information', 'x_mobile', 'mobile', '1', '10', '10', '', '', '', '', '', '15M'),
 ('15M-13', 'Email', 'Email id', '3', 'Personal Information', 'x_email', 'email', '0', '', '60', '', '', '', '', '', '15M'),
 ('15M-14', 'Area / Locality', 'Door, street, area', '1', 'Address', 'x_area', 'text', '1', '1', '100', '', '', '', '', '', '15M'),
 ('15M-15', 'District', 'District', '2', 'Address', 'x_district', 'text', '0', '', '60', '', '', '', '', '', '15M'),
 ('15M-16', 'Pincode', 'Pincode', '3', 'Address', 'x_pincode', 'number', '1', '6', '6', 'reload', '', '', '', '', '15M'),
 ('15M-17', 'City', 'City', '4', 'Address', 'x_city', 'alpha', '1', '1', '40', '', '', '', '', '', '15M'),
 ('15M-18', 'State', 'State', '5', 'Address', 'x_state', 'alpha', '1', '1', '40', '', '', '', '', '', '15M'),
 ('15M-19', 'Self Assign', 'Assign the lead to me', '6', 'Address', 'x_self', 'cb', '0', '', '', '', '', '', '', '', '15M');
-- the create-lead forms' LOVs: create lead keeps only the "Prospect Assigned-L" statuses of GETSTATUS; its sub statuses
-- "Submit Lead to FOS" and "Prospect Send to Insurer" follow the offering's AVAILFOSDROPDOWN flag
INSERT INTO LOV_MASTER (lov_id, property, value_code, value_desc, parent_property, parent_code, value_sequence) VALUES
 ('100', 'GETASSETCATEGORY', 'LOAN', 'LOAN', '', '', '1'),
 ('101', 'GETASSETCATEGORY', 'CARD', 'CARD', '', '', '2'),
 ('102', 'GETOFFERINGNAME', 'SAVINGS ACCOUNT', 'Savings Account', 'x_offeringcategory', 'CASA', '1'),
 ('103', 'GETOFFERINGNAME', 'CURRENT ACCOUNT', 'Current Account', 'x_offeringcategory', 'CASA', '2'),
 ('104', 'GETOFFERINGNAME', 'HOME LOAN', 'Home Loan', 'x_offeringcategory', 'LOAN', '3'),
 ('105', 'GETOFFERINGNAME', 'PERSONAL LOAN', 'Personal Loan', 'x_offeringcategory', 'LOAN', '4'),
 ('106', 'GETOFFERINGNAME', 'FIXED DEPOSIT', 'Fixed Deposit', 'x_offeringcategory', 'TD', '5'),
 ('107', 'GETOFFERINGNAME', 'CREDIT CARD', 'Credit Card', 'x_offeringcategory', 'CARD', '6'),
 ('108', 'GETOFFERINGVARIANT', '101', 'Savings Regular', 'x_offeringname', 'SAVINGS ACCOUNT', '1'),
 ('109', 'GETOFFERINGVARIANT', '102', 'Current Premium', 'x_offeringname', 'CURRENT ACCOUNT', '2'),
 ('110', 'GETOFFERINGVARIANT', '201', 'Home Loan Floating Rate', 'x_offeringname', 'HOME LOAN', '3'),
 ('111', 'GETOFFERINGVARIANT', '202', 'Personal Loan Salaried', 'x_offeringname', 'PERSONAL LOAN', '4'),
 ('112', 'GETOFFERINGVARIANT', '301', 'Fixed Deposit Cumulative', 'x_offeringname', 'FIXED DEPOSIT', '5'),
 ('113', 'GETOFFERINGVARIANT', '401', 'Credit Card Classic', 'x_offeringname', 'CREDIT CARD', '6'),
 ('114', 'GETCUSTOMERTYPE', 'New', 'New', '', '', '1'),
 ('115', 'GETCUSTOMERTYPE', 'Existing', 'Existing', '', '', '2'),
 ('118', 'GETPROSPECTSUBSTATUS', 'To be contacted', 'To be contacted', '', '', '1'),
 ('119', 'GETPROSPECTSUBSTATUS', 'Meeting Fixed', 'Meeting Fixed', '', '', '2'),
 ('120', 'GETPROSPECTSUBSTATUS', 'Submit Lead to FOS', 'Submit Lead to FOS', '', '', '3'),
 ('121', 'GETPROSPECTSUBSTATUS', 'Prospect Send to Insurer', 'Prospect Send to Insurer', '', '', '4'),
 ('122', 'GETVISITTYPE', 'NEW CUSTOMER', 'NEW CUSTOMER', '', '', '1'),
 ('123', 'GETVISITTYPE', 'EXISTING CUSTOMER', 'EXISTING CUSTOMER', '', '', '2'),
 ('124', 'GETSALESPURPOSE', 'Product pitch', 'Product pitch', '', '', '1'),
 ('125', 'GETSALESPURPOSE', 'Channel partner tie-up', 'Channel partner tie-up', '', '', '2'),
 ('126', 'GETVISITOUTCOME', 'Interested', 'Interested', '', '', '1'),
 ('127', 'GETVISITOUTCOME', 'Call back', 'Call back', '', '', '2'),
 ('128', 'GETVISITOUTCOME', 'Not interested', 'Not interested', '', '', '3'),
 ('129', 'GETASSETSUBSTATUS', 'NEXT MEETING FIXED UP', 'NEXT MEETING FIXED UP', '', '', '1'),
 ('130', 'GETASSETSUBSTATUS', 'FOLLOW UP', 'FOLLOW UP', '', '', '2'),
 ('131', 'GETASSETSUBSTATUS', 'DOCUMENTS PENDING', 'DOCUMENTS PENDING', '', '', '3');
-- the LOVs of the meeting, service lead and edit forms (11, 12, 16, 2M, 17M)
INSERT INTO LOV_MASTER (lov_id, property, value_code, value_desc, parent_property, parent_code, value_sequence) VALUES
 ('200', 'GETDSRSTATUS', 'Interested', 'Interested', '', '', '1'),
 ('201', 'GETDSRSTATUS', 'Not Interested', 'Not Interested', '', '', '2'),
 ('202', 'GETDSRSTATUS', 'Follow-up', 'Follow-up', '', '', '3'),
 ('203', 'GETDSRSTATUS', 'Converted', 'Converted', '', '', '4'),
 ('204', 'GETPRODUCTPITCHED', 'Savings Account', 'Savings Account', '', '', '1'),
 ('205', 'GETPRODUCTPITCHED', 'Current Account', 'Current Account', '', '', '2'),
 ('206', 'GETPRODUCTPITCHED', 'Home Loan', 'Home Loan', '', '', '3'),
 ('207', 'GETPRODUCTPITCHED', 'Personal Loan', 'Personal Loan', '', '', '4'),
 ('208', 'GETPRODUCTPITCHED', 'Fixed Deposit', 'Fixed Deposit', '', '', '5'),
 ('209', 'GETPRODUCTPITCHED', 'Credit Card', 'Credit Card', '', '', '6'),
 ('210', 'GETTYPEOFCALL', 'New', 'New', '', '', '1'),
 ('211', 'GETTYPEOFCALL', 'Follow-up', 'Follow-up', '', '', '2'),
 ('212', 'GETVISITTO', 'Branch', 'Branch', '', '', '1'),
 ('213', 'GETVISITTO', 'Customer', 'Customer', '', '', '2');

INSERT INTO srv_fos_service VALUES ('CASA', '101', 'Y'), ('CASA', '102', 'W'), ('LOAN', '201', 'A'), ('LOAN', '202', 'Y'),
 ('TD', '301', 'N'), ('CARD', '401', 'W');

INSERT INTO srv_crn VALUES
 ('CRN1001', 'Mr', 'Anil', 'K', 'Mehta', '1985-04-12', 'Male', 'anil.mehta@example.com', '9820000001', '12 Sea View', 'Link Road',
  'Andheri West', 'Near Metro', 'Mumbai', 'Mumbai Suburban', '400053', 'Maharashtra'),
 ('CRN1002', 'Ms', 'Pooja', '', 'Kulkarni', '1990-09-30', 'Female', 'pooja.k@example.com', '9820000002', '', '', '', '', '', '', '', '');

-- Leads: created/modified dates relative to today so the dashboards' windows hold them
INSERT INTO lead_master (lead_id, lrn, name, mobile_number, offering_name, offering_category, product_code, status, status_substatus,
    assign_status, allocated_to, source, priority, position_id, created_by, login_id, created_date, create_date, modified_date,
    preferred_meeting_date, preferred_meeting_time, remarks, lead_type_flag, address, prospect_information, personal_information,
    offering_information, srno) VALUES
 ('L0001', 'LRN0001', 'Anil Mehta', '9820000001', 'Savings Account', 'Liabilities', '101', 'WIP', 'Assigned Cold Prospect-L2-To be contacted', 'Assigned Cold Prospect-L2', 'Kavya Iyer', 'Walk-in', 'Hot',
  'SO-MUM-01', 'SO-MUM-01', 'kavya', FORMATDATETIME(DATEADD('HOUR', -5, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
  FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd'), FORMATDATETIME(DATEADD('HOUR', -5, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
  FORMATDATETIME(DATEADD('DAY', 1, CURRENT_DATE), 'yyyy-MM-dd'), '11:00:00', 'Wants zero balance account', 'manageLeads', '{"x_address":"12 Sea View, Andheri West"}',
  '{"x_status":"Assigned Cold Prospect-L2","x_substatus":"To be contacted","x_priority":"Hot","x_pincode":"400053","x_email_id":"anil.mehta@example.com","x_storefront":"Andheri West Store"}',
  '{"x_lead_fname":"Anil","x_lead_lname":"Mehta","x_dob":"1985-04-12"}', '{"x_offeringcategory":"CASA","x_offeringname":"SAVINGS ACCOUNT","x_offering_variant":"101"}', '1'),
 ('L0002', 'LRN0001', 'Anil Mehta', '9820000001', 'Home Loan', 'Assets', '201', 'WIP', 'Assigned Hot Prospect-L2-Meeting Fixed', 'Assigned Hot Prospect-L2', 'Kavya Iyer', 'Walk-in', 'Warm',
  'SO-MUM-01', 'SO-MUM-01', 'kavya', FORMATDATETIME(DATEADD('HOUR', -20, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
  FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd'), FORMATDATETIME(DATEADD('HOUR', -20, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
  FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd'), '15:30:00', 'Site visit done', 'manageLeads', '{"x_address":"12 Sea View, Andheri West"}',
  '{"x_status":"Assigned Hot Prospect-L2","x_substatus":"Meeting Fixed","x_priority":"Warm","x_pincode":"400053","x_email_id":"anil.mehta@example.com","x_storefront":"Andheri West Store"}',
  '{"x_lead_fname":"Anil","x_lead_lname":"Mehta","x_dob":"1985-04-12"}', '{"x_offeringcategory":"LOAN","x_offeringname":"HOME LOAN","x_offering_variant":"201"}', '2'),
 ('L0003', 'LRN0002', 'Pooja Kulkarni', '9820000002', 'Credit Card', 'Assets', '401', 'WIP', 'Assigned Hot Prospect-L2-Documents Pending', 'Assigned Hot Prospect-L2', 'Rohan Das', 'Referral', 'Hot',
  'SO-MUM-02', 'SO-MUM-02', 'rohan', FORMATDATETIME(DATEADD('HOUR', -30, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
  FORMATDATETIME(DATEADD('DAY', -1, CURRENT_DATE), 'yyyy-MM-dd'), FORMATDATETIME(DATEADD('HOUR', -30, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
  FORMATDATETIME(DATEADD('DAY', 2, CURRENT_DATE), 'yyyy-MM-dd'), '10:00:00', 'Asked for lifetime free card', 'manageLeads', '{"x_address":"Fort, Mumbai"}',
  '{"x_status":"Assigned Hot Prospect-L2","x_substatus":"Documents Pending","x_priority":"Hot","x_pincode":"400001","x_email_id":"pooja.k@example.com","x_storefront":"Fort Store"}',
  '{"x_lead_fname":"Pooja","x_lead_lname":"Kulkarni","x_dob":"1990-09-30"}', '{"x_offeringcategory":"CARD","x_offeringname":"CREDIT CARD","x_offering_variant":"401"}', '3'),
 ('L0004', 'LRN0003', 'Ravi Joshi', '9820000003', 'Fixed Deposit', 'Liabilities', '301', 'Prospect Converted', 'Prospect Converted-Account opened', 'Prospect Converted', 'Kavya Iyer', 'Campaign', 'Warm',
  'SO-MUM-01', 'SO-MUM-01', 'kavya', FORMATDATETIME(DATEADD('DAY', -3, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
  FORMATDATETIME(DATEADD('DAY', -3, CURRENT_DATE), 'yyyy-MM-dd'), FORMATDATETIME(DATEADD('HOUR', -2, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
  '', '', 'FD booked', 'manageLeads', '{"x_address":"Andheri East, Mumbai"}',
  '{"x_status":"Prospect Converted","x_substatus":"Account opened","x_priority":"Warm","x_pincode":"400053","x_email_id":"","x_storefront":"Andheri West Store"}', '{"x_lead_fname":"Ravi","x_lead_lname":"Joshi"}',
  '{"x_offeringcategory":"TD","x_offeringname":"FIXED DEPOSIT"}', '4'),
 ('L0005', 'LRN0004', 'Sunita Rane', '9820000004', 'Personal Loan', 'Assets', '202', 'Dropped', 'Dropped-Rate not suitable', 'Dropped', 'Sneha Patil', 'Walk-in', 'Cold',
  'SO-PUN-01', 'SO-PUN-01', 'sneha', FORMATDATETIME(DATEADD('DAY', -4, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
  FORMATDATETIME(DATEADD('DAY', -4, CURRENT_DATE), 'yyyy-MM-dd'), FORMATDATETIME(DATEADD('DAY', -1, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
  '', '', 'Rate not suitable', 'manageLeads', '{"x_address":"Camp, Pune"}',
  '{"x_status":"Dropped","x_substatus":"Rate not suitable","x_priority":"Cold","x_remarks":"Rate not suitable","x_pincode":"411001","x_email_id":"","x_storefront":"Camp Store"}', '{"x_lead_fname":"Sunita","x_lead_lname":"Rane"}',
  '{"x_offeringcategory":"LOAN","x_offeringname":"PERSONAL LOAN"}', '5'),
 ('L0006', 'LRN0005', 'Farhan Ali', '9820000005', 'Current Account', 'Liabilities', '102', 'WIP', 'Prospect Assigned-L1-To be contacted', 'Prospect Assigned-L1', '', 'Campaign', 'Hot',
  'BM-MUM-01', 'CC-MUM-01', 'vikram', FORMATDATETIME(DATEADD('HOUR', -50, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
  FORMATDATETIME(DATEADD('DAY', -2, CURRENT_DATE), 'yyyy-MM-dd'), FORMATDATETIME(DATEADD('HOUR', -50, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
  '', '', 'Trading firm', 'manageLeads', '{"x_address":"Fort, Mumbai"}',
  '{"x_status":"Prospect Assigned-L1","x_substatus":"To be contacted","x_priority":"Hot","x_pincode":"400001","x_email_id":"","x_storefront":"Fort Store"}', '{"x_lead_fname":"Farhan","x_lead_lname":"Ali"}',
  '{"x_offeringcategory":"CASA","x_offeringname":"CURRENT ACCOUNT"}', '6');
-- a change made in this month stays in it, so the month's reports count the leads on any day of the month
UPDATE lead_master SET modified_date = FORMATDATETIME(DATE_TRUNC('MONTH', CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss')
    WHERE modified_date < FORMATDATETIME(DATE_TRUNC('MONTH', CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss');

INSERT INTO srv_lead_history SELECT lead_id, created_by, DATEADD('HOUR', -1, srv_modified),
    '{"allocated_to":"' || allocated_to || '","status":"WIP","status_substatus":"Prospect Assigned-L1-To be contacted","offering_name":"' || offering_name ||
    '","offering_category":"' || offering_category || '","name":"' || name || '","mobile_number":"' || mobile_number || '","priority":"' || priority || '","address":"' || REPLACE(address, '"', '\"') || '"}'
    FROM lead_master;

INSERT INTO lead_master_dsr (opportunity_id, sales_dt, client_name, segment, contact_person, mobile_number, turnover_amount, product_pitched,
    product_category_code, status, followup_date, transaction_type, app_type, login_id, mode_of_interaction, remarks, created_by,
    create_emp_hierarchy_id, created_timestamp, modified_timestamp, dsr_lead_information) VALUES
 ('OPP0001', FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd'), 'Shree Traders', 'SME', 'Mahesh', '9820000011', '2500000', 'Current Account', 'CASA',
  'Interested', FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd'), 'insert', 'mobile', 'kavya', 'Visit', 'Needs overdraft', 'SO-MUM-01', 'ZM-WEST-01/BM-MUM-01',
  FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'), FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'),
  '{"x_lrn":"LRN0101","x_opp_id":"OPP0001","x_client_name":"Shree Traders","x_mobile_number":"9820000011","x_contact_person":"Mahesh","x_sales_dt":"' || FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd')
   || '","x_segment":"SME","x_company_name_and_organization":"","x_product_pitched":"Current Account","x_turnover_amount":"2500000","x_mode_of_interaction":"Visit",
   "x_type_of_call":"","x_joint_body_name":"","x_status":"Interested","x_followup_date":"' || FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd') || '","x_remarks":"Needs overdraft","x_access":"W"}'),
 ('OPP0002', FORMATDATETIME(DATEADD('DAY', -2, CURRENT_DATE), 'yyyy-MM-dd'), 'Nisha Verma', 'Retail', 'Nisha', '9820000012', '0', 'Savings Account', 'CASA',
  'Converted', '', 'insert', 'mobile', 'kavya', 'Call', 'Opened account', 'SO-MUM-01', 'ZM-WEST-01/BM-MUM-01',
  FORMATDATETIME(DATEADD('DAY', -2, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'), FORMATDATETIME(DATEADD('DAY', -2, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
  '{"x_lrn":"LRN0102","x_opp_id":"OPP0002","x_client_name":"Nisha Verma","x_mobile_number":"9820000012","x_contact_person":"Nisha","x_sales_dt":"' || FORMATDATETIME(DATEADD('DAY', -2, CURRENT_DATE), 'yyyy-MM-dd')
   || '","x_segment":"Retail","x_company_name_and_organization":"","x_product_pitched":"Savings Account","x_turnover_amount":"0","x_mode_of_interaction":"Call",
   "x_type_of_call":"","x_joint_body_name":"","x_status":"Converted","x_followup_date":"","x_remarks":"Opened account","x_access":"W"}'),
 ('OPP0003', FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd'), 'Green Farms', 'SME', 'Kiran', '9820000013', '900000', 'Home Loan', 'LOAN',
  'Interested', FORMATDATETIME(DATEADD('DAY', 5, CURRENT_DATE), 'yyyy-MM-dd'), 'insert', 'mobile', 'rohan', 'Visit', 'Wants quote', 'SO-MUM-02', 'ZM-WEST-01/BM-MUM-01',
  FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'), FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'),
  '{"x_lrn":"LRN0103","x_opp_id":"OPP0003","x_client_name":"Green Farms","x_mobile_number":"9820000013","x_contact_person":"Kiran","x_sales_dt":"' || FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd')
   || '","x_segment":"SME","x_company_name_and_organization":"","x_product_pitched":"Home Loan","x_turnover_amount":"900000","x_mode_of_interaction":"Visit",
   "x_type_of_call":"","x_joint_body_name":"","x_status":"Interested","x_followup_date":"' || FORMATDATETIME(DATEADD('DAY', 5, CURRENT_DATE), 'yyyy-MM-dd') || '","x_remarks":"Wants quote","x_access":"W"}');

-- The day's status changes of the leads, as the reports' summary counts them (assign_status hot, cold, conversion, dropped)
INSERT INTO Calendar_Mst (position_id, status, assign_status, modified_date) SELECT position_id, status,
    CASE WHEN status = 'Prospect Converted' THEN 'Prospect Conversion' ELSE assign_status END, modified_date FROM lead_master;

INSERT INTO pw_push_notification_center (notification_content, notification_sending_datetime) VALUES
 ('Sync your pending leads before 6 PM', FORMATDATETIME(DATEADD('HOUR', -1, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss.S')),
 ('New campaign leads assigned to your branch', FORMATDATETIME(DATEADD('HOUR', -3, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss.S'));

INSERT INTO srv_service_lead VALUES
 ('SRV0001', 'sneha', 'Services', 'mobile', '{"x_entity_name":"Patil Motors","x_customer_name":"Ajay Patil","x_mobile_number":"9820000021","x_purpose_of_visit":"Service request","x_appointment_time":"11:30","x_offering_category":"LOAN","x_visit_to":"Branch","x_email_id":"ajay@example.com","x_outcome_of_visit":"Documents collected","x_remarks":"Top-up requested"}', CURRENT_DATE),
 ('SRV0002', 'sneha', 'Services', 'mobile', '{"x_entity_name":"Camp Bakers","x_customer_name":"Leena D","x_mobile_number":"9820000022","x_purpose_of_visit":"Document pickup","x_appointment_time":"16:00","x_offering_category":"CASA","x_visit_to":"Customer","x_email_id":"","x_outcome_of_visit":"Pending","x_remarks":""}', DATEADD('DAY', -1, CURRENT_DATE));

-- The seed counts as written a day ago, so an inbound sync since a later timestamp sends only what changed after it
UPDATE lead_master SET srv_modified = DATEADD('DAY', -1, CURRENT_TIMESTAMP);
UPDATE lead_master_dsr SET srv_modified = DATEADD('DAY', -1, CURRENT_TIMESTAMP);
UPDATE dlms_emp_mst SET srv_modified = DATEADD('DAY', -1, CURRENT_TIMESTAMP);
UPDATE dlms_product_mst SET srv_modified = DATEADD('DAY', -1, CURRENT_TIMESTAMP);
UPDATE dlms_disposition_mst SET srv_modified = DATEADD('DAY', -1, CURRENT_TIMESTAMP);
UPDATE dlms_pincode_location_mapping_detail SET srv_modified = DATEADD('DAY', -1, CURRENT_TIMESTAMP);
UPDATE LOV_MASTER SET srv_modified = DATEADD('DAY', -1, CURRENT_TIMESTAMP);
UPDATE TRL_WEBON_FORM_PARAM_MST SET srv_modified = DATEADD('DAY', -1, CURRENT_TIMESTAMP);
UPDATE Calendar_Mst SET srv_modified = DATEADD('DAY', -1, CURRENT_TIMESTAMP);
UPDATE pw_push_notification_center SET srv_modified = DATEADD('DAY', -1, CURRENT_TIMESTAMP);
