package com.example.createecgfilter;

import com.example.createecgfilter.bean.AccSignal;
import com.example.createecgfilter.bean.EcgFilterResBuffer;
import com.example.createecgfilter.bean.EcgRawData;
import com.example.createecgfilter.bean.EcgSaveDataBean;
import com.example.createecgfilter.bean.OutPutRstBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the vendor's native ECG filter. It removes the second's mean, rates the quality (5 for a flat
 * signal, 3 for strong motion, else 0), reports errorCode 1 for a second without acceleration samples and keeps
 * the last filtered second as its save buffer.
 */
public class EcgFilterAlg {
    private static final EcgFilterAlg INSTANCE = new EcgFilterAlg();
    private final Gson gson = new Gson();
    private List<Double> saveData = new ArrayList<>();

    public static EcgFilterAlg getInstance() {
        return INSTANCE;
    }

    public String getAlgVersion() {
        return "stand-in 1.0";
    }

    public int ecgFilterInit(int hand) {
        saveData = new ArrayList<>();
        return hand == 0 || hand == 1 ? 1 : 0;
    }

    public synchronized String getEcgFilterAlgRst(String rawJson, int mode) {
        EcgRawData raw = gson.fromJson(rawJson, EcgRawData.class);
        List<Double> ecg = raw.getEcgData();
        double mean = 0;
        for (double value : ecg) {
            mean += value / ecg.size();
        }
        List<Double> filtered = new ArrayList<>();
        for (double value : ecg) {
            filtered.add(value - mean);
        }
        double minAcc = Double.MAX_VALUE;
        double maxAcc = 0;
        for (AccSignal signal : raw.getAccData()) {
            minAcc = Math.min(minAcc, signal.magnitude());
            maxAcc = Math.max(maxAcc, signal.magnitude());
        }
        int quality = 0;
        if (ecg.isEmpty() || Collections.max(ecg) - Collections.min(ecg) < 0.001) {
            quality = 5;
        } else if (maxAcc - minAcc > 500) {
            quality = 3;
        }
        saveData = filtered;
        int errorCode = raw.getAccData().isEmpty() ? 1 : 0;
        return gson.toJson(new OutPutRstBean(errorCode, new EcgFilterResBuffer(filtered, quality)));
    }

    public synchronized String getEcgSaveFilterAlgRst() {
        return gson.toJson(new EcgSaveDataBean(saveData));
    }
}
