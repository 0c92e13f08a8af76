package ctrip.android.pay.business.risk

import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo

/** What a payment does after the risk check: go on with the verified info, or go back. */
interface IExcuteBlockProcess {
    fun excuteBlockProcess(riskSubInfo: RiskSubtypeInfo?)
    fun backFromRiskCtrl()
}
