/*
 * Stateless singleton forwarding hand setup, ppg filter setup, result computation and real-time
 * status to the CardiovascularAlg singleton, returning its values unchanged. Any required call
 * order is the one CardiovascularAlg imposes.
 */
package com.study.vascular.helper;

import com.example.createvascularalg.alg.CardiovascularAlg;

public class AlgHelper {
    private static final AlgHelper INSTANCE = new AlgHelper();

    public static AlgHelper getInstance() {
        return INSTANCE;
    }

    public int initHand(int hand) {
        return CardiovascularAlg.getInstance().initHand(hand);
    }

    public int initPpgFilter() {
        return CardiovascularAlg.getInstance().initPpgFilter();
    }

    public String getVascularAlgRst(String input) {
        return CardiovascularAlg.getInstance().getVascularAlgRst(input);
    }

    public int getRealTimeStatus() {
        return CardiovascularAlg.getInstance().getRealTimeStatus();
    }
}
