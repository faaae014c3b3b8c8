/*
 * Mutable bean describing one parameter by name, SQL type text, direction, size, precision, scale,
 * description and value; nothing is validated or converted here.
 */
package vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities;

public class Parameter {
    private String Description;

    /**
     * Plain int with no range check; it stays 0 until set.
     */
    private int Direction;

    private String Name;

    /**
     * Precision, Scale and Size all default to 0, so an unset value cannot be told apart from an
     * explicit zero.
     */
    private int Precision;

    private int Scale;

    private int Size;

    private String SqlType;

    /**
     * Held as text whatever SqlType says; this class never converts it to the declared type.
     */
    private String Value;

    public String getDescription() {
        return Description;
    }

    public int getDirection() {
        return Direction;
    }

    public String getName() {
        return Name;
    }

    public int getPrecision() {
        return Precision;
    }

    public int getScale() {
        return Scale;
    }

    public int getSize() {
        return Size;
    }

    public String getSqlType() {
        return SqlType;
    }

    public String getValue() {
        return Value;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setDirection(int direction) {
        Direction = direction;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPrecision(int precision) {
        Precision = precision;
    }

    public void setScale(int scale) {
        Scale = scale;
    }

    public void setSize(int size) {
        Size = size;
    }

    public void setSqlType(String sqlType) {
        SqlType = sqlType;
    }

    public void setValue(String value) {
        Value = value;
    }
}
