/*
 * Feeds DetectManager synthetic one-second packets from ResearchPlatform.record and checks what
 * its AlgCallback receives. Every run first calls init, which registers a callback that collects
 * results and error codes into the shared lists, and then passes the packets to processRawData one
 * at a time, in order. One test covers a full recording and the buffers it leaves behind; the
 * other covers damaged input and a refused init.
 */
package com.study.vascular.core.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.hiresearch.bridge.ResearchPlatform;
import com.study.vascular.core.detect.OutPutRstData;
import com.study.vascular.core.detect.RawData;
import com.study.vascular.utils.DataFileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetectManagerTest {
    private final DetectManager manager = new DetectManager();
    /**
     * JUnit 4 builds a new instance for each test method, so both lists start empty in every test.
     */
    private final List<OutPutRstData> results = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();

    private boolean init() {
        return manager.init(new AlgConfig(), new AlgCallback() {
            @Override
            public void onResult(OutPutRstData data) {
                results.add(data);
            }

            @Override
            public void onError(int code, RawData raw) {
                errors.add(code);
            }
        });
    }

    /**
     * Clears only errors, not results, so the last results check covers every run. Returns the
     * live list, which the next init and run will change.
     */
    private List<Integer> errorsOf(List<RawData> seconds) {
        errors.clear();
        assertTrue(init());
        seconds.forEach(manager::processRawData);
        return errors;
    }

    @Test
    public void recordingGivesOneResultAfterThirtyDiagnoses() {
        assertTrue(init());
        List<RawData> seconds = ResearchPlatform.record(320, 72, 200);
        seconds.subList(0, 315).forEach(manager::processRawData);
        assertTrue(results.isEmpty());
        manager.processRawData(seconds.get(315));
        manager.processRawData(seconds.get(316));
        assertEquals(1, results.size());
        assertEquals(72, results.get(0).getPulse());
        // With the stub's 1.4 m path and a 200 ms transit, 1400 / 200 gives 7.
        assertEquals(7f, results.get(0).getPwv(), 0.4f);
        assertTrue(errors.isEmpty());
        // One second of ECG at 250 Hz is handed out once; the second call gets null.
        assertEquals(250, manager.takeEcgData().size());
        assertNull(manager.takeEcgData());
        assertNull(manager.takePpgData());
        assertEquals(300 * 250, manager.getEcgSaveList().size());
        assertEquals(316 * 100 - 10, manager.getPpgFiltList().size());
        assertEquals(7, DataFileManager.getInstance().listFiles("u10001").length);
    }

    @Test
    public void faultySecondsAndFailedDiagnosesReportTheirCodes() {
        List<RawData> seconds = ResearchPlatform.record(26, 72, 200);
        seconds.get(0).ecgData.replaceAll(value -> 0);
        seconds.get(16).ecgData.replaceAll(value -> 0);
        // Index 2 is the first sample's z. Raising it from 1000 to 3000 lifts the magnitude spread
        // to about 2000, above the stub's motion limit of 500.
        seconds.get(17).accData.set(2, 3000);
        seconds.get(18).accData.clear();
        assertEquals(Arrays.asList(4004, 4003, 4001), errorsOf(seconds));

        List<RawData> weakEcg = ResearchPlatform.record(26, 72, 200);
        // The 1500 spikes fall to 150, under the stub's peak threshold of 500.
        weakEcg.forEach(second -> second.ecgData.replaceAll(value -> value / 10));
        assertEquals(Arrays.asList(4006), errorsOf(weakEcg));
        List<RawData> noPulse = ResearchPlatform.record(26, 72, 200);
        noPulse.forEach(second -> second.ppgData.replaceAll(value -> 0));
        assertEquals(Arrays.asList(4005), errorsOf(noPulse));
        // At 30 bpm, beats fall 2000 ms apart. A 1500 ms transit exceeds the stub's 1000 ms
        // pairing window, so no ECG and PPG peaks pair.
        assertEquals(Arrays.asList(5003), errorsOf(ResearchPlatform.record(26, 30, 1500)));
        assertTrue(results.isEmpty());

        // commit writes the value before init runs. A hand of 2 is outside the 0 or 1 that both
        // stubs accept.
        RuntimeEnvironment.getApplication().getSharedPreferences("vascular", 0).edit().putInt("set_weare_hand", 2).commit();
        assertFalse(init());
    }
}
