package com.example.createvascularalg.bean;

/**
 * Stand-in for the vendor vascular algorithm's acceleration sample (x, y, z).
 */
public class AccSignal {
    private int x;
    private int y;
    private int z;

    public AccSignal(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
