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

-- Hierarchy: meera (zone) <- arjun (branch, two position codes) <- kavya, rohan, sneha; vikram (contact centre) <- meera
INSERT INTO dlms_emp_mst VALUES
 ('1001', 'E1001', 'Meera Nair', 'meera', 'ZM-WEST-01', 'ZM-WEST-01', 'Z', 'NonAssets', 'Zonal Manager', 'meera@example.com', 'ZM', 'West', 'Mumbai', '', 'MUM02', CURRENT_TIMESTAMP),
 ('1002', 'E1002', 'Arjun Rao', 'arjun', 'BM-MUM-01', 'ZM-WEST-01/BM-MUM-01', 'B', 'NonAssets', 'Branch Manager', 'arjun@example.com', 'BM', 'West', 'Mumbai', 'ZM-WEST-01', 'MUM01', CURRENT_TIMESTAMP),
 ('1002', 'E1002', 'Arjun Rao', 'arjun', 'BM-PUN-01', 'ZM-WEST-01/BM-PUN-01', 'B', 'Assets', 'Branch Manager', 'arjun@example.com', 'BM', 'West', 'Pune', 'ZM-WEST-01', 'PUN01', CURRENT_TIMESTAMP),
 ('1003', 'E1003', 'Kavya Iyer', 'kavya', 'SO-MUM-01', 'ZM-WEST-01/BM-MUM-01/SO-MUM-01', 'S', 'NonAssets', 'Sales Officer', 'kavya@example.com', 'SO', 'West', 'Mumbai', 'BM-MUM-01', 'MUM01', CURRENT_TIMESTAMP),
 ('1004', 'E1004', 'Rohan Das', 'rohan', 'SO-MUM-02', 'ZM-WEST-01/BM-MUM-01/SO-MUM-02', 'S', 'NonAssets', 'Sales Officer', 'rohan@example.com', 'SO', 'West', 'Mumbai', 'BM-MUM-01', 'MUM01', CURRENT_TIMESTAMP),
 ('1005', 'E1005', 'Sneha Patil', 'sneha', 'SO-PUN-01', 'ZM-WEST-01/BM-PUN-01/SO-PUN-01', 'S', 'Assets', 'Sales Officer', 'sneha@example.com', 'SO', 'West', 'Pune', 'BM-PUN-01', 'PUN01', CURRENT_TIMESTAMP),
 ('1006', 'E1006', 'Vikram Shah', 'vikram', 'CC-MUM-01', 'ZM-WEST-01/CC-MUM-01', 'C', 'NonAssets', 'Contact Center', 'vikram@example.com', 'CC', 'West', 'Mumbai', 'ZM-WEST-01', 'MUM02', CURRENT_TIMESTAMP);

INSERT INTO dlms_product_mst (product_code, product_name, product_category_code, product_category_name, product_type_name, liab_dash_disp_name) VALUES
 ('101', 'Savings Account', 'CASA', 'Liabilities', 'Liability', 'Savings'),
 ('102', 'Current Account', 'CASA', 'Liabilities', 'Liability', 'Current'),
 ('201', 'Home Loan', 'LOAN', 'Assets', 'Asset', 'Home Loan'),
 ('202', 'Personal Loan', 'LOAN', 'Assets', 'Asset', 'Personal Loan'),
 ('301', 'Fixed Deposit', 'TD', 'Liabilities', 'Liability', 'Deposits'),
 ('401', 'Credit Card', 'CARD', 'Assets', 'Asset', 'Cards');

INSERT INTO dlms_disposition_mst (disposition_code, disposition_descp, disposition_group, sub_disposition_desc, product_id) VALUES
 ('D01', 'Interested', 'WIP', 'Call back later', '101,102,301'),
 ('D02', 'Documents pending', 'WIP', 'KYC pending', '201,202,401'),
 ('D03', 'Account opened', 'Converted', 'Converted', '101,102,301'),
 ('D04', 'Not interested', 'Dropped', 'Rate not suitable', '101,102,201,202,301,401');

INSERT INTO dlms_pincode_location_mapping_detail (pincode, product_category_code, location_code, location_name, city, state) VALUES
 ('400053', 'CASA', 'MUM01', 'Mumbai Andheri', 'Mumbai', 'Maharashtra'),
 ('400053', 'LOAN', 'MUM01', 'Mumbai Andheri', 'Mumbai', 'Maharashtra'),
 ('400001', 'CASA', 'MUM02', 'Mumbai Fort', 'Mumbai', 'Maharashtra'),
 ('411001', 'CASA', 'PUN01', 'Pune Camp', 'Pune', 'Maharashtra'),
 ('411001', 'LOAN', 'PUN01', 'Pune Camp', 'Pune', 'Maharashtra'),
 ('560001', 'CARD', 'BLR01', 'Bengaluru MG Road', 'Bengaluru', 'Karnataka');

INSERT INTO LOV_MASTER (lov_id, property, value_code, value_desc, parent_property, parent_code, value_sequence) VALUES
 ('1', 'GETOFFERCATEGORY', 'CASA', 'Savings and Current', '', '', '1'),
 ('2', 'GETOFFERCATEGORY', 'LOAN', 'Loans', '', '', '2'),
 ('3', 'GETOFFERCATEGORY', 'TD', 'Term Deposits', '', '', '3'),
 ('4', 'GETOFFERCATEGORY', 'CARD', 'Cards', '', '', '4'),
 ('5', 'GETOFFERING', '101', 'Savings Account', 'GETOFFERCATEGORY', 'CASA', '1'),
 ('6', 'GETOFFERING', '102', 'Current Account', 'GETOFFERCATEGORY', 'CASA', '2'),
 ('7', 'GETOFFERING', '201', 'Home Loan', 'GETOFFERCATEGORY', 'LOAN', '3'),
 ('8', 'GETOFFERING', '202', 'Personal Loan', 'GETOFFERCATEGORY', 'LOAN', '4'),
 ('9', 'GETOFFERING', '301', 'Fixed Deposit', 'GETOFFERCATEGORY', 'TD', '5'),
 ('10', 'GETOFFERING', '401', 'Credit Card', 'GETOFFERCATEGORY', 'CARD', '6'),
 ('11', 'GETSTATUS', 'Fresh', 'Fresh', '', '', '1'),
 ('12', 'GETSTATUS', 'WIP', 'WIP', '', '', '2'),
 ('13', 'GETSTATUS', 'Converted', 'Converted', '', '', '3'),
 ('14', 'GETSTATUS', 'Dropped', 'Dropped', '', '', '4'),
 ('15', 'GETSUBSTATUS', 'Call back', 'Call back', 'GETSTATUS', 'WIP', '1'),
 ('16', 'GETSUBSTATUS', 'Meeting fixed', 'Meeting fixed', 'GETSTATUS', 'WIP', '2'),
 ('17', 'GETSUBSTATUS', 'Not interested', 'Not interested', 'GETSTATUS', 'Dropped', '3'),
 ('18', 'GETSUBSTATUS', 'Submit Lead to FOS', 'Submit Lead to FOS', 'GETSTATUS', 'WIP', '4'),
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
 ('304', 'Remarks', 'Remarks', '4', 'x_remarks', 'text', 'alphanumeric', '0', '', '3', '200', 'Offering'),
 ('1101', 'Client Name', 'Client name', '1', 'x_client_name', 'text', 'alpha', '1', '', '11', '60', 'Meeting'),
 ('1102', 'Mobile Number', 'Mobile number', '2', 'x_mobile_number', 'text', 'number', '1', '', '11', '10', 'Meeting'),
 ('1103', 'Segment', 'Segment', '3', 'x_segment', 'select', '', '1', 'GETSEGMENT', '11', '', 'Meeting'),
 ('1104', 'Product Pitched', 'Product pitched', '4', 'x_product_pitched', 'select', '', '1', 'GETOFFERCATEGORY', '11', '', 'Meeting'),
 ('1105', 'Follow-up Date', 'Follow-up date', '5', 'x_followup_date', 'date', '', '0', '', '11', '', 'Meeting'),
 ('1106', 'Turnover', 'Turnover amount', '6', 'x_turnover_amount', 'text', 'formatnumber', '0', '', '11', '12', 'Meeting'),
 ('1201', 'Client Name', 'Client name', '1', 'x_client_name', 'text', 'alpha', '1', '', '12', '60', 'Meeting'),
 ('1202', 'Mobile Number', 'Mobile number', '2', 'x_mobile_number', 'text', 'number', '1', '', '12', '10', 'Meeting'),
 ('1203', 'Status', 'Meeting status', '3', 'x_status', 'select', '', '1', 'GETSTATUS', '12', '', 'Meeting'),
 ('1204', 'Mode of Interaction', 'Mode of interaction', '4', 'x_mode_of_interaction', 'select', '', '0', 'GETMODEOFINTERACTION', '12', '', 'Meeting'),
 ('1601', 'Entity Name', 'Entity name', '1', 'x_entity_name', 'text', 'alphanumeric', '1', '', '16', '80', 'Service'),
 ('1602', 'Customer Name', 'Customer name', '2', 'x_customer_name', 'text', 'alpha', '1', '', '16', '60', 'Service'),
 ('1603', 'Mobile Number', 'Mobile number', '3', 'x_mobile_number', 'text', 'number', '1', '', '16', '10', 'Service'),
 ('1604', 'Purpose of Visit', 'Purpose of visit', '4', 'x_purpose_of_visit', 'select', '', '1', 'GETVISITPURPOSE', '16', '', 'Service'),
 ('1605', 'Appointment Time', 'Appointment time', '5', 'x_appointment_time', 'date', '', '0', '', '16', '', 'Service'),
 ('1606', 'Offering Category', 'Offering category', '6', 'x_offering_category', 'select', '', '1', 'GETOFFERCATEGORY', '16', '', 'Service'),
 ('201', 'Name', 'Name', '1', 'x_name', 'text', 'alpha', '1', '', '2M', '60', 'Personal'),
 ('202', 'Mobile Number', 'Mobile number', '2', 'x_mobile_number', 'text', 'number', '1', '', '2M', '10', 'Personal'),
 ('203', 'Status', 'Lead status', '3', 'x_status', 'select', '', '1', 'GETSTATUS', '2M', '', 'Lead'),
 ('204', 'Sub Status', 'Lead sub status', '4', 'x_substatus', 'select', '', '0', 'GETSUBSTATUS', '2M', '', 'Lead'),
 ('1701', 'Name', 'Name', '1', 'x_name', 'text', 'alpha', '1', '', '17M', '60', 'Personal'),
 ('1702', 'Status', 'Lead status', '2', 'x_status', 'select', '', '1', 'GETSTATUS', '17M', '', 'Lead'),
 ('1703', 'Priority', 'Priority', '3', 'x_priority', 'select', '', '0', 'GETPRIORITY', '17M', '', 'Lead');
-- form 3 fills its category and status from the local LOV lists; only its offerings come as a process (GETOFFERING)
UPDATE TRL_WEBON_FORM_PARAM_MST SET fixed_value = 'lov_property_id' WHERE form_id = '3' AND json_name IN ('x_offeringcategory', 'x_status');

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
 ('L0001', 'LRN0001', 'Anil Mehta', '9820000001', 'Savings Account', 'CASA', '101', 'Fresh', 'Fresh', 'Assigned', 'Kavya Iyer', 'Walk-in', 'Hot',
  'SO-MUM-01', 'SO-MUM-01', 'kavya', FORMATDATETIME(DATEADD('HOUR', -5, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
  FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd'), FORMATDATETIME(DATEADD('HOUR', -5, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
  FORMATDATETIME(DATEADD('DAY', 1, CURRENT_DATE), 'yyyy-MM-dd'), '11:00', 'Wants zero balance account', 'L', '12 Sea View, Andheri West',
  '{"x_pincode":"400053","x_email_id":"anil.mehta@example.com","x_storefront":"Andheri West Store"}', '{"x_dob":"1985-04-12"}', '{"x_offeringname":"101","x_offering_variant":"101"}', '1'),
 ('L0002', 'LRN0001', 'Anil Mehta', '9820000001', 'Home Loan', 'LOAN', '201', 'WIP', 'Meeting fixed', 'Assigned', 'Kavya Iyer', 'Walk-in', 'Warm',
  'SO-MUM-01', 'SO-MUM-01', 'kavya', FORMATDATETIME(DATEADD('HOUR', -20, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
  FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd'), FORMATDATETIME(DATEADD('HOUR', -20, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
  FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd'), '15:30', 'Site visit done', 'L', '12 Sea View, Andheri West',
  '{"x_pincode":"400053","x_email_id":"anil.mehta@example.com","x_storefront":"Andheri West Store"}', '{"x_dob":"1985-04-12"}', '{"x_offeringname":"201","x_offering_variant":"201"}', '2'),
 ('L0003', 'LRN0002', 'Pooja Kulkarni', '9820000002', 'Credit Card', 'CARD', '401', 'WIP', 'Call back', 'Assigned', 'Rohan Das', 'Referral', 'Hot',
  'SO-MUM-02', 'SO-MUM-02', 'rohan', FORMATDATETIME(DATEADD('HOUR', -30, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
  FORMATDATETIME(DATEADD('DAY', -1, CURRENT_DATE), 'yyyy-MM-dd'), FORMATDATETIME(DATEADD('HOUR', -30, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
  FORMATDATETIME(DATEADD('DAY', 2, CURRENT_DATE), 'yyyy-MM-dd'), '10:00', 'Asked for lifetime free card', 'L', 'Fort, Mumbai',
  '{"x_pincode":"400001","x_email_id":"pooja.k@example.com","x_storefront":"Fort Store"}', '{"x_dob":"1990-09-30"}', '{"x_offeringname":"401","x_offering_variant":"401"}', '3'),
 ('L0004', 'LRN0003', 'Ravi Joshi', '9820000003', 'Fixed Deposit', 'TD', '301', 'Converted', 'Converted', 'Assigned', 'Kavya Iyer', 'Campaign', 'Warm',
  'SO-MUM-01', 'SO-MUM-01', 'kavya', FORMATDATETIME(DATEADD('DAY', -3, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
  FORMATDATETIME(DATEADD('DAY', -3, CURRENT_DATE), 'yyyy-MM-dd'), FORMATDATETIME(DATEADD('HOUR', -2, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
  '', '', 'FD booked', 'L', 'Andheri East, Mumbai', '{"x_pincode":"400053","x_email_id":"","x_storefront":"Andheri West Store"}', '{}', '{"x_offeringname":"301"}', '4'),
 ('L0005', 'LRN0004', 'Sunita Rane', '9820000004', 'Personal Loan', 'LOAN', '202', 'Dropped', 'Not interested', 'Assigned', 'Sneha Patil', 'Walk-in', 'Cold',
  'SO-PUN-01', 'SO-PUN-01', 'sneha', FORMATDATETIME(DATEADD('DAY', -4, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
  FORMATDATETIME(DATEADD('DAY', -4, CURRENT_DATE), 'yyyy-MM-dd'), FORMATDATETIME(DATEADD('DAY', -1, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
  '', '', 'Rate not suitable', 'L', 'Camp, Pune', '{"x_pincode":"411001","x_email_id":"","x_storefront":"Camp Store"}', '{}', '{"x_offeringname":"202"}', '5'),
 ('L0006', 'LRN0005', 'Farhan Ali', '9820000005', 'Current Account', 'CASA', '102', 'Fresh', 'Fresh', 'Unassigned', '', 'Campaign', 'Hot',
  'BM-MUM-01', 'CC-MUM-01', 'vikram', FORMATDATETIME(DATEADD('HOUR', -50, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
  FORMATDATETIME(DATEADD('DAY', -2, CURRENT_DATE), 'yyyy-MM-dd'), FORMATDATETIME(DATEADD('HOUR', -50, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
  '', '', 'Trading firm', 'L', 'Fort, Mumbai', '{"x_pincode":"400001","x_email_id":"","x_storefront":"Fort Store"}', '{}', '{"x_offeringname":"102"}', '6');

INSERT INTO srv_lead_history SELECT lead_id, created_by, DATEADD('HOUR', -1, srv_modified),
    '{"allocated_to":"' || allocated_to || '","status":"Fresh","status_substatus":"Fresh","offering_name":"' || offering_name ||
    '","offering_category":"' || offering_category || '","name":"' || name || '","mobile_number":"' || mobile_number || '","priority":"' || priority || '","address":"' || address || '"}'
    FROM lead_master;

INSERT INTO lead_master_dsr (opportunity_id, sales_dt, client_name, segment, contact_person, mobile_number, turnover_amount, product_pitched,
    product_category_code, status, followup_date, transaction_type, app_type, login_id, mode_of_interaction, remarks, created_by,
    create_emp_hierarchy_id, created_timestamp, modified_timestamp, dsr_lead_information) VALUES
 ('OPP0001', FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd'), 'Shree Traders', 'SME', 'Mahesh', '9820000011', '2500000', 'Current Account', 'CASA',
  'Interested', FORMATDATETIME(DATEADD('DAY', 3, CURRENT_DATE), 'yyyy-MM-dd'), 'insert', 'mobile', 'kavya', 'Visit', 'Needs overdraft', '1003', '1/2/3',
  FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'), FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'),
  '{"x_lrn":"LRN0101","x_opp_id":"OPP0001","x_client_name":"Shree Traders","x_mobile_number":"9820000011","x_contact_person":"Mahesh"}'),
 ('OPP0002', FORMATDATETIME(DATEADD('DAY', -2, CURRENT_DATE), 'yyyy-MM-dd'), 'Nisha Verma', 'Retail', 'Nisha', '9820000012', '0', 'Savings Account', 'CASA',
  'Converted', '', 'insert', 'mobile', 'kavya', 'Call', 'Opened account', '1003', '1/2/3',
  FORMATDATETIME(DATEADD('DAY', -2, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'), FORMATDATETIME(DATEADD('DAY', -2, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
  '{"x_lrn":"LRN0102","x_opp_id":"OPP0002","x_client_name":"Nisha Verma","x_mobile_number":"9820000012","x_contact_person":"Nisha"}'),
 ('OPP0003', FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd'), 'Green Farms', 'SME', 'Kiran', '9820000013', '900000', 'Home Loan', 'LOAN',
  'Interested', FORMATDATETIME(DATEADD('DAY', 5, CURRENT_DATE), 'yyyy-MM-dd'), 'insert', 'mobile', 'rohan', 'Visit', 'Wants quote', '1004', '1/2/4',
  FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'), FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'),
  '{"x_lrn":"LRN0103","x_opp_id":"OPP0003","x_client_name":"Green Farms","x_mobile_number":"9820000013","x_contact_person":"Kiran"}');

INSERT INTO Calendar_Mst (position_id, status, assign_status, modified_date) SELECT position_id, status, assign_status, modified_date FROM lead_master;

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
