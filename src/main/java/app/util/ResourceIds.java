/*
 * Holds two fixed integer identifiers as public constants.
 */
package app.util;

public abstract class ResourceIds {

    public static final int resourceIdFirst = 2131886120;
    public static final int resourceIdSecond = 2131886190;

}
