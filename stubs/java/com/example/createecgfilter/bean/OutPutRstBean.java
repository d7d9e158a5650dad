package com.example.createecgfilter.bean;

/**
 * Stand-in for the vendor ECG filter's result: errorCode 0 ok, 1 no acceleration data.
 */
public class OutPutRstBean {
    private int errorCode;
    private EcgFilterResBuffer ecgAlgRst;

    public OutPutRstBean(int errorCode, EcgFilterResBuffer ecgAlgRst) {
        this.errorCode = errorCode;
        this.ecgAlgRst = ecgAlgRst;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public EcgFilterResBuffer getEcgAlgRst() {
        return ecgAlgRst;
    }
}
