// A small stand-in for ksoap2-android's PropertyInfo, written from the app's callers: one named
// parameter of a SOAP request.
package org.ksoap2.serialization;

public class PropertyInfo {

    String name;
    Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** Values are written as their text whatever the type, so the type is not kept. */
    public void setType(Object type) {
    }
}
