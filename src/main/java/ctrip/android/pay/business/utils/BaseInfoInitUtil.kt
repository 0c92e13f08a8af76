package ctrip.android.pay.business.utils

import android.os.Build
import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel
import ctrip.android.pay.foundation.util.PayKVStorageUtil
import ctrip.android.pay.sender.cachebean.PaymentCacheBean
import ctrip.base.component.dialog.CtripDialogHandleEvent
import java.util.UUID

object BaseInfoInitUtil {
    /**
     * Fills the device part of the pay requests: a device GUID kept in KV storage
     * ("ctrip_payment_setting"/"device_guid"), the model, and the fingerprint key id when one
     * was stored; then goes on with [callback].
     */
    @JvmStatic
    fun initDeviceInfo(cacheBean: PaymentCacheBean?, callback: CtripDialogHandleEvent?) {
        if (cacheBean != null) {
            var guid = PayKVStorageUtil.getString("ctrip_payment_setting", "device_guid", "")
            if (guid.isNullOrEmpty()) {
                guid = UUID.randomUUID().toString()
                PayKVStorageUtil.setString("ctrip_payment_setting", "device_guid", guid)
            }
            val keyGuid = PayKVStorageUtil.getString("ctrip_payment_setting", "finger_key_guid", "")
            cacheBean.ctripPaymentDeviceInfosModel = CtripPaymentDeviceInfosModel().apply {
                mKeyGUID = keyGuid
                mPayDeviceInformationModel = CtripPaymentDeviceInfosModel.PayDeviceInformationModel().apply {
                    deviceGUID = guid
                    deviceModel = Build.MODEL
                    keyGUID = keyGuid
                }
            }
        }
        callback?.callBack()
    }
}
