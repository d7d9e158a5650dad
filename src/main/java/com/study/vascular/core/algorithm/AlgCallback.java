package com.study.vascular.core.algorithm;

import com.study.vascular.core.detect.OutPutRstData;
import com.study.vascular.core.detect.RawData;

/**
 * 算法处理回调接口
 * 用于把算法结果或错误返回给上层
 */
public interface AlgCallback {

    /**
     * 算法处理成功并得到结果
     */
    void onResult(OutPutRstData data);

    /**
     * 算法处理失败
     *
     * @param code 错误码
     * @param raw  产生错误时对应的原始数据
     */
    void onError(int code, RawData raw);
}
