package com.ctrip.ubt.mobile.common;

/**
 * Message types. The ordinal is the type id stored with each message and read back by
 * SendDataUtils, so the order is fixed.
 */
public enum UBTDataType {
    m_pv, m_action, m_metric, m_trace, m_monitor, m_hybrid, m_malfunction, m_private, m_exposure
}
