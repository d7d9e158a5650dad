/*
 * Takes each raw ACC/ECG/PPG packet, runs it through an ECG filter and a PPG filter, queues the
 * filtered samples for consumers and writes raw, filtered and windowed data to numbered file
 * slots. init must run first: it builds the queues, lists and buffers, resets both counters and
 * stores the callback. After the first 16 accepted packets, each packet with good ECG quality is
 * buffered, and every 10 buffered packets form one window for the vascular algorithm. Thirty
 * normal windows in a row deliver onResult, while any error resets the window count, clears the
 * queues through clearQueues and reports a code through onError.
 */
package com.study.vascular.core.algorithm;

import com.example.createecgfilter.EcgFilterAlg;
import com.example.createecgfilter.bean.EcgFilterResBuffer;
import com.example.createecgfilter.bean.EcgSaveDataBean;
import com.example.createecgfilter.bean.OutPutRstBean;
import com.example.createvascularalg.alg.CardiovascularAlg;
import com.example.createvascularalg.bean.AccSignal;
import com.example.createvascularalg.bean.EcgRawData;
import com.example.createvascularalg.bean.InputDataOneSec;
import com.example.createvascularalg.bean.PpgFiltRstBean;
import com.example.createvascularalg.bean.PpgRawData;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.study.common.log.LogUtils;
import com.study.vascular.core.detect.OutPutRstData;
import com.study.vascular.core.detect.RawData;
import com.study.vascular.helper.AlgHelper;
import com.study.vascular.utils.DataFileManager;
import com.study.vascular.utils.SpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 检测数据管理器
 * <p>
 * 负责接收底层数据，PPG原始数据传递到PPG滤波算法后得到PPG滤波数据，
 * 将ACC及ECG数据整合后传入ECG滤波算法，得到ECG滤波数据,并存储
 */
public class DetectManager {

    private static final String TAG = "DetectManager";
    //待处理的ECG数据队列
    private BlockingQueue<List<Double>> ecgQueue;
    //待处理的PPG数据队列
    private BlockingQueue<List<Double>> ppgQueue;
    //ECG滤波结果数据
    private CopyOnWriteArrayList<Double> ecgSaveList;
    //异常时缓存的ECG总数据
    private CopyOnWriteArrayList<Double> savedEcgList;
    //PPG滤波结果数据
    private CopyOnWriteArrayList<Double> ppgFiltList;
    /**
     * Holds one entry per accepted packet and is emptied once it reaches 10 entries.
     */
    private CopyOnWriteArrayList<EcgRawData> ecgRawBuffer;
    /**
     * Runs parallel to ecgRawBuffer, so entry i holds the ECG filter quality for packet i; both
     * are added and cleared together.
     */
    private CopyOnWriteArrayList<Integer> qualityBuffer;
    //1.6s数据丢弃注册
    private int warmupCount = 0;
    //诊断次数，满三十次输出结果
    private int secondCount;
    /**
     * These one-shot log flags are not reset by init, so each instance logs its first raw input
     * and first filter output only once in its lifetime.
     */
    private boolean logRawPending = true;
    private boolean logAlgPending = true;
    /**
     * Set by init and invoked on every result or error path below.
     */
    private AlgCallback callback;

    /**
     * 根据一秒数据和滤波质量，将数据放入缓存，判断是否计算生理参数。
     * @param algRawData
     * @param ecgFilterQuality
     */
    private void collectAndDetect(RawData algRawData, int ecgFilterQuality){

        //将数据放入缓存
        ecgRawBuffer.add(new EcgRawData(algRawData.accTimeStamp, algRawData.ppgTimeStamp, algRawData.ecgTimeStamp,
                toAccSignals(algRawData.accData), algRawData.ppgData, algRawData.ecgData,0)
        );

        qualityBuffer.add(ecgFilterQuality);

        // Both buffers are cleared at the end of this block whatever the outcome, so each window
        // is made of exactly 10 new packets.
        if (ecgRawBuffer.size() == 10){

            InputDataOneSec input = new InputDataOneSec(ecgRawBuffer, qualityBuffer);
            LogUtils.i(TAG, "开始诊断");
            secondCount = secondCount + 1;
            LogUtils.i(TAG, "打印ECG_SECOND");
            // The serialized window goes to file slot 4 before the vascular algorithm runs, so it
            // is saved even if the algorithm throws.
            DataFileManager.getInstance().writeData(new Gson().toJson(input),4);
            try{
                String vascularAlgRst = AlgHelper.getInstance().getVascularAlgRst(new Gson().toJson(input));

                OutPutRstData result = new Gson().fromJson(vascularAlgRst, OutPutRstData.class);
                // A null parse result is mapped to -1, which falls into the generic
                // algorithm-error branch and reports 5003.
                int errorCode = result == null ? -1 : result.getErrorCode();
                // Codes 0 and 2 both count as normal. On the 30th one the queues are cleared and
                // the result is delivered, and processRawData then ignores all later packets
                // because secondCount stays at 30.
                if (errorCode == 0 || errorCode == 2){
                    LogUtils.i(TAG, "第" + secondCount + "次诊断正常");
                    if (secondCount == 30){
                        clearQueues();
                        callback.onResult(result);
                    }
                }else if (errorCode == 1){
                    // Resetting the count means the 30-window run starts over. The real-time
                    // status is mapped as 1 to 4006, 2 and 3 to 4007, 4 to 4005, and anything else
                    // to -2.
                    secondCount = 0;
                    int realTimeStatus = AlgHelper.getInstance().getRealTimeStatus();
                    LogUtils.i(TAG, "诊断异常 getRealTimeStatus error code:" + realTimeStatus);
                    clearQueues();
                    if (realTimeStatus == 1){
                        callback.onError(4006, algRawData);
                    }else if (realTimeStatus == 2){
                        callback.onError(4007, algRawData);
                    }else if (realTimeStatus == 3){
                        callback.onError(4007, algRawData);
                    }else if (realTimeStatus == 4){
                        callback.onError(4005, algRawData);
                    }else {
                        callback.onError(-2, algRawData);
                    }
                }else{  //算法出错
                    // 不管是算法哪里出错  用算法检测异常通知用户
                    secondCount = 0;
                    LogUtils.i(TAG, "算法出错" + errorCode);
                    clearQueues();
                    callback.onError(5003,algRawData);
                }
            }catch(Exception e){
                // An exception from the helper or from Gson is handled like an algorithm error:
                // count reset, queues cleared, 5003.
                LogUtils.e(TAG,"算法崩了");
                secondCount = 0;
                clearQueues();
                callback.onError(5003, algRawData);
            }

            ecgRawBuffer.clear();
            qualityBuffer.clear();
        }
    }

    /**
     * 将acc数据按x、y、z三个一组转为AccSignal
     */
    private List<AccSignal> toAccSignals(List<Integer> accData){
        // Flat readings are grouped by position, with i running from 1 so that i%3 gives 1, 2, 0
        // for x, y, z. For [1,2,3,4,5,6,7] the result is (1,2,3),(4,5,6); the trailing 7 is
        // dropped because a signal is emitted only on every third value.
        int accTempX =0;
        int accTempY = 0;
        List<AccSignal> accSignals = new ArrayList<>(0);
        if (accData.size() != 0){
            for (int i = 1; i <= accData.size(); i++) {
                switch (i % 3){

                    case 1:
                        accTempX = accData.get(i - 1);
                        break;
                    case 2:
                        accTempY = accData.get(i - 1);
                        break;
                    default:
                        int accTempZ = accData.get(i - 1);
                        accSignals.add(new AccSignal(accTempX, accTempY,accTempZ));
                        break;
                }
            }
        }

        return accSignals;
    }

    /**
     * 将ecg数据缩小1000倍，转为Double
     */

    private List<Double> scaleEcgData(List<Integer> ecgRawData){

        // Divides each integer sample by 1000 as a double, so 1500 becomes 1.5; an empty input
        // gives an empty list.
        List<Double> ecgData = new ArrayList<>(0);
        for (Integer iEcg : ecgRawData){
            Double dEcg = Double.valueOf(iEcg);
            ecgData.add(dEcg/1000);
        }
        return ecgData;
    }

    /**
     * 处理ECG滤波一秒结果
     */

    private void handleEcgResult(RawData rawData, OutPutRstBean algRst){
        //ecg滤波算法返回数据
        EcgFilterResBuffer ecgAlgRst = algRst.getEcgAlgRst();
        //ecg滤波后数据
        List<Double> ecgFilterRes = ecgAlgRst.getEcgFilterRes();
        //数据质量判断
        int ecgFilterQuality = ecgAlgRst.getEcgFilterQuality();
        LogUtils.i(TAG, "EcgFilterResBuffer error code:" + ecgFilterQuality);
        // The quality is offset by 10. 10 to 12 (raw 0 to 2) are accepted, 13, 14 and 16 (raw 3,
        // 4, 6) report 4003, and anything else reports 4004; for example raw 5 gives 15 and then
        // 4004.
        int qualityCode = ecgFilterQuality + 10;
        LogUtils.i(TAG, "EcgFilterResBuffer error code:" + qualityCode);
        if (qualityCode != 10 && qualityCode != 11 && qualityCode != 12) {
            int errorCode;
            if (qualityCode == 13 || qualityCode == 14 || qualityCode == 16) {
                errorCode = 4003;
            } else {
                errorCode = 4004;
            }
            LogUtils.i(TAG, "测量异常");
            clearQueues();
            callback.onError(errorCode, rawData);
        } else {
            try {
                //获取一秒的滤波原始数据，用于诊断存储日志
                String ecgSaveRst = EcgFilterAlg.getInstance().getEcgSaveFilterAlgRst();
                Type type = new TypeToken<EcgSaveDataBean>() {}.getType();
                EcgSaveDataBean saveDataBean = new Gson().fromJson(ecgSaveRst, type);
                if (saveDataBean != null){
                    ecgSaveList.addAll(saveDataBean.getEcgSaveData());
                    LogUtils.d(TAG, "输出ECG_FIRST: " + saveDataBean.getEcgSaveData().size());
                    DataFileManager.getInstance().writeData(new Gson().toJson(saveDataBean.getEcgSaveData()), 3);
                }

                // collectAndDetect runs before the put, so this packet's filtered ECG is still
                // queued after a window has just cleared the queues. A null filter result means
                // the packet is neither windowed nor queued.
                if (ecgFilterRes != null){//数据不为空
                    collectAndDetect(rawData, ecgFilterQuality);
                    ecgQueue.put(ecgFilterRes);
                    LogUtils.i(TAG,"put ecg到队列");
                }

            } catch (Exception e) {
                // Any exception, including an interrupted put, reports 5003 after the queues are
                // cleared.
                LogUtils.e(TAG,"ecg滤波算法崩了:" + e.getMessage());
                clearQueues();
                callback.onError(5003, rawData);
            }

        }
    }



    /**
     * ecg算法
     *
     * @param rawData
     */
    public void processRawData(RawData rawData) {
        LogUtils.i(TAG, "totalStart");
        // Once 30 normal windows are reached, every packet is ignored until init resets
        // secondCount.
        if (secondCount == 30){    //数量已满足
            LogUtils.i(TAG,"数据量以满足,不予计算");
            return;
        }

        //获取有效的acc数据
        List<com.example.createecgfilter.bean.AccSignal> accSignals = new ArrayList<>(0);
        // Uses the same x, y, z triple grouping as toAccSignals, but builds the ECG filter
        // library's AccSignal type; an incomplete final triple is dropped.
        if (rawData.accData.size() != 0) {

            int accTempX = 0;
            int accTempY = 0;
            for (int i = 1; i <= rawData.accData.size(); i++) {
                switch (i % 3) {
                    case 0:
                        int accTempZ = rawData.accData.get(i - 1);
                        accSignals.add(new com.example.createecgfilter.bean.AccSignal(accTempX, accTempY, accTempZ));
                        break;
                    case 1:
                        accTempX = rawData.accData.get(i - 1);
                        break;
                    case 2:
                        accTempY = rawData.accData.get(i - 1);
                        break;
                }
            }
        }
        //保存ECG数据
        if (rawData.ecgData.size() > 0) {
            LogUtils.i(TAG,"打印ECG_ORIGINAL: " + rawData.ecgData.size());
            // Raw ECG goes to file slot 2 and raw PPG to slot 0, on every call including warm-up.
            DataFileManager.getInstance().writeData(new Gson().toJson(rawData.ecgData), 2);
        }
        //保存PPG数据
        if (rawData.ppgData.size() > 0) {
            LogUtils.i(TAG,"打印PPG_ORIGINAL: " + rawData.ppgData.size());
            DataFileManager.getInstance().writeData(new Gson().toJson(rawData.ppgData), 0);
        }
        //构造原始数据类
        com.example.createecgfilter.bean.EcgRawData ecgRawData = new com.example.createecgfilter.bean.EcgRawData();
        ecgRawData.setAccTimeStamp(rawData.accTimeStamp);
        ecgRawData.setEcgTimeStamp(rawData.ecgTimeStamp);
        ecgRawData.setAccData(accSignals);
        ecgRawData.setEcgData(scaleEcgData(rawData.ecgData));
        if(logRawPending){       //只记录一次
            logRawPending = false;
            LogUtils.i("DetectManager","filterEPData rawData " + new Gson().toJson(ecgRawData));
        }
        /**
         * ecg滤波算法
         */
        String ecgAlgRst = EcgFilterAlg.getInstance().getEcgFilterAlgRst(new Gson().toJson(ecgRawData), 0);
        if (logAlgPending) {
            logAlgPending = false;
            LogUtils.i("DetectManager","algFilterData ecgAlgRst " + ecgAlgRst);
        }
        // An empty filter result ends the call with no callback, so the counters and queues stay
        // unchanged.
        if (ecgAlgRst.isEmpty()) {//数据返回错误
            return;
        } else {

            // algRst can be null here; the code after the PPG step handles that case by returning
            // without a callback.
            OutPutRstBean algRst = new Gson().fromJson(ecgAlgRst, OutPutRstBean.class);
            PpgRawData ppgRawData = new PpgRawData();
            ppgRawData.setPpgTimeStamp(rawData.ppgTimeStamp);
            ppgRawData.setPpgSignalS(rawData.ppgData);
            Gson gson = new Gson();
            //ppg滤波算法
            String ppgAlgRst = CardiovascularAlg.getInstance().getFiltPpgData(gson.toJson(ppgRawData));
            PpgFiltRstBean filtRstBean;

            // If the PPG result fails to parse, the ECG save data is backed up only when the ECG
            // filter returned code 0, and then 5003 is reported.
            try {
                filtRstBean = gson.fromJson(ppgAlgRst, PpgFiltRstBean.class);
            } catch (NumberFormatException | JsonParseException e) {
                LogUtils.e(TAG,"这是什么鬼: " + ppgAlgRst + "原数据: " + gson.toJson(ecgRawData));
                if (algRst != null && algRst.getErrorCode() == 0) {
                    backupEcgData();
                }
                //算法崩溃，弹出数据
                clearQueues();
                callback.onError(5003, rawData);
                return;
            }

            // PPG results are queued, collected into ppgFiltList and written to slot 1 before the
            // warm-up check, so PPG output flows even during the first 16 packets.
            if (filtRstBean != null) {
                try {
                    ppgQueue.put(filtRstBean.getPpgFiltRes());
                    LogUtils.i(TAG, "put ppg到队列");
                    ppgFiltList.addAll(filtRstBean.getPpgFiltRes());
                    LogUtils.i(TAG, "打印PPG_FILTER: " + filtRstBean.getPpgFiltRes().size());
                    DataFileManager.getInstance().writeData(new Gson().toJson(filtRstBean.getPpgFiltRes()), 1);
                } catch (InterruptedException e) {
                    LogUtils.e(TAG, e.getMessage());
                    LogUtils.i(TAG, "put mPpgQueue 异常");
                    //算法崩溃，弹出数据
                    if (algRst != null && algRst.getErrorCode() == 0) {
                        backupEcgData();
                    }
                    clearQueues();
                    callback.onError(5003, rawData);
                    return;
                }
            }

            LogUtils.i(TAG, "OutPutRstBean error code:" + (algRst == null ? null : algRst.getErrorCode()));
            // The first 16 packets after init write their raw ECG and PPG to slots 7 and 8 and
            // then return before the ECG results are handled; a failed write is only logged.
            if (warmupCount < 16) {//抛弃前1.6s
                warmupCount++;
                try {
                    DataFileManager.getInstance().writeData(new Gson().toJson(rawData.ecgData), 7);
                    DataFileManager.getInstance().writeData(new Gson().toJson(rawData.ppgData), 8);
                } catch (Exception e) {
                    LogUtils.i(TAG, "写入1.6s数据失败");
                }

                LogUtils.i(TAG,  "前1.6秒质量判断");
                return;
            }
            if (algRst == null) {
                return;
            }
            LogUtils.e(TAG, "" + algRst.getErrorCode());
            // Code 0 continues to quality checking and windowing, codes 5 and 6 are passed over
            // silently, and every other code clears the queues and reports 4001.
            if (algRst.getErrorCode() == 0) {
                //处理ecg滤波结果
                handleEcgResult(rawData, algRst);
            } else if (algRst.getErrorCode() != 5 && algRst.getErrorCode() != 6) {
                clearQueues();
                callback.onError(4001, rawData);
            }
        }

    }


    /**
     * 获取滤波后数据
     *
     * @return
     */
    public List<Double> getEcgSaveList() {
        // Returns the field itself rather than a copy, or null when nothing has been saved yet.
        return ecgSaveList.size()!=0?ecgSaveList:null;
    }

    public List<Double> getPpgFiltList() {
        // Drops the final 10 filtered values, so with 250 entries it returns a view of the first
        // 240; an empty list gives null.
        return ppgFiltList.size() != 0?ppgFiltList.subList(0,ppgFiltList.size() - 10):null;
    }


    /**
     * 从队列取ecg数据
     *
     * @return
     */

    public List<Double> takeEcgData() {
        // Returns null before init, and returns null instead of waiting when the queue is empty.
        if (ecgQueue == null) {
            return  null;
        } else {
            LogUtils.i(TAG, "ECG队列中数据：" + ecgQueue.size());
            try {
                if (ecgQueue.size() > 0)
                    return ecgQueue.take();
                else
                    return null;
            } catch (InterruptedException e) {
                LogUtils.i(TAG, "take ecg data error");
                return null;
            }
        }

    }

    /**
     * Counts consecutive normal windows; 30 means onResult has already been called.
     */
    public int getSecondCount() {
        return secondCount;
    }


    /**
     * Works like takeEcgData, but on the PPG queue.
     */
    public List<Double> takePpgData() {
        if (ppgQueue == null)
            return null;
        else {
            LogUtils.i(TAG, "PPG队列中数据：" + ppgQueue.size());
            try {
                if (ppgQueue.size() > 0)
                    return ppgQueue.take();
                else
                    return null;
            } catch (InterruptedException e) {
                LogUtils.i(TAG, "take ppg data error");
                return null;
            }
        }
    }

    /**
     * 计算错误，备份ECG数据
     */
    public void backupEcgData() {
        // savedEcgList is created on first use. Each call appends both the accumulated ecgSaveList
        // and the filter's current save buffer, so repeated calls add the accumulated data again;
        // ecgSaveList must already exist, which requires init.
        if (savedEcgList == null) {
            savedEcgList = new CopyOnWriteArrayList<>();
        }
        if (!ecgSaveList.isEmpty()) {
            savedEcgList.addAll(ecgSaveList);
        }
        String ecgSaveFilterAlgRst = EcgFilterAlg.getInstance().getEcgSaveFilterAlgRst();
        Type type = new TypeToken<EcgSaveDataBean>(){}.getType();
        EcgSaveDataBean saveDataBean = new Gson().fromJson(ecgSaveFilterAlgRst, type);
        if (saveDataBean != null) {
            savedEcgList.addAll(saveDataBean.getEcgSaveData());
        }
    }

    public boolean init(AlgConfig config,AlgCallback callback){

        LogUtils.i(TAG, "EcgFilterAlg Version: " + EcgFilterAlg.getInstance().getAlgVersion());
        String algVersion = CardiovascularAlg.getInstance().getAlgVersion();
        LogUtils.i(TAG, "app algVersion " + algVersion);
        //获取手部数据
        int wearHand = SpUtils.getInt("set_weare_hand", 1);
        //左右手算法初始化
        int ecgFilterInit = EcgFilterAlg.getInstance().ecgFilterInit(wearHand);
        LogUtils.i(TAG, "EcgFilterAlg init:" + ecgFilterInit);
        int vascularInit = AlgHelper.getInstance().initHand(wearHand);
        // For the helper a return of 0 means failure, and this path returns before any queue, list
        // or callback is replaced.
        if (vascularInit == 0) {
            LogUtils.w(TAG, "AlgHelper左右手初始化失败");
            return false;
        }
        //脉搏波算法初始化
        int ppgInit = AlgHelper.getInstance().initPpgFilter();
        if (ppgInit == 0) {
            LogUtils.w(TAG, "AlgHelper脉搏波滤波初始化失败");
            return false;
        }
        //数据队列初始化
        if (ecgQueue != null) {
            ecgQueue.clear();
        }
        if (ppgQueue != null) {
            ppgQueue.clear();
        }
        ecgQueue = new LinkedBlockingQueue<>();
        ppgQueue = new LinkedBlockingQueue<>();
        //ecg滤波后数据列表初始化
        ecgSaveList = new CopyOnWriteArrayList<>();
        ppgFiltList = new CopyOnWriteArrayList<>();
        //设置输入数据模板
        ecgRawBuffer = new CopyOnWriteArrayList<>();
        qualityBuffer = new CopyOnWriteArrayList<>();
        //1.6s数据抛弃初始化
        warmupCount = 0;
        //30s数据计数初始化
        secondCount = 0;
        //回调初始化
        this.callback = callback;
        // The ECG filter result is checked only after all state has been reset and the callback
        // stored, so this failure still leaves a freshly initialized manager.
        if (ecgFilterInit == 0) {
            LogUtils.w(TAG, "ecg滤波算法初始化失败");
            return false;

        } else {
            return true;
        }


    }

    /**
     * Only the two queues are emptied. The window buffers, saved lists and counters are kept, and
     * every error path and the final result call this before the callback.
     */
    public void clearQueues(){

        //清空数据队列
        if (ecgQueue != null) {
            ecgQueue.clear();
        }
        if (ppgQueue != null) {
            ppgQueue.clear();
        }

    }


}
