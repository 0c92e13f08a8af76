/*
 * Shared constants for the ride and map code: default coordinates, business codes, service paths,
 * and small integer or string codes grouped in nested classes. Each nested class keeps its values
 * in a companion object, so callers read them as CorpRideConstants.X.Y.
 */
package com.ctrip.ct.map.common

/**
 * @description 常量定义
 */
class CorpRideConstants {

    /**
     * CorpMapPresenter sends geoCoderRequestBizCode as "bizCode" together with the query string.
     * It uses geoCoderRequestURL both as the request address and as the request tag for
     * cancellation.
     */
    companion object {
        const val defaultLatitude = 39.915119
        const val defaultLongitude = 116.403963

        //派车平台查询时非多业务线类型
        const val BIZ_TYPE = "BusinessTravel"

        //获取推荐地点的接口bizCode
        const val recommendRideAddressRequestBizCode = "10000165"

        //逆地址解析接口bizCode
        const val geoCoderRequestBizCode = "10000188"

        //逆地址解析链接,带在请求中做唯一标记
        const val geoCoderRequestURL = "https://api.travel-app.example/restapi/soa2/13556/json/mapGateway"

        //派车平台接口,用于多业务线查询时
        const val defaultMultiThreadURL = "mcar/OnCallBooking/UpdateProduct"

        //防顺风车打车接口
        const val cancelTaxiPath = "/dy_3_Car/H5Claim/H5Claim"

        //缓存初始gps数据的key
        const val SP_KEY_INIT_GPS_INFO = "sp_key_init_gps_info"
    }

    //地图渲染类型，0表示高德，1表示百度，2表示Google
    class MapDataType {
        /**
         * These render codes are plain ints, separate from any enum in the map library.
         */
        companion object {
            const val TYPE_GAODE = 0
            const val TYPE_BAIDU = 1
            const val TYPE_GOOGLE = 2
        }
    }

    //坐标系类型，0表示gcj02，1表示bd-09，2表示wgs84
    class CoordinateType {
        /**
         * These ints are independent of the GeoType enum that CorpMapPresenter switches on, so a
         * value of one is not a value of the other.
         */
        companion object {
            const val GCJ02 = 0
            const val BD09 = 1
            const val WGS84 = 2
        }
    }

    /**
     * 地图显示类型
     */
    class ShowType {
        companion object {
            const val TYPE_ROUTE = "route"
            const val TYPE_POSITION = "viewMap"
        }
    }

    /**
     * 司机端打车状态映射
     */
    class RideStatus {
        companion object {
            const val STATUS_WAIT_REPLY = 1  //"待应答"
            const val STATUS_WAIT_SERVICE = 2 //"司机已接单等待服务"
            const val STATUS_ON_SERVICE = 3 //"司机正在服务中"
        }
    }

    /**
     * Page states are numbered 0 to 2 and have no other mapping in this class.
     */
    class CarPageType {
        companion object {
            const val TYPE_GET_ON = 0  //上车中
            const val TYPE_GET_OFF = 1 //下车中
            const val TYPE_EASY_RIDE = 2  //一叫了之中
        }
    }
}
