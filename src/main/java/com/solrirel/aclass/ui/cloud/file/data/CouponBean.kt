package com.solrirel.aclass.ui.cloud.file.data

/**
 * Only memcUsedTimes and realCpnsType may be null; validity times stay unparsed strings.
 */
data class CouponBean(
    var memcCode: String,//券号
    var ruleId: Int,//id
    var cpnsName: String,//优惠券名称
    var cpnsPoint: Int,//优惠券点数
    var memcUsedTimes: Int?,//已使用次数
    var status: String,//状态
    var realCpnsType: String?,//类型
    var description: String,//描述
    var info: String,//详细描述
    var fromTime: String,//生效时间
    var toTime: String,//失效时间
)
