package com.solrirel.aclass.base
