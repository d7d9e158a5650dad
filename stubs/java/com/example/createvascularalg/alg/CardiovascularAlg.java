package com.example.createvascularalg.alg;

import com.example.createvascularalg.bean.EcgRawData;
import com.example.createvascularalg.bean.InputDataOneSec;
import com.example.createvascularalg.bean.PpgFiltRstBean;
import com.example.createvascularalg.bean.PpgRawData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor's native vascular algorithm. The PPG filter removes the second's mean. A diagnosis
 * counts ECG and PPG peaks: pulse in beats per minute, pwv = path length / mean ECG-to-PPG delay.
 */
public class CardiovascularAlg {
    private static final CardiovascularAlg INSTANCE = new CardiovascularAlg();
    private static final int PEAK_THRESHOLD = 500;
    private static final double PATH_LENGTH_M = 1.4;
    private final Gson gson = new Gson();
    private int realTimeStatus;

    public static CardiovascularAlg getInstance() {
        return INSTANCE;
    }

    public String getAlgVersion() {
        return "stand-in 1.0";
    }

    public int initHand(int hand) {
        return hand == 0 || hand == 1 ? 1 : 0;
    }

    public int initPpgFilter() {
        return 1;
    }

    public int getRealTimeStatus() {
        return realTimeStatus;
    }

    public String getFiltPpgData(String rawJson) {
        List<Integer> ppg = gson.fromJson(rawJson, PpgRawData.class).getPpgSignalS();
        double mean = 0;
        for (int value : ppg) {
            mean += (double) value / ppg.size();
        }
        List<Double> filtered = new ArrayList<>();
        for (int value : ppg) {
            filtered.add(value - mean);
        }
        return gson.toJson(new PpgFiltRstBean(filtered));
    }

    public synchronized String getVascularAlgRst(String inputJson) {
        List<Long> ecgPeaks = new ArrayList<>();
        List<Long> ppgPeaks = new ArrayList<>();
        List<EcgRawData> seconds = gson.fromJson(inputJson, InputDataOneSec.class).getEcgRawData();
        int lastEcg = 0;
        int lastPpg = 0;
        for (EcgRawData second : seconds) {
            lastEcg = addPeaks(second.getEcgData(), second.getEcgTimeStamp(), ecgPeaks, lastEcg);
            lastPpg = addPeaks(second.getPpgData(), second.getPpgTimeStamp(), ppgPeaks, lastPpg);
        }
        JsonObject result = new JsonObject();
        realTimeStatus = ecgPeaks.isEmpty() ? 1 : ppgPeaks.isEmpty() ? 4 : 0;
        if (realTimeStatus != 0) {
            result.addProperty("errorCode", 1);
            return result.toString();
        }
        long delaySum = 0;
        int pairs = 0;
        for (long ecgPeak : ecgPeaks) {
            for (long ppgPeak : ppgPeaks) {
                if (ppgPeak > ecgPeak && ppgPeak - ecgPeak < 1000) {
                    delaySum += ppgPeak - ecgPeak;
                    pairs++;
                    break;
                }
            }
        }
        if (pairs == 0) {
            result.addProperty("errorCode", 3);
            return result.toString();
        }
        float pwv = (float) (PATH_LENGTH_M * 1000 * pairs / delaySum);
        result.addProperty("errorCode", 0);
        result.addProperty("pulse", ecgPeaks.size() * 60 / seconds.size());
        result.addProperty("pwv", pwv);
        result.addProperty("type", pwv < 9 ? 0 : pwv < 12 ? 1 : 2);
        result.addProperty("advise", "");
        return result.toString();
    }

    /**
     * Adds the time of each sample where the signal rises to the threshold; returns the second's last sample.
     */
    private static int addPeaks(List<Integer> samples, long timeStamp, List<Long> peaks, int previous) {
        for (int i = 0; i < samples.size(); i++) {
            if (samples.get(i) >= PEAK_THRESHOLD && previous < PEAK_THRESHOLD) {
                peaks.add(timeStamp + i * 1000L / samples.size());
            }
            previous = samples.get(i);
        }
        return previous;
    }
}
