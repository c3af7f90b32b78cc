package com.evnotra.Pregnant1.entity;

/**
 * 准妈妈某天所处的阶段
 */
public enum ProStage {
    /** 未知(没有周期数据) */
    UNKNOW,
    /** 月经期 */
    YueJin,
    /** 安全期 */
    AnQuan,
    /** 排卵期 */
    PaiLuan,
    /** 怀孕 */
    HuaiYun
}
