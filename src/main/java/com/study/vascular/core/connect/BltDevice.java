/*
 * Device holder with a name and a mac; only the name has a getter.
 */
package com.study.vascular.core.connect;

public class BltDevice {
    private String name;
    private String mac;

    public String getName() {
        return name;
    }
}
