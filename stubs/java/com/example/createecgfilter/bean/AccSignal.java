package com.example.createecgfilter.bean;

/**
 * Stand-in for the vendor ECG filter's acceleration sample (x, y, z).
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

    public double magnitude() {
        return Math.sqrt((double) x * x + y * y + z * z);
    }
}
