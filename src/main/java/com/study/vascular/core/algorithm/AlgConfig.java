package com.study.vascular.core.algorithm;

/**
 * 算法配置，DetectManager.init的参数；目前没有配置项
 */
public class AlgConfig {
}
