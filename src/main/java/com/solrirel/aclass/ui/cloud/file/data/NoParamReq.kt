package com.solrirel.aclass.ui.cloud.file.data

//无参数
class NoParamReq()
