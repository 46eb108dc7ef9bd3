/*
 * Holds a type name and a type code as two strings that can be read and replaced.
 */
package galmevio.pi.MISPackage;

public class AttendanceregularizeTypeModel {
    String atType;
    String typeName;

    /**
     * Arguments come name first and code second, the reverse of the field order.
     */
    public AttendanceregularizeTypeModel(String typeName,String atType){
        this.atType=atType;
        this.typeName=typeName;
    }


    public String getAtType() {
        return atType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setAtType(String atType) {
        this.atType = atType;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
