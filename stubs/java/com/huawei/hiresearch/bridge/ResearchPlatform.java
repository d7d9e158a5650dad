package com.huawei.hiresearch.bridge;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.huawei.hiresearch.bridge.model.bridge.QuestionnaireInfo;
import com.huawei.hiresearch.bridge.model.bridge.QuestionnaireInfos;
import com.huawei.hiresearch.bridge.model.response.bridge.QuestionnaireInfosResp;
import com.study.announce.bridge.NoticeBeanResp;
import com.study.vascular.base.BaseApplication;
import com.study.vascular.core.connect.BltDevice;
import com.study.vascular.core.detect.RawData;
import com.study.vascular.persistence.bean.PWVData;
import com.study.vascular.persistence.bean.UserInfoBean;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the research platform's cloud service. Like a server it keeps its data between runs, in its own
 * SharedPreferences file, seeded from platform.json. An unknown account is refused.
 */
public class ResearchPlatform {
    private static final ResearchPlatform INSTANCE = new ResearchPlatform();
    private static final Gson GSON = new Gson();

    private static class Recording {
        int seconds;
        int heartRate;
        int transitMs;
    }

    private static class State {
        String signedIn;
        String session;
        Map<String, UserInfoBean> accounts = new HashMap<>();
        NoticeBeanResp notice;
        List<QuestionnaireInfo> questionnaires = new ArrayList<>();
        Map<String, List<String>> submitted = new HashMap<>();
        Map<String, Integer> agreements = new HashMap<>();
        Map<String, List<String>> uploads = new HashMap<>();
        Map<String, BltDevice> devices = new HashMap<>();
        Map<String, List<Recording>> recordings = new HashMap<>();
        List<PWVData> pwvTable = new ArrayList<>();
    }

    public static ResearchPlatform getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences("research_platform", Context.MODE_PRIVATE);
    }

    private synchronized State load() {
        if (!prefs().contains("state")) {
            save(GSON.fromJson(new InputStreamReader(getClass().getResourceAsStream("/platform.json"), StandardCharsets.UTF_8), State.class));
        }
        return GSON.fromJson(prefs().getString("state", null), State.class);
    }

    private void save(State state) {
        prefs().edit().putString("state", GSON.toJson(state)).commit();
    }

    private synchronized <T> T update(Function<State, T> change) {
        State state = load();
        T result = change.apply(state);
        save(state);
        return result;
    }

    public String getSignedInAccount() {
        return load().signedIn;
    }

    public UserInfoBean getProfile(String accountId) {
        return load().accounts.get(accountId);
    }

    public boolean hasSession(String accountId) {
        return accountId != null && accountId.equals(load().session);
    }

    public boolean login(String accountId) {
        return update(state -> {
            boolean known = state.accounts.containsKey(accountId);
            state.session = known ? accountId : null;
            return known;
        });
    }

    public NoticeBeanResp getNotice() {
        return load().notice;
    }

    public QuestionnaireInfosResp getQuestionnaires(String accountId) {
        State state = load();
        if (!state.accounts.containsKey(accountId)) {
            return new QuestionnaireInfosResp(1003, 404, "account not found", null);
        }
        List<QuestionnaireInfo> open = new ArrayList<>();
        List<String> submitted = state.submitted.getOrDefault(accountId, new ArrayList<>());
        for (QuestionnaireInfo info : state.questionnaires) {
            if (!submitted.contains(info.getId())) {
                open.add(info);
            }
        }
        return new QuestionnaireInfosResp(0, 200, "success", new QuestionnaireInfos(open));
    }

    public void submitQuestionnaire(String accountId, String questionnaireId) {
        update(state -> state.accounts.containsKey(accountId)
                && state.submitted.computeIfAbsent(accountId, id -> new ArrayList<>()).add(questionnaireId));
    }

    public boolean signAgreement(String accountId, int version) {
        return update(state -> {
            boolean known = state.accounts.containsKey(accountId);
            if (known) {
                state.agreements.put(accountId, version);
            }
            return known;
        });
    }

    public void bindPhone(String accountId, String phoneNumber) {
        update(state -> {
            UserInfoBean profile = state.accounts.get(accountId);
            if (profile != null) {
                profile.setPhoneNumber(phoneNumber);
            }
            return profile;
        });
    }

    public boolean upload(String accountId, String name, String content) {
        return update(state -> state.accounts.containsKey(accountId)
                && state.uploads.computeIfAbsent(accountId, id -> new ArrayList<>()).add(name + ":" + content.length()));
    }

    public List<PWVData> getPwvTable(String accountId) {
        State state = load();
        return state.accounts.containsKey(accountId) ? state.pwvTable : null;
    }

    public BltDevice getDevice(String accountId) {
        return load().devices.get(accountId);
    }

    /**
     * Hands over the account's pending recordings as one-second packets.
     */
    public List<List<RawData>> takeRecordings(String accountId) {
        List<Recording> pending = update(state -> state.recordings.remove(accountId));
        List<List<RawData>> recordings = new ArrayList<>();
        if (pending != null) {
            for (Recording recording : pending) {
                recordings.add(record(recording.seconds, recording.heartRate, recording.transitMs));
            }
        }
        return recordings;
    }

    /**
     * One-second packets: ECG at 250 Hz with an R-spike at each beat, PPG at 100 Hz with a pulse one transit
     * time after it, ACC at 25 Hz near gravity.
     */
    public static List<RawData> record(int seconds, int heartRate, int transitMs) {
        double beatMs = 60000.0 / heartRate;
        long start = System.currentTimeMillis() - seconds * 1000L;
        List<RawData> packets = new ArrayList<>();
        for (int second = 0; second < seconds; second++) {
            RawData data = new RawData();
            data.accTimeStamp = data.ecgTimeStamp = data.ppgTimeStamp = start + second * 1000L;
            data.ecgData = new ArrayList<>();
            data.ppgData = new ArrayList<>();
            data.accData = new ArrayList<>();
            for (int i = 0; i < 250; i++) {
                data.ecgData.add((second * 1000 + i * 4) % beatMs < 4 ? 1500 : 20 * (i % 2));
            }
            for (int i = 0; i < 100; i++) {
                double phase = ((second * 1000 + i * 10 - transitMs) % beatMs + beatMs) % beatMs;
                data.ppgData.add((int) Math.max(0, 2000 - 20 * phase));
            }
            for (int i = 0; i < 25; i++) {
                data.accData.add(10 * (i % 2));
                data.accData.add(0);
                data.accData.add(1000);
            }
            packets.add(data);
        }
        return packets;
    }
}
