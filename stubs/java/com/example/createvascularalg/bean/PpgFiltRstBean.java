package com.example.createvascularalg.bean;

import java.util.List;

/**
 * Stand-in for the vendor PPG filter's one-second output.
 */
public class PpgFiltRstBean {
    private List<Double> ppgFiltRes;

    public PpgFiltRstBean(List<Double> ppgFiltRes) {
        this.ppgFiltRes = ppgFiltRes;
    }

    public List<Double> getPpgFiltRes() {
        return ppgFiltRes;
    }
}
