/*
 * Holds a single location string, read through getLocation.
 */
package galmevio.pi.JSO;

public class JsoLocationDataObject {

    private String location;

    public String getLocation() {
        return location;
    }
}
