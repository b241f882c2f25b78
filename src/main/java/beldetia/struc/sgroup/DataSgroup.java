package beldetia.struc.sgroup;

import beldetia.struc.Sgroup;

/**
 * A data group: a named field with a value, attached to its atoms.
 */
public class DataSgroup extends Sgroup {

    private String fieldName = "";
    private String value = "";

    public DataSgroup() {
        super(2);
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
