package com.dalnelix.jfs.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Describes one form parameter. Every attribute is kept as a String, including lengths, min and
 * max values, sequences, flags and dates, so callers parse them where needed. It is Parcelable so
 * it can travel between Android components inside an Intent or Bundle.
 */
public class Bean_Webon implements Parcelable {

    private String max_length;
    private String param_desc;
    private String modified_date;
    private String param_name;
    private String json_name;
    private String parent_form_action;
    private String param_seq_label;
    private String parent_param_val;
    private String fetch_pos;
    private String limit_date;
    private String modified_by;
    private String param_id;
    private String data_type;
    private String min_length;
    private String form_id;
    private String ineffective_date;
    private String parent_control_id;
    private String parent_json_name;
    private String is_enable_for_dvu;
    private String paramter_id;
    private String created_date;
    private String created_by;
    private String parent_form_id;
    private String param_group;
    private String cg_reload_process_id;
    private String mandatory;
    private String param_seq;
    private String param_action;
    private String textbox_type;
    private String fixed_value;
    private String internal_flag;
    private String is_enable_for_bxm;
    private String is_enabled;
    private String is_enable_for_rcu;
    private String default_value;
    private String effective_date;
    private String max_value;
    private String min_value;
    private String param_group_seq;
    // the form-parameter table names these two columns datacolumn and datatablename
    @SerializedName(value = "data_column", alternate = {"datacolumn"})
    private String data_column;
    @SerializedName(value = "table_name", alternate = {"datatablename"})
    private String table_name;
    private String fetch_reload_table;

    /**
     * Rebuilds an instance from a Parcel. A Parcel carries no field names, so fields must be read
     * in exactly the order writeToParcel writes them. Adding, removing or moving a field on one
     * side only shifts every later value into the wrong field. A null written by writeString comes
     * back as null.
     */
    public Bean_Webon(Parcel in) {
        max_length = in.readString();
        param_desc = in.readString();
        modified_date = in.readString();
        param_name = in.readString();
        json_name = in.readString();
        parent_form_action = in.readString();
        param_seq_label = in.readString();
        parent_param_val = in.readString();
        fetch_pos = in.readString();
        limit_date = in.readString();
        modified_by = in.readString();
        param_id = in.readString();
        data_type = in.readString();
        min_length = in.readString();
        form_id = in.readString();
        ineffective_date = in.readString();
        parent_control_id = in.readString();
        parent_json_name = in.readString();
        is_enable_for_dvu = in.readString();
        paramter_id = in.readString();
        created_date = in.readString();
        created_by = in.readString();
        parent_form_id = in.readString();
        param_group = in.readString();
        cg_reload_process_id = in.readString();
        mandatory = in.readString();
        param_seq = in.readString();
        param_action = in.readString();
        textbox_type = in.readString();
        fixed_value = in.readString();
        internal_flag = in.readString();
        is_enable_for_bxm = in.readString();
        is_enabled = in.readString();
        is_enable_for_rcu = in.readString();
        default_value = in.readString();
        effective_date = in.readString();
        max_value = in.readString();
        min_value = in.readString();
        param_group_seq = in.readString();
        data_column = in.readString();
        table_name = in.readString();
        fetch_reload_table = in.readString();
    }

    /**
     * Used when an instance is filled through setters instead of a Parcel; every field stays null
     * until set.
     */
    public Bean_Webon() {

		/* initialize object when required*/
    }

    /**
     * Android unparcels this class through a public static field named CREATOR. Renaming it or
     * making it non-static makes reading this class from a Parcel fail.
     */
    public static final Creator<Bean_Webon> CREATOR = new Creator<Bean_Webon>() {
        @Override
        public Bean_Webon createFromParcel(Parcel in) {
            return new Bean_Webon(in);
        }

        @Override
        public Bean_Webon[] newArray(int size) {
            return new Bean_Webon[size];
        }
    };

    public void setCreatedBy(String created_by) {
        this.created_by = created_by;
    }

    public void setCreatedDate(String created_date) {
        this.created_date = created_date;
    }

    public void setDataColumn(String data_column) {
        this.data_column = data_column;
    }

    public void setDataType(String data_type) {
        this.data_type = data_type;
    }

    public void setDefaultValue(String default_value) {
        this.default_value = default_value;
    }

    public void setEffectiveDate(String effective_date) {
        this.effective_date = effective_date;
    }

    public void setFetchPos(String fetch_pos) {
        this.fetch_pos = fetch_pos;
    }

    public void setFetchReloadTable(String fetch_reload_table) {
        this.fetch_reload_table = fetch_reload_table;
    }

    public void setFixedValue(String fixed_value) {
        this.fixed_value = fixed_value;
    }

    public void setFormId(String form_id) {
        this.form_id = form_id;
    }

    public void setIneffectiveDate(String ineffective_date) {
        this.ineffective_date = ineffective_date;
    }

    public void setInternalFlag(String internal_flag) {
        this.internal_flag = internal_flag;
    }

    public void setIsEnableForBxm(String is_enable_for_bxm) {
        this.is_enable_for_bxm = is_enable_for_bxm;
    }

    public void setIsEnableForDvu(String is_enable_for_dvu) {
        this.is_enable_for_dvu = is_enable_for_dvu;
    }

    public void setIsEnableForRcu(String is_enable_for_rcu) {
        this.is_enable_for_rcu = is_enable_for_rcu;
    }

    public void setIsEnabled(String is_enabled) {
        this.is_enabled = is_enabled;
    }

    public void setJsonName(String json_name) {
        this.json_name = json_name;
    }

    public void setLimitDate(String limit_date) {
        this.limit_date = limit_date;
    }

    public void setMandatory(String mandatory) {
        this.mandatory = mandatory;
    }

    public void setMaxLength(String max_length) {
        this.max_length = max_length;
    }

    public void setMaxValue(String max_value) {
        this.max_value = max_value;
    }

    public void setMinLength(String min_length) {
        this.min_length = min_length;
    }

    public void setMinValue(String min_value) {
        this.min_value = min_value;
    }

    public void setModifiedBy(String modified_by) {
        this.modified_by = modified_by;
    }

    public void setModifiedDate(String modified_date) {
        this.modified_date = modified_date;
    }

    public void setParamAction(String param_action) {
        this.param_action = param_action;
    }

    public String getCgReloadProcessId() {
        return cg_reload_process_id;
    }

    public void setCgReloadProcessId(String cg_reload_process_id) {
        this.cg_reload_process_id = cg_reload_process_id;
    }

    public void setParamDesc(String param_desc) {
        this.param_desc = param_desc;
    }

    public String getDataType(){
        return data_type;
    }

    public void setParamGroup(String param_group) {
        this.param_group = param_group;
    }

    public void setParamGroupSeq(String param_group_seq) {
        this.param_group_seq = param_group_seq;
    }

    public void setParamId(String param_id) {
        this.param_id = param_id;
    }

    /**
     * Returns 0 because the object holds only Strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setParamName(String param_name) {
        this.param_name = param_name;
    }

    public void setParamSeq(String param_seq) {
        this.param_seq = param_seq;
    }

    public String getFetchPos(){
        return fetch_pos;
    }

    public void setParamSeqLabel(String param_seq_label) {
        this.param_seq_label = param_seq_label;
    }

    /**
     * paramter_id is kept as its own field, separate from param_id, with its own setter and its
     * own slot in the Parcel.
     */
    public void setParamterId(String paramter_id) {
        this.paramter_id = paramter_id;
    }

    public String getFixedValue() {
        return fixed_value;
    }

    public void setParentControlId(String parent_control_id) {
        this.parent_control_id = parent_control_id;
    }

    public void setParentFormAction(String parent_form_action) {
        this.parent_form_action = parent_form_action;
    }

    public String getIsEnabled() {
        return is_enabled;
    }

    public void setParentFormId(String parent_form_id) {
        this.parent_form_id = parent_form_id;
    }

    public String getJsonName() {
        return json_name;
    }

    public void setParentJsonName(String parent_json_name) {
        this.parent_json_name = parent_json_name;
    }

    public void setParentParamVal(String parent_param_val) {
        this.parent_param_val = parent_param_val;
    }

    public String getMandatory() {
        return mandatory;
    }

    public void setTableName(String table_name) {
        this.table_name = table_name;
    }

    public String getMaxLength() {
        return max_length;
    }

    public void setTextboxType(String textbox_type) {
        this.textbox_type = textbox_type;
    }

    public String getMinLength() {
        return min_length;
    }

    public String getParamAction() {
        return param_action;
    }

    public String getParamName() {
        return param_name;
    }

    public String getParamSeq() {
        return param_seq;
    }

    public String getParentControlId() {
        return parent_control_id;
    }

    public String getParentFormAction() {
        return parent_form_action;
    }

    /**
     * This write order is the Parcel layout for the class and must match the read order in the
     * Parcel constructor field for field. flags is not used because no field is itself Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(max_length);
        dest.writeString(param_desc);
        dest.writeString(modified_date);
        dest.writeString(param_name);
        dest.writeString(json_name);
        dest.writeString(parent_form_action);
        dest.writeString(param_seq_label);
        dest.writeString(parent_param_val);
        dest.writeString(fetch_pos);
        dest.writeString(limit_date);
        dest.writeString(modified_by);
        dest.writeString(param_id);
        dest.writeString(data_type);
        dest.writeString(min_length);
        dest.writeString(form_id);
        dest.writeString(ineffective_date);
        dest.writeString(parent_control_id);
        dest.writeString(parent_json_name);
        dest.writeString(is_enable_for_dvu);
        dest.writeString(paramter_id);
        dest.writeString(created_date);
        dest.writeString(created_by);
        dest.writeString(parent_form_id);
        dest.writeString(param_group);
        dest.writeString(cg_reload_process_id);
        dest.writeString(mandatory);
        dest.writeString(param_seq);
        dest.writeString(param_action);
        dest.writeString(textbox_type);
        dest.writeString(fixed_value);
        dest.writeString(internal_flag);
        dest.writeString(is_enable_for_bxm);
        dest.writeString(is_enabled);
        dest.writeString(is_enable_for_rcu);
        dest.writeString(default_value);
        dest.writeString(effective_date);
        dest.writeString(max_value);
        dest.writeString(min_value);
        dest.writeString(param_group_seq);
        dest.writeString(data_column);
        dest.writeString(table_name);
        dest.writeString(fetch_reload_table);
    }

    public String getParentParamVal() {
        return parent_param_val;
    }

    public String getTableName() {
        return table_name;
    }
}
